/*
 * Outcome codes for a print job. ResultReporter sends a constant's name as the error code.
 */
package printer;

public enum PrintResult {
    SUCCESS,
    EXCEPTION,
    PRINTER_ERROR,
    PRINTER_REBOOTED,
    UNKNOWN
}
