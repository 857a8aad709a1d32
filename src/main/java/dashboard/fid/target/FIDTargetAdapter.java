/*
 * Renders FIDTargetModel rows into the fid_target_wob_adapter layout: a label, the total weight in
 * KGs, and roll and bundle counts. The counts come from dividing the roll weight by 50 and the
 * bundle weight by 35, then rounding to whole numbers. Null or empty strings are shown as "0". A
 * row whose total, roll and bundle strings are all exactly "0" gets the red rounded background,
 * and any other row gets the plain one.
 */
package dashboard.fid.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FIDTargetAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference. Changes to the caller's list appear after notifyDataSetChanged.
     */
    private ArrayList<FIDTargetModel> items;

    public FIDTargetAdapter(Context context, ArrayList<FIDTargetModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Inflates only when no recycled row is offered. Every view is then looked up again and
        // overwritten, so nothing carries over from a reused row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.fid_target_wob_adapter, parent, false);
        }
        FIDTargetModel item = (FIDTargetModel) getItem(position);
        TextView idtvTotalWieght = (TextView) rowView.findViewById(R.id.idtvTotalWieght);
        TextView idtvRolls = (TextView) rowView.findViewById(R.id.idtvRolls);
        TextView idtvBundles = (TextView) rowView.findViewById(R.id.idtvBundles);
        TextView idtvWOB = (TextView) rowView.findViewById(R.id.idtvWOB);
        LinearLayout idllStenter_WOBName = (LinearLayout) rowView.findViewById(R.id.idllStenter_WOBName);
        // An ENGLISH number instance groups thousands with commas, so 12345.5 prints as
        // "12,345.5".
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);
        String totalWeight = item.getTotalWeight();
        if (totalWeight == null) {
            totalWeight = "0";
        } else {
            if (totalWeight.isEmpty()) {
                totalWeight = "0";
            }
        }
        // A non-numeric string here makes parseDouble throw NumberFormatException out of getView.
        idtvTotalWieght.setText(formatter.format(Double.parseDouble(totalWeight)) + " KGs");
        String wosb = item.getWOCode();
        if (wosb == null) {
            wosb = "0";
        } else {
            if (wosb.isEmpty()) {
                wosb = "0";
            }
        }
        // Despite the label, this cell shows getWOCode(), which holds the machine number or
        // "Total" when fed by the machine-wise fragment.
        idtvWOB.setText(wosb.trim());
        String rollWeight = item.getRollWeight();
        if (rollWeight == null) {
            rollWeight = "0";
        } else {
            if (rollWeight.isEmpty()) {
                rollWeight = "0";
            }
        }
        String bundleWeight = item.getBundleWeight();
        if (bundleWeight == null) {
            bundleWeight = "0";
        } else {
            if (bundleWeight.isEmpty()) {
                bundleWeight = "0";
            }
        }
        double roll = Double.parseDouble(rollWeight);
        // Example: a roll weight of 1234 gives 24.68, "%.0f" rounds that to "25", and "25" is what
        // the row shows.
        if (roll > 0) {
            roll = roll / 50;
            idtvRolls.setText(formatter.format(Double.parseDouble(String.format(Locale.ENGLISH, "%.0f", roll))));
        } else {
            // A zero or negative weight is shown as its raw string, without division or grouping.
            idtvRolls.setText(rollWeight);
        }
        double bundle = Double.parseDouble(bundleWeight);
        if (bundle > 0) {
            // Example: a bundle weight of 700 gives 20, which the row shows as "20".
            bundle = bundle / 35;
            idtvBundles.setText(formatter.format(Double.parseDouble(String.format(Locale.ENGLISH, "%.0f", bundle))));
        } else {
            idtvBundles.setText(bundleWeight);
        }
        // This is an exact string match. A float-derived value such as "0.0", as in the Total row,
        // does not count as zero and keeps the normal background.
        if(totalWeight.equals("0") && rollWeight.equals("0") && bundleWeight.equals("0")){
            idllStenter_WOBName.setBackgroundResource(R.drawable.drawable_round_red);
        }else{
            idllStenter_WOBName.setBackgroundResource(R.drawable.drawable_round);
        }
        return rowView;
    }
}
