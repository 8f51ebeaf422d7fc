// Stand-in for the Flutter engine's binary message handler: answers one message from Dart.
package I3;

import java.nio.ByteBuffer;

public interface d_2 {
    void a(ByteBuffer message, e reply);
}
