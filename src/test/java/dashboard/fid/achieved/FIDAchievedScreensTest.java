/*
 * Robolectric tests for the FID achieved screen and its two tabs, one by machine and one by batch,
 * checked against the seeded day. Each test opens the activity through TwoTabScreen, takes both
 * tab fragments and waits until they are listed. It then compares every row as its column texts
 * separated by " | ". The machine tab is read as nested rows, each stenter line followed by its
 * machines prefixed with "- ", using STENTER and MACHINE. The batch tab is read as flat rows using
 * BATCH.
 */
package dashboard.fid.achieved;

import static dashboard.TwoTabScreen.nestedRows;
import static dashboard.TwoTabScreen.rows;
import static dashboard.TwoTabScreen.tab;
import static dashboard.TwoTabScreen.text;
import static dashboard.TwoTabScreen.untilListed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import dashboard.TwoTabScreen;
import testsupport.StandIn;

/** FID achieved: per stenter its machines with weight, count and wastes; by batch with a Total row. */
@RunWith(RobolectricTestRunner.class)
public class FIDAchievedScreensTest {
    /**
     * Stenter line columns: name, the idtvMahineID column (1, 2, 3 in the seed) and the summed
     * weight of its machines, e.g. Stenter 1 is 960 + 1,140 = 2,100 KGs.
     */
    private static final int[] STENTER = {R.id.idtvStenterName, R.id.idtvMahineID, R.id.idtvTotalWeight};
    /** Machine, weight, rolls or bundles, then each waste in kg and %. */
    private static final int[] MACHINE = {R.id.idtvMashineName, R.id.idtvTotalWieght, R.id.idtvNoOfRollBundle,
            R.id.idtvBigWaste, R.id.idtvBigWastePercent, R.id.idtvSmallWaste, R.id.idtvSmallWastePercent,
            R.id.idtvBgradeWaste, R.id.idtvBgradeWastePercent};
    /**
     * Batch rows split rolls and bundles into two columns where MACHINE has one. The B-grade waste
     * id here is idtvBGradeWaste, while MACHINE uses idtvBgradeWaste.
     */
    private static final int[] BATCH = {R.id.idtvWOB, R.id.idtvTotalWieght, R.id.idtvRolls, R.id.idtvBundles,
            R.id.idtvBigWaste, R.id.idtvBigWastePercent, R.id.idtvSmallWaste, R.id.idtvSmallWastePercent,
            R.id.idtvBGradeWaste, R.id.idtvBgradeWastePercent};

    @BeforeClass
    public static void standIn() throws Exception {
        // Restarted once for the class, so every test here reads the same shipped seed.
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void todayShowsEachStentersMachinesAndTheBatchesWithWastesAndATotal() throws Exception {
        FIDMainActivityAcheived fid = TwoTabScreen.open(FIDMainActivityAcheived.class);
        Fragment byMachine = tab(fid, FIDMashineWiseFragment.class);
        Fragment byBatch = tab(fid, FIDWOBFragment.class);
        // The assertions read both tabs, so the wait covers both fragments together.
        untilListed(new Fragment[] {byMachine, byBatch});

        assertEquals("FID Achieved", text(fid, R.id.idtvDptName));
        // The header date defaults to the day TwoTabScreen.today() gives when no day was picked.
        assertEquals(TwoTabScreen.today(), text(fid, R.id.idtvDateFIDDetails));
        assertEquals(List.of("Machine Wise", "WOB Wise"), TwoTabScreen.tabTitles(fid));
        // seed stenter.json, fidAchieved {today}: machines 21 and 22 belong to stenter 1, 23 to
        // stenter 2; the % are of weight + all wastes (1000, 1200 and 800 kg).
        List<String> machines = nestedRows(byMachine, STENTER, MACHINE);
        // Each % is one waste over weight plus all three wastes. FID-02 gives 30 / (1,140 + 30 +
        // 15 + 15) = 30 / 1,200 = 2.5%, and 15 / 1,200 = 1.25%.
        assertEquals(List.of(
                "Stenter 1 | 1 | 2,100 KGs",
                "- FID-01 | 960 KGs | 20 | 20 KGs | 2% | 10 KGs | 1% | 10 KGs | 1%",
                "- FID-02 | 1,140 KGs | 24 | 30 KGs | 2.5% | 15 KGs | 1.25% | 15 KGs | 1.25%",
                "Stenter 2 | 2 | 760 KGs",
                "- FID-03 | 760 KGs | 22 | 16 KGs | 2% | 16 KGs | 2% | 8 KGs | 1%",
                "Stenter 3 | 3 | 0 KGs"), machines.subList(0, 6));
        // Stenter 3's machine has no output today and is listed with zeros (its % are 0 / 0).
        assertEquals(7, machines.size());
        // Only the prefix is pinned, because the percentages after it come from a 0 / 0 division
        // and are left unchecked.
        assertTrue(machines.get(6), machines.get(6).startsWith("- FID-04 | 0 KGs | 0 | 0 KGs | "));

        // The Total sums the batches: 960 + 1,140 + 760 = 2,860 KGs, and 44 rolls with 22 bundles.
        // Its % use 2,860 + 66 + 41 + 33 = 3,000, so 66 / 3,000 = 2.2% and 41 / 3,000 shows as
        // 1.367%.
        assertEquals(List.of(
                "WO-1001-B-01 | 960 KGs | 20 | 0 | 20 KGs | 2% | 10 KGs | 1% | 10 KGs | 1%",
                "WO-1002-B-01 | 1,140 KGs | 24 | 0 | 30 KGs | 2.5% | 15 KGs | 1.25% | 15 KGs | 1.25%",
                "WO-1001-B-02 | 760 KGs | 0 | 22 | 16 KGs | 2% | 16 KGs | 2% | 8 KGs | 1%",
                "Total | 2,860 KGs | 44 | 22 | 66 KGs | 2.2% | 41 KGs | 1.367% | 33 KGs | 1.1%"), rows(byBatch, BATCH));
    }

    /** A screen the system restores rebuilds its tabs with their empty constructors; they still load the day. */
    @Test
    public void aRestoredScreenStillShowsTheDaysRows() throws Exception {
        // start hands back the controller rather than the activity, so the same activity can be
        // restored further down.
        ActivityController<FIDMainActivityAcheived> controller = TwoTabScreen.start(FIDMainActivityAcheived.class);
        Fragment[] tabs = TwoTabScreen.listed(controller.get(), FIDMashineWiseFragment.class, FIDWOBFragment.class);
        // Rows read before the restore serve as the expected values, so this test needs no fixed
        // list.
        List<String> machines = nestedRows(tabs[0], STENTER, MACHINE);
        List<String> batches = rows(tabs[1], BATCH);

        // The fragments returned by restore are read afterwards, not the ones held in tabs.
        Fragment[] now = TwoTabScreen.restore(controller, FIDMashineWiseFragment.class, FIDWOBFragment.class);
        assertEquals(machines, nestedRows(now[0], STENTER, MACHINE));
        assertEquals(batches, rows(now[1], BATCH));
    }
}
