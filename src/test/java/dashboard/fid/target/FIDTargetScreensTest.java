package dashboard.fid.target;

import static dashboard.TwoTabScreen.adapters;
import static dashboard.TwoTabScreen.lastRow;
import static dashboard.TwoTabScreen.rows;
import static dashboard.TwoTabScreen.tab;
import static dashboard.TwoTabScreen.text;
import static dashboard.TwoTabScreen.untilListed;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import dashboard.TwoTabScreen;
import testsupport.StandIn;

/** FID target: per stenter and per batch the weight, rolls (weight / 50) and bundles (weight / 35), with a Total row. */
@RunWith(RobolectricTestRunner.class)
public class FIDTargetScreensTest {
    private static final int[] COLUMNS = {R.id.idtvWOB, R.id.idtvTotalWieght, R.id.idtvRolls, R.id.idtvBundles};
    /** seed stenter.json, fidTarget {today}: stenter 1 has 3,500 kg as rolls, stenter 2 1,750 kg as bundles. */
    private static final List<String> BY_STENTER = List.of(
            "Stenter 1 | 3,500 KGs | 70 | 0",
            "Stenter 2 | 1,750 KGs | 0 | 50",
            "Stenter 3 | 0 KGs | 0 | 0",
            "Total | 5,250 KGs | 70 | 50");

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    @Before
    public void session() {
        StandIn.loggedInAsAdmin();
    }

    /** A screen the system restores rebuilds its tabs with their empty constructors; they still load the day. */
    @Test
    public void aRestoredScreenStillShowsTheDaysRows() throws Exception {
        ActivityController<FIDMainActivityTarget> controller = TwoTabScreen.start(FIDMainActivityTarget.class);
        Fragment[] tabs = TwoTabScreen.listed(controller.get(), FIDTargetMashineWiseFragment.class, FIDTargetWOBFragment.class);
        assertEquals(BY_STENTER, rows(tabs[0], COLUMNS));
        List<String> batches = rows(tabs[1], COLUMNS);

        Fragment[] now = TwoTabScreen.restore(controller, FIDTargetMashineWiseFragment.class, FIDTargetWOBFragment.class);
        assertEquals(BY_STENTER, rows(now[0], COLUMNS));
        assertEquals(batches, rows(now[1], COLUMNS));
    }

    /**
     * A phone set to Arabic, whose own digits String.format would write, shows the same rows,
     * and a picked day is written and asked for in ASCII digits.
     */
    @Test
    @Config(qualifiers = "ar")
    public void aPhoneInArabicShowsTheRollsAndBundles() throws Exception {
        TwoTabScreen.dashboardBehind();
        FIDMainActivityTarget fid = TwoTabScreen.open(FIDMainActivityTarget.class);
        Fragment byStenter = tab(fid, FIDTargetMashineWiseFragment.class);
        untilListed(new Fragment[] {byStenter});
        assertEquals(BY_STENTER, rows(byStenter, COLUMNS));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        ListAdapter[] before = adapters(byStenter);
        TwoTabScreen.pickDate(fid, yesterday);
        assertEquals(yesterday.toString(), text(fid, R.id.idtvDateFIDDetails));
        untilListed(new Fragment[] {byStenter}, before);
        assertEquals("Total | 4,200 KGs | 56 | 40", lastRow(byStenter, COLUMNS));
    }

    /** A stenter with targets both as rolls and as bundles shows their sum on its row, as in the Total. */
    @Test
    public void aStenterWithRollAndBundleTargetsShowsBoth() throws Exception {
        StandIn.restart(seedWithBundlesOnStenter1());
        try {
            FIDMainActivityTarget fid = TwoTabScreen.open(FIDMainActivityTarget.class);
            Fragment byStenter = tab(fid, FIDTargetMashineWiseFragment.class);
            untilListed(new Fragment[] {byStenter});
            assertEquals(List.of(
                    "Stenter 1 | 4,200 KGs | 70 | 20",
                    "Stenter 2 | 1,750 KGs | 0 | 50",
                    "Stenter 3 | 0 KGs | 0 | 0",
                    "Total | 5,950 KGs | 70 | 70"), rows(byStenter, COLUMNS));
        } finally {
            StandIn.restart();
        }
    }

    /** The shipped seed with 700 kg more for stenter 1 today, as bundles. */
    private static String seedWithBundlesOnStenter1() throws Exception {
        Path dir = StandIn.seedCopy("seed-fid-target");
        Path stenter = dir.resolve("stenter.json");
        Files.write(stenter, new String(Files.readAllBytes(stenter), "UTF-8").replace("\"fidTarget\": [",
                "\"fidTarget\": [\n    {\"date\": \"{today}\", \"stenter\": \"1\", \"WOCode\": \"WO-1003\", \"batchNo\": \"B-01\","
                        + " \"rollOrBundle\": \"2\", \"totalWeight\": 700},").getBytes("UTF-8"));
        return dir.toString();
    }
}
