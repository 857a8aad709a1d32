package dashboard.stenter.achieved_data;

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

/** Issue 4, Stenter achieved: meters and kg by stenter and by batch. */
@RunWith(RobolectricTestRunner.class)
public class StenterAchievedScreensTest {
    private static final int[] COLUMNS = {R.id.idtvStenterName, R.id.idtvMeters, R.id.idtvKGs};

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void todayShowsMetersAndKgByStenterAndByBatchWithTotals() throws Exception {
        StenterMainActivityAcheived achieved = TwoTabScreen.open(StenterMainActivityAcheived.class);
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
        assertEquals(List.of(
                "WO-1001-B-01 | 11,500 | 2,300.5",
                "WO-1002-B-01 | 7,600 | 1,520",
                "WO-1001-B-02 | 9,400 | 1,880",
                "Total | 28,500 | 5,700.5"), rows(byBatch, COLUMNS));
    }
}
