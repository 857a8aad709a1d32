/*
 * Shows one row per stenter FIDModel with its name, machine id and total weight, and nests a
 * MashineAdapter list of that stenter's machines. Machine lines come from two places: the
 * stenter's JSONArray of machine results, and the entries of FIDMashineList whose setId matches
 * the stenter's machine id. Entries with no result become zero-valued lines. A stenter with a
 * result array gets the border_drawable_settings background, while one without gets the red border
 * and only zero lines. Visibility and background are set in both branches, so a recycled row does
 * not keep another stenter's look.
 */
package dashboard.fid.achieved;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvovex.induction.Filter;
import melvovex.induction.FilterList;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.fid.achieved.mashine_adapter.MashineAdapter;
import dashboard.fid.achieved.mashine_adapter.MashineModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FIDAchievedStenterWiseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FIDModel> items;
    /**
     * This is the list of machines across stenters, and each row picks out its own machines by
     * setId.
     */
    private ArrayList<FIDModel> FIDMashineList;



    public FIDAchievedStenterWiseAdapter(Context context, ArrayList<FIDModel> items, ArrayList<FIDModel> FIDMashineList) {
        this.context = context;
        this.items = items;
        this.FIDMashineList=FIDMashineList;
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
        View row=convertView;
        if(row==null)
        {
            LayoutInflater layoutInflater=LayoutInflater.from(context);
            row=layoutInflater.inflate(R.layout.fid_achieved_mashine_wise_adapter,parent,false);
        }

        FIDModel temp= (FIDModel) this.getItem(position);

        TextView tvStenterName=row.findViewById(R.id.idtvStenterName);
        TextView tvMachineID=row.findViewById(R.id.idtvMahineID);
        TextView tvTotalWeight=row.findViewById(R.id.idtvTotalWeight);
        LinearLayout linearLayoutBackground=row.findViewById(R.id.idllBackgroundColor);

        tvStenterName.setText(temp.getStenterMachineNo());
        tvMachineID.setText(temp.getStenterMachineId());
        NumberFormat numberFormat = DecimalFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat decimalFormat = (DecimalFormat) numberFormat;

        String tempTotal=temp.getWeight();

        // A missing or empty weight is shown as 0 KGs instead of failing in Double.parseDouble,
        // but any other non-numeric text still throws.
        if(tempTotal==null)
            tempTotal="";
        if (tempTotal.isEmpty()  )
            tempTotal="0";


            double totalWeightTemp=0;
            totalWeightTemp=Double.parseDouble(tempTotal);

            // The weight is shown with English grouping and up to three decimals, so 15230.5 shows
            // as "15,230.5 KGs".
            tvTotalWeight.setText(decimalFormat.format(totalWeightTemp)+" KGs");



            final JSONArray arrMashineWiseFID=temp.getArrMashineWiseFID();

            ExpandableHeightListView expandableHeightListView=row.findViewById(R.id.listView);

        try {

            // A non-null array means the stenter has recorded results. Its machines are listed
            // first, followed by zero lines for matching machines that have no entry.
            if(arrMashineWiseFID!=null) {
                expandableHeightListView.setVisibility(View.VISIBLE);
                linearLayoutBackground.setBackgroundResource(R.drawable.border_drawable_settings);
                expandableHeightListView.setFocusable(false);
                ArrayList<MashineModel> mashineModels = new ArrayList<>();

                for (int index = 0; index < arrMashineWiseFID.length(); index++) {


                    MashineModel mashineModel = new MashineModel();
                    JSONObject jsonObjectSingle = arrMashineWiseFID.getJSONObject(index);

                    // The text "null" for totalWeight or for any of the three wastes is stored as
                    // "0". numberOfRollBundle, StenterMachineNo, machineCode and machineId are
                    // copied as read.
                    if (jsonObjectSingle.getString("totalWeight").equals("null")) {
                        mashineModel.setTotalWeight("0");

                    } else {
                        mashineModel.setTotalWeight(jsonObjectSingle.getString("totalWeight"));
                    }

                    mashineModel.setNumberOfRollBundle(jsonObjectSingle.getString("numberOfRollBundle"));

                    if (jsonObjectSingle.getString("bgradeWaste").equals("null")) {
                        mashineModel.setBgradeWaste("0");

                    } else {
                        mashineModel.setBgradeWaste(jsonObjectSingle.getString("bgradeWaste"));

                    }

                    if (jsonObjectSingle.getString("bigWaste").equals("null")) {
                        mashineModel.setBigWaste("0");

                    } else {
                        mashineModel.setBigWaste(jsonObjectSingle.getString("bigWaste"));
                    }

                    if (jsonObjectSingle.getString("smallWaste").equals("null")) {
                        mashineModel.setSmallWaste("0");

                    } else {
                        mashineModel.setSmallWaste(jsonObjectSingle.getString("smallWaste"));
                    }

                    mashineModel.setStenterMachineNo(jsonObjectSingle.getString("StenterMachineNo"));
                    mashineModel.setMachineCode(jsonObjectSingle.getString("machineCode"));

                    mashineModel.setMachineId(jsonObjectSingle.getString("machineId"));

                    mashineModels.add(mashineModel);
                }


                // The filter matches a FIDModel when its setId equals the criterion, ignoring
                // case. It is applied with this stenter's machine id to pick this stenter's
                // machines out of FIDMashineList, and a null setId throws inside it.
                Filter<FIDModel, String> fidModelStringFilter = new Filter<FIDModel, String>() {
                    @Override
                    public boolean isMatched(FIDModel fidModel, String matchingCriterias) {
                        return fidModel.getSetId().equalsIgnoreCase(String.valueOf(matchingCriterias));
                    }
                };

                FilterList<String> stringFilterList = new FilterList<>();

                ArrayList<FIDModel> arrayListFiltered=(ArrayList<FIDModel>) stringFilterList.filterList(FIDMashineList,fidModelStringFilter,temp.getStenterMachineId());

                // Drop machines that already have a row from the JSON data
                try {
                    // After a removal, indexOut steps back so that the element that slid into its
                    // place is checked next. For filtered [A, B, C] with B in the JSON data, B is
                    // removed at 1, indexOut returns to 0, then moves to 1, where C now sits. The
                    // break stops comparing a machine that was just removed.
                    for (int indexOut = 0; indexOut < arrayListFiltered.size(); indexOut++) {
                        for (int index = 0; index < mashineModels.size(); index++) {

                            if (mashineModels.get(index).getMachineId().equals(arrayListFiltered.get(indexOut).getMachineId())) {
                                arrayListFiltered.remove(indexOut);
                                indexOut--;
                                break;
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                // Each machine left over gets a line with every figure set to "0", the stenter's
                // own number, and the filtered model's code and id. These lines are placed after
                // the JSON lines.
                for(int index=0;index<arrayListFiltered.size();index++)
                {
                    MashineModel mashineModel=new MashineModel();
                    mashineModel.setTotalWeight("0");
                    mashineModel.setBgradeWaste("0");
                    mashineModel.setBigWaste("0");
                    mashineModel.setSmallWaste("0");
                    mashineModel.setNumberOfRollBundle("0");
                    mashineModel.setStenterMachineNo(temp.getStenterMachineNo());

                    mashineModel.setMachineCode(arrayListFiltered.get(index).getMachineCode());
                    mashineModel.setMachineId(arrayListFiltered.get(index).getMachineId());

                    mashineModels.add(mashineModel);

                }

                MashineAdapter mashineAdapter = new MashineAdapter(context, mashineModels);

                expandableHeightListView.setAdapter(mashineAdapter);
                // setExpanded(true) lets the nested list take the height of all its lines inside
                // the outer row, and setFocusable(false) keeps it from taking focus away from that
                // row.
                expandableHeightListView.setExpanded(true);
                expandableHeightListView.setFocusable(false);
            }
            else {

                // Without a result array, the same setId filter picks out the stenter's machines,
                // and each one becomes a zero line carrying the stenter number and the machine
                // code.
                Filter<FIDModel, String> fidModelStringFilter = new Filter<FIDModel, String>() {
                    @Override
                    public boolean isMatched(FIDModel fidModel, String matchingCriterias) {
                        return fidModel.getSetId().equalsIgnoreCase(String.valueOf(matchingCriterias));
                    }
                };

                FilterList<String> stringFilterList = new FilterList<>();
                ArrayList<FIDModel> arrayListFiltered=(ArrayList<FIDModel>) stringFilterList.filterList(FIDMashineList,fidModelStringFilter,temp.getStenterMachineId());

                ArrayList<MashineModel> mashineModels=new ArrayList<>();

                // A failure inside this block leaves the nested list without a new adapter, but
                // the visibility and red border below are still applied.
                try {
                    for (int index = 0; index < arrayListFiltered.size(); index++) {
                        MashineModel mashineModel=new MashineModel();

                        mashineModel.setTotalWeight("0");
                        mashineModel.setBgradeWaste("0");
                        mashineModel.setBigWaste("0");
                        mashineModel.setSmallWaste("0");
                        mashineModel.setNumberOfRollBundle("0");
                        mashineModel.setStenterMachineNo(temp.getStenterMachineNo());
                        mashineModel.setMachineCode(arrayListFiltered.get(index).getMachineCode());
                        mashineModels.add(mashineModel);
                    }


                    MashineAdapter mashineAdapter = new MashineAdapter(context, mashineModels);
                    expandableHeightListView.setAdapter(mashineAdapter);
                    expandableHeightListView.setExpanded(true);
                    expandableHeightListView.setFocusable(false);

                }catch (Exception e)
                {
                    e.getStackTrace();
                }

                expandableHeightListView.setVisibility(View.VISIBLE);
                // The red border marks a stenter with no result array, while the branch above sets
                // the border_drawable_settings background. Setting one of the two on every call
                // resets a recycled row.
                linearLayoutBackground.setBackgroundResource(R.drawable.border_drawable_settings_red);

            }

        }catch (JSONException e)
        {
            // A machine entry without one of the keys leaves this stenter without machine lines,
            // rather than a recycled row keeping another stenter's.
            e.printStackTrace();
            expandableHeightListView.setAdapter(null);
        }


      return row;

    }


}
