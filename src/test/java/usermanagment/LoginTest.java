/*
 * Robolectric tests drive the login flow across activities. A launch with no session goes to
 * Login, and correct credentials store the user id and logged flag in preferences, then open
 * MainActivity showing the user's name and id. Logout returns to Login, and empty or wrong input
 * only shows a toast. Each step builds the next activity from the intent the previous one started,
 * so screens chain as the app chains them, and StandIn.restart runs once before every test in the
 * class.
 */
package usermanagment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dashboard.MainActivity;
import testsupport.StandIn;
import utiles.Utils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.restart();
    }

    @Test
    public void noSessionGoesToLoginAndTheRightPasswordOpensTheDrawerWithTheUser() throws Exception {
        StandIn.network(true, false);
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null result here would mean MainActivity did not redirect to Login when no session was
        // stored.
        Intent toLogin = StandIn.started(start, Login.class);
        assertNotNull(toLogin);
        assertTrue(start.isFinishing());

        // Building Login from the captured intent replays exactly what MainActivity sent.
        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.idetUserName)).setText("admin");
        ((EditText) login.findViewById(R.id.idetPassword)).setText("admin123");
        login.findViewById(R.id.idbtnLogin).performClick();
        // The assertions below rely on Login having finished, so StandIn.until is handed that
        // condition before they run.
        StandIn.until(login::isFinishing);
        Intent toMain = StandIn.started(login, MainActivity.class);
        assertNotNull(toMain);
        assertTrue(login.isFinishing());
        // For admin/admin123 the stored id is "1" and the LOGGED key holds "LOGGED".
        assertEquals("1", Utils.getPreferences("user_Id", login));
        assertEquals("LOGGED", Utils.getPreferences("LOGGED", login));

        MainActivity main = StandIn.held(() -> Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
        TextView name = main.findViewById(R.id.idtvUserName);
        TextView id = main.findViewById(R.id.idtvUserId);
        assertEquals("admin", name.getText().toString());
        // The header shows "E900" as the id, not the raw "1" kept in preferences.
        assertEquals("E900", id.getText().toString());
    }

    /** The launcher opens the drawer for a stored session and asks again after Logout. */
    @Test
    public void logoutEndsTheSessionAndTheLauncherAsksAgain() throws Exception {
        // With a stored session, a Login built without an intent is expected to forward straight
        // to MainActivity.
        StandIn.loggedInAsAdmin();
        Login launcher = Robolectric.buildActivity(Login.class).setup().get();
        Intent toMain = StandIn.started(launcher, MainActivity.class);
        assertNotNull(toMain);
        assertTrue(launcher.isFinishing());

        MainActivity main = StandIn.held(() -> Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
        StandIn.settle();
        // Logout is chosen by its menu title string.
        main.onMenuItemClick("Logout");
        assertNotNull(StandIn.started(main, Login.class));

        Login again = Robolectric.buildActivity(Login.class).setup().get();
        // After logout a fresh Login must not forward, and a null started intent plus a
        // non-finishing activity show the session was cleared.
        assertNull(StandIn.started(again, MainActivity.class));
        assertFalse(again.isFinishing());
        ((EditText) again.findViewById(R.id.idetUserName)).setText("admin");
        ((EditText) again.findViewById(R.id.idetPassword)).setText("admin123");
        again.findViewById(R.id.idbtnLogin).performClick();
        StandIn.until(again::isFinishing);
        assertNotNull(StandIn.started(again, MainActivity.class));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefusedWithAMessage() throws Exception {
        StandIn.network(true, false);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.idetUserName)).setText("admin");
        login.findViewById(R.id.idbtnLogin).performClick();
        // Only the user name is filled, so the empty-field message appears before any credential
        // check.
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.idetPassword)).setText("wrong");
        login.findViewById(R.id.idbtnLogin).performClick();
        // The wrong-password toast does not appear synchronously with the click, so the test waits
        // for its text.
        StandIn.until(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A refused login leaves user_Id as an empty string, so no session was written.
        assertEquals("", Utils.getPreferences("user_Id", RuntimeEnvironment.getApplication()));
    }
}
