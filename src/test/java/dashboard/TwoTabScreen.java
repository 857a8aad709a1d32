package dashboard;


import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

/**
 * The two-tab detail screens (Store, Stenter, FID, Cutting) as the user sees them: started as the
 * Dashboard's cards start them, their tabs' rows read through the list adapters.
 */
public final class TwoTabScreen {
    private TwoTabScreen() {
    }

    /** Today as the Dashboard passes it in "dateToQuery" (yyyy-MM-dd). */
    public static String today() {
        return LocalDate.now().toString();
    }

    /** Starts the screen as DashboardAdapter does: one extra, "dateToQuery", holding today. */
    public static <A extends AppCompatActivity> ActivityController<A> start(Class<A> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("dateToQuery", today());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <A extends AppCompatActivity> A open(Class<A> type) {
        return start(type).get();
    }

    /** Starts MainActivity (the session must be stored) and waits for its Dashboard. */
    public static MainActivity dashboardBehind() throws Exception {
        MainActivity main = StandIn.held(() -> Robolectric.buildActivity(MainActivity.class).setup().get());
        StandIn.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Dashboard);
        return main;
    }

    /** The tab fragment of that class. */
    public static Fragment tab(AppCompatActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type.getName());
    }

    public static List<String> tabTitles(AppCompatActivity screen) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(AppCompatActivity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static ListView list(Fragment tab) {
        return tab.getView().findViewById(R.id.idrvStenterWiseData);
    }

    private static boolean visible(Fragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The tab shows its list, and neither the no-data text nor the progress bar. */
    public static boolean showsList(Fragment tab) {
        return list(tab).getAdapter() != null && visible(tab, R.id.idrvStenterWiseData)
                && !visible(tab, R.id.idtvNodata) && !visible(tab, R.id.idProgressBar);
    }

    /** The tab shows the no-data text, and neither the list nor the progress bar. */
    public static boolean showsNoData(Fragment tab) {
        return visible(tab, R.id.idtvNodata) && !visible(tab, R.id.idrvStenterWiseData)
                && !visible(tab, R.id.idProgressBar);
    }

    public static String noDataText(Fragment tab) {
        return text(tab.getView(), R.id.idtvNodata);
    }

    /** Waits until every tab shows a list set after the adapters given (null: any list). */
    public static void untilListed(Fragment[] tabs, ListAdapter... before) throws Exception {
        StandIn.until(() -> {
            for (int i = 0; i < tabs.length; i++) {
                ListAdapter now = list(tabs[i]).getAdapter();
                if (!showsList(tabs[i]) || (before.length > i && now == before[i])) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The screen's two tabs, once both list their rows. */
    public static Fragment[] listed(AppCompatActivity screen, Class<? extends Fragment> first,
                                    Class<? extends Fragment> second) throws Exception {
        Fragment[] tabs = {tab(screen, first), tab(screen, second)};
        untilListed(tabs);
        return tabs;
    }

    /**
     * Rebuilds the screen as the system does on a restore, its tabs through their no-argument
     * constructors, and returns the new tabs once both list their rows; no request asked for the
     * date "null".
     */
    public static Fragment[] restore(ActivityController<? extends AppCompatActivity> controller,
                                     Class<? extends Fragment> first, Class<? extends Fragment> second) throws Exception {
        controller.recreate();
        Fragment[] now = listed(controller.get(), first, second);
        assertTrue(StandIn.requests().stream().noneMatch(r -> r.contains("=null")));
        return now;
    }

    public static ListAdapter[] adapters(Fragment... tabs) {
        ListAdapter[] adapters = new ListAdapter[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            adapters[i] = list(tabs[i]).getAdapter();
        }
        return adapters;
    }

    /** Each row of the tab's list as its texts in the given views, joined with " | ". */
    public static List<String> rows(Fragment tab, int... ids) {
        ListView list = list(tab);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list), ids));
        }
        return rows;
    }

    public static String lastRow(Fragment tab, int... ids) {
        List<String> rows = rows(tab, ids);
        return rows.get(rows.size() - 1);
    }

    /** Rows whose nested list (R.id.listView) has lines of its own: each row, then its lines with "- ". */
    public static List<String> nestedRows(Fragment tab, int[] rowIds, int[] lineIds) {
        ListView list = list(tab);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(texts(row, rowIds));
            ListView lines = row.findViewById(R.id.listView);
            ListAdapter lineAdapter = lines.getAdapter();
            for (int j = 0; lineAdapter != null && j < lineAdapter.getCount(); j++) {
                rows.add("- " + texts(lineAdapter.getView(j, null, lines), lineIds));
            }
        }
        return rows;
    }

    private static String texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(row, id));
        }
        return String.join(" | ", texts);
    }

    /** Pulls the tab's list down: SwipeRefreshLayout calls its refresh listener, as after the gesture. */
    public static void pullToRefresh(Fragment tab) throws Exception {
        StandIn.pullToRefresh(tab.getView().findViewById(R.id.activity_main_swipe_details));
    }

    /**
     * Taps the date in the screen's header and sets that day in the picker it shows, as the
     * dialog's OK does. Returns the date as the picker writes it (yyyy-MM-dd).
     */
    public static String pickDate(AppCompatActivity screen, LocalDate day) throws Exception {
        screen.findViewById(R.id.idllSelectDateDBDetails).performClick();
        StandIn.pickDate(screen, day);
        return String.format("%d-%02d-%02d", day.getYear(), day.getMonthValue(), day.getDayOfMonth());
    }
}
