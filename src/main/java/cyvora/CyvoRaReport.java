/*
 * Looks up a scanned bale barcode on a web service and lists its production stages in a scrolling
 * list. The screen reads saved access settings and the current network type, picks the
 * factory-internal or public server address, and sends one Volley GET request. The response holds
 * operator lookup tables and the stage rows. The lookup tables are loaded first, because each
 * stage row's operator code is then turned into a name and photo from them. A swipe gesture
 * repeats the same server choice and request, and a header strip shows bale details taken from one
 * of the rows.
 */
package cyvora;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.ProgressView;
import utiles.SimpleScannerActivity;

/**
 * Activity that holds the report state: the row list given to the adapter and three operator
 * lookup lists, all refilled on every successful response.
 */
public class CyvoRaReport extends AppCompatActivity {

    RecyclerView idlvReport;
    TextView toolbarReport, idNoData;
    TextView idtvBarCode;
    Context context;

    /**
     * Rows shown by CyvoRaReportAdapter, one per stage entry in the response's AllInfo
     * array, kept in response order.
     */
    ArrayList<CyvoRaReportModel> productionScanningList = new ArrayList<>();
    /**
     * Lookup tables used only while parsing one response. Each entry stores an operator code in
     * scanByOperator and a display name in operatorName. This list also stores an image name,
     * taken from OperatorNameArr. The piece-rate and trial lists hold codes and names from
     * EmpPieceRateNameArr and EmpTrialNameArr.
     */
    ArrayList<CyvoRaReportModel> OperatorNameArrr = new ArrayList<>();
    ArrayList<CyvoRaReportModel> TrialOperatorNameArr = new ArrayList<>();
    ArrayList<CyvoRaReportModel> PieceRateOperatorNameArr = new ArrayList<>();

    /**
     * Progress indicator shown for the length of a request. It is dismissed in both the success
     * and the error listener, so it never outlives the request.
     */
    ProgressView pd;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Container for the extra detail panel. It starts hidden, and no branch below ever makes it
     * visible.
     */
    LinearLayout idllMain2;

