package dashboard.cutting.achieved;

import static dashboard.TwoTabScreen.nestedRows;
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

import java.util.List;

import dashboard.TwoTabScreen;
import testsupport.StandIn;

/** Issue 4, Cutting achieved: per FID machine its cutting machines; by batch with a Total row. */
@RunWith(RobolectricTestRunner.class)
public class CuttingScreensTest {
    private static final int[] FID = {R.id.idtvStenterName};
    /** Cutting machine, rolls or bundles and their count, walls, roofs, matched sets. */
    private static final int[] MACHINE = {R.id.idtvMashineName, R.id.idtvRollOrBundle, R.id.idtvNoOfRollBundle,
            R.id.idtvWall, R.id.idtvRoof, R.id.idtvMatchSet};
    private static final int[] BATCH = {R.id.idtvWOB, R.id.idtvTotalRolls, R.id.idtvTotalBundles, R.id.idtvWalls,
            R.id.idtvRoofs, R.id.idtvMatchsett};

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void todayShowsEachFidMachinesCuttingAndTheBatchesWithATotal() throws Exception {
        CuttingMainActivityAcheived cutting = TwoTabScreen.open(CuttingMainActivityAcheived.class);
        Fragment byMachine = tab(cutting, FIDMashineWiseFragment.class);
        Fragment byBatch = tab(cutting, CuttingAchievedWOBFragment.class);
        untilListed(new Fragment[] {byMachine, byBatch});

        assertEquals("Cutting Achieved", text(cutting, R.id.idtvDptName));
        assertEquals(TwoTabScreen.today(), text(cutting, R.id.idtvDateFIDDetails));
        assertEquals(List.of("Machine Wise", "WOB Wise"), TwoTabScreen.tabTitles(cutting));
        // seed stenter.json, cutting {today}: count = wall + roof rolls/bundles, matched = min(wall, roof);
        // the Total's matched sets (min of all walls, all roofs) are the Cutting card's 800.
        assertEquals(List.of(
                "FID-01",
                "- CM-01 | No. of Rolls | 12 | 340 | 320 | 320 Pieces",
                "FID-02",
                "- CM-02 | No. of Rolls | 10 | 300 | 310 | 300 Pieces",
                "FID-03",
                "- CM-03 | No. of Bundles | 8 | 170 | 170 | 170 Pieces",
                "FID-04"), nestedRows(byMachine, FID, MACHINE));
        assertEquals(List.of(
                "WO-1001-B-01 | 12 | 0 | 340 Pieces | 320 Pieces | 320 Pieces",
                "WO-1002-B-01 | 10 | 0 | 300 Pieces | 310 Pieces | 300 Pieces",
                "WO-1001-B-02 | 0 | 8 | 170 Pieces | 170 Pieces | 170 Pieces",
                "Total | 22 | 8 | 810 Pieces | 800 Pieces | 800 Pieces"), rows(byBatch, BATCH));
    }
}
