/*
 * Robolectric tests for the induction summary screen. They open it the way the dashboard does,
 * with a dateToQuery extra, and wait until its list holds two lines and a Total. rows reads every
 * list position through the adapter and turns each row into the COLUMNS texts, with a hidden text
 * read as "". Some tests answer with their own JSON through StandIn.domainServing, or stop StandIn
 * to force a failure. Others change the saved network preferences to check which request is sent,
 * if any. StandIn is restarted for the class, and each test logs in as admin itself.
 */
package dashboard.induction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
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

import dashboard.MainActivity;
import testsupport.StandIn;
import utiles.Utils;

/**
 * The induction summary per line (stubs/seed/lines.json), as the dashboard's Induction card opens it.
 * Today, L1: issued 003-006 (target 4), inducted 003-005 (3, last at 14:05) and 002 carried forward from
 * yesterday (CF 1, achieved from CF 1); L2: issued 004-006 (3), inducted 004 and 005 (2, last at 13:05),
 * CF 003 inducted today.
 */
@RunWith(RobolectricTestRunner.class)
public class InductionMainActivityTest {
    /**
     * Fixed when the class loads, so all tests and their at() texts share one day.
     */
    static final LocalDate TODAY = LocalDate.now();
    /**
     * Line name, target, achieved, variance, CF target, achieved from CF, CF variance and last
     * scan time, in the order rows() returns them.
     */
    static final int[] COLUMNS = {R.id.idtvLineNumber, R.id.idtvTarget, R.id.idtvInductionAchieved, R.id.idtvVariance,
            R.id.idtvInductionCF, R.id.idtvAchievedCF, R.id.idtvCFVariance, R.id.idtvLastScanTime};

    @BeforeClass
    public static void standIn() throws Exception {
        // Restarted once here; the failure test restarts it again in its finally block, so later
        // tests see it running.
        StandIn.restart();
    }

    /** As DashboardAdapter starts it from the Induction card (dept "8") with the dashboard's date. */
    static InductionMainActivity open(String day) {
        // The extra carries the day as yyyy-MM-dd text, as LocalDate.toString() writes it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InductionMainActivity.class).putExtra("dateToQuery", day);
        // setup() takes the activity through create, start and resume, so it has begun loading
        // once it is returned.
        return Robolectric.buildActivity(InductionMainActivity.class, i).setup().get();
    }

    static View row(InductionMainActivity a, int position) {
        ListView list = a.findViewById(R.id.idrvStenterWiseData);
        // Passing null as the recycled view makes the adapter inflate a fresh row for each call,
        // so rows read earlier are never overwritten.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's columns as shown; the last scan time as "" when it is hidden. */
    static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        for (int id : COLUMNS) {
            TextView t = row.findViewById(id);
            // A hidden last scan time reads as "", which is how the Total row and a line without a
            // scan are matched.
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
        }
        return out;
    }

