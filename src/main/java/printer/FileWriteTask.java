/*
 * Runnable that hands a stream, a name and an extra Integer to the processStream method of a
 * PrinterCallback, with the mode choosing where the stream comes from. Mode 1 encodes the source
 * text as UTF-8 bytes. Every other mode opens the file at the source path, and these modes differ
 * only in the final boolean they pass. The file-based modes send a missing file, or any other
 * exception, to reportError with a null second argument.
 */
package printer;

import plugin.PrinterCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;

public final class FileWriteTask implements Runnable {
    public final Integer extra;
    public final String fileName;
    public final String source;
    public final PrinterCallback receiver;
    /**
     * Mode 0 opens source as a file and passes true. Mode 1 treats source as text. Any other value
     * opens the file and passes false.
     */
    public final int mode;

    public FileWriteTask(PrinterCallback receiver,
                         String source,
                         String fileName,
                         Integer extra,
                         int mode) {
        this.mode = mode;
        this.receiver = receiver;
        this.source = source;
        this.fileName = fileName;
        this.extra = extra;
    }



    @Override
    public final void run() {
       switch (mode) {
           case 0: {
               String path = this.source;
               String name = this.fileName;
               Integer value = this.extra;
               PrinterCallback callback = this.receiver;

               try {
                   // The existence check comes first so that the exception passed to reportError
                   // names the path in a fixed message.
                   if (!(new File(path)).exists()) {
                       throw new FileNotFoundException("The file: " + path + " doesn't exist");
                   }

                   callback.processStream(new FileInputStream(path), name, value, true);
               } catch (Exception e) {
                   callback.reportError(e, (String)null);
               }
           } break;
           case 1: {
               String text = this.source;
               String name = this.fileName;
               Integer value = this.extra;
               PrinterCallback callback = this.receiver;
               // Text mode has no try block, so an exception thrown by processStream leaves run
               // instead of reaching reportError.
               byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
               callback.processStream(new ByteArrayInputStream(bytes), name, value, true);
           } break;
           default: {
               String path = this.source;
               String name = this.fileName;
               Integer value = this.extra;
               PrinterCallback callback = this.receiver;

               try {
                   if (!(new File(path)).exists()) {
                       throw new FileNotFoundException("The file: " + path + " doesn't exist");
                   }

                   // Same steps as mode 0, except the final flag is false.
                   callback.processStream(new FileInputStream(path), name, value, false);
               } catch (Exception e) {
                   callback.reportError(e, (String)null);
               }
           }
       }

    }
}
