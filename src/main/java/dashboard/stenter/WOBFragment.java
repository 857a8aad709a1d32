/*
 * Shows stenter output for one date per work order and batch, as a list that ends in a Total row.
 * The flow matches StenterWiseFragment: onCreateView registers for the "update_Date_Stenter"
 * broadcast and calls apiCall. apiCall picks the server from the preferences and the network, and
 * loadDashboardData fetches and binds the rows. The request uses the dateForStenterWOB query key
 * and reads a single array. Each entry becomes its own row and adds to the running totals, with no
 * join against a machine list.
 */
package dashboard.stenter;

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
     * Holds one row per work-order batch plus the Total row; it is hidden when there is nothing to
     * show.
     */
    private ListView idrvStenterWiseData;
    View rootView;
    /**
     * The hosting activity, set in onCreateView; the receiver registration, the preferences and
     * the toasts all use it.
     */
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Date sent as the dateForStenterWOB query value, appended to the URL without encoding.
     */
    String dateToQuery;
    ProgressBar idProgressBar;
    /**
     * Shown instead of the list when the array is empty, the JSON is malformed or the request
     * fails.
     */
    TextView idtvNodata;

    /**
     * The date is also kept in the arguments, so a fragment re-created by the system through the
     * no-arg constructor takes it from there in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public WOBFragment(String date) {
        this.dateToQuery=date;
        Bundle args=new Bundle();
        args.putString("dateToQuery",date);
        setArguments(args);
    }

    /**
     * Used by the system to re-create the fragment; the date is then read from the arguments in
     * onCreateView.
     */
    public WOBFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context=getActivity();
        // Only fills the date when the field is still null, so a constructor or broadcast date
        // takes priority.
        if(dateToQuery==null && getArguments()!=null){
            dateToQuery=getArguments().getString("dateToQuery");
        }

        //View Initialization
        idrvStenterWiseData=rootView.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout=rootView.findViewById(R.id.activity_main_swipe_details);
        // Listens on the same action as StenterWiseFragment, so one broadcast reloads both views.
        // The registration is balanced by the unregister call in onDestroyView.
        context.registerReceiver(broadcast_reciever_updateDateDetails,new IntentFilter("update_Date_Stenter"));
        idProgressBar=rootView.findViewById(R.id.idProgressBar);
        idtvNodata=rootView.findViewById(R.id.idtvNodata);


        //api call
        apiCall();

        //swipe to refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; idProgressBar shows the reload instead.
                mSwipeRefreshLayout.setRefreshing(false);
               apiCall();

            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(broadcast_reciever_updateDateDetails!=null){
            // Removes the receiver registered in onCreateView from the same activity context.
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }

    }

    /**
     * Server choice: mobile data needs globalAccess "1" and uses domainPublic. Wi-Fi with "0" uses
     * domain. Wi-Fi with "1" uses domain when FactoryNet is "YES", else domainPublic. Any other
     * combination shows a toast, hides the list and sends nothing.
     */
    private void apiCall() {
        String globalAccess=Utils.getPreferences("globalAccess",context);
        String factoryNet=Utils.getPreferences("FactoryNet",context);
        String netWorkType= connectedNetwork(context);

        if(netWorkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("1")){
            String url=CONSTANTS.domainPublic+"androidApiDashboard.php?dateForStenterWOB="+dateToQuery;
            loadDashboardData(url,"2");
        }else if(netWorkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("0")){
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        }else if(netWorkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("0")){
            String url=CONSTANTS.domain+"androidApiDashboard.php?dateForStenterWOB="+dateToQuery;
            loadDashboardData(url,"2");
        }else if(netWorkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("1")){
            if(factoryNet.equalsIgnoreCase("YES")){
                String url=CONSTANTS.domain+"androidApiDashboard.php?dateForStenterWOB="+dateToQuery;
                loadDashboardData(url,"2");
            }else{
                String url=CONSTANTS.domainPublic+"androidApiDashboard.php?dateForStenterWOB="+dateToQuery;
                loadDashboardData(url,"2");
            }

        }else{
            // Also reached when globalAccess is neither "0" nor "1", not only when the network is
            // down.
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wi-Fi is checked before mobile data, so with both active the result is "WIFI". An exception,
     * such as a null NetworkInfo, is logged and the method returns "No Network", since the value
     * is set only after a successful check.
     */
    public String connectedNetwork(Context context) {
        String wifi = "WIFI";
        String mobile = "MobileData";
        String connected = "No Network";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info.isConnectedOrConnecting()) {
                connected = wifi;
            } else {

                info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info.isConnectedOrConnecting()) {
                    connected = mobile;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * The BroadcastReceiver for listening to the broadcasts.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("update_Date_Stenter")){
                // Takes the date from the activity's static TextView, not from the intent, so the
                // view must be updated before the broadcast is sent.
                dateToQuery=StenterMainActivity.idtvDateStenterDetails.getText().toString();
                apiCall();
            }
        }
    };

    public void loadDashboardData(String domainPath, String fileName) {
        // Shown here and hidden by every branch of the response and error callbacks.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.GET, domainPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response=response.trim();
                        try {
                            JSONObject resObject = new JSONObject(response);

                            // The only array read; if the key is missing, JSONException sends the
                            // whole response to the no-data view.
                            JSONArray arrDptStenterTarget = resObject.getJSONArray("arrDptStenterTarget");
                            ArrayList<StenterModel> arrStenterDataFinal = new ArrayList<>();
                            arrStenterDataFinal.clear();
                            // Every entry becomes its own row in server order, with no grouping.
                            // Two entries with the same WOCode and batchNo stay separate rows and
                            // are both counted in the totals.
                            if (arrDptStenterTarget.length() > 0) {
                                float meterSum =0;
                                float kgSum=0;
                                float noOfbalesSum=0;
                                for (int i = 0; i < arrDptStenterTarget.length(); i++) {
                                    JSONObject objStenterData = arrDptStenterTarget.getJSONObject(i);
                                    StenterModel objStenterModel = new StenterModel();
                                    objStenterModel.setWOCode(objStenterData.getString("WOCode"));
                                    objStenterModel.setBatchNo(objStenterData.getString("batchNo"));
                                    // The label joins the two codes with a hyphen, e.g. "W12" and
                                    // "3" give "W12-3". It is stored in the field that
                                    // StenterWiseFragment fills with machine numbers.
                                    objStenterModel.setStenterMachineNo(objStenterData.getString("WOCode")+"-"+objStenterData.getString("batchNo"));
                                    String meter=objStenterData.getString("meter");
                                    // getString runs first, so a missing key throws, while a
                                    // present JSON null or an empty string both become "0".
                                    meter=objStenterData.isNull("meter") ? "0" : (meter.isEmpty() ? "0" : meter);
                                    objStenterModel.setMeter(meter);
                                    // Meter is parsed as a float, so a decimal value counts with
                                    // its decimal part; a JSON null counts as 0 like an empty one.
                                    meterSum+=Float.parseFloat(meter);

                                    String kg=objStenterData.getString("kg");
                                    kg=objStenterData.isNull("kg") ? "0" : (kg.isEmpty() ? "0" : kg);
                                    objStenterModel.setKg(kg);
                                    // Summed with the same null and empty handling, so kg "2.5"
                                    // and a null kg add up to 2.5.
                                    kgSum+=Float.parseFloat(kg);


                                    String noOfBales=objStenterData.getString("noOfBales");
                                    noOfBales=objStenterData.isNull("noOfBales") ? "0" : (noOfBales.isEmpty() ? "0" : noOfBales);
                                    objStenterModel.setNoOfBales(noOfBales);
                                    // Bale counts are parsed as floats, so "3" adds 3.0 to the
                                    // sum.
                                    noOfbalesSum+=Float.parseFloat(noOfBales);
                                    arrStenterDataFinal.add(objStenterModel);
                                }
                                // The Total row uses machine id "100", like StenterWiseFragment.
                                // Its sums are floats, so 7 shows as "7.0".
                                StenterModel objStenterModel = new StenterModel();
                                objStenterModel.setStenterMachineId("100");
                                objStenterModel.setStenterMachineNo("Total");
                                // Example: meters "40" and "60" give "100.0"; float concatenation
                                // always adds a decimal part.
                                objStenterModel.setMeter(meterSum+"");
                                objStenterModel.setKg(kgSum+"");
                                objStenterModel.setNoOfBales(noOfbalesSum+"");
                                arrStenterDataFinal.add(objStenterModel);
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                // A fresh adapter on each load replaces the earlier rows rather
                                // than merging with them.
                                StenterWiseAdapter stenterWiseAdapter = new StenterWiseAdapter(context,arrStenterDataFinal);
                                idrvStenterWiseData.setAdapter(stenterWiseAdapter);
                                stenterWiseAdapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);
                            }else{
                                // An empty array is shown the same way as a failed load: no list,
                                // only the no-data text.
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Any missing key or wrong JSON type discards the whole response; no
                            // partial rows are shown.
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
                        // The list is hidden before the toast, and the toast message comes from
                        // the first error type that matches.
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
                            // The fallback message suggests swipe-to-refresh, which runs apiCall
                            // again with the current date.
                            Toast.makeText(context, context.getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Empty on purpose for this GET; the date is carried in the URL query instead.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Initial timeout 2000 ms with 2 retries and multiplier 2. Timeouts grow from 2000 to 6000
        // to 18000 ms across the three attempts.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                2,
                2.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
