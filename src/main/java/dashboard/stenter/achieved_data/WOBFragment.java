/*
 * Shows one date's work-order and batch rows with meter and kg figures, fetched from a dashboard
 * endpoint, followed by a totals row. The date comes from the constructor or the fragment
 * arguments. It is replaced when an "update_Date_Stenter_acheived" broadcast arrives, by reading
 * the date text view of StenterMainActivityAcheived. apiCall picks a base URL from the network
 * type and stored preferences, then loadDashboardData runs a Volley GET and hands the parsed rows
 * to StenterWiseAdapter. Building the view, a swipe refresh and a broadcast each re-run apiCall.
 * The receiver is registered in onCreateView and unregistered in onDestroyView, so each view
 * creation must pair with one destruction.
 */
package dashboard.stenter.achieved_data;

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

public class WOBFragment extends Fragment {

    /**
     * Hidden whenever there is no data, the request fails or mobile data is refused; shown again
     * only after a non-empty response.
     */
    private ListView idrvStenterWiseData;
    View v;
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar idProgressBar;
    TextView idtvNodata;
    /**
     * Sent as the dateForStenterAchievedWOB query value. It is set by the constructor, read back
     * from the arguments, or overwritten by the broadcast.
     */
    String dateToQuery;

    /**
     * The date goes both into the field and into the arguments bundle. When the system recreates
     * the fragment through the no-argument constructor, the field starts null and onCreateView
     * restores it from the bundle.
     */
    @SuppressLint("ValidFragment")
    public WOBFragment(String stenterAchievedDate) {
        dateToQuery=stenterAchievedDate;
        Bundle args=new Bundle();
        args.putString("dateToQuery",stenterAchievedDate);
        setArguments(args);
    }
    /**
     * Needed for system recreation; dateToQuery is then filled only from the arguments.
     */
    public WOBFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context = getActivity();
        // The bundle is read only while the field is null. A date set by a broadcast therefore
        // survives the view being rebuilt on the same fragment instance.
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = v.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = v.findViewById(R.id.activity_main_swipe_details);

        // context is the hosting activity. This registration pairs with the unregister in
        // onDestroyView, and the same context must be used for both.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_Stenter_acheived"));

        idProgressBar = v.findViewById(R.id.idProgressBar);
        idtvNodata = v.findViewById(R.id.idtvNodata);

