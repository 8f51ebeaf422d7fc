/*
 * Printer readiness states: paused, ready to print or unknown.
 */
package printer;

public enum PrinterState {
    PAUSED,
    READY_TO_PRINT,
    UNKNOWN
}
