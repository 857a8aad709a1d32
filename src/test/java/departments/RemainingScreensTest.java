/*
 * Checks screens and helpers that load nothing over the network: two report screens whose toolbar
 * title closes them, the Department screen's fixed date list and its filter toggle,
 * DatabaseHandler's bale-scan and stitching tables, and the navigation menu from Constant. Each
 * test builds its objects directly under Robolectric and asserts on views or returned values. The
 * database test empties both tables it fills before it ends.
 */
package departments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import data.Constant;
import db.DBModel;
import db.DatabaseHandler;
import melvovex.stitching.BaleScannedStatusModel;
import navigationdrawer.NavMenuModel;
import qms.QMS_Details;
import reports.merchandiser.PurchaseOrderReport;

/** The plain report screens, the department screen, the local bale table and the demo menu. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    @Test
    public void purchaseOrdersAndQualityReportsShowTheirTitleThatClosesThem() {
        // Built with no intent extras; setup() runs the lifecycle up to resume.
        Activity orders = Robolectric.buildActivity(PurchaseOrderReport.class).setup().get();
        TextView ordersTitle = orders.findViewById(R.id.toolbarPurchaseOrders);
        assertEquals("Purchase Orders", ordersTitle.getText().toString());
        ordersTitle.performClick();
        assertTrue(orders.isFinishing());

        Activity quality = Robolectric.buildActivity(QMS_Details.class).setup().get();
        TextView qualityTitle = quality.findViewById(R.id.toolbarQMS);
        assertEquals("Quality Reports", qualityTitle.getText().toString());
        qualityTitle.performClick();
        assertTrue(quality.isFinishing());
    }

    @Test
    public void theDepartmentScreenShowsItsSevenDatesAndTheFiltersToggleTheSpinners() {
        Department department = Robolectric.buildActivity(Department.class).setup().get();
        ListView dates = department.findViewById(R.id.datesDataListView);
        ListAdapter adapter = dates.getAdapter();
        assertEquals(7, adapter.getCount());
        // Position 6 is the last of the seven rows. A null convertView makes the adapter inflate a
        // fresh row.
        View row = adapter.getView(6, null, dates);
        assertEquals("Monday,12-jul", ((TextView) row.findViewById(R.id.idtvDate)).getText().toString());
        assertEquals("5322", ((TextView) row.findViewById(R.id.idtvIssuedKgs)).getText().toString());

        View month = department.findViewById(R.id.idspMonth);
        View year = department.findViewById(R.id.idspYears);
        // The month spinner starts hidden. The first Filters click shows both spinners and the
        // second hides them again.
        assertEquals(View.GONE, month.getVisibility());
        department.findViewById(R.id.idtvFilters).performClick();
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.VISIBLE, year.getVisibility());
        department.findViewById(R.id.idtvFilters).performClick();
        assertEquals(View.GONE, year.getVisibility());
    }

    @Test
    public void theLocalTablesKeepBaleScansAndStitchingRows() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        BaleScannedStatusModel scan = new BaleScannedStatusModel();
        scan.setBaleNo("CB1001");
        scan.setScannedStageNo("5");
        db.addBaleScanData(scan);
        // A lookup padded with spaces still finds "CB1001", and the stored stage "5" comes back
        // with a trailing space. An unknown bale yields "" rather than null.
        assertEquals("5 ", db.getbaleData(" CB1001 "));
        assertEquals("", db.getbaleData("CB1002"));
        // After the table is cleared, the same lookup falls back to "".
        db.deleteTblBaleData();
        assertEquals("", db.getbaleData("CB1001"));

        for (String[] values : new String[][]{{"L1", "Target", "1200"}, {"L1", "IssuedLS", "900"}, {"L2", "Target", "1000"}}) {
            DBModel row = new DBModel();
            row.setLineCode(values[0]);
            row.setUnitName(values[1]);
            row.setPeices(values[2]);
            db.addStitchingData(row);
        }
        List<String> all = new ArrayList<>();
        // The expected list shows that getAllData returns rows in insertion order.
        for (DBModel row : db.getAllData()) {
            all.add(row.getLineCode() + " " + row.getUnitName() + " " + row.getPeices());
        }
        assertEquals(List.of("L1 Target 1200", "L1 IssuedLS 900", "L2 Target 1000"), all);
        // "L1 " with a trailing space still matches the stored "L1". A line with no row of that
        // unit name yields null.
        assertEquals("900", db.getSingleLineData("L1 ", "IssuedLS").getPeices());
        assertNull(db.getSingleLineData("L2", "IssuedLS"));
        db.deleteTblStiching();
        assertTrue(db.getAllData().isEmpty());
    }

    @Test
    public void theDemoMenuHoldsItsThreeEntries() {
        // Index 1 is the second of three entries, and its submenu index 1 is the second sub-entry.
        // The third entry has an empty submenu.
        List<NavMenuModel> menu = Constant.getMenuNavigasi();
        assertEquals(3, menu.size());
        assertEquals("Dashboard 1", menu.get(1).menuTitle);
        assertEquals(R.drawable.ic_teman, menu.get(1).menuIconDrawable);
        assertEquals("Dashboard b", menu.get(1).subMenu.get(1).subMenuTitle);
        assertEquals(0, menu.get(2).subMenu.size());
    }
}
