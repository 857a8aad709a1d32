/*
 * Binds a list of PackingModel rows into a row layout that shows, for each line, whole-number
 * target, folding, insertion, sealing and press counts, the target minus press variance, and a set
 * of CF figures derived from target CF. Every value arrives as a numeric string and is parsed
 * again on each bind, so a null or non-numeric value throws from getView. Tapping a row opens
 * BaleScannedStatusPacking for that row's line code and the date given to the constructor.
 */
package dashboard.packing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvovex.packing.BaleScannedStatusPacking;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DashboardPackingAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PackingModel> items;
    /**
     * date is the value sent as the "date" extra whenever a row is tapped.
     */
    String targetTitle, issuedTitle, date;
    public DashboardPackingAdapter(Context context, ArrayList<PackingModel> items, String targetTitle, String issuedTitle, String dptID, String date) {
        this.context = context;
        this.items = items;
        this.targetTitle = targetTitle;
        this.issuedTitle = issuedTitle;
        this.date = date;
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
        // The row position doubles as the id, so an id identifies an item only while the list
        // keeps its order.
        return i;
    }
    /**
     * These are shared by all rows and reassigned on each getView call, so they only ever point at
     * the views of the row bound last.
     */
    TextView idtvLineNumber, idtvTarget, idtvFolding, idtvInsertion, idtvSealing, idtvVariance, idtvPVariance;
    TextView idtvCF, idtvFoldingCF, idtvInsertionCF, idtvSealingCF, idtvPressCF, idtvPress;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Recycled row views are reused and only inflated when the list offers none; passing false
        // keeps the new view from being attached to the parent, because the list attaches it
        // itself.
        if(view == null) {
            LayoutInflater inflater = LayoutInflater
                    .from(context);
            view = inflater.inflate(R.layout.dashboard_packing_adapter, viewGroup, false);
        }
        // The click listener set below reads this item.
        final PackingModel currentItem = (PackingModel) getItem(i);

        idtvLineNumber = (TextView) view.findViewById(R.id.idtvLineNumber);
        idtvTarget = (TextView) view.findViewById(R.id.idtvTarget);
        idtvFolding = (TextView) view.findViewById(R.id.idtvFolding);
        idtvInsertion = (TextView) view.findViewById(R.id.idtvInsertion);
        idtvSealing = (TextView) view.findViewById(R.id.idtvSealing);
        idtvVariance = (TextView) view.findViewById(R.id.idtvVariance);
        idtvPVariance = (TextView) view.findViewById(R.id.idtvPVariance);
        idtvCF = (TextView) view.findViewById(R.id.idtvCF);
        idtvFoldingCF = (TextView) view.findViewById(R.id.idtvFoldingCF);
        idtvInsertionCF = (TextView) view.findViewById(R.id.idtvInsertionCF);
        idtvSealingCF = (TextView) view.findViewById(R.id.idtvSealingCF);
        idtvPressCF = (TextView) view.findViewById(R.id.idtvPressCF);
        idtvPress = (TextView) view.findViewById(R.id.idtvPress);

        // The line code is trimmed for display only; the click intent carries the untrimmed value.
        idtvLineNumber.setText(currentItem.getLineCode().trim());

        // Each count goes from string to double, then DecimalFormat("#") rounds it to a whole
        // number with no grouping (half-even, so 2.5 gives "2" and 3.5 gives "4"), Long.parseLong
        // reads that back, and the US NumberFormat adds comma grouping: "12345.6" becomes "12346"
        // and then "12,346".
        idtvTarget.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getTarget())))));
        idtvInsertion.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getInsertion())))));
        idtvFolding.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getFolding())))));
        idtvSealing.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getSealing())))));
        idtvPress.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(Double.parseDouble(currentItem.getPress())))));
        // Variance is target minus press, so a press count above target gives a negative number:
        // target 1000 and press 1200 display as "-200", with US symbols so that the minus is one
        // Long.parseLong reads on any device locale.
        double variance = Double.parseDouble(currentItem.getTarget()) - Double.parseDouble(currentItem.getPress());

        idtvVariance.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(variance))));

        // The CF strings are parsed once here and reused by the differences below, so every one of
        // them must be numeric.
        double targetCF = Double.parseDouble(currentItem.getTargetCF());
        double pressCF = Double.parseDouble(currentItem.getPressCF());
        double foldingCF = Double.parseDouble(currentItem.getFoldingCF());
        double insertionCF = Double.parseDouble(currentItem.getInsertionCF());
        double sealingCF = Double.parseDouble(currentItem.getSealingCF());
        // Folding, insertion and sealing CF are each shown as their distance from target CF:
        // target CF 500 and folding CF 320 display "180". Press CF alone is shown as its own
        // rounded value.
        idtvFoldingCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(targetCF - foldingCF))));
        idtvInsertionCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(targetCF - insertionCF))));
        idtvSealingCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(targetCF - sealingCF))));
        idtvPressCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#").format(pressCF))));
        // The overall CF cell is target CF minus press CF, the CF counterpart of the variance
        // above.
        idtvCF.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US)).format(targetCF - pressCF))));

        // The colour depends on the exact unrounded double, so a variance of 0.3 displays as "0"
        // but still turns red. idtvPVariance only changes colour here and gets no text from this
        // method.
        if(variance == 0) {
            idtvVariance.setTextColor(Color.BLACK);
            idtvPVariance.setTextColor(Color.BLACK);
        }else {
            idtvVariance.setTextColor(Color.RED);
            idtvPVariance.setTextColor(Color.RED);
        }
        // A new listener is set on every bind, so a recycled row view always opens the item it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, BaleScannedStatusPacking.class);
                i.putExtra("lineCode", currentItem.getLineCode());
                i.putExtra("date", date);
                context.startActivity(i);
            }
        });
        return view;
    }

}
