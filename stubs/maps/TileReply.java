// Stand-in for the map plugin's tile reply chain: kind 0 passes the answer on to another reply, kind 1 gives it to the request.
package maps;

import consumer.ValueSink;

public class TileReply implements ValueSink {
    public final Object target;
    public final int kind;

    public TileReply(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object answer) {
        if (kind == 0) {
            ((TileReply) target).accept(answer);
        } else {
            ((TileRequest) target).tile = answer;
        }
    }
}
