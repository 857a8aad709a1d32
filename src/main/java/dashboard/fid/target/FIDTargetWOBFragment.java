/*
 * Shows the work-order and batch target weights for one date as a list, with a final Total row.
 * When the view is created, when the user swipes to refresh, or when an "update_Date_FID_Target"
 * broadcast arrives, apiCall checks the network and the stored access preferences and chooses a
 * base URL. loadDashboardData then sends a Volley GET request, parses the returned JSON array into
 * FIDTargetModel rows and sums the weights. The date is shared state: the constructor sets it,
 * onCreateView restores it from the arguments, and the receiver replaces it. The receiver is
 * registered in onCreateView and unregistered in onDestroyView.
 */
package dashboard.fid.target;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

/**
 * Holds the date in a field and also in the arguments Bundle, so a copy rebuilt through the
 * no-argument constructor can still find it.
 */
@SuppressLint("ValidFragment")
public class FIDTargetWOBFragment extends Fragment {
    View rootView;
    Context context;
    private ListView idrvStenterWiseData;
    TextView idtvNodata;
    ProgressBar idProgressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sent unencoded as the value of the geFIDTargetsWOBArray query parameter.
     */
    String dateToQuery;

    /**
     * The argument copy is what outlives a recreation; the field alone would be lost when the
     * framework rebuilds the fragment.
     */
    public FIDTargetWOBFragment( String dateToQuery) {
        this.dateToQuery = dateToQuery;
        Bundle arguments = new Bundle();
        arguments.putString("dateToQuery", dateToQuery);
        setArguments(arguments);
    }
    /**
     * Used when the framework recreates the fragment. dateToQuery stays null until onCreateView
     * reads it back from the arguments.
     */
    public FIDTargetWOBFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
         context = getActivity();
        // The field takes priority; the arguments are read only when the field is still null.
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = (ListView) rootView. findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.activity_main_swipe_details);
        // Registered each time a view is created; onDestroyView must unregister it before the next
        // registration.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_FID_Target"));
        idProgressBar=rootView.findViewById(R.id.idProgressBar);
        idtvNodata=rootView.findViewById(R.id.idtvNodata);
        apiCall();
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is cleared at once, and the progress bar shows loading
                        // instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();
                    }
                }
        );
        return rootView;
    }
    /**
     * Re-queries when another screen changes the date. The new date is read from the text of
     * FIDMainActivityTarget's date view, not from the intent.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_Date_FID_Target")) {
                dateToQuery = FIDMainActivityTarget.idtvDateFIDDetails.getText().toString();
                apiCall();
            }
        }
    };

    /**
     * Unregisters with the context saved in onCreateView, so each created view pairs one register
     * with one unregister.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails !=null){
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }
    /**
     * Picks the base URL from the network type and two stored preferences. On mobile data,
     * globalAccess "1" uses the public domain and "0" only shows a toast. On Wi-Fi, globalAccess
     * "0" uses the factory domain; with "1", FactoryNet "YES" also uses the factory domain, and
     * any other value uses the public one. With no network, or a globalAccess value other than "0"
     * or "1", the list is hidden and a toast is shown.
     */
    private void apiCall(){
        String globalAccess = Utils.getPreferences("globalAccess",context);
        String factoryNet = Utils.getPreferences("FactoryNet",context);
        String checkNetWork=connectedNetwork(context);
        if(checkNetWork.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")){
            loadDashboardData(CONSTANTS.domainPublic+"androidApiDashboard.php?geFIDTargetsWOBArray="+ dateToQuery, "2");
        }
        else if(checkNetWork.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")){
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        }
        else if(checkNetWork.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")){
            loadDashboardData(CONSTANTS.domain+"androidApiDashboard.php?geFIDTargetsWOBArray="+ dateToQuery, "2");
        }
        else if(checkNetWork.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")){
            if(factoryNet.equalsIgnoreCase("YES")){
                loadDashboardData(CONSTANTS.domain+"androidApiDashboard.php?geFIDTargetsWOBArray="+ dateToQuery,"2");
            }
            else{
                loadDashboardData(CONSTANTS.domainPublic+"androidApiDashboard.php?geFIDTargetsWOBArray="+ dateToQuery,"2");
            }
        }
        else{
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns "WIFI", "MobileData" or "No Network", checking Wi-Fi first, so a device with both
     * connected counts as Wi-Fi. Any exception, such as a null NetworkInfo on a device without
     * that radio, leaves "No Network".
     */
    public String connectedNetwork(Context context) {
        NetworkInfo mWifi = null;
        String getNetworkType="No Network";
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mWifi.isConnectedOrConnecting()) {
                getNetworkType="WIFI";
            } else if (mMobile.isConnectedOrConnecting()) {
                getNetworkType="MobileData";
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return getNetworkType;
    }

    /**
     * The progress bar stays visible until one of the listeners below hides it, on success, on
     * empty data, on a parse failure or on a request error.
     */
    public void loadDashboardData(String putUrl, String method) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                putUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Trimmed so that whitespace around the array does not reach the JSON parser.
                String res = response.trim();
                try {
                    // The body must be a top-level JSON array; any other shape throws
                    // JSONException and ends in the no-data view.
                    JSONArray mainJsonObj = new JSONArray(res);
                    ArrayList<FIDTargetModel> arraybatchWiseQty = new ArrayList<>();
                    FIDTargetModel uva;
                    if (mainJsonObj.length() > 0) {
                    // Running sums used only for the Total row appended after the loop.
                    float totalQty=0,rollWeightSum=0,bundleWeightSum=0;
                        for (int i = 0; i < mainJsonObj.length(); i++) {
                            JSONObject batchJsonArry = mainJsonObj.getJSONObject(i);
                            uva = new FIDTargetModel();
                            // A missing "WOCode" or "batchNo" key throws JSONException, and the
                            // whole response is then shown as no data.
                            uva.setWOCode(batchJsonArry.getString("WOCode")+"-"+batchJsonArry.getString("batchNo"));
                            String qty=batchJsonArry.getString("totalWeight");
                            // org.json's getString returns the text "null" for a JSON null, so
                            // both this text and an empty string are mapped to "0" before parsing.
                            // For example, weights "10.5", null and "" add up to 10.5.
                            if(qty.equalsIgnoreCase("null")){
                                qty="0";
                            }
                            if(qty.isEmpty()){
                                qty="0";
                            }
                            uva.setTotalWeight(qty);
                            totalQty+=Float.parseFloat(qty);


                            String rollWeightSumr=batchJsonArry.getString("rollWeight");
                            if(rollWeightSumr.equalsIgnoreCase("null")){
                                rollWeightSumr="0";
                            }
                            if(rollWeightSumr.isEmpty()){
                                rollWeightSumr="0";
                            }
                            uva.setRollWeight(rollWeightSumr);
                            rollWeightSum+=Float.parseFloat(rollWeightSumr);


                            String bundleWeightSumr=batchJsonArry.getString("bundleWeight");
                            if(bundleWeightSumr.equalsIgnoreCase("null")){
                                bundleWeightSumr="0";
                            }
                            if(bundleWeightSumr.isEmpty()){
                                bundleWeightSumr="0";
                            }
                            uva.setBundleWeight(bundleWeightSumr);
                            bundleWeightSum+=Float.parseFloat(bundleWeightSumr);
                            arraybatchWiseQty.add(uva);
                        }
                        // Appended last, so the Total row always closes the list. Its fields are
                        // filled only when the array has at least one element.
                        uva = new FIDTargetModel();
                        uva.setWOCode("Total");
                        // A float sum made into text gives forms like "10.5" or "0.0".
                        uva.setTotalWeight(totalQty+"");
                        uva.setRollWeight(rollWeightSum+"");
                        uva.setBundleWeight(bundleWeightSum+"");
                        arraybatchWiseQty.add(uva);

                        idtvNodata.setVisibility(View.GONE);
                        idrvStenterWiseData.setVisibility(View.VISIBLE);
                        idProgressBar.setVisibility(View.GONE);
                        // Each response builds a new adapter over a new list rather than changing
                        // the old one.
                        FIDTargetAdapter adapter = new FIDTargetAdapter(context, arraybatchWiseQty);
                        idrvStenterWiseData.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        idrvStenterWiseData.setFocusable(true);
                    } else {
                        idProgressBar.setVisibility(View.GONE);
                        idtvNodata.setVisibility(View.VISIBLE);
                        idrvStenterWiseData.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    android.util.Log.d("Error", "Error Occord");
                    idProgressBar.setVisibility(View.GONE);
                    idtvNodata.setVisibility(View.VISIBLE);
                    idrvStenterWiseData.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                idProgressBar.setVisibility(View.GONE);
                idtvNodata.setVisibility(View.VISIBLE);
                idrvStenterWiseData.setVisibility(View.GONE);
                // Volley's NoConnectionError extends NetworkError, so a missing connection is
                // reported here as a network error.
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
                    Toast.makeText(context, context.getString(R.string.Something_went_wrong)+", Swipe down to reload", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            // Returns an empty map, so no parameters are added; the date reaches the server only
            // through the query string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(2000, 2,
                2.0f));

        // Sent with the retry policy set just above: a first timeout of 2000 ms, up to two
        // retries, and each timeout tripled by the 2.0 backoff (2000, then 6000, then 18000 ms)
        // before the error listener runs.
        AppController.getInstance().addToRequestQueue(strReq);

    }

}
