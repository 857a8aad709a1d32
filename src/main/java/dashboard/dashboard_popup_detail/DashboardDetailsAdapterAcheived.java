/*
 * Fills one list row per DashboardPopDetailsModel with a line number, target, issued count and
 * their difference, all shown as whole numbers grouped with US commas. getView reuses convertView
 * when one is offered and inflates the achieved layout only otherwise, so it sets every field
 * again on each call. The difference is worked out here from target and issued, and the model's
 * differences value is not shown.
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

public class DashboardDetailsAdapterAcheived extends BaseAdapter {

    private Context context;
    private ArrayList<DashboardPopDetailsModel> items;
    String targetTitle,issuedTitle;

    public DashboardDetailsAdapterAcheived(Context context, ArrayList<DashboardPopDetailsModel> items,String targetTitle,String issuedTitle,String differenceTitle) {
        this.context = context;
        this.items = items;
        this.targetTitle=targetTitle;
        this.issuedTitle=issuedTitle;
    }

    @Override
    public int getCount() {
        // getCount reads the list passed to the constructor, which is held by reference and not
        // copied, so that list must not be null.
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

        // Trimming drops spaces around the line number, and a null line number throws here.
        tvLineNumber.setText(temp.getLineNumber().trim());
        double targetDouble=0;
        double issuedDouble=0;
        long longDifference=0;

        // Target goes through three steps: DecimalFormat "#" rounds it to a whole number with no
        // grouping, Long.parseLong reads that back, and the US number format adds commas. For
        // example "12345.6" becomes "12346" and then "12,346". A null or non-numeric target throws
        // from Double.parseDouble.
        tvTargetNos.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(temp.getTarget())))));
        tvIssuedNos.setText( NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(temp.getIssued())))));

        // Target and issued are parsed again as raw doubles, so the difference uses unrounded
        // values rather than the rounded figures shown above. For example, target 10.6 and issued
        // 2.6 show as 11 and 3, yet the difference is 8.
        targetDouble=Double.parseDouble(temp.getTarget());
        issuedDouble=Double.parseDouble(temp.getIssued());

        // The difference is recomputed from target and issued, not taken from the model's
        // differences field. For example 1000 - 1250.4 = -250.4, which shows as "-250". US symbols
        // keep the minus sign one that Long.parseLong reads, whatever the device's locale.
        double difference=targetDouble-issuedDouble;
        longDifference= Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(difference));
        tvDifferences.setText(NumberFormat.getNumberInstance(Locale.US).format(longDifference));
        return row;

    }


}
