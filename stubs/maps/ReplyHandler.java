// Stand-in for a plugin's reply handler that keeps the last answer of a call it does not wait for.
package maps;

import consumer.ValueSink;

public class ReplyHandler implements ValueSink {
    public Object answer;

    public ReplyHandler(int kind) {
    }

    @Override
    public void accept(Object answer) {
        this.answer = answer;
    }
}
