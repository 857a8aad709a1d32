/*
 * Backs the "Machine Wise" tab. It chooses a server base URL from the connection type and two
 * stored preferences, then GETs FID targets for dateToQuery through Volley. It builds one row per
 * machine in the server's machine list, plus a final "Total" row, and shows them with
 * FIDTargetAdapter. A receiver registered in onCreateView and removed in onDestroyView listens for
 * "update_Date_FID_Target", re-reads the date from FIDMainActivityTarget's static TextView and
 * repeats the request. The progress bar, the no-data text and the list switch visibility according
 * to how each request ends.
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

import java.math.BigDecimal;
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

/**
 * Suppressed because the fragment takes its date through a constructor. The constructor also keeps
 * it in the arguments, which a fragment recreated with the empty constructor reads back.
 */
@SuppressLint("ValidFragment")
public class FIDTargetMashineWiseFragment extends Fragment {

    Context context;
    private ListView idrvStenterWiseData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    View rootView;
    ProgressBar idProgressBar;
    TextView idtvNodata;
    String dateToQuery;

    public FIDTargetMashineWiseFragment(String dateToQuery) {
        this.dateToQuery = dateToQuery;
        Bundle arguments = new Bundle();
        arguments.putString("dateToQuery", dateToQuery);
        setArguments(arguments);
    }


