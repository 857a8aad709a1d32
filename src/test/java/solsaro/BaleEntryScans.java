package solsaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import utiles.BaleEntryScannerActivity;

/** Drives the entry forms as a user would: taps only enabled buttons, and scans cards through BaleEntryScannerActivity. */
public class BaleEntryScans {

    /** Taps a button, which must be enabled for the user to tap it. */
    public static void tap(Activity form, int id) {
        View button = form.findViewById(id);
        assertTrue("button " + form.getResources().getResourceEntryName(id) + " is enabled", button.isEnabled());
        button.performClick();
    }

    /** Taps the scan button, hands the card text to the scanner the form started (as the camera would), and its result back to the form. */
    public static void scan(Activity form, int buttonId, int requestCode, String text) {
        tap(form, buttonId);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(BaleEntryScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        BaleEntryScannerActivity scanner = Robolectric.buildActivity(BaleEntryScannerActivity.class, started.intent).setup().get();
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        shadowOf(form).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Taps the scan button and leaves the scanner with back, which hands the form RESULT_CANCELED and no data. */
    public static void backOut(Activity form, int buttonId) {
        tap(form, buttonId);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    }
}
