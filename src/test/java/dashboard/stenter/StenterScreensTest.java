/*
 * Robolectric tests for the stenter target screen, whose two tabs list bales, meters and kg by
 * stenter and by WO-batch, each with a Total row. Each test opens StenterMainActivity through
 * TwoTabScreen, takes both fragments and waits until they are listed. It then compares rows as " |
 * "-separated column texts. The tests also cover a failed first load followed by pull to refresh,
 * a restored screen, a picked date, and replies served by domainServing with decimal or null
 * values. StandIn is restarted before the class and after every test, because some tests stop it
 * or replace its replies.
 */
package dashboard.stenter;

import static dashboard.TwoTabScreen.lastRow;
import static dashboard.TwoTabScreen.rows;
import static dashboard.TwoTabScreen.showsNoData;
import static dashboard.TwoTabScreen.tab;
import static dashboard.TwoTabScreen.text;
import static dashboard.TwoTabScreen.untilListed;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import dashboard.MainActivity;
import dashboard.TwoTabScreen;
import testsupport.StandIn;

/** Stenter target: bales, meters and kg by stenter and by batch; a failed load and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class StenterScreensTest {
    /**
     * Stenter or batch name, bales, meters and kg, as both tabs lay out their rows.
     */
    private static final int[] COLUMNS = {R.id.idtvStenterName, R.id.idtvNoOfBales, R.id.idtvMeters, R.id.idtvKGs};

    @BeforeClass
    public static void standIn() throws Exception {
        // Restarted once before the first test so the seed is loaded.
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    @After
    public void standInBack() throws Exception {
        // Restarted after each test, because aFailedLoad stops StandIn and only starts it again
        // midway; a failed assertion before that would leave it stopped.
        StandIn.restart();
    }

    @Test
    public void todayShowsBalesMetersAndKgByStenterAndByBatchWithTotals() throws Exception {
        StenterMainActivity stenter = TwoTabScreen.open(StenterMainActivity.class);
        Fragment byStenter = tab(stenter, StenterWiseFragment.class);
        Fragment byBatch = tab(stenter, WOBFragment.class);
        untilListed(new Fragment[] {byStenter, byBatch});

        assertEquals("Stenter Target", text(stenter, R.id.idtvDptName));
        assertEquals(TwoTabScreen.today(), text(stenter, R.id.idtvDateStenterDetails));
        // Tab titles in order: index 0 is the stenter tab, index 1 the batch tab.
        assertEquals(List.of("Stenter Wise", "WOB Wise"), TwoTabScreen.tabTitles(stenter));
        // seed stenter.json, stenterTarget {today}, summed per stenter and per WO-batch.
        assertEquals(List.of(
                "Stenter 1 | 80 | 20,000 | 4,000",
                "Stenter 2 | 40 | 10,000 | 2,000",
                "Stenter 3 | 0 | 0 | 0",
                "Total | 120 | 30,000 | 6,000"), rows(byStenter, COLUMNS));
        // Both tabs total the same day: by batch 48 + 32 + 40 = 120 bales, equal to 80 + 40 + 0 by
        // stenter.
        assertEquals(List.of(
                "WO-1001-B-01 | 48 | 12,000 | 2,400",
                "WO-1002-B-01 | 32 | 8,000 | 1,600",
                "WO-1001-B-02 | 40 | 10,000 | 2,000",
                "Total | 120 | 30,000 | 6,000"), rows(byBatch, COLUMNS));
    }

    @Test
    public void aFailedLoadShowsNoDataAndItsMessageAndPullToRefreshLoadsAgain() throws Exception {
        // Stopped before opening, so the first load of both tabs fails.
        StandIn.stop();
        StenterMainActivity stenter = TwoTabScreen.open(StenterMainActivity.class);
        Fragment byStenter = tab(stenter, StenterWiseFragment.class);
        Fragment byBatch = tab(stenter, WOBFragment.class);
        // Both tabs fail on their own, so the test waits for the no-data state in each.
        StandIn.until(() -> showsNoData(byStenter) && showsNoData(byBatch));
        assertEquals("No data found", TwoTabScreen.noDataText(byStenter));
        assertEquals("Oops. Network error!", ShadowToast.getTextOfLatestToast());

        // Restarted before pulling, so the refresh can succeed.
        StandIn.restart();
        // Each tab is pulled on its own, so each must reload itself.
        TwoTabScreen.pullToRefresh(byStenter);
        TwoTabScreen.pullToRefresh(byBatch);
        untilListed(new Fragment[] {byStenter, byBatch});
        assertEquals("Total | 120 | 30,000 | 6,000", lastRow(byStenter, COLUMNS));
        assertEquals("Total | 120 | 30,000 | 6,000", lastRow(byBatch, COLUMNS));
    }

    /**
     * A screen the system restores rebuilds its tabs through their no-argument
     * constructors; they still load the screen's date. A day picked before the 10th keeps yyyy-MM-dd.
     */
    @Test
    public void aRestoredScreenKeepsItsDateAndAPickedDayHasTwoDigits() throws Exception {
        // Prepares the dashboard date view that the picked day is also written to.
        TwoTabScreen.dashboardBehind();
        ActivityController<StenterMainActivity> controller = TwoTabScreen.start(StenterMainActivity.class);
        TwoTabScreen.listed(controller.get(), StenterWiseFragment.class, WOBFragment.class);
        Fragment[] now = TwoTabScreen.restore(controller, StenterWiseFragment.class, WOBFragment.class);
        // The restored tabs load the screen's date again, giving the same Total as before.
        assertEquals("Total | 120 | 30,000 | 6,000", lastRow(now[0], COLUMNS));
        assertEquals("Total | 120 | 30,000 | 6,000", lastRow(now[1], COLUMNS));

        // The 5th checks that a single-digit day is written as 05 in yyyy-MM-dd.
        LocalDate fifth = LocalDate.now().withDayOfMonth(5);
        TwoTabScreen.pickDate(controller.get(), fifth);
        assertEquals(fifth.toString(), text(controller.get(), R.id.idtvDateStenterDetails));
        // The picked day is also shown as the dashboard's date.
        assertEquals(fifth.toString(), MainActivity.idtvDate.getText().toString());
    }

    /** A meter with a decimal part is summed with it; a JSON null counts as 0. */
    @Test
    public void aDecimalOrNullValueShowsInBothTabsAndTheirTotals() throws Exception {
        // The reply is served only inside this block; StandIn goes back to the seed after it.
        try (AutoCloseable replies = StandIn.domainServing("{\"arrDptStenterTarget\": ["
                + "{\"stenterMachineId\": \"1\", \"StenterMachineNo\": \"Stenter 1\", \"WOCode\": \"WO-1001\", \"batchNo\": \"B-01\","
                + " \"meter\": 12000.6, \"kg\": 2400, \"noOfBales\": 48},"
                + "{\"stenterMachineId\": \"2\", \"StenterMachineNo\": \"Stenter 2\", \"WOCode\": \"WO-1001\", \"batchNo\": \"B-02\","
                + " \"meter\": null, \"kg\": null, \"noOfBales\": null}],"
                + " \"getStenterList\": [{\"stenterMachineId\": \"1\", \"StenterMachineNo\": \"Stenter 1\"},"
                + " {\"stenterMachineId\": \"2\", \"StenterMachineNo\": \"Stenter 2\"}]}")) {
            StenterMainActivity stenter = TwoTabScreen.open(StenterMainActivity.class);
            Fragment byStenter = tab(stenter, StenterWiseFragment.class);
            Fragment byBatch = tab(stenter, WOBFragment.class);
            untilListed(new Fragment[] {byStenter, byBatch});
            // 12,000.6 meters shows rounded as 12,001. Stenter 2's nulls count as 0, and it is
            // still listed because getStenterList names it.
            assertEquals(List.of(
                    "Stenter 1 | 48 | 12,001 | 2,400",
                    "Stenter 2 | 0 | 0 | 0",
                    "Total | 48 | 12,001 | 2,400"), rows(byStenter, COLUMNS));
            // The batch tab gets the same values from the same array, so its Total also shows
            // 12,001.
            assertEquals(List.of(
                    "WO-1001-B-01 | 48 | 12,001 | 2,400",
                    "WO-1001-B-02 | 0 | 0 | 0",
                    "Total | 48 | 12,001 | 2,400"), rows(byBatch, COLUMNS));
        }
    }
}
