/*
 * Fetches and lists the detail rows for one item code that the launching Intent supplies, from the
 * GetInventoryDetails endpoint via Volley. onCreate binds the views, shows the Intent's ItemName
 * as a header and calls apiCall, which also runs on every swipe-to-refresh. apiCall chooses the
 * local or public host from the current network type and two stored preferences. getReport then
 * posts the code and turns the JSON array reply into StoreReportModel rows for a
 * StoreReportAdapter. The progress bar, the no-data text and the list's visibility are the shared
 * state that every outcome sets.
 */
package store;

import android.content.Context;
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

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class FabricReport extends AppCompatActivity {
    Context context;
    private ListView idrvStenterWiseData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar idProgressBar;
    TextView idtvNodata,idtvDptName;
    String dateToQuery;
    TextView toolbarDetailsStenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabric_report);
        // context must be assigned before apiCall runs, because apiCall and the response callbacks
        // use it for preferences, Toasts and the adapter.
        context = this;
        idrvStenterWiseData = (ListView) findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_details);
        idProgressBar = (ProgressBar) findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) findViewById(R.id.idtvNodata);
        idtvDptName = (TextView) findViewById(R.id.idtvDptName);
        toolbarDetailsStenter = (TextView) findViewById(R.id.toolbarDetailsStenter);

        // ItemName is only displayed. The code used for the query is read again from the same
        // Intent inside apiCall, and StoreAdapter's View details click supplies both extras.
        String ItemName = getIntent().getStringExtra("ItemName");
        idtvDptName.setText(ItemName);
        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once, so the idProgressBar that
                        // getReport shows is the only loading indicator during the refetch.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();

                    }
                }
        );
        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar title closes this screen and returns to the activity beneath
                // it.
                finish();
            }
        });
    }

    private void apiCall() {

        // globalAccess "1" permits the public host and "0" limits requests to the local host.
        // FactoryNet "YES" prefers the local host even when public access is allowed.
        String globalAccess=Utils.getPreferences("globalAccess",context);
        String factoryNet=Utils.getPreferences("FactoryNet",context);
        String ItemCode = getIntent().getStringExtra("ItemCode");
        String status=connectedNetwork(context);
        // Routing for example: MobileData with globalAccess "1" posts to domainPublicSAP.
        // MobileData with "0" only shows a toast. WIFI with "0" posts to domainLocalSAP. WIFI with
        // "1" and FactoryNet "NO" posts to domainPublicSAP, while FactoryNet "YES" posts to
        // domainLocalSAP.
        if (status.equalsIgnoreCase("MobileData") &&globalAccess.equalsIgnoreCase("1")){

            getReport(CONSTANTS.domainPublicSAP+"sapservice/Service1.svc/GetInventoryDetails",ItemCode);

        }else if (status.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")){
            Toast.makeText(context, "Please connect to factory WIFI ",Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);

        }else if (status.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")){

            getReport(CONSTANTS.domainLocalSAP+"sapservice/Service1.svc/GetInventoryDetails",ItemCode);

        }else if (status.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")){

            if (factoryNet.equalsIgnoreCase("YES")){

                getReport(CONSTANTS.domainLocalSAP+"sapservice/Service1.svc/GetInventoryDetails",ItemCode);

            }
            else {
                getReport(CONSTANTS.domainPublicSAP+"sapservice/Service1.svc/GetInventoryDetails",ItemCode);
            }

        }else {
            // Reached on "No Network", or when globalAccess is neither "1" nor "0". No request is
            // sent, and the list is hidden.
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context,"Please connect to working internet connection",Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Returns exactly one of "WIFI", "MobileData" or "No Network". Wi-Fi is tested first, so a
     * device with both links up reports "WIFI". A link that is still connecting already counts.
     * Any exception, such as a null NetworkInfo for a radio the device lacks, is caught and
     * reported as "No Network".
     */
    public String connectedNetwork(Context context){
        try
        {
            String status = null;
            ConnectivityManager cm = ( ConnectivityManager )context. getSystemService( Context. CONNECTIVITY_SERVICE );

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager. TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager. TYPE_MOBILE);



            if (wifi.isConnectedOrConnecting ()) {
                status = "WIFI";
                return status;

            }

            else if (mobile.isConnectedOrConnecting ()) {

                status = "MobileData";
                return  status;
            }
            else
                status="No Network";

            return  status;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "No Network";
    }
    /**
     * Shows the progress bar, posts the code and fills the list from the reply. Every path out of
     * the callbacks hides the progress bar again.
     */
    private void  getReport(String url, final String itemCode) {
        idProgressBar.setVisibility(View.VISIBLE);
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            // The body is a one-element array that carries the item code under the key ItmsGrpCod.
            // For example, code "X" is sent as [{"ItmsGrpCod":"X"}].
            obj.put("ItmsGrpCod",itemCode);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
            idProgressBar.setVisibility(View.GONE);
            idtvNodata.setVisibility(View.VISIBLE);
            idrvStenterWiseData.setVisibility(View.GONE);
        }
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, array,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An empty reply array counts as no data: the progress bar and the list
                        // are hidden, and idtvNodata is shown.
                        if(response.length() == 0){
                            idProgressBar.setVisibility(View.GONE);
                            idtvNodata.setVisibility(View.VISIBLE);
                            idrvStenterWiseData.setVisibility(View.GONE);
                        }
                        else {
                            idProgressBar.setVisibility(View.GONE);
                            idtvNodata.setVisibility(View.GONE);
                            idrvStenterWiseData.setVisibility(View.VISIBLE);
                            ArrayList<StoreReportModel> models = new ArrayList<>();

                            try {

                                // Every element must contain all ten keys. If one is missing,
                                // getString throws JSONException, which ends the loop and skips
                                // the adapter setup below. The list then keeps whatever adapter it
                                // had before.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject viewDetails = response.getJSONObject(i);
                                    StoreReportModel model = new StoreReportModel();
                                    String Fc_Balance = viewDetails.get("Fc_Balance") == JSONObject.NULL ? null : viewDetails.getString("Fc_Balance");
                                    String In_Stock = viewDetails.get("In_Stock") == JSONObject.NULL ? null : viewDetails.getString("In_Stock");
                                    String Item_Code = viewDetails.getString("Item_Code");
                                    String Item_Name = viewDetails.getString("Item_Name");
                                    String ItmsGrpCod = viewDetails.getString("ItmsGrpCod");
                                    String LC_Balance = viewDetails.get("LC_Balance") == JSONObject.NULL ? null : viewDetails.getString("LC_Balance");
                                    String Type = viewDetails.getString("Type");
                                    String textUserName = viewDetails.getString("textUserName");
                                    String user_Id = viewDetails.getString("user_Id");
                                    String username = viewDetails.getString("username");


                                    model.setFc_Balance(Fc_Balance == null ? "" : Fc_Balance);
                                    model.setIn_Stock(In_Stock == null ? "" : In_Stock);
                                    model.setItem_Code(Item_Code == null ? "" : Item_Code);
                                    model.setItem_Name(Item_Name == null ? "" : Item_Name);
                                    model.setItmsGrpCod(ItmsGrpCod == null ? "" : ItmsGrpCod);
                                    model.setLC_Balance(LC_Balance == null ? "" : LC_Balance);
                                    model.setType(Type == null ? "" : Type);
                                    model.setTextUserName(textUserName == null ? "" : textUserName);
                                    model.setUser_Id(user_Id == null ? "" : user_Id);
                                    model.setUsername(username == null ? "" : username);

                                    models.add(model);
                                }
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);



                                idProgressBar.setVisibility(View.GONE);
                                // Each successful reply builds a new adapter over a new list, so a
                                // refresh replaces the rows instead of appending to them.
                                StoreReportAdapter adapterMain = new StoreReportAdapter(context, models);
                                idrvStenterWiseData.setAdapter(adapterMain);
                                // Notify the adapter
                                adapterMain.notifyDataSetChanged();

                                // Lets the list take focus once rows exist.
                                idrvStenterWiseData.setFocusable(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure hides the list and shows idtvNodata before the message is picked.
                idProgressBar.setVisibility(View.GONE);
                idtvNodata.setVisibility(View.VISIBLE);
                idrvStenterWiseData.setVisibility(View.GONE);

                // The toast text is chosen by the concrete VolleyError subclass, and the first
                // instanceof test that matches wins.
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

        // The first attempt waits 8000 ms, and Volley retries up to 2 times. With the default
        // backoff multiplier of 1, each retry doubles the timeout: 8000, then 16000, then 32000
        // ms. onErrorResponse runs only after the last attempt fails.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is queued on the app-wide Volley queue. Volley delivers responses on the
        // main thread, so the callbacks above can change the views directly.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

}
