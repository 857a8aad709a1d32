/*
 * Shows a RecyclerView list of BaleScannedStatusModel rows, each labelled by its WOCodeBatch, and
 * marks one selected row by showing its footer. A click records the row index in myPosition and
 * passes a fresh copy of the whole-data list, with the clicked row's WOCodeBatch, to
 * BaleScannedStatus.loadBaleStatusData. It then redraws all rows so that only the new selection
 * shows its footer.
 */
package melvovex.stitching;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderBatchAdapter extends RecyclerView.Adapter<WorkOrderBatchAdapter.ViewHolder> {
    private Context mCtx;
    private List<BaleScannedStatusModel> list;
    private List<BaleScannedStatusModel> listWholeData;
    /**
     * Starts at 0, so before any click the first row shows its footer.
     */
    int myPosition;

    public WorkOrderBatchAdapter( List<BaleScannedStatusModel> list,Context mCtx, List<BaleScannedStatusModel> listWholeData) {
        this.list = list;
        this.mCtx = mCtx;
        this.listWholeData = listWholeData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_order_batch_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getFooterPosition is compared with equals below, so it must be non-null for every item
        // in list.
        BaleScannedStatusModel currentItem = list.get(position);
        holder.idProductname.setText(currentItem.getWOCodeBatch());

        if (currentItem.getFooterPosition().equals("pos0")){
            holder.idFooter.setVisibility(View.VISIBLE);
            Log.d("real pos",currentItem.getFooterPosition());
        }else {
            holder.idFooter.setVisibility(View.INVISIBLE);
            Log.d("fake pos",currentItem.getFooterPosition());
        }


        // The row equal to myPosition gets a visible footer and every other row an invisible one,
        // so each click moves the marker to the clicked row.
        if (position == myPosition){
            holder.idFooter.setVisibility(View.VISIBLE);
            Log.d("real pos",currentItem.getFooterPosition());
        }else {
            holder.idFooter.setVisibility(View.INVISIBLE);
            Log.d("fake pos",currentItem.getFooterPosition());
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView idProductname,idFooter;

        public ViewHolder(View itemView) {
            super(itemView);

            idProductname = (TextView) itemView.findViewById(R.id.idProductname);
            idFooter = (TextView) itemView.findViewById(R.id.idFooter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int clickPosition = getAdapterPosition();
                    myPosition = clickPosition;
                    BaleScannedStatusModel wo = list.get(clickPosition);
                    // listWholeData is copied into a new ArrayList, so changes the callee makes to
                    // that list do not touch this adapter's listWholeData, though the model
                    // objects inside are shared.
                    BaleScannedStatus.loadBaleStatusData(new ArrayList<>(listWholeData),wo.getWOCodeBatch());
                    // A full refresh is needed because both the previously selected row and the
                    // new one change their footer.
                    notifyDataSetChanged();
                }
            });

        }
    }
}
