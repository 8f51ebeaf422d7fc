// Stand-in for the Flutter engine's binary messenger: sends messages to Dart and registers handlers for its messages.
package I3;

import java.nio.ByteBuffer;

public interface f_2 {
    U0.i_2 j(l_2 options);

    void o(String channel, ByteBuffer message, e callback);

    void r(String channel, d_2 handler, U0.i_2 taskQueue);

    void v(String channel, d_2 handler);

    void z(String channel, ByteBuffer message);
}
