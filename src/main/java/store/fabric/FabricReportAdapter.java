/*
 * Binds the StoreReportModel rows loaded by FabricDetailsReport into the fabric_report_adapter
 * layout, one row per list entry. getView reuses a recycled row when one is handed in and fills
 * five fields: the item name and the type as they are, and the stock and both balances through
 * StoreAdapter.wholeNumber.
 */
package store.fabric;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;

import store.StoreAdapter;
import store.StoreReportModel;

public class FabricReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StoreReportModel> items;
    /**
     * The list is held by reference, and FabricDetailsReport builds a new adapter for each load
     * rather than changing this one.
     */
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
        // The position serves as the id, so ids are not stable across loads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled row keeps the previous item's text, so each field below is set on every call.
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
        idtvFcBalance.setText(StoreAdapter.wholeNumber(strvalue1));

        String strvalue2= item.getLC_Balance();
        idtvLC_Balance.setText(StoreAdapter.wholeNumber(strvalue2));


        String strvalue= item.getIn_Stock();
        idtvIn_Stock.setText(StoreAdapter.wholeNumber(strvalue));

        // The item name, not the code, goes into the view with the code id.
        idtvItem_Code.setText(item.getItem_Name());
        idtvType.setText(item.getType());


        return convertView;
    }
}
