/*
 * Binds stitching line figures from StichingModel items into list rows. Each row parses the
 * model's numeric strings, rounds and comma-groups them for display, and shows differences between
 * target and issued values. The variance turns red when it is not exactly zero. Tapping a row
 * opens BaleScannedStatus with that line code and the adapter's date, and recycled views are
 * reused.
 */
package dashboard.stitching;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvovex.stitching.BaleScannedStatus;

import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.dashboard_popup_detail.StichingModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DashboardStichingAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference; getCount and getItem read it live, so caller changes
     * show after notifyDataSetChanged.
     */
    private ArrayList<StichingModel> items;
    String targetTitle, issuedTitle, date;

    /**
     * The dptID argument is not stored. Only date is passed on when a row is clicked.
     */
    public DashboardStichingAdapter(Context context, ArrayList<StichingModel> items, String targetTitle, String issuedTitle, String dptID, String date) {
        this.context = context;
        this.items = items;
        this.targetTitle = targetTitle;
        this.issuedTitle = issuedTitle;
        this.date = date;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final StichingModel currentItem = (StichingModel) getItem(position);
        // A recycled row is reused as is; only a missing one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.stitching_detail_adapter, parent, false);
        }

        // The "#" pattern rounds to a whole number using half-even rounding, for example 12.5
        // becomes "12" and 13.5 becomes "14". Long.parseLong then feeds NumberFormat with
        // Locale.US so grouping is always a comma, for example 12345.6 becomes "12,346". US symbols
        // keep a negative variance's minus one that Long.parseLong reads.
        DecimalFormat myFormatter = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
        TextView idtvStitchingLineNumber = view.findViewById(R.id.idtvStitchingLineNumber);
        TextView idtvStitchingCF = view.findViewById(R.id.idtvStitchingCF);
        TextView idtvTarget = view.findViewById(R.id.idtvTarget);
        TextView idtvOL = view.findViewById(R.id.idtvOL);
        TextView idtvVariance = view.findViewById(R.id.idtvVariance);
        TextView idtvLSTarget = view.findViewById(R.id.idtvLSTarget);
        TextView idtvLSCF = view.findViewById(R.id.idtvLSCF);
        TextView idtvOLCF = view.findViewById(R.id.idtvOLCF);
        TextView idtvPVariance = view.findViewById(R.id.idtvPVariance);

        String strTarget = currentItem.getTarget();
        String strTargetCF = currentItem.getTargetCF();
        String strIssuedLS = currentItem.getIssuedLS();
        String strIssuedLSCF = currentItem.getIssuedLSCF();
        String strIssuedOLS =  currentItem.getIssuedOLS();
        String strIssuedOLSCF =  currentItem.getIssuedOLSCF();

        // Every numeric string in the model must parse as a double, or NumberFormatException stops
        // the bind.
        double issuedLSCF = Double.parseDouble(strIssuedLSCF);
        double issuedOLCF = Double.parseDouble(strIssuedOLSCF);

        idtvStitchingLineNumber.setText(currentItem.getLineCode().trim());
        // The raw Target, LS and OL values are shown rounded and grouped; "1234.4" appears as
        // "1,234".
        idtvTarget.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format(Double.parseDouble(strTarget)))));
        idtvLSTarget.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format(Double.parseDouble(strIssuedLS)))));
        idtvOL.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format(Double.parseDouble(strIssuedOLS)))));

        double target = Double.parseDouble(strTarget);
        double targetCF = Double.parseDouble(strTargetCF);

        double IssuedOLS = Double.parseDouble(strIssuedOLS);
        double IssuedOLSCF = Double.parseDouble(strIssuedOLSCF);

        // The variance is target minus the OLS value, not the LS value; target 500 with OLS 480
        // gives 20.
        double ans = target - IssuedOLS;

        // Both CF differences subtract from targetCF. idtvStitchingCF below uses the same OLSCF
        // string as idtvOLCF, so the two views show the same number.
        idtvLSCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format((targetCF - issuedLSCF)))));
        idtvOLCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format((targetCF - issuedOLCF)))));
        idtvVariance.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format(ans))));
        idtvStitchingCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(myFormatter.format(targetCF - (IssuedOLSCF)))));
        // The unrounded difference is compared. A variance of 0.3 displays as "0" but is still
        // coloured red.
        if (ans == 0.0) {
            idtvVariance.setTextColor(Color.BLACK);
            idtvPVariance.setTextColor(Color.BLACK);
        } else {
            idtvVariance.setTextColor(Color.RED);
            idtvPVariance.setTextColor(Color.RED);
        }
        // The listener is replaced on every bind, so a recycled view opens the line of its current
        // item, captured as currentItem.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaleScannedStatus.class);
                intent.putExtra("lineCode", currentItem.getLineCode());
                intent.putExtra("date", date);
                context.startActivity(intent);
            }
        });
        return view;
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
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }
}
