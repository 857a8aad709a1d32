/*
 * Drives BackgroundService, AlarmReceiver and BackgroundServiceMarkAsRead under Robolectric
 * against StandIn, which records each request as a line of text. Every test builds its service
 * through poller, which keeps the controller so the After method can destroy it. Later polls are
 * forced by calling the service's timerTask directly. The checks read posted notifications from
 * the shadow NotificationManager and count recorded requests by prefix. They cover posting,
 * marking one item as read, reuse of Volley's dispatcher threads, and the toasts shown when the
 * network is unusable.
 */
package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;
import utiles.Utils;

/**
 * Notifications: BackgroundService polls the stand-in by its timer and posts the unread
 * items of stubs/seed/notify.json; "Mark as Read" goes through AlarmReceiver and
 * BackgroundServiceMarkAsRead. The timer's first run comes 2 s after the service is created; later
 * polls (every 100 s) are driven by running the service's own timer task.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The recorded line of an admin poll. The trailing space is part of the prefix, so a query
     * with further parameters after markAsRead=0 is not counted.
     */
    private static final String POLL_ADMIN =
            "POST factory androidApiDashboard.php?userName=admin&roleId=1&deptId=5&markAsRead=0 ";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller a test builds, so After destroys each service even when an assertion
     * has failed.
     */
    private final List<ServiceController<?>> started = new ArrayList<>();

    @Before
    public void freshStandIn() throws Exception {
        StandIn.restart();   // marking as read writes to the stand-in
        StandIn.loggedInAsAdmin();
    }

    @After
    public void stopServices() {
        for (ServiceController<?> c : started) {
            c.destroy();     // cancels the polling timer
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private BackgroundService poller(Intent intent) {
        ServiceController<BackgroundService> c = Robolectric.buildService(BackgroundService.class, intent);
        started.add(c);
        // create() and then startCommand(0, 0) run the service's own onCreate and onStartCommand.
        // Per the class notes, the first timer run follows 2 s later, so callers poll for its
        // notifications instead of asserting at once.
        return c.create().startCommand(0, 0).get();
    }

    private static long count(String line) throws Exception {
        // Counts every recorded request that starts with the given line, so each further poll
        // raises the count by one.
        return StandIn.requests().stream().filter(l -> l.startsWith(line)).count();
    }

    private static String extra(Notification n, String key) {
        CharSequence value = n.extras.getCharSequence(key);
        // A missing extra gives null instead of throwing, so the assertion that follows reports
        // the mismatch.
        return value == null ? null : value.toString();
    }

    @Test
    public void theTimerPollsWithTheStoredSessionAndPostsOneNotificationPerUnreadItem() throws Exception {
        poller(new Intent(app, BackgroundService.class));     // as MainActivity starts it, with no extras
        // first run of the timer, 2 s after creation: admin's items 1 (user), 2 (role 1), 3 (dept 5), 6 (all)
        StandIn.until(() -> notifications().size() == 4);
        // Exactly one poll request is recorded, even though it produced four notifications.
        assertEquals(1, count(POLL_ADMIN));

        String today = LocalDate.now().toString();
        String[][] expected = {
                {"1", "Bale CB1011 waiting", "Bale CB1011 (L2, WO-1003) has been at induction since " + today + " 13:05."},
                {"2", "SAP stock updated", "Stock balances were synchronised from SAP on " + today + " at 07:30."},
                {"3", "Stitching behind target", "Line L1 stitched 1 bale by 10:00, target 4."},
                {"6", "Early closing", "The factory closes at 16:00 on " + LocalDate.now().plusDays(1) + "."},
        };
        for (String[] e : expected) {
            // Notifications are looked up by the item ids 1, 2, 3 and 6, which shows that the
            // posted id equals the item's id.
            Notification n = notifications().getNotification(Integer.parseInt(e[0]));
            assertNotNull("notification " + e[0], n);
            assertEquals(e[1], extra(n, Notification.EXTRA_TITLE));
            assertEquals(e[2], extra(n, Notification.EXTRA_TEXT));
            assertEquals(e[2], extra(n, Notification.EXTRA_BIG_TEXT));
            assertEquals(1, n.actions.length);
            assertEquals("Mark as Read", n.actions[0].title.toString());
            // The action's PendingIntent must be a broadcast aimed at AlarmReceiver. Its saved
            // intent is what the next test delivers by hand.
            Intent action = shadowOf(n.actions[0].actionIntent).getSavedIntent();
            assertTrue(shadowOf(n.actions[0].actionIntent).isBroadcast());
            assertEquals(AlarmReceiver.class.getName(), action.getComponent().getClassName());
        }
        // 7 is admin's but already read; 4, 5 and 8 are for another department, user and role
        for (int other : new int[] {4, 5, 7, 8}) {
            assertNull(notifications().getNotification(other));
        }
    }

    @Test
    public void markAsReadCancelsTheTappedNotificationAndTheNextPollNoLongerPostsIt() throws Exception {
        BackgroundService service = poller(new Intent(app, BackgroundService.class));
        StandIn.until(() -> notifications().size() == 4);
        Notification shown = notifications().getNotification(2);
        assertEquals("SAP stock updated", extra(shown, Notification.EXTRA_TITLE));

        // the system delivers the action's broadcast of notification 2 (not the newest) to AlarmReceiver
        Intent broadcast = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        // Delivered by calling onReceive directly. The receiver must cancel only notification 2,
        // leaving three, and start BackgroundServiceMarkAsRead.
        new AlarmReceiver().onReceive(app, broadcast);
        assertNull(notifications().getNotification(2));
        assertEquals(3, notifications().size());
        // getNextStartedService returns the intent the receiver passed to startService, so it can
        // be run as a real service below.
        Intent toMarkAsRead = shadowOf(app).getNextStartedService();
        assertNotNull(toMarkAsRead);
        assertEquals(BackgroundServiceMarkAsRead.class.getName(), toMarkAsRead.getComponent().getClassName());

        ServiceController<BackgroundServiceMarkAsRead> mark =
                Robolectric.buildService(BackgroundServiceMarkAsRead.class, toMarkAsRead);
        // Added to started so that After destroys this service too.
        started.add(mark);
        mark.create().startCommand(0, 0);
        StandIn.until(() -> count("POST factory androidApiDashboard.php?notificatoinId=2 ") > 0);
        // Only the tapped item, 2, is marked; item 6 was also posted and gets no request.
        assertEquals(0, count("POST factory androidApiDashboard.php?notificatoinId=6 "));

        // the next poll of the timer posts the others again, and not 2
        service.timerTask.run();
        StandIn.until(() -> count(POLL_ADMIN) == 2);
        // settle comes after the second poll is recorded, so the checks below see what that poll
        // posted and not only the state before it.
        StandIn.settle();
        assertNull(notifications().getNotification(2));
        assertEquals(3, notifications().size());
    }

    @Test
    public void pollsShareOneRequestQueueSoNoDispatcherThreadsPileUp() throws Exception {
        BackgroundService service = poller(new Intent(app, BackgroundService.class));
        StandIn.until(() -> notifications().size() == 4);
        // The count of live Volley NetworkDispatcher threads after the first poll. Two more polls
        // must leave it unchanged, which holds only if every poll reuses one RequestQueue; a new
        // queue would start dispatchers of its own.
        long dispatchers = dispatchers();
        service.timerTask.run();
        service.timerTask.run();
        StandIn.until(() -> count(POLL_ADMIN) == 3);
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        // getAllStackTraces covers every live thread in the JVM, including any still running from
        // earlier tests. The count is only compared before and after, so those extra threads
        // cancel out.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void withoutAUsableNetworkEachPollShowsTheMessageAndAsksNothing() throws Exception {
        // With these network settings and globalAccess "0", each poll must be refused with the
        // factory Wi-Fi toast.
        StandIn.network(false, true);
        Utils.savePreferences("globalAccess", "0", app);        // mobile data, factory-only user
        BackgroundService service = poller(new Intent(app, BackgroundService.class));
        service.timerTask.run();
        StandIn.until(() -> "Please connect to factory WIFI ".equals(ShadowToast.getTextOfLatestToast()));

        // With neither network usable, the generic connection toast is shown instead.
        StandIn.network(false, false);
        service.timerTask.run();
        StandIn.until(() -> "Please connect to working internet connection".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle();
        // Neither refused poll sent a request or posted a notification.
        assertFalse(StandIn.requests().stream().anyMatch(l -> l.contains("markAsRead=")));
        assertEquals(0, notifications().size());
    }
}
