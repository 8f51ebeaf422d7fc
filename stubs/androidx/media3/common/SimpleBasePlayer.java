// Stand-in for media3's simple base player: only the state update it takes.
package androidx.media3.common;

import media.MediaResult;

public class SimpleBasePlayer {
    /** The player's current state. */
    public MediaResult state;

    /** Makes result player's state. */
    public static void p(SimpleBasePlayer player, MediaResult result) {
        player.state = result;
    }
}
