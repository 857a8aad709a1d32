/*
 * Checks, under Robolectric, the bale status screen for line L2. The test opens the activity with
 * the line code and today's date and reads the batch strip at the top. It renders each grid cell
 * through the grid's adapter and flattens it into one string per bale, so the assertions compare
 * plain text. Clicking a strip item switches the grid to that batch. A second test rewrites a copy
 * of the seed so that one bale has two scans at the same stage, and checks that the duplicate adds
 * no row and leaves the shown operators unchanged.
 */
package melvovex.stitching;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.StandIn;

/**
 * The stitching status of a line's bales (stubs/seed/lines.json), as a Stitching detail row opens it. Today
 * on L2: bale 003 (WO-1002 B-01) inducted by E104 Usman Ali and lock-stitched by E105 Hina Shah, not yet
 * over-locked; bale 004 (WO-1003 B-02) also over-locked by E108 Zeeshan Raza; bale 005 (WO-1003 B-01) only
 * inducted.
 */
@RunWith(RobolectricTestRunner.class)
public class BaleScannedStatusTest {
    /**
     * Sent as the activity's "date" extra. LocalDate.toString gives the ISO year-month-day form,
     * and the value is computed once when the class loads.
     */
    static final String TODAY = LocalDate.now().toString();

    @BeforeClass
    public static void standIn() throws Exception {
        // One restart on the default seed serves the whole class. The second test reseeds with its
        // own copy and restores the default in its finally block.
        StandIn.restart();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean done(View v, int id) {
        // A stage counts as done unless its box background is exactly Color.RED. The cast assumes
        // that background is a ColorDrawable, so any other drawable throws ClassCastException
        // here.
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor() != Color.RED;
    }

    /** A stage box: "done/operator name/operator code/batch", or "not done/..." when the box is red. */
    static String stage(View v, int box, int name, int code, int batch) {
        // Example: a box that is not red, holding Usman Ali, E104 and WO-1002 B-01, gives
        // "done/Usman Ali/E104/WO-1002 B-01". A red box with empty texts gives "not done///".
        return String.join("/", done(v, box) ? "done" : "not done", text(v, name), text(v, code), text(v, batch));
    }

    /** Each bale as "bale (n) weight | induction | lock stitch | over lock". */
    static List<String> bales(BaleScannedStatus a) {
        GridView grid = a.findViewById(R.id.grid_view);
        List<String> out = new ArrayList<>();
        // The grid has no adapter until the activity sets one, so an empty list comes back. The
        // tests poll on that emptiness to know the bales have been shown.
        if (grid.getAdapter() == null) {
            return out;
        }
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            // Passing null as convertView makes the adapter build a fresh cell for each position,
            // so every cell can be read without the grid laying it out.
            View v = grid.getAdapter().getView(p, null, grid);
            // Number, count and weight are joined by spaces, and then the three stages by " | ".
            // Example: "003 (1) 39.10kg | done/... | done/... | not done///".
            out.add(String.join(" | ", text(v, R.id.idtvBaleNumber) + " " + text(v, R.id.idtvBaleCount) + " " + text(v, R.id.idtvBaleWeightStitching),
                    stage(v, R.id.idtvInduction, R.id.idtvIndName, R.id.idtvIndCode, R.id.idtvInductionWO),
                    stage(v, R.id.idtvLockStich, R.id.idtvLSName, R.id.idtvLSCode, R.id.idtvLockStichWO),
                    stage(v, R.id.idtvOverLock, R.id.idtvOLName, R.id.idtvOLCode, R.id.idtvOverLockWO)));
        }
        return out;
    }

    static RecyclerView strip(BaleScannedStatus a) {
        RecyclerView strip = a.findViewById(R.id.idListSubCat);
        // Measuring and laying out the strip at a fixed 1080 by 200 pixels makes the RecyclerView
        // bind its items. Without a layout, findViewHolderForAdapterPosition finds no holder and
        // returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        return strip;
    }

