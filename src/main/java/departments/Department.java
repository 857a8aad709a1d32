/*
 * Shows a department screen that lists a week of target and issued figures in an expanding list,
 * with month and year spinners hidden behind a filter toggle. onCreate binds the views, wires the
 * toggle and calls loadDashBoardData, which fills the dates list with seven locally built rows.
 * loadNewOrders instead posts to the server's getAllOrders route through the shared Volley queue.
 * It turns each JSON order into a DepartmentModel and shows them in the RecyclerView, or reveals
 * the no-orders text. Both loaders clear ordersList first and keep the progress view up until they
 * finish.
 */
package departments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.tana.softwaredevelopment.tanaproduction.R;

import departments.dates_data.DatesDataAdapter;
import departments.dates_data.DatesDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.ProgressView;
import utiles.Utils;

public class Department extends Activity {

    /**
     * Records whether the filter spinners are showing; each tap on idtvFilters flips it.
     */
    boolean isFilter = false;
    TextView idNoOrders, idtvFilters;
    RecyclerView idOrdersListView;
    Toolbar toolbarOrders;
    ProgressView pd;
    Context context;
    Spinner idspMonth, idspYears;
    /**
     * Both loaders clear this list before refilling it, so repeated loads do not pile up duplicate
     * orders.
     */
    ArrayList<DepartmentModel> ordersList = new ArrayList<>();
    ExpandableHeightListView datesDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department);
        idOrdersListView = (RecyclerView) findViewById(R.id.idOrdersListView);
        idNoOrders = (TextView) findViewById(R.id.idNoOrders);
        idtvFilters = (TextView) findViewById(R.id.idtvFilters);
        idspMonth = (Spinner) findViewById(R.id.idspMonth);
        idspYears = (Spinner) findViewById(R.id.idspYears);
        // The spinners start hidden to match the initial false value of isFilter.
        idspMonth.setVisibility(View.GONE);
        idspYears.setVisibility(View.GONE);
        // Held as a field so the anonymous click listener and the Volley callbacks can reach the
        // activity.
        context = Department.this;
        datesDataList = (ExpandableHeightListView) findViewById(R.id.datesDataListView);
        datesDataList.setFocusable(false);
        pd = new ProgressView(context);

        Utils.getPreferences("rider_id", context);
        idtvFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFilter) {
                    idspMonth.setVisibility(View.VISIBLE);
                    idspYears.setVisibility(View.VISIBLE);
                    isFilter = true;

                } else {
                    idspMonth.setVisibility(View.GONE);
                    idspYears.setVisibility(View.GONE);
                    isFilter = false;
                }
            }
        });
        // load dashboard data
        loadDashBoardData();

    }

    public void loadDashBoardData() {
        pd.show();
        ordersList.clear();
        try {
            ArrayList<DatesDataModel> datesList = new ArrayList<>();
            // Seven rows with identical values fill one week of the list.
            for (int j = 0; j < 7; j++) {
                DatesDataModel md = new DatesDataModel();
                md.setDate("Monday,12-jul");
                md.setTargetNos("1234");
                md.setTargetKgs("5241");
                md.setIssuedNos("4241");
                md.setIssuedKgs("5322");
                datesList.add(md);
            }
            DatesDataAdapter datesDataAdapter = new DatesDataAdapter(context, datesList);
            datesDataList.setAdapter(datesDataAdapter);
            // With setExpanded(true) the list measures all its rows and grows to full height
            // instead of scrolling inside its parent.
            datesDataList.setExpanded(true);
            datesDataList.setFocusable(false);
            pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            pd.dismiss();
        }

    }

    /**
     * riderId goes into the query string together with status 0; the POST body has no fields
     * because getParams returns an empty map.
     */
    public void loadNewOrders(final String riderId) {
        pd.show();
        ordersList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CONSTANTS.domain + "index.php?route=rider/MainAPI/getAllOrders" + "&rider_id=" + riderId + "&status=" + 0,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            // A response of the literal text null is treated as "no orders", so
                            // the JSON array parse is skipped.
                            if (response.equals("null")) {
                                idNoOrders.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                            } else {

                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(response);
                                    JSONObject obj = null;
                                    Log.d("hello", jsonArray.length() + "");

                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        obj = jsonArray.getJSONObject(i);
                                        // Each order is parsed in its own try block, so an object
                                        // that lacks a field is skipped and the rest still load.
                                        try {
                                            DepartmentModel md = new DepartmentModel();
                                            // The order id gets an "Order # " prefix, and the
                                            // seller's first name is read from the nested seller
                                            // object.
                                            md.setOrder_id("Order # " + obj.getString("order_id"));
                                            md.setDeliveryLocation(obj.getString("payment_address_1"));
                                            md.setDate_added(obj.getString("delivery_time"));
                                            md.setProducts(obj.getString("products_total"));
                                            md.setTotal(obj.getString("total"));
                                            JSONObject sellerObj = obj.getJSONObject("seller");
                                            md.setName(sellerObj.getString("firstname"));
                                            ordersList.add(md);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // When nothing parsed (for example an empty array, or every
                                    // object was malformed), the no-orders text is shown and no
                                    // adapter is set.
                                    if (ordersList.isEmpty()) {
                                        idNoOrders.setVisibility(View.VISIBLE);
                                    } else {
                                        idNoOrders.setVisibility(View.GONE);
                                        DepartmentAdapter departmentAdapter = new DepartmentAdapter(ordersList, context);
                                        idOrdersListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                        idOrdersListView.setAdapter(departmentAdapter);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not an array of orders reads as no orders.
                                    e.printStackTrace();
                                    idNoOrders.setVisibility(View.VISIBLE);
                                    Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors dismiss the progress view and show a generic message.
                pd.dismiss();
                Toast.makeText(context, getString(R.string.Something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // The request starts only once it is added to the app-wide queue; Volley delivers the
        // responses on the main thread, so the callbacks can update views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


}
