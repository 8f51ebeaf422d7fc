/*
 * Printer condition codes, covering head, paper, ribbon, buffer and connection problems, plus
 * unknown.
 */
package printer;

public enum PrinterStatus {
    PARTIAL_FORMAT_IN_PROGRESS,
    HEAD_COLD,
    HEAD_OPEN,
    HEAD_TOO_HOT,
    PAPER_OUT,
    RIBBON_OUT,
    RECEIVE_BUFFER_FULL,
    NO_CONNECTION,
    UNKNOWN
}