    @Test
    public void showsPerBatchEachBaleWithItsInductionLockStitchAndOverLockStatusAndOperators() throws Exception {
        StandIn.loggedInAsAdmin();
        // as DashboardStichingAdapter starts it for the detail row of line L2
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BaleScannedStatus.class).putExtra("lineCode", "L2").putExtra("date", TODAY);
        // setup() drives the activity through create, start, resume and visible, so its first load
        // has begun before the test polls for bales.
        BaleScannedStatus a = Robolectric.buildActivity(BaleScannedStatus.class, i).setup().get();
        // The grid first shows the first batch of the strip, whose only bale is 003.
        StandIn.until(() -> !bales(a).isEmpty());
        assertEquals("Stitching Bale Scanned Status", text(a.getWindow().getDecorView(), R.id.idtvToolBarTitle));
        assertEquals("L2", text(a.getWindow().getDecorView(), R.id.idtvLineCode));
        RecyclerView strip = strip(a);
        List<String> batches = new ArrayList<>();
        for (int p = 0; p < strip.getAdapter().getItemCount(); p++) {
            batches.add(text(strip.findViewHolderForAdapterPosition(p).itemView, R.id.idProductname));
        }
        // The strip lists three batches in this order, and the bale rows below belong to position
        // 0, WO-1002 B-01.
        assertEquals(Arrays.asList("WO-1002 B-01", "WO-1003 B-02", "WO-1003 B-01"), batches);
        assertEquals(Arrays.asList("003 (1) 39.10kg | done/Usman Ali/E104/WO-1002 B-01 | done/Hina Shah/E105/WO-1002 B-01 | not done///"),
                bales(a));

        // Clicking position 1 replaces the grid's content with batch WO-1003 B-02, whose bale 004
        // has all three stages done.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("004 (1) 48.30kg | done/Usman Ali/E104/WO-1003 B-02 | done/Hina Shah/E105/WO-1003 B-02"
                + " | done/Zeeshan Raza/E108/WO-1003 B-02"), bales(a));
        // The strip is measured and laid out again before position 2 is read, so its view holders
        // reflect the strip after the previous click.
        strip(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("005 (1) 49.50kg | done/Usman Ali/E104/WO-1003 B-01 | not done/// | not done///"), bales(a));
    }

    /** A copy of the seed in which bale 003 of L2 (CB1009) is scanned at Loop Attach a second time today, by E101. */
    static String seedWithTwoLoopAttachScans() throws Exception {
        // Edits a copy named seed-twice, so the shared seed keeps its single scan.
        Path dir = StandIn.seedCopy("seed-twice");
        Path lines = dir.resolve("lines.json");
        // The exact JSON text of the scan to duplicate. The assertion below fails if the seed's
        // spacing or values differ, because otherwise replace would silently change nothing.
        String once = "{\"stage\": \"4\", \"ops\": [\"E105\"], \"on\": \"{today} 09:25:00\"}";
        String seed = new String(Files.readAllBytes(lines), "UTF-8");
        assertEquals(true, seed.contains(once));
        // Inserts a second scan of stage "4" by E101 five minutes later, directly after the first
        // one in the same array.
        Files.write(lines, seed.replace(once, once + ", {\"stage\": \"4\", \"ops\": [\"E101\"], \"on\": \"{today} 09:30:00\"}")
                .getBytes("UTF-8"));
        return dir.toString();
    }

    @Test
    public void aBaleScannedTwiceAtOneStageShowsThatStageOnce() throws Exception {
        // Restarts StandIn on the altered copy. The finally block restarts it on the default seed,
        // so the other test sees the original data.
        StandIn.restart(seedWithTwoLoopAttachScans());
        try {
            StandIn.loggedInAsAdmin();
            Intent i = new Intent(RuntimeEnvironment.getApplication(), BaleScannedStatus.class).putExtra("lineCode", "L2").putExtra("date", TODAY);
            BaleScannedStatus a = Robolectric.buildActivity(BaleScannedStatus.class, i).setup().get();
            StandIn.until(() -> !bales(a).isEmpty());
            // This is the same row as with a single scan: the stage appears once and keeps E105,
            // Hina Shah, not the later scan by E101.
            assertEquals(Arrays.asList("003 (1) 39.10kg | done/Usman Ali/E104/WO-1002 B-01 | done/Hina Shah/E105/WO-1002 B-01 | not done///"),
                    bales(a));
        } finally {
            StandIn.restart();
        }
    }
}
