/*
 * Binds StoreReportModel rows to the store_adapter layout for a ListView, showing the item name
 * and three balances rounded to whole numbers and grouped with commas. Each bound row gets two
 * click targets. The View details text opens FabricReport with the row's item code and name.
 * Tapping the whole row opens FabricDetail, but only for two specific codes.
 */
package store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import store.fabric.FabricDetail;

public class StoreAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list backs getCount and getItem. It is the caller's own list, not a copy.
     */
    private ArrayList<StoreReportModel> items;

    public StoreAdapter(Context context, ArrayList<StoreReportModel> items) {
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
        // The position doubles as the id, so rows have no stable ids.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused when ListView passes one in, and a new one is inflated
        // only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_adapter, parent, false);
        }
        final StoreReportModel currentItem = (StoreReportModel) getItem(position);
        TextView idtvlblCostInPKR = (TextView) convertView.findViewById(R.id.idtvlblCostInPKR);
        TextView idtvItemName = (TextView) convertView.findViewById(R.id.idtvItemName);
        TextView idtvQty = (TextView) convertView.findViewById(R.id.idtvQty);
        TextView idtvCostInUSD = (TextView) convertView.findViewById(R.id.idtvCostInUSD);
        TextView idtvCostInPKR = (TextView) convertView.findViewById(R.id.idtvCostInPKR);
        TextView idtvlblCostInUSD = (TextView) convertView.findViewById(R.id.idtvlblCostInUSD);
        TextView idtvlblQty = (TextView) convertView.findViewById(R.id.idtvlblQty);
        TextView idtvViewDetails = (TextView) convertView.findViewById(R.id.idtvViewDetails);
        String Fc_Balance = currentItem.getFc_Balance();

        // Rows whose Item_Code is "115" get different label texts, and every other row the
        // layout's. Item_Code must not be null here, or equalsIgnoreCase throws.
        if (currentItem.getItem_Code().equalsIgnoreCase("115")){
            idtvlblCostInPKR.setText("Value in PKR");
            idtvlblCostInUSD.setText("Value in USD");
            idtvlblQty.setText("Qty in Bales");
        } else {
            idtvlblCostInPKR.setText("Cost in PKR");
            idtvlblCostInUSD.setText("Cost in USD");
            idtvlblQty.setText("Qty");
        }
        // An empty string skips formatting and leaves the text view blank.
        idtvCostInUSD.setText(wholeNumber(Fc_Balance));
        String LC_Balance = currentItem.getLC_Balance();

        // LC_Balance uses the same round-then-group steps, for example "2500.4" shown as "2,500".
        idtvCostInPKR.setText(wholeNumber(LC_Balance));
        String inStockQty = currentItem.getIn_Stock();

        // The stock quantity goes through the same rounding and grouping before it is shown.
        idtvQty.setText(wholeNumber(inStockQty));

        idtvItemName.setText(currentItem.getItem_Name());
        // currentItem is final, so each listener captures this row's model. Because a new listener
        // is set on every bind, a recycled view never keeps the previous row's target.
        idtvViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FabricReport.class);
                intent.putExtra("ItemCode",currentItem.getItem_Code());
                intent.putExtra("ItemName",currentItem.getItem_Name());
                context.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only codes "154" and "153" open FabricDetail. Taps on any other row do nothing.
                if (currentItem.getItem_Code().equalsIgnoreCase("154") || currentItem.getItem_Code().equalsIgnoreCase("153")){
                    Intent intent = new Intent(context, FabricDetail.class);
                    intent.putExtra("ItemCode",currentItem.getItem_Code());
                    intent.putExtra("ItemName",currentItem.getItem_Name());
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * Rounds an amount to a whole number and groups its digits with commas, for the stock report
     * lists; an empty amount gives an empty text. DecimalFormat("#") rounds half-even to no
     * decimals. For example, "1234567.6" becomes "1234568", which is parsed to 1234568 and shown
     * as "1,234,568". A non-numeric string makes parseDouble throw NumberFormatException. Locale.US
     * fixes the minus sign and comma grouping whatever the device locale is.
     */
    public static String wholeNumber(String amount) {
        if (amount.isEmpty()) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
        String formatedValueOfEachDigit = format.format(Double.parseDouble(amount));
        long valueWithComma = Long.parseLong(formatedValueOfEachDigit);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(valueWithComma);
    }
}
