/*
 * Runs a packing-line bale entry screen. On creation it reads stored login and network preferences
 * to pick a server, then fetches the user's operation list, which fills the spinner and sets the
 * line number. Picking an operation decides whether two or four operator cards must be scanned,
 * and each scan result that comes back through onActivityResult enables the next scan button,
 * ending with the bag code and then the save button. Saving collects the scanned codes, quantity,
 * weight, sign choice and stored department and user, and posts them as JSON; a successful reply
 * resets most of the form. The network type and the FactoryNet preference are read by the server
 * choice, the fetch error handler and the settings dialog.
 */
package solsaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.tana.softwaredevelopment.tanaproduction.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import usermanagment.Login;

import utiles.AppController;
import utiles.BaleEntryScannerActivity;
import utiles.CONSTANTS;
import utiles.Utils;

/**
 * Views are held as fields so the click listeners, the scan-result handler and the Volley
 * callbacks all update the same widgets.
 */
public class PackingBaleEntry extends AppCompatActivity {
    Context context;

    ProgressBar idProgressBarBaleEntry;
    Spinner idspOperations;
    Button idtvEmpCode,idtvEmpCode2,idtvEmpCode3,idtvEmpCode4,idtvBagCode;
    TextView idtvLineNumber,idtvResponse,idtvRoofOrWall;
    Button idbtnScanBagCode,idbtnScanEmpCard,idbtnScanEmpCard2,idbtnScanEmpCard3,idbtnScanEmpCard4;
    RadioButton idrbPlus,idrbMinus;
    EditText idetQuantity,idetWeight;
    TextView toolbarBaleEntry;
    Button idbtnSave;
    LinearLayout idllUser3,idllUser4;
    /**
     * Lines up with operationNames shifted by one: operationNames always starts with the "Select
     * Operation" placeholder, so spinner position i matches operationsList.get(i - 1).
     */
    ArrayList<OperationModel> operationsList=new ArrayList<>();
    /**
     * Spinner labels, read by position in the selection listener; rebuilt on every successful
     * fetch.
     */
    List operationNames=new ArrayList<>();
    /**
     * Each operation row with a non-empty lineId overwrites this, so after parsing it holds the
     * last such row's value; it stays 0 until the list loads and is sent unchanged with each save.
     */
    int lineId =0;
    /**
     * 0 until a radio button is clicked, then 1 for plus and 2 for minus, and 0 again after a
     * successful save; the save reads this value, not the buttons' checked state.
     */
    int plusMinusOperation =0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the operator moves between card scans on this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.solsaro_packing);

        idProgressBarBaleEntry=findViewById(R.id.idProgressBarBaleEntry);
        idspOperations=findViewById(R.id.idspOperations);
        idtvEmpCode=findViewById(R.id.idtvEmpCode);
        idtvEmpCode2=findViewById(R.id.idtvEmpCode2);
        idtvEmpCode3=findViewById(R.id.idtvEmpCode3);
        idtvEmpCode4=findViewById(R.id.idtvEmpCode4);
        idtvBagCode=findViewById(R.id.idtvBagCode);
        idllUser3=findViewById(R.id.idllUser3);
        idllUser4=findViewById(R.id.idllUser4);


        idtvLineNumber=findViewById(R.id.idtvLineNumberForBaleEntry);
        idtvResponse=findViewById(R.id.idtvResponse);
        idbtnScanBagCode=findViewById(R.id.idbtnScanBagCode);
        idbtnScanEmpCard=findViewById(R.id.idbtnScanEmpCard);
        idbtnScanEmpCard2=findViewById(R.id.idbtnScanEmpCard2);
        idbtnScanEmpCard3=findViewById(R.id.idbtnScanEmpCard3);
        idbtnScanEmpCard4=findViewById(R.id.idbtnScanEmpCard4);
        idtvRoofOrWall=findViewById(R.id.idtvRoofOrWall);
        idrbPlus=findViewById(R.id.idrbPlus);
        idrbMinus=findViewById(R.id.idrbMinus);
        idetQuantity=findViewById(R.id.idetQuantity);
        idetWeight=findViewById(R.id.idetWeight);
        toolbarBaleEntry=findViewById(R.id.toolbarBaleEntry);
        idbtnSave=findViewById(R.id.idbtnSave);

        // Must be set before networkRequest, which uses context to read preferences, build intents
        // and show toasts.
        context=this;
        networkRequest();


        // Stays hidden until a save reply with a false status makes it visible.
        idtvResponse.setVisibility(View.GONE);
        toolbarBaleEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /////// open scan card page
        idbtnScanEmpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, BaleEntryScannerActivity.class);
                // The request code tells onActivityResult which field gets the scan: 100 is
                // operator 1, 102 to 104 are operators 2 to 4, and 101 is the bag code.
                startActivityForResult(intent,100);
            }
        });
        idbtnScanEmpCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, BaleEntryScannerActivity.class);
                startActivityForResult(intent,102);
            }
        });
        idbtnScanEmpCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, BaleEntryScannerActivity.class);
                startActivityForResult(intent,103);
            }
        });
        idbtnScanEmpCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, BaleEntryScannerActivity.class);
                startActivityForResult(intent,104);
            }
        });
        idbtnScanBagCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, BaleEntryScannerActivity.class);
                startActivityForResult(intent,101);
            }
        });
        idrbPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click unchecks the other button by hand and records the choice, so exactly
                // one of the two is checked after any click.
                idrbMinus.setChecked(false);
                idrbPlus.setChecked(true);
                plusMinusOperation =1;
            }
        });
        idrbMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idrbMinus.setChecked(true);
                idrbPlus.setChecked(false);
                plusMinusOperation =2;
            }
        });
        idbtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deptId stays 0 when the stored preference is empty; otherwise the text is parsed
                // as an integer.
                String deptId_s=Utils.getPreferences("deptId",context);
                int  deptId=0;
                if(!deptId_s.isEmpty()){
                    deptId=Integer.parseInt(deptId_s);
                }
                String userCode=Utils.getPreferences("user_Id", context);
                String barCode=idtvBagCode.getText().toString();
                String operatorCode=idtvEmpCode.getText().toString();
                String operatorCode_2=idtvEmpCode2.getText().toString();
                String operatorCode_3=idtvEmpCode3.getText().toString();
                String operatorCode_4=idtvEmpCode4.getText().toString();

                String wallRoofText=idtvRoofOrWall.getText().toString();
                int wallRoofLoop=0;
                // The label is set by the spinner listener, so Packing Press ("Wall") gives 1,
                // Packing Folding ("Roof") gives 2, and any other label text gives 3.
                if(wallRoofText.equalsIgnoreCase("Wall")) wallRoofLoop=1;
                else if(wallRoofText.equalsIgnoreCase("Roof")) wallRoofLoop=2;
                else  wallRoofLoop=3;
                String qtyText=idetQuantity.getText().toString();
                int wallRoofQty_plusMinus=0;
                // An empty quantity field is sent as 0.
                if(!qtyText.isEmpty()) wallRoofQty_plusMinus=Integer.parseInt(qtyText);
                String stageName=idspOperations.getSelectedItem().toString();
                int stageNo=0;
                // Only these two names map to stage numbers, 7 and 10; any other name, including
                // the placeholder, leaves stageNo at 0.
                if(stageName.equalsIgnoreCase("Packing Folding")) stageNo=7;
                else if(stageName.equalsIgnoreCase("Packing Press")) stageNo=10;
                // Both save callbacks hide the bar again, whether the request succeeds or fails.
                idProgressBarBaleEntry.setVisibility(View.VISIBLE);
                String weight=idetWeight.getText().toString();
                // Arguments line up by position with saveBaleEntry's parameters; qty_plusMinus is
                // always 0 here.
                saveBaleEntry(CONSTANTS.domainProductionAPI + "productionAPI/FIDAndCuttingAPI.svc/bagManualEntry",barCode,
                        lineId,operatorCode,operatorCode_2,operatorCode_3,operatorCode_4,stageNo,wallRoofLoop,
                        plusMinusOperation,wallRoofQty_plusMinus,0,null,weight,deptId,userCode,null);
            }
        });
        idspOperations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes operationNames directly, so position 0 is always the
                // placeholder.
                String s = operationNames.get(i).toString();

                if(s.equalsIgnoreCase("Select Operation")) {
                    // In this code the later scan buttons are only enabled from onActivityResult,
                    // so turning this one off stops the scan chain at its start.
                    idbtnScanEmpCard.setEnabled(false);
                }else {
                    idbtnScanEmpCard.setEnabled(true);
                    idtvResponse.setVisibility(View.GONE);
                    // Folding uses two operators, so rows 3 and 4 are hidden. Press shows them,
                    // and onActivityResult then needs all four operator scans before the bag scan.
                    if (s.equalsIgnoreCase("Packing Folding")) {
                        idtvRoofOrWall.setText("Roof");
                        idllUser3.setVisibility(View.GONE);
                        idllUser4.setVisibility(View.GONE);
                    }else if(s.equalsIgnoreCase("Packing Press")){
                        idtvRoofOrWall.setText("Wall");
                        idllUser3.setVisibility(View.VISIBLE);
                        idllUser4.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    //////////// on activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanner left with back returns RESULT_CANCELED and no data; the form stays as it was.
        if (resultCode != RESULT_OK) return;
        // Read before branching because the request-102 branch depends on the selected stage.
        String stage=idspOperations.getSelectedItem().toString();

        // Each result enables the next step. For Packing Folding the chain is 100, then 102, then
        // the bag (101), then save. For Packing Press it is 100, 102, 103, 104, then 101, then
        // save.
        if(requestCode==100){
            // All five scans, including the bag code, read their value from the same "EmpBarCode"
            // extra.
            String value = data.getStringExtra("EmpBarCode");
            idtvEmpCode.setText(value);
            idbtnScanEmpCard2.setEnabled(true);
        }
        else  if(requestCode==102){
            String value = data.getStringExtra("EmpBarCode");
            idtvEmpCode2.setText(value);
            // Folding needs only two operators, so the bag scan is enabled right after operator 2.
            if(stage.equals("Packing Folding")){
                idbtnScanBagCode.setEnabled(true);
            }else{////// next stage enable empcode 3
                idbtnScanEmpCard3.setEnabled(true);
            }
        }else  if(requestCode==103){
            String value = data.getStringExtra("EmpBarCode");
            idtvEmpCode3.setText(value);
            idbtnScanEmpCard4.setEnabled(true);
        }else  if(requestCode==104){
            String value = data.getStringExtra("EmpBarCode");
            idtvEmpCode4.setText(value);
            idbtnScanBagCode.setEnabled(true);
        }
        else if(requestCode==101){
            String value = data.getStringExtra("EmpBarCode");
            idtvBagCode.setText(value);
            //////// enable save button
            idbtnSave.setEnabled(true);
        }
    }


    /**
     * Picks the base domain for the operation list from the network type and two stored flags.
     * Mobile data needs globalAccess "1" and uses the public domain. Wi-Fi with globalAccess "0"
     * uses the internal domain. Wi-Fi with "1" follows FactoryNet.
     */
    private  void networkRequest(){
        String emp_userId=Utils.getPreferences("user_Id",context);
        String globalAccess= Utils.getPreferences("globalAccess",context);
        String factoryNetwork= Utils.getPreferences("FactoryNet",context);
        // An empty globalAccess is treated as not logged in: the login screen opens and this
        // activity finishes, so no fetch is made.
        if(globalAccess.isEmpty()){
            Intent intent=new Intent(context, Login.class);
            startActivity(intent);
            finish();
        }else {
            // This is "WIFI", "MobileData" or "No Network"; Wi-Fi is preferred when both are up.
            String network = connectedNetwork(context);
            ////////////////// mobile and global access yes
            if(network.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("1")){
                getOperationList(CONSTANTS.domainPublic+"androidApiDashboard.php?user_Id_operation="+emp_userId);
            }
            ////////////////// mobile and global access no
            else if(network.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("0")){
                Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
            }
            ////////////////// wifi and global access no
            else if(network.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("0")){
                getOperationList(CONSTANTS.domain+"androidApiDashboard.php?user_Id_operation="+emp_userId);
            }
            ////////////////// wifi and global access yes
            else if(network.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("1")){
                ////// is factory network yes
                if(factoryNetwork.equalsIgnoreCase("YES")){
                    getOperationList(CONSTANTS.domain+"androidApiDashboard.php?user_Id_operation="+emp_userId);
                }
                else{
                    getOperationList(CONSTANTS.domainPublic+"androidApiDashboard.php?user_Id_operation="+emp_userId);
                }
            }
            else{
                // Reached with no network, or when globalAccess holds a value other than "0" or
                // "1".
                Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the operation list as a JSON array and rebuilds the spinner from it, or reports the
     * failure through toasts.
     */
    public void getOperationList(String url) {
        idProgressBarBaleEntry.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        idProgressBarBaleEntry.setVisibility(View.GONE);
                        // Both lists are cleared before parsing so reloads do not stack entries,
                        // and the placeholder goes in first to keep the index offset described on
                        // operationsList.
                        operationNames.clear();
                        operationsList.clear();
                        operationNames.add("Select Operation");
                        response=response.trim();
                        // The server answers this plain text instead of JSON. It is shown as a
                        // toast, parsing is skipped, no adapter is set, and the lists hold only
                        // the placeholder.
                        if(response.equalsIgnoreCase("Operation not found")){
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }else {
                            String jsonText=response.trim();
                            try {
                                // Every element must carry all six keys; getString throws on a
                                // missing one, which abandons the whole list with a toast before
                                // the adapter is set.
                                JSONArray jsonArray=new JSONArray(jsonText);
                                for (int i=0;i<jsonArray.length();i++) {
                                    OperationModel model=new OperationModel();
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    String stageNo =jsonObject.getString("stageNo");
                                    String deptId=jsonObject.getString("deptId");
                                    String stageName=jsonObject.getString("stageName");
                                    stageName=stageName.trim();
                                    String showInApp=jsonObject.getString("showInApp");
                                    String stageOrderNo=jsonObject.getString("stageOrderNo");
                                    String lineId_s=jsonObject.getString("lineId");
                                    // Example: rows with lineId "3" and then "" leave lineId at 3
                                    // and the label at "L3", because empty values are skipped.
                                    if(!lineId_s.isEmpty()) {
                                        lineId = Integer.parseInt(lineId_s);
                                        idtvLineNumber.setText("L" + lineId);
                                    }

                                    operationNames.add(stageName);
                                    model.setStageNo(stageNo);
                                    model.setDeptId(deptId);
                                    model.setStageName(stageName);
                                    model.setShowInApp(showInApp);
                                    model.setStageOrderNo(stageOrderNo);
                                    operationsList.add(model);
                                }

                                // The adapter is built only after every row parsed, so the spinner
                                // never shows a partial list.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                        context, android.R.layout.simple_spinner_item,operationNames );
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                idspOperations.setAdapter(adapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        idProgressBarBaleEntry.setVisibility(View.GONE);
                        String network = connectedNetwork(context);
                        String factoryNetwork= Utils.getPreferences("FactoryNet",context);
                        String globalAccess= Utils.getPreferences("globalAccess",context);
                        /// factory network empty
                        /// global access 1
                        /// wifi
                        if(factoryNetwork.isEmpty()&&globalAccess.equalsIgnoreCase("1")&&network.equalsIgnoreCase("WIFI")){
                            showSettingsDialog(false);
                        }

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
                // No form parameters are sent; the user id travels in the GET query string.
                Map<String, String> params = new HashMap<>();
                return params;
            }};

        // Volley's DefaultRetryPolicy with the default multiplier of 1 doubles the timeout on each
        // retry, so the three attempts wait about 2000, 4000 and 8000 ms.
        int DEFAULT_TIMEOUT = 2000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds the JSON body for one bale entry and posts it. The reply is then shown in
     * idtvResponse and a toast, and on success the form is reset for the next bag.
     */
    private void saveBaleEntry(String url,final String barcode,final int lineId,final String operatorCode,
                               final String operatorCode_2,final String operatorCode_3,final String operatorCode_4,final int stageNo,final int wallRoofLoop,final int plusMinusOperationSelected,
                               final int wallRoofQty_plusMinus,final int qty_plusMinus,final String stitchingMachineId,final String weight,final int userDeptId,final String userCode,
                               final String remarks) {
        JSONObject object=new JSONObject();
        try {
            object.put("barcode",barcode);
            object.put("lineId",lineId);
            object.put("operatorCode",operatorCode);
            object.put("operatorCode_2",operatorCode_2);
            object.put("operatorCode_3",operatorCode_3);
            object.put("operatorCode_4",operatorCode_4);
            object.put("stageNo",stageNo);
            object.put("wallRoofLoop",wallRoofLoop);
            object.put("plusMinusOperationSelected",plusMinusOperationSelected);
            object.put("wallRoofQty_plusMinus",wallRoofQty_plusMinus);
            object.put("qty_plusMinus",qty_plusMinus);
            object.put("stitchingMachineId",0);
            // Weight is sent as a number parsed from the field's text; an empty field is sent as 0.
            object.put("weight",weight.isEmpty() ? 0 : Double.parseDouble(weight));
            object.put("userDeptId",userDeptId);
            object.put("userCode",userCode);
            object.put("remarks","this is remarks");
        }catch (JSONException e){
            e.printStackTrace();
            idProgressBarBaleEntry.setVisibility(View.GONE);
        }
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                idProgressBarBaleEntry.setVisibility(View.GONE);
                try {
                    // The reply must hold a boolean "status" and a string "response"; if either is
                    // missing, the JSONException is only printed, after the progress bar has been
                    // hidden.
                    boolean status=response.getBoolean("status");
                    String result=response.getString("response");
                    if(status){
                        idrbMinus.setChecked(false);
                        idrbPlus.setChecked(false);
                        // Setting the selection to 0 fires the spinner listener on the
                        // placeholder, which disables the first scan button until an operation is
                        // chosen again.
                        idspOperations.setSelection(0);
                        idtvResponse.setText(result);
                        idbtnSave.setEnabled(false);
                        idbtnScanBagCode.setEnabled(false);
                        idtvBagCode.setText("Scan Bag Card");
                        idtvEmpCode.setText("Scan Emp Card");
                        idtvEmpCode2.setText("");
                        idtvEmpCode3.setText("");
                        idtvEmpCode4.setText("");
                        plusMinusOperation =0;
                        Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
                    }else {
                        // On failure the form keeps its scanned values, so the user can correct
                        // them and save again.
                        idtvResponse.setVisibility(View.VISIBLE);
                        idtvResponse.setText(result);
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                idProgressBarBaleEntry.setVisibility(View.GONE);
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
        // With the same doubling policy, the save attempts wait about 3000, 6000 and 12000 ms.
        int DEFAULT_TIMEOUT=3000;
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Wi-Fi is checked before mobile data, so a device with both up reports "WIFI". Any exception
     * while querying leaves the default "No Network".
     */
    public String connectedNetwork(Context context) {
        String newwork = "No Network";
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mWifi.isConnectedOrConnecting()) {
                newwork = "WIFI";
            } else if (mMobile.isConnectedOrConnecting()) {
                newwork = "MobileData";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newwork;
    }
    /**
     * Lets the user mark the current network as the factory one or not. flag controls whether a
     * touch outside closes the dialog.
     */
    public void showSettingsDialog(boolean flag) {
        final android.app.Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settings2);
        LinearLayout idllFectoryNet = (LinearLayout) dialog.findViewById(R.id.idllFectoryNet);
        String factoryNetwork = Utils.getPreferences("FactoryNet", context);
        LinearLayout idllOtherNet = (LinearLayout) dialog.findViewById(R.id.idllOtherNet);
        RadioButton idrbFactoryNet = (RadioButton) dialog.findViewById(R.id.idrbFactoryNet);
        RadioButton idrbOtherNet = (RadioButton) dialog.findViewById(R.id.idrbOtherNet);
        TextView ok = dialog.findViewById(R.id.idtvCloseYes);

        dialog.setCanceledOnTouchOutside(flag);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The radio buttons start from the stored FactoryNet value, and neither is checked while
        // it is unset.
        if (factoryNetwork.equalsIgnoreCase("YES")) {
            idrbOtherNet.setChecked(false);
            idrbFactoryNet.setChecked(true);
        } else if (factoryNetwork.equalsIgnoreCase("NO")) {
            idrbOtherNet.setChecked(true);
            idrbFactoryNet.setChecked(false);
        } else {
            idrbOtherNet.setChecked(false);
            idrbFactoryNet.setChecked(false);
        }


        idllOtherNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row or its radio button saves the choice at once, so OK only
                // dismisses. networkRequest is only called from onCreate, so the new choice
                // affects server selection the next time this screen is created.
                Utils.savePreferences("FactoryNet", "NO", context);
                idrbFactoryNet.setChecked(false);
                idrbOtherNet.setChecked(true);
            }
        });
        idrbOtherNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet", "NO", context);
                idrbFactoryNet.setChecked(false);
                idrbOtherNet.setChecked(true);
            }
        });
        idllFectoryNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet", "YES", context);
                idrbFactoryNet.setChecked(true);
                idrbOtherNet.setChecked(false);
            }
        });
        idrbFactoryNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet", "YES", context);
                idrbFactoryNet.setChecked(true);
                idrbOtherNet.setChecked(false);
            }
        });

        // Closing does not re-run the fetch; the dialog only updates the stored preference.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
