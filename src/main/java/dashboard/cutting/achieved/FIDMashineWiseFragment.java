/*
 * Shows one list row per FID machine for the date in dateToQuery, with wall and roof totals.
 * onCreateView binds the views, registers a receiver for the "update_Date_Cutting_acheived"
 * broadcast and calls apiCall, which runs again on swipe-to-refresh and on each broadcast. apiCall
 * picks the internal or public server from the network type and stored preferences, then
 * loadDashboardData sends a GET through AppController's queue. The response handler sums each
 * machine's entries into FIDModel rows and gives them to a new adapter, while failures hide the
 * list and show the no-data text.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class FIDMashineWiseFragment extends Fragment {
    View v;
    TextView idtvNodata;
    ProgressBar idProgressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The hosting activity, captured in onCreateView; apiCall, the toasts and both receiver calls
     * use it, so none of them may run before onCreateView.
     */
    Context context;
    private ListView idrvStenterWiseData;

    /**
     * Sent as the getFIDMachineIDsList query value; replaced by the activity's date text whenever
     * the update broadcast arrives.
     */
    String dateToQuery;

    /**
     * Lets a caller pass the date directly; the framework recreates fragments through the empty
     * constructor, so the date is also kept in the arguments for onCreateView to read back.
     */
    @SuppressLint("ValidFragment")
    public FIDMashineWiseFragment(String dateToQuery) {
        this.dateToQuery = dateToQuery;
        Bundle arguments = new Bundle();
        arguments.putString("dateToQuery", dateToQuery);
        setArguments(arguments);
    }

    public FIDMashineWiseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context = getActivity();
        // Falls back to the arguments only when neither the constructor nor the receiver has set a
        // date, which covers a fragment rebuilt through the empty constructor.
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = v.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = v.findViewById(R.id.activity_main_swipe_details);
        // Paired with unregisterReceiver in onDestroyView, so each view creation adds one
        // registration and each view destruction removes it.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_Cutting_acheived"));
        idProgressBar = v.findViewById(R.id.idProgressBar);
        idtvNodata = v.findViewById(R.id.idtvNodata);
        // Must follow every findViewById above, since apiCall and loadDashboardData change the
        // visibility of the list, progress bar and no-data text.
        apiCall();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; the progress bar shown by loadDashboardData
                // marks the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });
        return v;
    }

    /**
     * Reloads with the date currently shown in the activity's idtvDateFIDDetails text view each
     * time the update action is broadcast.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails != null) {
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * Mobile data with globalAccess "1" uses domainPublic, and mobile data with "0" sends nothing
     * and asks for factory Wi-Fi. Wi-Fi with "0" uses domain, and Wi-Fi with "1" uses domain only
     * when FactoryNet is "YES". Any other case, including "No Network", hides the list. For
     * example, Wi-Fi, globalAccess "1" and FactoryNet "no" ends at domainPublic.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String networkStatus = connectedNetwork(context);

        if (networkStatus.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {

            loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?getFIDMachineIDsList=" +
                    dateToQuery, "2");

        } else if (networkStatus.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);

        } else if (networkStatus.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {

            loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?getFIDMachineIDsList=" +
                    dateToQuery, "2");

        } else if (networkStatus.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            if (factoryNet.equalsIgnoreCase("YES")) {

                loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?getFIDMachineIDsList=" +
                        dateToQuery, "2");
            } else {
                loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?getFIDMachineIDsList=" +
                        dateToQuery, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wi-Fi wins when both networks are up. getNetworkInfo gives null for a type the device lacks,
     * and every exception here is thrown before network_type is assigned, so the result is then
     * "No Network".
     */
    public String connectedNetwork(Context context) {
        String network_type = "No Network";
        ConnectivityManager connManager = null;
        try {
            connManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mWifi.isConnectedOrConnecting()) {
                network_type = "WIFI";
            } else if (mobileNetwork.isConnectedOrConnecting()) {
                network_type = "MobileData";
            } else {
                return network_type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return network_type;
    }
    
    /**
     * Shows the progress bar, then sends a GET to api. The success, empty, JSONException and error
     * paths below each hide the progress bar again.
     */
    public void loadDashboardData(String api, String y) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.GET, api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Trimmed so whitespace around the reply does not stop it parsing; a body
                        // that is not a JSON array goes to the JSONException branch.
                        String resultResponse = response.trim();
                        try {
                            JSONArray jsonArray = new JSONArray(resultResponse);
                            ArrayList<FIDModel> arrayList = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                                    // Each machine needs the id, FIDMashineName and
                                    // autMenualMachineData keys, and each entry needs wall and
                                    // roof; a missing key throws JSONException and the whole list
                                    // gives way to the no-data text.
                                    JSONArray machineEntries = jsonObject.getJSONArray("autMenualMachineData");
                                    // Reset for each machine, so each row's sums cover only its
                                    // own entries; a machine with no entries gets 0 and 0.
                                    float wallSum = 0;
                                    float roofSum = 0;

                                    for (int j = 0; j < machineEntries.length(); j++) {
                                        JSONObject machineEntry = machineEntries.getJSONObject(j);

                                        String wall = machineEntry.getString("wall");
                                        String roof = machineEntry.getString("roof");

                                        // The server may send JSON null, which getString returns
                                        // as the text "null", or an empty value; both count as 0.
                                        // Any other non-numeric text throws NumberFormatException,
                                        // which the JSONException catch does not handle.
                                        if (wall.equalsIgnoreCase("null") || wall.isEmpty()) {
                                            wall = "0";
                                        }

                                        // For entries with wall 3, "null" and 5.5, wallSum is 8.5.
                                        wallSum += Float.parseFloat(wall);

                                        if (roof.equalsIgnoreCase("null") || roof.isEmpty()) {
                                            roof = "0";
                                        }

                                        roofSum += Float.parseFloat(roof);

                                    }

                                    FIDModel fidModel = new FIDModel();
                                    fidModel.setStenterMachineId(jsonObject.getString("id"));
                                    fidModel.setStenterMachineNo(jsonObject.getString("FIDMashineName"));
                                    fidModel.setArrMashineWiseFID(jsonObject.getJSONArray("autMenualMachineData"));
                                    fidModel.setWallSum(wallSum);
                                    fidModel.setRoofSum(roofSum);
                                    arrayList.add(fidModel);
                                }

                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);

                                // A new adapter per load replaces the old rows instead of
                                // appending, so a refresh or date change shows only the latest
                                // reply.
                                FIDAchievedStenterWiseAdapter mAdapter = new FIDAchievedStenterWiseAdapter(context, arrayList);
                                idrvStenterWiseData.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);

                            } else {
                                // An empty array, such as a date with no machines, shows the
                                // no-data text instead of the list.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs once Volley's retries are used up.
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<>();
                return postParam;
            }
        };
        // Each retry grows the timeout by twice its value: 2000 ms on the first try, 6000 ms on
        // the first retry and 18000 ms on the second. A silent server therefore takes about 26
        // seconds before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
