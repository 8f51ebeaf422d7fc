// Stand-in for the Flutter engine's binary reply: carries the answer to one message.
package I3;

import java.nio.ByteBuffer;

public interface e {
    void a(ByteBuffer reply);
}
