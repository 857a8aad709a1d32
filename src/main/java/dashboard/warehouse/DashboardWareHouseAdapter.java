/*
 * Shows one row per line in a list, with its target, issued count and their difference, and opens
 * the line's warehouse details when tapped. The list, the two titles, the department id and the
 * query date are all fixed at construction. getView reuses a recycled row view when one is given
 * and fills it from the model at that position. Each numeric string is parsed as a double, rounded
 * to a whole number and printed with US thousands separators. The difference turns red whenever
 * target and issued differ, and a row's click only starts WarehouseDetailsMainActivity when the
 * department id is "7".
 */
package dashboard.warehouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.dashboard_popup_detail.DashboardPopDetailsModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DashboardWareHouseAdapter extends BaseAdapter {
    private Context context; //context
    private ArrayList<DashboardPopDetailsModel> items; //data source of the list adapter
    /**
     * dptID controls whether rows react to clicks, and dateToQuery is passed on to the details
     * screen; the two titles are stored but not read in this adapter.
     */
    String targetTitle, issuedTitle,dptID,dateToQuery;
    //public constructor
    public DashboardWareHouseAdapter(Context context, ArrayList<DashboardPopDetailsModel> items, String targetTitle, String issuedTitle,String dptID,String dateToQuery) {
        this.context = context;
        this.items = items;
        this.targetTitle = targetTitle;
        this.issuedTitle = issuedTitle;
        this.dptID = dptID;
        this.dateToQuery = dateToQuery;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A non-null convertView already holds this layout from an earlier row, so only new rows
        // are inflated; every field below is reset, so no value carries over from the recycled
        // row.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.dashboard_warehouse_adapter, viewGroup, false);
        }
        DashboardPopDetailsModel currentItem = (DashboardPopDetailsModel) getItem(position);
        TextView idtvLineNumber = (TextView) convertView.findViewById(R.id.idtvLineNumber);
        TextView lblTarget = (TextView) convertView.findViewById(R.id.idtvTargetNos);
        TextView lblRecieved = (TextView) convertView.findViewById(R.id.idtvRecieved);
        TextView lblDifference = (TextView) convertView.findViewById(R.id.idtvDifferences);
        idtvLineNumber.setText(currentItem.getLineNumber().trim());
        // DecimalFormat("#") rounds half-even to a whole number without grouping, so
        // Long.parseLong gets a plain integer string that the US instance can regroup. For example
        // "12345.6" becomes "12346", then 12346, then "12,346". A target that is not numeric
        // throws here.
        lblTarget.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getTarget())))));
        lblRecieved.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getIssued())))));
        // The difference is taken from the raw doubles, before any rounding, so target "100.4" and
        // issued "100" give 0.4, which is shown as "0" but still counts as non-zero below. US
        // symbols keep a negative difference's minus one that Long.parseLong reads.
        double difference=(Double.parseDouble(currentItem.getTarget())-Double.parseDouble(currentItem.getIssued()));
        lblDifference.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(difference))));
        // Only an exact zero shows black; any other value, including a small fraction that prints
        // as "0", shows red.
        if(difference==0)
        {
            lblDifference.setTextColor(Color.BLACK);
            lblDifference.setTextColor(Color.BLACK);
        }
        else
        {
            lblDifference.setTextColor(Color.RED);
            lblDifference.setTextColor(Color.RED);
        }
        // A new listener is set on every bind, so a recycled view always carries the listener for
        // its current row and never the one for an earlier row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dptID.equalsIgnoreCase("7"))
                {
                    Intent iStart = new Intent(context, WarehouseDetailsMainActivity.class);
                    iStart.putExtra("dateToQuery",dateToQuery);
                    // The line id is read from the row's TextView when the row is clicked, so it
                    // is the trimmed line number that was written into it above.
                    iStart.putExtra("lineID",idtvLineNumber.getText().toString());
                    context.startActivity(iStart);
                }
            }
        });
        return convertView;
    }

}
