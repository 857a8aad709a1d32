/*
 * Binds popup rows the same way as the other achieved popup adapter, but it is built from the
 * context and list alone. Each row shows the trimmed line number, a target and an issued count
 * each rounded to a whole number with US grouping, and a difference computed from the raw target
 * and issued values. convertView is reused when offered, and every text field is rewritten on each
 * call, so no value carries over from a recycled row.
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
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DashboardpopupAdapterAcheived extends BaseAdapter {

    private Context context;
    private ArrayList<DashboardPopDetailsModel> items;

    public DashboardpopupAdapterAcheived(Context context, ArrayList<DashboardPopDetailsModel> items) {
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
            row=layoutInflater.inflate(R.layout.dashboard_popup_detail_adapter_acheived,parent,false);
        }

        DashboardPopDetailsModel temp= (DashboardPopDetailsModel) this.getItem(position);

        TextView tvLineNumber=row.findViewById(R.id.idtvLineNumber);
        TextView tvTargetNos=row.findViewById(R.id.idtvTargetNos);
        TextView tvIssuedNos=row.findViewById(R.id.idtvIssuedNos);
        TextView tvDifferences=row.findViewById(R.id.idtvDifferences);

        // The line number is trimmed of surrounding spaces, and a null value throws here.
        tvLineNumber.setText(temp.getLineNumber().trim());
        double targetDouble=0;
        double issuedDouble=0;
        long longDifference=0;

        // Target and issued are each rounded on their own for display, so "2500.7" becomes "2501"
        // and then "2,501".
        tvTargetNos.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(temp.getTarget())))));
        tvIssuedNos.setText( NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(temp.getIssued())))));

        // Parsing again from the strings gives unrounded values, so the difference can disagree
        // with the shown figures by one. For example, target 10.6 and issued 2.6 show as 11 and 3,
        // yet the difference is 8.
        targetDouble=Double.parseDouble(temp.getTarget());
        issuedDouble=Double.parseDouble(temp.getIssued());

        double difference=targetDouble-issuedDouble;
        // DecimalFormat "#" rounds half-even with no grouping, and US symbols keep an ASCII minus
        // sign, so Long.parseLong can read its output back. For example 7.5 gives "8" and 6.5
        // gives "6".
        longDifference= Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(difference));
        // The rounded long is grouped with US commas, so -1234 shows as "-1,234".
        tvDifferences.setText(NumberFormat.getNumberInstance(Locale.US).format(longDifference));
        return row;

    }


}
