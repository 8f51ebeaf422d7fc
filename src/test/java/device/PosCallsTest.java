/*
 * Tests channel 4's POS calls, with Robolectric standing in for the POS app. Each test sends a
 * call and takes the intent started for a result. It checks that intent's request code, target
 * package and extras, then feeds back a result code and data. Last, it checks the reply list built
 * from them. The request codes used are 8001 for listing devices, 8002 for payment, 8003 for
 * bitmap print and 8004 for string print.
 */
package device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;

/** Channel 4: the POS app, played by Robolectric, gets each intent and returns a result. */
public class PosCallsTest extends Calls {
    /**
     * Takes the next activity started for a result from activity a's shadow and fails unless it
     * has the expected request code and targets the POS package; each call consumes one started
     * intent.
     */
    private IntentForResult started(int requestCode) {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals("com.yasna.cerpserver", started.intent.getPackage());
        return started;
    }

    /**
     * Builds the expected reply: a one-element list holding a map of result code and extras,
     * matching what send collects; Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, hence the -1
     * and 0 passed by the tests.
     */
    private static List<Object> answer(int resultCode, Map<String, Object> extras) {
        return Arrays.asList(Map.of("resultCode", resultCode, "extras", extras));
    }

    @Test
    public void listDevicesReturnsPosListAndRefusesSecondCall() {
        List<Object> replies = send(4, "posListDevices", "includeInactive", true);
        // While the first list request is still waiting for its result, a second one is refused at
        // once rather than queued.
        assertEquals("POS_REQUEST_IN_PROGRESS", first(call(4, "posListDevices")));
        Intent list = started(8001).intent;
        // The includeInactive argument is carried as a boolean extra; the false default proves it
        // was actually set.
        assertTrue(list.getBooleanExtra("extra_include_inactive", false));
        ArrayList<String> readers = new ArrayList<>(List.of("r1", "r2"));
        shadowOf(a).receiveResult(list, Activity.RESULT_OK, new Intent().putStringArrayListExtra("devices", readers));
        // Only after receiveResult does the reply list fill, with the string list copied into the
        // extras map.
        assertEquals(List.of(answer(-1, Map.of("devices", readers))), replies);
        // Once the result has arrived the channel is free again, shown by a fresh 8001 intent
        // being started.
        send(4, "posListDevices");
        started(8001);
    }

    @Test
    public void paymentChecksArgumentsAndCarriesThem() {
        // An amount of 0 is refused before the provider key is looked at.
        assertEquals("INVALID_AMOUNT", first(call(4, "posPayment", "providerKey", "abc", "amount", 0)));
        // A valid amount without providerKey is refused, so both arguments are required.
        assertEquals("INVALID_PROVIDER", first(call(4, "posPayment", "amount", "15000")));
        // The provider key carries spaces and the amount is a string; the intent holds the trimmed
        // key and a long, as asserted below.
        List<Object> replies = send(4, "posPayment", "providerKey", " abc ", "amount", "15000", "invoiceNumber", "F-7", "itemsJson", "[1]");
        Intent pay = started(8002).intent;
        assertEquals("abc", pay.getStringExtra("extra_provider_key"));
        assertEquals(15000L, pay.getLongExtra("extra_amount", 0));
        // Invoice number and items JSON are each written under two extra names, so both spellings
        // are checked.
        assertEquals("F-7", pay.getStringExtra("extra_invoice_number"));
        assertEquals("F-7", pay.getStringExtra("extra_pos_payment_invoice_number"));
        assertEquals("[1]", pay.getStringExtra("extra_items_json"));
        assertEquals("[1]", pay.getStringExtra("extra_pos_payment_items_json"));
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("rrn", "42"));
        assertEquals(List.of(answer(-1, Map.of("rrn", "42"))), replies);
    }

    @Test
    public void printsCarryTheirExtrasAndEachGetsItsResult() {
        List<Object> byBitmap = send(4, "posPrintByBitmap", "providerKey", "k", "cardReaderNumber", 2, "bitmapBase64", "QUJD");
        // Both prints are started while neither has answered, so print calls do not block one
        // another the way listing devices does.
        List<Object> byText = send(4, "posPrintByString", "providerKey", "k", "cardReaderNumber", 3, "text", "hi");
        Intent text = started(8004).intent;
        Intent bitmap = started(8003).intent;
        assertEquals("k", bitmap.getStringExtra("extra_provider_key"));
        assertEquals(2, bitmap.getIntExtra("extra_card_reader_number", 0));
        assertEquals("QUJD", bitmap.getStringExtra("extra_bitmap_base64"));
        assertEquals(3, text.getIntExtra("extra_card_reader_number", 0));
        assertEquals("hi", text.getStringExtra("extra_print_text"));
        shadowOf(a).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("printed", true));
        // A cancelled result with no data still answers, with result code 0 and an empty extras
        // map.
        shadowOf(a).receiveResult(bitmap, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(answer(-1, Map.of("printed", true))), byText);
        assertEquals(List.of(answer(0, Map.of())), byBitmap);
    }

    @Test
    public void missingPosAppIsReportedAndFreesTheCall() {
        // Makes Robolectric refuse to start activities that no installed component resolves, so
        // the POS app counts as missing.
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals("CERPSERVER_NOT_FOUND", first(call(4, "posListDevices")));
        // The second call gets the same error rather than POS_REQUEST_IN_PROGRESS, so a failed
        // start releases the pending slot.
        assertEquals("CERPSERVER_NOT_FOUND", first(call(4, "posListDevices")));
        List<Object> print = send(4, "posPrintByString");
        assertEquals("CERPSERVER_NOT_FOUND", first(print.get(0)));
        // A late result for the print's request code must not add a second reply to a call that
        // already failed.
        shadowOf(a).callOnActivityResult(8004, Activity.RESULT_OK, null);
        assertEquals(1, print.size());
    }
}
