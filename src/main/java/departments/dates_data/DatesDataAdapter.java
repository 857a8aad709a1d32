/*
 * Feeds a list widget one row per DatesDataModel, showing its date and its target and issued Nos
 * and Kgs values as plain text. The adapter reads the caller's list on every call, so the list's
 * contents decide the row count and the text of each row.
 */
package departments.dates_data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;

public class DatesDataAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DatesDataModel> list;

    /**
     * The list is kept by reference and not copied, so changes the caller makes to it show on the
     * next redraw.
     */
    public DatesDataAdapter(Context context, ArrayList<DatesDataModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id belongs to a place in the list rather than to a
        // particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when no recycled view is passed in. All five fields are
        // then overwritten, so a reused view never keeps text from its previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dates_data_adapter, parent, false);
        }
        DatesDataModel item = list.get(position);
        ((TextView) convertView.findViewById(R.id.idtvDate)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.idtvTargetNos)).setText(item.getTargetNos());
        ((TextView) convertView.findViewById(R.id.idtvTargetKgs)).setText(item.getTargetKgs());
        ((TextView) convertView.findViewById(R.id.idtvIssuedNos)).setText(item.getIssuedNos());
        ((TextView) convertView.findViewById(R.id.idtvIssuedKgs)).setText(item.getIssuedKgs());
        return convertView;
    }
}
