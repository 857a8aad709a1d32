/*
 * Describes one drawer module by its title, an icon resource id, and either a fragment or a list
 * of SubMenuModel sub-entries. Each SubMenuModel pairs a sub-entry title with its own fragment.
 */
package navigationdrawer;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * One drawer module: a title, an icon resource and either a fragment or a list of sub-entries.
 */
public class NavMenuModel {
    public String menuTitle;
    public int menuIconDrawable;
    public Fragment fragment;
    public ArrayList<SubMenuModel> subMenu;

    public NavMenuModel(String menuTitle, int menuIconDrawable, Fragment fragment) {
        this.menuTitle = menuTitle;
        this.menuIconDrawable = menuIconDrawable;
        this.fragment = fragment;
        // A module built with a fragment gets an empty sub-entry list, not null, so callers can
        // check isEmpty on either kind of module.
        this.subMenu = new ArrayList<>();
    }

    public NavMenuModel(String menuTitle, int menuIconDrawable, ArrayList<SubMenuModel> subMenu) {
        this.menuTitle = menuTitle;
        this.menuIconDrawable = menuIconDrawable;
        // Here fragment stays null, and subMenu is the list passed in, which is stored without
        // being copied.
        this.subMenu = subMenu;
    }

    public static class SubMenuModel {
        public String subMenuTitle;
        public Fragment fragment;

        public SubMenuModel(String subMenuTitle, Fragment fragment) {
            this.subMenuTitle = subMenuTitle;
            this.fragment = fragment;
        }
    }
}
