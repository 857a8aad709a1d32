/*
 * Flattens a list of TitleMenu modules into RecyclerView rows, placing each module's SubTitle rows
 * right after it while that module's index is in the expanded set. buildRows rebuilds rows from
 * items and expanded. It must run before notifyDataSetChanged whenever either of them changes,
 * because getItemViewType, onBindViewHolder and getItemCount all read rows. The click handlers set
 * in onBindViewHolder change expanded or selectedItemParent and then redraw every row. Leaf
 * choices are passed out through MenuItemClickListener.
 */
package navigationdrawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drawer list: one row per module, followed by its sub-entry rows while the module is open.
 * Tapping a module with sub-entries opens or closes it; tapping any other row reports its title.
 */
public class NavMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface MenuItemClickListener {
        void onMenuItemClick(String menuItemTitle);
    }

    /**
     * The view type comes from the second slot of a row: -1 gives TYPE_TITLE, and any sub-entry
     * index gives TYPE_SUB.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SUB = 1;

    /** Title of the module whose row (or one of whose sub-entries) was opened last. */
    public String selectedItemParent;

    private Context context;
    private List<TitleMenu> items;
    private MenuItemClickListener listener;
    /**
     * Stores indexes into items rather than titles, so two modules with the same title open and
     * close on their own.
     */
    private Set<Integer> expanded = new HashSet<>();
    // Visible rows as {module index, sub-entry index or -1 for the module row}.
    private List<int[]> rows = new ArrayList<>();

    public NavMenuAdapter(Context context, List<TitleMenu> items, MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Rows are built here once, so the first layout has the correct count. Later, only the
        // expand click calls buildRows again.
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        for (int i = 0; i < items.size(); i++) {
            // Example: module 0 is open and has two sub-entries, and module 1 has none. This gives
            // the rows {0,-1}, {0,0}, {0,1}, {1,-1}.
            rows.add(new int[]{i, -1});
            if (expanded.contains(i)) {
                for (int j = 0; j < items.get(i).items.size(); j++) {
                    rows.add(new int[]{i, j});
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_TITLE : TYPE_SUB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.nav_menu_title : R.layout.nav_menu_sub;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Views are
        // looked up by id on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row array is final, so the click listeners below can still use the module and
        // sub-entry indexes it held when this holder was bound.
        final int[] row = rows.get(position);
        final TitleMenu titleMenu = items.get(row[0]);
        if (row[1] < 0) {
            ImageView icon = (ImageView) holder.itemView.findViewById(R.id.idivNavMenuIcon);
            TextView title = (TextView) holder.itemView.findViewById(R.id.idtvNavMenuTitle);
            icon.setImageDrawable(titleMenu.icon);
            TextView arrow = (TextView) holder.itemView.findViewById(R.id.idtvNavMenuArrow);
            title.setText(titleMenu.title);
            // The marker is blank for a module with no sub-entries, "-" while the module is open
            // and "+" while it is closed.
            arrow.setText(titleMenu.items.isEmpty() ? "" : (expanded.contains(row[0]) ? "-" : "+"));
            // The title is matched by text, so every module whose title equals selectedItemParent
            // gets the highlight colour, and all other titles get the normal colour.
            title.setTextColor(titleMenu.title.equals(selectedItemParent) ? 0xFF1565C0 : 0xFF212121);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A module with no sub-entries acts as a leaf: it becomes the selected parent
                    // and reports its own title.
                    if (titleMenu.items.isEmpty()) {
                        selectedItemParent = titleMenu.title;
                        // Redraws every row so the highlight moves from the previous title row to
                        // this one.
                        notifyDataSetChanged();
                        listener.onMenuItemClick(titleMenu.title);
                    } else {
                        // Set.remove returns false when the index was not in the set, so this
                        // toggles: a closed module opens and an open one closes.
                        if (!expanded.remove(row[0])) {
                            expanded.add(row[0]);
                        }
                        // rows must be rebuilt before notifying. Otherwise getItemCount and the
                        // bind step would still see the old list of rows.
                        buildRows();
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            final SubTitle subTitle = titleMenu.items.get(row[1]);
            TextView sub = (TextView) holder.itemView.findViewById(R.id.idtvNavMenuSub);
            sub.setText(subTitle.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a sub-entry highlights its module's title, not the sub-entry row,
                    // and then reports the sub-entry's own title.
                    selectedItemParent = titleMenu.title;
                    notifyDataSetChanged();
                    listener.onMenuItemClick(subTitle.title);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
