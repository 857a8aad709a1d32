package melvovex.packing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melvovex.stitching.BaleScannedStatusModel;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists work order batch codes; tapping one loads its bale status and marks that row with its
 * footer.
 */
public class WorkOrderBatchAdapterPacking extends RecyclerView.Adapter<WorkOrderBatchAdapterPacking.ViewHolder> {

    private Context mCtx;
   private List<BaleScannedStatusModel> list;
    private List<BaleScannedStatusModel> listWholeData;

    // data is passed into the constructor
    public WorkOrderBatchAdapterPacking(List<BaleScannedStatusModel> list, Context mCtx, List<BaleScannedStatusModel> listWholeData) {
        this.list = list;
        this.mCtx = mCtx;
        this.listWholeData = listWholeData;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.work_order_batch_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    // binds the data to the TextView in each row


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BaleScannedStatusModel temp = list.get(position);
        holder.idProductname.setText(temp.getWOCodeBatch());

        if(temp.getFooterPosition().equals("pos0"))
        {
            holder.idFooter.setVisibility(View.VISIBLE);
            Log.d("real pos",temp.getFooterPosition());
        }
        else
        {
            holder.idFooter.setVisibility(View.INVISIBLE);
            Log.d("fake pos",temp.getFooterPosition());
        }

        // This check overrides the footer visibility set by the "pos0" check above, so only the
        // last tapped row shows its footer.
        if (position == myPosition){
            holder.idFooter.setVisibility(View.VISIBLE);
            Log.d("real pos",temp.getFooterPosition());
        }
        else
        {
            holder.idFooter.setVisibility(View.INVISIBLE);
            Log.d("fake pos",temp.getFooterPosition());
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return  list.size();
    }

    /**
     * Defaults to 0, so the first row shows its footer until another row is tapped.
     */
    int myPosition;
    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView idProductname,idFooter;
        public ViewHolder(View itemView) {
            super(itemView);
            idProductname = itemView.findViewById(R.id.idProductname);
            idFooter=itemView.findViewById(R.id.idFooter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time, not bind time, so it stays correct after the list
                    // shifts; it is NO_POSITION (-1) during a pending layout, and such a tap is
                    // ignored.
                    int position= getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    myPosition = position;
                    BaleScannedStatusModel baleScannedStatusModel= list.get(position);
                    // Passes a fresh copy of the whole data list with the tapped batch code.
                    BaleScannedStatusPacking.loadBaleStatusData(new ArrayList<>(listWholeData),baleScannedStatusModel.getWOCodeBatch());
                    // Rebinds every row so the footer moves from the old tapped row to the new
                    // one.
                    notifyDataSetChanged();

                }
            });
        }


        }
}
