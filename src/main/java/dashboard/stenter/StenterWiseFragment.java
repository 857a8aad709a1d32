/*
 * Shows per-machine stenter output for one date as a list that ends in a Total row. onCreateView
 * sets up the views, registers a receiver for the "update_Date_Stenter" broadcast and calls
 * apiCall. apiCall picks the factory or public server from the stored access preferences and the
 * current network, then passes the URL to loadDashboardData. That method sends a Volley GET, joins
 * the machine list with the per-machine figures by machine id, sums the figures and binds a new
 * adapter. Every step reads the same date from dateToQuery, which is set by the constructor, the
 * arguments or the broadcast.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class StenterWiseFragment extends Fragment {
    /**
     * List of rows, one per machine plus the Total row; it is hidden whenever there is no data or
     * no usable network.
     */
    private ListView idrvStenterWiseData;
    View rootView;
    /**
     * The hosting activity, set in onCreateView. The receiver is registered and unregistered on
     * this object, and the toasts and preferences use it too, so it must be set before apiCall
     * runs.
     */
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Date sent as the dateForStenter query value. It is appended to the URL as it stands, with no
     * encoding.
     */
    String dateToQuery;
    /**
     * Shown while a request is in flight; every response or error path hides it again.
     */
    ProgressBar idProgressBar;
    /**
     * Shown in place of the list for an empty machine list, a JSON error or a request error.
     */
    TextView idtvNodata;

    /**
     * The date is also kept in the arguments, so a fragment re-created by the system through the
     * no-arg constructor takes it from there in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public StenterWiseFragment(String date) {
        this.dateToQuery=date;
        Bundle args=new Bundle();
        args.putString("dateToQuery",date);
        setArguments(args);
    }

    /**
     * Used when the system re-creates the fragment. dateToQuery then stays null until onCreateView
     * reads it from the arguments.
     */
    public StenterWiseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        context=getActivity();
        // The arguments are only a fallback. A date already in the field, from the constructor or
        // an earlier broadcast, wins over them.
        if(dateToQuery==null && getArguments()!=null){
            dateToQuery=getArguments().getString("dateToQuery");
        }

        //View Initialization
        idrvStenterWiseData=rootView.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout=rootView.findViewById(R.id.activity_main_swipe_details);
        // Registered on each onCreateView and removed in onDestroyView, so the two calls must stay
        // paired. Unregistering a receiver that is not registered throws IllegalArgumentException.
        context.registerReceiver(broadcast_reciever_updateDateDetails,new IntentFilter("update_Date_Stenter"));
        idProgressBar=rootView.findViewById(R.id.idProgressBar);
        idtvNodata=rootView.findViewById(R.id.idtvNodata);


        //api call
        apiCall();

        //swipe to refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; idProgressBar, shown by loadDashboardData,
                // marks the load instead.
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
            // Undoes the registration made in onCreateView, on the same activity context.
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }

    }

    /**
     * Chooses the server from three inputs. On mobile data, globalAccess "1" uses domainPublic. On
     * Wi-Fi, globalAccess "0" uses domain, and "1" uses domain only when FactoryNet is "YES",
     * otherwise domainPublic. Example: Wi-Fi, "1", "NO" gives the domainPublic URL. Mobile data
     * with "0", a globalAccess other than "0" or "1", or no network sends no request.
     */
    private void apiCall() {
        String globalAccess=Utils.getPreferences("globalAccess",context);
        String factoryNet=Utils.getPreferences("FactoryNet",context);
        String netWorkType= connectedNetwork(context);

        if(netWorkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("1")){
            String url=CONSTANTS.domainPublic+"androidApiDashboard.php?dateForStenter="+dateToQuery;
            loadDashboardData(url,"2");
        }else if(netWorkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("0")){
            // In this branch and the final one, only the list is hidden; the progress bar and
            // no-data text keep their current state.
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        }else if(netWorkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("0")){
            String url=CONSTANTS.domain+"androidApiDashboard.php?dateForStenter="+dateToQuery;
            loadDashboardData(url,"2");
        }else if(netWorkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("1")){
            if(factoryNet.equalsIgnoreCase("YES")){
                String url=CONSTANTS.domain+"androidApiDashboard.php?dateForStenter="+dateToQuery;
                loadDashboardData(url,"2");
            }else{
                String url=CONSTANTS.domainPublic+"androidApiDashboard.php?dateForStenter="+dateToQuery;
                loadDashboardData(url,"2");
            }

        }else{
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "WIFI" if Wi-Fi is connected or connecting, otherwise "MobileData" if mobile is,
     * otherwise "No Network". Wi-Fi is checked first, so with both up the result is "WIFI". The
     * value changes only after a check succeeds, so any exception during the checks is logged and
     * the method returns "No Network".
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
            // The new date is read from the activity's static TextView, not from the intent, so
            // that view must already hold the date when the broadcast arrives.
            if(intent.getAction().equals("update_Date_Stenter")){
                dateToQuery=StenterMainActivity.idtvDateStenterDetails.getText().toString();
                apiCall();
            }
        }
    };

    public void loadDashboardData(String domainPath, String fileName) {
        // Made visible before the request is queued, because the callbacks hide it on every
        // outcome.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.GET, domainPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response=response.trim();
                        try {
                            // Parallel lists: index n in both refers to the same machine from
                            // getStenterList, in server order.
                            List<String> arrStenetrIdFinal = new ArrayList<>();
                            List<String> arrStenterNoFinal = new ArrayList<>();
                            JSONObject resObject = new JSONObject(response);

                            // Both keys must be present as arrays. A missing one throws
                            // JSONException, and the catch below shows the no-data view.
                            JSONArray arrDptStenterTarget = resObject.getJSONArray("arrDptStenterTarget");
                            JSONArray getStenterList = resObject.getJSONArray("getStenterList");
                            ArrayList<StenterModel> arrStenterDataFinal = new ArrayList<>();
                            ArrayList<StenterModel>arrStenterDataLateLG = new ArrayList<>();
                            arrStenterDataLateLG.clear();
                            for(int i=0;i<getStenterList.length();i++){
                                JSONObject objStenterData = getStenterList.getJSONObject(i);
                                String stenterId = objStenterData.getString("stenterMachineId");
                                String StenterMachineNo = objStenterData.getString("StenterMachineNo");
                                arrStenetrIdFinal.add(stenterId);
                                arrStenterNoFinal.add(StenterMachineNo);


                            }
                            // Each target entry becomes a model with its figures. getString runs
                            // before the isNull check, so a missing key still throws. A JSON null
                            // or an empty string in meter, kg or noOfBales becomes "0".
                            if (arrDptStenterTarget.length() > 0) {
                                for (int i = 0; i < arrDptStenterTarget.length(); i++) {
                                    JSONObject objStenterData = arrDptStenterTarget.getJSONObject(i);
                                    StenterModel objStenterModel = new StenterModel();
                                    objStenterModel.setStenterMachineId(objStenterData.getString("stenterMachineId"));
                                    objStenterModel.setStenterMachineNo(objStenterData.getString("StenterMachineNo"));
                                    String meter=objStenterData.getString("meter");
                                    meter=objStenterData.isNull("meter") ? "0" : (meter.isEmpty() ? "0" : meter);
                                    objStenterModel.setMeter(meter);

                                    String kg=objStenterData.getString("kg");
                                    kg=objStenterData.isNull("kg") ? "0" : (kg.isEmpty() ? "0" : kg);
                                    objStenterModel.setKg(kg);

                                    String noOfBales=objStenterData.getString("noOfBales");
                                    noOfBales=objStenterData.isNull("noOfBales") ? "0" : (noOfBales.isEmpty() ? "0" : noOfBales);
                                    objStenterModel.setNoOfBales(noOfBales);

                                    arrStenterDataLateLG.add(objStenterModel);
                                }

                            }

                            // Rows come only from getStenterList. An empty machine list shows the
                            // no-data view even if target entries exist, and a target entry whose
                            // id is not in the list is dropped.
                            if(arrStenetrIdFinal.size()>0){
                                float meterSum=0;
                                float kgSumFloat=0,noSumOfBalesFloat=0;
                                    for (int n=0;n<arrStenetrIdFinal.size();n++){
                                        StenterModel stenterModel=new StenterModel();
                                        stenterModel.setStenterMachineId(arrStenetrIdFinal.get(n));
                                        stenterModel.setStenterMachineNo(arrStenterNoFinal.get(n));
                                        // Linear scan of all target entries for each machine.
                                        // Every matching entry adds to the sums, but the row keeps
                                        // the figures of the last match. Example: two entries for
                                        // one machine with meters "10" and "5" show "5" on the row
                                        // and add 15 to the total. A machine with no match gets no
                                        // figures set here.
                                        for(int s=0;s<arrStenterDataLateLG.size();s++){
                                            StenterModel modelQmList = arrStenterDataLateLG.get(s);
                                            if(arrStenetrIdFinal.get(n).equals(arrStenterDataLateLG.get(s).getStenterMachineId())){
                                                String meter=modelQmList.getMeter();
                                                // The model field may hold null or an empty string;
                                                // both become "0" so parseFloat gets a number.
                                                meter=meter == null ? "0" : (meter.isEmpty() ? "0" : meter);
                                                stenterModel.setMeter(meter);
                                                // Meter is summed as a float, so a value such as
                                                // "12.5" counts with its decimal part.
                                                meterSum+=Float.parseFloat(meter);

                                                String kg=modelQmList.getKg();
                                                kg=kg == null ? "0" : (kg.isEmpty() ? "0" : kg);
                                                stenterModel.setKg(kg);
                                                kgSumFloat+=Float.parseFloat(kg);

                                                String noOfBales=modelQmList.getNoOfBales();
                                                noOfBales=noOfBales == null ? "0" : (noOfBales.isEmpty() ? "0" : noOfBales);
                                                stenterModel.setNoOfBales(noOfBales);
                                                noSumOfBalesFloat+=Float.parseFloat(noOfBales);
                                            }

                                        }
                                        // Rows keep the order of getStenterList, and the Total row
                                        // is appended after all of them.
                                        arrStenterDataFinal.add(stenterModel);
                                    }
                                    // The Total row uses machine id "100" and holds sums over
                                    // matched entries only. Example: meters "40" and "60", kg
                                    // "10.5" and "2" give "100.0" and "12.5".
                                    StenterModel stenterModel=new StenterModel();
                                    stenterModel.setStenterMachineId("100");
                                    stenterModel.setStenterMachineNo("Total");
                                    stenterModel.setMeter(meterSum+"");
                                    // Float concatenation always shows a decimal part, so 12 kg
                                    // appears as "12.0"; the adapter rounds the meter sum.
                                    stenterModel.setKg(kgSumFloat+"");
                                    // Bales are summed as float as well, so 3 and 4 bales give
                                    // "7.0".
                                    stenterModel.setNoOfBales(noSumOfBalesFloat+"");
                                    arrStenterDataFinal.add(stenterModel);
                                    // Data is shown: the no-data text is hidden and the list
                                    // revealed before the adapter is bound.
                                    idtvNodata.setVisibility(View.GONE);
                                    idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                    // A new adapter is built on every load, so a refresh replaces
                                    // the previous rows rather than adding to them.
                                    StenterWiseAdapter stenterWiseAdapter = new StenterWiseAdapter(context,arrStenterDataFinal);
                                    idrvStenterWiseData.setAdapter(stenterWiseAdapter);
                                    stenterWiseAdapter.notifyDataSetChanged();
                                    idrvStenterWiseData.setFocusable(true);
                            }else{
                                // No machines in the list: the load ends in the same no-data state
                                // as an error.
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Any JSON shape error ends in the no-data view, and nothing from a
                            // partly parsed response is shown.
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
                        // Every failure first hides the list and shows the no-data text. The toast
                        // then takes the message of the first error type that matches, in this
                        // order.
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
                            // The fallback message points to swipe-to-refresh, which calls apiCall
                            // again.
                            Toast.makeText(context, context.getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();

                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // No parameters are added; the date travels in the URL query.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Initial timeout 2000 ms, 2 retries, backoff multiplier 2. Each retry adds the current
        // timeout times the multiplier, so the three attempts wait 2000, 6000 and 18000 ms before
        // failing.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                2,
                2.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
