/*
 * Robolectric tests for the store screen, whose two tabs set target and achieved bales and kg side
 * by side with their variances, by stenter and by WO-batch. Each test opens StoreMainActivity
 * through TwoTabScreen, waits until both tabs are listed and compares rows as " | "-separated
 * column texts. The tests also cover picking a day, including one with no data, turning the phone,
 * a restored screen, null or empty values in a served reply, and closing the screen from its
 * header. StandIn is restarted once for the class, and an admin session is set before each test.
 */
package dashboard.store;

import static dashboard.TwoTabScreen.adapters;
import static dashboard.TwoTabScreen.lastRow;
import static dashboard.TwoTabScreen.rows;
import static dashboard.TwoTabScreen.showsList;
import static dashboard.TwoTabScreen.showsNoData;
import static dashboard.TwoTabScreen.tab;
import static dashboard.TwoTabScreen.text;
import static dashboard.TwoTabScreen.untilListed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

import dashboard.MainActivity;
import dashboard.TwoTabScreen;
import testsupport.StandIn;

/** Store: target and achieved bales and kg with their variances, by stenter and by batch. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    /** Name, bales target / achieved / variance, kg target / achieved / variance, as the row lays them out. */
    private static final int[] COLUMNS = {R.id.idtvStenterName, R.id.idtvNoOfBalesTargets, R.id.idtvNoOfBalesAchived,
            R.id.idtvVarianceBales, R.id.idtvKGsTargets, R.id.idtvKGsAchieved, R.id.idtvVarianceKGs};

    @BeforeClass
    public static void standIn() throws Exception {
        // Restarted only once here; the replies replaced by domainServing are restored when its
        // block closes.
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void todayShowsTargetAchievedAndVariancesByStenterAndByBatchWithTotals() throws Exception {
        // The store screen reuses idtvDateStenterDetails for its date and this package's
        // StenterWiseFragment and WOBFragment for its tabs.
        StoreMainActivity store = TwoTabScreen.open(StoreMainActivity.class);
        Fragment byStenter = tab(store, StenterWiseFragment.class);
        Fragment byBatch = tab(store, WOBFragment.class);
        untilListed(new Fragment[] {byStenter, byBatch});

        assertEquals("Store", text(store, R.id.idtvDptName));
        assertEquals(TwoTabScreen.today(), text(store, R.id.idtvDateStenterDetails));
        assertEquals(List.of("Stenter Wise", "WOB Wise"), TwoTabScreen.tabTitles(store));
        // seed stenter.json, {today}: storeTarget / storeAchieved summed per stenter and per WO-batch;
        // Stenter 3 has nothing today.
        assertEquals(List.of(
                "Stenter 1 | 84 | 83 | 1 | 4,200 | 4,150 | 50",
                "Stenter 2 | 42 | 38 | 4 | 2,100 | 1,900 | 200",
                "Stenter 3 | 0 | 0 | 0 | 0 | 0 | 0",
                "Total | 126 | 121 | 5 | 6,300 | 6,050 | 250"), rows(byStenter, COLUMNS));
        // WO-1001-B-01 and WO-1002-B-01 together make up Stenter 1: 50 + 34 = 84 bales targeted
        // and 49 + 34 = 83 achieved.
        assertEquals(List.of(
                "WO-1001-B-01 | 50 | 49 | 1 | 2,500 | 2,450 | 50",
                "WO-1002-B-01 | 34 | 34 | 0 | 1,700 | 1,700 | 0",
                "WO-1001-B-02 | 42 | 38 | 4 | 2,100 | 1,900 | 200",
                "Total | 126 | 121 | 5 | 6,300 | 6,050 | 250"), rows(byBatch, COLUMNS));
    }

    @Test
    public void pickingADateReloadsBothTabsAndTheDashboardAndAnEmptyDayShowsNoData() throws Exception {
        // Prepares the dashboard date view that the picked day is also written to.
        TwoTabScreen.dashboardBehind();
        StoreMainActivity store = TwoTabScreen.open(StoreMainActivity.class);
        Fragment byStenter = tab(store, StenterWiseFragment.class);
        Fragment byBatch = tab(store, WOBFragment.class);
        untilListed(new Fragment[] {byStenter, byBatch});

        String yesterday = LocalDate.now().minusDays(1).toString();
        TwoTabScreen.pickDate(store, LocalDate.now().minusDays(1));
        // Gets the adapters both tabs held before the pick, so the wait is tied to the reload and
        // not to today's rows still shown.
        untilListed(new Fragment[] {byStenter, byBatch}, adapters(byStenter, byBatch));
        assertEquals(yesterday, text(store, R.id.idtvDateStenterDetails));
        // seed {today-1}: Stenter 3 issued 20 bales / 1,000 kg without a target, so its variance is negative.
        assertEquals(List.of(
                "Stenter 1 | 38 | 38 | 0 | 1,900 | 1,900 | 0",
                "Stenter 2 | 30 | 24 | 6 | 1,500 | 1,200 | 300",
                "Stenter 3 | 0 | 20 | -20 | 0 | 1,000 | -1,000",
                "Total | 68 | 82 | -14 | 3,400 | 4,100 | -700"), rows(byStenter, COLUMNS));
        // Index 2 is the third batch row, the one with issue but no target.
        assertEquals("WO-1003-B-02 | 0 | 20 | -20 | 0 | 1,000 | -1,000", rows(byBatch, COLUMNS).get(2));
        assertEquals("Total | 68 | 82 | -14 | 3,400 | 4,100 | -700", lastRow(byBatch, COLUMNS));
        // The Dashboard behind it shows and loads the same day.
        assertEquals(yesterday, MainActivity.idtvDate.getText().toString());
        // The dashboard's own request for the same day proves it reloads too; the trailing space
        // ends the date in the request line.
        StandIn.until(() -> StandIn.requests().stream()
                .anyMatch(r -> r.contains("androidApiDashboard.php?date=" + yesterday + " ")));

        // Thirty days back has no seeded rows, so both tabs turn to no data.
        TwoTabScreen.pickDate(store, LocalDate.now().minusDays(30));
        StandIn.until(() -> showsNoData(byStenter) && showsNoData(byBatch));
        assertEquals("No data found", TwoTabScreen.noDataText(byStenter));
    }

    /** Turning the phone keeps the screen, so both tabs keep the day's rows. */
    @Test
    public void turningThePhoneKeepsBothTabsRows() throws Exception {
        ActivityController<StoreMainActivity> controller = TwoTabScreen.start(StoreMainActivity.class);
        Fragment[] tabs = TwoTabScreen.listed(controller.get(), StenterWiseFragment.class, WOBFragment.class);
        List<String> byStenter = rows(tabs[0], COLUMNS);
        List<String> byBatch = rows(tabs[1], COLUMNS);

        Configuration shown = controller.get().getResources().getConfiguration();
        // A copy of the shown configuration with orientation and width and height swapped, as a
        // real turn would give.
        Configuration turned = new Configuration(shown);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = shown.screenHeightDp;
        turned.screenHeightDp = shown.screenWidthDp;
        controller.configurationChange(turned);
        // The tabs are looked up again after the change, because the activity may have been
        // rebuilt with new fragments.
        Fragment[] now = {tab(controller.get(), StenterWiseFragment.class), tab(controller.get(), WOBFragment.class)};
        // Each tab may end in a list or in no data, so either state ends the wait and the rows
        // comparison decides.
        StandIn.until(() -> (showsList(now[0]) || showsNoData(now[0])) && (showsList(now[1]) || showsNoData(now[1])));
        assertEquals(byStenter, rows(now[0], COLUMNS));
        assertEquals(byBatch, rows(now[1], COLUMNS));
    }

    /**
     * A screen the system restores rebuilds its tabs through their no-argument
     * constructors; they still load the screen's date. A day picked before the 10th keeps yyyy-MM-dd.
     */
    @Test
    public void aRestoredScreenKeepsItsDateAndAPickedDayHasTwoDigits() throws Exception {
        TwoTabScreen.dashboardBehind();
        ActivityController<StoreMainActivity> controller = TwoTabScreen.start(StoreMainActivity.class);
        TwoTabScreen.listed(controller.get(), StenterWiseFragment.class, WOBFragment.class);
        Fragment[] now = TwoTabScreen.restore(controller, StenterWiseFragment.class, WOBFragment.class);
        // The restored tabs load the screen's date again and give the same Total as on a fresh
        // open.
        assertEquals("Total | 126 | 121 | 5 | 6,300 | 6,050 | 250", lastRow(now[0], COLUMNS));
        assertEquals("Total | 126 | 121 | 5 | 6,300 | 6,050 | 250", lastRow(now[1], COLUMNS));

        // The 5th checks that a single-digit day keeps its leading zero in yyyy-MM-dd.
        LocalDate fifth = LocalDate.now().withDayOfMonth(5);
        TwoTabScreen.pickDate(controller.get(), fifth);
        assertEquals(fifth.toString(), text(controller.get(), R.id.idtvDateStenterDetails));
        assertEquals(fifth.toString(), MainActivity.idtvDate.getText().toString());
    }

    /** A JSON null or empty kg or bale count counts as 0 in both tabs and their totals. */
    @Test
    public void aNullOrEmptyValueCountsAsZeroInBothTabs() throws Exception {
        // Target objects use kg and noOfBales, while achieved objects use KG and noOfRollsOrDrums,
        // so each null or "" here falls on a different field.
        try (AutoCloseable replies = StandIn.domainServing("[{"
                + "\"getStoreTargetStenterWiseArr\": [{\"kg\": null, \"noOfBales\": 50, \"StenterMachineNo\": \"Stenter 1\", \"stenterMachineId\": \"1\"}],"
                + " \"getStoreAchievedStenterWiseArr\": [{\"KG\": 2450, \"noOfRollsOrDrums\": null, \"StenterMachineNo\": \"Stenter 1\", \"stenterMachineId\": \"1\"}],"
                + " \"getStenterList\": [{\"stenterMachineId\": \"1\", \"StenterMachineNo\": \"Stenter 1\"}],"
                + " \"getStoreTargetWOBWiseArr\": [{\"kg\": null, \"noOfBales\": 50, \"WOId\": \"1001\", \"batchId\": \"1\", \"WOCode\": \"WO-1001\", \"batchNo\": \"B-01\"}],"
                + " \"getStoreAchievedWOBWiseArr\": [{\"KG\": \"\", \"noOfRollsOrDrums\": 49, \"WOId\": \"1001\", \"batchId\": \"1\", \"WOCode\": \"WO-1001\", \"batchNo\": \"B-01\"}]}]")) {
            StoreMainActivity store = TwoTabScreen.open(StoreMainActivity.class);
            Fragment byStenter = tab(store, StenterWiseFragment.class);
            Fragment byBatch = tab(store, WOBFragment.class);
            untilListed(new Fragment[] {byStenter, byBatch});
            // By stenter: target kg null counts as 0 against 2,450 achieved, so variance is 0 -
            // 2,450 = -2,450. Achieved bales null counts as 0, so bales variance is 50.
            assertEquals(List.of(
                    "Stenter 1 | 50 | 0 | 50 | 0 | 2,450 | -2,450",
                    "Total | 50 | 0 | 50 | 0 | 2,450 | -2,450"), rows(byStenter, COLUMNS));
            // By batch: an achieved KG of "" counts as 0, giving 0 kg variance, while 50 - 49 = 1
            // bale.
            assertEquals(List.of(
                    "WO-1001-B-01 | 50 | 49 | 1 | 0 | 0 | 0",
                    "Total | 50 | 49 | 1 | 0 | 0 | 0"), rows(byBatch, COLUMNS));
        }
    }

    @Test
    public void tappingTheHeaderClosesTheScreen() {
        StoreMainActivity store = TwoTabScreen.open(StoreMainActivity.class);
        assertFalse(store.isFinishing());
        // The header toolbar takes the tap; finishing the activity is the expected result.
        store.findViewById(R.id.toolbarDetailsStenter).performClick();
        assertTrue(store.isFinishing());
    }
}
