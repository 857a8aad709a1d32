package melvovex.packing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvovex.stitching.WOBatchModel;
import testsupport.StandIn;

/**
 * The packing status of a line's bales (stubs/seed/lines.json), as a Packing detail row opens it. Today on
 * L2: bale 002 (WO-1002 B-02, folded yesterday) had insertion, sealing and press (E104, E105, E108, E101);
 * bale 004 (WO-1003 B-02) went through all four stages, folded by E107 Nadia Akram and E108 Zeeshan Raza;
 * bales 003 (WO-1002 B-01) and 005 (WO-1003 B-01) were only inducted, and the reply lists them by their
 * induction rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BaleScannedStatusPackingTest {
    static final String TODAY = LocalDate.now().toString();
    static final String PRESS_CREW = "/Usman Ali/E104/Hina Shah/E105/Zeeshan Raza/E108/Asif Khan/E101";

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    /** As DashboardPackingAdapter starts it for the detail row of the line. */
    static BaleScannedStatusPacking open(String line) {
        StandIn.loggedInAsAdmin();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BaleScannedStatusPacking.class).putExtra("lineCode", line).putExtra("date", TODAY);
        return Robolectric.buildActivity(BaleScannedStatusPacking.class, i).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean done(View v, int id) {
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor() != Color.RED;
    }

    /** Each bale as "bale (n) weight | folding: done/names and codes | press: done, then /its crew when shown". */
    static List<String> bales(BaleScannedStatusPacking a) {
        GridView grid = a.findViewById(R.id.grid_view);
        List<String> out = new ArrayList<>();
        if (grid.getAdapter() == null) {
            return out;
        }
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            View v = grid.getAdapter().getView(p, null, grid);
            String press = v.findViewById(R.id.idllPressMain).getVisibility() != View.VISIBLE ? "" : "/" + String.join("/",
                    text(v, R.id.idtvPressEmpName), text(v, R.id.idtvPressEmpCode), text(v, R.id.idtvPressEmpName2), text(v, R.id.idtvPressEmpCode2),
                    text(v, R.id.idtvPressEmpName3), text(v, R.id.idtvPressEmpCode3), text(v, R.id.idtvPressEmpName4), text(v, R.id.idtvPressEmpCode4));
            out.add(String.join(" | ", text(v, R.id.idtvBaleNumber) + " " + text(v, R.id.idtvBaleCount) + " " + text(v, R.id.idtvBaleWeight),
                    String.join("/", done(v, R.id.idtvFoldingStatus) ? "done" : "not done", text(v, R.id.idtvfoldingName),
                            text(v, R.id.idtvFoldingEmpCode), text(v, R.id.idtvfoldingName2), text(v, R.id.idtvFoldingEmpCode2)),
                    (done(v, R.id.idtvPressStatus) ? "done" : "not done") + press));
        }
        return out;
    }

    static RecyclerView strip(BaleScannedStatusPacking a) {
        RecyclerView strip = a.findViewById(R.id.idListSubCat);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        return strip;
    }

    static List<String> batches(BaleScannedStatusPacking a) {
        RecyclerView strip = strip(a);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < strip.getAdapter().getItemCount(); p++) {
            out.add(text(strip.findViewHolderForAdapterPosition(p).itemView, R.id.idProductname));
        }
        return out;
    }

    @Test
    public void showsPerBatchEachBaleWithFoldingAndPressAndAFullyPackedBaleHasAllFourStagesDone() throws Exception {
        // the reply holds the induction rows of bales 003 and 005: the screen must live through them
        BaleScannedStatusPacking a = open("L2");
        StandIn.until(() -> !bales(a).isEmpty());
        assertEquals("Packing Bale Scanned Status", text(a.getWindow().getDecorView(), R.id.idtvToolBarTitle));
        assertEquals("L2", text(a.getWindow().getDecorView(), R.id.idtvLineCode));
        assertEquals(Arrays.asList("WO-1002 B-02", "WO-1002 B-01", "WO-1003 B-02", "WO-1003 B-01"), batches(a));
        assertEquals(Arrays.asList("002 (1) 0.0kg | not done//// | done" + PRESS_CREW), bales(a));

        strip(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("004 (1) 48.30kg | done/Nadia Akram/E107/Zeeshan Raza/E108 | done" + PRESS_CREW), bales(a));
        // insertion and sealing have no box of their own in the cell; the cell's model carries them
        WOBatchModel packed = (WOBatchModel) ((GridView) a.findViewById(R.id.grid_view)).getAdapter().getItem(0);
        assertEquals("ABCD", packed.getAllStatus());

        // a tap on a batch that is not laid out yet (no adapter position) changes nothing
        RecyclerView strip = strip(a);
        strip.getAdapter().createViewHolder(strip, 0).itemView.performClick();
        assertEquals(Arrays.asList("004 (1) 48.30kg | done/Nadia Akram/E107/Zeeshan Raza/E108 | done" + PRESS_CREW), bales(a));
    }

    @Test
    public void pullToRefreshAsksAgainAndTappingTheHeaderClosesTheScreen() throws Exception {
        BaleScannedStatusPacking a = open("L1");
        StandIn.until(() -> !bales(a).isEmpty());
        String query = "dateForScannedStatusPacking=" + TODAY + "&lineCode=1";
        long before = StandIn.requests().stream().filter(r -> r.contains(query)).count();
        StandIn.pullToRefresh(a.findViewById(R.id.activity_main_swipe_refresh_Stitching));
        StandIn.until(() -> StandIn.requests().stream().filter(r -> r.contains(query)).count() == before + 1);
        StandIn.settle();
        assertEquals(Arrays.asList("WO-1001 B-02", "WO-1001 B-01", "WO-1002 B-01"), batches(a));

        a.findViewById(R.id.toolbarBaleScannedStatus).performClick();
        assertTrue(a.isFinishing());
    }
}
