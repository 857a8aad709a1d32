/*
 * Opens the app the way its launcher does and records the first screen a user would see. next()
 * follows whatever activity the current screen started, and views() collects matching views, first
 * to fill the login form and then to list the texts. When a user name is given, the login click is
 * followed by settling, a second hop through next() and more settling before the screen is read.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;
import usermanagment.Login;

/**
 * The start (README): the stand-in and the launcher activity as a phone on the factory Wi-Fi opens
 * it; prints the texts of the first screen and writes target/screen.png. With -Duser and -Dpassword
 * it logs in and shows the screen after login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.restart();
        StandIn.network(true, false);
        // setup() runs create, start and resume; if Login started another activity meanwhile,
        // next() builds that one instead.
        Activity screen = next(Robolectric.buildActivity(Login.class).setup().get());
        String user = System.getProperty("user");
        if (user != null) {
            // Fields come in depth-first order: the first is taken as the user name and the second
            // as the password, so a form with fewer than two text fields throws.
            List<View> fields = views(screen.getWindow().getDecorView(), EditText.class);
            ((EditText) fields.get(0)).setText(user);
            ((EditText) fields.get(1)).setText(System.getProperty("password", ""));
            views(screen.getWindow().getDecorView(), Button.class).get(0).performClick();
            // The first settle lets the login reply arrive and start the next screen; the second
            // lets that screen's own requests finish.
            StandIn.settle();
            screen = next(screen);
            StandIn.settle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        // EditText and Button extend TextView, so their texts are printed too.
        for (View v : views(root, TextView.class)) {
            CharSequence text = ((TextView) v).getText();
            if (v.isShown() && text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        // A view that was never laid out has zero size, and createBitmap rejects a zero width or
        // height, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    /** The activity the screen started, built with the stand-in held until its first frame; else the screen. */
    private static Activity next(Activity screen) throws Exception {
        // Taking the intent removes it from the queue, so a second call on the same screen returns
        // null.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return screen;
        }
        return StandIn.held(() -> Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get());
    }

    /**
     * Walks the tree in pre-order: the view itself, then its children in index order. Subclasses
     * of the type count as matches.
     */
    private static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
