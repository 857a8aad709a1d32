/*
 * Shows one department's figures for one day as a per-line table with a Total row, fetched as JSON
 * over HTTP. onCreate reads the department ID and date from the launching intent, picks a server
 * base from the network type and two stored preferences, and calls loadDashboardData.
 * Swipe-to-refresh and the date broadcast repeat that same choice. The response handler branches
 * on the department ID: most IDs build target and achieved lists that
 * dashboardPopupDetailsAchieved merges by line name, while IDs "5" and "6" stage values through
 * the local database and read them back per line. dateToQuery is the state shared by the picker,
 * the reload paths and the adapters.
 */
package dashboard.dashboard_popup_detail;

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

import dashboard.DashboardModel;
import dashboard.MainActivity;
import dashboard.packing.DashboardPackingAdapter;
import dashboard.packing.PackingModel;
import dashboard.stitching.DashboardStichingAdapter;
import dashboard.warehouse.DashboardWareHouseAdapter;

import db.DBModel;
import db.DatabaseHandler;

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

/**
 * Needs a dptID string extra. Every load path calls equalsIgnoreCase on it, so if the extra is
 * missing getStringExtra returns null and onCreate stops with a NullPointerException. The date
 * extra seeds both the visible date and dateToQuery; targetTitle and issuedTitle are read again
 * whenever an adapter is built.
 */
public class DashboardDetail extends AppCompatActivity {

    /**
     * Set to this activity in onCreate. The request callbacks, toasts, preference reads and
     * adapters all use it, so it must be assigned before loadDashboardData first runs.
     */
    private Context context;
    private List<DashboardModel> list;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView idtvDptName;
    ListView idrvdashboardPopupDetails;
    /**
     * Static so that the static DatePickerFragment can read and write it without a reference to
     * the activity. It holds the view of the most recently created DashboardDetail. The date
     * receiver treats its text as the current date.
     */
    public static TextView idtvDateDBDetails;
    LinearLayout idllSelectDateDBDetails, idtvTopLabels;
    ProgressBar idProgressBar;
    /**
     * Target rows parsed from the response, one per entry of the department's target array.
     * Cleared at the start of every successful response, so a refresh replaces old rows instead of
     * appending to them.
     */
    ArrayList<DashboardPopDetailsModel> popupDetailListStore = new ArrayList<>();
    /**
     * Achieved rows parsed from the response. The merge step pairs them with popupDetailListStore
     * by line name. It is cleared together with the target list.
     */
    ArrayList<DashboardPopDetailsModel> popupDetailListAchieved = new ArrayList<>();
    /**
     * Cleared with the other two lists on every response; nothing in this class fills it.
     */
    ArrayList<DashboardPopDetailsModel> popupDetailListAchievedOLS = new ArrayList<>();
    /**
     * Date string sent as the datee query parameter and handed to every adapter. onCreate sets it
     * from the intent, and the date receiver replaces it with the picker's text before reloading.
     * Refresh reuses whatever value it holds.
     */
    String dateToQuery;
    int myPosition;
    /**
     * Local store used only by departments "5" and "6". Each of those loads calls
     * deleteTblStiching, then inserts rows tagged with a unit name through addStitchingData, then
     * reads them back per line through getSingleLinePiece.
     */
    DatabaseHandler db;
    TextView toolbarDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is in front. The flag belongs to this window
        // only, so it stops applying when the activity's window goes away.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dashboard_popup_details_acheived);

