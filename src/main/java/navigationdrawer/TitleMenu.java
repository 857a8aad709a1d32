package navigationdrawer;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A drawer row for a module, with its icon and its sub-entries (empty when it has none).
 */
public class TitleMenu {
    public String title;
    public List<SubTitle> items;
    public Drawable icon;

    public TitleMenu(String title, List<SubTitle> items, Drawable icon) {
        this.title = title;
        this.items = items;
        this.icon = icon;
    }
}
