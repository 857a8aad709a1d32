/*
 * Renders StenterModel rows as stenter name, bale count, meters and kilograms, reusing recycled
 * row views and looking up their TextViews on every bind. Missing numeric values count as zero. A
 * row whose three values are all the literal string "0" gets a red rounded background instead of
 * the normal one.
 */
package dashboard.stenter;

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

public class StenterWiseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StenterModel> items;
    public StenterWiseAdapter(Context context, ArrayList<StenterModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    TextView idtvKGs, idtvNoOfBales, idtvMeters, idtvStenterName;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            LayoutInflater inflater = LayoutInflater
                    .from(context);
            view = inflater.inflate(R.layout.stenter_wise_adapter, viewGroup, false);
        }
        StenterModel currentItem = (StenterModel) getItem(i);
        idtvStenterName = (TextView) view.findViewById(R.id.idtvStenterName);
        idtvNoOfBales = (TextView) view.findViewById(R.id.idtvNoOfBales);
        idtvMeters = (TextView) view.findViewById(R.id.idtvMeters);
        idtvKGs = (TextView) view.findViewById(R.id.idtvKGs);
        LinearLayout llStenter = (LinearLayout) view.findViewById(R.id.idllStenter_WOBName);

        // Uses an English-locale number format with grouping and the default limit of three
        // fraction digits, so "1234.5678" kg shows as "1,234.568".
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);

        String KG = currentItem.getKg();
        String meter = currentItem.getMeter();
        String noOfBales = currentItem.getNoOfBales();

        // Nulls are replaced with "0" before parsing. This avoids a parse failure and also makes
        // the all-zero check below treat missing values as zero.
        if(noOfBales == null)
            noOfBales = "0";
        if(meter == null)
            meter = "0";
        if(KG == null)
            KG = "0";

        double finalKG = Double.parseDouble(KG);
        idtvKGs.setText(df.format(finalKG));

        // The machine number must be non-null here, since it is trimmed directly.
        idtvStenterName.setText(currentItem.getStenterMachineNo().trim());
        // Meters are rounded to a whole number and then grouped, so "15234.7" shows as "15,235".
        idtvMeters.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(meter)))));
        // The bale count is parsed as a float and rounded half up, so "12.5" shows as "13".
        idtvNoOfBales.setText(Math.round(Float.parseFloat(noOfBales))+"");

        // The check compares the strings as they were given, so a value such as "0.0" displays as
        // zero but keeps the normal background.
        if(noOfBales.equals("0") && meter.equals("0") && KG.equals("0")) {
            llStenter.setBackgroundResource(R.drawable.drawable_round_red);
        }else {
            llStenter.setBackgroundResource(R.drawable.drawable_round);
        }


        return view;
    }

}
