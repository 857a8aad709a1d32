/*
 * Turns a list of StenterModel rows into list items showing the machine number, kilograms and
 * metres, with numbers grouped by thousands. A row whose metre and kilogram strings are both "0",
 * where null also counts as "0", gets the red rounded background; every other row gets the plain
 * one. The list passed in is held as given, so changes to it show after notifyDataSetChanged.
 */
package dashboard.stenter.achieved_data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/*StenterWiseAdapter which adapter use in this StenterWiseFragment Layout view show the meters and kgs of every stenter machine*/
public class StenterWiseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StenterModel> items;

    public StenterWiseAdapter(Context context, ArrayList<StenterModel> alItems) {
        this.context = context;
        this.items = alItems;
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
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        // Reuses the recycled row when one is given; the kilogram text and background are set
        // again below for every row.
        if (view == null) {
            vi = LayoutInflater.from(context).inflate(
                    R.layout.stenter_wise_adapter_acheived, parent, false);
        }

        StenterModel model = (StenterModel) getItem(position);
        TextView idtvStenterName = (TextView) vi.findViewById(R.id.idtvStenterName);
        TextView idtvNoOfBales = (TextView) vi.findViewById(R.id.idtvNoOfBales);
        TextView idtvMeters = (TextView) vi.findViewById(R.id.idtvMeters);
        TextView idtvKGs = (TextView) vi.findViewById(R.id.idtvKGs);
        LinearLayout idllStenter_WOBName = (LinearLayout) vi.findViewById(R.id.idllStenter_WOBName);

        // A null kilogram value is shown as 0; otherwise "1234.5" formats to "1,234.5" with
        // English grouping.
        DecimalFormat df2 = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);
        String kgCheck = model.getKg();
        if (kgCheck==null) kgCheck="0";
        final String output = df2.format(Double.parseDouble(kgCheck));
        idtvKGs.setText(output);

        idtvStenterName.setText(model.getStenterMachineNo().trim());
        String meterCheck = model.getMeter();

        // A null value (a stenter without an achieved row) shows "0" and feeds the red-background
        // check below; an empty string shows "--" and stays empty.
        if (meterCheck==null) { meterCheck="0"; idtvMeters.setText(meterCheck); }
        else if (meterCheck.isEmpty()) idtvMeters.setText("--");
        else {
            // Metres are rounded to a whole number by the "#" pattern and then grouped, so
            // "1234.6" becomes "1,235".
            Long value = Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(meterCheck)));
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            idtvMeters.setText(numberFormat.format(value));
        }

        // Both strings must equal "0" exactly; "0.0" does not count.
        if (meterCheck.equals("0") && kgCheck.equals("0")) {
            idllStenter_WOBName.setBackgroundResource(R.drawable.drawable_round_red);
        }
        else idllStenter_WOBName.setBackgroundResource(R.drawable.drawable_round);

        return vi;
    }
}