    /**
     * Used by the system on re-creation; onCreateView takes dateToQuery from the arguments.
     */
    public FIDTargetMashineWiseFragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        // The host activity. It registers the receiver and must also be the context that
        // unregisters it.
        context = getActivity();
        if (dateToQuery == null && getArguments() != null) {
            dateToQuery = getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData = (ListView) rootView.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_details);
        // Registered before the first load, so a date change made while the request is running
        // still triggers a reload. Each onCreateView registers once, and onDestroyView balances
        // it.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_FID_Target"));
        idProgressBar=(ProgressBar)rootView.findViewById(R.id.idProgressBar);
        idtvNodata=(TextView)rootView.findViewById(R.id.idtvNodata);
        // First load, using the date given to the constructor.
        apiCall();
        mSwipeRefreshLayout.setOnRefreshListener(new  SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and idProgressBar shows the loading state
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver field is assigned when the fragment is created and never replaced, so this
        // unregisters exactly what onCreateView registered.
        if (broadcast_reciever_updateDateDetails != null) {
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * Builds the URL from the network type and the stored flags. Mobile data with globalAccess "1"
     * uses domainPublic. Mobile data with "0" only shows a toast and sends nothing. Wi-Fi with "0"
     * uses domain. Wi-Fi with "1" uses domain when FactoryNet is "YES" and domainPublic otherwise.
     * Anything else, including "No Network", hides the list and sends nothing.
     */
    private void apiCall() {
        String globalAccess;
        String FactoryNet;
        globalAccess = Utils.getPreferences("globalAccess", context);
        FactoryNet = Utils.getPreferences("FactoryNet", context);
        String netWork = connectedNetwork(context);
        if (netWork.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            String response_url = CONSTANTS.domainPublic + "androidApiDashboard.php?geFIDTargetsAllMashinWiseArray=" + dateToQuery;
            loadDashboardData(response_url, "2");
        } else if (netWork.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        } else if (netWork.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            String response_url = CONSTANTS.domain + "androidApiDashboard.php?geFIDTargetsAllMashinWiseArray=" + dateToQuery;
            loadDashboardData(response_url, "2");
        } else if (netWork.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            if (FactoryNet.equalsIgnoreCase("YES")) {
                String response_url = CONSTANTS.domain + "androidApiDashboard.php?geFIDTargetsAllMashinWiseArray=" + dateToQuery;
                loadDashboardData(response_url, "2");
            } else {
                String response_url = CONSTANTS.domainPublic + "androidApiDashboard.php?geFIDTargetsAllMashinWiseArray=" + dateToQuery;
                loadDashboardData(response_url, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    // dynamic check for connectivity

    public String connectedNetwork(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mWifi.isConnectedOrConnecting()) {
                return "WIFI";
            } else if (mMobile.isConnectedOrConnecting()) {
                return "MobileData";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "No Network";
    }

    public void loadDashboardData(final String Url, final String set) {
        // Shown before the request is queued. Every path that ends the request hides it again,
        // except a successful response with an empty machine list.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Expects a JSON array whose first object holds two arrays:
                // "geFIDTargetsMashinWiseArray" with weight records and "getStenterList" with the
                // machines to list. A missing key or malformed text throws JSONException, which
                // leads to the no-data view.
                String responseTrim = response.trim();
                try {
                    List<String> stenterMachineId = new ArrayList<String>() ;
                    List<String> stenterMachineNo = new ArrayList<String>() ;
                    JSONArray jsonArray = new JSONArray(responseTrim);
                    JSONArray geStenterwiseRolldataMachineWiseArray=null;
                    JSONArray getStenterList=null;
                    ArrayList<FIDTargetModel> alStenterWiseRoll =new ArrayList<FIDTargetModel>();
                    JSONObject json = jsonArray.getJSONObject(0);
                    geStenterwiseRolldataMachineWiseArray = json.getJSONArray("geFIDTargetsMashinWiseArray");
                    getStenterList = json.getJSONArray("getStenterList");
                    ArrayList<FIDTargetModel> alstenterWiseRollData = new ArrayList<FIDTargetModel>();
                    // Fills two parallel lists: index i of stenterMachineId and index i of
                    // stenterMachineNo describe the same machine, in server order.
                    for (int i = 0; i < getStenterList.length(); i++) {
                        json = getStenterList.getJSONObject(i);
                        String machineId=json.getString("stenterMachineId");
                        String machineNo=json.getString("StenterMachineNo");
                        stenterMachineId.add(machineId);
                        stenterMachineNo.add(machineNo);
                    }
                    if (geStenterwiseRolldataMachineWiseArray.length()>0) {
                        for (int i = 0; i < geStenterwiseRolldataMachineWiseArray.length(); i++) {
                            json = geStenterwiseRolldataMachineWiseArray.getJSONObject(i);
                            FIDTargetModel fidTargetModel=new FIDTargetModel();
                            fidTargetModel.setWOCode(json.getString("stenterMachineNo"));
                            fidTargetModel.setStenterMachineId(json.getString("stenterMachineId"));
                            String totalWeightValue=json.getString("totalWeight");
                            String rollWeight="0";
                            String bundleWeight="0";
                            // getString returns the text "null" for a JSON null, so both a null
                            // and an empty string become "0".
                            if(totalWeightValue.equalsIgnoreCase("null")){
                                totalWeightValue="0";
                            }
                            if(totalWeightValue.isEmpty()){
                                totalWeightValue="0";
                            }
                            fidTargetModel.setTotalWeight(totalWeightValue);
                            String roll_Bundles=json.getString("rollOrBundle");
                            // rollOrBundle decides which column receives the weight. For example,
                            // totalWeight "500" with "2" gives roll "0" and bundle "500". Any
                            // value other than "1" or "2" leaves both at "0" while the total still
                            // holds 500.
                            if(roll_Bundles.equals("1")){
                                rollWeight=totalWeightValue;
                            }else if(roll_Bundles.equals("2")){
                                bundleWeight=totalWeightValue;
                            }
                            fidTargetModel.setRollOrBundle(roll_Bundles);
                            if(rollWeight.equalsIgnoreCase("null")){
                                rollWeight="0";
                            }
                            if(rollWeight.isEmpty()){
                                rollWeight="0";
                            }
                            fidTargetModel.setRollWeight(rollWeight);
                            if(bundleWeight.equalsIgnoreCase("null")){
                                bundleWeight="0";
                            }
                            if(bundleWeight.isEmpty()){
                                bundleWeight="0";
                            }
                            fidTargetModel.setBundleWeight(bundleWeight);
                            alStenterWiseRoll.add(fidTargetModel);
                        }
                    }
                    // When the machine list is empty, nothing in this branch runs, so the list,
                    // progress bar and no-data text keep their previous state.
                    if (stenterMachineId.size()>0) {
                        float totalCount=0;
                        float totalRoll=0;
                        float totalBundle=0;

                        // For each listed machine, every record with the same id is visited. The
                        // row adds up its matches as the running totals do. Example: records of
                        // 100 as roll and 40 as bundle for one machine give a row of 140, 100, 40,
                        // and the totals grow by 140, 100 and 40. A machine with no record keeps
                        // null fields, which the adapter shows as "0" on a red background. Records
                        // whose id is not in the list are ignored.
                        for (int i = 0; i < stenterMachineId.size(); i++) {
                            FIDTargetModel fid=new FIDTargetModel();
                            fid.setStenterMachineId(stenterMachineId.get(i));
                            fid.setWOCode(stenterMachineNo.get(i));
                            for(int j=0;j<alStenterWiseRoll.size();j++){
                                FIDTargetModel fidTargetLocal=alStenterWiseRoll.get(j);
                                if(stenterMachineId.get(i).equals(alStenterWiseRoll.get(j).getStenterMachineId())){
                                    String rollWeightVal="0";
                                    String bundleWeightVal="0";
                                    String totalWeightVal= fidTargetLocal.getTotalWeight();
                                    if(totalWeightVal.equals("null")){
                                        totalWeightVal="0";
                                    }
                                    if(totalWeightVal.isEmpty()){
                                        totalWeightVal="0";
                                    }
                                    fid.setTotalWeight(fid.getTotalWeight() == null ? totalWeightVal
                                            : new BigDecimal(fid.getTotalWeight()).add(new BigDecimal(totalWeightVal)).toPlainString());
                                    // A non-numeric weight makes parseFloat throw
                                    // NumberFormatException, which the JSONException handler below
                                    // does not catch.
                                    totalCount=totalCount+Float.parseFloat(totalWeightVal);
                                    String roll_Bundles=fidTargetLocal.getRollOrBundle();
                                    if (roll_Bundles.equals("1")){
                                        rollWeightVal=totalWeightVal;
                                        bundleWeightVal="0";
                                    }else if (roll_Bundles.equals("2")){
                                        bundleWeightVal=totalWeightVal;
                                        rollWeightVal="0";
                                    }
                                    fid.setRollOrBundle(roll_Bundles);
                                    if(rollWeightVal.equalsIgnoreCase("null")){
                                        rollWeightVal="0";
                                    }
                                    if(rollWeightVal.isEmpty()){
                                        rollWeightVal="0";
                                    }
                                    fid.setRollWeight(fid.getRollWeight() == null ? rollWeightVal
                                            : new BigDecimal(fid.getRollWeight()).add(new BigDecimal(rollWeightVal)).toPlainString());
                                    totalRoll=totalRoll+Float.parseFloat(rollWeightVal);
                                    if(bundleWeightVal.equalsIgnoreCase("null")){
                                        bundleWeightVal="0";
                                    }
                                    if(bundleWeightVal.isEmpty()){
                                        bundleWeightVal="0";
                                    }
                                    fid.setBundleWeight(fid.getBundleWeight() == null ? bundleWeightVal
                                            : new BigDecimal(fid.getBundleWeight()).add(new BigDecimal(bundleWeightVal)).toPlainString());
                                    totalBundle=totalBundle+Float.parseFloat(bundleWeightVal);
                                }
                            }
                            alstenterWiseRollData.add(fid);
                        }

                        // add total

                        FIDTargetModel fidTargetModel=new FIDTargetModel();
                        // The Total row has no machine id. Its values come from float addition, so
                        // they print as, for example, "140.0".
                        fidTargetModel.setWOCode("Total");
                        fidTargetModel.setTotalWeight(totalCount+"");
                        fidTargetModel.setRollWeight(totalRoll+"");
                        fidTargetModel.setBundleWeight(totalBundle+"");
                        alstenterWiseRollData.add(fidTargetModel);

                        idtvNodata.setVisibility(View.GONE);
                        idrvStenterWiseData.setVisibility(View.VISIBLE);
                        idProgressBar.setVisibility(View.GONE);
                        // A new adapter is built on every response and replaces the list's
                        // previous one.
                        FIDTargetAdapter woBWiseRollsMachineWiseAdapter = new FIDTargetAdapter(context, alstenterWiseRollData);
                        idrvStenterWiseData.setAdapter(woBWiseRollsMachineWiseAdapter);
                        woBWiseRollsMachineWiseAdapter.notifyDataSetChanged();
                        idrvStenterWiseData.setFocusable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Error", "Error Occord");
                    // A malformed response shows the no-data text in place of the list.
                    idProgressBar.setVisibility(View.GONE);
                    idtvNodata.setVisibility(View.VISIBLE);
                    idrvStenterWiseData.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure resets the views the same way before choosing a message.
                idProgressBar.setVisibility(View.GONE);
                idtvNodata.setVisibility(View.VISIBLE);
                idrvStenterWiseData.setVisibility(View.GONE);
                // The checks run in order and the first matching type wins. In Volley,
                // NoConnectionError extends NetworkError, so a lost connection shows the network
                // message.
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
                // Sends no body parameters; the date travels in the URL query string.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The timeout starts at 2000 ms, with two retries and a backoff multiplier of 2.0. Volley
        // adds the timeout times the multiplier on each retry, so the attempts wait 2000, 6000 and
        // 18000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 2.0f));
        // Added to the request queue held by AppController's singleton, which sends it and later
        // calls one of the listeners above.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check, so only a date change for this screen triggers a
            // reload.
            if (intent.getAction().equals("update_Date_FID_Target")) {
                // Reads the static TextView, which onDateSet has already updated before sending
                // this broadcast.
                dateToQuery = FIDMainActivityTarget.idtvDateFIDDetails.getText().toString();
                apiCall();
            }
        }
    };

}