        // The first load starts as soon as the view exists; idProgressBar stays visible until a
        // response or error arrives.
        apiCall();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once, because loading progress is shown by
                // idProgressBar inside loadDashboardData instead.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(broadcast_reciever_updateDateDetails!=null)
        {
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * The new date is read from the activity's static text view, not from intent extras. The
     * sender must set that text before broadcasting, or the old date is queried again.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_Date_Stenter_acheived")) {
                dateToQuery=StenterMainActivityAcheived.idtvDateStenterDetails.getText().toString();
                apiCall();
            }
        }
    };

    /**
     * Routing, for example: mobile data with globalAccess "1" uses domainPublic. Mobile data with
     * "0" shows a toast and sends nothing. Wi-Fi with "0" uses domain. Wi-Fi with "1" uses domain
     * only when FactoryNet is "YES", otherwise domainPublic. Any other pair, including "No
     * Network", hides the list and shows a toast.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String conNet = connectedNetwork(context);
        if (conNet.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1"))// Mobile Data & Global Access Yes
        {
            loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?dateForStenterAchievedWOB=" + dateToQuery, "2");
        } else if (conNet.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0"))///Mobile Data general Access
        {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        } else if (conNet.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0"))//factory net//general access
        {
            loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?dateForStenterAchievedWOB=" + dateToQuery, "2");
        } else if (conNet.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1"))//WiFi  & Global access Yes
        {
            if (factoryNet.equalsIgnoreCase("YES"))// Factory Net
            {
                loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?dateForStenterAchievedWOB=" + dateToQuery, "2");
            } else// Not Factory Net
            {
                loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?dateForStenterAchievedWOB=" + dateToQuery, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wi-Fi is tested first, so with both radios up the result is "WIFI". getNetworkInfo returns
     * null on a device without that radio. The resulting exception, like any other, is caught and
     * reported as "No Network".
     */
    public String connectedNetwork(Context context) {
        String strNetworkType = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifiCheck = cm.getNetworkInfo(cm.TYPE_WIFI);
            NetworkInfo mobCheck = cm.getNetworkInfo(cm.TYPE_MOBILE);

            if (wifiCheck.isConnectedOrConnecting()) {
                strNetworkType = "WIFI";
            } else if (mobCheck.isConnectedOrConnecting()) {
                strNetworkType = "MobileData";
            } else {
                return "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "No Network";
        }
        return strNetworkType;
    }

    /**
     * The response must be a JSON object holding the array "arrDptStenterAchievedStenterWise".
     * Each element needs the string fields WOCode, batchNo, meter and kg. A missing key raises
     * JSONException and leads to the no-data state.
     */
    public void loadDashboardData(String strURL, String production_code) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final String responseTrim = response.trim();
                        try {

                            JSONObject obj = new JSONObject(responseTrim);
                            JSONArray arrayStenterWiseDetails = obj.getJSONArray("arrDptStenterAchievedStenterWise");
                            ArrayList<StenterModel> arrStenterDetails = new ArrayList<>();
                            if (arrayStenterWiseDetails.length() > 0) {
                                float kgTotal = 0;
                                float meterTotal = 0;
                                for (int i = 0; i < arrayStenterWiseDetails.length(); i++) {
                                    JSONObject stenterObject = arrayStenterWiseDetails.getJSONObject(i);
                                    StenterModel model = new StenterModel();
                                    model.setWOCode(stenterObject.getString("WOCode"));
                                    model.setBatchNo(stenterObject.getString("batchNo"));
                                    // The label joins the two fields with a dash; WOCode "A1" and
                                    // batchNo "7" show as "A1-7".
                                    model.setStenterMachineNo(stenterObject.getString("WOCode")+"-"+stenterObject.getString("batchNo") );
                                    // Every data row reports zero bales, as does the total row
                                    // below.
                                    model.setNoOfBales("0");
                                    String meter = stenterObject.getString("meter");
                                    // The server may send JSON null, which getString returns as
                                    // the text "null", or an empty string. Both become "0" so the
                                    // parse below does not throw.
                                    if (meter.equalsIgnoreCase("null")) {
                                        meter = "0";
                                    }
                                    if (meter.isEmpty()) {
                                        meter = "0";
                                    }
                                    model.setMeter(meter);
                                    // Meters are summed as floats like kg below, so a decimal
                                    // meter value such as "12.5" counts with its decimal part.
                                    meterTotal += Float.parseFloat(meter);
                                    String kg = stenterObject.getString("kg");
                                    if (kg.equalsIgnoreCase("null")) {
                                        kg = "0";
                                    }
                                    if (kg.isEmpty()) {
                                        kg = "0";
                                    }
                                    model.setKg(kg);
                                    kgTotal += Float.parseFloat(kg);
                                    arrStenterDetails.add(model);
                                }
                                // A synthetic last row carries the totals. For example, meters 100
                                // and 250 with kg 10.5 and 4 give Total "350.0" and "14.5". The id "100"
                                // is set only on this row.
                                StenterModel totalModel = new StenterModel();
                                totalModel.setStenterMachineId("100");
                                totalModel.setStenterMachineNo("Total");
                                totalModel.setMeter(meterTotal + "");
                                totalModel.setKg("" + kgTotal);
                                totalModel.setNoOfBales("0");
                                arrStenterDetails.add(totalModel);
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                // A new adapter is built on every load, so the previous rows are
                                // replaced wholesale rather than merged.
                                StenterWiseAdapter mStenterAdapter = new StenterWiseAdapter(context, arrStenterDetails);
                                idrvStenterWiseData.setAdapter(mStenterAdapter);
                                mStenterAdapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);
                            } else {
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Error", "Error Occord");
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
                    Toast.makeText(context, context.getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();
                }
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Initial timeout 2000 ms, up to 2 retries, backoff multiplier 2. Volley grows the timeout
        // by itself times the multiplier, so the three attempts wait 2000, 6000 and 18000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2f));
        // The shared queue in AppController runs the request. Volley delivers both callbacks on
        // the main thread, which is why they can touch the views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
