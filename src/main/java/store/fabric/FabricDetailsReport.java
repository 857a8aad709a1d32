/*
 * Fetches a stock report for one category chosen in FabricDetail and lists it with
 * FabricReportAdapter. onCreate binds the views, shows the Title extra and calls apiCall, which
 * runs again on each swipe refresh. apiCall picks the local or public service address from the
 * connected network and the stored globalAccess and FactoryNet settings, or stops with a toast.
 * getReport then posts the three intent parameters as a JSON array through the shared Volley
 * queue. The response and error callbacks switch among the progress bar, the no-data text and the
 * list, which all three methods share as fields.
 */
package store.fabric;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.StoreReportModel;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class FabricDetailsReport extends AppCompatActivity{

    /**
     * Kept so the anonymous callbacks can reach the activity for toasts, strings and the adapter.
     */
    Context context;
    private ListView idrvStenterWiseData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar  idProgressBar;
    TextView idtvNodata,idtvDptName,toolbarDetailsStenter;
    String  dateToQuery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabric_report);
        context = this;
        idrvStenterWiseData = (ListView) findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_details);
        idProgressBar = (ProgressBar) findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) findViewById(R.id.idtvNodata);
        idtvDptName = (TextView) findViewById(R.id.idtvDptName);
        toolbarDetailsStenter = (TextView) findViewById(R.id.toolbarDetailsStenter);


       Intent in   =  getIntent();
       String Title =  in.getStringExtra("Title");
       idtvDptName.setText(Title);

        // The first load starts here, so it also repeats whenever the activity is recreated, for
        // example after a rotation.
        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; getReport shows idProgressBar instead
                // while the request runs.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();

            }
        });


        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
    // Picks the local or public service address depending on network type and access settings
    private void apiCall() {
        // globalAccess 1 allows the public address and 0 limits this screen to the local one on
        // Wi-Fi; FactoryNet YES sends Wi-Fi requests to the local address even when global access
        // is on.
        String  globalAccess =  Utils.getPreferences("globalAccess",context);
        String FactoryNet =   Utils.getPreferences("FactoryNet",context);
        Intent in   =  getIntent();
       // The extras are re-read on every call, so a refresh sends the same three parameters as the
       // first load.
       String colorType =  in.getStringExtra("colorType");
        String dataType =  in.getStringExtra("dataType");
        String IDType =  in.getStringExtra("IDType");

        String connectedNetworkType = connectedNetwork(context);
        // Cases in order: mobile data with globalAccess 1 uses the public address; mobile data
        // with 0 shows a toast; Wi-Fi with 0 uses the local address; Wi-Fi with 1 uses the local
        // address if FactoryNet is YES and the public one otherwise. Anything else, including No
        // Network or a globalAccess other than 0 or 1, falls through to the final toast. Example:
        // Wi-Fi, globalAccess 1 and FactoryNet NO give the public address.
        if(connectedNetworkType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")){
            String url = CONSTANTS.domainPublicSAP+"sapservice/Service1.svc/GetSpecificationWiseDetails";
            getReport(url,colorType,dataType,IDType);
        }else if(connectedNetworkType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")){
            Toast.makeText(context , "Please connect to factory WIFI ",   Toast.LENGTH_SHORT).show();
            // Only the list is hidden here; the no-data text and the progress bar are left as they
            // were.
            idrvStenterWiseData.setVisibility(View.GONE);
        } else if(connectedNetworkType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")){
            String url = CONSTANTS.domainLocalSAP+"sapservice/Service1.svc/GetSpecificationWiseDetails";
            getReport(url,colorType,dataType,IDType);
        }else if(connectedNetworkType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")){
            if(FactoryNet.equalsIgnoreCase("YES")){
                String url = CONSTANTS.domainLocalSAP+"sapservice/Service1.svc/GetSpecificationWiseDetails";
                getReport(url,colorType,dataType,IDType);
            }else{
                String url = CONSTANTS.domainPublicSAP+"sapservice/Service1.svc/GetSpecificationWiseDetails";
                getReport(url,colorType,dataType,IDType);
            }
        }
        else{
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context , "Please connect to working internet connection",   Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns WIFI, MobileData or No Network. Wi-Fi is checked first, so with both networks up the
     * result is WIFI, and a network that is still connecting already counts.
     */
    public String connectedNetwork(Context con) {
        String status = "No Network";
        try {
            ConnectivityManager connManager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo returns null for a radio the device lacks; the resulting exception is
            // caught below and reported as No Network.
            if (wifi.isConnectedOrConnecting()) return "WIFI";
            else if (mobile.isConnectedOrConnecting()) return "MobileData";
            else return status;
        }
        catch (Exception e) {
            e.printStackTrace();
            return  "No Network";
        }
    }
    private void getReport(final String Url, final String colorType, final String dataType, final String IDType) {
        idProgressBar.setVisibility(View.VISIBLE);
        // The body holds three objects that all use the key Type, so only their order tells
        // colorType, dataType and IDType apart. Example for BY COLOR on 154:
        // [{"Type":"U_Color"},{"Type":""},{"Type":"154"}].
        JSONArray jsonArray = new JSONArray();
        final JSONObject jsonObject = new JSONObject();

        final JSONObject jsonObject1 = new JSONObject();
        final JSONObject jsonObject2 = new JSONObject();

        try {
            // org.json drops the key when the value is null, so a missing extra sends an empty
            // object in that slot.
            jsonObject.put("Type", colorType);
            jsonObject1.put("Type", dataType);
            jsonObject2.put("Type", IDType);
            jsonArray.put(jsonObject) ;
            jsonArray.put(jsonObject1);
            jsonArray.put(jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();

            idProgressBar.setVisibility(View.GONE);
            idtvNodata.setVisibility(View.VISIBLE);
            idrvStenterWiseData.setVisibility(View.GONE);


        }

        // JsonArrayRequest sends the array as the JSON body and expects a JSON array back; a reply
        // of any other shape arrives as a ParseError.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, Url, jsonArray,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // An empty array shows the no-data text and hides the list, leaving any
                        // earlier adapter attached but out of sight.
                        if (response.length() == 0) {
                            idProgressBar.setVisibility(View.GONE);
                            idtvNodata.setVisibility(View.VISIBLE);
                            idrvStenterWiseData.setVisibility(View.GONE);
                        }else{
                            idProgressBar.setVisibility(View.GONE);
                            idtvNodata.setVisibility(View.GONE);
                            idrvStenterWiseData.setVisibility(View.VISIBLE);
                            final ArrayList<StoreReportModel> data = new ArrayList<StoreReportModel>();
                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject mJsonObjects = response.getJSONObject(i);
                                    StoreReportModel adapterModel = new StoreReportModel();

                                    // JSON null is mapped to Java null here because getString
                                    // would turn it into the text null; a missing key throws and
                                    // ends the whole parse.
                                    String  Fc_Balance = mJsonObjects.get("Fc_Balance") == JSONObject.NULL ? null : mJsonObjects.getString("Fc_Balance");
                                    String  In_Stock = mJsonObjects.get("In_Stock") == JSONObject.NULL ? null : mJsonObjects.getString("In_Stock");
                                    // These fields use getString directly, so a JSON null becomes
                                    // the text null and a missing key aborts the parse.
                                    String  Item_Code = mJsonObjects.getString("Item_Code");
                                    String  Item_Name = mJsonObjects.getString("Item_Name");

                                    String  ItmsGrpCod = mJsonObjects.getString("ItmsGrpCod");
                                    String  LC_Balance = mJsonObjects.get("LC_Balance") == JSONObject.NULL ? null : mJsonObjects.getString("LC_Balance");
                                    String  Type = mJsonObjects.getString("Type");
                                    String  textUserName = mJsonObjects.getString("textUserName");
                                    String  user_Id = mJsonObjects.getString("user_Id");
                                    String  username = mJsonObjects.getString("username");

                                    // Nulls become empty strings so the adapter and
                                    // StoreAdapter.wholeNumber always receive text.
                                    if (Fc_Balance==null){
                                        Fc_Balance="";
                                    }
                                    adapterModel.setFc_Balance(Fc_Balance);

                                    if (In_Stock==null){
                                        In_Stock="";
                                    }
                                    adapterModel.setIn_Stock(In_Stock);

                                    if (Item_Code==null){
                                        Item_Code="";
                                    }
                                    adapterModel.setItem_Code(Item_Code);

                                    if (Item_Name==null){
                                        Item_Name="";
                                    }
                                    adapterModel.setItem_Name(Item_Name);

                                    if (ItmsGrpCod==null){
                                        ItmsGrpCod="";
                                    }
                                    adapterModel.setItmsGrpCod(ItmsGrpCod);

                                    if (LC_Balance==null){
                                        LC_Balance="";
                                    }
                                    adapterModel.setLC_Balance(LC_Balance);

                                    if (Type==null){
                                        Type="";
                                    }
                                    adapterModel.setType(Type);

                                    if (textUserName==null){
                                        textUserName="";
                                    }
                                    adapterModel.setTextUserName(textUserName);

                                    if (user_Id==null){
                                        user_Id="";
                                    }
                                    adapterModel.setUser_Id(user_Id);

                                    if (username==null){
                                        username="";
                                    }
                                    adapterModel.setUsername(username);



                                    data.add(adapterModel);


                                }

                                // A new adapter over a fresh list replaces the old one on each
                                // load, so a refresh discards earlier rows instead of appending to
                                // them.
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);
                                FabricReportAdapter stockAdapter = new FabricReportAdapter(context, data);
                                idrvStenterWiseData.setAdapter(stockAdapter);
                                stockAdapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every failure hides the progress bar and the list and shows the no-data text
                // before the toast picks a message by error type.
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
                    Toast.makeText(context, getString(R.string.Something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The policy is an 8000 ms timeout, two retries and a backoff multiplier of 1.0. Volley
        // adds the timeout times the multiplier after each failure, so the attempts wait 8, 16 and
        // 32 seconds, up to 56 seconds before onErrorResponse runs.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                2,
                1.0f));

        // The request runs on AppController's queue, and Volley delivers both callbacks on the
        // main thread, which is why they update views directly.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


}
