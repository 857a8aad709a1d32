/*
 * Shows one row per FIDModel with its work code, roll and bundle counts, total weight and three
 * waste weights in KGs, and each waste as a percentage. The percentages are taken against the sum
 * of total weight and all three wastes, not against total weight alone. A layout is inflated only
 * when no convertView is offered, and every field is set on each call.
 */
package dashboard.fid.achieved;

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

public class FIDAchievedAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FIDModel> items;


    public FIDAchievedAdapter(Context context, ArrayList<FIDModel> items) {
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
            row=layoutInflater.inflate(R.layout.fid_achieved_adapter,parent,false);
        }

        FIDModel temp= (FIDModel) this.getItem(position);

        TextView tvWOB=row.findViewById(R.id.idtvWOB);
        TextView tvTotalWeight=row.findViewById(R.id.idtvTotalWieght);
        TextView tvRolls=row.findViewById(R.id.idtvRolls);
        TextView tvBundles=row.findViewById(R.id.idtvBundles);
        TextView tvBigWaste=row.findViewById(R.id.idtvBigWaste);
        TextView tvSmallWaste=row.findViewById(R.id.idtvSmallWaste);
        TextView tvBgradeWaste=row.findViewById(R.id.idtvBGradeWaste);

        TextView tvBigWastePer=row.findViewById(R.id.idtvBigWastePercent);
        TextView tvSmallWastePer=row.findViewById(R.id.idtvSmallWastePercent);
        TextView tvBGradeWastePer=row.findViewById(R.id.idtvBgradeWastePercent);



        double totalWeightTemp=0;

        // An English number instance groups with commas and keeps up to three decimals, so
        // 1234.5678 shows as "1,234.568".
        NumberFormat numberFormat = DecimalFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;

        tvWOB.setText(temp.getWorkCode().trim());
        // Every numeric field is text in the model and goes through Double.parseDouble, so a null
        // or non-numeric value throws out of getView.
        tvRolls.setText(decimalFormat.format(Double.parseDouble(temp.getNumberOfRolls())));
        tvBundles.setText(decimalFormat.format(Double.parseDouble(temp.getNumberOfBundles())));

        totalWeightTemp=Double.parseDouble(temp.getTotalWeight());
        tvTotalWeight.setText(decimalFormat.format(totalWeightTemp)+" KGs");

        double tempBigWaste=0;

        tempBigWaste=Double.parseDouble(temp.getBigWaste());
        tvBigWaste.setText(decimalFormat.format(tempBigWaste)+" KGs");


        double tempSmallWaste=0;
        tempSmallWaste=Double.parseDouble(temp.getSmallWaste());

        tvSmallWaste.setText(decimalFormat.format(tempSmallWaste)+" KGs");


        double tempBGradeWaste=0;
        tempBGradeWaste=Double.parseDouble(temp.getBgradeWaste());
        tvBgradeWaste.setText(decimalFormat.format(tempBGradeWaste)+" KGs");


        //Percent Calculations


        double percentTotalWeight=totalWeightTemp+tempBigWaste+tempSmallWaste+tempBGradeWaste;

        // Each waste is divided by the combined weight. For example, total 900, big 50, small 30
        // and bgrade 20 give 1000, so the rows read 5%, 3% and 2%. If all four values are zero,
        // the double division yields NaN instead of throwing.
        double bigWastePercent=tempBigWaste/percentTotalWeight;
        double smallWastePercent=tempSmallWaste/percentTotalWeight;
        double bgradeWastePercent=tempBGradeWaste/percentTotalWeight;


        // Total weight is part of the denominator, so the three percentages add up to less than
        // 100 whenever total weight is above zero.
        bigWastePercent*=100;
        smallWastePercent*=100;
        bgradeWastePercent*=100;

        tvBigWastePer.setText(decimalFormat.format(bigWastePercent)+"%");
        tvSmallWastePer.setText(decimalFormat.format(smallWastePercent)+"%");
        tvBGradeWastePer.setText(decimalFormat.format(bgradeWastePercent)+"%");

      return row;

    }


}
