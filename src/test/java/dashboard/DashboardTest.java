/*
 * Robolectric tests of the Dashboard fragment inside MainActivity, each driven through StandIn and
 * the DashboardScreens helpers. Before every test, StandIn is restarted and an admin session is
 * set. open() then builds the activity and waits for the eight cards. The tests check card texts,
 * the static date and last-synced labels on MainActivity, the request log kept by StandIn, toasts,
 * and the intents the cards start. MainActivity's labels are static, so a test clears a label
 * before waiting on its next value. One test edits a copy of the seed and restarts StandIn on it
 * before opening the screen.
 */
package dashboard;

import static dashboard.DashboardScreens.card;
import static dashboard.DashboardScreens.open;
import static dashboard.DashboardScreens.shownCards;
import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.pickDate;
import static testsupport.StandIn.pullToRefresh;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dashboard.cutting.achieved.CuttingMainActivityAcheived;
import dashboard.fid.achieved.FIDMainActivityAcheived;
import dashboard.fid.target.FIDMainActivityTarget;
import dashboard.induction.InductionMainActivity;
import dashboard.stenter.StenterMainActivity;
import dashboard.stenter.achieved_data.StenterMainActivityAcheived;
import dashboard.store.StoreMainActivity;
import testsupport.StandIn;
import utiles.Utils;

