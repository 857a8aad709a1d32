/*
 * Robolectric tests of MainActivity's drawer menu, its network rule for choosing a route or none,
 * logout, the network settings dialog and the app version check. StandIn is restarted with an
 * admin session before each test and restarted again after it. Most tests launch through start()
 * and read the drawer with menu(), which waits for the adapter. rows() binds every adapter
 * position to a fresh holder so titles can be read and rows clicked. lastMenuRoute() reads the
 * request log kept by StandIn to see which route the latest menu request took. One test swaps the
 * static CONSTANTS.domain for a local HttpServer and restores it in a finally block.
 */
package dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cyvora.CyvoRaReport;
import qms.QMS_Details;
import reports.merchandiser.PurchaseOrderReport;
import testsupport.StandIn;
import usermanagment.Login;
import utiles.CONSTANTS;
import utiles.DownloadApkFile;
import utiles.Utils;

/** The drawer menu from the stand-in, its network rule, logout, the network settings and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Preferences saved through this context are the ones the activity reads when it starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void session() throws Exception {
        StandIn.restart();
        StandIn.loggedInAsAdmin();
    }

    /**
     * Several tests stop StandIn or restart it on an edited seed, so it is restarted once more
     * after each test.
     */
    @After
    public void standIn() throws Exception {
        StandIn.restart();
    }

    private MainActivity start() throws Exception {
        // The build runs inside StandIn.held, and settle() lets the work queued at start run
        // before the test looks at the screen.
        MainActivity main = StandIn.held(() -> Robolectric.buildActivity(MainActivity.class).setup().get());
        StandIn.settle();
        return main;
    }

    private static RecyclerView menu(MainActivity main) throws Exception {
        RecyclerView menu = main.findViewById(R.id.main_nav_menu_recyclerview);
        // The adapter is set only after the menu reply arrives, so the wait ends once it is
        // non-null.
        StandIn.until(() -> menu.getAdapter() != null);
        return menu;
    }

    /** The drawer rows as the adapter binds them: their views, in order. */
    private static List<View> rows(RecyclerView menu) {
        // Every position is bound to a new holder created for its own view type, not taken from
        // the laid-out children. All rows are returned, with each row's click handling taken from
        // the bind.
        RecyclerView.Adapter adapter = menu.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.idtvNavMenuTitle);
        // A row without idtvNavMenuTitle is read from idtvNavMenuSub instead.
        return title != null ? title.getText().toString()
                : ((TextView) row.findViewById(R.id.idtvNavMenuSub)).getText().toString();
    }

    private static List<String> titles(RecyclerView menu) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(menu)) {
            titles.add(title(row));
        }
        return titles;
    }

    /**
     * Scans the whole log and keeps the second space-separated field of the last menu request. A
     * line "GET factory androidApiDashboard.php?user_Id=..." gives "factory". The result is null
     * when no menu request was logged.
     */
    private static String lastMenuRoute() throws Exception {
        String route = null;
        for (String line : StandIn.requests()) {
            if (line.contains("androidApiDashboard.php?user_Id=")) {
                route = line.split(" ")[1];
            }
        }
        return route;
    }

    @Test
    public void theDrawerListsTheUsersModulesAndOpensTheFirst() throws Exception {
        MainActivity main = start();
        RecyclerView menu = menu(main);
        assertEquals(List.of("Dashboard", "Bale Tracking", "Stitching", "Packing", "Stock Report",
                "Purchase Orders", "Quality Reports", "Logout"), titles(menu));
        assertEquals("factory", lastMenuRoute());
        // The first module, Dashboard, is placed in main_content without a tap.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Dashboard);
        assertEquals("App Version v1.5.5", ((TextView) main.findViewById(R.id.idtvAppVersion)).getText().toString());

        // Tapping Stitching inserts its sub row "Stitching Bale Entry" at position 3. Later
        // positions shift by one, so Purchase Orders and Quality Reports are now rows 6 and 7.
        rows(menu).get(2).performClick();
        assertEquals("Stitching Bale Entry", titles(menu).get(3));
        rows(menu).get(3).performClick();
        assertNotNull(StandIn.started(main, solsaro.StitchingBaleEntry.class));
        rows(menu).get(1).performClick();
        Intent tracking = StandIn.started(main, CyvoRaReport.class);
        // Bale Tracking opens the report with an empty Barcode extra.
        assertEquals("", tracking.getStringExtra("Barcode"));
        rows(menu).get(6).performClick();
        assertNotNull(StandIn.started(main, PurchaseOrderReport.class));
        rows(menu).get(7).performClick();
        assertNotNull(StandIn.started(main, QMS_Details.class));
    }

    @Test
    public void theNetworkRuleChoosesTheServerOrNone() throws Exception {
        // With FactoryNet set to "NO", the menu request goes by the public route.
        Utils.savePreferences("FactoryNet", "NO", context);
        menu(start());
        assertEquals("public", lastMenuRoute());

        StandIn.network(false, true);
        menu(start());
        assertEquals("public", lastMenuRoute());

        Utils.savePreferences("globalAccess", "0", context);
        // The log size is taken once, so the two checks below prove that neither start sent any
        // request.
        int before = StandIn.requests().size();
        MainActivity factoryOnly = start();
        assertEquals("Please connect to factory WIFI ", ShadowToast.getTextOfLatestToast());
        // The retry button is shown and both loaders are hidden, so the screen is not left
        // spinning.
        assertEquals(View.VISIBLE, factoryOnly.findViewById(R.id.idbtnMenuNotFound).getVisibility());
        assertEquals(View.GONE, factoryOnly.findViewById(R.id.idPBarLoading).getVisibility());
        assertEquals(View.GONE, factoryOnly.findViewById(R.id.idProgressBarMenu).getVisibility());
        assertEquals(before, StandIn.requests().size());

        StandIn.network(false, false);
        start();
        // With no network, a dialog titled "No Network" is shown instead of a toast.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.idtvWarning);
        assertEquals("No Network", title.getText().toString());
        assertEquals(before, StandIn.requests().size());
    }

    @Test
    public void menuNotFoundIsShownAsAMessage() throws Exception {
        // user_Id 3 is a user for whom StandIn replies "Menu not found".
        Utils.savePreferences("user_Id", "3", context);
        MainActivity main = start();
        StandIn.until(() -> "Menu not found".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is set, so the drawer stays empty while retry and logout are offered.
        assertNull(((RecyclerView) main.findViewById(R.id.main_nav_menu_recyclerview)).getAdapter());
        assertEquals(View.VISIBLE, main.findViewById(R.id.idbtnMenuNotFound).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.idbtnLogout).getVisibility());
        main.findViewById(R.id.idbtnLogout).performClick();
        assertNotNull(StandIn.started(main, Login.class));
        // Logout sets LOGGED to NOTLOGGED as well as starting Login.
        assertEquals("NOTLOGGED", Utils.getPreferences("LOGGED", context));
    }

    @Test
    public void aFailedRequestOffersRetryAndLogoutAndRetryAsksAgain() throws Exception {
        // An empty FactoryNet means no network has been chosen yet.
        Utils.savePreferences("FactoryNet", "", context);
        StandIn.stop();
        MainActivity main = start();
        View retry = main.findViewById(R.id.idbtnMenuNotFound);
        StandIn.until(() -> "Oops. Network error!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.idbtnLogout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.idPBarLoading).getVisibility());
        // A global user on Wi-Fi who has not chosen a network yet is asked to choose one.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings.findViewById(R.id.idrbFactoryNet));
        // Tapping the factory row stores "YES" at once, before any close button is pressed.
        settings.findViewById(R.id.idllFectoryNet).performClick();
        assertEquals("YES", Utils.getPreferences("FactoryNet", context));

        // StandIn is restarted before the retry so that the second request can be answered.
        StandIn.restart();
        retry.performClick();
        assertEquals(List.of("Dashboard", "Bale Tracking", "Stitching", "Packing", "Stock Report",
                "Purchase Orders", "Quality Reports", "Logout"), titles(menu(main)));
        // The retried request follows the stored "YES" and takes the factory route.
        assertEquals("factory", lastMenuRoute());
    }

    @Test
    public void aServerListingNoModulesLeavesLogoutInTheDrawerWithoutLoggingOut() throws Exception {
        // A server of this test's own on 127.0.0.1, whose reply is an empty module list; it holds
        // the reply until the screen's first frame, as the stand-in's held start does.
        CountDownLatch firstFrame = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back through getAddress() to
        // build the domain.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The handler waits on the latch, so the reply cannot arrive before the activity's
                // setup has finished.
                firstFrame.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The length 2 matches the two bytes of "[]".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // CONSTANTS.domain is static, so it is saved here and restored in finally. The server is
        // stopped there too, so the change does not reach later tests.
        String domain = CONSTANTS.domain;
        try {
            CONSTANTS.domain = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            firstFrame.countDown();
            // An empty module list still leaves a Logout row, and the activity stays open with the
            // session still logged in.
            assertEquals(List.of("Logout"), titles(menu(main)));
            assertTrue(!main.isFinishing());
            assertEquals("LOGGED", Utils.getPreferences("LOGGED", context));
        } finally {
            CONSTANTS.domain = domain;
            server.stop(0);
        }
    }

    @Test
    public void logoutFromTheMenuOrTheEmptyMenuGoesBackToLogin() throws Exception {
        MainActivity main = start();
        RecyclerView menu = menu(main);
        // Without the Stitching expansion the rows are 0 to 7, so row 7 is Logout.
        rows(menu).get(7).performClick();
        assertNotNull(StandIn.started(main, Login.class));
        assertTrue(main.isFinishing());
        assertEquals("NOTLOGGED", Utils.getPreferences("LOGGED", context));

        StandIn.stop();
        MainActivity empty = start();
        View logout = empty.findViewById(R.id.idbtnLogout);
        // The logout button appears only after the failed request, so the test waits for it.
        StandIn.until(() -> logout.getVisibility() == View.VISIBLE);
        logout.performClick();
        assertNotNull(StandIn.started(empty, Login.class));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void theSettingsDialogStoresTheNetworkAndTheNextRequestFollowsIt() throws Exception {
        MainActivity main = start();
        menu(main);
        // The settings view is found from the root view of the static date label, where it sits
        // alongside that label.
        TextView settings = MainActivity.idtvDate.getRootView().findViewById(R.id.idtvSettings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the other network stores "NO" at once, and the close button only dismisses the
        // dialog.
        dialog.findViewById(R.id.idllOtherNet).performClick();
        assertEquals("NO", Utils.getPreferences("FactoryNet", context));
        dialog.findViewById(R.id.idtvCloseYes).performClick();
        // The next start follows the stored "NO" and takes the public route.
        menu(start());
        assertEquals("public", lastMenuRoute());

        Utils.savePreferences("globalAccess", "0", context);
        start();
        // When globalAccess is "0", the settings entry is hidden.
        assertEquals(View.GONE, MainActivity.idtvDate.getRootView().findViewById(R.id.idtvSettings).getVisibility());
    }

    /** A seed like the shipped one, whose server names another app version. */
    private static String seedWithVersion(String version) throws Exception {
        // The copy is edited so that only its core.json names the given appVersion. The directory
        // path is returned for restart().
        Path dir = StandIn.seedCopy("seed-update");
        Path core = dir.resolve("core.json");
        Files.write(core, new String(Files.readAllBytes(core), "UTF-8")
                .replace("\"appVersion\": \"1.5.5\"", "\"appVersion\": \"" + version + "\"").getBytes("UTF-8"));
        return dir.toString();
    }

    @Test
    public void anotherServerVersionOffersTheUpdate() throws Exception {
        // 1.6.0 differs from the app's 1.5.5, so after the menu loads the update prompt is shown.
        StandIn.restart(seedWithVersion("1.6.0"));
        MainActivity main = start();
        menu(main);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("New Update", ((TextView) prompt.findViewById(R.id.idtvWarning)).getText().toString());
        prompt.findViewById(R.id.idtvCloseNo).performClick();
        assertTrue(!prompt.isShowing());

        prompt.findViewById(R.id.idtvCloseYes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getData().toString().startsWith("market://details?id="));

        Utils.savePreferences("globalAccess", "0", context);
        Utils.savePreferences("FactoryNet", "", context);
        // With globalAccess "0", FactoryNet empty and network(true, false), the same Yes starts
        // DownloadApkFile instead of the store.
        StandIn.network(true, false);
        MainActivity factory = start();
        menu(factory);
        ShadowDialog.getLatestDialog().findViewById(R.id.idtvCloseYes).performClick();
        Intent download = StandIn.started(factory, DownloadApkFile.class);
        assertNotNull(download);

        // The downloader is started with the captured intent. Once it finishes, its next intent
        // must be a view of an Android package archive.
        DownloadApkFile downloader = Robolectric.buildActivity(DownloadApkFile.class, download).setup().get();
        StandIn.until(downloader::isFinishing);
        Intent install = shadowOf(downloader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is fetched through the factory route, as the request log shows.
        assertTrue(String.join("\n", StandIn.requests()).contains("GET factory TanaProduction.apk"));
    }
}
