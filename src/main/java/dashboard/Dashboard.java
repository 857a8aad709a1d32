/*
 * Shows a per-department production dashboard for one date. It picks a server base from the
 * network type and two stored preferences, then fetches one JSON document with a Volley GET. Each
 * department's target and achieved arrays become a DashboardModel with formatted totals and
 * percentages, and the finished list goes to a single-column RecyclerView. The query date lives in
 * dateToQuery and in the host activity's date TextView: onCreateView seeds both with today, and
 * pull-to-refresh reloads for the current dateToQuery. The nested date picker writes a new date
 * into the TextView and broadcasts "update_Date", and the fragment's receiver copies that date
 * into dateToQuery and reloads. The receiver is registered in onCreateView and unregistered in
 * onDestroyView, so the two calls must stay paired.
 */
package dashboard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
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

import dashboard.dashboard_popup_detail.DashboardPopDetailsModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.ConnectionClass;
import utiles.ProgressView;
import utiles.Utils;

/**
 * The view fields are assigned in onCreateView and are null before it runs, so loadDashboardData,
 * the receiver and the listeners all depend on onCreateView having run first.
 */
public class Dashboard extends Fragment {
    private static final String ARG_PARAM = "";

    /**
     * Inflated root layout from which onCreateView finds every child view; expressions such as
     * v.GONE read View's static constants through it.
     */
    View v;
    ProgressView pd;
    ConnectionClass connectionClass;
    JSONArray listDprtData;
    /**
     * Host activity captured in onCreateView and used for the receiver, the toasts, preference
     * reads and the adapter, so it stays null until that method has run.
     */
    Context context;
    TextView idtvStoreName, idtvNextDelivery, idtvDeliveryCharges, idtvNoData;
    ImageView bannerSlider;
    RecyclerView idlvDepartments;
    RecyclerView.Adapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar idProgressBar;
    /**
     * dateToQuery is the yyyy-MM-dd text appended to every request URL; onCreateView sets it to
     * today and the update_Date receiver replaces it with the picked date.
     */
    String currentDay = "Monday", dateToQuery;

    //Here is an array list that will return list of department.
    ArrayList<DashboardModel> departmentList = new ArrayList<>();
    JSONObject dprtInfoArrayObject = new JSONObject();
    int nextDelCount = 0;
    JSONArray nextDelCountArray;