/**
 * The Dashboard fragment in MainActivity: the eight department cards from the stand-in's
 * ?date= reply (stubs/seed/dashboard.json, days {today} and {today-1}).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Evaluated once when the class loads, so every test compares against the same date for the
     * date label and the dateToQuery extra.
     */
    static final LocalDate TODAY = LocalDate.now();

    @Before
    public void standIn() throws Exception {
        // restart runs before loggedInAsAdmin, so each test begins with a fresh StandIn and then
        // the admin session.
        StandIn.restart();
        StandIn.loggedInAsAdmin();
    }

    @Test
    public void afterLoginTheEightCardsShowTodaysFiguresFromTheServer() throws Exception {
        MainActivity main = open();

        // LocalDate.toString gives yyyy-MM-dd, the form the label must show. In the list below,
        // Induction's 2900 of 3600 is 80.6%, shown as 81. Cutting's 610.5+560+345.25 = 1515.75 kg
        // appears as 1516, with no thousands separator.
        assertEquals(TODAY.toString(), MainActivity.idtvDate.getText().toString());
        // Seed {today}: sums of the day's rows, the Totals of the screens the cards open; percentages
        // are issued / target, rounded.
        assertEquals(Arrays.asList(
                // bales 50+34+42, kg 2500+1700+2100; issued 49+34+38 bales (96%), 2450+1700+1900 kg (96%)
                "Store | Target 126 (Bales) 6,300 (KG)  (6.3 Tons) | Issued 121 (Bales)    96% 6,050 (KG)  96%",
                // meters 12000+8000+10000, kg 2400+1600+2000; achieved 11500+7600+9400 m, net weight 5700.5 kg
                "Stenter | Target 30,000 (Mtrs) 6,000 (KG) | Achieved 28,500 (Mtrs)   95% 5,700 (KG)   95%",
                // kg 2000+1500+1750; achieved 960+1140+760
                "FID (Fabric) | Target 5,250 (KG)  | Achieved 2,860 (KG) 54%",
                // match sets 400+350+300+250; cut 320+300+180, 610.5+560+345.25 kg
                "Cutting (Match Set) | Target 1,300 (Pieces)  | Achieved 800 (Pieces)  62% 1516 (KG)",
                // stitching targets 1200+1000+800+600; induction bags x size 600+400+800+600+500
                "Induction | Target 3,600 (Pieces)  | Achieved 2,900 (Pieces) 81%",
                // over-lock scans 800+600+440+300
                "Stitching (Pieces) | Target 3,600 (Pieces)  | Achieved 2,140 (Pieces) 59%",
                // targets 1000+900+700+500; press scans 500+400+280+150
                "Packing (Pieces) | Target 3,100 (Pieces)  | Achieved 1,330 (Pieces) 43%",
                // targets 800+700+600+400; warehouse scans 400+300+200+100
                "Warehouse (Pieces) | Target 2,500 (Pieces)  | Received 1,000 (Pieces) 40%"),
                shownCards(main));
        // While cards are present, the no-data text must stay hidden.
        assertEquals(View.GONE, main.findViewById(R.id.idtvNoData).getVisibility());
    }

    @Test
    public void aSupervisorDoesNotSeeStoreStenterFidAndWarehouse() throws Exception {
        // The flag is saved before open(), so the activity already has it when it first binds the
        // cards.
        Utils.savePreferences("isSuperWiser", "1", RuntimeEnvironment.getApplication());
        MainActivity main = open();

        List<String> shown = shownCards(main);
        // Hidden cards stay in the list, and shownCards drops them by the visibility of
        // card_view1. So eight children remain and only four are visible.
        assertEquals(4, shown.size());
        assertTrue(shown.get(0).startsWith("Cutting (Match Set) |"));
        assertTrue(shown.get(1).startsWith("Induction |"));
        assertTrue(shown.get(2).startsWith("Stitching (Pieces) |"));
        assertTrue(shown.get(3).startsWith("Packing (Pieces) |"));

        // The list reuses the hidden Store card's holder for Cutting, which is shown again.
        RecyclerView list = main.findViewById(R.id.idlvDepartments);
        // One holder of view type 0 is bound first to position 0 (Store, hidden for this user) and
        // then to position 3 (Cutting). Binding a shown department must set card_view1 back to
        // VISIBLE, or a recycled holder would keep the hidden state.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 3);
        assertEquals("Cutting (Match Set)", DashboardScreens.text(holder.itemView, R.id.idtvDepartmentName));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.card_view1).getVisibility());
    }

    @Test
    public void pickingADayAndPullingToRefreshReloadTheCardsForThatDayAndSetTheLastSyncedTime() throws Exception {
        MainActivity main = open();
        LocalDate yesterday = TODAY.minusDays(1);
        // Seed {today-1}: store 38+30 bales of 1900+1500 kg, issued 38+24+20 bales of 1900+1200+1000 kg;
        // cutting 380+320+280 match sets, cut 380+300+250 with 700+555.5+470 kg;
        // warehouse targets 750+650+500, received 500+350+200.
        List<String> yesterdays = Arrays.asList(
                "Store | Target 68 (Bales) 3,400 (KG)  (3.4 Tons) | Issued 82 (Bales)    121% 4,100 (KG)  121%",
                "Cutting (Match Set) | Target 980 (Pieces)  | Achieved 930 (Pieces)  95% 1726 (KG)",
                "Warehouse (Pieces) | Target 1,900 (Pieces)  | Received 1,050 (Pieces) 55%");

        // Cleared first so that assertSyncedNow reads the time written by this reload, not the one
        // from opening.
        MainActivity.idtvLastSyncked.setText("");
        MainActivity.idllSelectDate.performClick();
        // The reload after a pick is asynchronous. The wait below ends once the first card shows
        // yesterday's Store text. Store issued 82 bales against a target of 68, and 82/68 is
        // 120.6%, shown as 121, so the percentage can exceed 100.
        pickDate(main, yesterday);
        StandIn.until(() -> shownCards(main).get(0).equals(yesterdays.get(0)));
        // Positions 0, 3 and 7 are the Store, Cutting and Warehouse cards, the three rows the seed
        // comment describes for that day.
        assertEquals(yesterdays, Arrays.asList(shownCards(main).get(0), shownCards(main).get(3), shownCards(main).get(7)));
        String shownDay = yesterday.toString();
        assertEquals(shownDay, MainActivity.idtvDate.getText().toString());
        assertSyncedNow();

        // The pull reloads the picked day, not today.
        MainActivity.idtvLastSyncked.setText("");
        // The label is cleared again so the wait below ends only when the pull has written a new
        // time.
        pullToRefresh(main.findViewById(R.id.activity_main_swipe_refresh_layout));
        StandIn.until(() -> MainActivity.idtvLastSyncked.getText().length() > 0);
        assertSyncedNow();
        assertEquals(yesterdays.get(0), shownCards(main).get(0));
        List<String> requests = StandIn.requests();
        // The last logged request must carry the picked date followed by a space, so the date is
        // matched as the whole value and not as a prefix of longer text.
        assertTrue(requests.get(requests.size() - 1).contains("androidApiDashboard.php?date=" + shownDay + " "));

        // A day below 10 is written with two digits, as the label and the server read dates.
        LocalDate fifth = TODAY.withDayOfMonth(TODAY.getDayOfMonth() == 5 ? 6 : 5);
        // The fifth becomes the sixth when today is the 5th, so the pick always differs from the
        // date already shown.
        MainActivity.idllSelectDate.performClick();
        pickDate(main, fifth);
        assertEquals(fifth.toString(), MainActivity.idtvDate.getText().toString());
        // The request log is joined into one string because the request for this pick need not be
        // the last line by the time the wait checks it.
        StandIn.until(() -> String.join("\n", StandIn.requests()).contains("androidApiDashboard.php?date=" + fifth + " "));
    }

    @Test
    public void emptyBagCountsAndBaleSizesCountAsNoBagsAndFiftyPiecesPerBag() throws Exception {
        // Today's scans with an empty field: stitching L3 size (11 bags) and L4 bags, packing L3 size
        // (7 bags) and L4 bags, warehouse L3 size (5 bags).
        Path dir = StandIn.seedCopy("seed-empty-bales");
        // The seed is read from a copy returned by seedCopy, and only that copy is rewritten.
        String seed = new String(Files.readAllBytes(dir.resolve("dashboard.json")), "UTF-8");
        for (String scan : new String[]{"\"L3\", \"stage\": \"overLock\", \"noOfBags\": 11, \"baleSize\": 40",
                "\"L3\", \"stage\": \"press\", \"noOfBags\": 7, \"baleSize\": 40",
                "\"L3\", \"stage\": \"warehouse\", \"noOfBags\": 5, \"baleSize\": 40"}) {
            // Each replacement is anchored on the {today} date and L3 line code, so only today's
            // rows change. In each, baleSize 40 becomes an empty string.
            seed = seed.replace("{today}\", \"lineCode\": " + scan, "{today}\", \"lineCode\": " + scan.replace("40", "\"\""));
        }
        // The L4 bag counts 6 (overLock) and 3 (press) become empty strings.
        seed = seed.replace("\"L4\", \"stage\": \"overLock\", \"noOfBags\": 6,", "\"L4\", \"stage\": \"overLock\", \"noOfBags\": \"\",")
                .replace("\"L4\", \"stage\": \"press\", \"noOfBags\": 3,", "\"L4\", \"stage\": \"press\", \"noOfBags\": \"\",");
        Files.write(dir.resolve("dashboard.json"), seed.getBytes("UTF-8"));
        // Restarting on the edited directory makes the next reply come from the changed seed.
        StandIn.restart(dir.toString());

        // Stitching was 2140, with 11x40 = 440 from L3 and 300 from L4. With the edits it is 2140
        // - 440 + 550 - 300 = 1950, and 1950 of 3600 is 54.2%, shown as 54. The last three cards
        // are positions 5 to 7.
        List<String> shown = shownCards(open());
        // stitching 800+600+11x50+0 of 3600, packing 500+400+7x50+0 of 3100, warehouse 400+300+5x50+100 of 2500
        assertEquals(Arrays.asList(
                "Stitching (Pieces) | Target 3,600 (Pieces)  | Achieved 1,950 (Pieces) 54%",
                "Packing (Pieces) | Target 3,100 (Pieces)  | Achieved 1,250 (Pieces) 40%",
                "Warehouse (Pieces) | Target 2,500 (Pieces)  | Received 1,050 (Pieces) 42%"), shown.subList(5, 8));
    }

    @Test
    public void theOtherHalvesOfTheCardsOpenTheDepartmentScreensForTheDay() throws Exception {
        MainActivity main = open();
        // Each row is a card name, the half to tap, and the activity it must start. Cutting is
        // checked only through its issued half.
        Object[][] taps = {
                {"Store", R.id.idllTargets, StoreMainActivity.class},
                {"Store", R.id.idllIssued, StoreMainActivity.class},
                {"Stenter", R.id.idllTargets, StenterMainActivity.class},
                {"Stenter", R.id.idllIssued, StenterMainActivityAcheived.class},
                {"FID (Fabric)", R.id.idllTargets, FIDMainActivityTarget.class},
                {"FID (Fabric)", R.id.idllIssued, FIDMainActivityAcheived.class},
                {"Cutting (Match Set)", R.id.idllIssued, CuttingMainActivityAcheived.class},
                {"Induction", R.id.idllTargets, InductionMainActivity.class},
                {"Induction", R.id.idllIssued, InductionMainActivity.class}};
        for (Object[] tap : taps) {
            // card() finds the card by its name label, so a renamed department fails here with an
            // AssertionError.
            card(main, (String) tap[0]).findViewById((Integer) tap[1]).performClick();
            // The result is checked against null below, and the message names the card and the
            // expected class.
            Intent started = StandIn.started(main, (Class<?>) tap[2]);
            assertNotNull(tap[0] + " -> " + tap[2], started);
            // Each department screen receives today's date in the ISO form.
            assertEquals(TODAY.toString(), started.getStringExtra("dateToQuery"));
        }
    }

    @Test
    public void failuresShowTheirMessageAndTheNoDataText() throws Exception {
        MainActivity main = open();
        SwipeRefreshLayout swipe = main.findViewById(R.id.activity_main_swipe_refresh_layout);
        View noData = main.findViewById(R.id.idtvNoData);

        // The server does not answer: the reason is toasted.
        StandIn.stop();
        // With StandIn stopped, the request fails asynchronously, so the wait polls until the
        // toast appears.
        pullToRefresh(swipe);
        StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));

        // No network at all: no request, the no-data text instead of the cards.
        StandIn.network(false, false);
        // Without a network, no request is made and the toast is shown at once, so it is asserted
        // without waiting.
        pullToRefresh(swipe);
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No data found", ((android.widget.TextView) noData).getText().toString());
        // The department list is hidden while the no-data text shows.
        assertEquals(View.GONE, main.findViewById(R.id.idlvDepartments).getVisibility());

        // Mobile data without global access: the factory Wi-Fi is required.
        Utils.savePreferences("globalAccess", "0", main);
        StandIn.network(false, true);
        // Saving globalAccess as "0" and then calling network(false, true) makes this pull toast
        // the factory Wi-Fi message. The no-data text stays visible.
        pullToRefresh(swipe);
        assertEquals("Please connect to factory WIFI ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    /**
     * The label uses 12-hour "hh.mm aa" in English, such as "03.59 PM". The current minute or the
     * one before is accepted, so a label written at 03.59 and checked at 04.00 still passes. The
     * label text is the failure message.
     */
    private static void assertSyncedNow() {
        SimpleDateFormat format = new SimpleDateFormat("hh.mm aa", Locale.ENGLISH);
        String shown = MainActivity.idtvLastSyncked.getText().toString();
        long now = System.currentTimeMillis();
        assertTrue(shown, shown.equals(format.format(new Date(now))) || shown.equals(format.format(new Date(now - 60_000))));
    }
}
