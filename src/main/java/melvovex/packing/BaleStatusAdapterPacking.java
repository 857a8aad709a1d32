/*
 * Shows one row per WOBatchModel in a packing bale-status list. getView reuses a recycled row when
 * the list supplies one, then fills in the folding and pressing employee names and codes and
 * numbers the row from 1. It colours the folding and press status cells by whether each status
 * string equals "0". The folding status also decides whether the weight shows as zero or as the
 * model's weight, and the press status decides whether the press details block is shown.
 */
package melvovex.packing;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvovex.stitching.WOBatchModel;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;

public class BaleStatusAdapterPacking extends BaseAdapter {
    private Context context;
    private ArrayList<WOBatchModel> items;
    String workOrderBatchId;
    ArrayList<Integer> hiddenPositions = new ArrayList<Integer>();

    public BaleStatusAdapterPacking(Context context, ArrayList<WOBatchModel> items, String workOrderBatchId) {
        this.context=context;
        this.items=items;
        this.workOrderBatchId=workOrderBatchId;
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
        // The row index doubles as the id, so an id names a position, not a particular batch, and
        // it changes if items is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view1;
        // A non-null view is a recycled row that still holds an earlier record's values, so every
        // field and colour below is set again on each call.
        if (view == null){
            LayoutInflater inflater;
            inflater = LayoutInflater.from(context);
            view1 = inflater.inflate(R.layout.melvovex_packing, parent, false);
        }else{
            view1 = view;
        }
        WOBatchModel batchModel = (WOBatchModel) getItem(position);
        TextView idtvfoldingName = view1.findViewById(R.id.idtvfoldingName);
        TextView idtvfoldingName2 = view1.findViewById(R.id.idtvfoldingName2);

        LinearLayout idllDetails = view1.findViewById(R.id.idllDetails);

        View idHiddenVIew = view1.findViewById(R.id.idHiddenVIew);

        TextView idtvPressEmpName = view1.findViewById(R.id.idtvPressEmpName);
        TextView idtvPressEmpName2 = view1.findViewById(R.id.idtvPressEmpName2);
        TextView idtvPressEmpName3 = view1.findViewById(R.id.idtvPressEmpName3);
        TextView idtvPressEmpName4 = view1.findViewById(R.id.idtvPressEmpName4);
        TextView idtvFoldingEmpCode = view1.findViewById(R.id.idtvFoldingEmpCode);
        TextView idtvFoldingEmpCode2 = view1.findViewById(R.id.idtvFoldingEmpCode2);
        TextView idtvPressEmpCode = view1.findViewById(R.id.idtvPressEmpCode);
        TextView idtvPressEmpCode2 = view1.findViewById(R.id.idtvPressEmpCode2);
        TextView idtvPressEmpCode3 = view1.findViewById(R.id.idtvPressEmpCode3);
        TextView idtvPressEmpCode4 = view1.findViewById(R.id.idtvPressEmpCode4);
        TextView idtvBaleNumber = view1.findViewById(R.id.idtvBaleNumber);
        TextView idtvFoldingStatus = view1.findViewById(R.id.idtvFoldingStatus);
        TextView idtvPressStatus = view1.findViewById(R.id.idtvPressStatus);
        TextView idtvBaleCount = view1.findViewById(R.id.idtvBaleCount);
        TextView idtvBaleWeight = view1.findViewById(R.id.idtvBaleWeight);
        LinearLayout idllPressMain = view1.findViewById(R.id.idllPressMain);
        View idViewPress = view1.findViewById(R.id.idViewPress);

        idtvBaleNumber.setText(batchModel.getBaleNo());
        // The count is the 1-based position, so position 0 shows "(1)" whatever the bale number
        // is.
        idtvBaleCount.setText("(" + (position + 1) + ")");
//        #foldingName
        idtvfoldingName.setText(batchModel.getFodingEmpName());
        idtvfoldingName2.setText(batchModel.getFodingEmpName2());
        idtvFoldingEmpCode.setText(batchModel.getFoldingEmpCode());
        idtvFoldingEmpCode2.setText(batchModel.getFoldingEmpCode2());

        idtvPressEmpName.setText(batchModel.getPressEmpName());
        idtvPressEmpName2.setText(batchModel.getPressEmpName2());
        idtvPressEmpName3.setText(batchModel.getPressEmpName3());
        idtvPressEmpName4.setText(batchModel.getPressEmpName4());
        idtvPressEmpCode.setText(batchModel.getPressEmpCode());
        idtvPressEmpCode2.setText(batchModel.getPressEmpCode2());
        idtvPressEmpCode3.setText(batchModel.getPressEmpCode3());
        idtvPressEmpCode4.setText(batchModel.getPressEmpCode4());

        Log.d("allStatus",batchModel.getAllStatus());
        // Only the exact text "0" (case ignored) marks folding as not done; any other value,
        // including an empty string, takes the else branch. getFoldingStatus must not return null,
        // or this call throws.
        if (batchModel.getFoldingStatus().equalsIgnoreCase("0")) {
            idtvFoldingStatus.setBackgroundColor(Color.RED);
            idtvFoldingStatus.setTextColor(Color.WHITE);
            // Unfolded bales always show 0.0kg, whatever weight the model holds.
            idtvBaleWeight.setText("0.0kg");
        }
        else
        {

            idtvFoldingStatus.setBackgroundColor(Color.WHITE);
            idtvFoldingStatus.setTextColor(Color.BLACK);
            // The weight is shown as stored with "kg" appended, so a weight of 12.5 shows as
            // "12.5kg".
            idtvBaleWeight.setText(batchModel.getWeight()+"kg");
        }
        if (batchModel.getPressStatus().equalsIgnoreCase("0")) {
            idtvPressStatus.setBackgroundColor(Color.RED);
            idtvPressStatus.setTextColor(Color.WHITE);
            // Both branches set both views, so a recycled row cannot keep the other state's
            // visibility. INVISIBLE keeps the marker's space in the layout, while GONE removes the
            // press block entirely.
            idViewPress.setVisibility(View.INVISIBLE);
            idllPressMain.setVisibility(View.GONE);
        }
        else
        {
            idtvPressStatus.setBackgroundColor(Color.WHITE);
            idtvPressStatus.setTextColor(Color.BLACK);
            // Once pressed, the marker is removed (GONE) and the press employee block is shown in
            // its place.
            idViewPress.setVisibility(View.GONE);
            idllPressMain.setVisibility(View.VISIBLE);
        }



        return view1;
    }
}
