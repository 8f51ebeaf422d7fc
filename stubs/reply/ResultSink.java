// Stand-in for the Flutter engine's method-call result object: every answer goes on to its delegate.
package reply;

import H3.p;

public class ResultSink implements embedding.ResultSink {
    public final Object delegate;

    public ResultSink(p delegate) {
        this.delegate = delegate;
    }

    @Override
    public void success(Object result) {
        ((p) delegate).success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        ((p) delegate).error(code, message, details);
    }

    @Override
    public void notImplemented() {
        ((p) delegate).notImplemented();
    }
}
