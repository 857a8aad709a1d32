/*
 * Loads and shows per-line induction figures for one date, taken from a dashboard web API and laid
 * out in a ListView with a totals row. The date lives in the static TextView
 * idtvDateInductionDetails: it is filled from the launching intent, changed by the date-picker
 * fragment, and read again by apiCall before every request. apiCall picks a server base from the
 * connection type and saved preferences, then calls loadDashboardData. That method parses five
 * JSON arrays, merges them by line id into one row per line, and hands the rows to
 * InductionAdapter. A new picked date reaches this screen as the "update_Date_Induction"
 * broadcast, whose receiver calls apiCall again.
 */
package dashboard.induction;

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
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

import dashboard.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class InductionMainActivity extends AppCompatActivity {

    private ListView idrvStenterWiseData;
    Context context;
    ProgressBar idProgressBar;
    TextView idtvNodata, idtvInfo, toolbarDetailsInduction;
    /**
     * Static so the static DatePickerFragment can read and write it without holding the activity;
     * its text in yyyy-MM-dd form is the date every request uses.
     */
    public static TextView idtvDateInductionDetails;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Query date; apiCall overwrites it from idtvDateInductionDetails, so the TextView, not this
     * field, decides which date is fetched.
     */
    String dateToQuery;
    LinearLayout idllSelectDateDBDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.induction_main);
        context = this;
        idrvStenterWiseData = (ListView) findViewById(R.id.idrvStenterWiseData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_details);
        // Registered before the first request so a date picked on this screen triggers a reload
        // through the receiver below; onDestroy unregisters it.
        context.registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_Induction"));
        idProgressBar = (ProgressBar) findViewById(R.id.idProgressBar);
        idtvNodata = (TextView) findViewById(R.id.idtvNodata);
        toolbarDetailsInduction = (TextView) findViewById(R.id.toolbarDetailsInduction);
        idtvDateInductionDetails = (TextView) findViewById(R.id.idtvDateInductionDetails);
        idllSelectDateDBDetails = (LinearLayout) findViewById(R.id.idllSelectDateDBDetails);
        dateToQuery = getIntent().getStringExtra("dateToQuery");
        // The date must be in the TextView before apiCall runs, because apiCall reads the date
        // back from this view and not from the intent.
        idtvDateInductionDetails.setText(dateToQuery);
        apiCall();
        toolbarDetailsInduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; loadDashboardData shows idProgressBar
                // while the request runs.
                mSwipeRefreshLayout.setRefreshing(false);
                apiCall();
            }
        });

        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment writes the chosen date into the shared TextView and broadcasts; the
                // reload happens in the receiver, not here.
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.show(getSupportFragmentManager(), "datePicker");
                DatePickerFragment datePickerFragment = new DatePickerFragment();
            }
        });
    }

    /**
     * Picks the server base from two saved preferences and the connection type. Mobile data with
     * globalAccess "1" uses the public domain, while "0" only shows a toast. Wi-Fi with "0" uses
     * the factory domain; Wi-Fi with "1" uses the factory domain only when FactoryNet is "YES".
     * Every other case, including no network or a globalAccess other than "0" or "1" on mobile
     * data, hides the list and asks for a working connection.
     */
    private void apiCall() {
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String connectedNetworks = connectedNetwork(context);
        // Re-read on every call so refreshes and broadcast reloads use whatever date the TextView
        // currently shows.
        dateToQuery = idtvDateInductionDetails.getText().toString();

        if (connectedNetworks.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?" + "getInductionTargetAndAchieved=" + dateToQuery, "2");
        } else if (connectedNetworks.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            // The refusal branches never show idProgressBar, so they only hide the list and leave
            // the rest of the screen as it was.
            idrvStenterWiseData.setVisibility(View.GONE);

        } else if (connectedNetworks.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?" + "getInductionTargetAndAchieved=" + dateToQuery, "2");
        } else if (connectedNetworks.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            // On Wi-Fi with global access, FactoryNet "YES" selects the factory domain and any
            // other value selects the public one.
            if (factoryNet.equalsIgnoreCase("YES")) {
                loadDashboardData(CONSTANTS.domain + "androidApiDashboard.php?" + "getInductionTargetAndAchieved=" + dateToQuery, "2");
            } else {
                loadDashboardData(CONSTANTS.domainPublic + "androidApiDashboard.php?" + "getInductionTargetAndAchieved=" + dateToQuery, "2");
            }
        } else {
            idrvStenterWiseData.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Static nested dialog fragment; it can reach this screen only through the static TextView and
     * through broadcasts.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // If the shown date parses as yyyy-MM-dd, the picker opens on it; on a ParseException
            // it keeps today's date read above.
            try {
                Calendar c1 = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date = sdf.parse(idtvDateInductionDetails.getText().toString());
                c1.setTime(date);
                year = c1.get(Calendar.YEAR);
                month = c1.get(Calendar.MONTH);
                day = c1.get(Calendar.DAY_OF_MONTH);

            } catch (ParseException e) {
                e.printStackTrace();

            }
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), -1, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker month is zero-based, so it is raised by one; month and day are padded to
            // two digits: year 2019, month 2, day 5 gives "2019-03-05".
            String monthVal = String.format("%02d", (month + 1));
            String dayVal = String.format("%02d", day);
            idtvDateInductionDetails.setText(year + "-" + monthVal + "-" + dayVal);
            // The same date is also written into MainActivity's static date view, which keeps both
            // screens on one date.
            MainActivity.idtvDate.setText(year + "-" + monthVal + "-" + dayVal);
            Intent updateMainActivity = new Intent("update_Date_Induction");
            Intent updateDateDetailActivity = new Intent("update_Date");
            // "update_Date" goes to the detail screen and "update_Date_Induction" to this
            // activity's receiver, which refetches the data.
            getContext().sendBroadcast(updateDateDetailActivity);
            getContext().sendBroadcast(updateMainActivity);
        }
    }

    /**
     * Reacts only to "update_Date_Induction"; it copies the TextView date and calls apiCall again.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("update_Date_Induction")) {
                dateToQuery = idtvDateInductionDetails.getText().toString();
                apiCall();
            }

        }
    };

    /**
     * Wi-Fi wins over mobile data when both are connected or connecting. The method returns
     * "WIFI", "MobileData" or "No Network", which are the exact strings apiCall compares against.
     * Any exception leaves the default "No Network".
     */
    public String connectedNetwork(Context context) {

        String status = "No Network";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo datac = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifi.isConnectedOrConnecting()) {
                status = "WIFI";
                return status;
            } else if (datac.isConnectedOrConnecting()) {
                status = "MobileData";
                return status;
            } else {
                status = "No Network";
                return status;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;

    }

    /**
     * Sends a GET to URL through the app-wide Volley queue. The body must be a JSON array whose
     * first object holds the five arrays read below. Each entry in those arrays needs lineId,
     * lineCode and an integer count, and a missing key throws JSONException, which shows the
     * no-data view. The TAG argument is not read here.
     */
    public void loadDashboardData(String URL, String TAG) {
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Surrounding whitespace is trimmed so the JSONArray parser sees the array
                        // directly.
                        response = response.trim();
                        try {
                            ArrayList<InductionModel> FinalTotalModel = new ArrayList<>();

                            ArrayList<InductionModel> InductionModelsTargetMatchSet = new ArrayList<>();
                            ArrayList<InductionModel> InductionModelsAcheivedMatchSet = new ArrayList<>();
                            ArrayList<InductionModel> Total_CF_TargetArr = new ArrayList<>();
                            ArrayList<InductionModel> Total_CF_AchivedArr = new ArrayList<>();
                            ArrayList<InductionModel> AchivedFromCFArr = new ArrayList<>();

                            // Distinct line ids across all five arrays, in order of first appearance
                            List<String> LineIds = new ArrayList<>();


                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first element of the top-level array is read; any further
                            // elements are ignored.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);


                            JSONArray InductionTargetMatchSet = jsonObject.getJSONArray("inductionTargetArr");
                            JSONArray AcheivedMatchSet = jsonObject.getJSONArray("AcheivedMatchSetArr");
                            JSONArray Total_CF_Target = jsonObject.getJSONArray("Total_CF_TargetArr");
                            JSONArray Total_CF_Achived = jsonObject.getJSONArray("Total_CF_AchievedArr");
                            JSONArray AchivedFromCF = jsonObject.getJSONArray("AchievedFromCFArr");

                            // Target entries keep their count under "TargetMatchSet", while the
                            // other four arrays use "matchSet"; each count is stored in the
                            // model's int matchSet until the merge.
                            if (InductionTargetMatchSet.length() > 0) {
                                for (int i = 0; i < InductionTargetMatchSet.length(); i++) {
                                    InductionModel model = new InductionModel();
                                    JSONObject JsonObjectInductionTargetMatchSet = InductionTargetMatchSet.getJSONObject(i);
                                    model.setLineID(JsonObjectInductionTargetMatchSet.getString("lineId"));
                                    model.setLineCode(JsonObjectInductionTargetMatchSet.getString("lineCode"));
                                    model.setMatchSet((JsonObjectInductionTargetMatchSet.getInt("TargetMatchSet")));
                                    // New ids go to the end of LineIds, so row order follows first
                                    // appearance across the arrays in the order they are parsed.
                                    // For example, target ids [7, 3] and achieved ids [3, 9] give
                                    // rows for 7, 3 and 9.
                                    if (LineIds.isEmpty()) {
                                        LineIds.add(JsonObjectInductionTargetMatchSet.getString("lineId"));
                                    } else if (!LineIds.contains(JsonObjectInductionTargetMatchSet.getString("lineId"))) {
                                        LineIds.add(JsonObjectInductionTargetMatchSet.getString("lineId"));
                                    }
                                    InductionModelsTargetMatchSet.add(model);
                                }

                            }

                            if (AcheivedMatchSet.length() > 0) {
                                for (int i = 0; i < AcheivedMatchSet.length(); i++) {
                                    InductionModel model = new InductionModel();
                                    String lastScanTime = "";
                                    JSONObject JsonObjectAcheivedMatchSet = AcheivedMatchSet.getJSONObject(i);
                                    // The nested lastScanTime object supplies its "date" string;
                                    // when it is null or absent, the row keeps the empty string set
                                    // above.
                                    if (JsonObjectAcheivedMatchSet.optJSONObject("lastScanTime") != null) {

                                        JSONObject lastScanDate = JsonObjectAcheivedMatchSet.getJSONObject("lastScanTime");
                                        lastScanTime = lastScanDate.getString("date");
                                    }
                                    model.setLineID(JsonObjectAcheivedMatchSet.getString("lineId"));
                                    model.setLineCode(JsonObjectAcheivedMatchSet.getString("lineCode"));
                                    model.setMatchSet((JsonObjectAcheivedMatchSet.getInt("matchSet")));

                                    model.setLastScanTime(lastScanTime);
                                    if (LineIds.isEmpty()) {
                                        LineIds.add(JsonObjectAcheivedMatchSet.getString("lineId"));
                                    } else if (!LineIds.contains(JsonObjectAcheivedMatchSet.getString("lineId"))) {
                                        LineIds.add(JsonObjectAcheivedMatchSet.getString("lineId"));
                                    }

                                    InductionModelsAcheivedMatchSet.add(model);
                                }
                            }
                            // The last three arrays follow the same pattern as the target array,
                            // each into its own list, and all add their ids to LineIds.
                            if (Total_CF_Target.length() > 0) {
                                for (int i = 0; i < Total_CF_Target.length(); i++) {
                                    InductionModel model = new InductionModel();
                                    JSONObject JsonObjectTotal_CF_Target = Total_CF_Target.getJSONObject(i);
                                    model.setLineID(JsonObjectTotal_CF_Target.getString("lineId"));
                                    model.setLineCode(JsonObjectTotal_CF_Target.getString("lineCode"));
                                    model.setMatchSet((JsonObjectTotal_CF_Target.getInt("matchSet")));
                                    if (LineIds.isEmpty()) {
                                        LineIds.add(JsonObjectTotal_CF_Target.getString("lineId"));
                                    } else if (!LineIds.contains(JsonObjectTotal_CF_Target.getString("lineId"))) {
                                        LineIds.add(JsonObjectTotal_CF_Target.getString("lineId"));
                                    }
                                    Total_CF_TargetArr.add(model);
                                }
                            }
                            if (Total_CF_Achived.length() > 0) {
                                for (int i = 0; i < Total_CF_Achived.length(); i++) {
                                    InductionModel model = new InductionModel();
                                    JSONObject JsonObjectTotal_CF_Achived = Total_CF_Achived.getJSONObject(i);
                                    model.setLineID(JsonObjectTotal_CF_Achived.getString("lineId"));
                                    model.setLineCode(JsonObjectTotal_CF_Achived.getString("lineCode"));
                                    model.setMatchSet((JsonObjectTotal_CF_Achived.getInt("matchSet")));
                                    if (LineIds.isEmpty()) {
                                        LineIds.add(JsonObjectTotal_CF_Achived.getString("lineId"));
                                    } else if (!LineIds.contains(JsonObjectTotal_CF_Achived.getString("lineId"))) {
                                        LineIds.add(JsonObjectTotal_CF_Achived.getString("lineId"));
                                    }
                                    Total_CF_AchivedArr.add(model);
                                }
                            }
                            if (AchivedFromCF.length() > 0) {
                                for (int i = 0; i < AchivedFromCF.length(); i++) {
                                    InductionModel model = new InductionModel();
                                    JSONObject JsonObjectAchivedFromCF = AchivedFromCF.getJSONObject(i);
                                    model.setLineID(JsonObjectAchivedFromCF.getString("lineId"));
                                    model.setLineCode(JsonObjectAchivedFromCF.getString("lineCode"));
                                    model.setMatchSet((JsonObjectAchivedFromCF.getInt("matchSet")));
                                    if (LineIds.isEmpty()) {
                                        LineIds.add(JsonObjectAchivedFromCF.getString("lineId"));
                                    } else if (!LineIds.contains(JsonObjectAchivedFromCF.getString("lineId"))) {
                                        LineIds.add(JsonObjectAchivedFromCF.getString("lineId"));
                                    }
                                    AchivedFromCFArr.add(model);
                                }
                            }
                            // With no line ids from any array, the else branch shows the no-data
                            // view instead of a table holding only a totals row.
                            if (LineIds.size() > 0) {
                                float TotalInductionTarget = 0;
                                float TotalAcheived = 0;
                                float Total_CF_TargetAchivedTotal = 0;
                                float Total_CF_AchivedAchivedTotal = 0;
                                float AchivedFromCFTotal = 0;
                                // One row per line, labelled L1, L2, ..., followed by a totals row
                                for (int i = 0; i < LineIds.size(); i++) {
                                    InductionModel model = new InductionModel();
                                    // Rows are labelled L1, L2 and so on by position in LineIds;
                                    // the lineCode sent by the server is not used for the label.
                                    int line = i + 1;
                                    model.setLineCode("L" + line);
                                    // Each of the five scans fills one column of the row by
                                    // matching line ids without regard to case. A line missing
                                    // from an array leaves that column null. If one array holds
                                    // two entries for the same id, the row keeps the later value
                                    // but the running total adds both.
                                    for (int j = 0; j < InductionModelsTargetMatchSet.size(); j++) {
                                        if (LineIds.get(i).equalsIgnoreCase(InductionModelsTargetMatchSet.get(j).getLineID())) {

                                            int targetMatchSet = (InductionModelsTargetMatchSet.get(j).getMatchSet());
                                            model.setTargetMatchSet(targetMatchSet + "");
                                            // Totals are floats, so their text has a decimal part.
                                            // Targets 10 and 5 give "15.0" in the totals row,
                                            // while each line row shows the plain int text "10" or
                                            // "5".
                                            TotalInductionTarget = TotalInductionTarget + Float.parseFloat(targetMatchSet + "");
                                        }
                                    }
                                    for (int j = 0; j < InductionModelsAcheivedMatchSet.size(); j++) {
                                        if (LineIds.get(i).equalsIgnoreCase(InductionModelsAcheivedMatchSet.get(j).getLineID())) {
                                            int acheivedMatchSet = (InductionModelsAcheivedMatchSet.get(j).getMatchSet());
                                            String lastScanTime = InductionModelsAcheivedMatchSet.get(j).getLastScanTime();
                                            model.setAcheivedMatchSet(acheivedMatchSet + "");
                                            // The last scan time comes only from the achieved
                                            // array; the other arrays carry none.
                                            model.setLastScanTime(lastScanTime);
                                            TotalAcheived = TotalAcheived + Float.parseFloat(acheivedMatchSet + "");
                                        }
                                    }

                                    for (int j = 0; j < Total_CF_TargetArr.size(); j++) {
                                        if (LineIds.get(i).equalsIgnoreCase(Total_CF_TargetArr.get(j).getLineID())) {
                                            int totalCFTarget = (Total_CF_TargetArr.get(j).getMatchSet());
                                            model.setTotal_CF_Target(totalCFTarget + "");
                                            Total_CF_TargetAchivedTotal = Total_CF_TargetAchivedTotal + Float.parseFloat(totalCFTarget + "");
                                        }
                                    }
                                    for (int j = 0; j < Total_CF_AchivedArr.size(); j++) {
                                        if (LineIds.get(i).equalsIgnoreCase(Total_CF_AchivedArr.get(j).getLineID())) {
                                            int totalCFAchived = (Total_CF_AchivedArr.get(j).getMatchSet());
                                            model.setTotal_CF_Achieved(totalCFAchived + "");
                                            Total_CF_AchivedAchivedTotal = Total_CF_AchivedAchivedTotal + Float.parseFloat(totalCFAchived + "");
                                        }
                                    }
                                    for (int j = 0; j < AchivedFromCFArr.size(); j++) {
                                        if (LineIds.get(i).equalsIgnoreCase(AchivedFromCFArr.get(j).getLineID())) {
                                            int achivedFromCF = (AchivedFromCFArr.get(j).getMatchSet());
                                            model.setAchievedFromCF(achivedFromCF + "");
                                            AchivedFromCFTotal = AchivedFromCFTotal + Float.parseFloat(achivedFromCF + "");
                                        }
                                    }

                                    FinalTotalModel.add(model);

                                }

                                // The extra row is appended after all line rows, so the adapter
                                // receives LineIds.size() + 1 items with the totals last.
                                InductionModel model = new InductionModel();
                                model.setLineCode("Total");
                                model.setTargetMatchSet(TotalInductionTarget + "");
                                model.setAcheivedMatchSet(TotalAcheived + "");
                                model.setTotal_CF_Target(Total_CF_TargetAchivedTotal + "");
                                model.setTotal_CF_Achieved(Total_CF_AchivedAchivedTotal + "");
                                model.setAchievedFromCF(AchivedFromCFTotal + "");
                                // The totals row gets the fixed text "No time" because it has no
                                // scan time of its own.
                                model.setLastScanTime("No time");

                                FinalTotalModel.add(model);


                                // The progress bar is hidden only here and in the failure
                                // branches, so every outcome of the request clears it.
                                idtvNodata.setVisibility(View.GONE);
                                idrvStenterWiseData.setVisibility(View.VISIBLE);
                                idProgressBar.setVisibility(View.GONE);

                                // A new adapter is built on every load, which replaces the
                                // previous rows; the query date is passed along with the rows.
                                InductionAdapter adapter = new InductionAdapter(context, FinalTotalModel, dateToQuery);
                                idrvStenterWiseData.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                idrvStenterWiseData.setFocusable(true);
                            } else {
                                // An empty merge shows the same no-data state as a parse failure.
                                idProgressBar.setVisibility(View.GONE);
                                idtvNodata.setVisibility(View.VISIBLE);
                                idrvStenterWiseData.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Any missing key or malformed JSON ends here, and rows built before
                            // the failure are dropped.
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
                        // Any Volley failure shows the no-data state, then a toast chosen by the
                        // first error type that matches in this order.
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
                            Toast.makeText(context, getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();
                        }

                    }
                }) {
            // Returns an empty map, so the request sends no body parameters; the date travels only
            // in the URL query string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Volley's DefaultRetryPolicy starts with a 3000 ms timeout, allows 2 retries and adds
        // twice the current timeout on each retry, so the attempts wait 3000, 9000 and 27000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, 2));
        // The request runs through the queue held by AppController, and both listeners are called
        // back on the main thread, which lets them change views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so a closed screen no longer reloads on a
        // picked date.
        context.unregisterReceiver(broadcast_reciever_updateDateDetails);
    }

}