    /**
     * Wires up the views, reads the barcode passed in by the caller, and starts the first load.
     * The load runs only when the barcode is non-empty and the network and access settings allow a
     * server.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this report is in the foreground, so it does not dim while
        // someone reads it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.production_report);
        idlvReport = (RecyclerView)findViewById(R.id.idlvReport);
        toolbarReport = (TextView) findViewById(R.id.toolbarReport);
        idNoData = (TextView) findViewById(R.id.idNoData);
        idtvBarCode = (TextView) findViewById(R.id.idtvBarCode);

        context = this;

        idllMain2 = (LinearLayout) findViewById(R.id.idllMain2);
        idllMain2.setVisibility(View.GONE);

        pd = new ProgressView(context);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_Report);

        // Barcode handed over in the "Barcode" Intent extra. It goes into the request URL
        // unchanged as the cardBarCode query value.
        final String productId = getIntent().getStringExtra("Barcode");

        // An empty barcode shows the no-data message and sends no request at all.
        if (productId.isEmpty()) {
            idNoData.setVisibility(View.VISIBLE);
        } else {
            // Settings are compared case-insensitively below. globalAccess "1" permits the public
            // server and "0" limits the device to the factory server. FactoryNet "YES" marks the
            // current Wi-Fi as the factory network.
            String globalAccess = utiles.Utils.getPreferences("globalAccess", context);
            String factoryNet = utiles.Utils.getPreferences("FactoryNet", context);
            String connectedWhich = connectedNetwork(context);

            // Server choice: mobile data with globalAccess "1" uses domainPublic. For example,
            // Wi-Fi with globalAccess "1" and FactoryNet "no" also goes to domainPublic, while
            // Wi-Fi with globalAccess "0" goes to domain.
            if (connectedWhich.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {

                loadReportData(CONSTANTS.domainPublic + "androidApiDashboard.php?cardBarCode=" + productId);

            } else if (connectedWhich.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {

                // Mobile data without global access only shows a message; nothing is requested.
                Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();

            } else if (connectedWhich.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {

                loadReportData(CONSTANTS.domain + "androidApiDashboard.php?cardBarCode=" + productId);

            } else if (connectedWhich.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {

                // On Wi-Fi with global access, the FactoryNet flag decides between the internal
                // address and the public one.
                if (factoryNet.equalsIgnoreCase("YES")) {
                    loadReportData(CONSTANTS.domain + "androidApiDashboard.php?cardBarCode=" + productId);
                } else {
                    loadReportData(CONSTANTS.domainPublic + "androidApiDashboard.php?cardBarCode=" + productId);
                }
            } else {
                // Reached for "No Network", and also for any globalAccess value other than "0" or
                // "1".
                Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
            }
        }


        // The toolbar title acts as a back control and closes the report.
        toolbarReport.setOnClickListener(view -> finish());


        idtvBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner and closes this report, so it is not left behind on the back
                // stack.
                Intent intent = new Intent(context, SimpleScannerActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Pull-to-refresh repeats the same checks and server choice as the first load, using the
        // same barcode.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once, because the ProgressView shows progress for
            // the request.
            mSwipeRefreshLayout.setRefreshing(false);

            if (productId.isEmpty())
                idNoData.setVisibility(View.VISIBLE);
            else {

                // Settings and network type are read again on each refresh, so a changed network
                // or setting affects the next request.
                String globalAccess = utiles.Utils.getPreferences("globalAccess", context);
                String factoryNet = utiles.Utils.getPreferences("FactoryNet", context);
                String connectedWhich = connectedNetwork(context);
                if (connectedWhich.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {

                    loadReportData(CONSTANTS.domainPublic + "androidApiDashboard.php?cardBarCode=" + productId);

                } else if (connectedWhich.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {

                    Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();

                } else if (connectedWhich.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {

                    loadReportData(CONSTANTS.domain + "androidApiDashboard.php?cardBarCode=" + productId);

                } else if (connectedWhich.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {

                    if (factoryNet.equalsIgnoreCase("YES")) {
                        loadReportData(CONSTANTS.domain + "androidApiDashboard.php?cardBarCode=" + productId);
                    } else {
                        loadReportData(CONSTANTS.domainPublic + "androidApiDashboard.php?cardBarCode=" + productId);
                    }
                } else {
                    Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /////Check internet connection
    public String connectedNetwork(final Context context) {

        // Names the active network as "WIFI", "MobileData" or "No Network", the exact strings
        // compared in onCreate and the refresh listener.
        String status;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Wi-Fi is tested first, so a device with both connections reports "WIFI". A
            // connection that is still connecting already counts.
            if (mWifi.isConnectedOrConnecting()) {
                status = "WIFI";
            } else if (mMobile.isConnectedOrConnecting()) {
                status = "MobileData";
            } else {
                status = "No Network";
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Any failure here reports "No Network" instead of crashing. That includes a null
            // NetworkInfo for a radio the device lacks, which throws NullPointerException.
            status = "No Network";
        }
        return status;
    }




    /**
     * Sends a GET to the given URL and, on success, parses the JSON into the lookup lists and the
     * row list, then binds the row list to the RecyclerView. Errors are reported only as toasts.
     */
    public void loadReportData(String url) {


        // Shown before the request is queued. Each listener dismisses it first thing.
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // Surrounding whitespace is removed before the body is parsed as JSON.
                String rr = response.trim();

                // All lists are emptied first, so a refresh replaces the earlier rows instead of
                // adding to them; the shown list is told, so its old rows go too when no new ones
                // come.
                productionScanningList.clear();
                OperatorNameArrr.clear();
                TrialOperatorNameArr.clear();
                PieceRateOperatorNameArr.clear();
                if (idlvReport.getAdapter() != null)
                    idlvReport.getAdapter().notifyDataSetChanged();


                JSONObject mObjectJson;
                JSONArray jsonArray;
                try {
                    // The body must be a JSON object. AllInfo must be an array, or a JSONException
                    // ends parsing.
                    mObjectJson = new JSONObject(rr);
                    jsonArray = mObjectJson.getJSONArray("AllInfo");

                    // With no stage rows the no-data message is shown, and the lookup arrays are
                    // not read.
                    if (jsonArray.length() == 0) {
                        idNoData.setVisibility(View.VISIBLE);
                    } else {

                        // Main operator table: code from "scanByOperator", name from "emp_name"
                        // and photo from "img". It must exist even when empty, or parsing stops
                        // with a JSONException.
                        JSONArray mJsonArray_OpearorNames = mObjectJson.getJSONArray("OperatorNameArr");
                        if (mJsonArray_OpearorNames.length() == 0)
                            Log.d("No data", "no data");
                        else {
                            for (int i = 0; i < mJsonArray_OpearorNames.length(); i++) {

                                CyvoRaReportModel mData = new CyvoRaReportModel();
                                JSONObject mJsonObjectNames = mJsonArray_OpearorNames.getJSONObject(i);
                                mData.setScanByOperator(mJsonObjectNames.getString("scanByOperator"));
                                mData.setOperatorName(mJsonObjectNames.getString("emp_name"));
                                mData.setImg(mJsonObjectNames.getString("img"));
                                OperatorNameArrr.add(mData);
                            }
                        }



                        // Piece-rate table keyed by "EmpCode". It has no image field, so rows
                        // matched here get no photo.
                        JSONArray mJsonArray_PicerateOpearorNames = mObjectJson.getJSONArray("EmpPieceRateNameArr");
                        if (mJsonArray_PicerateOpearorNames.length() == 0)
                            Log.d("No data", "no data");
                        else {
                            for (int i = 0; i < mJsonArray_PicerateOpearorNames.length(); i++) {

                                CyvoRaReportModel mData = new CyvoRaReportModel();
                                JSONObject mJsonObjectPiceRateNames = mJsonArray_PicerateOpearorNames.getJSONObject(i);
                                mData.setScanByOperator(mJsonObjectPiceRateNames.getString("EmpCode"));
                                mData.setOperatorName(mJsonObjectPiceRateNames.getString("emp_name"));
                                PieceRateOperatorNameArr.add(mData);
                            }
                        }



                        // Trial table keyed by "Trial_id", with the name in "Full_name" instead of
                        // "emp_name".
                        JSONArray mJsonArray_TrialOpearorNames = mObjectJson.getJSONArray("EmpTrialNameArr");
                        if (mJsonArray_TrialOpearorNames.length() == 0)
                            Log.d("No data", "no data");
                        else {
                            for (int i = 0; i < mJsonArray_TrialOpearorNames.length(); i++) {

                                CyvoRaReportModel mData = new CyvoRaReportModel();
                                JSONObject mJsonObjectTrialNames = mJsonArray_TrialOpearorNames.getJSONObject(i);
                                mData.setScanByOperator(mJsonObjectTrialNames.getString("Trial_id"));
                                mData.setOperatorName(mJsonObjectTrialNames.getString("Full_name"));
                                TrialOperatorNameArr.add(mData);
                            }
                        }


                        //put Container In, Stenter, FID, Cutting------
                        CyvoRaReportModel containerInData = new CyvoRaReportModel();
                        containerInData.setWOCode("");
                        containerInData.setBatchNo("");
                        containerInData.setLineCode("");
                        containerInData.setBaleNo("");
                        containerInData.setBaleSize("");
                        containerInData.setNoOfBags("");
                        containerInData.setCardId("");
                        containerInData.setStageName("Container IN");
                        containerInData.setOperationName("Supplier : --");
                        containerInData.setOperatorName("Container No : --");
                        containerInData.setOperationCode("");
                        containerInData.setScanByOperator("");
                        containerInData.setPiecerateProcessed("");
                        containerInData.setWeight("P/O : --");
                        containerInData.setScannedDate("Date : --");

                        CyvoRaReportModel stenterData = new CyvoRaReportModel();
                        stenterData.setWOCode("");
                        stenterData.setBatchNo("");
                        stenterData.setLineCode("");
                        stenterData.setBaleNo("");
                        stenterData.setBaleSize("");
                        stenterData.setNoOfBags("");
                        stenterData.setCardId("");
                        stenterData.setStageName("Stenter");
                        stenterData.setOperationName("");
                        stenterData.setOperatorName("Stenter : --");
                        stenterData.setOperationCode("");
                        stenterData.setScanByOperator("");
                        stenterData.setPiecerateProcessed("");
                        stenterData.setWeight("");
                        stenterData.setScannedDate("Date : --");

                        CyvoRaReportModel fidData = new CyvoRaReportModel();
                        fidData.setWOCode("");
                        fidData.setBatchNo("");
                        fidData.setLineCode("");
                        fidData.setBaleNo("");
                        fidData.setBaleSize("");
                        fidData.setNoOfBags("");
                        fidData.setCardId("");
                        fidData.setStageName("FID");
                        fidData.setOperationName("");
                        fidData.setOperatorName("Machine : --");
                        fidData.setOperationCode("");
                        fidData.setScanByOperator("");
                        fidData.setPiecerateProcessed("");
                        fidData.setWeight("");
                        fidData.setScannedDate("Date : --");

                        CyvoRaReportModel cuttingData = new CyvoRaReportModel();
                        cuttingData.setWOCode("");
                        cuttingData.setBatchNo("");
                        cuttingData.setLineCode("");
                        cuttingData.setBaleNo("");
                        cuttingData.setBaleSize("");
                        cuttingData.setNoOfBags("");
                        cuttingData.setCardId("");
                        cuttingData.setStageName("Cutting");
                        cuttingData.setOperationName("");
                        cuttingData.setOperatorName("Machine : --");
                        cuttingData.setOperationCode("");
                        cuttingData.setScanByOperator("");
                        cuttingData.setPiecerateProcessed("");
                        cuttingData.setWeight("");
                        cuttingData.setScannedDate("Date : --");


                        // Builds one display row per stage entry, keeping server order.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            CyvoRaReportModel mData = new CyvoRaReportModel();
                            JSONObject mJsonObject = jsonArray.getJSONObject(i);

                            mData.setWOCode(mJsonObject.getString("WOCode"));
                            mData.setBatchNo(mJsonObject.getString("batchNo"));
                            mData.setLineCode(mJsonObject.getString("lineCode"));
                            mData.setBaleNo(mJsonObject.getString("baleNo"));
                            mData.setBaleSize(mJsonObject.getString("baleSize"));
                            mData.setNoOfBags(mJsonObject.getString("noOfBags"));
                            mData.setCardId(mJsonObject.getString("cardId"));
                            mData.setStageName(mJsonObject.getString("stageName"));
                            // The single stageName value also fills operationName, operationCode
                            // and piecerateProcessed below.
                            mData.setOperationName(mJsonObject.getString("stageName"));

                            String mMainOpeName = "";
                            String mImgName = "";

                            // The stored code must equal the row's scanByOperator, ignoring case,
                            // so a row code "e12" takes the name and image of "E12" and not of
                            // "E123".
                            for (CyvoRaReportModel txt : OperatorNameArrr) {
                                if (txt.getScanByOperator().equalsIgnoreCase(mJsonObject.getString("scanByOperator"))) {
                                    mMainOpeName = txt.getOperatorName();
                                    mImgName = txt.getImg();
                                }
                            }

                            // The piece-rate table is searched only when the main table gave no
                            // name, and the trial table only when both gave none. Earlier tables
                            // take priority.
                            if (mMainOpeName.isEmpty())
                                for (CyvoRaReportModel txt : PieceRateOperatorNameArr) {
                                    if (txt.getScanByOperator().equalsIgnoreCase(mJsonObject.getString("scanByOperator"))) {

                                        mMainOpeName = txt.getOperatorName();
                                    }
                                }

                            if (mMainOpeName.isEmpty())
                                for (CyvoRaReportModel txt : TrialOperatorNameArr) {
                                    if (txt.getScanByOperator().equalsIgnoreCase(mJsonObject.getString("scanByOperator"))) {
                                        mMainOpeName = txt.getOperatorName();
                                    }
                                }


                            // A row whose code matches no table keeps an empty operator name and
                            // image.
                            mData.setOperatorName(mMainOpeName);
                            mData.setImg(mImgName);
                            mData.setOperationCode(mJsonObject.getString("stageName"));
                            mData.setScanByOperator(mJsonObject.getString("scanByOperator"));
                            mData.setPiecerateProcessed(mJsonObject.getString("stageName"));
                            mData.setWeight(mJsonObject.getString("weight"));

                            // scannedOn is a nested object, and only its "date" string is kept.
                            JSONObject mJson_ScannedOn1 = mJsonObject.getJSONObject("scannedOn");
                            mData.setScannedDate(mJson_ScannedOn1.getString("date"));

                            productionScanningList.add(mData);
                        }


                        CyvoRaReportModel containerOutData = new CyvoRaReportModel();
                        containerOutData.setWOCode("");
                        containerOutData.setBatchNo("");
                        containerOutData.setLineCode("");
                        containerOutData.setBaleNo("");
                        containerOutData.setBaleSize("");
                        containerOutData.setNoOfBags("");
                        containerOutData.setCardId("");
                        containerOutData.setStageName("Container OUT");
                        containerOutData.setOperationName("");
                        containerOutData.setOperatorName("Container No : --");
                        containerOutData.setOperationCode("");
                        containerOutData.setScanByOperator("");
                        containerOutData.setPiecerateProcessed("");
                        containerOutData.setWeight("D/O : --");
                        containerOutData.setScannedDate("Date : --");


                        // AllInfo was non-empty to get here. The row list is empty only if parsing
                        // added no rows.
                        if (productionScanningList.isEmpty()) {
                            idNoData.setVisibility(View.VISIBLE);
                        } else {
                            idNoData.setVisibility(View.GONE);

                                // A new adapter is created on each load with the refilled list,
                                // laid out vertically and not reversed.
                                CyvoRaReportAdapter adp = new CyvoRaReportAdapter(productionScanningList, context);
                                idlvReport.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
                                idlvReport.setAdapter(adp);

                                TextView idtvBatch = (TextView) findViewById(R.id.idtvBatch);
                                TextView idtvLineNumber = (TextView) findViewById(R.id.idtvLineNumber);
                                TextView idtvBaleSize = (TextView) findViewById(R.id.idtvBaleSize);
                                TextView idtvBaleNumber = (TextView) findViewById(R.id.idtvBaleNumber);
                                TextView idrtvWorkOrder = (TextView) findViewById(R.id.idrtvWorkOrder);

                                // The header fields take the fourth row, at index 3. They are
                                // filled only when there are at least four rows; otherwise they
                                // keep their earlier text.
                                if (productionScanningList.size() > 3) {
                                    idllMain2.setVisibility(View.GONE);
                                    CyvoRaReportModel mModel1 = productionScanningList.get(3);

                                    idrtvWorkOrder.setText(mModel1.getWOCode());
                                    idtvBatch.setText(mModel1.getBatchNo());
                                    idtvLineNumber.setText(mModel1.getLineCode());
                                    // The bale size is followed by a unit, for example "50 PCS"
                                    // for a baleSize of 50.
                                    idtvBaleSize.setText(mModel1.getBaleSize() + " " + "PCS");
                                    idtvBaleNumber.setText(mModel1.getBaleNo());
                                } else {
                                    idllMain2.setVisibility(View.GONE);
                                }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a wrong type ends parsing of the rest of the response. It
                    // is only logged, and no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress view is cleared before the error type is checked, whichever branch
                // follows.
                pd.dismiss();

                // Picks the message from the error subclass, tested in this order. The first
                // matching instanceof check wins.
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
                    // Any other error type gets the generic string plus a hint that swiping down
                    // reloads the report.
                    Toast.makeText(context, getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();
                }
            }

        }) {

            // Returns an empty map, so no form parameters are added. The barcode travels only in
            // the URL's query string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };

        // Volley's default retry policy here starts with a 2000 ms timeout and allows 2 retries
        // with backoff multiplier 2. Each retry adds timeout × 2 to the timeout, giving 2000, 6000
        // and then 18000 ms across three attempts.
        sr.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0f));
        // The request runs on the app-wide queue held by AppController. Volley delivers both
        // listeners on the main thread, where they update views.
        AppController.getInstance().addToRequestQueue(sr);
    }
}
