/*
 * Shows, for one production line and date, which induction cards have been scanned, as a grid of
 * cards that can be narrowed by work-order batch and by scan state. The intent extras and saved
 * network preferences are turned into a request URL by checkIsAdminWithUrl.
 * getBaleScannedStageData fetches the JSON with Volley and parses it into three lists, then merges
 * them so every known card appears once. The merged list feeds a horizontal batch strip and the
 * card grid. The filter spinner rebuilds the grid from that merged list, using the currently
 * selected batch index, whenever its choice changes.
 */
package melvovex.induction;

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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

/**
 * Built once per screen, and everything runs on the main thread. The same merged list,
 * inductionModelArrayListAllCardsWithMissing, is read by the first load and by every spinner
 * change, so it must be filled before the spinner filters can give a non-empty grid.
 */
public class BaleScannedStatusInduction extends AppCompatActivity {
    Spinner idspFilter;
    ImageView idIvFilter;

    TextView idtvToolBarTitle,idtvLineCode,idtvNoDataToShow;
    ProgressBar idProgressBarBaleScannedStage;

    TextView toolbarBaleScannedStatus;

    /**
     * These are static, so one value is shared by every instance and any class in the package can
     * reach it. selectedWOBPosition indexes workOrderBatchListObj to pick the batch shown.
     * selectedFilter records the spinner choice: 0 shows all cards, 1 unscanned cards and 2
     * scanned cards.
     */
    public static int selectedWOBPosition,selectedFilter;
    /**
     * Static and set in onCreate, so it must be assigned before checkIsAdminWithUrl or the Volley
     * callbacks use it.
     */
    public static Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced with a new adapter on every load and filter change, never updated in place.
     */
    public static BaleStatusAdapterInduction adapter;
    public static GridView gridView;
    RecyclerView idListSubCat;
    /**
     * Holds only the scanned records from getInductionAchievedCardWiseArr, each with operator,
     * weight and scan date.
     */
    public ArrayList<InductionModel> inductionModelArrayList = new ArrayList<>();
    /**
     * Holds every card from getInductionAchievedCardsArr, with the scan-only fields blanked and
     * WOCode set to the text "null".
     */
    public ArrayList<InductionModel> inductionModelArrayListAllCards = new ArrayList<>();
    /**
     * The merge of the two lists above, in the order of the all-cards list. Every grid and filter
     * is built from this list.
     */
    public ArrayList<InductionModel> inductionModelArrayListAllCardsWithMissing = new ArrayList<>();

    /**
     * One entry per work-order batch from getInductionWOBList, in server order.
     * selectedWOBPosition indexes it, so a filter runs only while it holds at least one entry.
     */
    ArrayList<WOBatchModelInd> workOrderBatchListObj = new ArrayList<>();

