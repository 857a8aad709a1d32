/*
 * Binds a list of StoreModel rows to the per-stenter store summary layout. getView reads four
 * numeric strings from the model and treats null as "0". It formats them with English grouping and
 * derives two variances as target minus achieved. Rows whose four values are all missing get a red
 * rounded background, and any nonzero variance is drawn in red.
 */
package dashboard.store;

import android.content.Context;
import android.graphics.Color;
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
    /**
     * The constructor keeps the caller's list by reference, and getCount and getItem read it
     * directly, so a caller that changes it must call notifyDataSetChanged.
     */
    private ArrayList<StoreModel> items;
    private Context context;

    public StenterWiseAdapter(Context context, ArrayList<StoreModel> items) {
        this.items = items;
        this.context=context;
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
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is offered; otherwise the old row is rebound, so
        // every text, colour and background below must be set on each call or the previous item's
        // values would remain.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.stenter_wise_store_adapter, parent, false);
        }
        StoreModel item = (StoreModel) getItem(position);
        TextView idtvStenterName=row.findViewById(R.id.idtvStenterName);
        TextView idtvNoOfBalesTargets=row.findViewById(R.id.idtvNoOfBalesTargets);
        TextView idtvNoOfBalesAchived=row.findViewById(R.id.idtvNoOfBalesAchived);
        TextView idtvKGsTargets=row.findViewById(R.id.idtvKGsTargets);
        TextView idtvKGsAchieved=row.findViewById(R.id.idtvKGsAchieved);
        TextView idtvVarianceKGs=row.findViewById(R.id.idtvVarianceKGs);
        TextView idtvVarianceBales=row.findViewById(R.id.idtvVarianceBales);

        LinearLayout idllStenter_WOBName=row.findViewById(R.id.idllStenter_WOBName);
        // The English locale fixes a comma grouping separator and a dot decimal whatever the
        // device locale; the default number instance keeps at most three fraction digits, so
        // "1234.5678" shows as "1,234.568".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        String KGsTargets=item.getKgTargets();
        String KGsachieved=item.getKgachived();
        String NoOfBaleAchived=item.getNoOfBalesAchieved();
        String NoOfBaleTargets=item.getNoOfBalesTargets();
        // A machine with no matching target or achieved entry leaves these fields null; mapping
        // them to "0" keeps parseDouble from throwing and lets the all-zero check below detect
        // such rows.
        if(KGsTargets==null){
            KGsTargets="0";
        }
        if(KGsachieved==null){
            KGsachieved="0";
        }
        if(NoOfBaleAchived==null){
            NoOfBaleAchived="0";
        }
        if(NoOfBaleTargets==null){
            NoOfBaleTargets="0";
        }
        idtvKGsTargets.setText(formatter.format(Double.parseDouble(KGsTargets)) );
        idtvKGsAchieved.setText(formatter.format(Double.parseDouble(KGsachieved)) );
        idtvNoOfBalesAchived.setText(formatter.format(Double.parseDouble(NoOfBaleAchived)));
        idtvNoOfBalesTargets.setText(formatter.format(Double.parseDouble(NoOfBaleTargets)) );
        String name=item.getStenterMachineNo();
        if(name!=null){
            name=name.trim();
        }
        idtvStenterName.setText(name);

        // Compares strings, so only values that are literally "0" count here; the total row's
        // float text such as "0.0" does not match and keeps the normal background.
        if(KGsTargets.equals("0") && KGsachieved.equals("0") && NoOfBaleAchived.equals("0") && NoOfBaleTargets.equals("0"))
        {
            idllStenter_WOBName.setBackgroundResource(R.drawable.drawable_round_red);
        }
        else
        {
            idllStenter_WOBName.setBackgroundResource(R.drawable.drawable_round);
        }
        double dKGsTargets=Double.parseDouble(KGsTargets);
        double dKGsachieved=Double.parseDouble(KGsachieved);
        double dNoOfBalesAchieved=Double.parseDouble(NoOfBaleAchived);
        double dNoOfBalesTargets=Double.parseDouble(NoOfBaleTargets);

        // Positive means short of target: a target of 500 and an achieved 420 give 80, while
        // overachieving gives a negative value.
        double VarianceKGs=dKGsTargets-dKGsachieved;
        double VarianceBales=dNoOfBalesTargets-dNoOfBalesAchieved;

        idtvVarianceKGs.setText(formatter.format(VarianceKGs));
        idtvVarianceBales.setText(formatter.format(VarianceBales));
        // Exact comparison, so any nonzero difference, even a fractional one, turns the text red;
        // the else branch resets the colour that a recycled row may still carry.
        if(VarianceKGs!=0){
            idtvVarianceKGs.setTextColor(Color.RED);
        }
        else {
            idtvVarianceKGs.setTextColor(Color.BLACK);
        }
        if(VarianceBales!=0){
            idtvVarianceBales.setTextColor(Color.RED);
        }
        else {
            idtvVarianceBales.setTextColor(Color.BLACK);
        }
        return row;
    }
}
