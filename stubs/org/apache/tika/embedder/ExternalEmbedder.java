// Stand-in for Tika's external-program embedder: only its stream copy between the program and the caller.
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class ExternalEmbedder {
    /** Copies in to out until in ends, then flushes out. */
    public static void a(InputStream in, OutputStream out) {
        try {
            in.transferTo(out);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
