package dashboard.cutting.achieved;

import static dashboard.TwoTabScreen.lastRow;
import static dashboard.TwoTabScreen.nestedRows;
import static dashboard.TwoTabScreen.rows;
import static dashboard.TwoTabScreen.tab;
import static dashboard.TwoTabScreen.text;
import static dashboard.TwoTabScreen.untilListed;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dashboard.TwoTabScreen;
import testsupport.StandIn;
import utiles.AppController;

/** Cutting achieved: per FID machine its cutting machines; by batch with a Total row. */
@RunWith(RobolectricTestRunner.class)
public class CuttingScreensTest {
    /**
     * A single id per FID row, so nestedRows prints each FID row as its name alone, followed by
     * its cutting machines as lines starting with "- ".
     */
    private static final int[] FID = {R.id.idtvStenterName};
    /** Cutting machine, rolls or bundles and their count, walls, roofs, matched sets. */
    private static final int[] MACHINE = {R.id.idtvMashineName, R.id.idtvRollOrBundle, R.id.idtvNoOfRollBundle,
            R.id.idtvWall, R.id.idtvRoof, R.id.idtvMatchSet};
    /**
     * The batch columns in reading order; the last row read with these ids is the Total.
     */
    private static final int[] BATCH = {R.id.idtvWOB, R.id.idtvTotalRolls, R.id.idtvTotalBundles, R.id.idtvWalls,
            R.id.idtvRoofs, R.id.idtvMatchsett};

    /**
     * Runs once per class rather than per test, which is why a test that swaps the seed must put
     * the shipped seed back itself.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    @Before
    public void session() {
        // Stored before each test, so every screen is opened with an admin session in place.
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void todayShowsEachFidMachinesCuttingAndTheBatchesWithATotal() throws Exception {
        CuttingMainActivityAcheived cutting = TwoTabScreen.open(CuttingMainActivityAcheived.class);
        Fragment byMachine = tab(cutting, FIDMashineWiseFragment.class);
        Fragment byBatch = tab(cutting, CuttingAchievedWOBFragment.class);
        // Rows are read only after both tabs show their lists, with the no-data text and the
        // progress bar hidden.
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
        // Total traced from the rows: rolls 12+10=22, bundles 8, walls 340+300+170=810, roofs
        // 320+310+170=800, matched sets min(810, 800)=800.
        assertEquals(List.of(
                "WO-1001-B-01 | 12 | 0 | 340 Pieces | 320 Pieces | 320 Pieces",
                "WO-1002-B-01 | 10 | 0 | 300 Pieces | 310 Pieces | 300 Pieces",
                "WO-1001-B-02 | 0 | 8 | 170 Pieces | 170 Pieces | 170 Pieces",
                "Total | 22 | 8 | 810 Pieces | 800 Pieces | 800 Pieces"), rows(byBatch, BATCH));
    }

    /** A screen the system restores rebuilds its tabs with their empty constructors; they still load the day. */
    @Test
    public void aRestoredScreenStillShowsTheDaysRows() throws Exception {
        // The controller is kept so that restore can recreate this same activity.
        ActivityController<CuttingMainActivityAcheived> controller = TwoTabScreen.start(CuttingMainActivityAcheived.class);
        Fragment[] tabs = TwoTabScreen.listed(controller.get(), FIDMashineWiseFragment.class, CuttingAchievedWOBFragment.class);
        List<String> machines = nestedRows(tabs[0], FID, MACHINE);
        List<String> batches = rows(tabs[1], BATCH);

        // Also asserts that no request since the start carried the date "=null".
        Fragment[] now = TwoTabScreen.restore(controller, FIDMashineWiseFragment.class, CuttingAchievedWOBFragment.class);
        assertEquals(machines, nestedRows(now[0], FID, MACHINE));
        assertEquals(batches, rows(now[1], BATCH));
    }

