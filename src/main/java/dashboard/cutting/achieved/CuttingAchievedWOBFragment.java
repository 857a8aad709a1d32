/*
 * Fragment listing achieved cutting figures for one date, grouped by work-order code and batch
 * number. onCreateView resolves the date, registers a broadcast receiver and calls apiCall, which
 * picks a local or public server from connectivity and stored preferences and passes the URL to
 * loadDashboardData. That method queues a Volley GET whose response handler parses rows into
 * CuttingWODModel objects, sums wall, roof, rolls and bundles per distinct key and overall, and
 * gives the grouped rows plus a final Total row to CuttingWOBAchievedAdapter. Swipe-to-refresh and
 * the "update_Date_Cutting_acheived" broadcast both run apiCall again, reusing the shared
 * dateToQuery and WOBList. onDestroyView unregisters the receiver.
 */
package dashboard.cutting.achieved;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public class CuttingAchievedWOBFragment extends Fragment {

    /**
     * Set from getActivity in onCreateView; the receiver, preference reads, toasts and the adapter
     * all use it, so none of them may run before onCreateView.
     */
    Context context;
    View v;
    private ListView idrvStenterWiseData;
    TextView idtvNodata;
    ProgressBar idProgressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Added to the request URL exactly as it is; it comes from the constructor, the arguments or
     * the broadcast.
     */
    String dateToQuery;
    /**
     * Distinct work-order keys in first-seen order, rebuilt from scratch for each response.
     */
    List<String> WOBList = new ArrayList<>();

    public CuttingAchievedWOBFragment() {
    }

    /**
     * The Android framework recreates fragments through the no-argument constructor, so the date
     * is also kept in the arguments, where onCreateView reads it after such a recreation.
     */
    @SuppressLint("ValidFragment")
    public CuttingAchievedWOBFragment(String dayNo) {
        this.dateToQuery = dayNo;
        Bundle arguments = new Bundle();
        arguments.putString("dateToQuery", dayNo);
        setArguments(arguments);
    }

    /**
     * Order matters: context and the views must be set before apiCall, because apiCall and
     * loadDashboardData touch the list, progress bar and toasts right away.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        v = layoutInflater.inflate(R.layout.stenter_wise_fragment, viewGroup, false);
        context = getActivity();
        // After the framework recreates the fragment through the no-argument constructor, the
        // field is null and the date is read back from the arguments.
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = (ListView) v.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_details);
        // Registered each time the view is created, and paired with the unregister call in
        // onDestroyView, so a recreated view never holds two registrations.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_Cutting_acheived"));
        idProgressBar = (ProgressBar) v.findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) v.findViewById(R.id.idtvNodata);

        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner stops at once; the progress bar shown by
                        // loadDashboardData marks the reload instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();
                    }
                }
        );
        return v;
    }

    /**
     * Takes the new date from the static TextView of CuttingMainActivityAcheived, not from the
     * intent, so that view must already hold the chosen date when the broadcast is sent.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_Date_Cutting_acheived")) {
                dateToQuery = CuttingMainActivityAcheived.idtvDateFIDDetails.getText().toString();
                apiCall();
            }
        }
    };

    /**
     * Unregistering here matches the registration in onCreateView and stops broadcasts from
     * reaching a fragment whose views are gone.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails != null) {
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }


    /**
     * Chooses the server from the network type and the globalAccess and FactoryNet preferences:
     * mobile data with access "1" goes to the public domain, and mobile data with access "0" is
     * refused. Wi-Fi with access "0" goes to the local domain. Wi-Fi with access "1" goes to the
     * local domain only when FactoryNet equals "YES" in any letter case. For example, Wi-Fi,
     * access "1" and FactoryNet "no" goes to the public domain. Any other mix, including "No
     * Network", hides the list and shows a toast.
     */
    private void apiCall() {
        String access = utiles.Utils.getPreferences("globalAccess", context);
        String factoryNet = utiles.Utils.getPreferences("FactoryNet", context);

        String network = connectedNetwork(context);
        if (network.equalsIgnoreCase("MobileData") && access.equalsIgnoreCase("1")) {
            // public url
            String url = CONSTANTS.domainPublic + "androidApiDashboard.php?geCuttingAchievedWOBWiseAutoMenual=" + dateToQuery;
            loadDashboardData(url, "2");
        } else if (network.equalsIgnoreCase("MobileData") && access.equalsIgnoreCase("0")) {
            // Only the list is hidden here; the progress bar and no-data text keep whatever state
            // they had.
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
        } else if (network.equalsIgnoreCase("WIFI") && access.equalsIgnoreCase("0")) {
            //local url
            String url = CONSTANTS.domain + "androidApiDashboard.php?geCuttingAchievedWOBWiseAutoMenual=" + dateToQuery;
            loadDashboardData(url, "2");
        } else if (network.equalsIgnoreCase("WIFI") && access.equalsIgnoreCase("1")) {
            if (factoryNet.equalsIgnoreCase("YES")) {
                // factory local domain wifi
                String url = CONSTANTS.domain + "androidApiDashboard.php?geCuttingAchievedWOBWiseAutoMenual=" + dateToQuery;
                loadDashboardData(url, "2");
            } else { // public url
                String url = CONSTANTS.domainPublic + "androidApiDashboard.php?geCuttingAchievedWOBWiseAutoMenual=" + dateToQuery;
                loadDashboardData(url, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "WIFI", "MobileData" or "No Network". Wi-Fi is checked first, so it wins when both
     * are up. Any exception, such as getNetworkInfo returning null on a device without that radio,
     * gives "No Network".
     */
    public String connectedNetwork(Context context) {
        String wifiName = "No Network";
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiCheck = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileCheck = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiCheck.isConnectedOrConnecting())     // Wi-Fi is connected or connecting
            {
                wifiName = "WIFI";
            } else if (mobileCheck.isConnectedOrConnecting()) {
                wifiName = "MobileData";
            } else {
                wifiName = "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            wifiName = "No Network";
        }
        return wifiName;
    }


    /**
     * Shows the progress bar, then queues the GET; Volley runs the listeners on the main thread,
     * and every path through either listener hides the progress bar again.
     */
    public void loadDashboardData(String url, final String dateSelected) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest dashBoardRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Surrounding whitespace is removed before parsing; a body that is not a
                        // JSON array throws JSONException and ends in the no-data view below.
                        response = response.trim();
                        try {
                            // Cleared on every response so that keys from an earlier date or
                            // refresh don't carry over into this grouping.
                            WOBList.clear();
                            JSONArray jsonArray = new JSONArray(response);
                            ArrayList<CuttingWODModel> list = new ArrayList<>();

                            // Running totals over every row, used only for the final Total row.
                            float rollsTotal = 0, roofTotal=0, wallTotal=0, bundlesTotal=0;
                            if (jsonArray.length() > 0) {
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(ii);
                                    CuttingWODModel model = new CuttingWODModel();
                                    // The grouping key joins WOCode and batchNo with a hyphen, so
                                    // WOCode "W12" with batchNo "3" gives "W12-3".
                                    model.setWOCode(jsonObject.getString("WOCode") + "-" + jsonObject.getString("batchNo"));

                                    String WOBCode = jsonObject.getString("WOCode") + "-" + jsonObject.getString("batchNo");

                                    // Adds each key once in first-seen order; rows keyed A-1, B-2,
                                    // A-1 give [A-1, B-2].
                                    if (WOBList.isEmpty()){
                                        WOBList.add(WOBCode);
                                    }else {
                                        boolean contains = WOBList.contains(WOBCode);
                                        if (contains){
                                            Log.d("Already contains","");
                                        }else {
                                            WOBList.add(WOBCode);
                                        }
                                    }

                                    String rollOrBundle = jsonObject.getString("rollOrBundle");
                                    model.setRollOrBundle(rollOrBundle);

                                    // A JSON null comes back from getString as the text "null"; it
                                    // and an empty string become "0" so that Float.parseFloat
                                    // succeeds.
                                    String wall = jsonObject.getString("wall");
                                    if (wall.equalsIgnoreCase("null")){
                                        wall = "0";
                                    }
                                    if (wall.isEmpty()){
                                        wall = "0";
                                    }
                                    model.setWall(wall);
                                    wallTotal=wallTotal+Float.parseFloat(wall);

                                    String roof = jsonObject.getString("roof");
                                    if (roof.equalsIgnoreCase("null")){
                                        roof = "0";
                                    }
                                    if (roof.isEmpty()){
                                        roof = "0";
                                    }
                                    model.setRoof(roof);
                                    roofTotal = roofTotal+Float.parseFloat(roof);

                                    String noOfRollsBundlesWall = jsonObject.getString("noOfRollsBundlesWall");
                                    if (noOfRollsBundlesWall.equalsIgnoreCase("null")){
                                        noOfRollsBundlesWall ="0";
                                    }
                                    if (noOfRollsBundlesWall.isEmpty()){
                                        noOfRollsBundlesWall ="0";
                                    }
                                    model.setNoOfRollsBundlesWall(noOfRollsBundlesWall);
                                    float roofValue=Float.parseFloat(noOfRollsBundlesWall);

                                    // The same null and empty handling as for the wall count
                                    // applies, so the sum below gets two numbers.
                                    String noOfRollsBundlesRoof = jsonObject.getString("noOfRollsBundlesRoof");
                                    if (noOfRollsBundlesRoof.equalsIgnoreCase("null")){
                                        noOfRollsBundlesRoof ="0";
                                    }
                                    if (noOfRollsBundlesRoof.isEmpty()){
                                        noOfRollsBundlesRoof ="0";
                                    }
                                    model.setNoOfRollsBundlesRoof(noOfRollsBundlesRoof);
                                    roofValue = Float.parseFloat(noOfRollsBundlesRoof);

                                    // The row's piece count is its roof count plus its wall count,
                                    // for example 4 + 6 = 10.
                                    float total = Float.parseFloat(noOfRollsBundlesRoof) + Float.parseFloat(noOfRollsBundlesWall);

                                    // rollOrBundle "1" counts the total as rolls; any other value,
                                    // "0" included, counts it as bundles.
                                    if (rollOrBundle.equalsIgnoreCase("1")) {
                                        model.setRolls(total);
                                        rollsTotal = rollsTotal + (total);
                                    } else {
                                        model.setBundles(total);
                                        bundlesTotal = bundlesTotal + total;
                                    }

                                    list.add(model);
                                }

                                ArrayList<CuttingWODModel> wobRows = new ArrayList<>();
                                // Whenever the array has rows, the list holds at least one key,
                                // because each row either adds its key or finds it already there.
                                if (WOBList.size() > 0) {
                                    try {
                                        // For each key, the float sums of all matching rows are
                                        // collected, as the Total row's sums are.
                                        for (int wodList = 0; wodList < WOBList.size(); wodList++) {
                                            CuttingWODModel wobRow = new CuttingWODModel();
                                            float wall = 0, roof = 0, rolls = 0, bundles = 0;
                                            // Each key is checked against every parsed row,
                                            // matching the joined code without regard to case.
                                            // Rows A-1 with wall 2, A-1 with wall 3 and B-2 with
                                            // wall 5 give A-1 wall "5.0", B-2 wall "5.0" and Total
                                            // wall "10.0".
                                            for (int j = 0; j < list.size(); j++) {
                                                CuttingWODModel model = list.get(j);
                                                if (model.getWOCode().equalsIgnoreCase(WOBList.get(wodList))) {
                                                    wall = wall + Float.parseFloat(model.getWall());
                                                    roof = roof + Float.parseFloat(model.getRoof());
                                                    rolls = rolls + model.getRolls();
                                                    bundles = bundles + model.getBundles();
                                                }
                                            }
                                            wobRow.setWOCode(WOBList.get(wodList));
                                            // Summary rows get rollOrBundle "0"; their rolls and
                                            // bundles are already split into separate fields.
                                            wobRow.setRollOrBundle(0 + "");
                                            wobRow.setWall(wall + "");
                                            wobRow.setRoof(roof + "");
                                            wobRow.setRolls(rolls);
                                            wobRow.setBundles(bundles);
                                            wobRows.add(wobRow);
                                        }

                                        // total row
                                        CuttingWODModel wobRow = new CuttingWODModel();
                                        // The Total row comes last and is built from the running
                                        // totals over the same rows, so its figures match the sum
                                        // of the grouped rows.
                                        wobRow.setWOCode("Total");
                                        wobRow.setRollOrBundle(0 + "");
                                        wobRow.setWall(wallTotal + "");
                                        wobRow.setRoof(roofTotal + "");
                                        wobRow.setRolls(rollsTotal);
                                        wobRow.setBundles(bundlesTotal);
                                        wobRows.add(wobRow);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                // Each load creates a new adapter, replacing the previous list
                                // contents rather than adding to them.
                                CuttingWOBAchievedAdapter dept_adapter = new CuttingWOBAchievedAdapter(context, wobRows);
                                idrvStenterWiseData.setAdapter(dept_adapter);
                                dept_adapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);
                            } else {
                                // An empty array shows the no-data text instead of the list.
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON ends the same way as an empty result: the no-data
                            // view.
                            e.printStackTrace();
                            Log.d("Error", "Error Occord");
                            idProgressBar.setVisibility(View.GONE);
                            idtvNodata.setVisibility(View.VISIBLE);
                            idrvStenterWiseData.setVisibility(View.GONE);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every failure first shows the no-data view, then a toast chosen by the
                        // first matching Volley error type, with a generic message and a swipe
                        // hint as the fallback.
                        idProgressBar.setVisibility(View.GONE);
                        idtvNodata.setVisibility(View.VISIBLE);
                        idrvStenterWiseData.setVisibility(View.GONE);

                        if (volleyError instanceof NetworkError) {
                            Toast.makeText(context, "Oops. Network error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(context, "Oops. Server error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(context, "Oops.  Auth Failure error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(context, "Oops.  Parse error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NoConnectionError) {
                            Toast.makeText(context, "Oops.  Connection error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof TimeoutError) {
                            Toast.makeText(context, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(context, context.getString(R.string.Something_went_wrong)+", Swipe down to reload", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Timeout starts at 2000 ms with two retries and multiplier 2.0, so Volley tries up to
        // three times with timeouts of 2, 6 and 18 seconds.
        dashBoardRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0f));
        // Queued on the shared app-wide request queue that AppController provides.
        AppController.getInstance().addToRequestQueue(dashBoardRequest);
    }

}
