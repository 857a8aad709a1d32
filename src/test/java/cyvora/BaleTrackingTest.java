/*
 * Robolectric tests of the bale tracking report CyvoRaReport against StandIn, whose seed data,
 * network state and request log the tests control. Most tests log in through StandIn and open the
 * report with a "Barcode" extra. They then poll with StandIn.until until the row count is reached,
 * bind rows by hand through the list's adapter and check the text shown. Other tests cover the
 * scanner round trip, the choice of server address by network and access, an entry saved on
 * StitchingBaleEntry, and how CyvoRaReportAdapter rebinds a reused holder.
 */
package cyvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import solsaro.BaleEntryScans;
import solsaro.StitchingBaleEntry;
import testsupport.StandIn;
import utiles.SimpleScannerActivity;
import utiles.Utils;

@RunWith(RobolectricTestRunner.class)
public class BaleTrackingTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // Restarts StandIn once before any test. Tests that stop it or load another seed restart
        // it again in finally, so the tests after them get the default seed back.
        StandIn.restart();
    }

    /**
     * setup() runs create, start and resume with an intent shaped like the ones from the scanner
     * and the bale list, so the report's request starts at once.
     */
    private static CyvoRaReport open(String barcode) {
        return Robolectric.buildActivity(CyvoRaReport.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvoRaReport.class).putExtra("Barcode", barcode)).setup().get();
    }

    /**
     * Binds row i into a new holder instead of reading the list's children, so any row can be
     * checked without a layout pass. The view type comes from the adapter, so each row gets the
     * layout it would really use.
     */
    private static View row(CyvoRaReport report, int i) {
        RecyclerView list = report.findViewById(R.id.idlvReport);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int rows(CyvoRaReport report) {
        RecyclerView.Adapter adapter = ((RecyclerView) report.findViewById(R.id.idlvReport)).getAdapter();
        // Returns 0 while no adapter is set, so polling can begin before the report has filled its
        // list.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String day(int offset, String pattern) {
        // Dates are computed from today's date with English month and AM/PM text, so expectations
        // such as "yesterday" hold whatever day the test runs.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    @Test
    public void aBaleShowsItsHeaderAndItsStagesInOrderWithOperatorTimeAndWeight() throws Exception {
        StandIn.loggedInAsAdmin();
        CyvoRaReport report = open("CB1001");   // as WarehouseBaleAdapter opens a bale
        // Eleven rows: the stage list below, which has Packing Folding twice and Packing Press
        // four times.
        StandIn.until(() -> rows(report) == 11);

        assertEquals(View.GONE, report.findViewById(R.id.idNoData).getVisibility());
        View first = row(report, 0);
        // Only the first row shows the bale header block. A later check confirms that row 1 hides
        // it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.idllMain2).getVisibility());
        assertEquals("WO-1001", text(first, R.id.idrtvWorkOrder));
        assertEquals("B-01", text(first, R.id.idtvBatch));
        assertEquals("L1", text(first, R.id.idtvLineNumber));
        assertEquals("50 PCS", text(first, R.id.idtvBaleSize));
        assertEquals("001", text(first, R.id.idtvBaleNumber));

        String[] stages = {"Induction", "Loop Attach", "Over Lock", "Packing Folding", "Packing Folding",
                "Packing Insertion", "Packing Sealing", "Packing Press", "Packing Press", "Packing Press", "Packing Press"};
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < stages.length; i++) {
            shown.add(text(row(report, i), R.id.idtvStage));
        }
        assertEquals(java.util.Arrays.asList(stages), shown);
        assertEquals(View.GONE, row(report, 1).findViewById(R.id.idllMain2).getVisibility());

        String yesterday = day(-1, "dd-MM-yyyy");
        assertEquals("e101 - Asif Khan", text(first, R.id.idtvOperatorName));
        // The report shows dates as day-month-year followed by a 12-hour time with AM or PM.
        assertEquals(yesterday + " 08:05 AM", text(first, R.id.idtvDate));
        // The first stage has no weight, so the field is blank rather than a number with a unit.
        assertEquals("", text(first, R.id.idtvWeight));
        ImageView photo = first.findViewById(R.id.idtvEmpImage);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // A 16-pixel-wide bitmap tells the seed's photo apart from the 48-pixel default picture
        // checked on row 3.
        assertEquals(16, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());   // the seed's photo
        // operators from the piece-rate and the trial tables, and the weight of the later stages
        View sealing = row(report, 6);
        // Row 6 is Packing Sealing and row 8 is the second Packing Press entry. Each has its own
        // operator and time but the same weight, shown with a KGS suffix.
        assertEquals("e108 - Zeeshan Raza", text(sealing, R.id.idtvOperatorName));
        assertEquals(yesterday + " 09:35 AM", text(sealing, R.id.idtvDate));
        assertEquals("48.75 KGS", text(sealing, R.id.idtvWeight));
        // Row 4 is the second Packing Folding entry. Its operator differs from that of the first
        // entry at the same stage.
        assertEquals("e106 - Kamran Iqbal", text(row(report, 4), R.id.idtvOperatorName));
        View press = row(report, 8);
        assertEquals("e102 - Bilal Ahmed", text(press, R.id.idtvOperatorName));
        assertEquals("48.75 KGS", text(press, R.id.idtvWeight));
        // an operator with no photo gets the default picture
        ImageView none = row(report, 3).findViewById(R.id.idtvEmpImage);
        assertEquals(48, ((BitmapDrawable) none.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void fromTheMenuWithNoBarcodeItShowsNoDataAndAsksNothing() throws Exception {
        StandIn.loggedInAsAdmin();
        int before = StandIn.requests().size();
        CyvoRaReport report = open("");   // MainActivity's "Bale Tracking" menu item
        // settle lets queued work run, so a request sent by mistake would be counted before the
        // check.
        StandIn.settle();
        assertEquals(View.VISIBLE, report.findViewById(R.id.idNoData).getVisibility());
        assertEquals(0, rows(report));
        // An unchanged request count shows that opening without a barcode sent no request at all.
        assertEquals(before, StandIn.requests().size());
    }

    @Test
    public void scanningAnotherCardFromTheTrackingScreenShowsThatCardInstead() throws Exception {
        StandIn.loggedInAsAdmin();
        CyvoRaReport report = open("CB1001");
        StandIn.until(() -> rows(report) == 11);

        // The barcode field starts SimpleScannerActivity and finishes the report. The new report
        // therefore comes from the scanner's intent, not from returning to this one.
        report.findViewById(R.id.idtvBarCode).performClick();
        Intent toScanner = StandIn.started(report, SimpleScannerActivity.class);
        assertNotNull(toScanner);
        assertTrue(report.isFinishing());

        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, toScanner).setup().get();
        // handleResult is called directly, so no camera is needed. The Result has no raw bytes and
        // no points.
        scanner.handleResult(new Result("CB1005", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        Intent toReport = StandIn.started(scanner, CyvoRaReport.class);
        assertNotNull(toReport);

        CyvoRaReport next = Robolectric.buildActivity(CyvoRaReport.class, toReport).setup().get();
        // The seed gives CB1005 six stages, and the first row carries that bale's work order and
        // bale number.
        StandIn.until(() -> rows(next) == 6);
        View first = row(next, 0);
        assertEquals("WO-1002", text(first, R.id.idrtvWorkOrder));
        assertEquals("005", text(first, R.id.idtvBaleNumber));
        assertEquals("Induction", text(first, R.id.idtvStage));
        assertEquals("Loop Attach", text(row(next, 1), R.id.idtvStage));
        assertEquals("e102 - Bilal Ahmed", text(row(next, 1), R.id.idtvOperatorName));
        // Today's date is combined with a 12-hour time, so this entry is dated today, not
        // yesterday.
        assertEquals(day(0, "dd-MM-yyyy") + " 02:25 PM", text(row(next, 1), R.id.idtvDate));
    }

    @Test
    public void theServerIsChosenByNetworkAndAccessAndAnUnknownOrUnreachableCardShowsNoRows() throws Exception {
        StandIn.loggedInAsAdmin();
        // an unknown card: the stand-in answers an empty history
        CyvoRaReport unknown = open("CB9999");
        // For a card with an empty history the report shows the no-data view and keeps zero rows.
        StandIn.until(() -> unknown.findViewById(R.id.idNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(unknown));

        // Wi-Fi that is not the factory's: the public address
        Utils.savePreferences("FactoryNet", "NO", RuntimeEnvironment.getApplication());
        // With FactoryNet set to NO, even a Wi-Fi connection uses the public address. The logged
        // request line starts with "GET public " and carries the card as cardBarCode.
        CyvoRaReport outside = open("CB1009");
        StandIn.until(() -> rows(outside) == 2);
        assertTrue(StandIn.requests().stream().anyMatch(l -> l.startsWith("GET public ") && l.contains("cardBarCode=CB1009")));

        // mobile data without global access: a message and no request
        Utils.savePreferences("globalAccess", "0", RuntimeEnvironment.getApplication());
        StandIn.network(false, true);
        // The count is taken before opening, so an unchanged count afterwards proves no request
        // went out.
        int before = StandIn.requests().size();
        CyvoRaReport mobile = open("CB1009");
        StandIn.settle();
        // The expected text ends with a space, because the toast is compared exactly.
        assertEquals("Please connect to factory WIFI ", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandIn.requests().size());
        assertEquals(0, rows(mobile));

        // the server cannot be reached
        StandIn.loggedInAsAdmin();
        // Stopping StandIn makes the request fail. The finally block restarts it so later tests
        // have a working server again.
        StandIn.stop();
        try {
            CyvoRaReport down = open("CB1001");
            StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, rows(down));
            // After a network error the no-data view stays hidden, unlike the unknown-card case,
            // where an empty answer shows it.
            assertEquals(View.GONE, down.findViewById(R.id.idNoData).getVisibility());
        } finally {
            StandIn.restart();
        }
    }

    @Test
    public void anEntrySavedOnTheStitchingFormShowsInTheBaleTracking() throws Exception {
        StandIn.loggedInAsAdmin();
        StitchingBaleEntry form = Robolectric.buildActivity(StitchingBaleEntry.class).setup().get();
        Spinner operations = form.findViewById(R.id.idspOperations);
        // The operations list loads asynchronously, so the test waits for the spinner to have an
        // adapter before selecting an entry.
        StandIn.until(() -> operations.getAdapter() != null);
        operations.setSelection(1);   // Loop Attach
        StandIn.settle();
        BaleEntryScans.scan(form, R.id.idbtnScanEmpCard, 100, "E103");
        BaleEntryScans.scan(form, R.id.idbtnScanBagCode, 101, "CB1011");
        BaleEntryScans.tap(form, R.id.idbtnSave);
        // The test waits for the save toast before opening the report, so the new entry exists
        // when the history is requested.
        StandIn.until(() -> "Bag CB1011 saved at Loop Attach by E103".equals(ShadowToast.getTextOfLatestToast()));

        CyvoRaReport report = open("CB1011");
        // The saved entry is expected as the second of two rows for this bag.
        StandIn.until(() -> rows(report) == 2);
        View saved = row(report, 1);
        assertEquals("Loop Attach", text(saved, R.id.idtvStage));
        // The card was scanned as upper-case E103, and the report shows the code in lower case
        // next to the name.
        assertEquals("e103 - Sana Tariq", text(saved, R.id.idtvOperatorName));
        // Only the date prefix is checked, because the time is whenever the save ran.
        assertTrue(text(saved, R.id.idtvDate).startsWith(day(0, "dd-MM-yyyy") + " "));
    }

    /** A copy of the seed in which operator E101 is E10, a code that is part of the codes E102 to E108. */
    private static String seedWithOperatorE10() throws Exception {
        // seedCopy gives this test its own copy, so the default seed stays unchanged for the other
        // tests.
        Path dir = StandIn.seedCopy("seed-e10");
        Path tracking = dir.resolve("tracking.json");
        // The quotes in the search text limit the replacement to the exact value "E101". Longer
        // codes that begin with it are left alone.
        Files.write(tracking, new String(Files.readAllBytes(tracking), "UTF-8").replace("\"E101\"", "\"E10\"").getBytes("UTF-8"));
        return dir.toString();
    }

    @Test
    public void anOperatorCodeThatIsPartOfOtherCodesShowsItsOwnName() throws Exception {
        // Restarts StandIn with the altered seed. The finally block brings back the default seed.
        StandIn.restart(seedWithOperatorE10());
        try {
            StandIn.loggedInAsAdmin();
            CyvoRaReport report = open("CB1001");
            StandIn.until(() -> rows(report) == 11);
            // E10 is a prefix of E102 to E108, so matching codes by prefix could attach another
            // operator's name. Both rows must show the name that belongs to their own code.
            assertEquals("e10 - Asif Khan", text(row(report, 0), R.id.idtvOperatorName));
            assertEquals("e102 - Bilal Ahmed", text(row(report, 1), R.id.idtvOperatorName));
        } finally {
            StandIn.restart();
        }
    }

    private static CyvoRaReportModel entry(String stage, String weight, String date) {
        // Every entry gets the same operator and an empty photo value, so only the stage, weight
        // and date change between rows.
        CyvoRaReportModel m = new CyvoRaReportModel();
        m.setStageName(stage);
        m.setWeight(weight);
        m.setScannedDate(date);
        m.setScanByOperator("e101");
        m.setOperatorName("Asif Khan");
        m.setImg("");
        return m;
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnEntryAndATapDuringALayoutIsIgnored() throws Exception {
        // An empty barcode gives a report that sends no request. Its list is then used with an
        // adapter built by hand.
        CyvoRaReport report = open("");
        RecyclerView list = report.findViewById(R.id.idlvReport);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(report));
        List<CyvoRaReportModel> entries = java.util.Arrays.asList(entry("Loop Attach", "48.75", "2024-01-05 14:07:00"),
                entry("Cutting", "", "Date : --"), entry("FID", "", "Date : --"), entry("Over Lock", "40", "05-01-2024"));
        // The adapter gets the hand-made entries and uses the report as its context.
        CyvoRaReportAdapter adapter = new CyvoRaReportAdapter(entries, report);
        CyvoRaReportAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("48.75 KGS", text(holder.itemView, R.id.idtvWeight));
        // A date in yyyy-MM-dd HH:mm:ss form is reformatted: 14:07 becomes 02:07 PM, and the day
        // moves to the front.
        assertEquals("05-01-2024 02:07 PM", text(holder.itemView, R.id.idtvDate));
        // Each pass binds row 0, whose weight is 48.75, and then an entry with an empty weight
        // into the same holder. The blank result proves a rebind clears the earlier weight instead
        // of leaving it.
        for (int i = 1; i < 3; i++) {
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, i);
            // The stage name is the failure message, so a failing pass names the entry that left a
            // weight behind.
            assertEquals(entries.get(i).getStageName(), "", text(holder.itemView, R.id.idtvWeight));
        }
        // a date in another pattern is shown as it came, and the rest of the row is filled
        adapter.bindViewHolder(holder, 3);
        assertEquals("05-01-2024", text(holder.itemView, R.id.idtvDate));
        assertEquals("40 KGS", text(holder.itemView, R.id.idtvWeight));
        assertEquals("Over Lock", text(holder.itemView, R.id.idtvStage));

        // a holder not yet placed has no adapter position
        adapter.createViewHolder(list, 0).itemView.performClick();
    }
}