    /** Walls and roofs with a fraction are listed per machine, and the Total adds them up in full. */
    @Test
    public void fractionalWallsAndRoofsAreListedAndAddedUp() throws Exception {
        // Pairs of old and new text in stenter.json: CM-01 gets walls 340.5 and roofs 320.5, CM-02
        // gets 300.5 and 310.5.
        StandIn.restart(seedWith("\"wall\": 340, \"roof\": 320", "\"wall\": 340.5, \"roof\": 320.5",
                "\"wall\": 300, \"roof\": 310", "\"wall\": 300.5, \"roof\": 310.5"));
        try {
            CuttingMainActivityAcheived cutting = TwoTabScreen.open(CuttingMainActivityAcheived.class);
            Fragment byMachine = tab(cutting, FIDMashineWiseFragment.class);
            Fragment byBatch = tab(cutting, CuttingAchievedWOBFragment.class);
            untilListed(new Fragment[] {byMachine, byBatch});

            assertEquals(List.of(
                    "FID-01",
                    "- CM-01 | No. of Rolls | 12 | 340.5 | 320.5 | 320.5 Pieces",
                    "FID-02",
                    "- CM-02 | No. of Rolls | 10 | 300.5 | 310.5 | 300.5 Pieces"), nestedRows(byMachine, FID, MACHINE).subList(0, 4));
            assertEquals("WO-1001-B-01 | 12 | 0 | 340.5 Pieces | 320.5 Pieces | 320.5 Pieces", rows(byBatch, BATCH).get(0));
            // Walls 340.5+300.5+170=811, roofs 320.5+310.5+170=801, matched sets min(811,
            // 801)=801; the whole sums show without a fraction.
            assertEquals("Total | 22 | 8 | 811 Pieces | 801 Pieces | 801 Pieces", lastRow(byBatch, BATCH));
        } finally {
            StandIn.restart();
        }
    }

    /** A request that fails in an unforeseen way (a plain VolleyError) after the user has left only toasts. */
    @Test
    public void aLateFailureAfterLeavingTheScreenOnlyToasts() throws Exception {
        // Collects every request the app-wide queue finishes, so the batch request can be found
        // after the screen has loaded.
        List<Request<?>> finished = new CopyOnWriteArrayList<>();
        RequestQueue.RequestFinishedListener<Object> listener = finished::add;
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(listener);
        try {
            ActivityController<CuttingMainActivityAcheived> controller = TwoTabScreen.start(CuttingMainActivityAcheived.class);
            TwoTabScreen.listed(controller.get(), FIDMashineWiseFragment.class, CuttingAchievedWOBFragment.class);
            // The activity is destroyed before the error is delivered, so the failure reaches a
            // screen the user has already left.
            controller.pause().stop().destroy();

            // Volley hands an unexpected failure to the request's error listener as a plain VolleyError.
            Request<?> byBatch = finished.stream()
                    .filter(r -> r.getUrl().contains("geCuttingAchievedWOBWiseAutoMenual=")).findFirst().get();
            // Calls the request's error listener directly on the test thread with a plain
            // VolleyError, not one of its subclasses.
            byBatch.deliverError(new VolleyError("late"));
            assertEquals("Something went wrong, please try again, Swipe down to reload", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removed in finally so the listener does not outlive this test on the shared queue.
            queue.removeRequestFinishedListener(listener);
        }
    }

    /** The shipped seed with each pair of texts in stenter.json replaced. */
    private static String seedWith(String... replacements) throws Exception {
        Path dir = StandIn.seedCopy("seed-cutting");
        Path stenter = dir.resolve("stenter.json");
        String text = new String(Files.readAllBytes(stenter), "UTF-8");
        // Steps by two: each text is replaced by the one after it. An odd count makes
        // replacements[i + 1] throw, and a text that is not found leaves the seed unchanged
        // without an error.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(stenter, text.getBytes("UTF-8"));
        // The copied directory is the path that StandIn.restart takes as the seed.
        return dir.toString();
    }
}
