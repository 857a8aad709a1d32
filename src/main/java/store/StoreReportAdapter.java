/*
 * A list adapter that turns each StoreReportModel in the given list into one row of the
 * store_report_adapter layout. getCount and getItem read straight from that list. getView reuses a
 * recycled row when the ListView hands one in, fills in the code, name, stock and type text as
 * they are, and passes both balances through StoreAdapter.wholeNumber.
 */
package store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;

public class StoreReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StoreReportModel> items;
    /**
     * The list is kept by reference, so rows added to it later appear only after
     * notifyDataSetChanged is called on this adapter.
     */
    public StoreReportAdapter(Context context, ArrayList<StoreReportModel> items) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled row still holds the previous item's text, which is why every TextView below
        // is set on each call.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.store_report_adapter, parent, false);

        }

        StoreReportModel item = (StoreReportModel)getItem(position);
        TextView idtvItem_Code=(TextView)convertView.findViewById(R.id.idtvItem_Code);
        TextView idtvItemName=(TextView)convertView.findViewById(R.id.idtvItemName);
        TextView idtvIn_Stock=(TextView)convertView.findViewById(R.id.idtvIn_Stock);
        TextView idtvFcBalance=(TextView)convertView.findViewById(R.id.idtvFcBalance);
        TextView idtvLC_Balance=(TextView)convertView.findViewById(R.id.idtvLC_Balance);
        TextView idtvType=(TextView)convertView.findViewById(R.id.idtvType);

        idtvItem_Code.setText(item.getItem_Code());
        idtvIn_Stock.setText(item.getIn_Stock());
        idtvItemName.setText(item.getItem_Name());

        idtvType.setText(item.getType());

        // Round the balance to a whole number and show it with US grouping separators; an empty
        // balance is left blank
        String strvalue= item.getFc_Balance();
        idtvFcBalance.setText(StoreAdapter.wholeNumber(strvalue));

        String strvalue1= item.getLC_Balance();
        idtvLC_Balance.setText(StoreAdapter.wholeNumber(strvalue1));



        return convertView;
    }
}
