/*
 * Shows target and achieved kilograms and bale counts for each work order and batch on one date,
 * with a total row at the end. onCreateView reads the date, registers a date-change receiver and
 * calls apiCall. apiCall picks the private or public server from the network type and stored
 * preferences, and loadDashboardData fetches the JSON with Volley. The response handler merges the
 * target and achieved rows by their WOId plus batchId key and hands the list to
 * StenterWiseAdapter. The fields dateToQuery and context are shared by all of these paths, and the
 * receiver or a swipe repeats the same apiCall.
 */
package dashboard.store;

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

public class WOBFragment extends Fragment {
    TextView idtvNodata;
    /**
     * Appended as is to the request URL. It is set by the constructor, restored from the arguments
     * after re-creation, or replaced by the date-change broadcast.
     */
    String dateToQuery;
    View rootView;
    /**
     * The activity captured in onCreateView. The receiver is registered and unregistered through
     * this same object, which is why unregistering uses it rather than a fresh getActivity().
     */
    Context context;
    private ListView idrvStenterWiseData;
    ProgressBar idProgressBar;

    SwipeRefreshLayout mSwipeRefreshLayout;

    @SuppressLint("ValidFragment")
    public WOBFragment(String dateToQuery) {
        // required constructor; the date is also kept in the arguments for a re-created fragment
        this.dateToQuery = dateToQuery;
        Bundle args = new Bundle();
        args.putString("dateToQuery", dateToQuery);
        setArguments(args);
    }

    public WOBFragment() {
        // required constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);

        context = getActivity();
        // The field is null only when the system re-created the fragment through the empty
        // constructor, so the date then comes from the saved arguments.
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData =  rootView.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_details);
        // Registered on every onCreateView and paired with the unregister in onDestroyView, so
        // each view lifetime holds exactly one registration.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_store"));

