package dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

/** Shared steps of the dashboard tests: the screen after login, its cards, date pick and pull to refresh. */
public class DashboardScreens {

    /**
     * MainActivity after login, once the menu reply has opened the Dashboard and its cards are shown.
     * As on a phone, the first frame (which builds the action bar and its static date views) comes
     * before the menu reply.
     */
    public static MainActivity open() throws Exception {
        MainActivity main = StandIn.held(() -> Robolectric.buildActivity(MainActivity.class).setup().get());
        StandIn.until(() -> cards(main).size() == 8);
        return main;
    }

    /** The department cards as the list lays them out (all eight fit). */
    public static List<View> cards(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.idlvDepartments);
        List<View> cards = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return cards;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /** A card as the user reads it: "name | target title, figures | issued title, figures". */
    public static String text(View card) {
        return text(card, R.id.idtvDepartmentName) + " | " + text(card, R.id.idtvTargetTitle) + " "
                + text(card, R.id.idtvTargetTotalNos) + " " + text(card, R.id.idtvTargetTotalKgs) + " | "
                + text(card, R.id.idtvIssuedTitle) + " " + text(card, R.id.idtvIssuedTotalNos) + " "
                + text(card, R.id.idtvIssuedTotalKgs);
    }

    /** The texts of the cards the user sees (hidden cards left out). */
    public static List<String> shownCards(MainActivity main) {
        List<String> shown = new ArrayList<>();
        for (View card : cards(main)) {
            if (card.findViewById(R.id.card_view1).getVisibility() == View.VISIBLE) {
                shown.add(text(card));
            }
        }
        return shown;
    }

    public static View card(MainActivity main, String name) {
        for (View card : cards(main)) {
            if (text(card, R.id.idtvDepartmentName).equals(name)) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
