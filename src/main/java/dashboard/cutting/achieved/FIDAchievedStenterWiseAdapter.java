/*
 * Renders one row per FIDModel: the stenter machine name, plus a nested list of that stenter's
 * machines. The nested list is built from the model's JSON array into MashineModel objects and
 * shown through MashineAdapterCutting. Each string field that reads "null" becomes "0" before it
 * is stored. A matched piece total, the smaller of the roof and wall sums, is computed into a
 * hidden view. The nested list is expanded to full height so it sits inside the outer row.
 */
package dashboard.cutting.achieved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.fid.achieved.mashine_adapter.MashineModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FIDAchievedStenterWiseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FIDModel> items;

    public FIDAchievedStenterWiseAdapter(Context context, ArrayList<FIDModel> items) {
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
    public View getView(int position, View listViewItem, ViewGroup parent) {

        if (listViewItem == null) {
            listViewItem = LayoutInflater.from(context).inflate(R.layout.fid_achieved_mashine_wise_adapter, parent,
                    false);
        }

        FIDModel currentDoodle = (FIDModel) getItem(position);

        TextView idtvStenterName = (TextView) listViewItem.findViewById(R.id.idtvStenterName);
        TextView idtvMahineID = (TextView) listViewItem.findViewById(R.id.idtvMahineID);
        TextView idtvTotalWeight = (TextView) listViewItem.findViewById(R.id.idtvTotalWeight);

        double normal;
        float roofSum,wallSum;

        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);

        // Turning off focus on the nested list keeps it from taking focus away from the outer list
        // row.
        ExpandableHeightListView lv = (ExpandableHeightListView) listViewItem.findViewById(R.id.listView);
        lv.setFocusable(false);
        idtvStenterName.setText(currentDoodle.getStenterMachineNo().trim());
        idtvMahineID.setText(currentDoodle.getStenterMachineId());
        // Both views are hidden but still filled in, so making them visible would show current
        // values.
        idtvMahineID.setVisibility(View.GONE);
        idtvTotalWeight.setVisibility(View.GONE);


            // The smaller sum is shown: roofs 30 and walls 18 give "18 Pieces". Equal sums take
            // the else branch with the same value.
            roofSum = currentDoodle.getRoofSum();
            wallSum = currentDoodle.getWallSum();

            if(roofSum > wallSum){
                // The float is turned into a double only so the shared DecimalFormat can add
                // grouping.
                normal =  Double.parseDouble(""+wallSum);
                idtvTotalWeight.setText(df.format(normal) + " Pieces");
            }else{
                normal =  Double.parseDouble(""+roofSum);
                idtvTotalWeight.setText(df.format(normal) + " Pieces");
            }




        JSONArray arrMashineWiseFID = currentDoodle.getArrMashineWiseFID();

        // A new list is built on every getView call, including for recycled rows.
        ArrayList<MashineModel> mashineWiseFIDArrayList = new ArrayList<>();

        try {

            for (int i = 0; i < arrMashineWiseFID.length(); i++) {

                MashineModel model = new MashineModel();
                // Each object must carry all seven keys read below. getString throws JSONException
                // for a missing key, which ends the loop before setAdapter runs; the catch then
                // empties the nested list.
                JSONObject jsonObject = arrMashineWiseFID.getJSONObject(i);

                // org.json returns the text "null" for a JSON null, so both a JSON null and the
                // literal string "null" are stored as "0"; an empty wall or roof counts as "0" too.
                if (jsonObject.getString("machineNo").equals("null")) {
                    model.setMachineNo("0");
                } else {
                    model.setMachineNo(jsonObject.getString("machineNo"));
                }

                if (jsonObject.getString("machineId").equals("null")) {
                    model.setMachineId("0");
                } else {
                    model.setMachineId(jsonObject.getString("machineId"));
                }
                if (jsonObject.getString("rollOrBundle").equals("null")) {
                    model.setRollOrBundle("0");
                } else {
                    model.setRollOrBundle(jsonObject.getString("rollOrBundle"));
                }

                if (jsonObject.getString("wall").equals("null") || jsonObject.getString("wall").isEmpty()) {
                    model.setWall("0");
                } else {
                    model.setWall(jsonObject.getString("wall"));
                }
                if (jsonObject.getString("roof").equals("null") || jsonObject.getString("roof").isEmpty()) {
                    model.setRoof("0");
                } else {
                    model.setRoof(jsonObject.getString("roof"));
                }

                if (jsonObject.getString("noOfRollsBundlesRoof").equals("null")) {
                    model.setNoOfRollsBundlesRoof("0");
                } else {


                    model.setNoOfRollsBundlesRoof(jsonObject.getString("noOfRollsBundlesRoof"));
                }
                if (jsonObject.getString("noOfRollsBundlesWall").equals("null")) {
                    model.setNoOfRollsBundlesWall("0");
                } else {

                    model.setNoOfRollsBundlesWall(jsonObject.getString("noOfRollsBundlesWall"));
                }






                mashineWiseFIDArrayList.add(model);

            }

            lv.setAdapter(new MashineAdapterCutting(context,mashineWiseFIDArrayList));

            // Expanded mode makes the nested list measure the height of all its rows instead of
            // scrolling inside the outer row.
            lv.setExpanded(true);
            lv.setFocusable(false);

        } catch (JSONException e) {

            // On a parse error the row is still returned, with its header text already set and no
            // machines, so a recycled row does not keep the previous machine's lines.
            e.printStackTrace();
            lv.setAdapter(null);
        }






        return listViewItem;
    }

}
