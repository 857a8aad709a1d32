/*
 * Binds WarehouseModel items to a RecyclerView, one cell showing each bale number. Tapping a cell
 * looks up the item at the holder's current adapter position and opens CyvoRaReport with
 * that item's card barcode as the "Barcode" extra. The list and context come from the constructor
 * and are used both for binding and for those clicks.
 */
package dashboard.warehouse;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cyvora.CyvoRaReport;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.List;

public class WarehouseBaleAdapter extends RecyclerView.Adapter<WarehouseBaleAdapter.ViewHolder> {
    private List<WarehouseModel> list;
    private Context mCtx;
    String date;
    public WarehouseBaleAdapter(List<WarehouseModel> list, Context mCtx,String date) {
        this.list = list;
        this.mCtx = mCtx;
        this.date=date;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.warehouse_bale_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is only printed, so that cell keeps whatever text it held
        // before and the rest of the list still binds.
        try {
            WarehouseModel w = list.get(position);
            holder.idtvBaleNumber.setText(w.getBaleNo());

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView idtvBaleNumber;


        public ViewHolder(View itemView) {
            super(itemView);
            idtvBaleNumber = (TextView)itemView.findViewById(R.id.idtvBaleNumber);
            // The listener is attached once per holder, not per bind, so it must look up its item
            // through getAdapterPosition at click time rather than keep the position it was first
            // bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selectedPos = getAdapterPosition();
                    // A tap while the list is refreshed or its item removed has no position.
                    if (selectedPos == RecyclerView.NO_POSITION) return;
                    WarehouseModel w = list.get(selectedPos);
                    Intent iStart = new Intent(mCtx, CyvoRaReport.class);
                    // The card barcode, not the bale number, is what the report screen receives.
                    iStart.putExtra("Barcode",w.getCardBarCode());
                    mCtx.startActivity(iStart);
                }
            });

        }


    }
}
