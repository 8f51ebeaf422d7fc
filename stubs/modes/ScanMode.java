// Stand-in for the barcode scanner plugin's detection speed setting.
package modes;

public enum ScanMode {
    /** One frame at a time, with a pause (the controller's rescanDelay) before the next. */
    NORMAL,
    /** Every frame that arrives. */
    UNRESTRICTED
}
