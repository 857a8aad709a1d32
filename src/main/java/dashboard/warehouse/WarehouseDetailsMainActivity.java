/*
 * Shows the bale cards for one line on one date as a three-column grid fetched from a dashboard
 * web endpoint. onCreate reads the date and line from the launching intent, wires up back, date
 * picker and swipe refresh, then calls apiCall. apiCall chooses the server base from the
 * connection type and stored preferences and passes the full URL to loadDashboardData. The date is
 * shared through the static date TextView: the picker fragment writes the new date there and sends
 * "update_Date_warehouse", and the registered receiver copies it back into dateToQuery before
 * reloading. Tapping a bale opens its tracking report through WarehouseBaleAdapter.
 */
package dashboard.warehouse;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class WarehouseDetailsMainActivity extends AppCompatActivity {

    RecyclerView idlvDepartments;
    RecyclerView.Adapter adapter;
    Context context;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String dateToQuery;
    /**
     * Static so that the static DatePickerFragment can read the shown date and write a new one; it
     * points at the view of the most recently created instance of this activity.
     */
    public static TextView idtvDateWareHpouseDetails;
    TextView toolbarDetailsStenter, idtvLineNumber, idtvNoData, idtvDptName;
    ProgressBar idProgressBar;
    LinearLayout idllSelectDateDBDetails;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.warehouse_main_activity);
        context = WarehouseDetailsMainActivity.this;
        idlvDepartments = (RecyclerView) findViewById(R.id.idlvDepartments);
        toolbarDetailsStenter = (TextView) findViewById(R.id.toolbarDetailsStenter);
        idtvNoData = (TextView) findViewById(R.id.idtvNoData);
        // The receiver is registered before the first load, so a date picked at any later point
        // triggers a reload of this screen; onDestroy unregisters it.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_warehouse"));
        idtvDateWareHpouseDetails = (TextView) findViewById(R.id.idtvDateWareHpouseDetails);
        idllSelectDateDBDetails = (LinearLayout) findViewById(R.id.idllSelectDateDBDetails);
        idtvLineNumber = (TextView) findViewById(R.id.idtvLineNumber);
        idtvDptName = (TextView) findViewById(R.id.idtvDptName);
        idProgressBar = (ProgressBar) findViewById(R.id.idProgressBar);
        // dateToQuery starts as the launching intent's value and changes only when the receiver
        // reads a newly picked date.
        dateToQuery = getIntent().getStringExtra("dateToQuery");
        idtvDateWareHpouseDetails.setText(dateToQuery);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        apiCall();
        toolbarDetailsStenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
                newFragment = new DatePickerFragment();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped at once, and the progress bar set inside
                // loadDashboardData shows the request instead.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });


    }

    /**
     * Builds the bale-list request for the current line and date and chooses which server to ask.
     * Mobile data uses the public domain only when globalAccess is "1" and otherwise shows a
     * message. WiFi with globalAccess "0" uses the factory domain. WiFi with "1" uses the factory
     * domain if FactoryNet is "YES" and the public one otherwise. Any other status hides the list
     * and asks for a working connection.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String netWork = Utils.getPreferences("FactoryNet", context);
        // The line id is read from the intent on every call, so the line stays fixed while a date
        // change or refresh reloads the data.
        String LID = getIntent().getStringExtra("lineID");
        idtvLineNumber.setText(LID);
        // Every "L" is removed to give the numeric id the query uses, so "L12" becomes "12".
        String lineID = LID.replace("L", "");
        String status = null;
        status = connectedNetwork(context);


        if (status.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?getWarehouseLineWiseDetails=" + dateToQuery + "&lineID=" + lineID);                     // mobile data
        } else if (status.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {        // mobile data
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idtvNoData.setVisibility(View.VISIBLE);
            idlvDepartments.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {  // factory
            loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?getWarehouseLineWiseDetails=" + dateToQuery + "&lineID=" + lineID);    //  api call
        } else if (status.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {   // Public Network//
            if (netWork.equalsIgnoreCase("YES")) {
                loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?getWarehouseLineWiseDetails=" + dateToQuery + "&lineID=" + lineID);    //  api call
            } else {
                loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?getWarehouseLineWiseDetails=" + dateToQuery + "&lineID=" + lineID);
            }
        } else {
            idtvNoData.setVisibility(View.VISIBLE);
            idlvDepartments.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "WIFI", "MobileData" or "No Network". WiFi is checked first, so it wins when both
     * are up, and a connecting network counts as connected. Any exception, such as a missing
     * network info object, is reported as "No Network".
     */
    public String connectedNetwork(Context ctx) {
        try {

            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi.isConnectedOrConnecting()) {
                return "WIFI";
            } else if (mob.isConnectedOrConnecting()) {
                return "MobileData";
            } else {
                return "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "No Network";
        }

    }

    /**
     * Sends a GET to the given URL and fills the grid from the JSON array it returns. Each element
     * must have cardId, cardBarCode and baleNo, or a JSONException stops parsing and the raw
     * response is shown as a toast. An empty array shows the no-data label and hides the list.
     */
    public void loadDashboardData(String domain) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, domain,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is trimmed before parsing so leading or trailing whitespace
                        // around the array does not cause a parse failure.
                        String serverResponse = response.trim();
                        try {
                            JSONArray jsonData = new JSONArray(serverResponse);

                            ArrayList<WarehouseModel> dashboardData = new ArrayList<>();

                                // Extract data from json and store into ArrayList as class objects
                                for (int i = 0; i < jsonData.length(); i++) {
                                    final JSONObject json_obj = jsonData.getJSONObject(i);


                                    WarehouseModel historyClassObject = new WarehouseModel();
                                    historyClassObject.setCardId(json_obj.getString("cardId"));
                                    historyClassObject.setCardBarCode(json_obj.getString("cardBarCode"));
                                    historyClassObject.setBaleNo(json_obj.getString("baleNo"));
                                    dashboardData.add(historyClassObject);
                                }//end for
                                idProgressBar.setVisibility(View.GONE);

                                if (dashboardData.size() == 0) {
                                    idtvNoData.setVisibility(View.VISIBLE);
                                    idlvDepartments.setVisibility(View.GONE);

                                } else {
                                    idtvNoData.setVisibility(View.GONE);
                                    idlvDepartments.setVisibility(View.VISIBLE);
                                    // A new adapter over the freshly parsed list replaces the old
                                    // one on each successful load, so a reload never mixes rows
                                    // from two dates.
                                    adapter = new WarehouseBaleAdapter(dashboardData, context,dateToQuery);
                                    idlvDepartments.setHasFixedSize(true);
                                    // the new recyclerview has a layoutManager/ you must set
                                    idlvDepartments.setLayoutManager(new GridLayoutManager(context,3));
                                    idlvDepartments.setItemAnimator(new DefaultItemAnimator());
                                    idlvDepartments.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();


                                }//else end of if

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Error", "Error Occord");
                            idProgressBar.setVisibility(View.GONE);
                            Toast.makeText(context, serverResponse, Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        idProgressBar.setVisibility(View.GONE);

                        // Only the first matching error type gives a message, and an error that
                        // fits none of them falls through to the general message that also
                        // suggests swiping down to reload.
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
                            Toast.makeText(context, getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();
                        }


                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();


                return params;
            }


        };
        int socketTimeout = 2000;
        // The initial timeout is 2000 ms with up to 2 retries and a backoff multiplier of 2.
        // Volley adds timeout times multiplier on each retry, giving 2000, 6000 and 18000 ms over
        // at most three attempts.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2);
        stringRequest.setRetryPolicy(policy);
        // The request goes on the queue shared through AppController, and its callbacks then
        // update this activity's views.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so a closed screen no longer reloads on a
        // picked date.
        context.unregisterReceiver(broadcast_reciever_updateDateDetails);
    }

    //-----------------------------------------------DATE SECTION---------------------

    /*UPDATE DATE ACCORDING TO PARTIAL DATE SELECTOR*/

    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the "update_Date_warehouse" action is handled; the new date is read back from
            // the static TextView that the picker has already written to.
            if (action.equals("update_Date_warehouse")) {
                dateToQuery = idtvDateWareHpouseDetails.getText().toString();
                apiCall();
            }
        }
    };

    //------------------------Datepicker Start
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens the picker on the date shown in the TextView if it parses as yyyy-MM-dd, and on
         * today otherwise. Calendar.MONTH is zero-based, which matches what DatePickerDialog
         * expects, so the month needs no adjustment here.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(idtvDateWareHpouseDetails.getText().toString()));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);
            } catch (ParseException exc) {
                exc.printStackTrace();
            }
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), -1, this, year, month, day);
            return dialog;
        }

        /**
         * The picker reports a zero-based month, so it is increased by one and padded to two
         * digits, for example 0 becomes "01"; the day is padded the same way. The text is set
         * before the broadcast so the receiver reads the new date.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {

            month = month + 1;
            String sMonth = String.format("%02d", (month));

            idtvDateWareHpouseDetails.setText(year + "-" + (sMonth) + "-" + String.format("%02d", day));

            /*Update Date According To Date Picker*/

            Intent iUpdateDate = new Intent("update_Date_warehouse");
            getContext().sendBroadcast(iUpdateDate);

        }
    }
}
