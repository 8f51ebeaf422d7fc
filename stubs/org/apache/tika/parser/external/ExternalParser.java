// Stand-in for Tika's external-program parser: only the drain of a running program's output stream.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class ExternalParser {
    /** Reads the process's stream to its end and closes it, so the process never blocks on a full pipe. */
    public static void b(Process process, InputStream stream) {
        try (InputStream in = stream) {
            in.transferTo(java.io.OutputStream.nullOutputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
