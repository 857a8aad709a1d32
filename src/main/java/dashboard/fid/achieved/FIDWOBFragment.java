/*
 * Shows one list of achieved rows for a chosen date. It picks a server base address from the
 * network type and two stored preferences, then fetches a JSON array with a Volley GET request.
 * Each element becomes an FIDModel, a summed Total row is appended, and the list goes to
 * FIDAchievedAdapter. The date comes from the constructor or the fragment arguments, and an
 * update_Date_FID_acheived broadcast replaces it and reloads. onCreateView must run first, because
 * it sets the context and view fields that apiCall and the response listeners use; a swipe gesture
 * repeats the same request.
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

public class FIDWOBFragment extends Fragment {

    /**
     * Host activity, assigned in onCreateView. The receiver registration, preference reads,
     * network check and toasts all go through it, so it is null until the view has been created.
     */
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Android re-creates fragments through the no-argument constructor, so the date is also kept
     * in the fragment arguments, where onCreateView finds it again after re-creation.
     */
    @SuppressLint("ValidFragment")
    public FIDWOBFragment(String dateToQuery) {
        this.dateToQuery=dateToQuery;
        Bundle arguments = new Bundle();
        arguments.putString("dateToQuery", dateToQuery);
        setArguments(arguments);
    }

    public FIDWOBFragment() {

    }

    private ListView idrvStenterWiseData;

    ProgressBar idProgressBar;
    TextView idtvNodata;
    /**
     * Date sent to the server, appended as plain text to the query string. It is set by the
     * constructor, restored from the arguments, or overwritten with the activity's date text by
     * the receiver.
     */
    String dateToQuery;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =
                inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context = getActivity();
        // The arguments are read only while the field is still null, so a date the receiver set
        // during this instance's life is not replaced by the older argument value.
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = rootView.findViewById(R.id.idrvStenterWiseData);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_details);
        // This registration is paired with the unregister call in onDestroyView, so the receiver
        // listens only while this view exists.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_FID_acheived"));

        idProgressBar = rootView.findViewById(R.id.idProgressBar);
        idtvNodata = rootView.findViewById(R.id.idtvNodata);

        // Loads at once on each view creation, after every view field is bound, because apiCall
        // and its callbacks touch the list, progress bar and no-data text.
        apiCall();
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is cleared immediately, and progress is then shown by
                        // idProgressBar inside loadDashboardData instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();
                    }
                }
        );
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (broadcast_reciever_updateDateDetails != null) {
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * Reloads when the main activity announces a new date. The date is read from that activity's
     * static date TextView rather than from the intent.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent1) {
            if(intent1.getAction().equals("update_Date_FID_acheived"))
            {
                dateToQuery =FIDMainActivityAcheived.idtvDateFIDDetails.getText().toString();
                apiCall();
            }


        }
    };

    /**
     * Chooses the base address from the connection type and the globalAccess and FactoryNet
     * preferences. Mobile data with globalAccess 1 uses domainPublic, and mobile data with 0 only
     * shows a toast and hides the list. Wi-Fi with 0 uses domain, and Wi-Fi with 1 uses domain
     * when FactoryNet is YES and domainPublic otherwise. Every other case, including No Network or
     * a globalAccess other than 0 or 1, hides the list and asks for a working connection.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String typeOfNetWorkConnected = connectedNetwork(context);
        if (typeOfNetWorkConnected.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            String urlGetSteanterWiseData = CONSTANTS.domainPublic + "androidApiDashboard.php?geFIDAchievedDetails=" + dateToQuery;
            loadDashboardData(urlGetSteanterWiseData, "2");

        } else if (typeOfNetWorkConnected.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        } else if (typeOfNetWorkConnected.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            String urlGetSteanterWiseData = CONSTANTS.domain + "androidApiDashboard.php?geFIDAchievedDetails=" + dateToQuery;
            loadDashboardData(urlGetSteanterWiseData, "2");
        } else if (typeOfNetWorkConnected.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            if (factoryNet.equalsIgnoreCase("YES")) {
                String urlGetSteanterWiseData = CONSTANTS.domain + "androidApiDashboard.php?geFIDAchievedDetails=" + dateToQuery;
                loadDashboardData(urlGetSteanterWiseData, "2");
            } else {
                String urlGetSteanterWiseData = CONSTANTS.domainPublic + "androidApiDashboard.php?geFIDAchievedDetails=" + dateToQuery;
                loadDashboardData(urlGetSteanterWiseData, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns WIFI, MobileData or No Network. Wi-Fi is checked first, so when both are up the
     * result is WIFI; any exception, such as a null NetworkInfo for a radio the device lacks,
     * yields No Network.
     */
    public String connectedNetwork(Context context) {
        String typeOfNetwork = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (info_wifi.isConnectedOrConnecting()) {
                typeOfNetwork = "WIFI";

            } else if (info_mobile.isConnectedOrConnecting()) {
                typeOfNetwork = "MobileData";
            } else {
                typeOfNetwork = "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            typeOfNetwork = "No Network";
        }
        return typeOfNetwork;
    }

    /**
     * Shows the progress bar, then queues a GET request on the app-wide Volley queue. Each outcome
     * (rows, empty array, bad JSON or request error) hides the progress bar and switches between
     * the list and the no-data text.
     */
    public void loadDashboardData(String URL, final String status) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Trimmed so leading or trailing whitespace in the body does not stop the
                        // JSONArray parse.
                        response = response.trim();
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            ArrayList<FIDModel> data = new ArrayList<>();

                            // Running sums over all rows for the Total row. Each value is added
                            // only after its null and empty cases have been turned into 0.
                            float numberOfRollBundleTotal = 0;
                            float bigTotal = 0;
                            float smallTotal = 0;
                            float bGradeTotal = 0;
                            float totalWeightSum = 0;
                            float numberOfRollsTotal = 0;
                            float numberOfBundleTotal = 0;

                            // An empty array builds neither rows nor a Total row and goes to the
                            // no-data branch.
                            if (jsonarray.length() > 0) {

                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject jo = jsonarray.getJSONObject(i);
                                    FIDModel dashboard = new FIDModel();

                                    // Work code and batch number are joined with a hyphen, so
                                    // WOCode W12 and batchNo 3 give W12-3. A missing key throws
                                    // JSONException, and the whole response then falls into the
                                    // catch below.
                                    dashboard.setWorkCode(jo.getString("WOCode") + "-" + jo.getString("batchNo"));

                                    String totalWeight = jo.getString("totalWeight");
                                    // A JSON null comes back from getString as the text null, so
                                    // it and the empty string are both stored and summed as 0,
                                    // which keeps them away from parseFloat.
                                    if (totalWeight.equalsIgnoreCase("null")) {
                                        totalWeight = "0";
                                    }
                                    if (totalWeight.isEmpty()) {
                                        totalWeight = "0";
                                    }
                                    dashboard.setTotalWeight(totalWeight);
                                    totalWeightSum = totalWeightSum + Float.parseFloat(totalWeight);

                                    String numberOfRollBundle = jo.getString("numberOfRollBundle");
                                    if (numberOfRollBundle.equalsIgnoreCase("null")) {
                                        numberOfRollBundle = "0";
                                    }
                                    if (numberOfRollBundle.isEmpty()) {
                                        numberOfRollBundle = "0";
                                    }
                                    dashboard.setNumberOfRollBundle(numberOfRollBundle);
                                    numberOfRollBundleTotal = numberOfRollBundleTotal + Float.parseFloat(numberOfRollBundle);

                                    String numberOfRolls = jo.getString("numberOfRolls");
                                    if (numberOfRolls.equalsIgnoreCase("null")) {
                                        numberOfRolls = "0";
                                    }
                                    if (numberOfRolls.isEmpty()) {
                                        numberOfRolls = "0";
                                    }
                                    dashboard.setNumberOfRolls(numberOfRolls);
                                    numberOfRollsTotal = numberOfRollsTotal + Float.parseFloat(numberOfRolls);


                                    String numberOfBundles = jo.getString("numberOfBundles");
                                    if (numberOfBundles.equalsIgnoreCase("null")) {
                                        numberOfBundles = "0";
                                    }
                                    if (numberOfBundles.isEmpty()) {
                                        numberOfBundles = "0";
                                    }
                                    dashboard.setNumberOfBundles(numberOfBundles);
                                    numberOfBundleTotal = numberOfBundleTotal + Float.parseFloat(numberOfBundles);

                                    String bgradeWaste = jo.getString("bgradeWaste");
                                    if (bgradeWaste.equalsIgnoreCase("null")) {
                                        bgradeWaste = "0";
                                    }
                                    if (bgradeWaste.isEmpty()) {
                                        bgradeWaste = "0";
                                    }
                                    dashboard.setBgradeWaste(bgradeWaste);
                                    bGradeTotal = bGradeTotal + Float.parseFloat(bgradeWaste);

                                    String bigWaste = jo.getString("bigWaste");
                                    if (bigWaste.equalsIgnoreCase("null")) {
                                        bigWaste = "0";
                                    }
                                    if (bigWaste.isEmpty()) {
                                        bigWaste = "0";
                                    }
                                    dashboard.setBigWaste(bigWaste);
                                    bigTotal = bigTotal + Float.parseFloat(bigWaste);

                                    String smallWaste = jo.getString("smallWaste");
                                    if (smallWaste.equalsIgnoreCase("null")) {
                                        smallWaste = "0";
                                    }
                                    if (smallWaste.isEmpty()) {
                                        smallWaste = "0";
                                    }
                                    dashboard.setSmallWaste(smallWaste);
                                    smallTotal = smallTotal + Float.parseFloat(smallWaste);
                                    data.add(dashboard);

                                }
                                // Appended last so it shows as the final list row. Sums are floats
                                // turned into text: rows with totalWeight 12.5, null and 7 give
                                // 19.5, and whole counts print with a trailing .0, such as 3.0.
                                FIDModel dashboard = new FIDModel();
                                dashboard.setBatchNumber("100");
                                dashboard.setWorkCode("Total");
                                dashboard.setNumberOfRollBundle(numberOfRollBundleTotal + "");
                                dashboard.setSmallWaste(smallTotal + "");
                                dashboard.setBigWaste(bigTotal + "");
                                dashboard.setBgradeWaste(bGradeTotal + "");
                                dashboard.setTotalWeight(totalWeightSum + "");
                                dashboard.setNumberOfRolls(numberOfRollsTotal + "");
                                dashboard.setNumberOfBundles(numberOfBundleTotal + "");
                                data.add(dashboard);

                                // Visibility is reset on every successful load, so a no-data state
                                // left by an earlier load is cleared.
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                // A new adapter is built on each successful load, so the old rows
                                // are replaced rather than merged.
                                FIDAchievedAdapter mAdapter = new FIDAchievedAdapter(context, data);
                                idrvStenterWiseData.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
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
                // Views are reset first. A toast is then picked by the first matching error class
                // in this order, with a generic message asking to swipe down to reload for
                // anything else.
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

                Map<String, String> params = new HashMap<>();
                return params;

            }
        };
        // Volley retry policy with a 2000 ms first timeout, up to 2 retries, and a 2.0 backoff
        // multiplier that lengthens the timeout before each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0f));
        // Volley delivers the callbacks on the main thread, which is why they can update views
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
