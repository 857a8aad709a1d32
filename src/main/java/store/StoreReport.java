/*
 * Lists the rows of one fixed group, always requesting code "154" from the GetGroupWiseItemDetails
 * endpoint, and shows them through StoreAdapter. From StoreAdapter's rows the user can go on to
 * FabricReport or FabricDetail. onCreate binds the views and calls apiCall immediately and again
 * on each swipe-to-refresh. apiCall chooses the local or public host from the network type and the
 * globalAccess and FactoryNet preferences. getReport posts the code, parses the JSON array into
 * StoreReportModel rows and replaces the adapter, toggling the progress bar, idtvNodata and the
 * list's visibility for each outcome.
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

public class StoreReport extends AppCompatActivity {
    Context context;
    private ListView idrvStenterWiseData;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar idProgressBar;
    TextView idtvNodata;
    String dateToQuery;
    TextView toolbarDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_report);
        // context is set before apiCall because the request path uses it for preferences, Toasts
        // and the adapter.
        context = this;
        idrvStenterWiseData = (ListView) findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_details);
        idProgressBar = (ProgressBar) findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) findViewById(R.id.idtvNodata);
        toolbarDetails = (TextView) findViewById(R.id.toolbarDetails);
        // The first load starts as soon as the views are bound, before the refresh listener is
        // attached.
        apiCall();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe indicator is turned off right away, and idProgressBar alone
                        // signals the reload that follows.
                        mSwipeRefreshLayout.setRefreshing(false);
                        apiCall();

                    }
                }
        );
        toolbarDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar title acts as a back button and closes this activity.
                finish();
            }
        });
    }

    private void apiCall() {

        // globalAccess "1" allows the public host and "0" allows only the local host. FactoryNet
        // "YES" keeps a Wi-Fi user on the local host even when public access is allowed.
        String globalAccess=Utils.getPreferences("globalAccess",context);
        String factoryNet=Utils.getPreferences("FactoryNet",context);
        String status=connectedNetwork(context);
        // Every branch that sends a request posts the same group code "154". Only the host
        // changes: the public host for mobile data with "1", and the local host for Wi-Fi with
        // "0". For Wi-Fi with "1", the host depends on FactoryNet. Mobile data with "0" only shows
        // a toast.
        if (status.equalsIgnoreCase("MobileData") &&globalAccess.equalsIgnoreCase("1")){

            getReport(CONSTANTS.domainPublicSAP+"sapservice/Service1.svc/GetGroupWiseItemDetails","154");

        }else if (status.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")){
            Toast.makeText(context, "Please connect to factory WIFI ",Toast.LENGTH_SHORT).show();
            idrvStenterWiseData.setVisibility(View.GONE);

        }else if (status.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")){

            getReport(CONSTANTS.domainLocalSAP+"sapservice/Service1.svc/GetGroupWiseItemDetails","154");

        }else if (status.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")){

            if (factoryNet.equalsIgnoreCase("YES")){

                getReport(CONSTANTS.domainLocalSAP+"sapservice/Service1.svc/GetGroupWiseItemDetails","154");

            }
            else {
                getReport(CONSTANTS.domainPublicSAP+"sapservice/Service1.svc/GetGroupWiseItemDetails","154");
            }

        }else {
            // Taken for "No Network", or for a globalAccess value other than "1" or "0". No
            // request goes out, and the list is hidden.
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context,"Please connect to working internet connection",Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Maps the connectivity state to "WIFI", "MobileData" or "No Network". Wi-Fi wins when both
     * are up, and a connecting link already counts. Any exception, including a null NetworkInfo
     * for a missing radio, yields "No Network".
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
     * Shows the progress bar, posts the code and fills the list from the reply. Each outcome in
     * the callbacks hides the bar again.
     */
    private void  getReport(String url, final String itemCode) {
        idProgressBar.setVisibility(View.VISIBLE);
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            // The code is wrapped as [{"ItmsGrpCod":"154"}] for every call made from apiCall.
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
                        // A reply with no elements hides the list and shows idtvNodata, the same
                        // as a failure but without a toast.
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

                                // All ten keys are read from each element. If any key is missing,
                                // getString throws JSONException, the loop ends and the adapter is
                                // not replaced, so earlier rows stay on screen.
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
                                // A new StoreAdapter over a new list replaces the previous one on
                                // each successful reply, so refreshes never duplicate rows.
                                StoreAdapter adapterMain = new StoreAdapter(context, models);
                                idrvStenterWiseData.setAdapter(adapterMain);
                                // Notify the adapter
                                adapterMain.notifyDataSetChanged();

                                // Makes the list focusable once it has rows.
                                idrvStenterWiseData.setFocusable(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure of any kind hides the list and shows idtvNodata before the toast.
                idProgressBar.setVisibility(View.GONE);
                idtvNodata.setVisibility(View.VISIBLE);
                idrvStenterWiseData.setVisibility(View.GONE);

                // The message is picked by the first VolleyError subclass that matches, and
                // anything unmatched falls back to the Something_went_wrong string.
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

        // Up to three attempts are made: 8000 ms, then 16000 ms, then 32000 ms. Each retry doubles
        // the timeout under the default backoff multiplier of 1. The error listener fires only
        // when all three fail.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request joins the shared Volley queue, whose callbacks arrive on the main thread and
        // may update the views directly.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

}
