/*
 * Fetches one day's packing bale scans for a production line and shows them as a horizontal strip
 * of work-order batches above a grid of bales. onCreate builds the request URL through
 * checkIsAdminWithUrl, then getBaleScannedStageData sends a Volley GET request. Its response
 * handler parses the JSON array, folds every bale's scans into one comma-and-ampersand encoded
 * string, and hands the first batch to loadBaleStatusData. That static method decodes each bale's
 * string back into per-stage names, codes and statuses, keeps the bales of the chosen batch, and
 * fills the grid. The static context and gridView tie the static method to the live activity.
 */
package melvovex.packing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import melvovex.stitching.BaleScannedStatusModel;
import melvovex.stitching.WOBatchModel;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

/**
 * Screen that lists every scanned bale of one line and date, grouped by work order and batch, with
 * pull-to-refresh and a back control in the toolbar.
 */
public class BaleScannedStatusPacking extends AppCompatActivity {
    /**
     * Static so the static loadBaleStatusData can build its adapter with it; it holds the most
     * recently created instance of this activity.
     */
    public static Context context ;
    TextView toolbarBaleScannedStatus,idtvLineCode,idtvToolBarTitle;
    ProgressBar idProgressBarBaleScannedStage;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * One model per JSON element of the latest response, in server order, before bales are merged;
     * cleared at the start of every successful response.
     */
    public ArrayList<BaleScannedStatusModel> baleScannedStatusModelArrayList = new ArrayList<>();
    public ArrayList<BaleScannedStatusModel> allScannedStagesList = new ArrayList<>();
    /**
     * Both lists keep first-seen order without duplicates: workOrderBatchList holds "WOCode
     * batchNo" keys and uniqueBaleIdsList holds bale numbers, filled while the response is parsed.
     */
    List<String> workOrderBatchList,uniqueBaleIdsList;
    /**
     * Static for the same reason as context: loadBaleStatusData replaces its adapter without an
     * activity reference.
     */
    public static GridView gridView;
    RecyclerView idListSubCat;
    /**
     * One model per distinct work-order batch, carrying the batch key and a "pos" footer tag, fed
     * to the horizontal RecyclerView.
     */
    ArrayList<BaleScannedStatusModel> workOrderBatchListObj = new ArrayList<>();
    /**
     * Distinct scanByOperator values from stage "2" rows and distinct operatorId values from all
     * other rows, rebuilt on each response.
     */
    List<String> inductionOperatorIDs = new ArrayList<>();
    List<String> stitchingOperatorIDs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.bale_scanned_stage);
        // Must be set before checkIsAdminWithUrl runs below, since that method reads preferences
        // and shows toasts through this field.
        context = BaleScannedStatusPacking.this;
        idProgressBarBaleScannedStage = (ProgressBar)findViewById(R.id.idProgressBarBaleScannedStage);
        toolbarBaleScannedStatus= (TextView)findViewById(R.id.toolbarBaleScannedStatus);
        idtvLineCode= (TextView)findViewById(R.id.idtvLineCode);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_Stitching);
        idtvToolBarTitle= (TextView)findViewById(R.id.idtvToolBarTitle);

        // Created here rather than at declaration; the response handler clears and refills them,
        // so they must exist before the first request returns.
        workOrderBatchList = new ArrayList<>();
        uniqueBaleIdsList  = new ArrayList<>();

        // The grid shows bales of one batch, while idListSubCat below shows the batch choices
        // horizontally.
        gridView = (GridView) findViewById(R.id.grid_view);
        idListSubCat = (RecyclerView)findViewById(R.id.idListSubCat);
        String titleMsg  = "Packing Bale Scanned Status";
        idtvToolBarTitle.setText(titleMsg);

        // The toolbar text acts as a back button and simply closes this activity.
        toolbarBaleScannedStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The views, including idtvLineCode, are already bound at this point, which
        // checkIsAdminWithUrl needs because it writes the line code into that view.
        String finalUrl = checkIsAdminWithUrl();
        // This compares against the exact sentinel text checkIsAdminWithUrl returns when no known
        // network is found; changing either string alone would send that message as a URL.
        if (finalUrl.equalsIgnoreCase("Please connect to working internet connection")){
            Log.d("DO","Nothing");
        }else {
            getBaleScannedStageData(finalUrl);
        }

        // Refresh items
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull repeats the same URL check and request, so the grid is rebuilt from fresh
            // server data.
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; the activity's own progress bar shows the
                // load instead.
                mSwipeRefreshLayout.setRefreshing(false);
                String finalUrl2 = checkIsAdminWithUrl();
                if (finalUrl2.equalsIgnoreCase("Please connect to working internet connection")){
                    Log.d("DO","Nothing");
                }else {
                    getBaleScannedStageData(finalUrl2);
                }
            }
        });
    }



    /**
     * Sends a GET to finalUrl and, on success, rebuilds all batch and bale lists and both adapters
     * from the reply. Nothing is returned; results appear only through the views.
     */
    public void getBaleScannedStageData(String finalUrl) {

        // Shown until either listener runs; both the success and the error path hide it first.
        idProgressBarBaleScannedStage.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, finalUrl,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        idProgressBarBaleScannedStage.setVisibility(View.GONE);
                        String trimedString = response.trim();
                        // Every collection is emptied before parsing so a refresh replaces the
                        // previous data instead of appending to it.
                        inductionOperatorIDs.clear();
                        uniqueBaleIdsList.clear();
                        workOrderBatchList.clear();
                        stitchingOperatorIDs.clear();
                        workOrderBatchListObj.clear();
                        baleScannedStatusModelArrayList.clear();
                        try {
                            // The body must be a top-level JSON array. getString and getJSONObject
                            // throw when a key is missing, so one bad element abandons the rest of
                            // the parse and leaves the screen unchanged.
                            JSONArray jsonArray= new JSONArray(trimedString);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                BaleScannedStatusModel baleScannedStatusModel = new BaleScannedStatusModel();
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                // The batch key is WOCode and batchNo joined by one space, e.g.
                                // "WO12" and "3" give "WO12 3"; the same form is used for
                                // workOrderBatchList and compared later in loadBaleStatusData.
                                String getWOCode            = jsonobject.getString("WOCode");
                                String getBatchNo           = jsonobject.getString("batchNo");
                                baleScannedStatusModel.setWOCode(getWOCode);
                                baleScannedStatusModel.setBatchNo(getBatchNo);
                                baleScannedStatusModel.setWOCodeBatch(getWOCode +" "+getBatchNo);
                                baleScannedStatusModel.setBaleNo(jsonobject.getString("baleNo"));
                                baleScannedStatusModel.setScannedStageNo(jsonobject.getString("scannedStageNo"));
                                baleScannedStatusModel.setEmpName(jsonobject.getString("EmpName"));
                                baleScannedStatusModel.setEmpName2(jsonobject.getString("EmpName2"));
                                baleScannedStatusModel.setEmpName3(jsonobject.getString("EmpName3"));
                                baleScannedStatusModel.setEmpName4(jsonobject.getString("EmpName4"));
                                baleScannedStatusModel.setWeight(jsonobject.getString("weight"));

                                // Induction Operator
                                if (jsonobject.getString("scannedStageNo").equalsIgnoreCase("2")){
                                    // For stage "2" rows scanByOperator is stored as the operator
                                    // id; the other three ids are empty.
                                    baleScannedStatusModel.setOperatorId(jsonobject.getString("scanByOperator"));
                                    baleScannedStatusModel.setOperatorId_2(""); baleScannedStatusModel.setOperatorId_3(""); baleScannedStatusModel.setOperatorId_4("");
                                    if (!inductionOperatorIDs.contains(jsonobject.getString("scanByOperator"))){
                                        inductionOperatorIDs.add(jsonobject.getString("scanByOperator"));
                                    }
                                }else {
                                    // All other stages carry up to four operator ids, and only the
                                    // first one is collected into stitchingOperatorIDs.
                                    baleScannedStatusModel.setOperatorId(jsonobject.getString("operatorId"));
                                    baleScannedStatusModel.setOperatorId_2(jsonobject.getString("operatorId_2"));
                                    baleScannedStatusModel.setOperatorId_3(jsonobject.getString("operatorId_3"));
                                    baleScannedStatusModel.setOperatorId_4(jsonobject.getString("operatorId_4"));
                                    // Stitching Operator
                                    if (!stitchingOperatorIDs.contains(jsonobject.getString("operatorId"))){
                                        stitchingOperatorIDs.add(jsonobject.getString("operatorId"));
                                    }
                                }

                                // scannedOn arrives as a nested object, and only its "date" member
                                // is kept.
                                baleScannedStatusModel.setLineId(jsonobject.getString("lineId"));
                                baleScannedStatusModel.setScannedOn(jsonobject.getJSONObject("scannedOn").getString("date"));
                                // "0" marks a raw row; the merged per-bale models built below
                                // carry the real combined string.
                                baleScannedStatusModel.setCombineScannedStageNo("0");
                                baleScannedStatusModelArrayList.add(baleScannedStatusModel);

                                // contains keeps each bale number once, in the order the server
                                // first lists it, which sets the bale order of the grid.
                                if (!uniqueBaleIdsList.contains(jsonobject.getString("baleNo"))){
                                    uniqueBaleIdsList.add(jsonobject.getString("baleNo"));
                                }
                                // Batch keys are collected in first-seen order, so the first batch
                                // in the reply becomes the one shown initially.
                                if (!workOrderBatchList.contains(getWOCode +" "+getBatchNo)){
                                    workOrderBatchList.add(getWOCode +" "+getBatchNo);
                                }

                            }

                            // Holds one model per distinct bale, with only the bale number and the
                            // combined scan string set.
                            ArrayList<BaleScannedStatusModel> completeScannedStagesList = new ArrayList<>();

                            // Combine the scanned stages of each bale into one string
                            for (int k= 0; k<uniqueBaleIdsList.size();k++){
                                // For each bale, every raw row with the same bale number (compared
                                // ignoring case) becomes one encoded entry in
                                // savedInWorkOrderBatch.
                                String getBaleNo = uniqueBaleIdsList.get(k);
                                BaleScannedStatusModel baleScannedStatusModel1 = new BaleScannedStatusModel();
                                // The builder joins the entries with a trailing comma after each,
                                // e.g. "A&...," then "B&...,"; String.split later drops the final
                                // empty piece, so two entries split into two.
                                StringBuilder CombineScannedStageNobuilder = new StringBuilder();
                                // Each element is one encoded scan entry for the current bale, in
                                // the order its rows appear in the response.
                                List<String> savedInWorkOrderBatch = new ArrayList<>();
                                // The stage numbers already encoded for this bale; a later row
                                // at the same stage is dropped.
                                List<String> savedStageNos = new ArrayList<>();
                                // This inner pass is quadratic: every bale rescans all raw rows.
                                for (BaleScannedStatusModel baleScannedStatusModel2 : baleScannedStatusModelArrayList){
                                    if (getBaleNo.equalsIgnoreCase(baleScannedStatusModel2.getBaleNo())){
                                        if (!savedStageNos.contains(baleScannedStatusModel2.getScannedStageNo())){
                                            savedStageNos.add(baleScannedStatusModel2.getScannedStageNo());
                                            String getEmpName = baleScannedStatusModel2.getEmpName();
                                            // Empty names become placeholders and empty ids,
                                            // weight and batch become "0", so no field of the
                                            // encoded entry is empty; String.split drops trailing
                                            // empty pieces, and an empty last field would
                                            // otherwise turn 11 parts into 10.
                                            if (getEmpName.isEmpty()){
                                                getEmpName="name";
                                            }
                                            String getEmpName2 = baleScannedStatusModel2.getEmpName2();
                                            if (getEmpName2.isEmpty()){
                                                getEmpName2="name2";
                                            }
                                            String getEmpName3 = baleScannedStatusModel2.getEmpName3();
                                            if (getEmpName3.isEmpty()){
                                                getEmpName3="name3";
                                            }
                                            String getEmpName4 = baleScannedStatusModel2.getEmpName4();
                                            if (getEmpName4.isEmpty()){
                                                getEmpName4="name4";
                                            }

                                            // An empty stage number becomes "0" here and then "E"
                                            // in the mapping below.
                                            String getScannedStageNo = baleScannedStatusModel2.getScannedStageNo();
                                            if (getScannedStageNo.isEmpty()){
                                                getScannedStageNo="0";
                                            }
                                            String getOperatorId = baleScannedStatusModel2.getOperatorId();
                                            if (getOperatorId.isEmpty()){
                                                getOperatorId="0";
                                            }
                                            String getOperatorId_2 = baleScannedStatusModel2.getOperatorId_2();
                                            if (getOperatorId_2.isEmpty()){
                                                getOperatorId_2="0";
                                            }
                                            String getOperatorId_3 = baleScannedStatusModel2.getOperatorId_3();
                                            if (getOperatorId_3.isEmpty()){
                                                getOperatorId_3="0";
                                            }
                                            String getOperatorId_4 = baleScannedStatusModel2.getOperatorId_4();
                                            if (getOperatorId_4.isEmpty()){
                                                getOperatorId_4="0";
                                            }
                                            // The batch field is the "WOCode batchNo" key;
                                            // loadBaleStatusData compares it with the selected
                                            // batch to decide which bales appear.
                                            String getWOCodeBatch = baleScannedStatusModel2.getWOCodeBatch();
                                            if (getWOCodeBatch.isEmpty()) {
                                                getWOCodeBatch = "0";
                                            }
                                            String getWeight = baleScannedStatusModel2.getWeight();
                                            if (getWeight.isEmpty()){
                                                getWeight="0";
                                            }


                                            // Stage numbers are turned into letters before
                                            // encoding: "7" to A, "8" to B, "9" to C, "10" to D,
                                            // "0" to E; any other value, such as "2", keeps its
                                            // digits and is ignored by the letter checks in
                                            // loadBaleStatusData. The entry is then 11 fields
                                            // joined by "&" in the order of the comment below, and
                                            // no value may itself contain "&" or "," without
                                            // shifting the decoding.
                                            if (getScannedStageNo.equalsIgnoreCase("7")){
                                                getScannedStageNo="A";
                                            }
                                            else if (getScannedStageNo.equalsIgnoreCase("8")){
                                                getScannedStageNo="B";
                                            }
                                            else if (getScannedStageNo.equalsIgnoreCase("9")){
                                                getScannedStageNo="C";
                                            }
                                            else if (getScannedStageNo.equalsIgnoreCase("10")){
                                                getScannedStageNo="D";
                                            }
                                            else if (getScannedStageNo.equalsIgnoreCase("0")) {
                                                getScannedStageNo = "E";
                                            }

                                                // stage&operatorId&empName&woBatch&weight&operatorId_2&empName2&operatorId_3&empName3&operatorId_4&empName4
                                                savedInWorkOrderBatch.add(getScannedStageNo+"&"+getOperatorId+"&"+getEmpName+"&"+getWOCodeBatch+"&"+getWeight+"&"+getOperatorId_2+"&"+getEmpName2
                                                +"&"+getOperatorId_3+"&"+getEmpName3+"&"+getOperatorId_4+"&"+getEmpName4);

                                        }
                                    }
                                }
                                // Concatenates entries with a comma after each; a bale with one
                                // row yields "B&...&name4,".
                                for (int j = 0; j < savedInWorkOrderBatch.size(); j++) {
                                    CombineScannedStageNobuilder.append(savedInWorkOrderBatch.get(j));
                                    CombineScannedStageNobuilder.append(",");
                                }
                                // Only the bale number and the combined string are set on the
                                // merged model; the other fields keep whatever
                                // BaleScannedStatusModel defaults to.
                                baleScannedStatusModel1.setBaleNo(getBaleNo);
                                baleScannedStatusModel1.setCombineScannedStageNo(CombineScannedStageNobuilder.toString());
                                completeScannedStagesList.add(baleScannedStatusModel1);
                            }

                            // With no batches, i.e. an empty array, the grid keeps its old adapter
                            // and only the batch strip is rebuilt.
                            if (workOrderBatchList.size()>0){
                                loadBaleStatusData(completeScannedStagesList,workOrderBatchList.get(0));
                            }

                            // Builds the strip's items in the same order as workOrderBatchList, so
                            // index 0 here is the batch the grid starts on.
                            for (int pos=0;pos<workOrderBatchList.size();pos++){
                                Log.d("Item ",workOrderBatchList.get(pos));
                                BaleScannedStatusModel baleScannedStatusModel = new BaleScannedStatusModel();
                                baleScannedStatusModel.setWOCodeBatch(workOrderBatchList.get(pos));
                                // Tags items as "pos0", "pos1" and so on, from their index in the
                                // list.
                                baleScannedStatusModel.setFooterPosition("pos"+pos);
                                workOrderBatchListObj.add(baleScannedStatusModel);
                            }

                            // The adapter gets the merged bale list along with the batches, so it
                            // has everything needed to show another batch's bales.
                            RecyclerView.Adapter adapter = new WorkOrderBatchAdapterPacking(workOrderBatchListObj, context,completeScannedStagesList);
                            // The batch strip scrolls horizontally, left to right.
                            idListSubCat.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                            idListSubCat.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) { e.printStackTrace(); }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every failure hides the progress bar and shows one toast chosen by the Volley
                // error subclass; nothing is retried beyond the retry policy.
                idProgressBarBaleScannedStage.setVisibility(View.GONE);
                // The checks run in order and the first matching subclass wins, so a subclass
                // tested after one of its superclasses never gets its own message.
                if (error instanceof NetworkError) {
                    Toast.makeText(context, "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context, "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(context, "Oops.  Auth Failure error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context, "Oops.  Parse error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "Oops.  Connection error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
                else {
                    // Errors not matched above fall back to a string resource plus a hint to pull
                    // down and reload.
                    Toast.makeText(context, getString(R.string.Something_went_wrong)+", Swipe down to reload", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns no parameters; the date and line code travel in the query string of the
                // URL.
                Map<String, String> map = new HashMap<>();

                return map;
            }
        };
        // The first attempt times out after 4000 ms and up to two retries follow; with Volley's
        // default multiplier of 1 each retry doubles the timeout, giving 4, 8 and 16 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                4000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // The request is queued on the app-wide Volley queue; both listeners run later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }



    /**
     * Decodes each merged bale string into stage statuses, employee codes and names, weight and
     * batch keys, keeps only bales whose batch key equals statusBatch ignoring case, and shows
     * them in the static gridView. It relies on context and gridView being set by onCreate.
     */
    public static void loadBaleStatusData(ArrayList<BaleScannedStatusModel> baleScannedStatusModelArrayList,String statusBatch) {
        ArrayList<WOBatchModel> woBatchModelArrayList = new ArrayList<>();
        // j indexes the full merged list, not the filtered result, which matters for the bale
        // count set below.
        for (int j = 0; j<baleScannedStatusModelArrayList.size();j++){
            // Statuses default to "0" and text fields to "", so a stage never scanned shows "0" in
            // the combined status and blanks elsewhere.
            String allScannedStatusArray , indScannedStatus ="0", lsScannedStatus="0", pressScannedStatus="0", indWorkOrderBatch="", lsWorkOrderBatch="", olWorkOrderBatch="";
            String PRstausCode="", fodingEmpName="", sealingEmpName="", inserstionEmpName="", pressEmpName="", fodingEmpCode="", inserstionEmpCode="", sealingEmpCode="",pressEmpCode="" ;
            String fodingEmpName2="", fodingEmpCode2="",pressEmpCode2="", pressEmpCode3="", pressEmpCode4="" ,pressEmpName2="", pressEmpName3="",pressEmpName4="",weight="";

            BaleScannedStatusModel baleScannedStatusModel = baleScannedStatusModelArrayList.get(j);
            // The combined string holds one "&"-joined entry per scan row, each followed by a
            // comma.
            allScannedStatusArray = baleScannedStatusModel.getCombineScannedStageNo();
            // Trailing empty pieces are dropped, so "A&...,B&...," yields two entries; only one to
            // four entries are decoded, and a bale with more keeps all defaults and so matches no
            // non-empty batch.
            String[] counts = allScannedStatusArray.split(",");
            String foldingScannedStatus="0";
            // With one entry, the stage letter in the first field decides which stage's fields are
            // filled; an entry whose letter is not A to D, such as "E" or a raw number, fills
            // nothing.
            if (counts.length == 1){
                // Entries built by the response handler always have 11 parts; the 2-part branch
                // stores its second field as a name rather than a code.
                String[] individualOperator = counts[0].split("&");
                if (individualOperator.length == 2){
                    if (individualOperator[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator[0];
                        fodingEmpName = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("B")){
                        inserstionEmpName = individualOperator[1];
                        indScannedStatus = individualOperator[0];
                    }else if (individualOperator[0].equalsIgnoreCase("C")){
                        sealingEmpName = individualOperator[1];
                        lsScannedStatus = individualOperator[0];
                    }else if (individualOperator[0].equalsIgnoreCase("D")){
                        pressEmpName = individualOperator[1];
                        pressScannedStatus = individualOperator[0];
                    }
                }else if (individualOperator.length == 11){
                    if (individualOperator[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator[0];
                        fodingEmpCode = individualOperator[1];
                        fodingEmpName = individualOperator[2];
                        indWorkOrderBatch = individualOperator[3];
                        weight = individualOperator[4];
                        fodingEmpCode2 = individualOperator[5];
                        fodingEmpName2 = individualOperator[6];
                    }else if (individualOperator[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator[0];
                        inserstionEmpCode = individualOperator[1];
                        inserstionEmpName = individualOperator[2];
                        lsWorkOrderBatch = individualOperator[3];
                    }else if (individualOperator[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator[0];
                        sealingEmpCode = individualOperator[1];
                        sealingEmpName = individualOperator[2];
                        olWorkOrderBatch = individualOperator[3];
                    }else if (individualOperator[0].equalsIgnoreCase("D")){
                        // Field 4, the weight, is skipped for D, while fields 5 to 10 give the
                        // second to fourth operator codes and names.
                        pressScannedStatus = individualOperator[0];
                        pressEmpCode = individualOperator[1];
                        pressEmpName = individualOperator[2];
                        PRstausCode = individualOperator[3];
                        pressEmpCode2 = individualOperator[5];
                        pressEmpName2 = individualOperator[6];
                        pressEmpCode3 = individualOperator[7];
                        pressEmpName3 = individualOperator[8];
                        pressEmpCode4 = individualOperator[9];
                        pressEmpName4 = individualOperator[10];
                    }
                }
            }else if (counts.length == 2){
                // With two entries, each entry is decoded the same way by its own letter, so their
                // order doesn't matter unless both carry the same letter, where the second
                // overwrites the first.
                String[] individualOperator = counts[0].split("&");
                if (individualOperator.length == 2){
                    if (individualOperator[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator[0];
                        fodingEmpCode = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator[0];
                        inserstionEmpCode = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator[0];
                        sealingEmpCode = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator[0];
                        pressEmpCode = individualOperator[1];
                    }
                }else if (individualOperator.length == 11){
                    if (individualOperator[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator[0];
                        fodingEmpCode = individualOperator[1];
                        fodingEmpName = individualOperator[2];
                        indWorkOrderBatch = individualOperator[3];
                        weight = individualOperator[4];
                        fodingEmpCode2 = individualOperator[5];
                        fodingEmpName2 = individualOperator[6];
                    }else if (individualOperator[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator[0];
                        inserstionEmpCode = individualOperator[1];
                        inserstionEmpName = individualOperator[2];
                        lsWorkOrderBatch = individualOperator[3];
                    }else if (individualOperator[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator[0];
                        sealingEmpCode = individualOperator[1];
                        sealingEmpName = individualOperator[2];
                        olWorkOrderBatch = individualOperator[3];
                    }else if (individualOperator[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator[0];
                        pressEmpCode = individualOperator[1];
                        pressEmpName = individualOperator[2];
                        PRstausCode = individualOperator[3];
                        pressEmpCode2 = individualOperator[5];
                        pressEmpName2 = individualOperator[6];
                        pressEmpCode3 = individualOperator[7];
                        pressEmpName3 = individualOperator[8];
                        pressEmpCode4 = individualOperator[9];
                        pressEmpName4 = individualOperator[10];
                    }
                }

                // Unlike the first entry, a 2-part second entry stores its field as a name,
                // matching the one-entry case.
                String[] individualOperator2 = counts[1].split("&");
                if (individualOperator2.length == 2){
                    if (individualOperator2[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator2[0];
                        fodingEmpName = individualOperator2[1];
                    }else if (individualOperator2[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator2[0];
                        inserstionEmpName = individualOperator2[1];
                    }else if (individualOperator2[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator2[0];
                        sealingEmpName = individualOperator2[1];
                    }else if (individualOperator2[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator2[0];
                        pressEmpName = individualOperator2[1];
                    }
                }else if (individualOperator2.length == 11){
                    if (individualOperator2[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator2[0];
                        fodingEmpCode = individualOperator2[1];
                        fodingEmpName = individualOperator2[2];
                        indWorkOrderBatch = individualOperator2[3];
                        weight = individualOperator2[4];
                        fodingEmpCode2 = individualOperator2[5];
                        fodingEmpName2 = individualOperator2[6];
                    }else if (individualOperator2[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator2[0];
                        inserstionEmpCode = individualOperator2[1];
                        inserstionEmpName = individualOperator2[2];
                        lsWorkOrderBatch = individualOperator2[3];
                    }else if (individualOperator2[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator2[0];
                        sealingEmpCode = individualOperator2[1];
                        sealingEmpName = individualOperator2[2];
                        olWorkOrderBatch = individualOperator2[3];
                    }else if (individualOperator2[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator2[0];
                        pressEmpCode = individualOperator2[1];
                        pressEmpName = individualOperator2[2];
                        PRstausCode = individualOperator2[3];
                        pressEmpCode2 = individualOperator2[5];
                        pressEmpName2 = individualOperator2[6];
                        pressEmpCode3 = individualOperator2[7];
                        pressEmpName3 = individualOperator2[8];
                        pressEmpCode4 = individualOperator2[9];
                        pressEmpName4 = individualOperator2[10];
                    }
                }
            }else if (counts.length == 3){
                // With three entries, a 2-part entry stores its field as a code, and a D entry in
                // first position fills only its first code, name and PRstausCode.
                String[] individualOperator = counts[0].split("&");
                if (individualOperator.length == 2){
                    if (individualOperator[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator[0];
                        fodingEmpCode = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator[0];
                        inserstionEmpCode = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator[0];
                        sealingEmpCode = individualOperator[1];
                    }else if (individualOperator[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator[0];
                        pressEmpCode = individualOperator[1];
                    }
                }else if (individualOperator.length == 11){
                    if (individualOperator[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator[0];
                        fodingEmpCode = individualOperator[1];
                        fodingEmpName = individualOperator[2];
                        indWorkOrderBatch = individualOperator[3];
                        weight = individualOperator[4];
                        fodingEmpCode2 = individualOperator[5];
                        fodingEmpName2 = individualOperator[6];
                    }else if (individualOperator[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator[0];
                        inserstionEmpCode = individualOperator[1];
                        inserstionEmpName = individualOperator[2];
                        lsWorkOrderBatch = individualOperator[3];
                    }else if (individualOperator[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator[0];
                        sealingEmpCode = individualOperator[1];
                        sealingEmpName = individualOperator[2];
                        olWorkOrderBatch = individualOperator[3];
                    }else if (individualOperator[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator[0];
                        pressEmpCode = individualOperator[1];
                        pressEmpName = individualOperator[2];
                        PRstausCode = individualOperator[3];
                    }
                }

                String[] individualOperator2 = counts[1].split("&");
                if (individualOperator2.length == 2){
                    if (individualOperator2[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator2[0];
                        fodingEmpCode = individualOperator2[1];
                    }else if (individualOperator2[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator2[0];
                        inserstionEmpCode = individualOperator2[1];
                    }else if (individualOperator2[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator2[0];
                        sealingEmpCode = individualOperator2[1];
                    }else if (individualOperator2[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator2[0];
                        pressEmpCode = individualOperator2[1];
                    }
                }else if (individualOperator2.length == 11){
                    if (individualOperator2[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator2[0];
                        fodingEmpCode = individualOperator2[1];
                        fodingEmpName = individualOperator2[2];
                        indWorkOrderBatch = individualOperator2[3];
                        weight = individualOperator2[4];
                        fodingEmpCode2 = individualOperator2[5];
                        fodingEmpName2 = individualOperator2[6];
                    }else if (individualOperator2[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator2[0];
                        inserstionEmpCode = individualOperator2[1];
                        inserstionEmpName = individualOperator2[2];
                        lsWorkOrderBatch = individualOperator2[3];
                    }else if (individualOperator2[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator2[0];
                        sealingEmpCode = individualOperator2[1];
                        sealingEmpName = individualOperator2[2];
                        olWorkOrderBatch = individualOperator2[3];
                    }else if (individualOperator2[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator2[0];
                        pressEmpCode = individualOperator2[1];
                        pressEmpName = individualOperator2[2];
                        PRstausCode = individualOperator2[3];
                        pressEmpCode2 = individualOperator2[5];
                        pressEmpName2 = individualOperator2[6];
                        pressEmpCode3 = individualOperator2[7];
                        pressEmpName3 = individualOperator2[8];
                        pressEmpCode4 = individualOperator2[9];
                        pressEmpName4 = individualOperator2[10];
                    }
                }

                // The third entry is decoded after the first two, so for a repeated letter its
                // values win.
                String[] individualOperator3 = counts[2].split("&");
                if (individualOperator3.length == 2){
                    if (individualOperator3[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator3[0];
                        fodingEmpCode = individualOperator3[1];
                    }else if (individualOperator3[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator3[0];
                        inserstionEmpCode = individualOperator3[1];
                    }else if (individualOperator3[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator3[0];
                        sealingEmpCode = individualOperator3[1];
                    }else if (individualOperator3[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator3[0];
                        pressEmpCode = individualOperator3[1];
                    }
                }else if (individualOperator3.length == 11){
                    if (individualOperator3[0].equalsIgnoreCase("A")){
                        foldingScannedStatus = individualOperator3[0];
                        fodingEmpCode = individualOperator3[1];
                        fodingEmpName = individualOperator3[2];
                        indWorkOrderBatch = individualOperator3[3];
                        weight = individualOperator3[4];
                        fodingEmpCode2 = individualOperator3[5];
                        fodingEmpName2 = individualOperator3[6];
                    }else if (individualOperator3[0].equalsIgnoreCase("B")){
                        indScannedStatus = individualOperator3[0];
                        inserstionEmpCode = individualOperator3[1];
                        inserstionEmpName = individualOperator3[2];
                        lsWorkOrderBatch = individualOperator3[3];
                    }else if (individualOperator3[0].equalsIgnoreCase("C")){
                        lsScannedStatus = individualOperator3[0];
                        sealingEmpCode = individualOperator3[1];
                        sealingEmpName = individualOperator3[2];
                        olWorkOrderBatch = individualOperator3[3];
                    }else if (individualOperator3[0].equalsIgnoreCase("D")){
                        pressScannedStatus = individualOperator3[0];
                        pressEmpCode = individualOperator3[1];
                        pressEmpName = individualOperator3[2];
                        PRstausCode = individualOperator3[3];
                        pressEmpCode2 = individualOperator3[5];
                        pressEmpName2 = individualOperator3[6];
                        pressEmpCode3 = individualOperator3[7];
                        pressEmpName3 = individualOperator3[8];
                        pressEmpCode4 = individualOperator3[9];
                        pressEmpName4 = individualOperator3[10];
                    }
                }
            }else if (counts.length == 4){
                // With four entries, letters are not checked: the first entry is taken as folding,
                // the second as insertion, the third as sealing and the fourth as press, whatever
                // their first field says.
                String[] individualOperator = counts[0].split("&");
                if (individualOperator.length == 2){
                    // The status stored here is the entry's own first field, so an entry out of
                    // the expected order passes its letter into the wrong stage's status.
                    foldingScannedStatus = individualOperator[0];
                    fodingEmpCode         = individualOperator[1];
                }else if (individualOperator.length == 11){
                    foldingScannedStatus = individualOperator[0];
                    fodingEmpCode        = individualOperator[1];
                    fodingEmpName        = individualOperator[2];
                    indWorkOrderBatch = individualOperator[3];
                    weight = individualOperator[4];
                    fodingEmpCode2 = individualOperator[5];
                    fodingEmpName2 = individualOperator[6];
                }

                // From the second entry on, only 2-part or 11-part entries are read; entries of any
                // other length leave that stage at its defaults.
                String[] individualOperator2 = counts[1].split("&");
                if (individualOperator2.length == 2){
                    indScannedStatus = individualOperator2[0];
                    inserstionEmpName = individualOperator2[1];
                }else if (individualOperator2.length == 11){
                    indScannedStatus = individualOperator2[0];
                    inserstionEmpCode = individualOperator2[1];
                    inserstionEmpName = individualOperator2[2];
                    lsWorkOrderBatch = individualOperator2[3];
                }

                // The third entry is read as the sealing stage and supplies olWorkOrderBatch in
                // its 11-part form.
                String[] individualOperator3 = counts[2].split("&");
                if (individualOperator3.length == 2){
                    lsScannedStatus   = individualOperator3[0];
                    sealingEmpCode    = individualOperator3[1];
                }else if (individualOperator3.length == 11){
                    lsScannedStatus = individualOperator3[0];
                    sealingEmpCode = individualOperator3[1];
                    sealingEmpName = individualOperator3[2];
                    olWorkOrderBatch = individualOperator3[3];
                }

                // The fourth entry is read as the press stage, with its fourth field going to
                // PRstausCode.
                String[] individualOperator4 = counts[3].split("&");
                if (individualOperator4.length == 2){
                    pressScannedStatus = individualOperator4[0];
                    pressEmpCode = individualOperator4[1];
                }else if (individualOperator4.length == 11){
                    pressScannedStatus = individualOperator4[0];
                    pressEmpCode = individualOperator4[1];
                    pressEmpName = individualOperator4[2];
                    PRstausCode = individualOperator4[3];
                    pressEmpCode2 = individualOperator4[5];
                    pressEmpName2 = individualOperator4[6];
                    pressEmpCode3 = individualOperator4[7];
                    pressEmpName3 = individualOperator4[8];
                    pressEmpCode4 = individualOperator4[9];
                    pressEmpName4 = individualOperator4[10];
                }
            }

            // Keep only the bales of the selected work order batch
            if (statusBatch.equalsIgnoreCase(indWorkOrderBatch) || statusBatch.equalsIgnoreCase(lsWorkOrderBatch) ||
                    statusBatch.equalsIgnoreCase(olWorkOrderBatch)) {

                // Only bales that passed the batch filter get a WOBatchModel; everything decoded
                // above is copied onto it.
                WOBatchModel woBatchModel = new WOBatchModel();
                woBatchModel.setBaleNo(baleScannedStatusModel.getBaleNo());
                // The count is the bale's 1-based position in the full merged list, so the third
                // bale shows "3" even if the first two were filtered out.
                woBatchModel.setBaleCount(""+(j+1));
                woBatchModel.setIndWorkOrderBatch(indWorkOrderBatch);
                woBatchModel.setLsWorkOrderBatch(lsWorkOrderBatch);
                woBatchModel.setOlWorkOrderBatch(olWorkOrderBatch);
                woBatchModel.setPressStatusCode(PRstausCode);
                woBatchModel.setFodingEmpName(fodingEmpName);
                woBatchModel.setFodingEmpName2(fodingEmpName2);
                woBatchModel.setInsersionEmpName(inserstionEmpName);
                woBatchModel.setSealingEmpName(sealingEmpName);
                woBatchModel.setPressEmpName(pressEmpName);
                woBatchModel.setPressEmpName2(pressEmpName2);
                woBatchModel.setPressEmpName3(pressEmpName3);
                woBatchModel.setPressEmpName4(pressEmpName4);
                woBatchModel.setFoldingEmpCode(fodingEmpCode);
                woBatchModel.setFoldingEmpCode2(fodingEmpCode2);
                woBatchModel.setInsertionEmpCode(inserstionEmpCode);
                woBatchModel.setSealingEmpCode(sealingEmpCode);
                woBatchModel.setPressEmpCode(pressEmpCode);
                woBatchModel.setPressEmpCode2(pressEmpCode2);
                woBatchModel.setPressEmpCode3(pressEmpCode3);
                woBatchModel.setPressEmpCode4(pressEmpCode4);
                // Joins the four stage statuses in folding, insertion, sealing, press order, e.g.
                // "A", "B", "0", "0" gives "AB00" for a bale scanned at the first two stages only.
                woBatchModel.setAllStatus(foldingScannedStatus+indScannedStatus+lsScannedStatus+pressScannedStatus);
                woBatchModel.setFoldingStatus(""+foldingScannedStatus);
                woBatchModel.setInsersionStatus(""+indScannedStatus);
                woBatchModel.setSealingStatus(""+lsScannedStatus);
                woBatchModel.setPressStatus(""+pressScannedStatus);
                woBatchModel.setWeight(""+weight);
                woBatchModelArrayList.add(woBatchModel);
            }

            // A new adapter is set on every pass of the loop, so after the last bale the grid
            // shows the full filtered list for statusBatch; with an empty input list the grid is
            // left as it was.
            BaleStatusAdapterPacking baleStatusAdapterPacking = new BaleStatusAdapterPacking(context,woBatchModelArrayList,statusBatch);
            gridView.setAdapter(baleStatusAdapterPacking);
            baleStatusAdapterPacking.notifyDataSetChanged();
        }



    }

    /**
     * Chooses the server base from the current network type and stored preferences and returns the
     * dashboard URL with the date and line code from the launching intent. It also writes the line
     * code into idtvLineCode, so that view must be bound first.
     */
    public String checkIsAdminWithUrl() {
        Intent intent = getIntent();
        // Both extras come from the intent that started this activity; neither is checked for null
        // here.
        String lineCode = intent.getStringExtra("lineCode");
        idtvLineCode.setText(lineCode);
        // Every "L" is removed, not only a leading one, e.g. "L4" becomes "4" for the query.
        lineCode = lineCode.replace("L", "");
        String selectedDate = intent.getStringExtra("date");
        String finalUrl;
        // The returned label is compared ignoring case with "MobileData" and "WIFI"; any other
        // label falls through to the no-connection branch.
        String netWork = new MainActivity().connectedNetwork(context);
        String factoryNet = Utils.getPreferences("FactoryNet",context);
        String globalAccess = Utils.getPreferences("globalAccess",context);
        Utils.getPreferences("user_Id",context);
        // Mobile data may use the public domain only when the stored globalAccess preference is
        // "1".
        if (netWork.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")){
            finalUrl = CONSTANTS.domainPublic+"androidApiDashboard.php?dateForScannedStatusPacking="+selectedDate+"&lineCode="+lineCode;
        }else if (netWork.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")){
            // Mobile data without global access gives a toast asking for factory Wi-Fi and the
            // sentinel text the callers test for, so nothing is requested.
            finalUrl = "Please connect to working internet connection";
            Toast.makeText(context,"Please connect to factory WIFI ",Toast.LENGTH_SHORT).show();
        }else if (netWork.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")){
            // Wi-Fi without global access always goes to the internal domain.
            finalUrl = CONSTANTS.domain+"androidApiDashboard.php?dateForScannedStatusPacking="+selectedDate+"&lineCode="+lineCode;
        }else if (netWork.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")){
            // With global access on Wi-Fi, the FactoryNet preference decides: "YES" uses the
            // internal domain and anything else the public one.
            if (factoryNet.equalsIgnoreCase("YES")){
                finalUrl = CONSTANTS.domain+"androidApiDashboard.php?dateForScannedStatusPacking="+selectedDate+"&lineCode="+lineCode;
            }else {
                finalUrl = CONSTANTS.domainPublic+"androidApiDashboard.php?dateForScannedStatusPacking="+selectedDate+"&lineCode="+lineCode;
            }
        }else {
            // This exact message is the sentinel both callers check before requesting; it doubles
            // as the toast text.
            finalUrl = "Please connect to working internet connection";
            Toast.makeText(context,"Please connect to working internet connection",Toast.LENGTH_SHORT).show();
        }
        // Returns either a full URL or the sentinel message, which callers exclude.
        return finalUrl;
    }


}
