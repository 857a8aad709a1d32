/*
 * Fetches one day's bale scan records for one line, groups them by bale, and shows per-bale stage
 * status in a grid for a chosen work-order batch. onCreate builds the request URL with
 * checkIsAdminWithUrl, then getBaleScannedStageData sends a Volley GET request. Its response
 * handler turns each JSON row into a model, folds each bale's rows into one delimited string, and
 * fills a horizontal batch list. loadBaleStatusData then parses those strings back into per-stage
 * fields for the selected batch. loadBaleStatusData is static and reads the static context and
 * gridView, so onCreate must have set them before it runs.
 */
package melvovex.stitching;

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
 * Screen for stitching bale scan status, reached with "lineCode" and "date" intent extras that
 * checkIsAdminWithUrl reads.
 */
public class BaleScannedStatus extends AppCompatActivity {
    /**
     * One model per JSON row from the latest response; cleared at the start of each response so a
     * refresh does not pile up old rows.
     */
    public ArrayList<BaleScannedStatusModel> baleScannedStatusModelArrayList = new ArrayList<>();
    public ArrayList<BaleScannedStatusModel> allScannedStagesList = new ArrayList<>();
    /**
     * Shown while a request is in flight and hidden on both success and error.
     */
    ProgressBar idProgressBarBaleScannedStage;
    /**
     * Static so the static loadBaleStatusData can replace its adapter; it holds the view of the
     * activity that last ran onCreate.
     */
    public static GridView gridView;
    TextView toolbarBaleScannedStatus;
    TextView idtvToolBarTitle,idtvLineCode;
    /**
     * Set in onCreate to the activity itself; the static loader and the error toasts use it.
     */
    public static Context context;
    /**
     * Its refresh gesture re-runs the same URL check and fetch as onCreate.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Distinct "WOCode batchNo" keys in first-seen order; the first one picks the batch shown
     * before any selection.
     */
    List<String> workOrderBatchList;
    /**
     * Distinct bale numbers in first-seen order, one grouped model is built per entry.
     */
    List<String> uniqueBaleIdsList;
    /**
     * Batch models given to the horizontal list adapter, one per entry of workOrderBatchList.
     */
    ArrayList<BaleScannedStatusModel> workOrderBatchListObj = new ArrayList<>();;
    RecyclerView idListSubCat;
    /**
     * Distinct scanByOperator values from stage "2" rows; filled and cleared on each response.
     */
    List<String> inductionOperatorIDs = new ArrayList<>();
    /**
     * Distinct operatorId values from rows of every other stage.
     */
    List<String> stitchingOperatorIDs = new ArrayList<>();