        idrvdashboardPopupDetails = findViewById(R.id.idrvdashboardPopupDetails);
        idtvDptName = findViewById(R.id.idtvDptName);
        idProgressBar = findViewById(R.id.idProgressBar);
        idtvTopLabels = findViewById(R.id.idtvTopLabels);
        toolbarDetails = findViewById(R.id.toolbarDetails);
        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_details);
        idtvDateDBDetails = findViewById(R.id.idtvDateDBDetails);
        idllSelectDateDBDetails = findViewById(R.id.idllSelectDateDBDetails);
        // Registered on the application context rather than the activity, so the unregister in
        // onDestroy must also go through getApplicationContext(). The receiver field is
        // initialised where it is declared, which happens before onCreate, so it is already
        // non-null here.
        getApplicationContext().registerReceiver(broadcast_reciever_updateDateDetails, new IntentFilter("update_Date_Detail"));

        context = this;
        db = new DatabaseHandler(context);
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = df.format(c);

        Intent intent = getIntent();
        // Precondition: the launching intent must carry dptID. It is compared with
        // equalsIgnoreCase just below and in every load path.
        String dpID = intent.getStringExtra("dptID");

        // All three branches set idtvTopLabels to GONE, so the labels row is hidden for every
        // department ID.
        if(dpID.equalsIgnoreCase("5")){
            idtvTopLabels.setVisibility(View.GONE);
        } else if(dpID.equalsIgnoreCase("6")){
            // Packing dept
            idtvTopLabels.setVisibility(View.GONE);
        } else {
            idtvTopLabels.setVisibility(View.GONE);
        }

        String targetTitle = intent.getStringExtra("targetTitle");
        String issuedTitle = intent.getStringExtra("issuedTitle");
        String departmentName = intent.getStringExtra("dptName");
        String date = intent.getStringExtra("date");

        idtvDptName.setText(departmentName);
        // The intent's date becomes the first query date. It should be in yyyy-MM-dd form, because
        // DatePickerFragment parses the same text with that pattern. A value that does not parse
        // only makes the picker open on today.
        dateToQuery = date;

        idtvDateDBDetails.setText(date);

        // Tapping the toolbar closes this screen. onDestroy then unregisters the date receiver.
        toolbarDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idllSelectDateDBDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment reads the current date from idtvDateDBDetails when it builds its
                // dialog. On a selection it writes the new date back there and broadcasts
                // update_Date_Detail, and that broadcast reloads this screen through
                // broadcast_reciever_updateDateDetails.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
                DialogFragment newFragmentNetThree = new DatePickerFragment();
            }
        });

        // globalAccess is compared with "1" and "0", and FactoryNet with "YES". Any other
        // globalAccess value, such as an empty one, reaches the final else branch and shows the
        // no-connection toast.
        String globalAccess = Utils.getPreferences("globalAccess", context);
        String FactoryNet = Utils.getPreferences("FactoryNet", context);
        // Returns "WIFI", "MobileData" or "No Network". Only the first two can ever lead to a
        // request.
        String condition = connectedNetwork(context);
        // Server choice. Mobile data with globalAccess "1" uses CONSTANTS.domainPublic. Mobile
        // data with "0" refuses and hides the list. Wi-Fi with "0" uses CONSTANTS.domain. Wi-Fi
        // with "1" uses CONSTANTS.domain only when FactoryNet is "YES", and otherwise
        // CONSTANTS.domainPublic.
        if (condition.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {

            // The query string is built by plain concatenation without URL encoding. This works
            // because a yyyy-MM-dd date holds only digits and hyphens, and the department IDs this
            // class compares against are digit strings.
            String newUrlPublicDashboard = CONSTANTS.domainPublic + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;


            loadDashboardData(newUrlPublicDashboard, dpID);

        } else if (condition.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            // Only a toast and a hidden list: no request is sent, so the progress bar stays
            // hidden. The list becomes visible again only when a later load succeeds.
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            idrvdashboardPopupDetails.setVisibility(View.GONE);

        } else if (condition.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            String newUrlPrivateDashboard  = CONSTANTS.domain + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;
            loadDashboardData(newUrlPrivateDashboard, dpID);

        } else if (condition.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
            // On Wi-Fi with global access, the FactoryNet preference alone decides between the two
            // bases. Any value other than "YES", in any letter case, chooses the public one.
            if (FactoryNet.equalsIgnoreCase("YES")) {
                String newUrlPrivateDashboard  = CONSTANTS.domain + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;
                loadDashboardData(newUrlPrivateDashboard, dpID);
            } else {
                String newUrlPublicDashboard = CONSTANTS.domainPublic + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;
                loadDashboardData(newUrlPublicDashboard, dpID);
            }

        } else {
            // Reached for "No Network", and for any globalAccess value other than "0" or "1",
            // whatever the transport.
            idrvdashboardPopupDetails.setVisibility(View.GONE);
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
        }
        // Every pull re-reads dptID, both preferences and the transport. A preference changed
        // since onCreate therefore takes effect here. dateToQuery keeps whatever the last load or
        // date change set.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe spinner stops at once. Loading progress is shown by idProgressBar
                // inside loadDashboardData instead.
                mSwipeRefreshLayout.setRefreshing(false);
                Intent intent = getIntent();
                String dpID = intent.getStringExtra("dptID");
                String globalAccess = Utils.getPreferences("globalAccess", context);
                String FactoryNet = Utils.getPreferences("FactoryNet", context);
                String condition = connectedNetwork(context);
                if (condition.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {

                    String newUrlPublicDashboard = CONSTANTS.domainPublic + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;

                    loadDashboardData(newUrlPublicDashboard, dpID);

                } else if (condition.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
                    // Hides the list so stale rows from an earlier load are not shown as if they
                    // were current.
                    idrvdashboardPopupDetails.setVisibility(View.GONE);

                } else if (condition.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
                    String newUrlPrivateDashboard  = CONSTANTS.domain + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;
                    loadDashboardData(newUrlPrivateDashboard, dpID);

                } else if (condition.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
                    if (FactoryNet.equalsIgnoreCase("YES")) {
                        String newUrlPrivateDashboard  = CONSTANTS.domain + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;
                        loadDashboardData(newUrlPrivateDashboard, dpID);
                    } else {
                        String newUrlPublicDashboard = CONSTANTS.domainPublic + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dpID;
                        loadDashboardData(newUrlPublicDashboard, dpID);
                    }

                } else {
                    idrvdashboardPopupDetails.setVisibility(View.GONE);
                    Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
                }
            }


        });

    }


    /**
     * Merges target rows and achieved rows by line name into one row per line that carries both
     * numbers. It then appends a Total row and installs a DashboardWareHouseAdapter. Line names
     * are matched with equalsIgnoreCase, so "l1" and "L1" pair up. Which list drives the pairing
     * depends on which one is longer. Both lists must be fully parsed before this is called.
     */
    private void dashboardPopupDetailsAchieved(final ArrayList<DashboardPopDetailsModel> arrATarget, final ArrayList<DashboardPopDetailsModel> arrAchieved) {
        // Made visible here because the no-network branches hide the list, and a successful load
        // has to undo that.
        idrvdashboardPopupDetails.setVisibility(View.VISIBLE);
        int responseOneSize;
        int remainingPosition = -1;
        // Built fresh on every call, so the adapter never sees rows left over from a previous
        // response.
        final ArrayList<DashboardPopDetailsModel> popupDetailListSum = new ArrayList<>();

        // When there are more achieved rows than targets, each achieved row drives one pass and
        // looks up its target. Otherwise the target list drives the pairing and looks up issued
        // values from the achieved rows.
        if (arrATarget.size() < arrAchieved.size()) {

            responseOneSize = arrAchieved.size();
            int myPosition = -1;

            // Example: targets [A:100], achieved [A:90, B:20]. Pass 0 finds target A and adds
            // A(issued 90, target 100). Pass 1 finds no target for B, so the fallback below adds
            // B(20, 0). Result: two rows plus Total, with issued 110 and target 100.
            for (int i = 0; i < responseOneSize; i++) {
                // RSTR is lineName
                String RSTR = arrAchieved.get(i).getLineNumber();
                String WONO = arrAchieved.get(i).getIssued();
                String newTargetDetailListStore = "0";
                boolean boolTarget = false;
                for (DashboardPopDetailsModel da : arrATarget) {
                    // boolTarget tells whether any row so far already has this line. A line that
                    // repeats, straight after itself or later, therefore gets target "0", and its
                    // target is not counted twice. Example: targets [A:100, B:50], achieved
                    // [A:60, B:40, A:30] gives A(60,100), B(40,50) and then A(30,0), for a total
                    // target of 150.
                    for (DashboardPopDetailsModel s2 : popupDetailListSum) {
                        boolTarget = boolTarget || s2.getLineNumber().equalsIgnoreCase(RSTR);
                    }

                    // A target matches this achieved line. The row takes the achieved issued value
                    // and either the target or "0", depending on boolTarget.
                    if (da.getLineNumber().equalsIgnoreCase(RSTR)) {
                        if (boolTarget) {
                            newTargetDetailListStore = "0";
                        } else {
                            newTargetDetailListStore = da.getTarget();
                        }

                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                        ds.setLineNumber(RSTR);
                        ds.setIssued(WONO);
                        ds.setTarget(newTargetDetailListStore);
                        ds.setDifferences("0");

                        popupDetailListSum.add(ds);
                        // Marks that achieved row i already produced a row, so the fallback after
                        // the inner loop does not add it again.
                        myPosition = i;
                    }
                }
                // Do not add the line twice
                if (myPosition == i) {
                    Log.d("Do nothing", "");
                } else {
                    // Fallback for an achieved line that matched no target. It is still listed,
                    // with newTargetDetailListStore still at its initial "0", so achieved output
                    // does not vanish just because a target is missing.
                    DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                    ds.setLineNumber(RSTR);
                    ds.setIssued(WONO);
                    ds.setTarget(newTargetDetailListStore);
                    ds.setDifferences("0");

                    popupDetailListSum.add(ds);
                }
            }

            // Every target is checked here; a target whose line has achieved rows was listed
            // above, and one without is added with issued "0".
            for (int targetIndex = 0; targetIndex < arrATarget.size(); targetIndex++) {
                String WONO = arrATarget.get(targetIndex).getTarget();
                String RSTR4 = arrATarget.get(targetIndex).getLineNumber().trim();
                DashboardPopDetailsModel ds = new DashboardPopDetailsModel();
                ds.setLineNumber(RSTR4);
                String doublecheck = "0";
                for (DashboardPopDetailsModel a : arrAchieved) {
                    if (a.getLineNumber().equalsIgnoreCase(RSTR4)) {
                        remainingPosition = targetIndex;
                    }
                }
                if (remainingPosition == targetIndex) {
                    Log.d("Do nothing", "");
                } else {
                    ds.setIssued(doublecheck);
                    ds.setTarget(WONO);
                    ds.setDifferences("0");
                    popupDetailListSum.add(ds);
                }
            }

        } else {

            // Here the achieved count bounds the first pass. Only the first arrAchieved.size()
            // targets are paired in this loop, and the remaining targets are handled in the loop
            // after it.
            responseOneSize = arrAchieved.size();
            int myPosition = -1;

            for (int i = 0; i < responseOneSize; i++) {
                // RSTR is lineName
                String RSTR = arrATarget.get(i).getLineNumber();
                String RSTR1 = arrATarget.get(i).getTarget();
                String WONO = "0";
                // Each achieved row with the same line name, ignoring case, adds a row of its own;
                // only the first carries this target, so it is counted once.
                for (DashboardPopDetailsModel qq : arrAchieved) {
                    if (qq.getLineNumber().equalsIgnoreCase(RSTR)) {
                        WONO = qq.getIssued();

                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                        ds.setLineNumber(RSTR);
                        ds.setIssued(WONO);
                        ds.setTarget(myPosition == i ? "0" : RSTR1);
                        ds.setDifferences("0");

                        popupDetailListSum.add(ds);
                        myPosition = i;
                    }
                }
                // Do not add the line twice
                if (myPosition == i) {
                    Log.d("Do nothing", "");
                } else {
                    // A target with no achieved row is still listed, with issued "0" because WONO
                    // keeps its initial value. Achieved rows whose line matches none of the
                    // targets are added after the loop below.
                    DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                    ds.setLineNumber(RSTR);
                    ds.setIssued(WONO);
                    ds.setTarget(RSTR1);
                    ds.setDifferences("0");

                    popupDetailListSum.add(ds);
                }
            }

            // Targets beyond the first arrAchieved.size() are listed here. Example: targets
            // [A:100, B:50, C:30], achieved [B:40, A:90]. The first loop gives A(90,100) and
            // B(40,50). Here targetIndex = 2 finds no achieved C, so C is added with issued "0" and
            // target 30. Totals: issued 130, target 180.
            for (int targetIndex = responseOneSize; targetIndex < arrATarget.size(); targetIndex++) {
                String WONO = arrATarget.get(targetIndex).getTarget();
                // The line name is trimmed here but not in the first loop, so a padded target name
                // can match differently in the two loops.
                String RSTR4 = arrATarget.get(targetIndex).getLineNumber().trim();
                DashboardPopDetailsModel ds = new DashboardPopDetailsModel();
                ds.setLineNumber(RSTR4);
                String doublecheck = "0";
                for (DashboardPopDetailsModel a : arrAchieved) {
                    if (a.getLineNumber().equalsIgnoreCase(RSTR4)) {
                        if (remainingPosition == targetIndex) {
                            // A further achieved row of this line gets a row of its own, without
                            // the target again.
                            ds = new DashboardPopDetailsModel();
                            ds.setLineNumber(RSTR4);
                            WONO = "0";
                        }
                        doublecheck = a.getIssued();
                        ds.setIssued(doublecheck);
                        ds.setTarget(WONO);
                        ds.setDifferences("0");
                        popupDetailListSum.add(ds);
                        remainingPosition = targetIndex;
                    }
                }
                // remainingPosition equals targetIndex only if the scan above matched and already
                // added the row.
                if (remainingPosition == targetIndex) {
                    Log.d("Do nothing", "");
                } else {
                    ds.setIssued(doublecheck);
                    ds.setTarget(WONO);
                    ds.setDifferences("0");
                    popupDetailListSum.add(ds);
                }
            }

            // Achieved rows whose line matches none of the targets are listed with target "0", as
            // in the branch above, so their output does not vanish from the table and the total.
            for (DashboardPopDetailsModel a : arrAchieved) {
                boolean hasTarget = false;
                for (DashboardPopDetailsModel da : arrATarget) {
                    hasTarget = hasTarget || da.getLineNumber().trim().equalsIgnoreCase(a.getLineNumber());
                }
                if (!hasTarget) {
                    DashboardPopDetailsModel ds = new DashboardPopDetailsModel();
                    ds.setLineNumber(a.getLineNumber());
                    ds.setIssued(a.getIssued());
                    ds.setTarget("0");
                    ds.setDifferences("0");
                    popupDetailListSum.add(ds);
                }
            }
        }
        double totalValuesTarget = 0;
        double totalValuesIssued = 0;
        double totalValueDifference = 0;

        // Each row's strings are normalised before parsing: null or empty becomes "0". Rows that
        // carry "" for issued, such as the target rows of the matchSet departments, therefore
        // count as zero.
        for (int i = 0; i < popupDetailListSum.size(); i++) {
            String valueIssued = popupDetailListSum.get(i).getIssued();
            String valueTargetSum = popupDetailListSum.get(i).getTarget();
            if (valueIssued == null) {
                valueIssued = "0";
            }
            if (valueIssued.isEmpty()) {
                valueIssued = "0";
            }
            if (valueTargetSum == null) {
                valueTargetSum = "0";
            }
            if (valueTargetSum.isEmpty()) {
                valueTargetSum = "0";
            }

            // Parsed with Double.parseDouble, so decimal strings such as "12.5" add correctly to
            // the totals.
            totalValuesIssued += Double.parseDouble(valueIssued);
            totalValuesTarget += Double.parseDouble(valueTargetSum);

            totalValueDifference = totalValuesTarget - totalValuesIssued;

        }

        // Appended last, so the adapter receives the line rows followed by one Total row. The
        // totals are turned into strings by Double's toString, so a sum of 130 appears as "130.0".
        DashboardPopDetailsModel dsTotal = new DashboardPopDetailsModel();
        dsTotal.setTarget(totalValuesTarget + "");
        dsTotal.setIssued(totalValuesIssued + "");
        dsTotal.setDifferences(totalValueDifference + "");
        dsTotal.setLineNumber("Total");
        popupDetailListSum.add(dsTotal);

        // The titles and the department ID are read again from the launching intent, so this
        // method needs nothing but the two lists as parameters.
        Intent intent = getIntent();
        String dpID = intent.getStringExtra("dptID");
        String targetTitle = intent.getStringExtra("targetTitle");
        String issuedTitle = intent.getStringExtra("issuedTitle");

        // Gets dateToQuery as it stands when the rows are rendered, together with the titles and
        // department ID from the intent.
        DashboardWareHouseAdapter dashboardWareHouseAdapter = new DashboardWareHouseAdapter(context, popupDetailListSum, targetTitle, issuedTitle, dpID, dateToQuery);
        idrvdashboardPopupDetails.setAdapter(dashboardWareHouseAdapter);
        dashboardWareHouseAdapter.notifyDataSetChanged();
        idrvdashboardPopupDetails.setFocusable(true);

    }

    /**
     * Reports the transport as one of three strings that the load paths compare. "WIFI" wins when
     * both transports are up, and "No Network" is the default. isConnectedOrConnecting is also
     * true while a link is still being set up, so such a link is already reported as connected.
     */
    public String connectedNetwork(Context context) {
        String CONCAT = "No Network";
        try {
            ConnectivityManager cMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo(int) returns null on a device without that transport. The resulting
            // NullPointerException lands in the catch below, which leaves the result at "No
            // Network".
            NetworkInfo wifiNetInfo = cMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetInfo = cMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiNetInfo.isConnectedOrConnecting()) {
                CONCAT = "WIFI";
            } else if (mobileNetInfo.isConnectedOrConnecting()) {
                CONCAT = "MobileData";
            }
            return CONCAT;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return CONCAT;
    }


    /**
     * Sends one GET to mainUrl through the shared Volley queue. On success it parses the body
     * according to dptID and installs the matching adapter. Volley delivers both callbacks on the
     * main thread, which is why they can touch views directly. dptID must be non-null, because it
     * is compared with equalsIgnoreCase before any branch runs.
     */
    public void loadDashboardData(final String mainUrl, final String dptID) {
        // Shown at the start of every request. Both the success listener and the error listener
        // hide it again.
        idProgressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, mainUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        idProgressBar.setVisibility(View.GONE);
                        // All three lists are cleared before parsing, so the lists always reflect
                        // only the latest response. A department ID that matches no branch leaves
                        // them empty and keeps the previous adapter on screen.
                        popupDetailListStore.clear();
                        popupDetailListAchieved.clear();
                        popupDetailListAchievedOLS.clear();
                        // The body is trimmed once, and each block below builds its own JSONObject
                        // from it. A problem in one array therefore never stops the next block
                        // from running.
                        String RSTR = response.trim();
                        // Department "1": both lists are keyed "WOCode-batchNo". For example,
                        // WOCode "W1" and batchNo "7" give line "W1-7". The target comes from kg
                        // and the issued value from KG.
                        if (dptID.equalsIgnoreCase("1")) {

                            // Each array is read in its own try block. If arrDptTarget is missing
                            // or malformed, getJSONArray or getString throws JSONException, the
                            // target list keeps the rows added so far, and the achieved block
                            // still runs.
                            try {
                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("WOCode") + "-" + c1.getString("batchNo"));
                                        ds.setTarget(c1.getString("kg"));
                                        double dMeter = Double.parseDouble(c1.getString("kg"));
                                        double ddd = Double.parseDouble(c1.getString("noOfBales"));
                                        ds.setIssued("0");
                                        ds.setDifferences("0");

                                        popupDetailListStore.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptAcheived");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("WOCode") + "-" + c1.getString("batchNo"));
                                        // Achieved weight comes from the upper-case key KG, while
                                        // targets use the lower-case kg. JSONObject keys are
                                        // case-sensitive, so these are two distinct fields.
                                        ds.setIssued(c1.getString("KG"));

                                        double drolls = Double.parseDouble(c1.getString("noOfRollsOrDrums"));
                                        double dArachieved = Double.parseDouble(c1.getString("KG"));
                                        ds.setTarget("0");
                                        ds.setDifferences("0");
                                        popupDetailListAchieved.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Called only after both blocks have finished, because the merge reads
                            // the complete target and achieved lists.
                            dashboardPopupDetailsAchieved(popupDetailListStore, popupDetailListAchieved);
                        } else if (dptID.equalsIgnoreCase("2")) {
                            // Department "2": the same "WOCode-batchNo" keys as department "1".
                            // Both lists take their number from kg, and the meter field is also
                            // read.
                            try {
                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                                        ds.setLineNumber(c1.getString("WOCode") + "-" + c1.getString("batchNo"));
                                        ds.setTarget(c1.getString("kg"));
                                        double dMeter = Double.parseDouble(c1.getString("kg"));
                                        double ddd = Double.parseDouble(c1.getString("meter"));
                                        ds.setIssued("0");
                                        ds.setDifferences("0");

                                        popupDetailListStore.add(ds);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptAcheived");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("WOCode") + "-" + c1.getString("batchNo"));
                                        ds.setIssued(c1.getString("kg"));

                                        double drolls = Double.parseDouble(c1.getString("meter"));
                                        double dArachieved = Double.parseDouble(c1.getString("kg"));
                                        ds.setTarget("0");
                                        ds.setDifferences("0");
                                        popupDetailListAchieved.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            dashboardPopupDetailsAchieved(popupDetailListStore, popupDetailListAchieved);
                        } else if (dptID.equalsIgnoreCase("3")) {
                            // Department "3": targets come from kg, as in the branches above.
                            // Achieved rows take their issued value from the weight field instead.
                            try {
                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                                        ds.setLineNumber(c1.getString("WOCode") + "-" + c1.getString("batchNo"));
                                        ds.setTarget(c1.getString("kg"));
                                        double dMeter = Double.parseDouble(c1.getString("kg"));
                                        double ddd = Double.parseDouble(c1.getString("meter"));
                                        ds.setIssued("0");

                                        ds.setDifferences("0");

                                        popupDetailListStore.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptAcheived");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("WOCode") + "-" + c1.getString("batchNo"));
                                        ds.setIssued(c1.getString("weight"));

                                        double dArachieved = Double.parseDouble(c1.getString("weight"));
                                        ds.setTarget("0");
                                        ds.setDifferences("0");
                                        popupDetailListAchieved.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            dashboardPopupDetailsAchieved(popupDetailListStore, popupDetailListAchieved);

                        } else if (dptID.equalsIgnoreCase("8")) {
                            // Cutting
                            try {
                                // Cutting rows are keyed by lineCode, not by work order. Targets
                                // come from matchSet. Issued and difference are left as "", which
                                // the merge reads as zero.
                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");

                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));
                                        ds.setTarget(c1.getString("matchSet"));

                                        String strTargetPcs = c1.getString("matchSet");
                                        if (strTargetPcs == null) {
                                            strTargetPcs = "0";
                                        }
                                        int targetPcs = Integer.parseInt(strTargetPcs);
                                        ds.setIssued("");
                                        ds.setDifferences("");


                                        popupDetailListStore.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // Achieved rows come from arrCuttingAcheived rather than
                                // arrDptAcheived.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrCuttingAcheived");

                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        String issued = c1.getString("matchsetDate");
                                        String strIssuedLS = c1.getString("matchSet");
                                        // Example: matchSet "1234.6" is stored as the issued
                                        // value "1234.6" itself, because the totals parse it with
                                        // Double.parseDouble; the row adapter rounds and groups it
                                        // for display ("1,235").
                                        ds.setIssued(strIssuedLS);
                                        ds.setLineNumber(c1.getString("lineCode"));
                                        popupDetailListAchieved.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            dashboardPopupDetailsAchieved(popupDetailListStore, popupDetailListAchieved);


                        } else if (dptID.equalsIgnoreCase("4")) {
                            try {
                                // Department "4" uses exactly the same parsing as the cutting
                                // branch above: matchSet targets, arrCuttingAcheived for achieved
                                // rows, and the matchSet number itself as issued value.
                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");

                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));
                                        ds.setTarget(c1.getString("matchSet"));

                                        String strTargetPcs = c1.getString("matchSet");
                                        if (strTargetPcs == null) {
                                            strTargetPcs = "0";
                                        }
                                        int targetPcs = Integer.parseInt(strTargetPcs);
                                        ds.setIssued("");
                                        ds.setDifferences("");


                                        popupDetailListStore.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrCuttingAcheived");

                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        String issued = c1.getString("matchsetDate");
                                        String strIssuedLS = c1.getString("matchSet");
                                        // Same as the branch for "8": a matchSet of "980" is
                                        // stored as the issued value "980".
                                        ds.setIssued(strIssuedLS);
                                        ds.setLineNumber(c1.getString("lineCode"));

                                        popupDetailListAchieved.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            dashboardPopupDetailsAchieved(popupDetailListStore, popupDetailListAchieved);
                        } else if (dptID.equalsIgnoreCase("5")) {
                            // Stitching Dept.

                            db.deleteTblStiching();
                            // Department "5" does not use the merge. Six arrays are written to the
                            // local table through addStitchingData under the unit names Target,
                            // TargetCF, IssuedLS, IssuedLSCF, IssuedOLS and IssuedOLSCF. Each line
                            // from L1 to L14 is then read back per unit with getSingleLinePiece.
                            // deleteTblStiching is called before the first insert of each load.
                            try {

                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setUnitName("Target");
                                        // Line codes and piece counts are trimmed, so a stored "L3
                                        // " lines up with the "L3" key built in the read-back loop
                                        // below.
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setPeices(c1.getString("targetPcs").trim());
                                        db.addStitchingData(dbModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {

                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                // Second target set, stored under TargetCF and kept apart from
                                // Target by that unit name.
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptStichingTargetsCF");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setUnitName("TargetCF");
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setPeices(c1.getString("targetPcs").trim());
                                        db.addStitchingData(dbModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // arrDptLS rows are stored as IssuedLS, converted from bags to
                                // pieces according to baleSize.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptLS");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));
                                        String baleSize = c1.getString("scannedStageNo");

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setUnitName("IssuedLS");
                                        dbModel.setLineCode(c1.getString("lineCode").trim());

                                        // A bale size that is null, empty or "0" counts 50 pieces per bag
                                        if (c1.optInt("baleSize") == 0) {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            ds.setIssuedLS((drollsTotal * 50) + "");
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            // Otherwise pieces = noOfBags × baleSize. For example,
                                            // 4 bags with bale size 25 give "100". Both fields
                                            // must be integer strings for Integer.parseInt.
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            ds.setIssuedLS((drollsTotal * baleSizeInt) + "");
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }
                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // IssuedLSCF rows store noOfBags exactly as received, without the
                                // bale-size multiplication applied to IssuedLS.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptStichingLSCF");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setUnitName("IssuedLSCF");
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        ds.setIssuedLS(c1.getString("noOfBags"));
                                        dbModel.setPeices(c1.getString("noOfBags"));

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {

                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                // arrDptOVERLS rows follow the same conversion as IssuedLS: a
                                // baleSize that is null, empty or "0" means 50 pieces per bag, so
                                // 3 bags give "150". They are stored as IssuedOLS.
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptOVERLS");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));
                                        String baleSize = c1.getString("scannedStageNo");

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("IssuedOLS");

                                        if (c1.optInt("baleSize") == 0) {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            ds.setIssued((drollsTotal * 50) + "");
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            ds.setIssued((drollsTotal * baleSizeInt) + "");
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }
                                        popupDetailListAchieved.add(ds);
                                        db.addStitchingData(dbModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // arrDptStichingOSCF rows are stored as IssuedOLSCF.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptStichingOSCF");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));
                                        String baleSize = c1.getString("scannedStageNo");

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("IssuedOLSCF");

                                        // Both branches store noOfBags unchanged, so the value of
                                        // baleSize does not affect IssuedOLSCF.
                                        if (c1.getString("baleSize").equalsIgnoreCase("0")) {
                                            ds.setIssued((c1.getString("noOfBags")));
                                            dbModel.setPeices((c1.getString("noOfBags")));
                                        } else {
                                            ds.setIssued((c1.getString("noOfBags")));
                                            dbModel.setPeices((c1.getString("noOfBags")));
                                        }
                                        popupDetailListAchieved.add(ds);
                                        db.addStitchingData(dbModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // Rows are rebuilt from the local table rather than from the JSON, so
                            // every value has to be inserted before this loop runs.
                            ArrayList<StichingModel> stichingModelArrayList = new ArrayList<>();

                            // Lines L1 to L14
                            for (int i = 1; i < 15; i++) {
                                // The lines are fixed at L1 to L14, with i running from 1 to 14.
                                // Every one of those 14 lines gets a row even when it has no data.
                                // A lineCode outside that range is stored but never appears in
                                // this list.
                                String arrLine = "L" + i;
                                String getTarget = db.getSingleLinePiece(arrLine, "Target");
                                String getTargetCF = db.getSingleLinePiece(arrLine, "TargetCF");

                                String getIssuedLS = db.getSingleLinePiece(arrLine, "IssuedLS");
                                String getIssuedLSCF = db.getSingleLinePiece(arrLine, "IssuedLSCF");
                                String getIssuedOLS = db.getSingleLinePiece(arrLine, "IssuedOLS");
                                String getIssuedOLSCF = db.getSingleLinePiece(arrLine, "IssuedOLSCF");

                                StichingModel sm = new StichingModel();
                                sm.setTarget("" + getTarget);
                                sm.setTargetCF("" + getTargetCF);

                                sm.setIssuedLS("" + getIssuedLS);
                                sm.setIssuedLSCF("" + getIssuedLSCF);
                                sm.setIssuedOLS("" + getIssuedOLS);
                                sm.setIssuedOLSCF("" + getIssuedOLSCF);
                                // The per-line variance is always "0". Only the Total row below
                                // carries computed variances.
                                sm.setVariance("0");
                                sm.setLineCode(arrLine);

                                stichingModelArrayList.add(sm);
                            }

                            double totalValuesTargetCF = 0;
                            double totalValuesTarget = 0;
                            double totalValuesIssuedLS = 0;
                            double totalValuesIssuedLSCF = 0;
                            double totalValuesIssuedOLS = 0;
                            double totalValuesIssuedOLSCF = 0;
                            double totalValueDifference = 0;
                            double totalValueDifferenceCF = 0;

                            // Each column is normalised so that null or empty becomes "0" before
                            // Double.parseDouble. This makes the sums count missing units as zero.
                            for (int i = 0; i < stichingModelArrayList.size(); i++) {
                                String targetax = stichingModelArrayList.get(i).getTarget();
                                String targetCFax = stichingModelArrayList.get(i).getTargetCF();

                                String issuedLSax = stichingModelArrayList.get(i).getIssuedLS();
                                String issuedLSCFax = stichingModelArrayList.get(i).getIssuedLSCF();
                                String issuedOLSax = stichingModelArrayList.get(i).getIssuedOLS();
                                String issuedOLSCFax = stichingModelArrayList.get(i).getIssuedOLSCF();

                                if (issuedLSCFax == null) {
                                    issuedLSCFax = "0";
                                }
                                if (issuedLSCFax.isEmpty()) {
                                    issuedLSCFax = "0";
                                }
                                if (targetCFax == null) {
                                    targetCFax = "0";
                                }
                                if (targetCFax.isEmpty()) {
                                    targetCFax = "0";
                                }
                                if (issuedOLSCFax == null) {
                                    issuedOLSCFax = "0";
                                }
                                if (issuedOLSCFax.isEmpty()) {
                                    issuedOLSCFax = "0";
                                }

                                if (issuedOLSax == null) {
                                    issuedOLSax = "0";
                                }
                                if (issuedOLSax.isEmpty()) {
                                    issuedOLSax = "0";
                                }

                                if (targetax == null) {
                                    targetax = "0";
                                }
                                if (issuedLSax == null) {
                                    issuedLSax = "0";
                                }

                                if (targetax.isEmpty()) {
                                    targetax = "0";
                                }
                                if (issuedLSax.isEmpty()) {
                                    issuedLSax = "0";
                                }


                                // The six running totals are summed independently, one per unit
                                // name, so each column of the Total row matches the column above
                                // it.
                                totalValuesIssuedOLS = totalValuesIssuedOLS + Double.parseDouble(issuedOLSax);
                                totalValuesIssuedOLSCF = totalValuesIssuedOLSCF + Double.parseDouble(issuedOLSCFax);

                                totalValuesTarget = totalValuesTarget + Double.parseDouble(targetax);
                                totalValuesTargetCF = totalValuesTargetCF + Double.parseDouble(targetCFax);

                                totalValuesIssuedLS = totalValuesIssuedLS + Double.parseDouble(issuedLSax);
                                totalValuesIssuedLSCF = totalValuesIssuedLSCF + Double.parseDouble(issuedLSCFax);

                                totalValueDifference = totalValuesTarget - totalValuesIssuedOLS;
                                totalValueDifferenceCF = totalValuesTargetCF - totalValuesIssuedOLSCF;
                            }

                            // The Total row is appended after the 14 line rows, so the adapter
                            // always receives 15 rows. The totals are formatted by Double's
                            // toString, so targets of 100 and 50 appear as "150.0".
                            StichingModel sm = new StichingModel();
                            sm.setTarget("" + totalValuesTarget);
                            sm.setTargetCF("" + totalValuesTargetCF);

                            sm.setIssuedLS("" + totalValuesIssuedLS);
                            sm.setIssuedLSCF("" + totalValuesIssuedLSCF);

                            sm.setIssuedOLS("" + totalValuesIssuedOLS);
                            sm.setIssuedOLSCF("" + totalValuesIssuedOLSCF);

                            sm.setVariance("" + totalValueDifference);
                            sm.setVarianceCF("" + totalValueDifferenceCF);
                            sm.setLineCode("Total");


                            stichingModelArrayList.add(sm);

                            Intent intentst = getIntent();
                            String dpIDst = intentst.getStringExtra("dptID");
                            String targetTitlest = intentst.getStringExtra("targetTitle");
                            String issuedTitlest = intentst.getStringExtra("issuedTitle");

                            // The stitching view uses its own adapter and the StichingModel rows.
                            // The titles, department ID and dateToQuery are passed just as in the
                            // merge path.
                            DashboardStichingAdapter dashboardStichingAdapter = new DashboardStichingAdapter(context, stichingModelArrayList, targetTitlest, issuedTitlest, dpIDst, dateToQuery);
                            idrvdashboardPopupDetails.setVisibility(View.VISIBLE);
                            idrvdashboardPopupDetails.setAdapter(dashboardStichingAdapter);
                            dashboardStichingAdapter.notifyDataSetChanged();
                            idrvdashboardPopupDetails.setFocusable(true);

                        }
                        else  if (dptID.equalsIgnoreCase("6")) {
                            // Packing Dept.

                            db.deleteTblStiching();
                            // Department "6" uses the same deleteTblStiching, addStitchingData and
                            // getSingleLinePiece calls as department "5", but with ten unit names
                            // of its own: TargetPacking, TargetCFForPacking, Folding, FoldingCF,
                            // Insertion, InsertionCF, Sealing, SealingCF, Press and PressCF.
                            try {

                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setUnitName("TargetPacking");
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setPeices(c1.getString("targetPcs").trim());
                                        db.addStitchingData(dbModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {

                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                // arrTargetCF is stored under TargetCFForPacking, a name distinct
                                // from the stitching TargetCF.
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrTargetCF");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setUnitName("TargetCFForPacking");
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setPeices(c1.getString("targetPcs").trim());
                                        db.addStitchingData(dbModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // Folding pieces = noOfBags × baleSize. For example, 3 bags with
                                // bale size 20 give "60". Both fields must parse as ints.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptPackingFolding");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("Folding");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // Unlike the stitching CF arrays, packing CF rows are also
                                // multiplied by baleSize before they are stored.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrFoldingCF");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("FoldingCF");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // Insertion rows use the same bags × bale-size conversion as
                                // Folding.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptPackingInsertion");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("Insertion");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // InsertionCF rows are converted in the same way and stored under
                                // their own unit name.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrInsertionCF");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("InsertionCF");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // Sealing rows use the same bags × bale-size conversion.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptPackingSealing");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("Sealing");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // SealingCF rows are converted in the same way.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrSealingCF");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("SealingCF");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // Press rows use the same bags × bale-size conversion.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptPackingPress");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("Press");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                // arrAchievedCF is stored under PressCF, which pairs it with the
                                // Press column when the lines are read back.
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrAchievedCF");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DBModel dbModel = new DBModel(); // new object in each loop
                                        dbModel.setLineCode(c1.getString("lineCode").trim());
                                        dbModel.setUnitName("PressCF");
                                        if(c1.optInt("baleSize") == 0){
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            dbModel.setPeices((drollsTotal * 50) + "");
                                        } else {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            dbModel.setPeices((drollsTotal * baleSizeInt) + "");
                                        }

                                        db.addStitchingData(dbModel);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Rows are again rebuilt per line from the table for L1 to L14, so the
                            // packing view also always has 14 line rows.
                            ArrayList<PackingModel> packingModels = new ArrayList<>();

                            // Lines L1 to L14
                            for (int i = 1; i < 15; i++) {
                                String arrLine = "L" + i;
                                String getTarget = db.getSingleLinePiece(arrLine, "TargetPacking");
                                String getFolding = db.getSingleLinePiece(arrLine, "Folding");
                                String getInsertion = db.getSingleLinePiece(arrLine, "Insertion");
                                String getSealing = db.getSingleLinePiece(arrLine, "Sealing");
                                String getPress = db.getSingleLinePiece(arrLine, "Press");
                                String getTargetCF = db.getSingleLinePiece(arrLine, "TargetCFForPacking");
                                String getFoldingCF = db.getSingleLinePiece(arrLine, "FoldingCF");
                                String getInsertionCF = db.getSingleLinePiece(arrLine, "InsertionCF");
                                String getSealingCF = db.getSingleLinePiece(arrLine, "SealingCF");
                                String getPressCF = db.getSingleLinePiece(arrLine, "PressCF");

                                PackingModel pm = new PackingModel();
                                pm.setTarget("" + getTarget);
                                pm.setFolding("" + getFolding);
                                pm.setInsertion("" + getInsertion);
                                pm.setSealing("" + getSealing);
                                pm.setPress("" + getPress);

                                pm.setTargetCF("" + getTargetCF);
                                pm.setPressCF("" + getPressCF);
                                pm.setFoldingCF("" + getFoldingCF);
                                pm.setInsertionCF("" + getInsertionCF);
                                pm.setSealingCF("" + getSealingCF);
                                // The packing variance is "0" for every line and also for the
                                // Total row below.
                                pm.setVariance("0");
                                pm.setLineCode(arrLine);

                                packingModels.add(pm);
                            }

                            double totalValuesTarget = 0;
                            double totalValuesFolding = 0;
                            double totalValuesInsertion = 0;
                            double totalValuesSealing = 0;
                            double totalValuesPress = 0;

                            double totalValuesTargetCF = 0;
                            double totalValuesFoldingCF = 0;
                            double totalValuesInsertionCF = 0;
                            double totalValuesSealingCF = 0;
                            double totalValuesPressCF = 0;

                            // The same null-or-empty-to-"0" normalisation as the stitching totals,
                            // applied to all ten columns before they are summed.
                            for (int i = 0; i < packingModels.size(); i++) {
                                String targetax = packingModels.get(i).getTarget();
                                String ainsertionax = packingModels.get(i).getInsertion();
                                String asealingax = packingModels.get(i).getSealing();
                                String apressax = packingModels.get(i).getPress();

                                String faxx = packingModels.get(i).getFolding();
                                String aInsertionCF = packingModels.get(i).getInsertionCF();
                                String aTargetCF = packingModels.get(i).getTargetCF();
                                String aFoldingCF = packingModels.get(i).getFoldingCF();
                                String aSealingCF = packingModels.get(i).getSealingCF();
                                String aPressCF = packingModels.get(i).getPressCF();

                                if (aSealingCF == null) {
                                    aSealingCF = "0";
                                }
                                if (aSealingCF.isEmpty()) {
                                    aSealingCF = "0";
                                }

                                if (aInsertionCF == null) {
                                    aInsertionCF = "0";
                                }
                                if (aInsertionCF.isEmpty()) {
                                    aInsertionCF = "0";
                                }
                                if (aFoldingCF == null) {
                                    aFoldingCF = "0";
                                }
                                if (aFoldingCF.isEmpty()) {
                                    aFoldingCF = "0";
                                }

                                if (aPressCF == null) {
                                    aPressCF = "0";
                                }
                                if (aPressCF.isEmpty()) {
                                    aPressCF = "0";
                                }

                                if (aTargetCF == null) {
                                    aTargetCF = "0";
                                }
                                if (aTargetCF.isEmpty()) {
                                    aTargetCF = "0";
                                }

                                if (apressax == null) {
                                    apressax = "0";
                                }
                                if (apressax.isEmpty()) {
                                    apressax = "0";
                                }
                                if (ainsertionax == null) {
                                    ainsertionax = "0";
                                }
                                if (ainsertionax.isEmpty()) {
                                    ainsertionax = "0";
                                }
                                if (asealingax == null) {
                                    asealingax = "0";
                                }
                                if (asealingax.isEmpty()) {
                                    asealingax = "0";
                                }
                                if (targetax == null) {
                                    targetax = "0";
                                }
                                if (faxx == null) {
                                    faxx = "0";
                                }
                                if (targetax.isEmpty()) {
                                    targetax = "0";
                                }
                                if (faxx.isEmpty()) {
                                    faxx = "0";
                                }

                                totalValuesTarget = totalValuesTarget + Double.parseDouble(targetax);
                                totalValuesFolding = totalValuesFolding + Double.parseDouble(faxx);
                                totalValuesInsertion = totalValuesInsertion + Double.parseDouble(ainsertionax);
                                totalValuesSealing = totalValuesSealing + Double.parseDouble(asealingax);
                                totalValuesPress = totalValuesPress + Double.parseDouble(apressax);

                                totalValuesTargetCF = totalValuesTargetCF + Double.parseDouble(aTargetCF);
                                totalValuesFoldingCF = totalValuesFoldingCF + Double.parseDouble(aFoldingCF);
                                totalValuesInsertionCF = totalValuesInsertionCF + Double.parseDouble(aInsertionCF);
                                totalValuesSealingCF = totalValuesSealingCF + Double.parseDouble(aSealingCF);
                                totalValuesPressCF = totalValuesPressCF + Double.parseDouble(aPressCF);
                            }

                            // The Total row sums each column independently and is appended last.
                            // The adapter therefore sees 15 rows.
                            PackingModel pm = new PackingModel();
                            pm.setTarget("" + totalValuesTarget);
                            pm.setFolding("" + totalValuesFolding);
                            pm.setInsertion("" + totalValuesInsertion);
                            pm.setSealing("" + totalValuesSealing);
                            pm.setPress("" + totalValuesPress);
                            pm.setVariance("0");

                            pm.setTargetCF("" + totalValuesTargetCF);
                            pm.setFoldingCF("" + totalValuesFoldingCF);
                            pm.setInsertionCF("" + totalValuesInsertionCF);
                            pm.setSealingCF("" + totalValuesSealingCF);
                            pm.setPressCF("" + totalValuesPressCF);
                            pm.setLineCode("Total");


                            packingModels.add(pm);

                            Intent intentst = getIntent();
                            String dpIDst = intentst.getStringExtra("dptID");
                            String targetTitlest = intentst.getStringExtra("targetTitle");
                            String issuedTitlest = intentst.getStringExtra("issuedTitle");

                            // The packing view gets its own adapter and PackingModel rows, with
                            // the same titles, department ID and date arguments as the other
                            // views.
                            DashboardPackingAdapter dashboardPackingAdapter = new DashboardPackingAdapter(context, packingModels, targetTitlest, issuedTitlest, dpIDst, dateToQuery);
                            idrvdashboardPopupDetails.setVisibility(View.VISIBLE);
                            idrvdashboardPopupDetails.setAdapter(dashboardPackingAdapter);
                            dashboardPackingAdapter.notifyDataSetChanged();
                            idrvdashboardPopupDetails.setFocusable(true);

                        }
                        else if (dptID.equalsIgnoreCase("7")) {

                            try {
                                // Department "7": targets come from targetPcs per lineCode.
                                // Achieved pieces are computed from bags and bale size, and both
                                // lists then go through the same merge as departments "1" to "4".
                                JSONObject JOBJ = new JSONObject(RSTR.trim());
                                ArrayList<String> responseCheck;
                                responseCheck = new ArrayList<>();
                                JSONArray jsonArrATarget = JOBJ.getJSONArray("arrDptTarget");
                                if (jsonArrATarget.length() > 0) {
                                    for (int i = 0; i < jsonArrATarget.length(); i++) {
                                        JSONObject c1 = jsonArrATarget.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop
                                        ds.setLineNumber(c1.getString("lineCode"));

                                        ds.setTarget(c1.getString("targetPcs"));
                                        int targetPcs = Integer.parseInt(c1.getString("targetPcs"));
                                        ds.setIssued("0");
                                        ds.setDifferences("0");

                                        popupDetailListStore.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject JObjArrAchieved = new JSONObject(RSTR.trim());
                                JSONArray jsonArrAchieved = JObjArrAchieved.getJSONArray("arrDptAcheived");
                                if (jsonArrAchieved.length() > 0) {
                                    for (int i = 0; i < jsonArrAchieved.length(); i++) {
                                        JSONObject c1 = jsonArrAchieved.getJSONObject(i);

                                        DashboardPopDetailsModel ds = new DashboardPopDetailsModel(); // new object in each loop

                                        ds.setLineNumber(c1.getString("lineCode"));
                                        if (c1.optInt("baleSize") == 0) {
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            ds.setIssued((drollsTotal * 50) + "");
                                        } else {
                                            // Pieces = noOfBags × baleSize. For example, 5 bags
                                            // with bale size 12 give issued "60". The target on
                                            // this row is "0" so that the merge takes the target
                                            // from the target list.
                                            int drollsTotal = Integer.parseInt(c1.getString("noOfBags"));
                                            int baleSizeInt = Integer.parseInt(c1.getString("baleSize"));
                                            ds.setIssued((drollsTotal * baleSizeInt) + "");
                                        }
                                        ds.setTarget("0");
                                        ds.setDifferences("0");
                                        popupDetailListAchieved.add(ds);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The merge keys on lineCode here, so target and achieved rows pair by
                            // line code, ignoring case.
                            dashboardPopupDetailsAchieved(popupDetailListStore, popupDetailListAchieved);

                        }
                    }

                },
                new Response.ErrorListener() {
                    // Hides the progress bar and turns the Volley error subclass into a toast. The
                    // list is not hidden, so it keeps showing the previous data.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        idProgressBar.setVisibility(View.GONE);
                        // The instanceof checks run from top to bottom. A Volley error subclass
                        // therefore gets its own message only if it is tested before its parent
                        // class.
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
                            // Any other error type invites the user to swipe down, which re-runs
                            // the whole server choice through onRefresh.
                            Toast.makeText(context, getString(R.string.Something_went_wrong) + ", Swipe down to reload", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };


        // The first attempt times out after 2000 ms. With 2 retries and a backoff of 2.0, Volley
        // grows the timeout by its own size times the multiplier. The attempts therefore time out
        // at 2000, 6000 and 18000 ms before the ErrorListener runs.
        int socketTimeout = 2000; // 2 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Unregisters from the application context, matching the registration in onCreate. Without
     * this, the application context would keep the receiver, and with it this activity, alive
     * after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcast_reciever_updateDateDetails != null) {
            getApplicationContext().unregisterReceiver(broadcast_reciever_updateDateDetails);
        }
    }

    /**
     * A static nested fragment, so the system can recreate it without an enclosing activity
     * instance. It reaches the activity's date only through the static idtvDateDBDetails view, and
     * it reports a change by broadcast rather than by calling the activity.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Today's date is the default, used when the text shown cannot be parsed.
            int dayC = c.get(Calendar.DAY_OF_MONTH);
            int monthC = c.get(Calendar.MONTH);
            int yearC = c.get(Calendar.YEAR);

            // If the date text parses as yyyy-MM-dd, the picker opens on that date. Otherwise the
            // ParseException is logged and today stays.
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String dateOne = idtvDateDBDetails.getText().toString();
                Date date1 = currentDate.parse(dateOne);
                cal.setTime(date1);
                yearC = cal.get(Calendar.YEAR);
                monthC = cal.get(Calendar.MONTH);
                dayC = cal.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(),
                    -1, this,
                    yearC, monthC, dayC);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker months are zero-based. Month index 2 becomes 3, and %02d pads it to "03".
            int monthOk = (month + 1);
            String monthToQuery = String.format(Locale.ENGLISH, "%02d", monthOk);
            String dayToQuery = String.format(Locale.ENGLISH, "%02d", day);

            // The day is padded too, so day 5 is written as "-03-05". dateToQuery, and with it the
            // datee parameter, takes the text in this yyyy-MM-dd form.
            idtvDateDBDetails.setText(year + "-" + monthToQuery + "-" + dayToQuery);
            // The same text is written into MainActivity.idtvDate, so that view shows the newly
            // chosen date as well.
            MainActivity.idtvDate.setText(year + "-" + monthToQuery + "-" + dayToQuery);

            // Both views are updated before either broadcast goes out. The receiver, which reads
            // idtvDateDBDetails, therefore always sees the new date.
            Intent broadcastIntent_updateThis = new Intent("update_Date");
            Intent broadcastIntent_updateThisDetailsActivity = new Intent("update_Date_Detail");

            // update_Date goes to any receiver registered for it. update_Date_Detail reaches the
            // receiver that this activity registered on the application context.
            getContext().sendBroadcast(broadcastIntent_updateThis);
            getContext().sendBroadcast(broadcastIntent_updateThisDetailsActivity);
        }
    }

    /**
     * Reloads this screen for the date the picker just wrote: it copies idtvDateDBDetails into
     * dateToQuery and then repeats the server choice from onCreate. It uses
     * DashboardDetail.this.context because the onReceive parameter named context hides the field
     * of the same name.
     */
    BroadcastReceiver broadcast_reciever_updateDateDetails = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("update_Date_Detail")) {
                // The broadcast carries no extras, so the date comes from the shared static view
                // rather than from the intent.
                String date = idtvDateDBDetails.getText().toString();
                dateToQuery = date;
                Intent intentDPT = getIntent();
                String dptID = intentDPT.getStringExtra("dptID");

                String globalAccess = Utils.getPreferences("globalAccess", DashboardDetail.this.context);
                String FactoryNet = Utils.getPreferences("FactoryNet", DashboardDetail.this.context);
                // The transport and both preferences are checked again at the moment of the date
                // change, just as on a pull-to-refresh.
                String condition = connectedNetwork(DashboardDetail.this.context);
                if (condition.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {

                    String newUrlPublicDashboard = CONSTANTS.domainPublic + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dptID;

                    loadDashboardData(newUrlPublicDashboard, dptID);

                } else if (condition.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
                    Toast.makeText(DashboardDetail.this.context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
                    idrvdashboardPopupDetails.setVisibility(View.GONE);

                } else if (condition.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
                    String newUrlPrivateDashboard  = CONSTANTS.domain + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dptID;
                    loadDashboardData(newUrlPrivateDashboard, dptID);

                } else if (condition.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {
                    if (FactoryNet.equalsIgnoreCase("YES")) {
                        String newUrlPrivateDashboard  = CONSTANTS.domain + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dptID;
                        loadDashboardData(newUrlPrivateDashboard, dptID);
                    } else {
                        String newUrlPublicDashboard = CONSTANTS.domainPublic + "androidApiDashboard.php?datee=" + dateToQuery + "&dprtID=" + dptID;
                        loadDashboardData(newUrlPublicDashboard, dptID);
                    }

                } else {
                    // Reached for "No Network", or for a globalAccess value other than "0" or "1".
                    // The list is hidden and no request is sent.
                    idrvdashboardPopupDetails.setVisibility(View.GONE);
                    Toast.makeText(DashboardDetail.this.context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


}
