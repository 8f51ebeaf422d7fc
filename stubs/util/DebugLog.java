// Stand-in for the USB printer library's debug log: appends each line to a file in the app's files folder.
package util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class DebugLog {
    private DebugLog() {
    }

    public static void writeLog(Context context, String line) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "usb_printer.log"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            android.util.Log.e("DebugLog", "writeLog failed", e);
        }
    }
}
