/*
 * Drives WarehouseDetailsMainActivity under Robolectric with the intent extras a Warehouse row
 * gives it, then reads its bale grid by binding each adapter position into a fresh view holder and
 * taking the bale number. Every test opens the screen through open, which logs in as admin first,
 * and waits with StandIn.until before asserting on the grid, the header texts or the request
 * strings StandIn records. Dates are changed through the date row's click followed by
 * StandIn.pickDate, and reloads through StandIn.pullToRefresh. A failed load is brought about with
 * StandIn.stop and undone in a finally block, so later tests still get replies.
 */
package dashboard.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cyvora.CyvoRaReport;
import testsupport.StandIn;

/** The warehouse bale grid of a line (stubs/seed/lines.json "warehouse"), as a Warehouse detail row opens it. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseDetailsMainActivityTest {
    /**
     * Evaluated once when the class loads, so every test and every expected request string uses
     * the same day even if the run crosses midnight.
     */
    static final LocalDate TODAY = LocalDate.now();

    @BeforeClass
    public static void standIn() throws Exception {
        // Runs once before any test in this class; the empty-day test calls restart again after it
        // has stopped StandIn.
        StandIn.restart();
    }

    /** As DashboardWareHouseAdapter starts it for a dept "7" row. */
    static WarehouseDetailsMainActivity open(String line, LocalDate day) {
        StandIn.loggedInAsAdmin();
        // The date goes in as ISO yyyy-MM-dd through LocalDate.toString. The line goes in as "L1"
        // or "L2", yet the requests checked below carry only its digits, as in lineID=2.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WarehouseDetailsMainActivity.class)
                .putExtra("dateToQuery", day.toString()).putExtra("lineID", line);
        // setup() takes the activity through create, start and resume, so the first load begins
        // here.
        return Robolectric.buildActivity(WarehouseDetailsMainActivity.class, i).setup().get();
    }

    static List<String> bales(WarehouseDetailsMainActivity a) {
        RecyclerView grid = a.findViewById(R.id.idlvDepartments);
        List<String> out = new ArrayList<>();
        // A hidden grid or one with no adapter yet reads as no bales, so callers can poll until
        // the list is non-empty and an empty day compares equal to an empty list.
        if (grid.getVisibility() != View.VISIBLE || grid.getAdapter() == null) {
            return out;
        }
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            // A fresh holder is created and bound for each position, so every item is read without
            // laying out the RecyclerView. View type 0 is passed for every row.
            RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(h, p);
            out.add(((TextView) h.itemView.findViewById(R.id.idtvBaleNumber)).getText().toString());
        }
        return out;
    }

    static boolean shown(WarehouseDetailsMainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void pickDate(WarehouseDetailsMainActivity a, LocalDate d) throws Exception {
        // Clicking the date row opens the picker that StandIn.pickDate then answers with d.
        a.findViewById(R.id.idllSelectDateDBDetails).performClick();
        StandIn.pickDate(a, d);
    }

    @Test
    public void showsTheBalesOfTheLineAndDayAndATapOpensTrackingForThatBalesBarcode() throws Exception {
        WarehouseDetailsMainActivity a = open("L1", TODAY);
        // Waits for the first load before checking the header, the bales and the hidden no-data
        // text.
        StandIn.until(() -> !bales(a).isEmpty());
        assertEquals("L1", ((TextView) a.findViewById(R.id.idtvLineNumber)).getText().toString());
        assertEquals(TODAY.toString(), ((TextView) a.findViewById(R.id.idtvDateWareHpouseDetails)).getText().toString());
        assertEquals(Arrays.asList("001", "002", "003", "004"), bales(a));
        assertTrue(!shown(a, R.id.idtvNoData));

        RecyclerView grid = a.findViewById(R.id.idlvDepartments);
        // The grid must be measured and laid out before findViewHolderForAdapterPosition returns a
        // holder. Position 2 is bale "003", whose tap must start CyvoRaReport with Barcode
        // "CB1003".
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent tracking = StandIn.started(a, CyvoRaReport.class);
        assertNotNull(tracking);
        assertEquals("CB1003", tracking.getStringExtra("Barcode"));
    }

    @Test
    public void aPickedDateReloadsTheBalesOfThatDay() throws Exception {
        WarehouseDetailsMainActivity a = open("L2", TODAY);
        // Today L2 holds bales 002 and 004; yesterday it holds only 001.
        StandIn.until(() -> bales(a).equals(Arrays.asList("002", "004")));

        LocalDate yesterday = TODAY.minusDays(1);
        pickDate(a, yesterday);
        StandIn.until(() -> bales(a).equals(Arrays.asList("001")));
        String shownDate = yesterday.toString();
        assertEquals(shownDate, ((TextView) a.findViewById(R.id.idtvDateWareHpouseDetails)).getText().toString());
        // The reload request must carry the picked ISO date and lineID=2, the digits of "L2".
        assertTrue(StandIn.requests().stream().anyMatch(r ->
                r.contains("getWarehouseLineWiseDetails=" + shownDate + "&lineID=2")));
    }

    @Test
    public void aClosedScreenNoLongerReloadsAndADayBelowTenIsWrittenWithTwoDigits() throws Exception {
        StandIn.loggedInAsAdmin();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WarehouseDetailsMainActivity.class)
                .putExtra("dateToQuery", TODAY.toString()).putExtra("lineID", "L1");
        // This first screen is taken all the way to destroy. The single-request count below only
        // holds if the destroyed screen sends nothing when the date changes.
        Robolectric.buildActivity(WarehouseDetailsMainActivity.class, i).setup().pause().stop().destroy();
        WarehouseDetailsMainActivity a = open("L2", TODAY);
        StandIn.until(() -> bales(a).size() == 2);

        // Picks day 5 of this month, or day 6 when today is the 5th, so the pick always differs
        // from today. On the 17th, for example, fifth prints as yyyy-MM-05, the zero-padded day
        // below ten that the header must show.
        LocalDate fifth = TODAY.withDayOfMonth(TODAY.getDayOfMonth() == 5 ? 6 : 5);
        pickDate(a, fifth);
        // The trailing "&" only matches the full date followed directly by the next parameter.
        StandIn.until(() -> StandIn.requests().stream().anyMatch(r -> r.contains("getWarehouseLineWiseDetails=" + fifth + "&")));
        StandIn.settle();
        // After StandIn.settle, exactly one request for that date may be recorded: the live
        // screen's own.
        assertEquals(1, StandIn.requests().stream().filter(r -> r.contains("getWarehouseLineWiseDetails=" + fifth)).count());
        assertEquals(fifth.toString(), ((TextView) a.findViewById(R.id.idtvDateWareHpouseDetails)).getText().toString());
    }

    @Test
    public void anEmptyDayShowsTheNoDataTextInsteadOfThePreviousBalesAndAFailedLoadSaysSo() throws Exception {
        WarehouseDetailsMainActivity a = open("L1", TODAY);
        // Today L1 has four bales and yesterday none, so this date pick tests replacing a full
        // grid with an empty one.
        StandIn.until(() -> bales(a).size() == 4);

        pickDate(a, TODAY.minusDays(1));
        StandIn.until(() -> shown(a, R.id.idtvNoData));
        assertEquals("No data to show", ((TextView) a.findViewById(R.id.idtvNoData)).getText().toString());
        // The grid must be empty rather than still showing the four bales from before.
        assertEquals(new ArrayList<String>(), bales(a));

        try {
            // Stopping StandIn makes the refresh fail. The finally block restarts it even when the
            // toast never appears.
            StandIn.stop();
            StandIn.pullToRefresh(a.findViewById(R.id.swipe_refresh_layout));
            StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandIn.restart();
        }
    }

    @Test
    public void pullToRefreshLoadsTheDayAgainAndTappingTheHeaderClosesTheScreen() throws Exception {
        WarehouseDetailsMainActivity a = open("L2", TODAY);
        StandIn.until(() -> bales(a).size() == 2);
        String query = "getWarehouseLineWiseDetails=" + TODAY + "&lineID=2";
        // The first load has already sent this query once, so the refresh is expected to raise the
        // count by exactly one.
        long before = StandIn.requests().stream().filter(r -> r.contains(query)).count();

        StandIn.pullToRefresh(a.findViewById(R.id.swipe_refresh_layout));
        StandIn.until(() -> StandIn.requests().stream().filter(r -> r.contains(query)).count() == before + 1);
        StandIn.settle();
        assertEquals(Arrays.asList("002", "004"), bales(a));

        // Clicking the toolbar header finishes the activity.
        a.findViewById(R.id.toolbarDetailsStenter).performClick();
        assertTrue(a.isFinishing());
    }
}
