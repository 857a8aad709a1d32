/*
 * Fills one ListView row per MashineModel with the machine code, the total and three waste weights
 * in KGs, each waste as a percentage of the combined weight, and the roll or bundle count. The
 * weights are stored as strings in the model and parsed here with Double.parseDouble, so each must
 * be numeric text. A row whose count and three waste values are all the exact string 0 is painted
 * red with white text.
 */
package dashboard.fid.achieved.mashine_adapter;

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
import java.util.ArrayList;
import java.util.Locale;

public class MashineAdapter extends BaseAdapter {

    private ArrayList<MashineModel> items;
    private Context context;

    public MashineAdapter(Context context, ArrayList<MashineModel> items) {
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
        // The position serves as the id, so ids follow list order rather than the machine.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled view is passed in. A reused row keeps its old text and
        // colours until they are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mashine_adapter, parent, false);
        }
        MashineModel itemList = (MashineModel) getItem(position);
        TextView idtvMashineName = (TextView) convertView.findViewById(R.id.idtvMashineName);
        TextView idtvTotalWieght = (TextView) convertView.findViewById(R.id.idtvTotalWieght);
        TextView idtvNoOfRollBundle = (TextView) convertView.findViewById(R.id.idtvNoOfRollBundle);
        TextView idtvBigWaste = (TextView) convertView.findViewById(R.id.idtvBigWaste);
        TextView idtvSmallWaste = (TextView) convertView.findViewById(R.id.idtvSmallWaste);
        TextView idtvBgradeWaste = (TextView) convertView.findViewById(R.id.idtvBgradeWaste);

        TextView idtvBigWastePercent = (TextView) convertView.findViewById(R.id.idtvBigWastePercent);
        TextView idtvSmallWastePercent = (TextView) convertView.findViewById(R.id.idtvSmallWastePercent);
        TextView idtvBgradeWastePercent = (TextView) convertView.findViewById(R.id.idtvBgradeWastePercent);

        LinearLayout idllMahineName = (LinearLayout) convertView.findViewById(R.id.idllMahineName);

        // The English locale gives a dot decimal separator and comma grouping on any device
        // language. The default number format keeps at most three fraction digits, so 1234.5678
        // shows as 1,234.568.
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);



        idtvMashineName.setText(itemList.getMachineCode().trim());

        String bgradeWaste = itemList.getBgradeWaste();
        String bigWaste = itemList.getBigWaste();
        String smallWaste = itemList.getSmallWaste();
        String totalWieght = itemList.getTotalWeight();

        double bgradeWasteValue =Double.parseDouble(bgradeWaste);
        double bigWasteValue = Double.parseDouble(bigWaste);
        double smallWasteValue = Double.parseDouble(smallWaste);
        double totalWeightValue = Double.parseDouble(totalWieght);

        idtvBigWaste.setText( formatter.format(bigWasteValue)+ " KGs");
        idtvSmallWaste.setText(formatter.format(smallWasteValue)+ " KGs");
        idtvBgradeWaste.setText(formatter.format(bgradeWasteValue)+ " KGs");
        idtvTotalWieght.setText(formatter.format(totalWeightValue)+ " KGs");

        // Percentages divide by the sum of the total weight and all three wastes. Total 90, big 6,
        // small 3 and bgrade 1 give 100, so big shows 6%, small 3% and bgrade 1%.
        double totalSum = totalWeightValue + bgradeWasteValue +smallWasteValue+bigWasteValue;


        idtvBigWastePercent.setText(formatter.format((bigWasteValue/totalSum)*100) +"%");
        idtvSmallWastePercent.setText( formatter.format((smallWasteValue/totalSum)*100) +"%");
        idtvBgradeWastePercent.setText( formatter.format((bgradeWasteValue/totalSum)*100) +"%");

        double numberOfRollBundle = Double.parseDouble(itemList.getNumberOfRollBundle());
        idtvNoOfRollBundle.setText(formatter.format(numberOfRollBundle));

        // Compares the raw strings, so only an exact 0 counts and 0.0 does not trigger the
        // highlight. Total weight is not part of the test.
        if(itemList.getNumberOfRollBundle().equals("0") && bigWaste.equals("0")&&smallWaste.equals("0")&&bgradeWaste.equals("0"))
        {
            idllMahineName.setBackgroundColor(Color.RED);
            idtvMashineName.setTextColor(Color.WHITE);
        }
        else
        {
            // Both branches set colours because a recycled view would otherwise keep the red
            // highlight of an earlier row.
            idllMahineName.setBackgroundColor(Color.WHITE);
            idtvMashineName.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
