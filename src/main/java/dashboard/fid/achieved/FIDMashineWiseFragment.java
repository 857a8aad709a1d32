/*
 * Loads machine-wise FID achieved data for one date from a PHP dashboard endpoint and shows it in
 * a ListView. onCreateView registers a receiver for "update_Date_FID_acheived" and calls apiCall,
 * which picks the factory or public server from the network type and saved preferences and hands
 * the URL to loadDashboardData. That method queues a Volley GET request; its response handler
 * merges the full stenter list with the per-machine results and passes those rows, together with a
 * machine list, to FIDAchievedStenterWiseAdapter. A date broadcast or a swipe-to-refresh repeats
 * the same apiCall with the current dateToQuery.
 */
package dashboard.fid.achieved;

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
import com.android.volley.RetryPolicy;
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

public class FIDMashineWiseFragment extends Fragment {

    Context context;
    private ListView idrvStenterWiseData;
    View v;
    ProgressBar idProgressBar;
    TextView idtvNodata;
    /**
     * Date sent as the query value; it is set by the constructor and replaced from
     * FIDMainActivityAcheived.idtvDateFIDDetails when the date broadcast arrives.
     */
    String dateToQuery;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Takes the date directly and keeps it in the fragment arguments too; a fragment recreated by
     * the system goes through the empty constructor below and reads it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public FIDMashineWiseFragment(String dateToQuery) {
        this.dateToQuery=dateToQuery;
        Bundle arguments = new Bundle();
        arguments.putString("dateToQuery", dateToQuery);
        setArguments(arguments);
    }
    public FIDMashineWiseFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context = getActivity();
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = (ListView) v.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_details);
        // Registered on the activity context each time the view is created and unregistered in
        // onDestroyView, so each registration is paired with one view lifecycle.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_FID_acheived"));
        idProgressBar = (ProgressBar) v.findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) v.findViewById(R.id.idtvNodata);
        apiCall();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; loadDashboardData shows the ProgressBar
                // instead while the request runs.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });
        return v;
    }
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new date is read from the activity's static view, not from the intent, so the
            // sender must update that view before broadcasting.
            if (intent.getAction().equals("update_Date_FID_acheived")) {
                dateToQuery = FIDMainActivityAcheived.idtvDateFIDDetails.getText().toString();
                apiCall();
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails != null) {
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }
    // Chooses the factory or public server depending on the network and access settings
    private void apiCall() {
        // Mobile data with globalAccess "1" uses domainPublic, and mobile data with "0" refuses
        // with a toast. WIFI with "0" uses domain, while WIFI with "1" uses domain only when
        // FactoryNet is "YES" and domainPublic otherwise. Any other combination, such as "No
        // Network" or a globalAccess value other than 0 or 1, hides the list and asks for a
        // working connection.
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String networktype = connectedNetwork(context);
        if (networktype.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            loadDashboardData(CONSTANTS.domainPublic+"androidApiDashboard.php?geFIDAchivedMashineWiseDetailsWithAllStenter="+dateToQuery, "2");
        } else if (networktype.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            // Only the list is hidden here; the progress bar and the no-data text keep whatever
            // state they had before.
            idrvStenterWiseData.setVisibility(View.GONE);
        } else if (networktype.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            loadDashboardData(CONSTANTS.domain+"androidApiDashboard.php?geFIDAchivedMashineWiseDetailsWithAllStenter="+dateToQuery, "2");
        } else if (networktype.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            if (factoryNet.equalsIgnoreCase("YES"))
            {
                loadDashboardData(CONSTANTS.domain+"androidApiDashboard.php?geFIDAchivedMashineWiseDetailsWithAllStenter="+dateToQuery, "2");
            }
            else {
                loadDashboardData(CONSTANTS.domainPublic+"androidApiDashboard.php?geFIDAchivedMashineWiseDetailsWithAllStenter="+dateToQuery, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns "WIFI", "MobileData" or "No Network". Wi-Fi is tested first, so it wins when both
     * are up, and a connecting network counts as connected. Any exception during the lookup, for
     * example from dereferencing a null NetworkInfo, is caught and yields "No Network".
     */
    public String connectedNetwork(Context context) {
        String connectedNet = "No Network";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi.isConnectedOrConnecting()) {
                connectedNet = "WIFI";
                return connectedNet;
            } else if (mobile.isConnectedOrConnecting()) {
                connectedNet = "MobileData";
                return connectedNet;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectedNet;
    }
    public void loadDashboardData(final String url, final String iscal) {
        // Made visible before the request is queued and hidden again on every path of both the
        // response and error listeners.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final String webresponse = response.trim();
                try {
                    // The body must be a JSON array whose first object holds ArrMashineWiseFID,
                    // stenterList and getFIDMashineList; an empty array or a missing key throws
                    // JSONException and ends in the no-data view.
                    JSONArray responseArray = new JSONArray(webresponse);
                    ArrayList<FIDModel> arrayListMashine = new ArrayList<>();
                    ArrayList<FIDModel> arrayMaster = new ArrayList<>();
                    List stenterIds = new ArrayList();
                    List stenterNos= new ArrayList();
                    JSONObject responseObject = responseArray.getJSONObject(0);
                    JSONArray arrMashineWiseFID = responseObject.getJSONArray("ArrMashineWiseFID");
                    JSONArray stenterList = responseObject.getJSONArray("stenterList");
                    JSONArray getFIDMashineList = responseObject.getJSONArray("getFIDMashineList");
                    // stenterIds and stenterNos are parallel lists in which index i holds the id
                    // and the number of the same stenter, in server order, and that order becomes
                    // the row order of the list.
                    for (int i = 0; i < stenterList.length(); i++) {
                        JSONObject stenterListJSONObject = stenterList.getJSONObject(i);
                        String stenterMachineId = stenterListJSONObject.getString("stenterMachineId");
                        String StenterMachineNo = stenterListJSONObject.getString("StenterMachineNo");
                        stenterIds.add(stenterMachineId);
                        stenterNos.add(StenterMachineNo);
                    }
                    if (arrMashineWiseFID.length() > 0) {
                        for (int i = 0; i < arrMashineWiseFID.length(); i++) {
                            JSONObject jsonObject = arrMashineWiseFID.getJSONObject(i);
                            FIDModel m = new FIDModel();
                            m.setStenterMachineId(jsonObject.getString("stenterMachineId"));
                            m.setStenterMachineNo(jsonObject.getString("StenterMachineNo"));
                            m.setArrMashineWiseFID(jsonObject.getJSONArray("ArrMashineWiseFID"));
                            String weight = jsonObject.getString("weight");
                            // getString returns the text "null" for a JSON null, so both a null
                            // weight and an empty weight are turned into "0".
                            if (weight.equalsIgnoreCase("null"))
                                weight = "0";
                            if (weight.isEmpty())
                                weight = "0";
                            m.setWeight(weight);
                            arrayListMashine.add(m);
                        }
                    }
                    // Every stenter gets a row, even one without results. For example, stenterList
                    // ids "3" and "5" with ArrMashineWiseFID holding only id "5" with weight ""
                    // give two rows: row "5" carries its array and weight "0", and row "3" keeps a
                    // null array and a null weight. If several results share an id, the last one
                    // wins.
                    if (stenterIds.size() > 0) {
                        for (int i = 0; i < stenterIds.size(); i++) {
                            FIDModel m = new FIDModel();
                            m.setStenterMachineId(stenterIds.get(i).toString());
                            m.setStenterMachineNo(stenterNos.get(i).toString());
                            for (int j = 0; j < arrayListMashine.size(); j++) {
                                FIDModel mm = arrayListMashine.get(j);
                                // Ids are compared as the strings returned by getString, so "5"
                                // and "05" do not match.
                                if (stenterIds.get(i).equals(mm.getStenterMachineId())) {
                                    m.setArrMashineWiseFID(arrayListMashine.get(j).getArrMashineWiseFID());
                                    String weight = mm.getWeight();
                                    if (weight.equalsIgnoreCase("null"))
                                        weight = "0";
                                    if (weight.isEmpty())
                                        weight = "0";
                                    m.setWeight(weight);
                                }
                            }
                            arrayMaster.add(m);
                        }
                        ArrayList<FIDModel> arrayModel = new ArrayList<>();
                        // Machine rows fill only setId, machineId and machineCode; they reach the
                        // adapter as a list separate from the stenter rows.
                        for (int i = 0; i < getFIDMashineList.length(); i++) {
                            FIDModel m = new FIDModel();
                            JSONObject jsonObject = getFIDMashineList.getJSONObject(i);
                            m.setSetId(jsonObject.getString("setId"));
                            m.setMachineId(jsonObject.getString("machineId"));
                            m.setMachineCode(jsonObject.getString("machineCode"));
                            arrayModel.add(m);
                        }
                        idtvNodata.setVisibility(View.GONE);
                        idrvStenterWiseData.setVisibility(View.VISIBLE);
                        idProgressBar.setVisibility(View.GONE);
                        FIDAchievedStenterWiseAdapter adapter = new FIDAchievedStenterWiseAdapter(context, arrayMaster,arrayModel);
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
                    Log.d("Error", "Error Occord");
                    idProgressBar.setVisibility(View.GONE);
                    idtvNodata.setVisibility(View.VISIBLE);
                    idrvStenterWiseData.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure leaves the list hidden and the no-data text visible; the
                // toast names the first error type that matches, tested in this order.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are added; the date travels in the query string of the URL.
                HashMap<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Volley's DefaultRetryPolicy adds the current timeout times the multiplier on each retry,
        // so 2000 ms with 2 retries and a factor of 2 gives attempts that wait 2000, 6000 and
        // 18000 ms.
        int socketTimeout = 2000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2f);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
