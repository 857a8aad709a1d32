/*
 * Tests StitchingBaleEntry under Robolectric with the admin session. The operation list loads, and
 * choosing an operation sets Roof or Wall and enables scanning. One operator card and one bag card
 * are scanned through BaleEntryScans, and Save posts a bagManualEntry request that StandIn
 * records. The tests check the reset after a save and the server's reason on a refusal. They also
 * check Login with no session, the toast and network dialog when the list cannot load, backing out
 * of the scanner, and that a sign chosen for one entry is not sent with the next.
 */
package solsaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static solsaro.BaleEntryScans.backOut;
import static solsaro.BaleEntryScans.scan;
import static solsaro.BaleEntryScans.tap;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;
import usermanagment.Login;
import utiles.Utils;

@RunWith(RobolectricTestRunner.class)
public class StitchingBaleEntryTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // One restart serves the whole class. Each test saves under its own bag code, so recorded
        // requests can be told apart.
        StandIn.restart();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The form as MainActivity's "Stitching Bale Entry" menu item opens it, once its operation list is shown. */
    private static StitchingBaleEntry open() throws Exception {
        // Built with no extras, as from the menu. The spinner gets its adapter only once the
        // operation list has been loaded.
        StitchingBaleEntry form = Robolectric.buildActivity(StitchingBaleEntry.class).setup().get();
        Spinner operations = form.findViewById(R.id.idspOperations);
        StandIn.until(() -> operations.getAdapter() != null);
        return form;
    }

    private static void choose(StitchingBaleEntry form, int position) throws Exception {
        ((Spinner) form.findViewById(R.id.idspOperations)).setSelection(position);
        // settle lets the form apply the selection, meaning the Roof or Wall label and the enabled
        // scan buttons, before the next step reads or taps it.
        StandIn.settle();
    }

    @Test
    public void anOperatorAndABagScannedForAnOperationAreSavedAndTheFormResets() throws Exception {
        StandIn.loggedInAsAdmin();
        StitchingBaleEntry form = open();
        Spinner operations = form.findViewById(R.id.idspOperations);
        // The prompt takes position 0, so Loop Attach is 1 and Over Lock is 2.
        assertEquals(3, operations.getAdapter().getCount());
        assertEquals("Select Operation", operations.getAdapter().getItem(0));
        assertEquals("Loop Attach", operations.getAdapter().getItem(1));
        assertEquals("Over Lock", operations.getAdapter().getItem(2));
        assertEquals("L1", text(form, R.id.idtvLineNumberForBaleEntry));
        // Both scan buttons stay off until an operation is chosen.
        assertFalse(form.findViewById(R.id.idbtnScanEmpCard).isEnabled());
        assertFalse(form.findViewById(R.id.idbtnScanBagCode).isEnabled());

        choose(form, 2);
        assertEquals("Wall", text(form, R.id.idtvRoofOrWall));
        scan(form, R.id.idbtnScanEmpCard, 100, "E103");
        assertEquals("E103", text(form, R.id.idtvEmpCode));
        // Save stays off with only the operator scanned; it also needs the bag.
        assertFalse(form.findViewById(R.id.idbtnSave).isEnabled());
        scan(form, R.id.idbtnScanBagCode, 101, "CB1009");
        assertEquals("CB1009", text(form, R.id.idtvBagCode));
        // The plus sign together with quantity 3 is sent as plusMinusOperationSelected 1 and
        // wallRoofQty_plusMinus 3.
        tap(form, R.id.idrbPlus);
        ((EditText) form.findViewById(R.id.idetQuantity)).setText("3");
        tap(form, R.id.idbtnSave);

        StandIn.until(() -> "Bag CB1009 saved at Over Lock by E103".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle();
        // A successful save clears the scans, sign and response and returns the spinner to the
        // prompt, which turns scanning and Save off again.
        assertEquals("Scan Emp Card", text(form, R.id.idtvEmpCode));
        assertEquals("Scan Bag Card", text(form, R.id.idtvBagCode));
        assertEquals(0, operations.getSelectedItemPosition());
        assertFalse(form.findViewById(R.id.idbtnScanEmpCard).isEnabled());
        assertFalse(form.findViewById(R.id.idbtnScanBagCode).isEnabled());
        assertFalse(form.findViewById(R.id.idbtnSave).isEnabled());
        assertFalse(((RadioButton) form.findViewById(R.id.idrbPlus)).isChecked());
        assertEquals(View.GONE, form.findViewById(R.id.idtvResponse).getVisibility());

        String saved = StandIn.requests().stream().filter(l -> l.startsWith("POST factory productionAPI/FIDAndCuttingAPI.svc/bagManualEntry")
                && l.contains("CB1009")).findFirst().orElse(null);
        assertNotNull(saved);
        // Over Lock goes as stageNo 5 with wallRoofLoop 1, the Wall value. The admin session
        // supplies lineId 1, userDeptId 5 and userCode "1".
        for (String part : new String[]{"\"barcode\":\"CB1009\"", "\"lineId\":1", "\"operatorCode\":\"E103\"", "\"stageNo\":5",
                "\"wallRoofLoop\":1", "\"plusMinusOperationSelected\":1", "\"wallRoofQty_plusMinus\":3", "\"userDeptId\":5", "\"userCode\":\"1\""}) {
            assertTrue(saved + " has " + part, saved.contains(part));
        }
    }

    @Test
    public void aRefusedEntryShowsTheServersReasonAndKeepsTheScans() throws Exception {
        StandIn.loggedInAsAdmin();
        StitchingBaleEntry form = open();
        choose(form, 1);
        assertEquals("Roof", text(form, R.id.idtvRoofOrWall));
        scan(form, R.id.idbtnScanEmpCard, 100, "E102");
        // CB1001 already has a Loop Attach scan, so this save is refused.
        scan(form, R.id.idbtnScanBagCode, 101, "CB1001");
        tap(form, R.id.idbtnSave);

        StandIn.until(() -> form.findViewById(R.id.idtvResponse).getVisibility() == View.VISIBLE);
        assertEquals("Bag CB1001 is already scanned at Loop Attach", text(form, R.id.idtvResponse));
        // The reason appears both in the response view and as a toast.
        assertEquals("Bag CB1001 is already scanned at Loop Attach", ShadowToast.getTextOfLatestToast());
        assertEquals("E102", text(form, R.id.idtvEmpCode));
        assertEquals("CB1001", text(form, R.id.idtvBagCode));
        // The scans stay and Save remains enabled, so the entry can be retried.
        assertTrue(form.findViewById(R.id.idbtnSave).isEnabled());
    }

    @Test
    public void withNoSessionTheFormSendsTheUserToLogin() throws Exception {
        StandIn.network(true, false);
        // The request count before the form is built. An equal count after settle shows that no
        // request went out once the session was found missing.
        int before = StandIn.requests().size();
        StitchingBaleEntry form = Robolectric.buildActivity(StitchingBaleEntry.class).setup().get();
        assertNotNull(StandIn.started(form, Login.class));
        assertTrue(form.isFinishing());
        StandIn.settle();
        assertEquals(before, StandIn.requests().size());
    }

    @Test
    public void aUserWithoutOperationsOrAnUnreachableServerGetsAMessageAndNoList() throws Exception {
        StandIn.loggedInAsAdmin();
        // User 9 has no operations, so the form toasts "Operation not found" and never sets an
        // adapter.
        Utils.savePreferences("user_Id", "9", RuntimeEnvironment.getApplication());
        StitchingBaleEntry none = Robolectric.buildActivity(StitchingBaleEntry.class).setup().get();
        StandIn.until(() -> "Operation not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((Spinner) none.findViewById(R.id.idspOperations)).getAdapter());

        // on Wi-Fi with global access and no network chosen yet, a failed list asks which network this is
        StandIn.loggedInAsAdmin();
        Utils.savePreferences("FactoryNet", "", RuntimeEnvironment.getApplication());
        // Stopping StandIn makes the list request fail. The finally block restarts it for the
        // other tests.
        StandIn.stop();
        try {
            StitchingBaleEntry down = Robolectric.buildActivity(StitchingBaleEntry.class).setup().get();
            StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((Spinner) down.findViewById(R.id.idspOperations)).getAdapter());
            // The failure opens a settings dialog as the latest dialog.
            Dialog settings = ShadowDialog.getLatestDialog();
            assertNotNull(settings);
            assertTrue(settings.isShowing());
            // Tapping the factory-network row stores "YES" under FactoryNet and checks its radio
            // button.
            settings.findViewById(R.id.idllFectoryNet).performClick();
            assertEquals("YES", Utils.getPreferences("FactoryNet", down));
            assertTrue(((RadioButton) settings.findViewById(R.id.idrbFactoryNet)).isChecked());
        } finally {
            StandIn.restart();
        }
    }

    @Test
    public void backingOutOfTheScannerLeavesTheFormAsItWas() throws Exception {
        StandIn.loggedInAsAdmin();
        StitchingBaleEntry form = open();
        choose(form, 1);
        backOut(form, R.id.idbtnScanEmpCard);
        assertEquals("Scan Emp Card", text(form, R.id.idtvEmpCode));
        // A cancelled operator scan leaves the bag button off, just as before the scan.
        assertFalse(form.findViewById(R.id.idbtnScanBagCode).isEnabled());
        scan(form, R.id.idbtnScanEmpCard, 100, "E102");
        assertEquals("E102", text(form, R.id.idtvEmpCode));
    }

    @Test
    public void anEntrySavedWithoutASignAfterOneWithASignSendsNoSign() throws Exception {
        StandIn.loggedInAsAdmin();
        StitchingBaleEntry form = open();
        choose(form, 1);
        scan(form, R.id.idbtnScanEmpCard, 100, "E102");
        scan(form, R.id.idbtnScanBagCode, 101, "CB1012");
        // The minus sign is chosen for this first entry only.
        tap(form, R.id.idrbMinus);
        tap(form, R.id.idbtnSave);
        StandIn.until(() -> "Bag CB1012 saved at Loop Attach by E102".equals(ShadowToast.getTextOfLatestToast()));

        // The second entry is saved without tapping a sign, after the reset that followed the
        // first save.
        choose(form, 2);
        scan(form, R.id.idbtnScanEmpCard, 100, "E103");
        scan(form, R.id.idbtnScanBagCode, 101, "CB1006");
        tap(form, R.id.idbtnSave);
        StandIn.until(() -> "Bag CB1006 saved at Over Lock by E103".equals(ShadowToast.getTextOfLatestToast()));
        String saved = StandIn.requests().stream().filter(l -> l.startsWith("POST factory productionAPI/FIDAndCuttingAPI.svc/bagManualEntry")
                && l.contains("CB1006")).findFirst().orElse("");
        // No sign was chosen for this entry, so it is sent as 0 and not as the earlier minus.
        assertTrue(saved, saved.contains("\"plusMinusOperationSelected\":0"));
    }
}
