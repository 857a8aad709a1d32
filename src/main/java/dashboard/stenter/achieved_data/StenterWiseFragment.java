/*
 * Loads the stenter-wise achieved figures for one date from the dashboard API and shows them as a
 * list with a closing total row. apiCall picks the internal or public server from the connection
 * type and the stored globalAccess and FactoryNet preferences. loadDashboardData then sends a
 * Volley GET whose response merges the full machine list with the achieved rows before building a
 * StenterWiseAdapter. A broadcast receiver, registered in onCreateView and unregistered in
 * onDestroyView, re-reads the date from the activity's static header and reloads; pulling the list
 * down also reloads. The progress bar shows while loading, then either the list or the no-data
 * text.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

/*StenterWiseFragment :- stenter wise achieved data get form the Api by Call and set the data in arrayList and set adapter,
 * a total row is added at the end and swipe down calls refresh of all data*/
public class StenterWiseFragment extends Fragment {
    View rootView;
    private ListView idrvStenterWiseData;
    Context context;
    ProgressBar idProgressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The date sent as dateForStenterAchieved; set by the constructor and replaced whenever the
     * date broadcast arrives.
     */
    String dateToQuery;
    TextView idtvNodata;

    /**
     * The activity passes the date here; it is also kept in the arguments, so a fragment re-created
     * through the no-argument constructor below takes it from there in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public StenterWiseFragment(String dateToQuery) {
        this.dateToQuery = dateToQuery;
        Bundle args = new Bundle();
        args.putString("dateToQuery", dateToQuery);
        setArguments(args);
    }

    public StenterWiseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context = getActivity();
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = (ListView) rootView.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_details);

        // Registered against the activity context, so onDestroyView unregisters with that same
        // context; each view creation registers once and each view destruction unregisters once.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_Stenter_acheived"));

        idProgressBar = (ProgressBar) rootView.findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) rootView.findViewById(R.id.idtvNodata);
        // The first load starts as soon as the view exists, using the date given at construction or
        // kept in the arguments.
        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once; the progress bar shown by
                        // loadDashboardData marks the load instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();
                    }
                }
        );
        return rootView;
    }

    //This Method is call so that when any Date is change data is auto refresh that 's purpose
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the date from the shared header rather than the intent, because
            // DatePickerFragment writes the new date there before broadcasting.
            if (intent.getAction().equals("update_Date_Stenter_acheived")) {
                dateToQuery = StenterMainActivityAcheived.idtvDateStenterDetails.getText().toString();
                apiCall();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails != null)
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
    }

    private void apiCall() {

        // Traced through the branches: mobile data with globalAccess "1" uses the public domain;
        // mobile data with "0" asks for factory Wi-Fi and hides the list; Wi-Fi with "0" uses the
        // internal domain; Wi-Fi with "1" uses the internal domain only when FactoryNet is "YES".
        // Anything else, including "No Network", hides the list and asks for a connection.
        // Branches that do not load leave the progress bar and no-data text as they were.
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String FactoryNet = Utils.getPreferences("FactoryNet", context);
        String networkInfo = connectedNetwork(context);

        if (networkInfo.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1"))
            loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?dateForStenterAchieved=" + dateToQuery, "2");
        else if (networkInfo.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        } else if (networkInfo.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0"))
            loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?dateForStenterAchieved=" + dateToQuery, "2");
        else if (networkInfo.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            if (FactoryNet.equalsIgnoreCase("YES"))
                loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?dateForStenterAchieved=" + dateToQuery, "2");
            else
                loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?dateForStenterAchieved=" + dateToQuery, "2");
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wi-Fi is checked first, so a device with both links up reports "WIFI"; any exception falls
     * back to "No Network".
     */
    public String connectedNetwork(Context context) {
        String Network = "No Network";
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo nInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mWifi.isConnectedOrConnecting())
                Network = "WIFI";
            else if (nInfo.isConnectedOrConnecting())
                Network = "MobileData";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Network;
    }

    /************
     * Loading DashBoard Details from GET API
     *******************/
    public void loadDashboardData(String URL, String i) {
        // The second argument is not read by the code shown. The progress bar is shown before the
        // request, and every success, empty and error path below hides it again.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        response = response.trim();
                        try {
                            List<String> alMachineName = new ArrayList<>();
                            List<String> alMachineId = new ArrayList<>();
                            JSONObject jsonObjectCheck = null;
                            jsonObject = new JSONObject(response);
                            // Both arrays are required; if either key is missing, getJSONArray
                            // throws and the catch shows the no-data text.
                            JSONArray jsonArray = jsonObject.getJSONArray("arrDptStenterAchievedStenterWise");
                            JSONArray arrDataMachine = jsonObject.getJSONArray("stenterList");
                            ArrayList<StenterModel> achievedDataList = new ArrayList<>();
                            ArrayList<StenterModel> Dataitems = new ArrayList<>();

                            achievedDataList.clear();
                            // The stenterList array fixes which machines appear and in what order;
                            // its ids and names go into two parallel lists kept aligned by index.
                            for (int i = 0; i < arrDataMachine.length(); i++) {
                                jsonObjectCheck = arrDataMachine.getJSONObject(i);
                                String Machine_id = jsonObjectCheck.getString("stenterMachineId");
                                String Machine_No = jsonObjectCheck.getString("StenterMachineNo");
                                alMachineId.add(Machine_id);
                                alMachineName.add(Machine_No);
                            }

                            // Each achieved row is stored with meter and kg set to "0" when empty,
                            // so later parsing gets a number.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObjectCheck = jsonArray.getJSONObject(i);
                                    StenterModel detailModel = new StenterModel();
                                    detailModel.setStenterMachineId(jsonObjectCheck.getString("stenterMachineId"));
                                    detailModel.setStenterMachineNo(jsonObjectCheck.getString("StenterMachineNo"));
                                    String meter = jsonObjectCheck.getString("meter");
                                    if (meter == null)
                                        meter = "0";
                                    if (meter.isEmpty()) meter = "0";
                                    detailModel.setMeter(meter);
                                    String kg = jsonObjectCheck.getString("kg");
                                    if (kg == null) kg = "0";
                                    if (kg.isEmpty()) kg = "0";
                                    detailModel.setKg(kg);
                                    achievedDataList.add(detailModel);
                                }
                            }
                            // There is one output row per listed machine. Machines with no
                            // achieved row keep null meter and kg, which the adapter shows as 0 on
                            // a red background. Achieved rows whose machine id is not in
                            // stenterList are dropped. With no listed machines, the no-data view
                            // is shown even if achieved rows exist.
                            if (alMachineId.size() > 0) {
                                float totalMeter = 0;
                                float totalKg=0;
                                for (int i = 0; i < alMachineId.size(); i++) {
                                    StenterModel detailModel = new StenterModel();
                                    detailModel.setStenterMachineId(alMachineId.get(i));
                                    detailModel.setStenterMachineNo(alMachineName.get(i));
                                    // Every matching achieved row is added to the totals, while
                                    // the displayed values come from the last match.
                                    for (int j = 0; j < achievedDataList.size(); j++) {
                                        StenterModel model = achievedDataList.get(j);
                                        if (alMachineId.get(i).equals(achievedDataList.get(j).getStenterMachineId())) {
                                            String meter = model.getMeter();
                                            if (meter.equals("null")) meter = "0";
                                            if (meter.isEmpty()) meter = "0";
                                            detailModel.setMeter(meter);
                                            // Metres and kilograms are summed as floats: machines
                                            // with "120" m/"10.5" kg and "80" m/"4" kg give a
                                            // total row of "200.0" metres and "14.5" kg.
                                            totalMeter += Float.parseFloat(meter);
                                            String Kg = model.getKg();
                                            if (Kg == null || Kg.equals("null"))
                                                Kg = "0";
                                            if (Kg.isEmpty()) Kg = "0";
                                            detailModel.setKg(Kg);
                                            totalKg+=Float.parseFloat(Kg);
                                        }
                                    }
                                    Dataitems.add(detailModel);
                                }
                                // The total row is always last, so the list has one more row than
                                // stenterList has machines.
                                StenterModel detailModel = new StenterModel();
                                detailModel.setStenterMachineId("100");
                                detailModel.setStenterMachineNo("Total");
                                detailModel.setMeter(totalMeter + "");

                                detailModel.setKg(totalKg+"");
                                Dataitems.add(detailModel);

                                // Success hides the no-data text and progress bar and shows the
                                // list again, undoing any earlier failure state.
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                // A new adapter is built on every load and replaces the previous
                                // list contents as a whole.
                                StenterWiseAdapter adapter = new StenterWiseAdapter(context, Dataitems);
                                idrvStenterWiseData.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);

                            } else {
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A malformed body or missing key ends here, with the no-data text
                            // shown instead of the list.
                            e.printStackTrace();
                            Log.d("Error","Error Occord");
                            idProgressBar.setVisibility(View.GONE);
                            idtvNodata.setVisibility(View.VISIBLE);
                            idrvStenterWiseData.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any Volley error the list is hidden and a toast names the error. The
                        // checks run in order and the first matching type picks the message; any
                        // other error suggests swiping down to reload.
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
                        } else
                            Toast.makeText(context, context.getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        // Volley retry policy: a 2000 ms initial timeout, up to 2 retries, and a backoff
        // multiplier of 2 that lengthens the timeout on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000, 2, 2
        ));
        // The request joins the app-wide queue, and the listeners above run when it completes.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
