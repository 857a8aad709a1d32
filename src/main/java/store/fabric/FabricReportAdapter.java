package store.fabric;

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

import store.StoreReportModel;

public class FabricReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StoreReportModel> items;
    public FabricReportAdapter(Context context, ArrayList<StoreReportModel> items) {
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


        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.fabric_report_adapter, parent, false);

        }

        StoreReportModel item = (StoreReportModel)getItem(position);
        TextView idtvItem_Code=(TextView)convertView.findViewById(R.id.idtvItem_Code);
        TextView idtvIn_Stock=(TextView)convertView.findViewById(R.id.idtvIn_Stock);
        TextView idtvFcBalance=(TextView)convertView.findViewById(R.id.idtvFcBalance);
        TextView idtvLC_Balance=(TextView)convertView.findViewById(R.id.idtvLC_Balance);
        TextView idtvType=(TextView)convertView.findViewById(R.id.idtvType);

        // Round each amount to a whole number and show it with US grouping separators; an empty
        // amount is left blank
        String strvalue1= item.getFc_Balance();
        if (!strvalue1.isEmpty()) {
            DecimalFormat decimalFormat1 = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
            String doubleAsString1 = decimalFormat1.format(Double.parseDouble(strvalue1));

            NumberFormat format1 = NumberFormat.getNumberInstance(Locale.US);
            idtvFcBalance.setText(format1.format(Long.parseLong(doubleAsString1)));
        } else {
            idtvFcBalance.setText("");
        }

        String strvalue2= item.getLC_Balance();
        if (!strvalue2.isEmpty()) {
            DecimalFormat decimalFormat2 = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
            String doubleAsString2 = decimalFormat2.format(Double.parseDouble(strvalue2));

            NumberFormat format2 = NumberFormat.getNumberInstance(Locale.US);
            idtvLC_Balance.setText(format2.format(Long.parseLong(doubleAsString2)));
        } else {
            idtvLC_Balance.setText("");
        }


        String strvalue= item.getIn_Stock();
        if (!strvalue.isEmpty()) {
            DecimalFormat decimalFormat = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
            String doubleAsString = decimalFormat.format(Double.parseDouble(strvalue));
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            idtvIn_Stock.setText(format.format(Long.parseLong(doubleAsString)));
        } else {
            idtvIn_Stock.setText("");
        }

        idtvItem_Code.setText(item.getItem_Name());
        idtvType.setText(item.getType());


        return convertView;
    }
}
