// Stand-in for the camera library's deferrable surface: its counts, close state and termination future.
package androidx.camera.core.impl;

import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    /** Surfaces in use. */
    public static final AtomicInteger m = new AtomicInteger();
    /** Surfaces not yet terminated. */
    public static final AtomicInteger n = new AtomicInteger();
    public final Object a = new Object();
    /** Use count. */
    public int b;
    /** Closed. */
    public boolean c;
    /** Completes when the surface terminates. */
    public final CompletableFuture<Void> e = new CompletableFuture<>();

    public DeferrableSurface() {
        n.incrementAndGet();
    }

    /** Logs a change of the surface counts. */
    public void e(int total, int used, String what) {
        Log.d("DeferrableSurface", what + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + ")");
    }
}
