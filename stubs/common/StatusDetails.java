// Stand-in for the label-printer plugin's printer status details.
package common;

import printer.PrinterState;
import printer.PrinterStatus;

import java.util.HashMap;

public class StatusDetails {
    public final PrinterState state;
    public final PrinterStatus status;
    public final int statusCode;
    public final boolean readyToPrint;

    public StatusDetails(PrinterState state, PrinterStatus status, int statusCode, boolean readyToPrint) {
        this.state = state;
        this.status = status;
        this.statusCode = statusCode;
        this.readyToPrint = readyToPrint;
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state.name());
        map.put("status", status.name());
        map.put("statusCode", statusCode);
        map.put("readyToPrint", readyToPrint);
        return map;
    }
}
