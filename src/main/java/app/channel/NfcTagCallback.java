package app.channel;

import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.drmasnavi.yasnapda.MainActivity;

import channels.PlatformChannel;
import formatters.HexFormatter;

import kotlin.collections.ArraysKt;

/**
 * Reports each discovered tag's ID to the NFC platform channel as a formatted string.
 */
public final class NfcTagCallback implements NfcAdapter.ReaderCallback {
    public final MainActivity mainActivity;

    public NfcTagCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        // onTagDiscovered is called off the main thread; the tag ID is formatted here and passed
        // on, with no other tag data, on the main thread, where the channel takes calls.
        byte[] id = tag.getId();
        String tagId = ArraysKt.joinToString(id, "", "", "", -1, "...", new HexFormatter(5));
        PlatformChannel nfcChannel = this.mainActivity.nfcChannel;
        this.mainActivity.runOnUiThread(() -> nfcChannel.invoke("onTagDiscovered", tagId, null));
    }
}
