/*
 * Feeds a ListView from a list of MashineModel objects, one row per machine. getView reuses the
 * recycled row when one is given, reads the item at that position and fills six text views from
 * its string fields. Numbers are parsed for the wall, roof, count and matched-set values.
 * getItemId returns the position itself, so ids change when the list changes.
 */
package dashboard.cutting.achieved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.fid.achieved.mashine_adapter.MashineModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists machine rows with wall, roof, combined roll or bundle count and matched sets. Wall and roof
 * must hold numbers and the roll and bundle counts integers; "null" or empty text throws.
 */
public class MashineAdapterCutting extends BaseAdapter {
    private Context context;
    private ArrayList<MashineModel> items;

    public MashineAdapterCutting(Context context, ArrayList<MashineModel> items) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        if (newView == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.mashine_adapter_cutting, parent, false);
        }
        MashineModel item = (MashineModel) getItem(position);

        TextView idtvMashineName = newView.findViewById(R.id.idtvMashineName);
        TextView idtvNoOfRollBundle = newView.findViewById(R.id.idtvNoOfRollBundle);
        TextView idtvWall = newView.findViewById(R.id.idtvWall);
        TextView idtvRoof = newView.findViewById(R.id.idtvRoof);
        TextView idtvMatchSet = newView.findViewById(R.id.idtvMatchSet);
        TextView idtvRollOrBundle = newView.findViewById(R.id.idtvRollOrBundle);
        // Locale.ENGLISH fixes comma grouping and a dot decimal with at most three fraction digits
        // on any device, so 1234.5 shows as "1,234.5" and 2.3456 as "2.346".
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);

        // A rollOrBundle of "1", in any letter case, labels the count as rolls; any other value
        // labels it as bundles.
        if (item.getRollOrBundle().equalsIgnoreCase("1")) {
            idtvRollOrBundle.setText("No. of Rolls");
        } else {
            idtvRollOrBundle.setText("No. of Bundles");
        }

        idtvMashineName.setText(item.getMachineNo().trim());
        double roof = Double.parseDouble(item.getRoof());
        double wall=Double.parseDouble(item.getWall());
        // A matched set needs one wall and one roof, so the smaller count wins
        double matchset=0;
        // With roof 12 and wall 9 this gives 9, shown as "9 Pieces"; when the counts are equal,
        // roof is taken.
        if(roof>wall){
            matchset=wall;
        }else {
            matchset=roof;
        }
        idtvWall.setText(decimalFormat.format(Double.parseDouble(item.getWall())));
        idtvRoof.setText(decimalFormat.format(Double.parseDouble(item.getRoof())));
        // The wall and roof counts are added as integers before formatting, so 40 and 35 show as
        // "75".
        idtvNoOfRollBundle.setText(decimalFormat.format(Double.parseDouble("" +(Integer.parseInt(item.getNoOfRollsBundlesWall())+Integer.parseInt(item.getNoOfRollsBundlesRoof())))));
        idtvMatchSet.setText(decimalFormat.format(Double.parseDouble(""+matchset))+" Pieces");
        return newView;
    }
}
