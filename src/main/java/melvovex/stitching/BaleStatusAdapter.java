/*
 * Fills each row of a list view with one WOBatchModel: the bale number, a 1-based row count, three
 * work-order batch labels, three name/code pairs and three status cells. A status cell turns red
 * with white text when its status is "0". getIndStatus also decides the weight cell, which shows
 * "0.0kg" while that status is "0" and otherwise the model's weight followed by "kg". The
 * constructor keeps the caller's list by reference, so later changes to that list appear on the
 * next redraw.
 */
package melvovex.stitching;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;

public class BaleStatusAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WOBatchModel> items;
    String workOrderBatchId;

    ArrayList<Integer> hiddenPositions = new ArrayList<>();

    public BaleStatusAdapter(Context context, ArrayList<WOBatchModel> items, String workOrderBatchId) {
        this.context = context;
        this.items = items;
        this.workOrderBatchId = workOrderBatchId;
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
        // A recycled row is reused instead of inflated again, which is why every cell below is
        // written on every call, including the colour resets in the else branches.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.melvovex, parent, false);
        }

        final WOBatchModel data = (WOBatchModel) getItem(position);
        TextView idtvIndName = (TextView) view.findViewById(R.id.idtvIndName);
        LinearLayout llDetails = (LinearLayout) view.findViewById(R.id.idllDetails);
        view.findViewById(R.id.idHiddenVIew);
        TextView idtvLSName = (TextView) view.findViewById(R.id.idtvLSName);
        TextView idtvOLName = (TextView) view.findViewById(R.id.idtvOLName);
        TextView idtvIndCode = (TextView) view.findViewById(R.id.idtvIndCode);
        TextView idtvLSCode = (TextView) view.findViewById(R.id.idtvLSCode);
        TextView idtvOLCode = (TextView) view.findViewById(R.id.idtvOLCode);
        TextView idtvBaleNumber = (TextView) view.findViewById(R.id.idtvBaleNumber);
        TextView idtvInduction = (TextView) view.findViewById(R.id.idtvInduction);
        TextView idtvLockStich = (TextView) view.findViewById(R.id.idtvLockStich);
        TextView idtvOverLock = (TextView) view.findViewById(R.id.idtvOverLock);
        TextView idtvBaleCount = (TextView) view.findViewById(R.id.idtvBaleCount);
        TextView idtvBaleWeightStitching = (TextView) view.findViewById(R.id.idtvBaleWeightStitching);
        TextView idtvInductionWO = (TextView) view.findViewById(R.id.idtvInductionWO);
        TextView idtvLockStichWO = (TextView) view.findViewById(R.id.idtvLockStichWO);
        TextView idtvOverLockWO = (TextView) view.findViewById(R.id.idtvOverLockWO);

        idtvBaleNumber.setText(data.getBaleNo());
        // position is 0-based, so the first row shows "(1)" and the fifth shows "(5)".
        idtvBaleCount.setText("(" + String.valueOf(position + 1) + ")");

        idtvInductionWO.setText(data.getIndWorkOrderBatch());
        idtvLockStichWO.setText(data.getLsWorkOrderBatch());
        idtvOverLockWO.setText(data.getOlWorkOrderBatch());

        idtvIndName.setText(data.getIndName());
        idtvIndCode.setText(data.getIndCode());        //Ref code each data box
        idtvLSName.setText(data.getLsName());
        idtvLSCode.setText(data.getLsCode());          //Ref code each data box
        idtvOLName.setText(data.getOlName());
        idtvOLCode.setText(data.getOlCode());          //Ref code each data box


        Log.d("allStatus", data.getAllStatus());

        // equalsIgnoreCase is called on each status, so none may be null; any value other than
        // "0", such as "1" or an empty string, takes the white branch.
        if (data.getIndStatus().equalsIgnoreCase("0")) {
            idtvInduction.setBackgroundColor(Color.RED);
            idtvInduction.setTextColor(Color.WHITE);
            idtvBaleWeightStitching.setText("0.0kg");
        } else {
            // Resetting the colours here matters because a recycled view may still carry the red
            // from an earlier row.
            idtvInduction.setBackgroundColor(Color.WHITE);
            idtvInduction.setTextColor(Color.BLACK);
            idtvBaleWeightStitching.setText(data.getWeight() + "kg");
        }

        // Same red/white rule for the idtvLockStich cell, driven by getLsStatus; unlike the first
        // check it leaves the weight cell alone.
        if (data.getLsStatus().equalsIgnoreCase("0")) {
            idtvLockStich.setBackgroundColor(Color.RED);
            idtvLockStich.setTextColor(Color.WHITE);
        } else {
            idtvLockStich.setBackgroundColor(Color.WHITE);
            idtvLockStich.setTextColor(Color.BLACK);
        }

        // Same rule again for the idtvOverLock cell, driven by getOlStatus.
        if (data.getOlStatus().equalsIgnoreCase("0")) {
            idtvOverLock.setBackgroundColor(Color.RED);
            idtvOverLock.setTextColor(Color.WHITE);
        } else {
            idtvOverLock.setBackgroundColor(Color.WHITE);
            idtvOverLock.setTextColor(Color.BLACK);
        }


        return view;
    }
}
