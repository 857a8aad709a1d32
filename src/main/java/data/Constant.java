/*
 * Builds the navigation drawer's menu list, where each top-level entry has a title, a drawable
 * icon and either a Dashboard instance or a list of sub-entries.
 */
package data;

import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.Dashboard;

import java.util.ArrayList;

import navigationdrawer.NavMenuModel;

public class Constant {
    public static ArrayList<NavMenuModel> getMenuNavigasi() {

        ArrayList<NavMenuModel> mainModelList = new ArrayList<>();
        mainModelList.add(new NavMenuModel("Dashboard", R.drawable.ic_dashboard_black_24dp, Dashboard.newInstance("kuy")));
        // This entry holds sub-entries instead of a Dashboard; they are added in the instance
        // initializer of an anonymous ArrayList subclass.
        mainModelList.add(new NavMenuModel("Dashboard 1", R.drawable.ic_teman, new ArrayList<NavMenuModel.SubMenuModel>(){
            {
                add(new NavMenuModel.SubMenuModel("Dashboard a", Dashboard.newInstance("unch")));
                add(new NavMenuModel.SubMenuModel("Dashboard b", Dashboard.newInstance("utututu")));
            }
        }));
        mainModelList.add(new NavMenuModel("Dashboard 2", R.drawable.ic_notifikasi, Dashboard.newInstance("cuy")));

        return mainModelList;
    }


}
