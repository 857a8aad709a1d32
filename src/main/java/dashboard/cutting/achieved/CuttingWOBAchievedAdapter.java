/*
 * Fills one list row per CuttingWODModel with its work order code, roll and bundle counts, wall
 * and roof pieces, and the matched set count. All numbers are formatted with English grouping.
 * Rows come from cutting_wob_achieved_adapter and are reused when the list hands back a recycled
 * view.
 */
package dashboard.cutting.achieved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CuttingWOBAchievedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount and getView always read the caller's current list.
     */
    private ArrayList<CuttingWODModel> items;

    public CuttingWOBAchievedAdapter(Context context, ArrayList<CuttingWODModel> items) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View listViewItem, ViewGroup parent) {

        // A recycled row is reused as is; every text view is overwritten below, so no stale values
        // remain.
        if (listViewItem == null) {
            listViewItem = LayoutInflater.from(context).inflate(R.layout.cutting_wob_achieved_adapter, parent,
                    false);
        }


        CuttingWODModel currentDoodle = (CuttingWODModel) getItem(position);

        TextView idtvWOB = (TextView) listViewItem.findViewById(R.id.idtvWOB);

        TextView idtvMatchsett = (TextView) listViewItem.findViewById(R.id.idtvMatchsett);
        TextView idtvWalls = (TextView) listViewItem.findViewById(R.id.idtvWalls);
      TextView idtvRoofs = (TextView) listViewItem.findViewById(R.id.idtvRoofs);
      TextView idtvTotalRolls = (TextView) listViewItem.findViewById(R.id.idtvTotalRolls);
      TextView idtvTotalBundles = (TextView) listViewItem.findViewById(R.id.idtvTotalBundles);
        double normal;
        // An English number format groups thousands with commas and keeps up to three decimals, so
        // 1234.5 shows as "1,234.5".
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);


        // A null work order code would fail at trim.
        idtvWOB.setText(currentDoodle.getWOCode().trim());
        // The float goes through its text form, so 12.0f becomes "12.0", parses to 12.0 and shows
        // as "12".
        normal = Double.parseDouble("" + (currentDoodle.getRolls()));
        idtvTotalRolls.setText(df.format(normal));


        normal =  Double.parseDouble("" +currentDoodle.getBundles());
        idtvTotalBundles.setText(df.format(normal));

        double wallA, roofA;
        // Wall and roof come in as text and must be numeric; otherwise parseDouble throws out of
        // getView.
        wallA = Double.parseDouble(currentDoodle.getWall());
        roofA = Double.parseDouble(currentDoodle.getRoof());

        idtvWalls.setText(df.format(wallA) + " Pieces");
        idtvRoofs.setText(df.format(roofA) + " Pieces");

        // Matched sets are limited by the smaller of walls and roofs
       if (roofA < wallA) {
           normal = roofA;

       } else if (roofA > wallA) {
           normal = wallA;
       } else {
           normal = wallA;
       }
        idtvMatchsett.setText(df.format(normal) + " Pieces");

        return listViewItem;
    }

}
