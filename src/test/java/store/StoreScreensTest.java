package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import store.fabric.FabricDetail;
import store.fabric.FabricDetailsReport;
import testsupport.StandIn;
import utiles.CONSTANTS;
import utiles.Utils;

/**
 * The stock report from the SAP service: StoreReport, FabricReport, FabricDetail and
 * FabricDetailsReport against the stand-in. Expected figures are the sums of stubs/seed/sap.json,
 * rounded half-even as DecimalFormat("#") does and grouped with US commas.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    /**
     * Started once per class, so its log spans several tests in no set order. Checks therefore use
     * contains, or counts relative to a value taken first.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    /**
     * Each test starts from this session and Wi-Fi even if an earlier test changed FactoryNet,
     * globalAccess or the network.
     */
    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    /**
     * The same list id is looked up in StoreReport, FabricReport and FabricDetailsReport.
     */
    private static ListView list(android.app.Activity a) {
        return a.findViewById(R.id.idrvStenterWiseData);
    }

    /**
     * Builds a fresh row with no view to reuse, so rows can be read without the ListView laying
     * them out. Each call creates a new view.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the stock report as the menu does and waits for its rows. */
    private static StoreReport stockReport() throws Exception {
        StoreReport report = Robolectric.buildActivity(StoreReport.class, new Intent()).setup().get();
        // The adapter is set only once a reply has been shown; on a failed load it stays null, as
        // the next test checks.
        StandIn.until(() -> list(report).getAdapter() != null);
        return report;
    }

    /** Index of the stock report row of that group (Item_Code carries the group code). */
    private static int rowOf(ListView list, String groupName) {
        // Compares the name column, and the first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(row(list, i), R.id.idtvItemName).equals(groupName)) {
                return i;
            }
        }
        // Fails with the group's name instead of returning an index that would break later.
        throw new AssertionError("no row " + groupName);
    }

    private static long requestsTo(String path) throws Exception {
        return StandIn.requests().stream().filter(l -> l.contains(path)).count();
    }

    @Test
    public void stockReportShowsOneRowPerGroupWithStockAndBalancesAndGroup115ItsOwnLabels() throws Exception {
        StoreReport report = stockReport();
        ListView list = list(report);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.idtvNodata).getVisibility());
        // An exact log line: on Wi-Fi with FactoryNet "YES" the request takes the factory route.
        assertTrue(StandIn.requests().contains(
                "POST factory sapservice/Service1.svc/GetGroupWiseItemDetails? [{\"ItmsGrpCod\":\"154\"}]"));

        // With half-up rounding the Yarn stock would show 8,301; half-even takes the even
        // neighbour, 8,300.
        String[][] expected = {
                // name, stock, USD (Fc_Balance), PKR (LC_Balance)
                {"Finished Goods (Bales)", "245", "63,650", "17,822,000"},
                {"Yarn", "8,300", "15,251", "4,270,252"},          // 8300.5 rounds half-even
                {"Dyes & Chemicals", "3,655", "6,395", "1,790,510"},
                {"Fabric", "75,601", "107,461", "30,089,094"},
                {"Packing Material", "1,260", "1,636", "458,080"},
        };
        // Rows are compared by position, so the order of the groups matters as well as their
        // count.
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = row(list, i);
            assertEquals(expected[i][0], text(row, R.id.idtvItemName));
            assertEquals(expected[i][1], text(row, R.id.idtvQty));
            assertEquals(expected[i][2], text(row, R.id.idtvCostInUSD));
            assertEquals(expected[i][3], text(row, R.id.idtvCostInPKR));
        }
        View bales = row(list, 0);   // group 115
        assertEquals("Qty in Bales", text(bales, R.id.idtvlblQty));
        assertEquals("Value in USD", text(bales, R.id.idtvlblCostInUSD));
        assertEquals("Value in PKR", text(bales, R.id.idtvlblCostInPKR));
        View fabric = row(list, 3);  // any other group keeps the layout's labels
        assertEquals("Qty", text(fabric, R.id.idtvlblQty));
        assertEquals("Cost in USD", text(fabric, R.id.idtvlblCostInUSD));
        assertEquals("Cost in PKR", text(fabric, R.id.idtvlblCostInPKR));
    }

    @Test
    public void aFailedLoadShowsNoDataAndTheMessageAndPullToRefreshThenShowsTheGroups() throws Exception {
        StandIn.stop();
        StoreReport report = Robolectric.buildActivity(StoreReport.class, new Intent()).setup().get();
        // The toast is awaited instead of the adapter, because on failure no adapter is ever set.
        StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));
        TextView noData = report.findViewById(R.id.idtvNodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No data found", noData.getText().toString());
        assertEquals(View.GONE, list(report).getVisibility());
        assertNull(list(report).getAdapter());

        // The restart also truncates the log file, because the new process's output is redirected
        // to it.
        StandIn.restart();
        // Calls the layout's refresh listener directly; no touch gesture is simulated.
        StandIn.pullToRefresh(report.findViewById(R.id.activity_main_swipe_details));
        StandIn.until(() -> list(report).getAdapter() != null);
        assertEquals(View.VISIBLE, list(report).getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(5, list(report).getAdapter().getCount());
        assertEquals("Finished Goods (Bales)", text(row(list(report), 0), R.id.idtvItemName));
    }

    @Test
    public void theNetworkRuleChoosesTheSapServerOrRefusesWithAMessage() throws Exception {
        String path = "sapservice/Service1.svc/GetGroupWiseItemDetails";
        android.content.Context c = RuntimeEnvironment.getApplication();

        // Wi-Fi is still connected from the session, but with FactoryNet "NO" the request must
        // take the public route.
        Utils.savePreferences("FactoryNet", "NO", c);           // Wi-Fi outside the factory
        // Counted before the action, because earlier tests may already have used the public route.
        long before = requestsTo("POST public " + path);
        stockReport();
        assertEquals(before + 1, requestsTo("POST public " + path));

        // Wi-Fi off and mobile on, with globalAccess still "1" from the session: the public route
        // again.
        StandIn.network(false, true);                           // mobile data, global access
        stockReport();
        assertEquals(before + 2, requestsTo("POST public " + path));

        // Counts requests on every route, so that any later request to this path would show.
        long all = requestsTo(path);
        // The refusal comes without a request, so the toast can be read right after setup, without
        // until. The trailing space in the expected message is part of the text.
        Utils.savePreferences("globalAccess", "0", c);          // mobile data, factory-only user
        StoreReport refused = Robolectric.buildActivity(StoreReport.class, new Intent()).setup().get();
        assertEquals("Please connect to factory WIFI ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(refused).getVisibility());

        StandIn.network(false, false);                          // no network
        StoreReport offline = Robolectric.buildActivity(StoreReport.class, new Intent()).setup().get();
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(offline).getVisibility());
        // Gives any request that was sent anyway time to reach the log before the count is
        // compared.
        StandIn.settle();
        assertEquals(all, requestsTo(path));
    }

    @Test
    public void viewDetailsOfAGroupListsTheItemsOfThatGroup() throws Exception {
        StoreReport report = stockReport();
        ListView stock = list(report);
        // Clicks the details link inside the row, not the row itself; a row click opens the
        // category menu instead.
        row(stock, rowOf(stock, "Fabric")).findViewById(R.id.idtvViewDetails).performClick();
        // started() drains queued intents until it meets one for FabricReport.
        Intent toInventory = StandIn.started(report, FabricReport.class);
        assertNotNull(toInventory);

        FabricReport inventory = Robolectric.buildActivity(FabricReport.class, toInventory).setup().get();
        // Checked before the rows are awaited, so the header must already be set during setup.
        assertEquals("Fabric", ((TextView) inventory.findViewById(R.id.idtvDptName)).getText().toString());
        StandIn.until(() -> list(inventory).getAdapter() != null);
        // Group 154 is the Fabric group tapped above.
        assertTrue(StandIn.requests().contains(
                "POST factory sapservice/Service1.svc/GetInventoryDetails? [{\"ItmsGrpCod\":\"154\"}]"));
        // The stock column shows the string as the service sent it, six decimals included, while
        // the balances are rounded and grouped.
        String[][] expected = {
                // code, name, stock as sent, USD, PKR, type
                {"FB-0001", "Poly Oxford 300D 150cm Khaki", "18500.000000", "25,900", "7,252,000", "Dyed"},
                {"FB-0002", "Poly Oxford 300D 150cm Olive", "12300.750000", "17,221", "4,821,894", "Dyed"},
                {"FB-0003", "Poly Oxford 600D 150cm Khaki", "9800.000000", "18,620", "5,213,600", "Coated"},
                {"FB-0004", "Poly Oxford 600D 180cm Blue", "7400.000000", "14,800", "4,144,000", "Coated"},
                {"FB-0005", "Poly Oxford 300D 180cm Greige", "22000.000000", "24,200", "6,776,000", "Greige"},
                {"FB-0006", "Poly Ripstop 210D 150cm Olive", "5600.000000", "6,720", "1,881,600", "Coated"},
        };
        ListView items = list(inventory);
        assertEquals(expected.length, items.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = row(items, i);
            assertEquals(expected[i][0], text(row, R.id.idtvItem_Code));
            assertEquals(expected[i][1], text(row, R.id.idtvItemName));
            assertEquals(expected[i][2], text(row, R.id.idtvIn_Stock));
            assertEquals(expected[i][3], text(row, R.id.idtvFcBalance));
            assertEquals(expected[i][4], text(row, R.id.idtvLC_Balance));
            assertEquals(expected[i][5], text(row, R.id.idtvType));
        }
    }

    /** Taps the stock report row of that group and opens the category menu it starts, or null. */
    private static FabricDetail categories(StoreReport report, String groupName) {
        ListView stock = list(report);
        // performClick on a detached row reaches the row view's own click listener, not the
        // ListView's item listener.
        row(stock, rowOf(stock, groupName)).performClick();
        Intent toCategories = StandIn.started(report, FabricDetail.class);
        // Null when the click started no FabricDetail; the Yarn check relies on this.
        return toCategories == null ? null
                : Robolectric.buildActivity(FabricDetail.class, toCategories).setup().get();
    }

    /** Taps a category row and opens the list it starts; waits for its rows. */
    private static FabricDetailsReport choose(FabricDetail menu, int rowId) throws Exception {
        // rowId is the id of a whole menu row, not of its label.
        menu.findViewById(rowId).performClick();
        Intent toList = StandIn.started(menu, FabricDetailsReport.class);
        // Fails here if the tap started no list, rather than later with a null intent.
        assertNotNull(toList);
        FabricDetailsReport list = Robolectric.buildActivity(FabricDetailsReport.class, toList).setup().get();
        StandIn.until(() -> list(list).getAdapter() != null);
        return list;
    }

    private static String label(FabricDetail menu, int textId) {
        return ((TextView) menu.findViewById(textId)).getText().toString();
    }

    private static String header(FabricDetailsReport list) {
        return ((TextView) list.findViewById(R.id.idtvDptName)).getText().toString();
    }

    /**
     * Reads the Item_Code column, which in the specification lists holds the grouping value, such
     * as a width or product name.
     */
    private static List<String> names(FabricDetailsReport list) {
        ListView l = list(list);
        String[] out = new String[l.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = text(row(l, i), R.id.idtvItem_Code);
        }
        return Arrays.asList(out);
    }

    @Test
    public void aFabricRowOffersItsThreeListsAndEachGroupsTheItemsUnderTheChosenTitle() throws Exception {
        StoreReport report = stockReport();
        assertNull(categories(report, "Yarn"));                 // only groups 154 and 153 open the menu

        FabricDetail menu = categories(report, "Fabric");
        assertNotNull(menu);
        assertEquals("BY COLOR", label(menu, R.id.idtvCatName1));
        assertEquals("BY DENIER", label(menu, R.id.idtvidtvCatName2));
        assertEquals("BY WIDTH", label(menu, R.id.idtvidtvidtvCatName3));

        FabricDetailsReport byColour = choose(menu, R.id.idllBYCOLOR);
        assertEquals("BY COLOR", header(byColour));
        // The body is an array of three objects whose Type fields carry the specification field,
        // an empty value and the group code.
        assertTrue(StandIn.requests().contains("POST factory sapservice/Service1.svc/GetSpecificationWiseDetails? "
                + "[{\"Type\":\"U_Color\"},{\"Type\":\"\"},{\"Type\":\"154\"}]"));
        // Khaki merges FB-0001 and FB-0003: 18500 + 9800 = 28,300 in stock, 25,900 + 18,620 =
        // 44,520 USD, 7,252,000 + 5,213,600 = 12,465,600 PKR, and their types joined with ", ".
        // Olive: 12300.75 + 5600 = 17900.75, shown as 17,901.
        String[][] expected = {
                // colour, stock, USD, PKR, types
                {"Blue", "7,400", "14,800", "4,144,000", "Coated"},
                {"Greige", "22,000", "24,200", "6,776,000", "Greige"},
                {"Khaki", "28,300", "44,520", "12,465,600", "Coated, Dyed"},
                {"Olive", "17,901", "23,941", "6,703,494", "Coated, Dyed"},
        };
        ListView rows = list(byColour);
        assertEquals(expected.length, rows.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = row(rows, i);
            assertEquals(expected[i][0], text(row, R.id.idtvItem_Code));
            assertEquals(expected[i][1], text(row, R.id.idtvIn_Stock));
            assertEquals(expected[i][2], text(row, R.id.idtvFcBalance));
            assertEquals(expected[i][3], text(row, R.id.idtvLC_Balance));
            assertEquals(expected[i][4], text(row, R.id.idtvType));
        }
    }

    @Test
    public void theNextScreenIsHeadedByTheTappedRowsLabelForWidthDeltaAndBinder() throws Exception {
        StoreReport report = stockReport();

        // Width is the third menu row, so its header must match the third label.
        FabricDetail fabric = categories(report, "Fabric");
        FabricDetailsReport byWidth = choose(fabric, R.id.idllByWidth);
        assertEquals(label(fabric, R.id.idtvidtvidtvCatName3), header(byWidth));
        assertEquals("BY WIDTH", header(byWidth));
        assertEquals(Arrays.asList("150", "180"), names(byWidth));

        // The second tap on the same report still finds the new intent, because started() drained
        // the earlier ones.
        FabricDetail chemicals = categories(report, "Dyes & Chemicals");
        // For Dyes & Chemicals the same three menu rows carry other labels.
        assertEquals("BY DELTA", label(chemicals, R.id.idtvCatName1));
        assertEquals("BY BINDER", label(chemicals, R.id.idtvidtvCatName2));
        assertEquals("BY ALL OTHER", label(chemicals, R.id.idtvidtvidtvCatName3));

        // The first menu row, whose id is shared with the colour row, here opens the Delta list.
        FabricDetailsReport byDelta = choose(chemicals, R.id.idllBYCOLOR);
        assertEquals("BY DELTA", header(byDelta));
        // U_Type1 Delta in production only: CH-0003 (Lab) is left out
        assertEquals(Arrays.asList("Delta Fix PU 40", "Delta Soft WR"), names(byDelta));

        FabricDetailsReport byBinder = choose(chemicals, R.id.idllBYDENIER);
        assertEquals("BY BINDER", header(byBinder));
        assertEquals(Arrays.asList("Binder Acrylic B-200"), names(byBinder));
        // Unlike the inventory list, this list groups the stock: 1500 shows as 1,500.
        assertEquals("1,500", text(row(list(byBinder), 0), R.id.idtvIn_Stock));
    }

    /** A group with negative balances, then one whose stock is blank and whose balances are null. */
    private static final String ROWS = "[{\"Item_Code\":\"115\",\"Item_Name\":\"Finished Goods (Bales)\",\"ItmsGrpCod\":\"115\","
            + "\"In_Stock\":\"245.000000\",\"Fc_Balance\":\"-1234.600000\",\"LC_Balance\":\"-345678.400000\",\"Type\":\"Dyed\","
            + "\"textUserName\":\"\",\"user_Id\":\"\",\"username\":\"\"},{\"Item_Code\":\"154\",\"Item_Name\":\"Fabric\","
            + "\"ItmsGrpCod\":\"154\",\"In_Stock\":\"\",\"Fc_Balance\":null,\"LC_Balance\":null,\"Type\":\"Dyed\","
            + "\"textUserName\":\"\",\"user_Id\":\"\",\"username\":\"\"}]";

    /** Points the SAP addresses at a server that answers every request with ROWS, until closed. */
    private static AutoCloseable sapReplies() throws Exception {
        // Every path gets the same body, so all three screens show the same rows whatever they ask
        // for.
        HttpServer server = StandIn.serve(ROWS);
        String local = CONSTANTS.domainLocalSAP;
        String pub = CONSTANTS.domainPublicSAP;
        // Both SAP addresses point at this server, so the rows arrive whichever route the network
        // rule picks. Port 0 at creation lets the system choose a free port, read back here.
        CONSTANTS.domainLocalSAP = CONSTANTS.domainPublicSAP = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return () -> {
            CONSTANTS.domainLocalSAP = local;
            CONSTANTS.domainPublicSAP = pub;
            server.stop(0);
        };
    }

    /** The stock report, an inventory list and a specification-wise list, each showing ROWS. */
    private static ListView[] threeLists() throws Exception {
        // The two detail screens are built with empty intents, which is enough because the server
        // ignores the request.
        ListView[] lists = {list(stockReport()),
                list(Robolectric.buildActivity(FabricReport.class, new Intent()).setup().get()),
                list(Robolectric.buildActivity(FabricDetailsReport.class, new Intent()).setup().get())};
        // stockReport() has already waited for the first list; this waits for the other two.
        StandIn.until(() -> lists[1].getAdapter() != null && lists[2].getAdapter() != null);
        return lists;
    }

    @Test
    public void aBlankStockOrNullBalanceShowsBlankInEachListAlsoInARecycledRow() throws Exception {
        try (AutoCloseable sap = sapReplies()) {
            ListView[] lists = threeLists();
            // Row 0 shows stock 245; it is then reused as the view for row 1.
            View recycled = row(lists[0], 0);
            assertEquals("245", text(recycled, R.id.idtvQty));
            // Passing row 0 as the view to reuse, so stale values would show if the adapter left a
            // field unset.
            lists[0].getAdapter().getView(1, recycled, lists[0]);
            assertEquals("Fabric", text(recycled, R.id.idtvItemName));
            for (int id : new int[] {R.id.idtvQty, R.id.idtvCostInUSD, R.id.idtvCostInPKR}) {
                // An empty In_Stock string and null balances each show as an empty text.
                assertEquals("", text(recycled, id));
            }
            for (int i = 1; i < 3; i++) {
                // The same reuse check for the inventory list and the specification-wise list.
                View row = lists[i].getAdapter().getView(1, row(lists[i], 0), lists[i]);
                for (int id : new int[] {R.id.idtvIn_Stock, R.id.idtvFcBalance, R.id.idtvLC_Balance}) {
                    assertEquals("", text(row, id));
                }
            }
        }
    }

    /**
     * Runs with the device locale set to Urdu (Pakistan), yet the figures are expected with an
     * ASCII minus and comma grouping.
     */
    @Test
    @Config(qualifiers = "ur-rPK")
    public void negativeBalancesShowWithTheirMinusOnAPhoneSetToUrdu() throws Exception {
        try (AutoCloseable sap = sapReplies()) {
            ListView[] lists = threeLists();
            // -1234.6 rounds to -1235, shown as -1,235; -345678.4 rounds to -345,678.
            assertEquals("-1,235", text(row(lists[0], 0), R.id.idtvCostInUSD));
            assertEquals("-345,678", text(row(lists[0], 0), R.id.idtvCostInPKR));
            for (int i = 1; i < 3; i++) {
                assertEquals("-1,235", text(row(lists[i], 0), R.id.idtvFcBalance));
                assertEquals("-345,678", text(row(lists[i], 0), R.id.idtvLC_Balance));
            }
        }
    }
}
