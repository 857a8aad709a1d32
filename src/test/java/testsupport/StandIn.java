package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import utiles.CONSTANTS;
import utiles.Utils;

/** Starts the stand-in (stubs/server.py) on 127.0.0.1:8780, and waits for the app's replies. */
public class StandIn {
    public static final File LOG = new File("target/stand-in.log");
    /** The stand-in's port: 8780, as utiles.CONSTANTS names it, unless STAND_IN_PORT gives another. */
    static final int PORT = Integer.parseInt(System.getenv().getOrDefault("STAND_IN_PORT", "8780"));
    /** A fresh stand-in with its seed as shipped, so that what one test writes does not reach another. */
    public static synchronized void restart() throws Exception {
        restart("stubs/seed");
    }

    /** A copy of the shipped seed in target/name, for a run that brings its own data: edit it, then restart(copy). */
    public static Path seedCopy(String name) throws Exception {
        Path dir = Files.createDirectories(Paths.get("target", name));
        try (Stream<Path> files = Files.list(Paths.get("stubs/seed"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, dir.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dir;
    }

    /** A fresh stand-in that loads its seed from the given folder (a run can bring its own data). */
    public static synchronized void restart(String seed) throws Exception {
        stop();
        for (int i = 0; i < 100 && listening(); i++) {
            Thread.sleep(50);
        }
        Process process = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(PORT), "--seed", seed)
                .redirectErrorStream(true).redirectOutput(LOG).start();
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
        System.setProperty("standIn.pid", String.valueOf(process.pid()));
        if (PORT != 8780) {
            CONSTANTS.domain = CONSTANTS.domain.replace(":8780/", ":" + PORT + "/");
            CONSTANTS.domainPublic = CONSTANTS.domainPublic.replace(":8780/", ":" + PORT + "/");
            CONSTANTS.domainLocalSAP = CONSTANTS.domainLocalSAP.replace(":8780/", ":" + PORT + "/");
            CONSTANTS.domainPublicSAP = CONSTANTS.domainPublicSAP.replace(":8780/", ":" + PORT + "/");
            CONSTANTS.domainProductionAPI = CONSTANTS.domainProductionAPI.replace(":8780/", ":" + PORT + "/");
        }
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stops the stand-in, so that the app's next request fails as with an unreachable server. */
    public static synchronized void stop() throws Exception {
        // The pid lives in a system property: Robolectric may load this class in more than one class loader.
        String pid = System.getProperty("standIn.pid");
        if (pid != null) {
            ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                p.destroy();
                p.onExit().join();
            });
            System.clearProperty("standIn.pid");
        }
    }

    /**
     * Runs the action while the stand-in holds its replies, as a network's latency would: a screen
     * that sends its request in onCreate then finishes its start (its first frame, the action bar's
     * menu) before the reply arrives, as on a device.
     */
    public static <T> T held(Callable<T> action) throws Exception {
        signal("STOP");
        try {
            return action.call();
        } finally {
            signal("CONT");
        }
    }

    private static void signal(String name) throws Exception {
        String pid = System.getProperty("standIn.pid");
        if (pid != null) {
            new ProcessBuilder("kill", "-" + name, pid).start().waitFor();
        }
    }

    /** The requests the stand-in has seen since it started, one line each: "METHOD route path?query body". */
    public static List<String> requests() throws Exception {
        return Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the main looper, a frame (16 ms of its clock) at a time as a device draws, until the
     * condition holds (the reply has arrived and been shown).
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Lets queued replies arrive for a while, for checks that something did not happen. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
    }

    /** The intent of the next activity of that class that the activity started, or null. */
    public static Intent started(Activity activity, Class<?> type) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Picks the day in the date picker just opened (tag "datePicker"), as the dialog's OK would. */
    public static void pickDate(FragmentActivity activity, LocalDate day) throws Exception {
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        ((DatePickerDialog.OnDateSetListener) picker).onDateSet(null, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.dismiss();
    }

    /** The swipe-down gesture's end: the layout calls its refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    public static void network(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                mobile ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The session that Login stores for the stand-in's user "admin" (global access, factory Wi-Fi). */
    public static void loggedInAsAdmin() {
        Context c = RuntimeEnvironment.getApplication();
        Utils.savePreferences("user_Id", "1", c);
        Utils.savePreferences("username", "admin", c);
        Utils.savePreferences("employeeId", "E900", c);
        Utils.savePreferences("globalAccess", "1", c);
        Utils.savePreferences("deptId", "5", c);
        Utils.savePreferences("roleId", "1", c);
        Utils.savePreferences("isSuperWiser", "0", c);
        Utils.savePreferences("password", "admin123", c);
        Utils.savePreferences("LOGGED", "LOGGED", c);
        Utils.savePreferences("FactoryNet", "YES", c);
        network(true, false);
    }

    /** A server on loopback that answers every request with this body (the stand-in's seed holds no JSON null). */
    public static HttpServer serve(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Points the app's server address (CONSTANTS.domain) at serve(body) until closed. */
    public static AutoCloseable domainServing(String body) throws Exception {
        HttpServer server = serve(body);
        String domain = CONSTANTS.domain;
        CONSTANTS.domain = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return () -> {
            CONSTANTS.domain = domain;
            server.stop(0);
        };
    }
}
