// Stand-in for a plugin's reply adapter: turns a reply envelope into its value or error for the target.
package adapters;

import common.ResultPayload;

import consumer.ValueSink;

public class ReplyAdapter implements ValueSink {
    public final ValueSink target;

    public ReplyAdapter(ValueSink target, int kind) {
        this.target = target;
    }

    @Override
    public void accept(Object envelope) {
        target.accept(ResultPayload.unwrap(envelope, "JavaScriptChannel.postMessage"));
    }
}
