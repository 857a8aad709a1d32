/*
 * Lists work-order batches in a RecyclerView. Tapping a row fills the bale-card grid with that
 * batch's induction cards. The tap stores the row index in myPosition and in
 * BaleScannedStatusInduction.selectedWOBPosition, filters the full card list by the mode held in
 * BaleScannedStatusInduction.selectedFilter, and sets a new BaleStatusAdapterInduction on the
 * result onto the static gridView. The batch list is then rebound so that its footer marker moves
 * to the tapped row.
 */
package melvovex.induction;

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

public class WorkOrderBatchAdapterInd extends RecyclerView.Adapter<WorkOrderBatchAdapterInd.ViewHolder> {

    private Context mCtx;
    private List<WOBatchModelInd> list;

    /**
     * myPosition is the last tapped row; it starts at 0, so the first row shows the footer before
     * any tap.
     */
    int myPosition;

    /**
     * listWholeData is not changed here; each tap filters it into a fresh list, so changing batch
     * always starts again from all the cards.
     */
    private ArrayList<InductionModel> listWholeData;

    public WorkOrderBatchAdapterInd(List<WOBatchModelInd> list, Context mCtx, ArrayList<InductionModel> listWholeData) {
        this.list = list;
        this.mCtx = mCtx;
        this.listWholeData = listWholeData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_order_batch_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        WOBatchModelInd modelInd = list.get(i);

        // binding the data with the viewholder views
        viewHolder.idProductname.setText(modelInd.getWOCodeBatch());


        if (modelInd.getFooterPosition().equals("pos0")) {
            viewHolder.idFooter.setVisibility(View.VISIBLE);
            Log.d("real pos", modelInd.getFooterPosition());

        } else {
            // INVISIBLE keeps the footer's space in the layout, so selected and unselected rows
            // have the same height.
            viewHolder.idFooter.setVisibility(View.INVISIBLE);
            Log.d("fake pos", modelInd.getFooterPosition());
        }

        // This check runs last, so it decides the footer's final state: with myPosition 2, only
        // row 2 shows its footer, whatever its footerPosition holds.
        if (i == myPosition) {

            viewHolder.idFooter.setVisibility(View.VISIBLE);
            Log.d("real pos", modelInd.getFooterPosition());

        } else {
            viewHolder.idFooter.setVisibility(View.INVISIBLE);
            Log.d("fake pos", modelInd.getFooterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView idProductname;
        public TextView idFooter;

        public ViewHolder(View itemView) {
            super(itemView);

            idProductname = itemView.findViewById(R.id.idProductname);
            idFooter = itemView.findViewById(R.id.idFooter);
            // The listener is set once per holder and reads the adapter position at tap time,
            // because the holder can later be rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) during a layout change; such a
                    // tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Set before any filtering so that the rebind at the end marks this row.
                    myPosition = getAdapterPosition();

                    BaleScannedStatusInduction.selectedWOBPosition = myPosition;

                    final WOBatchModelInd selectedPosi = list.get(myPosition);


                    // Mode 0 keeps the cards whose WOBID equals the row's WOBID, ignoring case;
                    // WOCode is not compared.
                    if (BaleScannedStatusInduction.selectedFilter == 0) { //WoBatch wise
                        Filter strCode = new Filter<InductionModel, String>() {
                            @Override
                            public boolean isMatched(InductionModel filterData, String matchData) {

                                // matches the item's WOBID against the selected batch
                                if (filterData.getWOBID().equalsIgnoreCase(String.valueOf(matchData))) {
                                    return true;
                                }

                                return false;
                            }
                        };
                        // filterList returns a new ArrayList, so the cast below holds, and the new
                        // card adapter holds that list rather than listWholeData.
                        List<InductionModel> listFinal = new FilterList<String>().filterList(listWholeData, strCode, selectedPosi.getWOBID());
                        BaleScannedStatusInduction.adapter = new BaleStatusAdapterInduction(mCtx, (ArrayList<InductionModel>) listFinal);

                        // Setting the adapter replaces the grid's contents outright; the notify
                        // calls then refresh the grid and this batch list.
                        BaleScannedStatusInduction.gridView.setAdapter(BaleScannedStatusInduction.adapter);
                        BaleScannedStatusInduction.adapter.notifyDataSetChanged();
                        // Rebinding every batch row moves the visible footer from the old row to
                        // myPosition.
                        WorkOrderBatchAdapterInd.this.notifyDataSetChanged();
                    }

                    else if (BaleScannedStatusInduction.selectedFilter == 2) {
                        // Mode 2 builds "WOCode&WOBID" for both the card and the row, so both
                        // fields must be equal, ignoring case: a row with WOCode "WO5" and WOBID
                        // "17" keeps a card giving "wo5&17" but not one with WOCode "WO6".
                        Filter filterWod = new Filter<InductionModel, String>() {
                            @Override
                            public boolean isMatched(InductionModel filterData, String matchData) {

                                String combine = filterData.getWOCode() + "&" + filterData.getWOBID();

                                if (combine.equalsIgnoreCase(matchData)) {
                                    return true;
                                }

                                return false;
                            }
                        };
                        List<InductionModel> listFinalwod;
                        listFinalwod = new FilterList<String>().filterList(listWholeData, filterWod, selectedPosi.getWOCode() + "&" + selectedPosi.getWOBID());
                        BaleScannedStatusInduction.adapter = new BaleStatusAdapterInduction(mCtx, (ArrayList<InductionModel>) listFinalwod);
                        BaleScannedStatusInduction.gridView.setAdapter(BaleScannedStatusInduction.adapter);
                        BaleScannedStatusInduction.adapter.notifyDataSetChanged();
                        WorkOrderBatchAdapterInd.this.notifyDataSetChanged();
                    }

                    else if (BaleScannedStatusInduction.selectedFilter == 1) {
                        Filter filterWod = new Filter<InductionModel, String>() {
                            @Override
                            public boolean isMatched(InductionModel filterData, String matchData) {

                                String combine = filterData.getWOCode() + "&" + filterData.getWOBID();

                                if (combine.equalsIgnoreCase(String.valueOf(matchData))) {
                                    return true;
                                }

                                return false;
                            }
                        };
                        List<InductionModel> listFinalwod;
                        // Mode 1 matches the literal prefix "null&". Java concatenation turns a
                        // null WOCode into "null", so this keeps the cards with the row's WOBID
                        // whose WOCode is null or the text "null", whatever the row's own WOCode
                        // is.
                        listFinalwod = new FilterList<String>().filterList(listWholeData, filterWod, "null&" + selectedPosi.getWOBID());
                        BaleScannedStatusInduction.adapter = new BaleStatusAdapterInduction(mCtx, (ArrayList<InductionModel>) listFinalwod);

                        BaleScannedStatusInduction.gridView.setAdapter(BaleScannedStatusInduction.adapter);
                        BaleScannedStatusInduction.adapter.notifyDataSetChanged();
                        WorkOrderBatchAdapterInd.this.notifyDataSetChanged();

                    }
                }
            });
        }
    }
}
