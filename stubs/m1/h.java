// Stand-in for the transport runtime's work initializer: the event store and the uploader it hands contexts to.
package m1;

public class h {
    /** Schedules the upload of one context's events. */
    public interface Uploader {
        void a(h1.b_2 context, int attempt, boolean force);
    }

    public final Object b;
    public final Uploader c;

    public h(Object store, Uploader uploader) {
        b = store;
        c = uploader;
    }
}