    /**
     * Handles the broadcast sent by DatePickerFragment.onDateSet after it has written the new date
     * into MainActivity.idtvDate; reading the TextView back is the only way the picked date
     * reaches this fragment.
     */
    BroadcastReceiver broadcast_reciever_updateDate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_Date")) {
                // The date is copied into the field before the URL is built, so a later
                // pull-to-refresh also queries this picked date rather than today.
                dateToQuery = MainActivity.idtvDate.getText().toString();
                String globalAccess = Utils.getPreferences("globalAccess", Dashboard.this.context);
                String factoryNet = Utils.getPreferences("FactoryNet", Dashboard.this.context);
                String network = connectedNetwork(Dashboard.this.context);
                // Same host selection as in onCreateView, where the branch table is spelled out;
                // only the date source differs.
                if (network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
                    String baseUrl = CONSTANTS.domainPublic + "androidApiDashboard.php?date=" + dateToQuery;
                    loadDashboardData(baseUrl);
                } else if (network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
                    Toast.makeText(Dashboard.this.context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
                    idtvNoData.setVisibility(View.VISIBLE);
                    idlvDepartments.setVisibility(View.GONE);
                } else if (network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
                    String baseUrl = CONSTANTS.domain + "androidApiDashboard.php?date=" + dateToQuery;
                    loadDashboardData(baseUrl);
                } else if (network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
                    if (factoryNet.equalsIgnoreCase("YES")) {
                        String baseUrl = CONSTANTS.domain + "androidApiDashboard.php?date=" + dateToQuery;
                        loadDashboardData(baseUrl);
                    } else {
                        String baseUrl = CONSTANTS.domainPublic + "androidApiDashboard.php?date=" + dateToQuery;
                        loadDashboardData(baseUrl);
                    }
                } else {
                    idtvNoData.setVisibility(View.VISIBLE);
                    idlvDepartments.setVisibility(View.GONE);
                    Toast.makeText(Dashboard.this.context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Inflates the layout and registers the date receiver, then stamps today's date and the
     * current time into the activity's shared TextViews and starts the first load. It finishes by
     * wiring the refresh and date-picker triggers. Every call registers the receiver again, and
     * onDestroyView balances that registration.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        v = inflater.inflate(R.layout.dashboard, container, false);
        idlvDepartments = v.findViewById(R.id.idlvDepartments);
        idtvNoData = v.findViewById(R.id.idtvNoData);
        idProgressBar = v.findViewById(R.id.idProgressBar);
        context = getActivity();

        // Registered on the activity context and later unregistered through getContext(), which
        // both refer to the same host activity.
        context.registerReceiver(broadcast_reciever_updateDate, new IntentFilter("update_Date"));

        pd = new ProgressView(context);
        connectionClass = new ConnectionClass();
        listDprtData = new JSONArray();

        mSwipeRefreshLayout = v.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The spinner stays hidden until loadDashboardData starts a request.
        idProgressBar.setVisibility(v.GONE);

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the server gets a
        // plain yyyy-MM-dd value and DatePickerFragment can parse the same text back.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateToQuery = df.format(currentTime);
        // Writing the date into the activity's TextView makes it the shared value that the picker
        // dialog opens on and that the receiver reads.
        MainActivity.idtvDate.setText(dateToQuery);

        // hh.mm aa gives a 12-hour clock with an AM/PM marker, so a sync at 14:05 shows as 02.05
        // PM.
        SimpleDateFormat timeForLastSync = new SimpleDateFormat("hh.mm aa", Locale.ENGLISH);
        String time = timeForLastSync.format(currentTime);
        MainActivity.idtvLastSyncked.setText(time);

        String baseUrl, globalAccess, network, factoryNet;

        // globalAccess and FactoryNet are stored preferences; the branches below compare them as
        // strings, case-insensitively.
        globalAccess = Utils.getPreferences("globalAccess", context);
        factoryNet = Utils.getPreferences("FactoryNet", context);

        network = connectedNetwork(context);
        // Host selection. Mobile data with globalAccess 1 uses the public domain, and mobile data
        // with globalAccess 0 sends nothing. WiFi with globalAccess 0 uses the internal domain.
        // WiFi with globalAccess 1 uses the internal domain when FactoryNet is YES and the public
        // one otherwise. Any other combination sends nothing and shows the empty state. Each URL
        // is the chosen domain plus androidApiDashboard.php?date= and dateToQuery.
        if (network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            baseUrl = CONSTANTS.domainPublic + "androidApiDashboard.php?date=" + dateToQuery;
            loadDashboardData(baseUrl);
        } else if (network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idtvNoData.setVisibility(View.VISIBLE);
            idlvDepartments.setVisibility(View.GONE);
        } else if (network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            baseUrl = CONSTANTS.domain + "androidApiDashboard.php?date=" + dateToQuery;
            loadDashboardData(baseUrl);
        } else if (network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            // FactoryNet is matched case-insensitively, so yes and YES both pick the internal
            // domain; any other value falls through to the public domain.
            if (factoryNet.equalsIgnoreCase("YES")) {
                baseUrl = CONSTANTS.domain + "androidApiDashboard.php?date=" + dateToQuery;
                loadDashboardData(baseUrl);
            } else {
                baseUrl = CONSTANTS.domainPublic + "androidApiDashboard.php?date=" + dateToQuery;
                loadDashboardData(baseUrl);
            }
        } else {
            // Hiding the list here leaves the empty-state text as the only content until a later
            // load succeeds.
            idtvNoData.setVisibility(View.VISIBLE);
            idlvDepartments.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }

        // Pull-to-refresh repeats the host selection using dateToQuery as last set by onCreateView
        // or the receiver, so refreshing after picking a date reloads that date.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        String globalAccess, network, factoryNet;
                        MainActivity.idtvDate.getText().toString();
                        // The swipe indicator is stopped at once, before any request; loading
                        // feedback comes from idProgressBar, which loadDashboardData shows and
                        // both Volley listeners hide.
                        mSwipeRefreshLayout.setRefreshing(false);
                        globalAccess = Utils.getPreferences("globalAccess", context);
                        factoryNet = Utils.getPreferences("FactoryNet", context);
                        network = connectedNetwork(context);
                        if (network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
                            String baseUrl = CONSTANTS.domainPublic + "androidApiDashboard.php?date=" + dateToQuery;
                            loadDashboardData(baseUrl);
                        } else if (network.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
                            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
                            idtvNoData.setVisibility(View.VISIBLE);
                            idlvDepartments.setVisibility(View.GONE);
                        } else if (network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
                            String baseUrl = CONSTANTS.domain + "androidApiDashboard.php?date=" + dateToQuery;
                            loadDashboardData(baseUrl);
                        } else if (network.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
                            if (factoryNet.equalsIgnoreCase("YES")) {
                                String baseUrl = CONSTANTS.domain + "androidApiDashboard.php?date=" + dateToQuery;
                                loadDashboardData(baseUrl);
                            } else {
                                String baseUrl = CONSTANTS.domainPublic + "androidApiDashboard.php?date=" + dateToQuery;
                                loadDashboardData(baseUrl);
                            }
                        } else {
                            idtvNoData.setVisibility(View.VISIBLE);
                            idlvDepartments.setVisibility(View.GONE);
                            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        // Both the date text and its surrounding layout open the same picker dialog; the chosen
        // date comes back through onDateSet and the update_Date broadcast, not as a return value.
        MainActivity.idtvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                // The dialog is shown through this fragment's manager under the tag datePicker.
                newFragment.show(getFragmentManager(), "datePicker");
                DatePickerFragment datePickerFragment = new DatePickerFragment();
            }
        });

        // Second entry point to the same picker, so tapping anywhere in the date area opens it.
        MainActivity.idllSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");
                DatePickerFragment datePickerFragment = new DatePickerFragment();
            }
        });

        return v;
    }

    /**
     * Returns one of the three strings the host selection compares against. WiFi is checked first,
     * so a device with both WiFi and mobile data up counts as WIFI, and isConnectedOrConnecting
     * also counts a network that is still connecting. Any exception, such as a null NetworkInfo on
     * a device without that radio, is printed and reported as No Network.
     */
    public String connectedNetwork(final Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileN = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiI.isConnectedOrConnecting ()) {
                return "WIFI";
            } else if (mobileN.isConnectedOrConnecting () ) {
                return "MobileData";
            } else {
                return "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "No Network";
    }

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static Dashboard newInstance() {
        Dashboard fragment = new Dashboard();
        return fragment;
    }

    /**
     * Stores param1 in the arguments bundle under ARG_PARAM; fragment arguments are kept across
     * system re-creation of the fragment.
     */
    public static Dashboard newInstance(String param1) {
        Dashboard fragment = new Dashboard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        // Only logs here; unregistering the receiver happens in onDestroyView.
        Log.d("called", "called onDestroy");
        super.onDestroy();
    }

    /**
     * Sends one GET to baseUrl and, on success, rebuilds departmentList in a fixed order: Store,
     * Stenter, FID, Cutting, Induction, Stitching, Packing, Warehouse. Each department has a
     * target block and an achieved block in separate try blocks, and each block re-parses the
     * whole response. A JSONException in a target block leaves that card's target text unset but
     * still lets its achieved block run. One in an achieved block keeps the department off the
     * dashboard, because adding it to the list is that block's last step.
     */
    public void loadDashboardData(String baseUrl) {
        // Shown here and hidden at the start of both the success and the error listener.
        idProgressBar.setVisibility(v.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, baseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                idProgressBar.setVisibility(v.GONE);
                String getResponse = response.trim();
                // Clearing first keeps cards from an earlier date or refresh out of this result;
                // every department below is appended to this same list.
                departmentList.clear();

                // Store
                DashboardModel itemStore = new DashboardModel();
                // formatterDecimal is used only for the tons figure; a default English number
                // instance keeps at most three fraction digits.
                NumberFormat formatterDecimal = DecimalFormat.getNumberInstance(Locale.ENGLISH);
                itemStore.setName("Store");
                itemStore.setIssuedUnitName("Issued");
                itemStore.setTargetUnitName("Target");
                itemStore.setDepartmentID("1");
                // Store totals accumulate from the rows below; targetKg and achievedKg are later
                // reused by the Stenter block once the Store card is finished.
                double targetKg = 0, targetBales = 0, achievedKg = 0, achievedBales = 0, kgPercent = 0, balesPercent = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    String qty;
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    // getJSONArray throws JSONException when arrStoreTarget is absent or not an
                    // array, which skips the rest of this block.
                    JSONArray jsonArray = jsonObject.getJSONArray("arrStoreTarget");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            // Popup rows are keyed by WOCode and batchNo joined with a dash;
                            // target rows carry 0 as issued and as difference.
                            Obj.setLineNumber(object.getString("WOCode") + "-" + object.getString("batchNo"));
                            Obj.setTarget(object.getString("kg"));
                            // kg and noOfBales are read as strings and parsed, so each must be
                            // numeric text; the catch here handles only JSONException, not
                            // NumberFormatException.
                            targetKg += Double.parseDouble(object.getString("kg"));
                            targetBales += Double.parseDouble(object.getString("noOfBales"));
                            Obj.setIssued("0");
                            qty = "0";
                            Obj.setDifferences(qty);
                            listTarget.add(Obj);
                        }
                    }
                    DecimalFormat df = new DecimalFormat("#");
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    // Rounds to a whole number with DecimalFormat("#"), parses that back as a long
                    // and regroups it with US separators, so 12345.6 bales becomes 12346 and then
                    // 12,346 (Bales).
                    itemStore.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetBales + ""))))+" (Bales)");
                    // The kg line adds a tons figure: 12345.6 kg shows as 12,346 (KG)  (12.346
                    // Tons), since 12.3456 tons is rounded to three fraction digits.
                    itemStore.setTargetKgs(nf.format(Long.parseLong(df.format(Double.parseDouble(targetKg + "")))) + " (KG)  ("+formatterDecimal.format(targetKg/1000)+" Tons)");
                    itemStore.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    String qtyAch;
                    ArrayList<DashboardPopDetailsModel> listAchieved = new ArrayList<>();
                    // Achieved rows use KG in upper case and noOfRollsOrDrums for the bale count,
                    // unlike the target rows' kg and noOfBales.
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrStoreAcheived");

                    if (jsonArrayAchieved.length() > 0) {
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("WOCode") + "-" + object.getString("batchNo"));
                            Obj.setIssued(object.getString("KG"));
                            achievedBales += Double.parseDouble(object.getString("noOfRollsOrDrums"));
                            achievedKg += Double.parseDouble(object.getString("KG"));
                            Obj.setTarget("0");
                            qtyAch = "0";
                            Obj.setDifferences(qtyAch);
                            listAchieved.add(Obj);
                        }
                    }

                    // Percentages divide the achieved totals by the target totals from the block
                    // above: 6,000 of 12,000 kg gives 50, shown as 50%.
                    kgPercent = (achievedKg/targetKg)*100;
                    balesPercent = (achievedBales/targetBales)*100;
                    DecimalFormat dfAch = new DecimalFormat("#");
                    NumberFormat nfAch = NumberFormat.getNumberInstance(Locale.US);
                    itemStore.setIssuedNos(nfAch.format(Long.parseLong(dfAch.format(Double.parseDouble(achievedBales + "")))) +" (Bales)    "+ Math.round(balesPercent) + "%");
                    itemStore.setIssuedKgs(nfAch.format(Long.parseLong(dfAch.format(Double.parseDouble(achievedKg + "")))) + " (KG)  " + Math.round(kgPercent) +"%");
                    itemStore.setPopupDetailListAchieved(listAchieved);
                    // Store is added only here, so its card appears only when this achieved block
                    // parses, even if the target block succeeded.
                    departmentList.add(itemStore);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Stenter
                DashboardModel itemStenter = new DashboardModel();
                itemStenter.setName("Stenter");
                itemStenter.setIssuedUnitName("Achieved");
                itemStenter.setDepartmentID("2");
                itemStenter.setTargetUnitName("Target");
                // Stenter targets total both meters and kilograms per batch.
                double meterTarget = 0, kgTargetStenter = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    String qty;
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrStenterTarget");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("WOCode") + "-" + object.getString("batchNo"));
                            Obj.setTarget(object.getString("kg"));
                            kgTargetStenter += Double.parseDouble(object.getString("kg"));
                            // meter must be numeric text as well; both totals feed the target card
                            // and, for meters, the achieved percentage below.
                            meterTarget += Double.parseDouble(object.getString("meter"));
                            Obj.setIssued("0");
                            qty = "0";
                            Obj.setDifferences(qty);
                            listTarget.add(Obj);
                        }
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemStenter.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(meterTarget + ""))))+" (Mtrs)");
                    itemStenter.setTargetKgs(nf.format(Long.parseLong(df.format(Double.parseDouble(kgTargetStenter + "")))) + " (KG)");
                    itemStenter.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    String qtyAch;
                    double achievedWightStenter = 0, meterAchivedStenter = 0;
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrStenterAcheived");
                    // Achieved weight comes from the top-level netWeight value, not from the rows;
                    // the rows supply only the meter total and each popup row's kg. A missing
                    // netWeight throws and leaves Stenter off the dashboard.
                    achievedWightStenter = jsonObjectAchieved.getDouble("netWeight");
                    ArrayList<DashboardPopDetailsModel> listAchieved = new ArrayList<>();

                    if (jsonArrayAchieved.length() > 0) {
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("WOCode") + "-" + object.getString("batchNo"));
                            Obj.setIssued(object.getString("kg"));
                            meterAchivedStenter += Double.parseDouble(object.getString("meter"));
                            Obj.setTarget("0");
                            qtyAch = "0";
                            Obj.setDifferences(qtyAch);
                            listAchieved.add(Obj);
                        }
                    }
                    // A zero kg target becomes 1 only after the target text was formatted, so the
                    // card still shows 0 (KG) as target while the percentage becomes the net
                    // weight times 100 instead of a division by zero.
                    if (kgTargetStenter == 0){
                        kgTargetStenter = 1;
                    }

                    double achievedPCent = 0;
                    // Store's achievedKg and targetKg locals are reused here; the Store strings
                    // were already built, so overwriting them doesn't change the Store card.
                    achievedKg = (achievedWightStenter);
                    targetKg = kgTargetStenter;
                    achievedPCent = (achievedKg/targetKg)*100;

                    NumberFormat nfAch = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat dfAch = new DecimalFormat("#");
                    // The meter percentage is achieved over target meters, rounded: 750 of 1,000 m
                    // shows as 750 (Mtrs)   75%.
                    itemStenter.setIssuedNos(nfAch.format(Long.parseLong(dfAch.format(Double.parseDouble(meterAchivedStenter + "")))) + " (Mtrs)   " + Math.round((meterAchivedStenter/ meterTarget)*100) + "%");
                    itemStenter.setIssuedKgs(nfAch.format(Long.parseLong(dfAch.format(Double.parseDouble(achievedWightStenter + "")))) + " (KG)   " + Math.round(achievedPCent) + "%");
                    itemStenter.setPopupDetailListAchieved(listAchieved);
                    departmentList.add(itemStenter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // FID department
                DashboardModel itemFID = new DashboardModel();
                itemFID.setName("FID (Fabric)");
                itemFID.setDepartmentID("3");
                itemFID.setTargetUnitName("Target");
                itemFID.setIssuedUnitName("Achieved");
                // FID targets are counted only in kilograms.
                double targetKgFID = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    String qty;
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrFIDTarget");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("WOCode") + "-" + object.getString("batchNo"));
                            Obj.setTarget(object.getString("kg"));
                            // The kg total is the only target figure FID shows; no separate kg
                            // line is set for its target.
                            targetKgFID += Double.parseDouble(object.getString("kg"));
                            Double.parseDouble(object.getString("meter"));
                            Obj.setIssued("0");
                            qty = "0";
                            Obj.setDifferences(qty);
                            listTarget.add(Obj);
                        }
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemFID.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetKgFID + ""))))+" (KG)");
                    itemFID.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    String qtyAch;
                    double achievedKgFID = 0;
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrFIDAcheived");
                    ArrayList<DashboardPopDetailsModel> listAchieved = new ArrayList<>();

                    if (jsonArrayAchieved.length() > 0) {
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("WOCode") + "-" + object.getString("batchNo"));
                            // FID achieved rows report weight rather than kg, and that value feeds
                            // both the popup row and the total.
                            Obj.setIssued(object.getString("weight"));
                            achievedKgFID += Double.parseDouble(object.getString("weight"));
                            Obj.setTarget("0");
                            qtyAch = "0";
                            Obj.setDifferences(qtyAch);
                            listAchieved.add(Obj);
                        }
                    }
                    double commonCal = 0;
                    // With no target the achieved kg is divided by 1, so 40 kg achieved shows
                    // 4000%; with a target, 40 of 200 kg shows 20%.
                    if(targetKgFID == 0){
                        commonCal = achievedKgFID/1*100;
                    }else{
                        commonCal = achievedKgFID/targetKgFID*100;
                    }

                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");

                    itemFID.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(achievedKgFID + "")))) +" (KG)");
                    // For FID the second line carries only the percentage, while the first carries
                    // the achieved kg.
                    itemFID.setIssuedKgs(Math.round(commonCal)+ "%");
                    itemFID.setPopupDetailListAchieved(listAchieved);
                    departmentList.add(itemFID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Cutting department
                DashboardModel itemCutting = new DashboardModel();
                itemCutting.setName("Cutting (Match Set)");
                itemCutting.setDepartmentID("4");
                itemCutting.setTargetUnitName("Target");
                itemCutting.setIssuedUnitName("Achieved");
                // Cutting counts match sets as whole numbers, so the total is an int.
                int targetPCutting = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    String qty;
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrCuttingTarget");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            // Cutting rows are keyed by lineCode rather than work order and batch,
                            // and issued and difference are left blank instead of 0.
                            Obj.setLineNumber(object.getString("lineCode"));
                            Obj.setTarget(object.getString("matchSet"));
                            String matchSet = object.getString("matchSet");
                            if (matchSet == null) {
                                matchSet = "0";
                            }
                            // Integer.parseInt needs whole-number text here; a decimal such as
                            // 12.5 raises NumberFormatException.
                            targetPCutting += Integer.parseInt(matchSet);
                            qty = "";
                            Obj.setIssued("");
                            Obj.setDifferences("");
                            listTarget.add(Obj);
                        }
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemCutting.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetPCutting + ""))))+" (Pieces)");
                    itemCutting.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    double achievedPCutting = 0;
                    double achievedKgCutting = 0;
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrCuttingAcheived");
                    // Both achieved arrays are read only at index 0: the first row gives the
                    // match-set count and the first weight row gives netWeight, and further rows
                    // are ignored.
                    JSONArray jsonArrayAchievedKg = jsonObjectAchieved.getJSONArray("arrCuttingAchievedWeight");
                    if (jsonArrayAchievedKg.length() > 0) {
                        JSONObject object = jsonArrayAchievedKg.getJSONObject(0);
                        achievedKgCutting = Double.parseDouble(object.getString("netWeight"));
                    }
                    if (jsonArrayAchieved.length() > 0) {
                        JSONObject object = jsonArrayAchieved.getJSONObject(0);
                        String matchSet = object.getString("matchSet");
                        // An empty matchSet counts as 0 pieces.
                        if (matchSet.isEmpty()) {
                            matchSet = "0";
                        }
                        achievedPCutting = Double.parseDouble(matchSet);

                        // Achieved match sets over the target total: 60 of 120 gives 50%.
                        double pcCutting = (achievedPCutting / (double) targetPCutting) * 100;
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        DecimalFormat df = new DecimalFormat("#");
                        itemCutting.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(matchSet)))) + " (Pieces)  " + Math.round(pcCutting) + "%");
                        // The kg line is netWeight rounded with no grouping, so 1234.5 shows as
                        // 1235 (KG).
                        itemCutting.setIssuedKgs(Math.round(achievedKgCutting) + " (KG)");
                    } else {
                        double pcCutting;
                        // With no achieved rows the count is 0, so this percentage is always 0%;
                        // the guard keeps a zero target from producing 0 divided by 0.
                        if(targetPCutting == 0){
                            targetPCutting = 1;
                        }
                        pcCutting = (achievedPCutting / (double) targetPCutting) * 100;

                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        DecimalFormat df = new DecimalFormat("#");
                        String Str = "0";
                        itemCutting.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(Str + "")))) + " (Pieces)  " + Math.round(pcCutting) + "%");
                        itemCutting.setIssuedKgs(Math.round(achievedKgCutting) + " (KG)");
                    }
                    // Cutting sets no achieved popup list, only the target one.
                    departmentList.add(itemCutting);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //Induction department
                DashboardModel itemInduction = new DashboardModel();
                itemInduction.setName("Induction");
                itemInduction.setDepartmentID("8");
                itemInduction.setTargetUnitName("Target");
                itemInduction.setIssuedUnitName("Achieved");
                // Induction reads its target from arrStitchingTarget, the same array as the
                // Stitching card, so both cards show the same target total.
                int targetPStitching = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    String qty;
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrStitchingTarget");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("lineCode"));
                            Obj.setTarget(object.getString("targetPcs"));
                            String pcs = object.getString("targetPcs");
                            if (pcs == null) {
                                pcs = "0";
                            }
                            targetPStitching += Integer.parseInt(pcs);
                            qty = "";
                            Obj.setIssued("");
                            Obj.setDifferences("");
                            listTarget.add(Obj);
                        }
                    } else {
                        targetPStitching = 0;
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemInduction.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetPStitching + ""))))+" (Pieces)");
                    itemInduction.setTargetKgs("");
                    itemInduction.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    // Only the achieved side has an Induction-specific array; its rows feed the
                    // totals but no popup list.
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrInductionAchieved");
                    if (jsonArrayAchieved.length() > 0) {
                        float achievedPInduction = 0;
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            String stNoOfBag = object.getString("noOfBags");
                            // getString turns a JSON null into the text null, so both that text
                            // and an empty string count as zero bags.
                            if(stNoOfBag.equalsIgnoreCase("null")){
                                stNoOfBag = "0";
                            }
                            if(stNoOfBag.isEmpty()){
                                stNoOfBag = "0";
                            }
                            float noOfBag = Float.parseFloat(stNoOfBag);

                            String stBaleSize = object.getString("baleSize");
                            // A null or empty bale size means 50 pieces per bag, but an explicit 0
                            // stays 0 and adds no pieces, unlike Stitching, Packing and Warehouse,
                            // where optInt turns 0 into the 50 fallback.
                            if(stBaleSize.equalsIgnoreCase("null") || stBaleSize.isEmpty()){
                                stBaleSize = "50";
                            }

                            // Pieces are bags times bale size: rows of 3 bags at the default 50
                            // and 2 bags at 100 sum to 350.
                            achievedPInduction += noOfBag * Float.parseFloat(stBaleSize);
                        }

                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        DecimalFormat df = new DecimalFormat("#");
                        itemInduction.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(achievedPInduction + "")))) + " (Pieces)");
                        // The division runs in float: 350 pieces against a 700 target gives 50.0,
                        // shown as 50%.
                        double percentage = (double) (achievedPInduction / targetPStitching * 100.0F);
                        long roundPercentage = Math.round(percentage);
                        itemInduction.setIssuedKgs(roundPercentage + "%");
                    } else {
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        DecimalFormat df = new DecimalFormat("#");
                        String Str = "0";
                        itemInduction.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(Str + "")))) + " (Pieces)");
                        // With no achieved rows the card shows 0 pieces and 0% without dividing.
                        itemInduction.setIssuedKgs("0%");
                    }
                    departmentList.add(itemInduction);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                //Stitching department
                DashboardModel itemStitching = new DashboardModel();
                itemStitching.setName("Stitching (Pieces)");
                itemStitching.setTargetUnitName("Target");
                itemStitching.setDepartmentID("5");
                itemStitching.setIssuedUnitName("Achieved");
                // Same target array and sum as Induction, kept as a double for the percentage
                // below.
                double targetPStitching2 = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrStitchingTarget");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("lineCode"));
                            // Each targetPcs must be whole-number text, since it is read with
                            // Integer.parseInt.
                            targetPStitching2 += Integer.parseInt(object.getString("targetPcs"));
                            Obj.setTarget(object.getString("targetPcs"));
                            Obj.setIssued("");
                            Obj.setDifferences("");
                            listTarget.add(Obj);
                        }
                    } else {
                        targetPStitching2 = 0;
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemStitching.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetPStitching2 + ""))))+" (Pieces)");
                    itemStitching.setTargetKgs("");
                    itemStitching.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    double achievedPStitching = 0;
                    ArrayList<DashboardPopDetailsModel> listAchieveLS = new ArrayList<>();
                    ArrayList<DashboardPopDetailsModel> listAchieveOLS = new ArrayList<>();
                    // Achieved rows carry only a line code and an issued count, and all of them go
                    // into listAchieveOLS.
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrStitchingAchieved");
                    if (jsonArrayAchieved.length() > 0) {
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            DashboardPopDetailsModel ObjLS = new DashboardPopDetailsModel();
                            ObjLS.setLineNumber(object.getString("lineCode"));
                            // A bale size of "0", null or empty falls back to 50 pieces per bag,
                            // and a null or empty bag count is no bags, as in Induction.
                            if (object.optInt("baleSize") == 0) {
                                // optInt accepts numbers or numeric strings, so 4 bags with a 0
                                // bale size count as 4 × 50 = 200 pieces.
                                achievedPStitching += object.optInt("noOfBags") * 50;
                                ObjLS.setIssued("" + ((object.optInt("noOfBags") * 50)));
                            } else {
                                achievedPStitching += (object.optInt("noOfBags") * object.optInt("baleSize"));
                                ObjLS.setIssued("" + ((object.optInt("noOfBags") * object.optInt("baleSize"))));
                            }
                            listAchieveOLS.add(ObjLS);
                        }
                    }
                    // The target is replaced by 1 only inside this expression when it is 0;
                    // otherwise 200 achieved of a 400 target gives 50%.
                    double pcStitching = ((achievedPStitching / (targetPStitching2 == 0 ? 1: targetPStitching2)) * 100);
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemStitching.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(achievedPStitching + "")))) + " (Pieces)");
                    itemStitching.setIssuedKgs(Math.round(pcStitching) + "%");
                    itemStitching.setPopupDetailListLS(listAchieveLS);
                    itemStitching.setPopupDetailListOLS(listAchieveOLS);
                    departmentList.add(itemStitching);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Packing department

                DashboardModel itemPacking = new DashboardModel();
                itemPacking.setName("Packing (Pieces)");
                itemPacking.setTargetUnitName("Target");
                itemPacking.setDepartmentID("6");
                itemPacking.setIssuedUnitName("Achieved");
                // Packing sums targetPcs per line the same way as Stitching, but from
                // arrPackingTarget.
                double targetP3 = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrPackingTarget");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("lineCode"));
                            Obj.setTarget(object.getString("targetPcs"));
                            // Target rows record 0 as issued and difference so the popup shows
                            // numbers rather than blanks.
                            targetP3 += Integer.parseInt(object.getString("targetPcs"));
                            Obj.setIssued("0");
                            Obj.setDifferences("0");
                            listTarget.add(Obj);
                        }
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemPacking.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetP3 + "")))) + " (Pieces)");
                    itemPacking.setTargetKgs("");
                    itemPacking.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    String qtyAch;
                    double achievedP3 = 0;
                    ArrayList<DashboardPopDetailsModel> listAchieved = new ArrayList<>();
                    // Packing achieved rows use the same bag and bale-size rule as Stitching.
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrPackingAchieved");
                    if (jsonArrayAchieved.length() > 0) {
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("lineCode"));

                            // A null, empty or "0" bale size counts 50 pieces per bag, and a null
                            // or empty bag count no bags, as in Stitching and Induction.
                            if (object.optInt("baleSize") == 0) {
                                achievedP3 += object.optInt("noOfBags") * 50;
                                Obj.setIssued("" + ((object.optInt("noOfBags") * 50)));
                            } else {
                                achievedP3 += (object.optInt("noOfBags") * object.optInt("baleSize"));
                                Obj.setIssued("" + ((object.optInt("noOfBags") * object.optInt("baleSize"))));
                            }
                            Obj.setTarget("0");
                            qtyAch = "0";
                            Obj.setDifferences(qtyAch);
                            listAchieved.add(Obj);
                        }
                    }

                    // Same zero-target guard as Stitching: 300 packed of 600 gives 50%.
                    double pcPacking = ((achievedP3 / (targetP3 == 0 ? 1: targetP3)) * 100);
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemPacking.setIssuedNos(nf.format(Long.parseLong(df.format(Double.parseDouble(achievedP3 + "")))) + " (Pieces)");
                    itemPacking.setIssuedKgs(Math.round(pcPacking) + "%");
                    itemPacking.setPopupDetailListAchieved(listAchieved);
                    departmentList.add(itemPacking);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Warehouse department
                DashboardModel itemWarehouse = new DashboardModel();
                itemWarehouse.setName("Warehouse (Pieces)");
                itemWarehouse.setTargetUnitName("Target");
                itemWarehouse.setDepartmentID("7");
                // Warehouse labels its achieved side Received instead of Achieved.
                itemWarehouse.setIssuedUnitName("Received");
                double targetP1 = 0;
                try {
                    JSONObject jsonObject = new JSONObject(getResponse.trim());
                    ArrayList<DashboardPopDetailsModel> listTarget = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("arrWarehouseTarget");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("lineCode"));
                            Obj.setTarget(object.getString("targetPcs"));
                            // Each target line adds its whole-number targetPcs to targetP1.
                            targetP1 += Integer.parseInt(object.getString("targetPcs"));
                            Obj.setIssued("0");
                            Obj.setDifferences("0");
                            listTarget.add(Obj);
                        }
                    }
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df = new DecimalFormat("#");
                    itemWarehouse.setTargetNos(nf.format(Long.parseLong(df.format(Double.parseDouble(targetP1 + ""))))+" (Pieces)");
                    itemWarehouse.setTargetKgs("");
                    itemWarehouse.setPopupDetailList(listTarget);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //Achieved
                    JSONObject jsonObjectAchieved = new JSONObject(getResponse.trim());
                    String qtyAch;
                    double achievedP1 = 0;
                    ArrayList<DashboardPopDetailsModel> listAchieved = new ArrayList<>();
                    // Warehouse achieved rows come from arrWarehouseAchieved2, not from a key
                    // named like the other departments.
                    JSONArray jsonArrayAchieved = jsonObjectAchieved.getJSONArray("arrWarehouseAchieved2");
                    if (jsonArrayAchieved.length() > 0) {
                        for (int i = 0; i < jsonArrayAchieved.length(); i++) {
                            JSONObject object = jsonArrayAchieved.getJSONObject(i);
                            DashboardPopDetailsModel Obj = new DashboardPopDetailsModel();
                            Obj.setLineNumber(object.getString("lineCode"));

                            // A null, empty or "0" bale size counts 50 pieces per bag, and a null
                            // or empty bag count no bags, as in Stitching and Induction.
                            if (object.optInt("baleSize") == 0) {
                                achievedP1 += object.optInt("noOfBags") * 50;
                                Obj.setIssued("" + ((object.optInt("noOfBags") * 50)));
                            } else {
                                achievedP1 += (object.optInt("noOfBags") * object.optInt("baleSize"));
                                Obj.setIssued("" + ((object.optInt("noOfBags") * object.optInt("baleSize"))));
                            }

                            Obj.setTarget("0");
                            qtyAch = "0";
                            Obj.setDifferences(qtyAch);
                            listAchieved.add(Obj);
                        }
                    }
                    // 450 received of a 900 target gives 50%; a zero target is replaced by 1 for
                    // the division only.
                    double pcWarehouse = (achievedP1 / (targetP1 == 0 ? 1: targetP1)) * 100;
                    NumberFormat nf1 = NumberFormat.getNumberInstance(Locale.US);
                    DecimalFormat df1 = new DecimalFormat("#");
                    itemWarehouse.setIssuedNos(nf1.format(Long.parseLong(df1.format(Double.parseDouble(achievedP1 + "")))) + " (Pieces)");
                    itemWarehouse.setIssuedKgs(Math.round(pcWarehouse) + "%");
                    itemWarehouse.setPopupDetailListAchieved(listAchieved);
                    departmentList.add(itemWarehouse);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every department block, so the last-sync label is refreshed to now
                // whenever a response is processed.
                try {
                    Date currentTime = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + currentTime);
                    SimpleDateFormat timeForLastSync = new SimpleDateFormat("hh.mm aa", Locale.ENGLISH);
                    String time = timeForLastSync.format(currentTime);
                    MainActivity.idtvLastSyncked.setText(time);

                    // An empty list means no achieved block succeeded, for example when the body
                    // isn't a JSON object at all.
                    if (departmentList.size() == 0) {
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                        idtvNoData.setVisibility(View.VISIBLE);
                        idlvDepartments.setVisibility(View.GONE);
                    } else {
                        idtvNoData.setVisibility(View.GONE);
                        idlvDepartments.setVisibility(View.VISIBLE);
                        // A new adapter is built for every response and is given the list and the
                        // query date.
                        adapter = new DashboardAdapter(departmentList, context, dateToQuery);
                        idlvDepartments.setHasFixedSize(true);
                        // A one-column grid lays the cards out as a vertical list.
                        idlvDepartments.setLayoutManager(new GridLayoutManager(context, 1));
                        idlvDepartments.setItemAnimator(new DefaultItemAnimator());
                        idlvDepartments.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while updating views here is printed rather than thrown back
                    // into Volley's delivery.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                idProgressBar.setVisibility(v.GONE);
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
        int socketTimeout = 2000; // 2 seconds
        // Each retry grows the timeout by itself times the multiplier, so the attempts wait 2, 6
        // and 18 seconds: three tries in all before the error listener runs.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 2, 2.0F);
        stringRequest.setRetryPolicy(retryPolicy);
        // Volley delivers both listeners on the main thread, which lets them touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so each view lifetime holds one
        // registration and no broadcast reaches a destroyed view.
        if (broadcast_reciever_updateDate != null)
            getContext().unregisterReceiver(broadcast_reciever_updateDate);
    }

    /**
     * A static nested fragment can be recreated by the system without a Dashboard instance; it
     * reports back only through the shared TextView and a broadcast.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Today's values serve as the fallback when the TextView's text can't be parsed.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Opens the picker on the date already shown, so reopening it keeps the last
                // choice; a ParseException leaves today's values.
                cal.setTime(sdf.parse(MainActivity.idtvDate.getText().toString()));
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), -1, this, year, month, day);

            return datePickerDialog;

        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so month 0 becomes "01"; the day is padded the same
            // way, so day 5 becomes "05".
            String monthString = String.format("%02d", month + 1);
            // Writes the yyyy-MM-dd shape that onCreateView uses, so the receiver can send it to
            // the server unchanged and this dialog can parse it next time.
            MainActivity.idtvDate.setText(year + "-" + (monthString) + "-" + String.format("%02d", day));
            // The broadcast carries no extras: the receiver reads the date from the TextView set
            // just above, so the text must be written before sending.
            Intent intentDateToDetail = new Intent("update_Date");
            getContext().sendBroadcast(intentDateToDetail);
        }
    }

}