    static List<List<String>> rows(InductionMainActivity a) {
        ListView list = a.findViewById(R.id.idrvStenterWiseData);
        List<List<String>> out = new ArrayList<>();
        // Before the load ends, or when no data is shown, this returns an empty list instead of
        // failing, so StandIn.until can keep polling on its size.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return out;
        }
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            out.add(texts(row(a, p)));
        }
        return out;
    }

    static String at(LocalDate d, String time) {
        // Builds the expected scan text: day and month padded to two digits, the year unpadded,
        // then the 12-hour time given, e.g. a 14:05 scan is passed as "02:05 PM".
        return String.format("%02d-%02d-%d %s", d.getDayOfMonth(), d.getMonthValue(), d.getYear(), time);
    }

    static boolean noData(InductionMainActivity a) {
        // Both must hold: the no-data text is shown and the list is gone, not only hidden.
        return a.findViewById(R.id.idtvNodata).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.idrvStenterWiseData).getVisibility() == View.GONE;
    }

    @Test
    public void showsPerLineTargetAchievedVarianceCarryForwardAndLastScanWithATotalRow() throws Exception {
        StandIn.loggedInAsAdmin();
        InductionMainActivity a = open(TODAY.toString());
        // Three rows means L1, L2 and the Total.
        StandIn.until(() -> rows(a).size() == 3);
        // Variance is target minus achieved, e.g. L1 is 4 - 3 = 1. The Total sums the lines: 4 + 3
        // = 7 and 3 + 2 = 5, so its variance is 7 - 5 = 2.
        assertEquals(Arrays.asList(
                Arrays.asList("L1", "4", "3", "1", "1", "1", "0", at(TODAY, "02:05 PM")),
                Arrays.asList("L2", "3", "2", "1", "1", "1", "0", at(TODAY, "01:05 PM")),
                Arrays.asList("Total", "7", "5", "2", "2", "2", "0", "")), rows(a));
        View l1 = row(a, 0);
        // A variance of 1 is drawn red, while the CF variance of 0 stays black.
        assertEquals(Color.RED, ((TextView) l1.findViewById(R.id.idtvVariance)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) l1.findViewById(R.id.idtvCFVariance)).getCurrentTextColor());
        assertFalse(noData(a));
    }

    @Test
    public void aPickedDateReloadsTheSummaryAndBecomesTheDashboardDate() throws Exception {
        StandIn.loggedInAsAdmin();
        InductionMainActivity a = open(TODAY.toString());
        StandIn.until(() -> rows(a).size() == 3);
        // Gives the screen a dashboard date view to write to, so the date shared with the
        // dashboard can be checked.
        MainActivity.idtvDate = new TextView(a);

        a.findViewById(R.id.idllSelectDateDBDetails).performClick();
        LocalDate y = TODAY.minusDays(1);
        StandIn.pickDate(a, y);

        // yesterday: L1 issued 001-002 and inducted 001 at 08:05; L2 issued 001-003, inducted 001 and 002 (11:05)
        StandIn.until(() -> rows(a).size() == 3 && rows(a).get(0).get(1).equals("2"));
        assertEquals(Arrays.asList(
                Arrays.asList("L1", "2", "1", "1", "0", "0", "0", at(y, "08:05 AM")),
                Arrays.asList("L2", "3", "2", "1", "0", "0", "0", at(y, "11:05 AM")),
                Arrays.asList("Total", "5", "3", "2", "0", "0", "0", "")), rows(a));
        String shown = y.toString();
        assertEquals(shown, ((TextView) a.findViewById(R.id.idtvDateInductionDetails)).getText().toString());
        assertEquals(shown, MainActivity.idtvDate.getText().toString());
    }

    @Test
    public void aClosedScreenNoLongerReloadsAndADayBelowTenIsWrittenWithTwoDigits() throws Exception {
        StandIn.loggedInAsAdmin();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InductionMainActivity.class).putExtra("dateToQuery", TODAY.toString());
        // A first screen is opened and destroyed before the one under test. The single matching
        // request asserted below shows the closed screen did not reload too.
        Robolectric.buildActivity(InductionMainActivity.class, i).setup().pause().stop().destroy();
        InductionMainActivity a = open(TODAY.toString());
        StandIn.until(() -> rows(a).size() == 3);
        MainActivity.idtvDate = new TextView(a);

        a.findViewById(R.id.idllSelectDateDBDetails).performClick();
        // Uses day 6 when today is the 5th, so the pick always changes the date; every month has
        // both days.
        LocalDate fifth = TODAY.withDayOfMonth(TODAY.getDayOfMonth() == 5 ? 6 : 5);
        StandIn.pickDate(a, fifth);
        // The trailing space ends the date in the request line, so only this exact day matches.
        String query = "getInductionTargetAndAchieved=" + fifth + " ";
        StandIn.until(() -> StandIn.requests().stream().anyMatch(r -> r.contains(query)));
        // Lets any late request arrive before counting, so a second reload would be seen.
        StandIn.settle();
        assertEquals(1, StandIn.requests().stream().filter(r -> r.contains(query)).count());
        // Day 5 shows as 05 in the yyyy-MM-dd text.
        assertEquals(fifth.toString(), ((TextView) a.findViewById(R.id.idtvDateInductionDetails)).getText().toString());
    }

    @Test
    public void aLastScanTimeWithoutSecondsOrWithoutAnyStillShowsTheLines() throws Exception {
        StandIn.loggedInAsAdmin();
        // A server of this test's own on 127.0.0.1: L1's last scan is given without seconds, L2 has none.
        String reply = "[{\"inductionTargetArr\": [{\"lineId\": \"1\", \"lineCode\": \"L1\", \"TargetMatchSet\": 4},"
                + " {\"lineId\": \"2\", \"lineCode\": \"L2\", \"TargetMatchSet\": 3}], \"AcheivedMatchSetArr\": ["
                + "{\"lineId\": \"1\", \"lineCode\": \"L1\", \"matchSet\": 3, \"lastScanTime\": {\"date\": \"" + TODAY + " 14:05\"}},"
                + " {\"lineId\": \"2\", \"lineCode\": \"L2\", \"matchSet\": 2, \"lastScanTime\": null}],"
                + " \"Total_CF_TargetArr\": [], \"Total_CF_AchievedArr\": [], \"AchievedFromCFArr\": []}]";
        // The reply is served only inside this block; closing it restores the seeded answers.
        try (AutoCloseable replies = StandIn.domainServing(reply)) {
            InductionMainActivity a = open(TODAY.toString());
            StandIn.until(() -> rows(a).size() == 3);
            // "14:05" without seconds still shows as 02:05 PM. The null scan shows "", and the
            // empty CF arrays give 0 in all three CF columns.
            assertEquals(Arrays.asList(
                    Arrays.asList("L1", "4", "3", "1", "0", "0", "0", at(TODAY, "02:05 PM")),
                    Arrays.asList("L2", "3", "2", "1", "0", "0", "0", ""),
                    Arrays.asList("Total", "7", "5", "2", "0", "0", "0", "")), rows(a));
        }
    }

    @Test
    public void anEmptyDayOrAFailedRequestShowsTheNoDataTextAndTheFailureIsNamed() throws Exception {
        StandIn.loggedInAsAdmin();
        // A day with no seeded data gives the "No data to show" state without any failure.
        InductionMainActivity a = open("2001-01-01");
        StandIn.until(() -> noData(a));
        assertEquals("No data to show", ((TextView) a.findViewById(R.id.idtvNodata)).getText().toString());

        InductionMainActivity b = open(TODAY.toString());
        StandIn.until(() -> rows(b).size() == 3);
        try {
            StandIn.stop();
            StandIn.pullToRefresh(b.findViewById(R.id.activity_main_swipe_details));
            StandIn.until(() -> noData(b));
            // After a failed request the list is gone and a toast names the network error.
            assertEquals("Oops. Network error!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarted in finally so a failed assertion cannot leave the requests stopped for
            // later tests.
            StandIn.restart();
        }
    }

    @Test
    public void theServerFollowsTheNetworkAndAccessAndWithoutOneNothingIsAsked() throws Exception {
        StandIn.loggedInAsAdmin();
        // With FactoryNet set to "NO", the request must go to the path starting "GET public".
        Utils.savePreferences("FactoryNet", "NO", RuntimeEnvironment.getApplication());
        InductionMainActivity a = open(TODAY.toString());
        StandIn.until(() -> rows(a).size() == 3);
        assertTrue(StandIn.requests().stream().anyMatch(r ->
                r.startsWith("GET public androidApiDashboard.php?getInductionTargetAndAchieved=" + TODAY)));

        Utils.savePreferences("globalAccess", "0", RuntimeEnvironment.getApplication());
        StandIn.network(false, true);
        // Counted before b and c are opened; the count must not grow, because neither screen may
        // ask.
        int asked = StandIn.requests().size();
        InductionMainActivity b = open(TODAY.toString());
        // With globalAccess "0" and the network set to (false, true), the screen asks for the
        // factory WIFI instead of loading.
        assertEquals("Please connect to factory WIFI ", ShadowToast.getTextOfLatestToast());
        StandIn.network(false, false);
        InductionMainActivity c = open(TODAY.toString());
        // With (false, false) it asks for a working internet connection instead.
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
        StandIn.settle();
        assertEquals(asked, StandIn.requests().size());
        // Neither screen that could not ask shows its list.
        assertEquals(View.GONE, b.findViewById(R.id.idrvStenterWiseData).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.idrvStenterWiseData).getVisibility());
    }
}
