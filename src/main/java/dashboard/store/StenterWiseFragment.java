/*
 * Shows per-stenter store targets against achieved quantities for the date held in dateToQuery.
 * apiCall picks an internal or public server from the network type and stored access flags.
 * loadDashboardData then fetches JSON with Volley, merges the target and achieved arrays onto the
 * stenter list by machine id, appends a total row and hands the result to StenterWiseAdapter. A
 * broadcast named "update_Date_store", registered while the view exists, reloads with the date
 * read from StoreMainActivity's shared date field. Every outcome toggles the progress bar, no-data
 * text and list visibility.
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
    View rootView;
    Context context;
    ProgressBar idProgressBar;
    TextView idtvNodata;
    private ListView idrvStenterWiseData;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Date string sent as the query value; set by the constructor and replaced from the activity's
     * date field on each date broadcast.
     */
    String dateToQuery;
    /**
     * Takes the date directly and also keeps it in the arguments, so a fragment re-created through
     * the no-argument constructor takes it from there in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public StenterWiseFragment(String dateToQuery) {
        this.dateToQuery=dateToQuery;
        Bundle args=new Bundle();
        args.putString("dateToQuery",dateToQuery);
        setArguments(args);
    }

    public StenterWiseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stenter_wise_fragment, container, false);
        // The activity context captured here is reused by apiCall, the adapter, the toasts and the
        // unregister call in onDestroyView.
        context=getActivity();
        if(dateToQuery==null && getArguments()!=null){
            dateToQuery=getArguments().getString("dateToQuery");
        }
        idrvStenterWiseData=rootView.findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_details);
        // Registered on every view creation and unregistered in onDestroyView; the two calls must
        // stay paired in these callbacks or receivers pile up or stay registered after the view is
        // gone.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_store"));
        idProgressBar=rootView.findViewById(R.id.idProgressBar);
        idtvNodata=rootView.findViewById(R.id.idtvNodata);
        // Loads at once with the constructor (or arguments) date, before the refresh listener is
        // attached.
        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the swipe spinner immediately; loading progress is shown by
                        // idProgressBar instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();

                    }
                }
        );
        return rootView;

    }

    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_Date_store"))
            {
                // Reads the date from the activity's static TextView, which the date picker
                // updates before broadcasting, so the intent itself carries no date.
                dateToQuery= StoreMainActivity.idtvDateStenterDetails.getText().toString();
                apiCall();
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(broadcast_reciever_updateDateDetails!=null){
            context.unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * Mobile data with globalAccess "1" uses the public domain, and with "0" it refuses and hides
     * the list. Wi-Fi with "0" uses the internal domain. Wi-Fi with "1" uses the internal domain
     * only when FactoryNet is "YES", otherwise the public one. Any other combination, including
     * "No Network", hides the list and asks for a connection.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess",context);
        String FactoryStatus = Utils.getPreferences("FactoryNet",context);

        String network = connectedNetwork(context);
        if(network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")){
            // The date is appended as-is to the query string; only the domain differs between the
            // four request branches.
            String getDashboardData=CONSTANTS.domainPublic+"androidApiDashboard.php?getStoreDetailsStenterWise="+dateToQuery;
            loadDashboardData(getDashboardData);
        }else if(network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")){
            Toast.makeText(context,"Please connect to factory WIFI ",Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);
        }else if(network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")){
            String getDashboardData=CONSTANTS.domain+"androidApiDashboard.php?getStoreDetailsStenterWise="+dateToQuery;
            loadDashboardData(getDashboardData);
        }else if(network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")){
            if(FactoryStatus.equalsIgnoreCase("YES")){
                String getDashboardData=CONSTANTS.domain+"androidApiDashboard.php?getStoreDetailsStenterWise="+dateToQuery;
                loadDashboardData(getDashboardData);
            }else {
                String getDashboardData=CONSTANTS.domainPublic+"androidApiDashboard.php?getStoreDetailsStenterWise="+dateToQuery;
                loadDashboardData(getDashboardData);
            }
        }
        else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context,"Please connect to working internet connection",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns "WIFI", "MobileData" or "No Network". Wi-Fi is checked first, so it wins when both
     * are up; any exception, such as a null NetworkInfo for an unsupported radio, falls through to
     * "No Network".
     */
    public String connectedNetwork(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE); // checks both wifi and mobile data
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            if (ni.isConnectedOrConnecting()) {
                return "WIFI";
            } else if (mobile.isConnectedOrConnecting()) {
                return "MobileData";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "No Network";
    }


    public void loadDashboardData(String getDashboardData) {
        // Shown at the start of every request; the success, no-data, parse-failure and error paths
        // each hide it again.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, getDashboardData, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        String trim = response.trim();
                        try {
                            List<String> stenterMachineIdList = new ArrayList<>();
                            List<String> stenterMachineNo = new ArrayList<>();
                            // Expects a JSON array whose first element is an object holding the
                            // three arrays; a non-array body or a missing key raises JSONException
                            // and ends in the no-data state.
                            JSONObject jsonObject = new JSONArray(trim).getJSONObject(0);

                            JSONArray getStoreTargetStenterWiseArr = jsonObject.getJSONArray("getStoreTargetStenterWiseArr");
                            JSONArray getStoreAchievedStenterWiseArr = jsonObject.getJSONArray("getStoreAchievedStenterWiseArr");
                            JSONArray getStenterList = jsonObject.getJSONArray("getStenterList");
                            ArrayList<StoreModel> FinalObj=new ArrayList<>();
                            ArrayList<StoreModel> StoreTarget=new ArrayList<>();
                            ArrayList<StoreModel> StoreAchieved=new ArrayList<>();

                            // Builds two parallel lists of ids and names, where index i in one
                            // always matches index i in the other; the merge loop relies on that
                            // alignment.
                            for (int i=0;i<getStenterList.length();i++){
                                JSONObject getStenterListJSONObject = getStenterList.getJSONObject(i);
                                String stenterMachineId = getStenterListJSONObject.getString("stenterMachineId");
                                String StenterMachineNo = getStenterListJSONObject.getString("StenterMachineNo");
                                stenterMachineIdList.add(stenterMachineId);
                                stenterMachineNo.add(StenterMachineNo);
                            }
                            // Target entries use the keys "kg" and "noOfBales"; a JSON null or an
                            // empty value counts as "0".
                            for (int i=0;i<getStoreTargetStenterWiseArr.length();i++){
                                JSONObject jb=getStoreTargetStenterWiseArr.getJSONObject(i);
                                StoreModel obj=new StoreModel();
                                String kg=jb.getString("kg");
                                if(jb.isNull("kg") || kg.isEmpty()){
                                    kg="0";
                                }
                                String noOfBales=jb.getString("noOfBales");
                                if(jb.isNull("noOfBales") || noOfBales.isEmpty()){
                                    noOfBales="0";
                                }
                                String StenterMachineNo=jb.getString("StenterMachineNo");
                                String stenterMachineId=jb.getString("stenterMachineId");
                                obj.setKg(kg);
                                obj.setNoOfBales(noOfBales);
                                obj.setStenterMachineId(stenterMachineId);
                                obj.setStenterMachineNo(StenterMachineNo);
                                StoreTarget.add(obj);
                            }
                            // Achieved entries use "KG" and "noOfRollsOrDrums" but are stored in
                            // the same kg and noOfBales fields as targets, so the merge reads both
                            // lists the same way.
                            for (int i=0;i<getStoreAchievedStenterWiseArr.length();i++){
                                JSONObject jb=getStoreAchievedStenterWiseArr.getJSONObject(i);
                                StoreModel obj=new StoreModel();
                                String kg=jb.getString("KG");
                                if(jb.isNull("KG") || kg.isEmpty()){
                                    kg="0";
                                }
                                String noOfBales=jb.getString("noOfRollsOrDrums");
                                if(jb.isNull("noOfRollsOrDrums") || noOfBales.isEmpty()){
                                    noOfBales="0";
                                }
                                String StenterMachineNo=jb.getString("StenterMachineNo");
                                String stenterMachineId=jb.getString("stenterMachineId");
                                obj.setKg(kg);
                                obj.setNoOfBales(noOfBales);
                                obj.setStenterMachineId(stenterMachineId);
                                obj.setStenterMachineNo(StenterMachineNo);
                                StoreAchieved.add(obj);
                            }

                            // Only the stenter list decides which rows appear; target or achieved
                            // entries whose id is not in it are left out of both the rows and the
                            // totals.
                            if(stenterMachineIdList.size()>0){
                                float TotNoOfBaleAchived=0,TotNoOfBaleTargets=0,TotKGsTargets=0,TotKGsachieved=0;
                                // For each machine, scans both lists for case-insensitive id
                                // matches. When several entries match, the row keeps the last one
                                // but every match is added to the totals; a machine with no match
                                // keeps null fields that the adapter shows as 0.
                                for (int i=0;i<stenterMachineIdList.size();i++){
                                    StoreModel obj=new StoreModel();
                                    String id=stenterMachineIdList.get(i);
                                    String Nm= stenterMachineNo.get(i);
                                    obj.setStenterMachineId(id);
                                    obj.setStenterMachineNo(Nm);

                                    for (int j=0;j<StoreTarget.size();j++){
                                        if(stenterMachineIdList.get(i).equalsIgnoreCase(StoreTarget.get(j).getStenterMachineId())){
                                            String kg=StoreTarget.get(j).getKg();
                                            String noOfBales=StoreTarget.get(j).getNoOfBales();
                                            obj.setKgTargets(kg);
                                            obj.setNoOfBalesTargets(noOfBales);
                                            // Totals accumulate as float, so targets of 120.5 and
                                            // 80 give 200.5.
                                            TotKGsTargets=TotKGsTargets+Float.parseFloat(kg);
                                            TotNoOfBaleTargets=TotNoOfBaleTargets+Float.parseFloat(noOfBales);
                                        }
                                    }
                                    for (int j=0;j<StoreAchieved.size();j++){
                                        if(stenterMachineIdList.get(i).equalsIgnoreCase(StoreAchieved.get(j).getStenterMachineId())){
                                            String kg=StoreAchieved.get(j).getKg();
                                            String noOfBales=StoreAchieved.get(j).getNoOfBales();
                                            obj.setKgachived(kg);
                                            obj.setNoOfBalesAchieved(noOfBales);
                                            TotKGsachieved=TotKGsachieved+Float.parseFloat(kg);
                                            TotNoOfBaleAchived=TotNoOfBaleAchived+Float.parseFloat(noOfBales);
                                        }
                                    }
                                    FinalObj.add(obj);
                                }

                                // The total row is always last, has no id, and reaches the adapter
                                // as float text such as "200.5" or "0.0".
                                StoreModel obj=new StoreModel();//for total row
                                obj.setNoOfBalesAchieved(""+TotNoOfBaleAchived);
                                obj.setNoOfBalesTargets(""+TotNoOfBaleTargets);
                                obj.setKgTargets(""+TotKGsTargets);
                                obj.setKgachived(""+TotKGsachieved);
                                obj.setStenterMachineNo("Total");
                                FinalObj.add(obj);

                                    idtvNodata.setVisibility(View.GONE);
                                    idrvStenterWiseData.setVisibility(View.VISIBLE);
                                    idProgressBar.setVisibility(View.GONE);
                                    // A new adapter is built on every load instead of updating the
                                    // old one, so the list always shows the latest FinalObj.
                                    StenterWiseAdapter stenterWiseAdapter = new StenterWiseAdapter(context,FinalObj);
                                    idrvStenterWiseData.setAdapter(stenterWiseAdapter);
                                    stenterWiseAdapter.notifyDataSetChanged();
                                    idrvStenterWiseData.setFocusable(true);

                            }
                            else{
                                // An empty stenter list shows the no-data text even when target or
                                // achieved entries exist.
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException e){
                            // Parse failures reset the screen to the same no-data state as an
                            // empty result, with no toast.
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
                        // Every failure first shows the no-data state, then a toast picked by
                        // error type in the order listed; unmatched errors get the generic message
                        // with a hint to swipe down, which calls apiCall again.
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
                        }else {
                            Toast.makeText(context, context.getString(R.string.Something_went_wrong)+", Swipe down to reload", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Initial timeout 2000 ms, two retries, backoff multiplier 2: Volley adds timeout times
        // multiplier on each retry, so the three attempts wait 2000, 6000 and 18000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                2,
                2f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
