package dashboard.dashboard_popup_detail;

import static dashboard.DashboardScreens.card;
import static dashboard.DashboardScreens.open;
import static dashboard.DashboardScreens.shownCards;
import static dashboard.DashboardScreens.text;
import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.pickDate;
import static testsupport.StandIn.pullToRefresh;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dashboard.MainActivity;
import dashboard.warehouse.DashboardWareHouseAdapter;
import testsupport.StandIn;

/**
 * DashboardDetail, opened from the Dashboard cards: the per-line table of one department and day
 * from the stand-in's ?datee=&dprtID= reply (stubs/seed/dashboard.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardDetailTest {

    static final LocalDate TODAY = LocalDate.now();

    /** Row ids of the three row layouts, in the order they are read. */
    static final int[] WAREHOUSE_ROW = {R.id.idtvLineNumber, R.id.idtvTargetNos, R.id.idtvRecieved, R.id.idtvDifferences};
    static final int[] STITCHING_ROW = {R.id.idtvStitchingLineNumber, R.id.idtvTarget, R.id.idtvLSTarget, R.id.idtvOL,
            R.id.idtvVariance, R.id.idtvLSCF, R.id.idtvOLCF};
    static final int[] PACKING_ROW = {R.id.idtvLineNumber, R.id.idtvTarget, R.id.idtvFolding, R.id.idtvInsertion,
            R.id.idtvSealing, R.id.idtvPress, R.id.idtvVariance, R.id.idtvFoldingCF, R.id.idtvInsertionCF,
            R.id.idtvSealingCF, R.id.idtvPressCF, R.id.idtvCF};

    @Before
    public void standIn() throws Exception {
        StandIn.restart();
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void theCardHalvesOpenTheDepartmentTableForTheDayWithOneRowPerLineAndATotal() throws Exception {
        MainActivity main = open();

        // Cutting target: match sets per line (L1 400, L2 350, L3 300, L4 250), cut per line (320, 300, 180).
        DashboardDetail cutting = detail(main, "Cutting (Match Set)", R.id.idllTargets, "4", "Cutting Target");
        assertEquals(Arrays.asList("L1 400 320 80", "L2 350 300 50", "L3 300 180 120", "L4 250 0 250",
                "Total 1,300 800 500"), rows(cutting, WAREHOUSE_ROW));

        // Stitching (through the SQLite table): L1..L14 and Total. Line: target, lock-stitch pieces,
        // over-lock pieces, target - over-lock, CF target - LS CF, CF target - OL CF.
        // L1: 1200, 18x50, 16x50; CF 300 - 3x40, 300 - 2x50. L4: 600, 8x50, 6x50; CF 150.
        List<String> stitching = rows(detail(main, "Stitching (Pieces)", R.id.idllIssued, "5", "Stitching (Pieces)"), STITCHING_ROW);
        assertEquals(15, stitching.size());
        assertEquals("L1 1,200 900 800 400 180 200", stitching.get(0));
        assertEquals("L4 600 400 300 300 150 150", stitching.get(3));
        assertEquals("L5 0 0 0 0 0 0", stitching.get(4));
        assertEquals("Total 3,600 2,520 2,140 1,460 700 750", stitching.get(14));

        // Packing: target, folding, insertion, sealing, press, target - press, then CF target (200 for
        // L1) less folding 2x50, insertion 50, sealing 50; press CF 50; CF target - press CF.
        List<String> packing = rows(detail(main, "Packing (Pieces)", R.id.idllTargets, "6", "Packing (Pieces)"), PACKING_ROW);
        assertEquals(15, packing.size());
        assertEquals("L1 1,000 700 600 550 500 500 100 150 150 50 150", packing.get(0));
        assertEquals("Total 3,100 1,900 1,660 1,520 1,330 1,770 450 500 500 100 450", packing.get(14));

        // Warehouse: targets per line and received pieces (bags x bale size) per line.
        DashboardDetail warehouse = detail(main, "Warehouse (Pieces)", R.id.idllIssued, "7", "Warehouse (Pieces)");
        assertEquals(Arrays.asList("L1 800 400 400", "L2 700 300 400", "L3 600 200 400", "L4 400 100 300",
                "Total 2,500 1,000 1,500"), rows(warehouse, WAREHOUSE_ROW));
    }

    @Test
    public void itsOwnDatePickAndRefreshReloadItAndTheDashboardBehindIt() throws Exception {
        MainActivity main = open();
        DashboardDetail stitching = detail(main, "Stitching (Pieces)", R.id.idllTargets, "5", "Stitching (Pieces)");
        LocalDate yesterday = TODAY.minusDays(1);
        String shownDay = yesterday.toString();

        stitching.findViewById(R.id.idllSelectDateDBDetails).performClick();
        pickDate(stitching, yesterday);
        // Seed {today-1}: L1 1100, 16x50, 15x50, CF 200; L4 has nothing that day (today's rows are gone).
        StandIn.until(() -> rows(stitching, STITCHING_ROW).get(0).equals("L1 1,100 800 750 350 200 200"));
        List<String> rows = rows(stitching, STITCHING_ROW);
        assertEquals("L4 0 0 0 0 0 0", rows.get(3));
        assertEquals("Total 2,700 1,760 1,620 1,080 400 450", rows.get(14));
        assertEquals(shownDay, text(stitching.getWindow().getDecorView(), R.id.idtvDateDBDetails));
        // The Dashboard behind shows the picked day too (store 38+30 bales that day).
        assertEquals(shownDay, MainActivity.idtvDate.getText().toString());
        StandIn.until(() -> shownCards(main).get(0).startsWith("Store | Target 68 (Bales)"));

        // A pull reloads the picked day.
        ListAdapter before = list(stitching).getAdapter();
        pullToRefresh(stitching.findViewById(R.id.activity_main_swipe_details));
        StandIn.until(() -> list(stitching).getAdapter() != before);
        assertEquals(rows, rows(stitching, STITCHING_ROW));
    }

    @Test
    public void failuresShowTheirMessageAndNoRows() throws Exception {
        MainActivity main = open();
        card(main, "Warehouse (Pieces)").findViewById(R.id.idllIssued).performClick();
        Intent toDetail = StandIn.started(main, DashboardDetail.class);

        // The server does not answer: the reason is toasted and no rows are shown.
        StandIn.stop();
        DashboardDetail warehouse = Robolectric.buildActivity(DashboardDetail.class, toDetail).setup().get();
        StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list(warehouse).getAdapter());

        // No network on a pull: no request, the list is hidden.
        StandIn.network(false, false);
        pullToRefresh(warehouse.findViewById(R.id.activity_main_swipe_details));
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(warehouse).getVisibility());
    }

    @Test
    public void theWarehouseTableListsEachLineOnceWithItsTargetCountedOnce() throws Exception {
        // Today: a target for L5, which has no bags, and more bags of L1 (bale size 0: 50 a bag) and
        // L2 (bale size 40), so that each has two achieved rows, apart. On the 5th of last month: six
        // targets, bags of L1 and L6 in two bale sizes each, and bags of L8, which has no target.
        LocalDate fifth = TODAY.minusMonths(1).withDayOfMonth(5);
        String today = "\"{today}\"", day = "\"{today-" + ChronoUnit.DAYS.between(fifth, TODAY) + "}\"";
        StringBuilder targets = new StringBuilder(line(today, "L5", "\"targetPcs\": 500"));
        for (String t : "L1 300,L2 200,L3 100,L4 100,L5 100,L6 100".split(",")) {
            targets.append(",").append(line(day, t.substring(0, 2), "\"targetPcs\": " + t.substring(3)));
        }
        StandIn.restart(seedWith("warehouseTarget", targets.toString(), "scans", String.join(",",
                bags(today, "warehouse", "L1", 1, 0), bags(today, "warehouse", "L2", 2, 40),
                bags(day, "warehouse", "L1", 2, 50), bags(day, "warehouse", "L1", 1, 40), bags(day, "warehouse", "L6", 1, 50),
                bags(day, "warehouse", "L6", 1, 40), bags(day, "warehouse", "L8", 1, 50))));
        MainActivity main = open();
        DashboardDetail warehouse = detail(main, "Warehouse (Pieces)", R.id.idllIssued, "7", "Warehouse (Pieces)");
        assertEquals(Arrays.asList("L1 800 50 750", "L2 700 80 620", "L1 0 400 -400", "L2 0 300 -300", "L3 600 200 400",
                "L4 400 100 300", "L5 500 0 500", "Total 3,000 1,130 1,870"), rows(warehouse, WAREHOUSE_ROW));
        assertEquals("1870.0", ((DashboardPopDetailsModel) list(warehouse).getAdapter().getItem(7)).getDifferences());

        // Fewer bags than targets: the picked day, written as yyyy-MM-dd, shows every line.
        warehouse.findViewById(R.id.idllSelectDateDBDetails).performClick();
        pickDate(warehouse, fifth);
        StandIn.until(() -> rows(warehouse, WAREHOUSE_ROW).get(0).equals("L1 300 100 200"));
        assertEquals(Arrays.asList("L1 300 100 200", "L1 0 40 -40", "L2 200 0 200", "L3 100 0 100", "L4 100 0 100",
                "L5 100 0 100", "L6 100 50 50", "L6 0 40 -40", "L8 0 50 -50", "Total 900 280 620"), rows(warehouse, WAREHOUSE_ROW));
        assertEquals(fifth.toString(), text(warehouse.getWindow().getDecorView(), R.id.idtvDateDBDetails));
        assertTrue(StandIn.requests().contains("GET factory androidApiDashboard.php?datee=" + fifth + "&dprtID=7 "));
    }

    @Test
    public void theLineTablesTotalTheirVarianceAndShowAgainAfterAFailedPull() throws Exception {
        // L5 folded 2 bags of bale size 0 (50 a bag).
        StandIn.restart(seedWith("scans", bags("\"{today}\"", "folding", "L5", 2, 0)));
        MainActivity main = open();
        DashboardDetail stitching = detail(main, "Stitching (Pieces)", R.id.idllIssued, "5", "Stitching (Pieces)");
        StichingModel total = (StichingModel) list(stitching).getAdapter().getItem(14);
        assertEquals("1460.0", total.getVariance());
        assertEquals("750.0", total.getVarianceCF());

        DashboardDetail packing = detail(main, "Packing (Pieces)", R.id.idllTargets, "6", "Packing (Pieces)");
        StandIn.network(false, false);
        pullToRefresh(packing.findViewById(R.id.activity_main_swipe_details));
        assertEquals(View.GONE, list(packing).getVisibility());
        StandIn.network(true, false);
        ListAdapter before = list(packing).getAdapter();
        pullToRefresh(packing.findViewById(R.id.activity_main_swipe_details));
        StandIn.until(() -> list(packing).getAdapter() != before);
        assertEquals(View.VISIBLE, list(packing).getVisibility());
        assertEquals("L5 0 100 0 0 0 0 0 0 0 0 0", rows(packing, PACKING_ROW).get(4));
    }

    @Test
    public void anIssuedAboveTargetShowsItsNegativeDifferenceInASwedishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("sv"));
        try {
            DashboardPopDetailsModel row = new DashboardPopDetailsModel();
            row.setLineNumber("L1");
            row.setTarget("100");
            row.setIssued("250.4");
            ArrayList<DashboardPopDetailsModel> items = new ArrayList<>(Collections.singletonList(row));
            Context c = RuntimeEnvironment.getApplication();
            ListView parent = new ListView(c);
            assertEquals("-150", text(new DashboardDetailsAdapterAcheived(c, items, "", "", "").getView(0, null, parent), R.id.idtvDifferences));
            assertEquals("-150", text(new DashboardpopupAdapterAcheived(c, items).getView(0, null, parent), R.id.idtvDifferences));
            assertEquals("-150", text(new DashboardWareHouseAdapter(c, items, "", "", "7", "").getView(0, null, parent), R.id.idtvDifferences));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A seed row of the given day and line, with the rest of its fields. */
    private static String line(String day, String lineCode, String rest) {
        return "{\"day\": " + day + ", \"lineCode\": \"" + lineCode + "\", " + rest + "}";
    }

    /** A seed row of scanned bags. */
    private static String bags(String day, String stage, String lineCode, int bags, int baleSize) {
        return line(day, lineCode, "\"stage\": \"" + stage + "\", \"noOfBags\": " + bags + ", \"baleSize\": " + baleSize);
    }

    /** A copy of stubs/seed whose dashboard.json has the given rows first in the given tables (table, rows, ...). */
    private static String seedWith(String... tablesAndRows) throws Exception {
        Path dir = StandIn.seedCopy("seed-detail");
        Path dashboard = dir.resolve("dashboard.json");
        String json = new String(Files.readAllBytes(dashboard), StandardCharsets.UTF_8);
        for (int i = 0; i < tablesAndRows.length; i += 2) {
            json = json.replace("\"" + tablesAndRows[i] + "\": [", "\"" + tablesAndRows[i] + "\": [" + tablesAndRows[i + 1] + ",");
        }
        Files.write(dashboard, json.getBytes(StandardCharsets.UTF_8));
        return dir.toString();
    }

    /** Taps the half of the card and opens the DashboardDetail it starts, once its rows are shown. */
    private static DashboardDetail detail(MainActivity main, String card, int half, String dptID, String header) throws Exception {
        card(main, card).findViewById(half).performClick();
        Intent intent = StandIn.started(main, DashboardDetail.class);
        assertNotNull(card, intent);
        assertEquals(dptID, intent.getStringExtra("dptID"));
        assertEquals(TODAY.toString(), intent.getStringExtra("date"));
        DashboardDetail detail = Robolectric.buildActivity(DashboardDetail.class, intent).setup().get();
        StandIn.until(() -> list(detail).getAdapter() != null);
        assertEquals(header, text(detail.getWindow().getDecorView(), R.id.idtvDptName));
        assertEquals(TODAY.toString(), text(detail.getWindow().getDecorView(), R.id.idtvDateDBDetails));
        return detail;
    }

    private static ListView list(DashboardDetail detail) {
        return detail.findViewById(R.id.idrvdashboardPopupDetails);
    }

    /** The rows as the user reads them: the texts of the given views, space-separated. */
    private static List<String> rows(DashboardDetail detail, int[] ids) {
        ListView list = list(detail);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder line = new StringBuilder();
            for (int id : ids) {
                line.append(line.length() == 0 ? "" : " ").append(text(row, id));
            }
            rows.add(line.toString());
        }
        return rows;
    }
}