    /**
     * Binds views, starts the first fetch, and registers the refresh listener; context must be
     * assigned before checkIsAdminWithUrl, which passes it to the preference and network calls.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.bale_scanned_stage);
        context = BaleScannedStatus.this;

        idProgressBarBaleScannedStage=findViewById(R.id.idProgressBarBaleScannedStage);
        toolbarBaleScannedStatus = findViewById(R.id.toolbarBaleScannedStatus);
        idtvToolBarTitle = findViewById(R.id.idtvToolBarTitle);
        idtvLineCode = findViewById(R.id.idtvLineCode);

        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_Stitching);
        workOrderBatchList = new ArrayList<>();
        uniqueBaleIdsList = new ArrayList<>();


        gridView = findViewById(R.id.grid_view);
        idListSubCat=findViewById(R.id.idListSubCat);
        idtvToolBarTitle.setText("Stitching Bale Scanned Status");
        // Tapping the toolbar closes the screen.
        toolbarBaleScannedStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Returns a URL, an empty string when the device is on mobile data without globalAccess
        // "1", or the no-connection message; only a real URL leads to a request.
        String checkAdmin = checkIsAdminWithUrl();
        if (checkAdmin.isEmpty() || checkAdmin.equalsIgnoreCase("Please connect to working internet connection")) {
            Log.d("DO", "Nothing");
        } else {
            getBaleScannedStageData(checkAdmin);
        }

        /*
         * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
         * performs a swipe-to-refresh gesture.
         */
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Hides the swipe spinner at once; the progress bar set by
                        // getBaleScannedStageData shows the load instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        String checkAdmin = checkIsAdminWithUrl();
                        if (checkAdmin.isEmpty() || checkAdmin.equalsIgnoreCase("Please connect to working internet connection")) {
                            Log.d("DO", "Nothing");
                        } else {
                            getBaleScannedStageData(checkAdmin);
                        }
                    }
                }
        );
    }

    /**
     * Sends a GET to the given URL and builds all list and grid data in the response callback, so
     * nothing is shown until the server answers.
     */
    public void getBaleScannedStageData(String checkAdmin) {
        idProgressBarBaleScannedStage.setVisibility(View.VISIBLE);
        // The URL already holds the date and line code as query parameters.
        StringRequest postRequest = new StringRequest(Request.Method.GET, checkAdmin,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        idProgressBarBaleScannedStage.setVisibility(View.GONE);
                        // Trims surrounding whitespace so the JSONArray parser sees the array as
                        // the first token.
                        String responnn = response.trim();
                        // Every collection is cleared before parsing, so each refresh rebuilds
                        // state from the new response alone.
                        inductionOperatorIDs.clear();
                        uniqueBaleIdsList.clear();
                        workOrderBatchList.clear();
                        stitchingOperatorIDs.clear();
                        workOrderBatchListObj.clear();
                        baleScannedStatusModelArrayList.clear();

                        try {
                            JSONArray jsonArray = new JSONArray(responnn);

                            // Any missing key or wrong type throws JSONException, which ends the
                            // whole loop; the lists stay cleared and no adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BaleScannedStatusModel workOrderBatchModelObj = new BaleScannedStatusModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String WOCode = jsonObject.getString("WOCode");
                                String batchNo = jsonObject.getString("batchNo");

                                workOrderBatchModelObj.setWOCode(WOCode);
                                workOrderBatchModelObj.setBatchNo(batchNo);
                                // Joined with one space, e.g. WOCode "W12" and batchNo "3" give
                                // "W12 3", the same key used in workOrderBatchList and later
                                // matched in loadBaleStatusData.
                                workOrderBatchModelObj.setWOCodeBatch(WOCode + " " + batchNo);
                                workOrderBatchModelObj.setBaleNo(jsonObject.getString("baleNo"));
                                workOrderBatchModelObj.setScannedStageNo(jsonObject.getString("scannedStageNo"));

                                workOrderBatchModelObj.setEmpName(jsonObject.getString("EmpName"));
                                workOrderBatchModelObj.setWeight(jsonObject.getString("weight"));

                                // Stage "2" rows take their operator from scanByOperator; all
                                // other stages take it from operatorId.
                                if (jsonObject.getString("scannedStageNo").equalsIgnoreCase("2")) {
                                    workOrderBatchModelObj.setOperatorId(jsonObject.getString("scanByOperator"));
                                    if (!inductionOperatorIDs.contains(jsonObject.getString("scanByOperator"))) {
                                        inductionOperatorIDs.add(jsonObject.getString("scanByOperator"));
                                    }
                                } else {
                                    workOrderBatchModelObj.setOperatorId(jsonObject.getString("operatorId"));
                                    if (!stitchingOperatorIDs.contains(jsonObject.getString("operatorId"))) {
                                        stitchingOperatorIDs.add(jsonObject.getString("operatorId"));
                                    }
                                }
                                workOrderBatchModelObj.setLineId(jsonObject.getString("lineId"));

                                // scannedOn is a nested object; only its "date" string is kept.
                                JSONObject jsonObjectScannedOn = jsonObject.getJSONObject("scannedOn");
                                workOrderBatchModelObj.setScannedOn(jsonObjectScannedOn.getString("date"));
                                // "0" marks a row model as not yet grouped; grouped models get the
                                // joined string instead.
                                workOrderBatchModelObj.setCombineScannedStageNo("0");

                                baleScannedStatusModelArrayList.add(workOrderBatchModelObj);
                                // contains on a List is a linear scan, so building the distinct
                                // list costs time in proportion to rows times bales.
                                if (!uniqueBaleIdsList.contains(jsonObject.getString("baleNo"))) {
                                    uniqueBaleIdsList.add(jsonObject.getString("baleNo"));
                                }


                                if (!workOrderBatchList.contains(WOCode + " " + batchNo)) {
                                    workOrderBatchList.add(WOCode + " " + batchNo);
                                }

                            }

                            // Second pass: one model per distinct bale whose combine string
                            // carries every row of that bale.
                            ArrayList<BaleScannedStatusModel> combineScannedStages = new ArrayList<>();
                            for (int i = 0; i < uniqueBaleIdsList.size(); i++) {

                                String baleId = uniqueBaleIdsList.get(i);
                                BaleScannedStatusModel workOrderBatchModelObj = new BaleScannedStatusModel();

                                StringBuilder newEmpName = new StringBuilder();
                                List<String> scannedStageNoArray = new ArrayList<>();
                                StringBuilder newWOCodeBatch = new StringBuilder();
                                // The stage numbers already taken for this bale; a later row at
                                // the same stage is dropped.
                                List<String> scannedStageNos = new ArrayList<>();

                                // Scans all rows for each bale, matching bale numbers
                                // case-insensitively.
                                for (BaleScannedStatusModel obj : baleScannedStatusModelArrayList) {

                                    if (baleId.equalsIgnoreCase(obj.getBaleNo())) {


                                        if (!scannedStageNos.contains(obj.getScannedStageNo())) {
                                            scannedStageNos.add(obj.getScannedStageNo());
                                            String empName = obj.getEmpName();
                                            // Empty fields are replaced so each entry always
                                            // splits into five parts; String.split drops trailing
                                            // empty strings, so an empty weight would leave only
                                            // four.
                                            if (empName.isEmpty()){
                                                empName = "name";
                                            }

                                            String scannedStageNo = obj.getScannedStageNo();
                                            if (scannedStageNo.isEmpty()){
                                                scannedStageNo = "0";
                                            }
                                            String operatorId = obj.getOperatorId();
                                            if (operatorId.isEmpty()){
                                                operatorId = "0";
                                            }
                                            String wOCodeBatch = obj.getWOCodeBatch();
                                            if (wOCodeBatch.isEmpty()){
                                                wOCodeBatch = "0";
                                            }
                                            String weight = obj.getWeight();
                                            if (weight.isEmpty()){
                                                weight = "0";
                                            }

                                            // Entry format is stage&operator&name&batch&weight,
                                            // e.g. "2&17&name&W12 3&40".
                                            scannedStageNoArray.add(scannedStageNo + "&" + operatorId + "&" + empName + "&" + wOCodeBatch + "&" + weight);
                                        }

                                    }

                                }

                                // Entries are joined with a trailing comma, e.g. "2&17&A&W12
                                // 3&40,4&9&B&W12 3&0,"; split(",") later drops the trailing empty
                                // part, so the array length equals the entry count.
                                for(int j=0;j<scannedStageNoArray.size();j++){
                                    newEmpName.append(scannedStageNoArray.get(j)).append(",");
                                }

                                workOrderBatchModelObj.setBaleNo(uniqueBaleIdsList.get(i));
                                workOrderBatchModelObj.setCombineScannedStageNo(newEmpName.toString());
                                combineScannedStages.add(workOrderBatchModelObj);

                            }

                            // With no rows at all the grid is left as it was.
                            if(workOrderBatchList.size()>0){
                                loadBaleStatusData(combineScannedStages,workOrderBatchList.get(0));
                            }

                            // Rebuilt from scratch after the clear above, so the list adapter
                            // always matches the current batches.
                            for (int i = 0; i < workOrderBatchList.size(); i++) {
                                Log.d("Item ",workOrderBatchList.get(i));
                                BaleScannedStatusModel woBatchListObj = new BaleScannedStatusModel();
                                woBatchListObj.setWOCodeBatch(workOrderBatchList.get(i));
                                // Footer tags run "pos0", "pos1" and so on, in the same order as
                                // workOrderBatchList.
                                woBatchListObj.setFooterPosition("pos"+ i);
                                workOrderBatchListObj.add(woBatchListObj);
                            }

                            // The adapter gets the grouped bale list too, so a batch chosen there
                            // can be shown from the same data.
                            RecyclerView.Adapter<WorkOrderBatchAdapter.ViewHolder> adapter = new WorkOrderBatchAdapter(workOrderBatchListObj, context, combineScannedStages);
                            // Batches are laid out side by side in one scrolling row.
                            idListSubCat.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
                            idListSubCat.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the progress bar first so it never stays up after a failure.
                idProgressBarBaleScannedStage.setVisibility(View.GONE);

                // The instanceof checks run in order and the first matching error type picks the
                // toast.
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
                } else {
                    // Any other error suggests the swipe gesture, which re-runs the fetch.
                    Toast.makeText(context, getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // 4000 ms per attempt, 2 retries, Volley's default backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                4000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app-wide request queue; the callbacks run on the main thread.
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Parses each grouped bale string into ind, ls and ol stage fields and shows in the grid only
     * the bales with a stage in the given batch.
     */
    public static void loadBaleStatusData(ArrayList<BaleScannedStatusModel> combineScannedStages, String wOCodeBatch){

        ArrayList<WOBatchModel> gridValueList = new ArrayList<>();

        // The adapter is rebuilt on every pass, so the grid ends showing the full filtered list
        // after the last bale.
        for (int i = 0; i < combineScannedStages.size(); i++) {
            BaleScannedStatusModel obj = combineScannedStages.get(i);
            String combineScannedStageNo = obj.getCombineScannedStageNo();
            // Gives one element per stage entry, so length 1, 2 or 3 picks the branch below; other
            // lengths leave every field at its default.
            String[] stagesList = combineScannedStageNo.split(",");

            String indName = "";
            String lsName = "";
            String olName = "";

            // Status "0" and empty name, code and batch mean that stage has not been seen for this
            // bale.
            String indStatus = "0";
            String lsStatus = "0";
            String olStatus = "0";

            String indCode = "";
            String lsCode = "";
            String olCode = "";

            String indWorkOrderBatch = "";
            String lsWorkOrderBatch = "";
            String olWorkOrderBatch = "";
            // Weight comes only from a stage "2" entry and otherwise stays "0".
            String weight = "0";

            String[] split ;

            // With three entries they are assigned by position, first to ind, second to ls and
            // third to ol, whatever stage number each holds.
            if(stagesList.length == 3){

                // A five-part entry fills every field; a two-part entry fills only status and its
                // second part.
                split = stagesList[0].split("&");
                if(split.length == 2){
                    indStatus = split[0];
                    indCode = split[1];
                }else if(split.length == 5){
                    indStatus = split[0];
                    indCode = split[1];
                    indName = split[2];
                    indWorkOrderBatch = split[3];
                    weight = split[4];
                }

                // In this five-part case the fourth part sets lsWorkOrderBatch, which the batch
                // filter below checks.
                split = stagesList[1].split("&");
                if(split.length == 2){
                    lsStatus = split[0];
                    lsName = split[1];
                }else if(split.length == 5){
                    lsStatus = split[0];
                    lsCode = split[1];
                    lsName = split[2];
                    lsWorkOrderBatch = split[3];
                }

                // For the third entry the fourth part sets olWorkOrderBatch.
                split = stagesList[2].split("&");
                if(split.length == 2){
                    olStatus = split[0];
                    olCode = split[1];
                }else if(split.length == 5){
                    olStatus = split[0];
                    olCode = split[1];
                    olName = split[2];
                    olWorkOrderBatch = split[3];
                }

            }else if(stagesList.length == 2){
                // With two entries the stage number in the first part decides the target: "2" goes
                // to ind, "4" to ls and "5" to ol; other numbers are ignored.
                split = stagesList[0].split("&");
                if(split.length == 2){
                    // Holds the stage number of this entry, compared as text.
                    String stageNo = split[0];
                    if(stageNo.equalsIgnoreCase("2")){
                        indStatus = split[0];
                        indCode = split[1];
                    }else if(stageNo.equalsIgnoreCase("4")){
                        lsStatus = split[0];
                        lsCode = split[1];
                    }else if(stageNo.equalsIgnoreCase("5")){
                        olStatus = split[0];
                        olCode = split[1];
                    }
                }else if(split.length == 5){
                    String stageNo = split[0];
                    if(stageNo.equalsIgnoreCase("2")){
                        indStatus = split[0];
                        indCode = split[1];
                        indName = split[2];
                        indWorkOrderBatch = split[3];
                        weight = split[4];
                    }else if(stageNo.equalsIgnoreCase("4")){
                        lsStatus = split[0];
                        lsCode = split[1];
                        lsName = split[2];
                        lsWorkOrderBatch = split[3];
                    }else if(stageNo.equalsIgnoreCase("5")){
                        olStatus = split[0];
                        olCode = split[1];
                        olName = split[2];
                        olWorkOrderBatch = split[3];
                    }
                }
                // The second entry goes through the same stage-number test, so it may overwrite
                // fields already set from the first.
                split = stagesList[1].split("&");
                if(split.length == 2){
                    String stageNo = split[0];
                    if(stageNo.equalsIgnoreCase("2")){
                        indStatus = split[0];
                        indName = split[1];
                    }else if(stageNo.equalsIgnoreCase("4")){
                        lsStatus = split[0];
                        lsName = split[1];
                    }else if(stageNo.equalsIgnoreCase("5")){
                        olStatus = split[0];
                        olName = split[1];
                    }
                }else if(split.length == 5){
                    String stageNo = split[0];
                    if(stageNo.equalsIgnoreCase("2")){
                        indStatus = split[0];
                        indCode = split[1];
                        indName = split[2];
                        indWorkOrderBatch = split[3];
                        weight = split[4];
                    }else if(stageNo.equalsIgnoreCase("4")){
                        lsStatus = split[0];
                        lsCode = split[1];
                        lsName = split[2];
                        lsWorkOrderBatch = split[3];
                    }else if(stageNo.equalsIgnoreCase("5")){
                        olStatus = split[0];
                        olCode = split[1];
                        olName = split[2];
                        olWorkOrderBatch = split[3];
                    }
                }
            }else if(stagesList.length == 1){
                // A single entry is routed by its stage number the same way.
                split = stagesList[0].split("&");
                if(split.length == 2){
                    String stageNo = split[0];
                    if(stageNo.equalsIgnoreCase("2")){
                        indStatus = split[0];
                        indName = split[1];
                    }else if(stageNo.equalsIgnoreCase("4")){
                        lsStatus = split[0];
                        lsName = split[1];
                    }else if(stageNo.equalsIgnoreCase("5")){
                        olStatus = split[0];
                        olName = split[1];
                    }
                }else if(split.length == 5){
                    String stageNo = split[0];
                    if(stageNo.equalsIgnoreCase("2")){
                        indStatus = split[0];
                        indCode = split[1];
                        indName = split[2];
                        indWorkOrderBatch = split[3];
                        weight = split[4];
                    }else if(stageNo.equalsIgnoreCase("4")){
                        lsStatus = split[0];
                        lsCode = split[1];
                        lsName = split[2];
                        lsWorkOrderBatch = split[3];
                    }else if(stageNo.equalsIgnoreCase("5")){
                        olStatus = split[0];
                        olCode = split[1];
                        olName = split[2];
                        olWorkOrderBatch = split[3];
                    }
                }
            }

            // Case-insensitive match against any of the three stage batches, e.g. selecting "W12
            // 3" keeps a bale whose ls stage is in "w12 3".
            if (wOCodeBatch.equalsIgnoreCase(indWorkOrderBatch) || wOCodeBatch.equalsIgnoreCase(lsWorkOrderBatch) || wOCodeBatch.equalsIgnoreCase(olWorkOrderBatch) ) {

                WOBatchModel baleNoStageObj = new WOBatchModel();
                baleNoStageObj.setBaleNo(obj.getBaleNo());
                // One-based position in combineScannedStages, not in the filtered grid, so counts
                // skip where bales of other batches were left out.
                baleNoStageObj.setBaleCount(i+1+"");

                baleNoStageObj.setIndWorkOrderBatch(indWorkOrderBatch);
                baleNoStageObj.setLsWorkOrderBatch(lsWorkOrderBatch);
                baleNoStageObj.setOlWorkOrderBatch(olWorkOrderBatch);

                baleNoStageObj.setIndName(indName);
                baleNoStageObj.setLsName(lsName);
                baleNoStageObj.setOlName(olName);

                baleNoStageObj.setIndCode(indCode);
                baleNoStageObj.setLsCode(lsCode);
                baleNoStageObj.setOlCode(olCode);

                baleNoStageObj.setWeight(weight);

                baleNoStageObj.setIndStatus(indStatus);
                baleNoStageObj.setLsStatus(lsStatus);
                baleNoStageObj.setOlStatus(olStatus);

                // Three statuses joined as text, e.g. "2", "4" and "5" give "245", while a missing
                // ls stage gives "205".
                baleNoStageObj.setAllStatus(indStatus+lsStatus+olStatus);

                gridValueList.add(baleNoStageObj);
            }

            // Built with the selected batch so the grid adapter knows which batch is shown.
            BaleStatusAdapter baleStatusAdapter = new BaleStatusAdapter(context, gridValueList, wOCodeBatch);
            gridView.setAdapter(baleStatusAdapter);
            baleStatusAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Picks the factory or public server from the network type and the globalAccess and FactoryNet
     * preferences, and builds the scanned-status URL for the intent's date and line.
     */
    public String checkIsAdminWithUrl() {
        String DomainName = "";

        Intent intent = getIntent();
        // Also shown in the line code text view as received.
        String lineCodeFooter = intent.getStringExtra("lineCode");
        idtvLineCode.setText(lineCodeFooter);
        // Removes every "L", so "L12" becomes "12" in the query.
        String lineCode = lineCodeFooter.replace("L", "");


        String date = intent.getStringExtra("date");

        MainActivity mainActivity = new MainActivity();
        // Returns a label the branches below compare with "MobileData" and "WIFI".
        String connected_networkInfo = mainActivity.connectedNetwork(context);

        // FactoryNet only matters on WiFi with globalAccess "1", where "YES" picks the factory
        // server.
        String FactoryNet = Utils.getPreferences("FactoryNet", context);
        String checkGPrefExist = Utils.getPreferences("globalAccess", context);
        String user_Id = Utils.getPreferences("user_Id", context);

        // Mobile data with globalAccess "1" goes to domainPublic; WiFi with "0" goes to domain.
        if (connected_networkInfo.equalsIgnoreCase("MobileData") && checkGPrefExist.equalsIgnoreCase("1")) {

            //Here application is in public mode
            /*Method will give link which is outside of network*/
            DomainName = CONSTANTS.domainPublic + "androidApiDashboard.php?dateForScannedStatus=" + date + "&lineCode=" + lineCode;

        } else if (connected_networkInfo.equalsIgnoreCase("MobileData") && checkGPrefExist.equalsIgnoreCase("0")) {

            // DomainName stays empty here, so callers skip the request and only the toast is
            // shown.
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();

        } else if (connected_networkInfo.equalsIgnoreCase("WIFI") && checkGPrefExist.equalsIgnoreCase("0")) {

            //Here application is in factory mode
            DomainName = CONSTANTS.domain + "androidApiDashboard.php?dateForScannedStatus=" + date + "&lineCode=" + lineCode;

        } else if (connected_networkInfo.equalsIgnoreCase("WIFI") && checkGPrefExist.equalsIgnoreCase("1")) {

            //Here application is working in Public mode
            if (FactoryNet.equalsIgnoreCase("YES")) {
                //                            public-mode,wifi=ON,factory-net=YES
                DomainName = CONSTANTS.domain + "androidApiDashboard.php?dateForScannedStatus=" + date + "&lineCode=" + lineCode;

            } else {
                //                            public-mode,wifi=ON,factory-net=NO
                DomainName = CONSTANTS.domainPublic + "androidApiDashboard.php?dateForScannedStatus=" + date + "&lineCode=" + lineCode;
            }

        } else {


            // Reached for any other network label or preference value, e.g. WiFi with globalAccess
            // unset.
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
            // Callers compare against this exact text, so both strings must stay identical.
            DomainName = "Please connect to working internet connection";
        }

        // Either a full URL, an empty string, or the no-connection message.
        return DomainName;
    }
}
