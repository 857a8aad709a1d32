/*
 * Opens BaleScannedStatusInduction the way the induction summary does: InductionMainActivity is
 * built for today, one column of one summary row is clicked, and the intent that click starts is
 * replayed into the card screen. Cards are read by inflating each GridView position and joining
 * its text fields with pipes. The batch strip is measured and laid out first so its view holders
 * exist for reading and tapping. The tests cover the batch list, the cards of the chosen batch,
 * the red unscanned marking, the All, Not Scanned and Scanned filter and how it carries over to
 * another batch, the carry-forward column, the Total row's empty state, and the adapter's filter
 * on its own.
 */
package melvovex.induction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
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

import dashboard.induction.InductionMainActivity;
import testsupport.StandIn;

/**
 * The induction cards of a line (stubs/seed/lines.json), opened from a line's row of the induction summary.
 * Today on L2: batch WO-1003 B-01 holds card 005 (inducted by E104 Usman Ali at 13:05), batch WO-1003 B-02
 * holds 004 (E104 at 11:05) and 006 (not inducted); carried forward from yesterday is 003 of WO-1002 B-01
 * (E104 at 09:05).
 */
@RunWith(RobolectricTestRunner.class)
public class BaleScannedStatusInductionTest {
    /**
     * Fixed once per class so the summary's dateToQuery and the times built by at() agree.
     */
    static final LocalDate TODAY = LocalDate.now();
    /**
     * Shown in the operator-id field of a card nobody inducted; assertUnscanned matches on it.
     */
    static final String NOT_SCANNED = "This Bag is Not Scanned";

    @BeforeClass
    public static void standIn() throws Exception {
        // Runs once before the first test of this class.
        StandIn.restart();
    }