    /**
     * Tracks whether the spinner is shown, so the filter icon can toggle it.
     */
    boolean isFilterVisible = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.melvovex_induction);
        // Must run before checkIsAdminWithUrl below, which passes context to the toasts and the
        // preference reads. Both selections go back to the first batch and the "all" filter for
        // each new screen.
        context = this;
        selectedWOBPosition = 0;
        selectedFilter = 0;

        idProgressBarBaleScannedStage = findViewById(R.id.idProgressBarBaleScannedStage);

        toolbarBaleScannedStatus = findViewById(R.id.toolbarBaleScannedStatus);
        idtvToolBarTitle = findViewById(R.id.idtvToolBarTitle);
        idtvLineCode = findViewById(R.id.idtvLineCode);
        idtvNoDataToShow = findViewById(R.id.idtvNoDataToShow);
        idIvFilter = findViewById(R.id.idIvFilter);
        idspFilter = findViewById(R.id.idspFilter);

        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_Stitching);

        gridView = (GridView) findViewById(R.id.grid_view);
        idListSubCat = findViewById(R.id.idListSubCat);

        idtvToolBarTitle.setText("Induction Card Scanned Status");
        idtvNoDataToShow.setVisibility(View.GONE);

        // Tapping the toolbar closes the screen.
        toolbarBaleScannedStatus.setOnClickListener((view)->{
            finish();
        });


        // checkIsAdminWithUrl returns its own error message as a sentinel when no usable
        // connection was found. In that case no request is sent.
        String url = checkIsAdminWithUrl();
        if(url.equalsIgnoreCase("Please connect to working internet connection")){
            Log.d("DO","Nothing");
        }else{
            getBaleScannedStageData(url);
        }


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is cleared at once; the progress bar shown by
                        // getBaleScannedStageData marks the reload instead.
                        mSwipeRefreshLayout.setRefreshing(false);

                        String url = checkIsAdminWithUrl();
                        if(url.equalsIgnoreCase("Please connect to working internet connection")){
                            Log.d("DO","Nothing");
                        }else{
                            getBaleScannedStageData(url);
                        }
                    }
                }
        );

        // Each tap flips the spinner between GONE and VISIBLE and keeps isFilterVisible in step.
        idIvFilter.setOnClickListener((view)->{
            if(isFilterVisible){
                idspFilter.setVisibility(View.GONE);
                isFilterVisible = false;
            }else{
                idspFilter.setVisibility(View.VISIBLE);
                isFilterVisible = true;
            }

        });

        idspFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // With no batches (not loaded yet, a failed load or none on the server) there is
                // nothing to filter.
                if (workOrderBatchListObj.isEmpty()) return;
                // Choice 0 keeps every card whose WOBID equals the selected batch's WOBID,
                // ignoring case, whether or not it was scanned.
                if(i==0){
                    Filter<InductionModel, String> filt = new Filter<InductionModel, String>() {
                        @Override
                        public boolean isMatched(InductionModel argument, String query) {
                            boolean isMatched = false;
                            String filterString = String.valueOf(query);
                            if (argument.getWOBID().equalsIgnoreCase(filterString)) {
                                isMatched = true;
                            }
                            return isMatched;
                        }

                    };
                    FilterList<String> fl = new FilterList<>();
                    ArrayList<InductionModel> names1 = (ArrayList<InductionModel>) fl.filterList(inductionModelArrayListAllCardsWithMissing, filt, workOrderBatchListObj.get(selectedWOBPosition).getWOBID());
                    adapter = new BaleStatusAdapterInduction(context, names1);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    selectedFilter = i;
                }else if(i==2){
                    Filter<InductionModel, String> filt = new Filter<InductionModel, String>() {
                        @Override
                        public boolean isMatched(InductionModel argument, String query) {
                            boolean isMatched = false;
                            String filterString = String.valueOf(query);
                            if ((argument.getWOCode()+"&"+argument.getWOBID()).equalsIgnoreCase(filterString)) {
                                isMatched = true;
                            }
                            return isMatched;
                        }

                    };
                    FilterList<String> fl = new FilterList<>();
                    ArrayList<InductionModel> names1 = (ArrayList<InductionModel>) fl.filterList(inductionModelArrayListAllCardsWithMissing, filt, workOrderBatchListObj.get(selectedWOBPosition).getWOCode()+"&"+workOrderBatchListObj.get(selectedWOBPosition).getWOBID());
                    adapter = new BaleStatusAdapterInduction(context, names1);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    selectedFilter = i;
                }else if(i==1){
                    Filter<InductionModel, String> filt = new Filter<InductionModel, String>() {
                        @Override
                        public boolean isMatched(InductionModel argument, String query) {
                            boolean isMatched = false;
                            String filterString = String.valueOf(query);
                            if ((argument.getWOCode()+"&"+argument.getWOBID()).equalsIgnoreCase(filterString)) {
                                isMatched = true;
                            }
                            return isMatched;
                        }

                    };
                    FilterList<String> fl = new FilterList<>();
                    ArrayList<InductionModel> names1 = (ArrayList<InductionModel>) fl.filterList(inductionModelArrayListAllCardsWithMissing, filt, "null&"+workOrderBatchListObj.get(selectedWOBPosition).getWOBID());
                    adapter = new BaleStatusAdapterInduction(context, names1);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    selectedFilter = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Sends a GET to url and rebuilds every list and both adapters from the reply. The progress
     * bar is visible until the success or the error callback hides it.
     */
    public void getBaleScannedStageData(String url) {
        idProgressBarBaleScannedStage.setVisibility(View.VISIBLE);
        StringRequest carrerInfoRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        idProgressBarBaleScannedStage.setVisibility(View.GONE);
                        // The reply is trimmed before parsing, so whitespace around the JSON does
                        // not break it.
                        String res = response.trim();

                        // All four lists are emptied first, so a reload replaces the old data
                        // rather than adding to it.
                        inductionModelArrayList.clear();
                        workOrderBatchListObj.clear();
                        inductionModelArrayListAllCards.clear();
                        inductionModelArrayListAllCardsWithMissing.clear();

                        try {
                            // The expected shape is an array whose first object holds
                            // getInductionWOBList and getInductionAchievedCardScannedDetails. If
                            // any key is missing or has the wrong type, a JSONException jumps to
                            // the catch block, and the lists stay empty.
                            JSONArray FaceWashInfoMainObj = new JSONArray(res);
                            JSONObject FaceWashInfoMainObj1 = FaceWashInfoMainObj.getJSONObject(0);
                            JSONArray getWOBatchList = FaceWashInfoMainObj1.getJSONArray("getInductionAchievedCardScannedDetails");
                            JSONArray getWOBList = FaceWashInfoMainObj1.getJSONArray("getInductionWOBList");

                            // An empty batch list is treated as "no data". The no-data text is
                            // shown and the grid and batch strip are not touched.
                            if(getWOBList.length()>0) {

                                for (int w = 0; w < getWOBList.length(); w++) {
                                    WOBatchModelInd model1 = new WOBatchModelInd();
                                    JSONObject FWObj1 = getWOBList.getJSONObject(w);
                                    String WOCode = FWObj1.getString("WOCode");
                                    String batchNo = FWObj1.getString("batchNo");
                                    model1.setWOCode(WOCode);
                                    model1.setBatchNo(batchNo);
                                    model1.setWOCodeBatch(WOCode + "-" + batchNo);
                                    String woId = FWObj1.getString("woId");
                                    String batchId = FWObj1.getString("batchId");
                                    model1.setWoId(woId);
                                    model1.setBatchId(batchId);
                                    // WOBID joins woId and batchId with "-", for example woId "7"
                                    // and batchId "3" give "7-3". The card models build the same
                                    // key, and that shared key is what every filter matches on.
                                    model1.setWOBID(woId + "-" + batchId);
                                    // Tags each batch with "pos" and its index, giving "pos0",
                                    // "pos1" and so on.
                                    model1.setFooterPosition("pos"+w);
                                    workOrderBatchListObj.add(model1);
                                }

                                // Only the first element of getInductionAchievedCardScannedDetails
                                // is read. It holds both the scanned records and the full card
                                // list.
                                JSONObject FWObjchild = getWOBatchList.getJSONObject(0);
                                JSONArray RollArr = FWObjchild.getJSONArray("getInductionAchievedCardWiseArr");
                                for (int r = 0; r < RollArr.length(); r++) {
                                    InductionModel model1 = new InductionModel();

                                    JSONObject FWObj1 = RollArr.getJSONObject(r);
                                    String WOCode = FWObj1.getString("WOCode");
                                    String woId = FWObj1.getString("woId");
                                    String batchNo = FWObj1.getString("batchNo");
                                    String batchId = FWObj1.getString("batchId");

                                    model1.setWOCode(WOCode);
                                    model1.setWoId(woId);
                                    model1.setBatchNo(batchNo);
                                    model1.setBatchId(batchId);
                                    model1.setWOCodeBatch(WOCode+ "-"+batchNo);
                                    model1.setWOBID(woId+ "-"+batchId);

                                    model1.setBaleNo(FWObj1.getString("baleNo"));
                                    model1.setScanByOperator(FWObj1.getString("scanByOperator"));
                                    model1.setOperatorName(FWObj1.getString("operatorName"));
                                    model1.setWeight(FWObj1.getString("weight"));
                                    model1.setCardId(FWObj1.getString("cardId"));
                                    // The scan time is nested: scannedOn is an object whose date
                                    // field is stored.
                                    JSONObject FWObj2 = FWObj1.getJSONObject("scannedOn");
                                    model1.setDate(FWObj2.getString("date"));
                                    inductionModelArrayList.add(model1);
                                }
                               // Cards in this array carry no scan data. Their scan fields are set
                               // to empty strings so the grid adapter never gets nulls for them.
                               JSONArray getAllCardIds = FWObjchild.getJSONArray("getInductionAchievedCardsArr");
                                for (int a = 0; a < getAllCardIds.length(); a++) {
                                    InductionModel model1 = new InductionModel();

                                    JSONObject FWObj1 = getAllCardIds.getJSONObject(a);
                                    model1.setCardId(FWObj1.getString("cardId"));
                                    model1.setBaleNo(FWObj1.getString("baleNo"));
                                    String woId = FWObj1.getString("woId");
                                    String batchId = FWObj1.getString("batchId");
                                    model1.setWoId(woId);
                                    model1.setBatchId(batchId);
                                    model1.setWOBID(woId+ "-"+batchId);

                                    // The text "null" marks a card as unscanned. The filter for
                                    // choice 1 builds its query from this exact text.
                                    model1.setWOCode("null");
                                    model1.setBatchNo("");
                                    model1.setWOCodeBatch("");

                                    model1.setScanByOperator("");
                                    model1.setOperatorName("");
                                    model1.setWeight("");
                                    model1.setDate("");
                                    inductionModelArrayListAllCards.add(model1);
                                }

                                // For every card keep its scanned record, or the bare card when it was never scanned
                                for (int i = 0; i < inductionModelArrayListAllCards.size(); i++) {
                                    String name = inductionModelArrayListAllCards.get(i).getCardId();
                                    // j counts the scanned records passed over, so when the loop
                                    // breaks it is the index of the first scanned record with the
                                    // same cardId, compared ignoring case. If two scanned records
                                    // share a cardId, only the first is used.
                                    int j = 0;
                                    boolean flag = false;
                                    for (InductionModel val : inductionModelArrayList) {
                                        if (name.equalsIgnoreCase(val.getCardId())) {
                                            flag = true;
                                            break;
                                        }
                                        j++;
                                    }
                                    // For example, with cards A, B and C where only B was scanned,
                                    // the merged list is A (bare), B (scanned record), C (bare).
                                    // Scanned records whose cardId is not in the all-cards list do
                                    // not appear in the merged list.
                                    if (flag) {
                                        inductionModelArrayListAllCardsWithMissing.add(inductionModelArrayList.get(j));
                                    } else {
                                        inductionModelArrayListAllCardsWithMissing.add(inductionModelArrayListAllCards.get(i));
                                    }
                                }

                                idtvNoDataToShow.setVisibility(View.GONE);

                                // The batch strip gets the batch list and the merged cards, and
                                // scrolls horizontally.
                                WorkOrderBatchAdapterInd workOrderBatchAdapter = new WorkOrderBatchAdapterInd(workOrderBatchListObj,context, inductionModelArrayListAllCardsWithMissing);
                                idListSubCat.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                idListSubCat.setAdapter(workOrderBatchAdapter);


                                Filter<InductionModel, String> filt = new Filter<InductionModel, String>() {
                                    @Override
                                    public boolean isMatched(InductionModel argument, String query) {
                                        boolean isMatched = false;
                                        String filterString = String.valueOf(query);
                                        if (argument.getWOBID().equalsIgnoreCase(filterString)) {
                                            isMatched = true;
                                        }
                                        return isMatched;
                                    }

                                };
                                FilterList<String> fl = new FilterList<>();
                                // The first grid shows every card of the batch at
                                // selectedWOBPosition, the same result as spinner choice 0. The
                                // cast needs filterList to return an ArrayList at runtime.
                                ArrayList<InductionModel> names1 = (ArrayList<InductionModel>) fl.filterList(inductionModelArrayListAllCardsWithMissing, filt, workOrderBatchListObj.get(selectedWOBPosition).getWOBID());
                                adapter = new BaleStatusAdapterInduction(context, names1);
                                gridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Puts the spinner back on "all" so it agrees with the grid just
                                // built.
                                idspFilter.setSelection(0);


                            }else{
                                idtvNoDataToShow.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged. The progress bar is already hidden
                            // and the lists stay cleared.
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is reported by toast only. None of the lists or adapters is
                        // changed, so the last good data stays on screen.
                        idProgressBarBaleScannedStage.setVisibility(View.GONE);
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
                            // Any other VolleyError gets the generic message with a hint to swipe
                            // down and reload.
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
        // Volley's policy: each attempt times out after 4000 ms, with up to 2 retries at the
        // default backoff multiplier.
        carrerInfoRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the shared queue in AppController. The listeners then run later, on
        // the main thread.
        AppController.getInstance().addToRequestQueue(carrerInfoRequest);
    }

    /**
     * Builds the dashboard URL from the intent extras "lineCode", "dateToQuery" and "function",
     * choosing the factory or public domain from the connection type and saved preferences. As a
     * side effect it shows the line code in the toolbar.
     */
    public String checkIsAdminWithUrl(){
        Intent i =  getIntent();
        String lineCode = i.getStringExtra("lineCode");
        idtvLineCode.setText(lineCode);
        // The line ID is the line code with every "L" removed, for example "L12" becomes "12". The
        // intent must carry lineCode, because it is dereferenced here.
        String lineID = lineCode.replace("L","");

        String dateToQuery = i.getStringExtra("dateToQuery");
        String function = i.getStringExtra("function");
        String url="";

        MainActivity mainActivity = new MainActivity();
        // connectedNetwork returns a connection label; only "MobileData" and "WIFI", matched
        // ignoring case, lead to a URL.
        String connectionType = mainActivity.connectedNetwork(context);
        String isFactoryNet = Utils.getPreferences("FactoryNet", context);
        String globalAccess = Utils.getPreferences("globalAccess", context);
        Utils.getPreferences("user_Id", context);

        // Mobile data reaches the public domain only when globalAccess is "1". Wi-Fi with
        // globalAccess "0" always uses the factory domain.
        if (connectionType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            url = CONSTANTS.domainPublic + "androidApiDashboard.php?"+function+"=" + dateToQuery + "&lineID=" + lineID;
        } else if (connectionType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            url = "Please connect to working internet connection";
        } else if (connectionType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            url = CONSTANTS.domain + "androidApiDashboard.php?"+function+"=" + dateToQuery + "&lineID=" + lineID;
        } else if (connectionType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            // With Wi-Fi and global access, the FactoryNet preference decides. "YES" uses the
            // factory domain; any other value uses the public one.
            if (isFactoryNet.equalsIgnoreCase("YES")) {
                url = CONSTANTS.domain + "androidApiDashboard.php?"+function+"=" + dateToQuery + "&lineID=" + lineID;
            } else {
                url = CONSTANTS.domainPublic + "androidApiDashboard.php?"+function+"=" + dateToQuery + "&lineID=" + lineID;
            }
        } else {
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
            // The message text doubles as the sentinel that both callers compare against, so the
            // two strings must stay identical.
            url = "Please connect to working internet connection";
        }
        // function is used as the query-parameter name and dateToQuery as its value, for example
        // function "x" gives "androidApiDashboard.php?x=<date>&lineID=12".
        return url;
    }

}
