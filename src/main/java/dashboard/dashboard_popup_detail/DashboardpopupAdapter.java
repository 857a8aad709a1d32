/*
 * Shows one row per DashboardPopDetailsModel in the plain popup layout, reusing convertView when
 * the list supplies one. Only the target is reformatted, while line number, issued and differences
 * are shown exactly as stored in the model.
 */
package dashboard.dashboard_popup_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DashboardpopupAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DashboardPopDetailsModel> items;

    public DashboardpopupAdapter(Context context, ArrayList<DashboardPopDetailsModel> items) {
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
        View row=convertView;
        if(row==null)
        {
            LayoutInflater layoutInflater=LayoutInflater.from(context);
            row=layoutInflater.inflate(R.layout.dashboard_popup_detail_adapter,parent,false);
        }

        DashboardPopDetailsModel temp= (DashboardPopDetailsModel) this.getItem(position);

        TextView tvLineNumber=row.findViewById(R.id.idtvLineNumber);
        TextView tvTargetNos=row.findViewById(R.id.idtvTargetNos);
        TextView tvIssuedNos=row.findViewById(R.id.idtvIssuedNos);
        TextView tvDifferences=row.findViewById(R.id.idtvDifferences);

        // These three values are shown as stored, with no trimming, rounding or grouping. So a raw
        // value such as "1250.40" appears as written, while the target beside it reads as a
        // grouped whole number.
        tvLineNumber.setText(temp.getLineNumber());
        // Target is rounded to a whole number by DecimalFormat "#", read back as a long and
        // grouped with US commas, so "9999.5" gives "10000" and then "10,000". A null or
        // non-numeric target throws from Double.parseDouble.
        tvTargetNos.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(temp.getTarget())))));
        tvIssuedNos.setText(temp.getIssued());
        tvDifferences.setText(temp.getDifferences());
        return row;

    }
}