    /** Opens the summary for today and taps the given column of the row at position, as InductionAdapter starts the screen. */
    static BaleScannedStatusInduction openFromSummary(int position, int column) throws Exception {
        // The admin login must come before the summary screen is built.
        StandIn.loggedInAsAdmin();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InductionMainActivity.class).putExtra("dateToQuery", TODAY.toString());
        InductionMainActivity summary = Robolectric.buildActivity(InductionMainActivity.class, i).setup().get();
        ListView list = summary.findViewById(R.id.idrvStenterWiseData);
        // The summary has three rows. Position 1 opens L2 and position 2 opens Total, as the
        // header assertions in the tests show.
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The row is inflated outside the list and the column's view clicked directly.
        // idtvDetailsInduction opens the day's cards and idtvCFDetails the carried-forward ones.
        list.getAdapter().getView(position, null, list).findViewById(column).performClick();
        // The started intent is captured and handed to a new card activity, so that screen gets
        // exactly the extras the summary set.
        Intent cards = StandIn.started(summary, BaleScannedStatusInduction.class);
        assertNotNull(cards);
        return Robolectric.buildActivity(BaleScannedStatusInduction.class, cards).setup().get();
    }

    /** Each card as "bale|operator id or not-scanned mark|operator name|scan time|weight|batch|count". */
    static List<String> cards(BaleScannedStatusInduction a) {
        GridView grid = a.findViewById(R.id.grid_view);
        List<String> out = new ArrayList<>();
        // A grid with no adapter yet reads as no cards, so callers can poll until the first load
        // fills it.
        if (grid.getAdapter() == null) {
            return out;
        }
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            View v = grid.getAdapter().getView(p, null, grid);
            out.add(String.join("|", text(v, R.id.idtvBaleNumber), text(v, R.id.idtvIndImpID), text(v, R.id.idtvIndName),
                    text(v, R.id.idtvIndDate), text(v, R.id.idtvBaleWeightInduction), text(v, R.id.idtvWOD), text(v, R.id.idtvBaleCount)));
        }
        return out;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView batches(BaleScannedStatusInduction a) {
        RecyclerView strip = a.findViewById(R.id.idListSubCat);
        // The strip gets a fixed 1080 by 200 pixel box, so findViewHolderForAdapterPosition has
        // laid-out holders to return.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        return strip;
    }

    static List<String> batchNames(BaleScannedStatusInduction a) {
        RecyclerView strip = batches(a);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < strip.getAdapter().getItemCount(); p++) {
            // Only positions laid out inside the 1080-pixel strip have a holder here.
            out.add(text(strip.findViewHolderForAdapterPosition(p).itemView, R.id.idProductname));
        }
        return out;
    }

    static void assertUnscanned(String bale, String count, String card) {
        // The card itself is the failure message. Only the leading bale, the not-scanned mark and
        // the trailing count are compared; the middle fields are not.
        assertEquals(card, true, card.startsWith(bale + "|" + NOT_SCANNED + "|") && card.endsWith("|" + count));
    }

    static String at(String time) {
        // Builds the expected scan time. On 7 March 2025, at("01:05 PM") gives "07-03-2025 01:05
        // PM": day and month are padded to two digits, the year is not.
        return String.format("%02d-%02d-%d %s", TODAY.getDayOfMonth(), TODAY.getMonthValue(), TODAY.getYear(), time);
    }

    @Test
    public void showsTheBatchesOfTheLineAndForTheChosenBatchItsScannedAndUnscannedCards() throws Exception {
        BaleScannedStatusInduction a = openFromSummary(1, R.id.idtvDetailsInduction);
        StandIn.until(() -> !cards(a).isEmpty());
        // The header is read from the decor view because it is not looked up on the activity
        // directly.
        assertEquals("L2", text(a.getWindow().getDecorView(), R.id.idtvLineCode));
        assertEquals(Arrays.asList("WO-1003-B-01", "WO-1003-B-02"), batchNames(a));
        // The first batch is chosen on load. Its only card is 005, with weight "49.50 Kgs" and
        // count 1.
        assertEquals(Arrays.asList("005|E104|Usman Ali|" + at("01:05 PM") + "|49.50 Kgs|WO-1003-B-01|1"), cards(a));

        // The grid is checked right after the tap with no wait, so switching batches must fill it
        // without a new load.
        batches(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, cards(a).size());
        assertEquals("004|E104|Usman Ali|" + at("11:05 AM") + "|48.30 Kgs|WO-1003-B-02|1", cards(a).get(0));
        // The count field is the card's 1-based place in the shown grid, so 006 reads 2 here but 1
        // once Not Scanned hides 004.
        assertUnscanned("006", "2", cards(a).get(1));
        View unscanned = ((GridView) a.findViewById(R.id.grid_view)).getAdapter().getView(1, null, a.findViewById(R.id.grid_view));
        // The operator-id field of an unscanned card has a red ColorDrawable background.
        assertEquals(Color.RED, ((ColorDrawable) unscanned.findViewById(R.id.idtvIndImpID).getBackground()).getColor());
    }

    @Test
    public void theFilterShowsAllNotScannedOrScannedCardsOfTheChosenBatch() throws Exception {
        BaleScannedStatusInduction a = openFromSummary(1, R.id.idtvDetailsInduction);
        StandIn.until(() -> !cards(a).isEmpty());
        batches(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        Spinner filter = a.findViewById(R.id.idspFilter);
        // The spinner stays hidden until the filter icon is clicked.
        assertEquals(View.GONE, filter.getVisibility());
        a.findViewById(R.id.idIvFilter).performClick();
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals(Arrays.asList("All", "Not Scanned", "Scanned"), Arrays.asList(
                filter.getItemAtPosition(0).toString(), filter.getItemAtPosition(1).toString(), filter.getItemAtPosition(2).toString()));

        // Selection 1 is Not Scanned and leaves only 006, renumbered to count 1.
        filter.setSelection(1);
        StandIn.until(() -> cards(a).size() == 1);
        assertUnscanned("006", "1", cards(a).get(0));
        filter.setSelection(2);
        // Selection 2 is Scanned and leaves only 004.
        StandIn.until(() -> cards(a).get(0).startsWith("004"));
        assertEquals(Arrays.asList("004|E104|Usman Ali|" + at("11:05 AM") + "|48.30 Kgs|WO-1003-B-02|1"), cards(a));
        // Selection 0 restores both cards in their original order.
        filter.setSelection(0);
        StandIn.until(() -> cards(a).size() == 2);
        assertEquals("004", cards(a).get(0).substring(0, 3));
        assertEquals("006", cards(a).get(1).substring(0, 3));

        // the chosen filter stays when another batch is chosen
        filter.setSelection(1);
        // With Not Scanned still selected, switching to batch B-01, whose only card 005 is
        // scanned, leaves the grid empty.
        StandIn.until(() -> cards(a).size() == 1);
        batches(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(new ArrayList<String>(), cards(a));
    }

    @Test
    public void theCarryForwardDetailsListTheCarriedCardsAndTheTotalRowHasNoCards() throws Exception {
        // The carry-forward column of the L2 row lists only batch WO-1002-B-01 and its card 003.
        BaleScannedStatusInduction cf = openFromSummary(1, R.id.idtvCFDetails);
        StandIn.until(() -> !cards(cf).isEmpty());
        assertEquals(Arrays.asList("WO-1002-B-01"), batchNames(cf));
        assertEquals(Arrays.asList("003|E104|Usman Ali|" + at("09:05 AM") + "|39.10 Kgs|WO-1002-B-01|1"), cards(cf));
        // The no-data text stays hidden while there are cards to show.
        assertEquals(View.GONE, cf.findViewById(R.id.idtvNoDataToShow).getVisibility());

        // The Total row has no batches, so its screen shows the no-data text and the header
        // "Total".
        BaleScannedStatusInduction total = openFromSummary(2, R.id.idtvDetailsInduction);
        StandIn.until(() -> total.findViewById(R.id.idtvNoDataToShow).getVisibility() == View.VISIBLE);
        assertEquals("No data to show", text(total.getWindow().getDecorView(), R.id.idtvNoDataToShow));
        assertEquals("Total", text(total.getWindow().getDecorView(), R.id.idtvLineCode));
        // with no batches a filter can still be picked, and the grid stays empty
        total.findViewById(R.id.idIvFilter).performClick();
        ((Spinner) total.findViewById(R.id.idspFilter)).setSelection(2);
        // Even after StandIn.settle, picking Scanned with no batches must leave the grid empty.
        StandIn.settle();
        assertEquals(new ArrayList<String>(), cards(total));
    }

    /**
     * Builds a card with the given bale, batch and date and fixed operator and weight. The third
     * card below gets an empty date.
     */
    static InductionModel card(String bale, String batch, String date) {
        InductionModel m = new InductionModel();
        m.setBaleNo(bale);
        m.setWOCodeBatch(batch);
        m.setDate(date);
        m.setScanByOperator("E104");
        m.setOperatorName("Usman Ali");
        m.setWeight("48.30");
        return m;
    }

    @Test
    public void filteringTheGridShowsOnlyTheMatchesAndADateInAnotherPatternIsShownAsItCame() throws Exception {
        BaleScannedStatusInduction a = openFromSummary(1, R.id.idtvDetailsInduction);
        // The grid only serves as the parent for getView.
        GridView grid = a.findViewById(R.id.grid_view);
        ArrayList<InductionModel> all = new ArrayList<>(Arrays.asList(card("004", "WO-1003-B-02", "2024-01-05 11:05:00"),
                card("005", "WO-1003-B-01", "05-01-2024"), card("006", "WO-1003-B-02", "")));
        // The adapter gets its own copy, and each filter call starts again from all. Filtering
        // B-02 gives 2 cards, then B-01 gives 1. If it narrowed the current items instead, the
        // second call would give 0.
        BaleStatusAdapterInduction adapter = new BaleStatusAdapterInduction(a, new ArrayList<>(all));
        adapter.filter("WO-1003-B-02", all);
        assertEquals(2, adapter.getCount());
        adapter.filter("WO-1003-B-01", all);
        assertEquals(1, adapter.getCount());
        // "05-01-2024" does not follow the yyyy-MM-dd HH:mm:ss form of the first card and is shown
        // exactly as given.
        assertEquals("05-01-2024", text(adapter.getView(0, null, grid), R.id.idtvIndDate));
        // An empty filter string brings back all three cards.
        adapter.filter("", all);
        assertEquals(3, adapter.getCount());
    }
}
