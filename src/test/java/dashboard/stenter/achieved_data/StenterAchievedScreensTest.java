/*
 * Robolectric tests for the stenter achieved screen, whose two tabs list meters and kg by stenter
 * and by WO-batch, each with a Total row. Each test opens StenterMainActivityAcheived through
 * TwoTabScreen, waits for both tabs and compares rows as " | "-separated column texts. The kg
 * column keeps a decimal part, while meters are shown as whole numbers. StandIn is restarted once
 * for the class, and an admin session is set before each test.
 */
package dashboard.stenter.achieved_data;

import static dashboard.TwoTabScreen.lastRow;
import static dashboard.TwoTabScreen.rows;
import static dashboard.TwoTabScreen.tab;
import static dashboard.TwoTabScreen.text;
import static dashboard.TwoTabScreen.untilListed;
import static org.junit.Assert.assertEquals;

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

/** Stenter achieved: meters and kg by stenter and by batch. */
@RunWith(RobolectricTestRunner.class)
public class StenterAchievedScreensTest {
    /**
     * Name, meters and kg; unlike the target screen there is no bales column.
     */
    private static final int[] COLUMNS = {R.id.idtvStenterName, R.id.idtvMeters, R.id.idtvKGs};

    @BeforeClass
    public static void standIn() throws Exception {
        // Restarted once, so all tests read the shipped seed; domainServing below replaces the
        // replies only inside its block.
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void todayShowsMetersAndKgByStenterAndByBatchWithTotals() throws Exception {
        StenterMainActivityAcheived achieved = TwoTabScreen.open(StenterMainActivityAcheived.class);
        // The fragment classes are this package's own StenterWiseFragment and WOBFragment, not
        // those of the target screen.
        Fragment byStenter = tab(achieved, StenterWiseFragment.class);
        Fragment byBatch = tab(achieved, WOBFragment.class);
        untilListed(new Fragment[] {byStenter, byBatch});

        assertEquals("Stenter Achieved", text(achieved, R.id.idtvDptName));
        assertEquals(TwoTabScreen.today(), text(achieved, R.id.idtvDateStenterDetails));
        assertEquals(List.of("Stenter Wise", "WOB Wise"), TwoTabScreen.tabTitles(achieved));
        // seed stenter.json, stenterAchieved {today}; Stenter 3 has nothing today.
        assertEquals(List.of(
                "Stenter 1 | 19,100 | 3,820.5",
                "Stenter 2 | 9,400 | 1,880",
                "Stenter 3 | 0 | 0",
                "Total | 28,500 | 5,700.5"), rows(byStenter, COLUMNS));
        // By batch, WO-1001-B-01 and WO-1002-B-01 add up to Stenter 1: 11,500 + 7,600 = 19,100
        // meters and 2,300.5 + 1,520 = 3,820.5 kg.
        assertEquals(List.of(
                "WO-1001-B-01 | 11,500 | 2,300.5",
                "WO-1002-B-01 | 7,600 | 1,520",
                "WO-1001-B-02 | 9,400 | 1,880",
                "Total | 28,500 | 5,700.5"), rows(byBatch, COLUMNS));
    }

    /**
     * A screen the system restores rebuilds its tabs through their no-argument
     * constructors; they still load the screen's date. A day picked before the 10th keeps yyyy-MM-dd.
     */
    @Test
    public void aRestoredScreenKeepsItsDateAndAPickedDayHasTwoDigits() throws Exception {
        // Prepares the dashboard date view that the picked day is also written to.
        TwoTabScreen.dashboardBehind();
        ActivityController<StenterMainActivityAcheived> controller = TwoTabScreen.start(StenterMainActivityAcheived.class);
        TwoTabScreen.listed(controller.get(), StenterWiseFragment.class, WOBFragment.class);
        // The restored tabs are rebuilt through their no-argument constructors and must load the
        // screen's date again, giving the same Total.
        Fragment[] now = TwoTabScreen.restore(controller, StenterWiseFragment.class, WOBFragment.class);
        assertEquals("Total | 28,500 | 5,700.5", lastRow(now[0], COLUMNS));
        assertEquals("Total | 28,500 | 5,700.5", lastRow(now[1], COLUMNS));

        // The 5th checks that a single-digit day keeps its leading zero in yyyy-MM-dd.
        LocalDate fifth = LocalDate.now().withDayOfMonth(5);
        TwoTabScreen.pickDate(controller.get(), fifth);
        assertEquals(fifth.toString(), text(controller.get(), R.id.idtvDateStenterDetails));
        assertEquals(fifth.toString(), MainActivity.idtvDate.getText().toString());
    }

    /** A meter with a decimal part is summed with it in both tabs. */
    @Test
    public void aDecimalMeterShowsInBothTabsAndTheirTotals() throws Exception {
        // A single stenter with a single batch, so each tab shows one row plus the Total.
        try (AutoCloseable replies = StandIn.domainServing("{\"arrDptStenterAchievedStenterWise\": ["
                + "{\"stenterMachineId\": \"1\", \"StenterMachineNo\": \"Stenter 1\", \"WOCode\": \"WO-1001\", \"batchNo\": \"B-01\","
                + " \"meter\": 11500.7, \"kg\": 2300.5}],"
                + " \"stenterList\": [{\"stenterMachineId\": \"1\", \"StenterMachineNo\": \"Stenter 1\"}]}")) {
            StenterMainActivityAcheived achieved = TwoTabScreen.open(StenterMainActivityAcheived.class);
            Fragment byStenter = tab(achieved, StenterWiseFragment.class);
            Fragment byBatch = tab(achieved, WOBFragment.class);
            untilListed(new Fragment[] {byStenter, byBatch});
            // 11,500.7 meters shows rounded as 11,501, while kg keeps 2,300.5; the Total repeats
            // the one row.
            assertEquals(List.of("Stenter 1 | 11,501 | 2,300.5", "Total | 11,501 | 2,300.5"), rows(byStenter, COLUMNS));
            assertEquals(List.of("WO-1001-B-01 | 11,501 | 2,300.5", "Total | 11,501 | 2,300.5"), rows(byBatch, COLUMNS));
        }
    }
}
