/*
 * Tests PackingBaleEntry under Robolectric as the packing supervisor uses it: choose an operation,
 * scan operator cards and the bag card through BaleEntryScans, enter a weight and save. Packing
 * Folding shows two operator rows and Packing Press shows four. The bag button stays disabled
 * until the operators of the chosen operation are scanned. After a save the form resets, and the
 * test finds the bagManualEntry request that StandIn recorded for the bag and checks fields of its
 * JSON body. Further cases cover a refused entry, no session, backing out of the scanner, and
 * values left from an earlier entry.
 */
package solsaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static solsaro.BaleEntryScans.backOut;
import static solsaro.BaleEntryScans.scan;
import static solsaro.BaleEntryScans.tap;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandIn;
import usermanagment.Login;
import utiles.Utils;

@RunWith(RobolectricTestRunner.class)
public class PackingBaleEntryTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // One restart serves the whole class. Saves are recorded, so each test finds its request
        // by its own bag code.
        StandIn.restart();
    }

    /** The stand-in's packing supervisor (user 2, department 6). */
    private static void loggedInAsPackingSupervisor() {
        // Starts from the admin session and then overrides user, name and department. As a result
        // the save body carries userCode "2" and userDeptId 6.
        StandIn.loggedInAsAdmin();
        Context c = RuntimeEnvironment.getApplication();
        Utils.savePreferences("user_Id", "2", c);
        Utils.savePreferences("username", "supervisor", c);
        Utils.savePreferences("deptId", "6", c);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The form as MainActivity's "Packing Bale Entry" menu item opens it, with an operation chosen. */
    private static PackingBaleEntry openAndChoose(String operation) throws Exception {
        // Built with no extras, as from the menu. The spinner has no adapter until the operation
        // list has been loaded, hence the poll below.
        PackingBaleEntry form = Robolectric.buildActivity(PackingBaleEntry.class).setup().get();
        Spinner operations = form.findViewById(R.id.idspOperations);
        StandIn.until(() -> operations.getAdapter() != null);
        // Position 0 is the prompt and positions 1 and 2 are the operations, so a choice maps to
        // setSelection 1 or 2.
        assertEquals(3, operations.getAdapter().getCount());
        assertEquals("Select Operation", operations.getAdapter().getItem(0));
        assertEquals("Packing Folding", operations.getAdapter().getItem(1));
        assertEquals("Packing Press", operations.getAdapter().getItem(2));
        // This user works on line L2, whereas the admin session on the stitching form shows L1.
        assertEquals("L2", text(form, R.id.idtvLineNumberForBaleEntry));
        // Scanning stays off until an operation is chosen.
        assertFalse(form.findViewById(R.id.idbtnScanEmpCard).isEnabled());
        // Any name other than "Packing Folding" selects Packing Press.
        operations.setSelection(operation.equals("Packing Folding") ? 1 : 2);
        // settle lets the form apply the chosen operation before the caller reads the Roof or Wall
        // label and the operator rows.
        StandIn.settle();
        return form;
    }

    private static String savedBody(String bag) throws Exception {
        // Returns the first recorded bagManualEntry POST whose body names this barcode, or "" if
        // there is none. The empty body then fails the contains checks and prints what is missing.
        return StandIn.requests().stream().filter(l -> l.startsWith("POST factory productionAPI/FIDAndCuttingAPI.svc/bagManualEntry")
                && l.contains("\"barcode\":\"" + bag + "\"")).findFirst().orElse("");
    }

    @Test
    public void packingFoldingTakesTwoOperatorsAndTheBagAndIsSaved() throws Exception {
        loggedInAsPackingSupervisor();
        PackingBaleEntry form = openAndChoose("Packing Folding");
        // Folding is labelled Roof and hides operator rows 3 and 4.
        assertEquals("Roof", text(form, R.id.idtvRoofOrWall));
        assertEquals(View.GONE, form.findViewById(R.id.idllUser3).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.idllUser4).getVisibility());

        // Request codes: 100 is the first operator, 102 the second, 103 and 104 the third and
        // fourth, and 101 the bag.
        scan(form, R.id.idbtnScanEmpCard, 100, "E101");
        // With one operator scanned the bag button is still off; Folding needs the second operator
        // first.
        assertFalse(form.findViewById(R.id.idbtnScanBagCode).isEnabled());
        scan(form, R.id.idbtnScanEmpCard2, 102, "E102");
        // The third operator's button stays off because Folding hides rows 3 and 4.
        assertFalse(form.findViewById(R.id.idbtnScanEmpCard3).isEnabled());
        scan(form, R.id.idbtnScanBagCode, 101, "CB1011");
        assertEquals("E101", text(form, R.id.idtvEmpCode));
        assertEquals("E102", text(form, R.id.idtvEmpCode2));
        assertEquals("CB1011", text(form, R.id.idtvBagCode));
        ((EditText) form.findViewById(R.id.idetWeight)).setText("12.5");
        tap(form, R.id.idbtnSave);

        // The toast names the bag, the operation and the scanned operators joined by ", ".
        StandIn.until(() -> "Bag CB1011 saved at Packing Folding by E101, E102".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle();
        // After the save, both cards show their prompts again, the spinner is back on the prompt,
        // and scanning and Save are off.
        assertEquals("Scan Emp Card", text(form, R.id.idtvEmpCode));
        assertEquals("Scan Bag Card", text(form, R.id.idtvBagCode));
        assertEquals(0, ((Spinner) form.findViewById(R.id.idspOperations)).getSelectedItemPosition());
        assertFalse(form.findViewById(R.id.idbtnScanEmpCard).isEnabled());
        assertFalse(form.findViewById(R.id.idbtnSave).isEnabled());
        String body = savedBody("CB1011");
        // Folding goes as stageNo 7 with wallRoofLoop 2, the Roof value. Press below sends 10 and
        // 1, the Wall value.
        for (String part : new String[]{"\"stageNo\":7", "\"wallRoofLoop\":2", "\"operatorCode_2\":\"E102\"", "\"lineId\":2", "\"userDeptId\":6", "\"userCode\":\"2\""}) {
            assertTrue(body + " has " + part, body.contains(part));
        }
    }

    @Test
    public void packingPressTakesFourOperatorsTheBagAndTheWeightAndIsSaved() throws Exception {
        loggedInAsPackingSupervisor();
        PackingBaleEntry form = openAndChoose("Packing Press");
        // Press is labelled Wall and shows all four operator rows.
        assertEquals("Wall", text(form, R.id.idtvRoofOrWall));
        assertEquals(View.VISIBLE, form.findViewById(R.id.idllUser3).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.idllUser4).getVisibility());

        scan(form, R.id.idbtnScanEmpCard, 100, "E101");
        scan(form, R.id.idbtnScanEmpCard2, 102, "E102");
        // With two operators scanned under Press, the bag button is still off until all four are
        // scanned.
        assertFalse(form.findViewById(R.id.idbtnScanBagCode).isEnabled());
        scan(form, R.id.idbtnScanEmpCard3, 103, "E103");
        scan(form, R.id.idbtnScanEmpCard4, 104, "E104");
        scan(form, R.id.idbtnScanBagCode, 101, "CB1005");
        assertEquals("E104", text(form, R.id.idtvEmpCode4));
        ((EditText) form.findViewById(R.id.idetWeight)).setText("47.5");
        tap(form, R.id.idbtnSave);

        StandIn.until(() -> "Bag CB1005 saved at Packing Press by E101, E102, E103, E104".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Scan Bag Card", text(form, R.id.idtvBagCode));
        String body = savedBody("CB1005");
        // The weight text "47.5" is sent as the JSON number 47.5.
        for (String part : new String[]{"\"barcode\":\"CB1005\"", "\"stageNo\":10", "\"wallRoofLoop\":1", "\"operatorCode_3\":\"E103\"",
                "\"operatorCode_4\":\"E104\"", "\"weight\":47.5"}) {
            assertTrue(body + " has " + part, body.contains(part));
        }
    }

    @Test
    public void aRefusedPressEntryShowsTheServersReason() throws Exception {
        loggedInAsPackingSupervisor();
        PackingBaleEntry form = openAndChoose("Packing Press");
        scan(form, R.id.idbtnScanEmpCard, 100, "E101");
        scan(form, R.id.idbtnScanEmpCard2, 102, "E102");
        // E101 scanned into the third row as well as the first makes the server refuse the entry.
        scan(form, R.id.idbtnScanEmpCard3, 103, "E101");
        scan(form, R.id.idbtnScanEmpCard4, 104, "E104");
        scan(form, R.id.idbtnScanBagCode, 101, "CB1009");
        ((EditText) form.findViewById(R.id.idetWeight)).setText("40");
        tap(form, R.id.idbtnSave);

        // A refusal shows the server's message in the response view instead of a saved toast.
        StandIn.until(() -> form.findViewById(R.id.idtvResponse).getVisibility() == View.VISIBLE);
        assertEquals("Operator E101 scanned twice", text(form, R.id.idtvResponse));
        // The bag scan stays and Save remains enabled, so the user can correct a row and save
        // again.
        assertEquals("CB1009", text(form, R.id.idtvBagCode));
        assertTrue(form.findViewById(R.id.idbtnSave).isEnabled());
    }

    @Test
    public void withNoSessionTheFormSendsTheUserToLogin() throws Exception {
        // No session is set in this test, so building the form starts Login and the form finishes
        // itself.
        StandIn.network(true, false);
        PackingBaleEntry form = Robolectric.buildActivity(PackingBaleEntry.class).setup().get();
        assertNotNull(StandIn.started(form, Login.class));
        assertTrue(form.isFinishing());
    }

    @Test
    public void backingOutOfTheScannerLeavesTheFormAsItWas() throws Exception {
        loggedInAsPackingSupervisor();
        PackingBaleEntry form = openAndChoose("Packing Folding");
        // backOut hands the form RESULT_CANCELED with no data, so nothing is filled in.
        backOut(form, R.id.idbtnScanEmpCard);
        assertEquals("Scan Emp Card", text(form, R.id.idtvEmpCode));
        // The second operator's button stays off because no first operator was taken.
        assertFalse(form.findViewById(R.id.idbtnScanEmpCard2).isEnabled());
        scan(form, R.id.idbtnScanEmpCard, 100, "E101");
        assertEquals("E101", text(form, R.id.idtvEmpCode));
    }

    @Test
    public void aFoldingEntryAfterAPressEntrySendsOnlyItsOwnOperatorsAndSignAndAnEmptyWeightAsZero() throws Exception {
        loggedInAsPackingSupervisor();
        PackingBaleEntry form = openAndChoose("Packing Press");
        scan(form, R.id.idbtnScanEmpCard, 100, "E101");
        scan(form, R.id.idbtnScanEmpCard2, 102, "E102");
        scan(form, R.id.idbtnScanEmpCard3, 103, "E103");
        scan(form, R.id.idbtnScanEmpCard4, 104, "E104");
        scan(form, R.id.idbtnScanBagCode, 101, "CB1012");
        // The plus sign is sent as plusMinusOperationSelected 1.
        tap(form, R.id.idrbPlus);
        ((EditText) form.findViewById(R.id.idetWeight)).setText("40");
        tap(form, R.id.idbtnSave);
        StandIn.until(() -> "Bag CB1012 saved at Packing Press by E101, E102, E103, E104".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(savedBody("CB1012").contains("\"plusMinusOperationSelected\":1"));

        ((Spinner) form.findViewById(R.id.idspOperations)).setSelection(1);
        // Switching back to Folding must drop operators 3 and 4, the sign and the weight left from
        // the Press entry.
        StandIn.settle();
        scan(form, R.id.idbtnScanEmpCard, 100, "E105");
        scan(form, R.id.idbtnScanEmpCard2, 102, "E106");
        scan(form, R.id.idbtnScanBagCode, 101, "CB1006");
        ((EditText) form.findViewById(R.id.idetWeight)).setText("");
        // The weight field is empty, yet the save still goes through and sends weight 0.
        tap(form, R.id.idbtnSave);
        StandIn.until(() -> "Bag CB1006 saved at Packing Folding by E105, E106".equals(ShadowToast.getTextOfLatestToast()));
        String body = savedBody("CB1006");
        // The Folding body carries "" for operators 3 and 4 and 0 for the sign, so nothing from
        // the previous Press entry leaks into it.
        for (String part : new String[]{"\"operatorCode_2\":\"E106\"", "\"operatorCode_3\":\"\"", "\"operatorCode_4\":\"\"",
                "\"plusMinusOperationSelected\":0", "\"weight\":0"}) {
            assertTrue(body + " has " + part, body.contains(part));
        }
    }
}