        idProgressBar = rootView.findViewById(R.id.idProgressBar);
        idtvNodata = rootView.findViewById(R.id.idtvNodata);
        // The first load starts as soon as the views are found, so every view field used by
        // loadDashboardData is already set.
        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and loading is then shown by idProgressBar
                // inside loadDashboardData instead.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails != null) {
            // on destroy unregister receiver
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * Reloads on the update_Date_store action. The new date is read from the static text view in
     * StoreMainActivity, so that view must exist and already show the chosen date when the
     * broadcast is sent.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_Date_store")) {
                dateToQuery =  StoreMainActivity.idtvDateStenterDetails.getText().toString();
                apiCall();
            }
        }
    };

    /**
     * Chooses a server or refuses to load. Mobile data with globalAccess 1 uses domainPublic, and
     * mobile data with 0 only shows a toast. WiFi with 0 uses domain, and WiFi with 1 uses domain
     * when FactoryNet is YES and domainPublic otherwise. Any other mix, including No Network,
     * hides the list and shows a toast without sending a request.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String networkAuth = connectedNetwork(context);
        if (networkAuth.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            loadDashboardData(CONSTANTS.domainPublic+"androidApiDashboard.php?getStoreDetailsWOBDetails="+dateToQuery, "2");
        } else if (networkAuth.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);

        } else if (networkAuth.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            loadDashboardData(CONSTANTS.domain+"androidApiDashboard.php?getStoreDetailsWOBDetails="+dateToQuery, "2");
        } else if (networkAuth.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            if (factoryNet.equalsIgnoreCase("YES")) {
                loadDashboardData(CONSTANTS.domain+"androidApiDashboard.php?getStoreDetailsWOBDetails="+dateToQuery, "2");
            } else {
                loadDashboardData(CONSTANTS.domainPublic+"androidApiDashboard.php?getStoreDetailsWOBDetails="+dateToQuery, "2");
            }

        } else {
            idrvStenterWiseData.setVisibility(View.GONE);

            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * WiFi is tested first, so a device with both links up reports WIFI. isConnectedOrConnecting
     * also counts a link that is still connecting. Any exception, such as a null NetworkInfo on a
     * device with no mobile radio, is caught and reported as No Network.
     */
    public String connectedNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiNetworkInfo.isConnectedOrConnecting()) {
                return "WIFI";
            } else if (mobileNetworkInfo.isConnectedOrConnecting()) {
                return "MobileData";
            } else {
                return "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "No Network";
        }
    }
    public void loadDashboardData(String URL, String RequestType) {
        // Visible until one of the three outcomes below (data, no data or error) hides it again.
        idProgressBar.setVisibility(View.VISIBLE);

        StringRequest strRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String responseStr = response.trim();

                        try {
                            // These two lists are paired by position when rows are built below.
                            // That pairing holds only while each distinct id has its own distinct
                            // label, first seen in the same order.
                            List<String> stenterMachineId_list = new ArrayList<>();
                            List<String> stenterMachineNo_list = new ArrayList<>();

                            // The response must be a JSON array whose first element holds both
                            // named arrays. A missing key or malformed text throws JSONException
                            // and ends in the no-data view.
                            JSONArray Jarray = new JSONArray(responseStr);
                            JSONObject jsonObject = Jarray.getJSONObject(0);

                            JSONArray getStoreTargetWOBWiseArr = jsonObject.getJSONArray("getStoreTargetWOBWiseArr");
                            JSONArray getStoreAchievedWOBWiseArr = jsonObject.getJSONArray("getStoreAchievedWOBWiseArr");

                            ArrayList<StoreModel> kgMeterData = new ArrayList<>();
                            List<StoreModel> kgMeterDataTarggets = new ArrayList<>();
                            List<StoreModel> kgMeterDataAchieved = new ArrayList<>();


                                // Builds one model per target row. Duplicate ids stay as separate
                                // entries here and are folded together only in the merge step.
                                for (int i = 0; i < getStoreTargetWOBWiseArr.length(); i++) {
                                    JSONObject object  = getStoreTargetWOBWiseArr.getJSONObject(i);

                                    StoreModel storeModel = new StoreModel();
                                    String kg = object.getString("kg");
                                    // JSONObject.getString throws on a missing key and returns a
                                    // JSON null as the text "null", so a null or empty value is
                                    // checked with isNull and isEmpty and counts as "0".
                                    if (object.isNull("kg") || kg.isEmpty())
                                        kg = "0";

                                    String noOfBales = object.getString("noOfBales");
                                    if (object.isNull("noOfBales") || noOfBales.isEmpty())
                                        noOfBales = "0";

                                    // For example, WOId 12 and batchId 3 give the key 123.
                                    String stenterMachineId = object.getString("WOId")+object.getString("batchId");
                                    // Both branches add the key only when it is new, so the list
                                    // keeps the first-seen order with targets first.
                                    if (stenterMachineId_list.isEmpty()) {
                                        stenterMachineId_list.add(stenterMachineId);
                                    } else {
                                        if (!stenterMachineId_list.contains(stenterMachineId)) {
                                            stenterMachineId_list.add(stenterMachineId);
                                        }
                                    }


                                    // For example, WOCode W5 and batchNo 7 give the label W5-7.
                                    String stenterMachineNo = object.getString("WOCode")+"-"+object.getString("batchNo");
                                    if (stenterMachineNo_list.isEmpty()) {
                                        stenterMachineNo_list.add(stenterMachineNo);
                                    } else {
                                        if (!stenterMachineNo_list.contains(stenterMachineNo)) {
                                            stenterMachineNo_list.add(stenterMachineNo);
                                        }
                                    }
                                    storeModel.setKg(kg);
                                    storeModel.setNoOfBales(noOfBales);
                                    storeModel.setStenterMachineId(stenterMachineId);
                                    storeModel.setStenterMachineNo(stenterMachineNo);

                                    kgMeterDataTarggets.add(storeModel);
                                }

                                // Achieved rows use the keys KG and noOfRollsOrDrums instead of kg
                                // and noOfBales. Ids that appear only here are appended after the
                                // ids from the targets.
                                for (int i = 0; i < getStoreAchievedWOBWiseArr.length(); i++) {
                                    JSONObject object = getStoreAchievedWOBWiseArr.getJSONObject(i);
                                    StoreModel storeModel = new StoreModel();

                                    // Null or empty values count as 0, the same rule as for
                                    // targets.
                                    String kg = object.getString("KG");
                                    if (object.isNull("KG") || kg.isEmpty())
                                        kg = "0";

                                    String noOfBales = object.getString("noOfRollsOrDrums");
                                    if (object.isNull("noOfRollsOrDrums") || noOfBales.isEmpty())
                                        noOfBales = "0";

                                    String stenterMachineId = object.getString("WOId")+object.getString("batchId");
                                    if (stenterMachineId_list.isEmpty()) {
                                        stenterMachineId_list.add(stenterMachineId);
                                    } else {
                                        if (!stenterMachineId_list.contains(stenterMachineId)) {
                                            stenterMachineId_list.add(stenterMachineId);
                                        }
                                    }

                                    String stenterMachineNo = object.getString("WOCode")+"-"+object.getString("batchNo");
                                    if (stenterMachineNo_list.isEmpty()) {
                                        stenterMachineNo_list.add(stenterMachineNo);
                                    } else {
                                        if (!stenterMachineNo_list.contains(stenterMachineNo)) {
                                            stenterMachineNo_list.add(stenterMachineNo);
                                        }
                                    }

                                    storeModel.setKg(kg);
                                    storeModel.setNoOfBales(noOfBales);
                                    storeModel.setStenterMachineId(stenterMachineId);
                                    storeModel.setStenterMachineNo(stenterMachineNo);
                                    kgMeterDataAchieved.add(storeModel);
                                }

                                // The list is empty only when both arrays were empty.
                                if (stenterMachineId_list.size() > 0) {
                                    // Running totals over every matched row of every id, used for
                                    // the final Total row.
                                    float add_noOfBalesAchieved = 0, add_noOfBalesTargets = 0;
                                    float add_kgachived = 0, add_kgTargets = 0;

                                    for (int i = 0; i < stenterMachineId_list.size(); i++) {
                                        StoreModel storeModel = new StoreModel();
                                        storeModel.setStenterMachineId(stenterMachineId_list.get(i));
                                        storeModel.setStenterMachineNo(stenterMachineNo_list.get(i));

                                        // If several target rows share an id, the row shows the
                                        // last one's values while the total adds them all. For
                                        // example, kg 10 and 5 give a row value of 5 and add 15 to
                                        // the total. An id with no target row leaves its target
                                        // fields null.
                                        for (int ia = 0; ia < kgMeterDataTarggets.size(); ia++) {

                                            if (stenterMachineId_list.get(i).equalsIgnoreCase(kgMeterDataTarggets.get(ia).getStenterMachineId())) {

                                                String kg = kgMeterDataTarggets.get(ia).getKg();
                                                String nbales = kgMeterDataTarggets.get(ia).getNoOfBales();
                                                storeModel.setKgTargets(kg);
                                                storeModel.setNoOfBalesTargets(nbales);

                                                // A non-numeric value throws NumberFormatException,
                                                // which the JSONException handler below does not
                                                // catch.
                                                add_kgTargets = add_kgTargets + Float.parseFloat(kg);
                                                add_noOfBalesTargets = add_noOfBalesTargets + Float.parseFloat(nbales);
                                            }
                                        }

                                        // Same matching as the target loop. An id with no achieved
                                        // row leaves its achieved fields null.
                                        for (int ia = 0; ia < kgMeterDataAchieved.size(); ia++) {

                                            if (stenterMachineId_list.get(i).equalsIgnoreCase(kgMeterDataAchieved.get(ia).getStenterMachineId())) {

                                                String kg = kgMeterDataAchieved.get(ia).getKg();
                                                String nbales = kgMeterDataAchieved.get(ia).getNoOfBales();
                                                storeModel.setKgachived(kg);
                                                storeModel.setNoOfBalesAchieved(nbales);
                                                add_kgachived = add_kgachived + Float.parseFloat(kg);
                                                add_noOfBalesAchieved = add_noOfBalesAchieved + Float.parseFloat(nbales);

                                            }
                                        }

                                        // Rows come out in the order of stenterMachineId_list.
                                        kgMeterData.add(storeModel);
                                    }

                                    // Summary row with no id. Its values are float text, so a sum
                                    // of 15 is shown as 15.0.
                                    StoreModel storeModel = new StoreModel();
                                    storeModel.setNoOfBalesAchieved("" + add_noOfBalesAchieved);
                                    storeModel.setNoOfBalesTargets("" + add_noOfBalesTargets);

                                    storeModel.setKgTargets("" + add_kgTargets);
                                    storeModel.setKgachived("" +add_kgachived);
                                    storeModel.setStenterMachineNo("Total");
                                    kgMeterData.add(storeModel);

                                    idtvNodata.setVisibility(View.GONE);
                                    idrvStenterWiseData.setVisibility(View.VISIBLE);


                                    idProgressBar.setVisibility(View.GONE);

                                    // A new adapter is built for each response, replacing whatever
                                    // list was shown before.
                                    StenterWiseAdapter adapter = new StenterWiseAdapter(context, kgMeterData);
                                    idrvStenterWiseData.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    idrvStenterWiseData.setFocusable(true);
                                } else {
                                    idProgressBar.setVisibility(View.GONE);
                                    idtvNodata.setVisibility(View.VISIBLE);

                                    idrvStenterWiseData.setVisibility(View.GONE);
                                }

                        }  catch (JSONException e) {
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> MyData = new HashMap<String, String>();

                return MyData;
            }
        };
        // Volley's DefaultRetryPolicy starts at 2000 ms, retries up to 2 times, and adds the
        // current timeout times 2.0 on each retry. The attempts therefore wait 2000, 6000 and
        // 18000 ms.
        int socketTimeout = 2000; // milliseconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
        strRequest.setRetryPolicy(policy);
        // Sent on the app-wide queue. Volley calls both listeners on the main thread, so they may
        // touch the views directly.
        AppController.getInstance().addToRequestQueue(strRequest);

    }
}
