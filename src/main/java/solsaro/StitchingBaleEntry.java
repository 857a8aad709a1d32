/*
 * Records a manual bale entry. On start it checks stored login and network preferences, then loads
 * the user's operations into a spinner. The user then scans an employee card and a bag code, and a
 * save posts the entry as JSON. The buttons unlock in a fixed order: picking an operation enables
 * the employee scan, that scan enables the bag scan, and the bag scan enables save. The shared
 * fields lineId (filled by the operation list response) and plusMinusOperation (set by the radios)
 * feed every save. A successful save returns the form to its starting state.
 */
package solsaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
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

public class StitchingBaleEntry extends AppCompatActivity  {
    Button idtvEmpCode;
    TextView idtvRoofOrWall;
    TextView idtvResponse;
    TextView idtvLineNumber;
    Button idtvBagCode;
    RadioButton idrbPlus;
    RadioButton idrbMinus;
    Spinner idspOperations;
    Button idbtnScanEmpCard;
    Button idbtnScanBagCode;
    Context context;
    /**
     * Kept alongside operationNames, but operationNames has the "Select Operation" placeholder at
     * index 0. So the model for spinner position p is at p - 1 here.
     */
    ArrayList<OperationModel> operationsList=new ArrayList<>();
    /**
     * The list backing the spinner adapter. After any response it starts with the placeholder, and
     * the spinner listener indexes it directly by position.
     */
    List operationNames=new ArrayList();
    Button idbtnSave;
    TextView toolbarBaleEntry;
    EditText idetQuantity;
    ProgressBar idProgressBarBaleEntry;
    /**
     * Stays 0 until an operation list response carries a non-empty lineId. If several items carry
     * one, the last item parsed wins.
     */
    int lineId=0;
    /**
     * 0 until a radio is clicked, then 1 for plus or 2 for minus, and 0 again after a successful
     * save. It is sent as plusMinusOperationSelected.
     */
    int plusMinusOperation=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Keeps the display awake while the user moves between scanning and entering data.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.solsaro);
        idProgressBarBaleEntry=(ProgressBar)findViewById(R.id.idProgressBarBaleEntry);
        idspOperations=(Spinner)findViewById(R.id.idspOperations);
        idtvEmpCode=(Button)findViewById(R.id.idtvEmpCode);
        idtvBagCode=(Button) findViewById(R.id.idtvBagCode);
        idtvLineNumber=(TextView)findViewById(R.id.idtvLineNumberForBaleEntry) ;
        idtvResponse=(TextView)findViewById(R.id.idtvResponse) ;
        idbtnScanBagCode=(Button)findViewById(R.id.idbtnScanBagCode);
        idbtnScanEmpCard=(Button)findViewById(R.id.idbtnScanEmpCard);
        idtvRoofOrWall=(TextView)findViewById(R.id.idtvRoofOrWall) ;
        idrbPlus=(RadioButton)findViewById(R.id.idrbPlus);
        idrbMinus=(RadioButton)findViewById(R.id.idrbMinus);
        idetQuantity=(EditText)findViewById(R.id.idetQuantity) ;
        toolbarBaleEntry=(TextView)findViewById(R.id.toolbarBaleEntry);
        idbtnSave=(Button)findViewById(R.id.idbtnSave);
         // context must be assigned before networkRequest, which reads preferences and builds
         // intents through it.
         context=this;
         // May start Login and finish this activity when globalAccess is empty. The listeners
         // below are still registered in that case.
         networkRequest();
        // Hidden until a failed save writes its message here.
        idtvResponse.setVisibility(View.GONE);

        // Tapping the toolbar title closes the screen like a back action.
        toolbarBaleEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }) ;

        // Request code 100 tells onActivityResult that the scan is an employee card.
        idbtnScanEmpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,BaleEntryScannerActivity.class);
                startActivityForResult(intent,100);
            }
        });
        // Request code 101 marks a bag code scan. The same scanner activity serves both.
        idbtnScanBagCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,BaleEntryScannerActivity.class);
                startActivityForResult(intent,101);
            }
        });
        // Each radio click sets both radios explicitly so only one shows checked, and records the
        // code the save request sends.
        idrbPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idrbMinus.setChecked(false);
                idrbPlus.setChecked(true);
                plusMinusOperation=1;
            }
        });
        idrbMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idrbMinus.setChecked(true);
                idrbPlus.setChecked(false);
                plusMinusOperation=2;
            }
        });
        idbtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty deptId preference leaves deptId1 at 0.
                String getDeptid = Utils.getPreferences("deptId",context);
                int deptId1=0;
                if(!getDeptid.isEmpty()){
                deptId1=Integer.parseInt(getDeptid);
                }
                String userId = Utils.getPreferences("user_Id",context);
                String bagCode=idtvBagCode.getText().toString();
                String empCOde=idtvEmpCode.getText().toString();
                String operation=idtvRoofOrWall.getText().toString();
                // Maps the label set by the spinner listener: "Wall" gives 1, "Roof" gives 2,
                // anything else gives 3. For example, Over Lock sets the label to "Wall", which
                // yields 1.
                int wallRoofLoopCODE=1;
                if(operation.equalsIgnoreCase("Wall")){
                    wallRoofLoopCODE=1;
                }else if (operation.equalsIgnoreCase("Roof")){
                    wallRoofLoopCODE=2;
                }else {
                    wallRoofLoopCODE=3;
                }
                // An empty quantity field is sent as 0.
                String getQuantity=idetQuantity.getText().toString();
                int quantity=0;
                if(!getQuantity.isEmpty()){
                    quantity=Integer.parseInt(getQuantity);
                }

                // Stage numbers come from the selected spinner text, compared case-insensitively.
                // "Loop Attach" gives 4, "Over Lock" gives 5, and any other name stays 0.
                String operationName=idspOperations.getSelectedItem().toString();
                int statgeNo=0;
                if(operationName.equalsIgnoreCase("Loop Attach")){
                    statgeNo=4;
                     }
                else if(operationName.equalsIgnoreCase("Over Lock")){
                    statgeNo=5;
                }
                // Hidden again by either the success or the error callback of saveBaleEntry.
                idProgressBarBaleEntry.setVisibility(View.VISIBLE);
                // Arguments are positional: quantity fills the wallRoofQty_plusMinus slot and
                // qtyPlusMinus is passed as 0. lineId is whatever the last operation list response
                // set.
                saveBaleEntry(CONSTANTS.domainProductionAPI + "productionAPI/FIDAndCuttingAPI.svc/bagManualEntry",bagCode,lineId,empCOde,null,null,null,statgeNo,wallRoofLoopCODE,plusMinusOperation,quantity,0,null,null,deptId1,userId,null);
            }
        });
        // Choosing position 0, which happens when the adapter is first attached or after a
        // successful save resets the spinner, disables the employee scan. Any real operation
        // enables it and hides the old response text.
        idspOperations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with operationNames because the adapter was built directly on
                // that list.
                String operationName=operationNames.get(position).toString();
                  if( operationName.equalsIgnoreCase("Select Operation")){
                  idbtnScanEmpCard.setEnabled(false);
                      }else {
                      idbtnScanEmpCard.setEnabled(true);
                      idtvResponse.setVisibility(View.GONE);
                    // Only these two names change the label, so any other operation keeps the
                    // previous Roof or Wall text.
                    if(operationName.equalsIgnoreCase("Loop Attach")){
                    idtvRoofOrWall.setText("Roof");
                    }
                    else if(operationName.equalsIgnoreCase("Over Lock")){
                    idtvRoofOrWall.setText("Wall");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanner left with back returns RESULT_CANCELED and no data; the form stays as it was.
        if(resultCode!=RESULT_OK) return;
        if(requestCode==100){
            String bared=data.getStringExtra("EmpBarCode");
            idtvEmpCode.setText(bared);
            idbtnScanBagCode.setEnabled(true);
        }
        else if (requestCode==101){
            String bared=data.getStringExtra("EmpBarCode");
            idtvBagCode.setText(bared);
                       idbtnSave.setEnabled(true);
        }
    }
    /**
     * Chooses which server base the operation list comes from. Empty globalAccess sends the user
     * to Login. Mobile data with globalAccess "1" uses the public domain, and with "0" only shows
     * a toast. WIFI with "0" uses the internal domain. WIFI with "1" depends on FactoryNet. No
     * network shows a toast and loads nothing.
     */
    private void networkRequest() {
        String user_id = Utils.getPreferences("user_Id",context);
        String global = Utils.getPreferences("globalAccess",context);
        String FactoryNet = Utils.getPreferences("FactoryNet",context);
        if (global.isEmpty()){
            startActivity(new Intent(context, Login.class));
            finish();
        }
        else {
            String network=connectedNetwork(context);
            if((network.equalsIgnoreCase("MobileData")) && global.equalsIgnoreCase("1")){
                getOperationList(CONSTANTS.domainPublic+"androidApiDashboard.php?user_Id_operation="+user_id);
             }
            else if((network.equalsIgnoreCase("MobileData")) && global.equalsIgnoreCase("0")){
                 Toast.makeText(context,"Please connect to factory WIFI ",Toast.LENGTH_SHORT).show();
                 }
           else if((network.equalsIgnoreCase("WIFI")) && global.equalsIgnoreCase("0")){
                getOperationList(CONSTANTS.domain+"androidApiDashboard.php?user_Id_operation="+user_id);
            }
           else if((network.equalsIgnoreCase("WIFI")) && global.equalsIgnoreCase("1")) {
                // FactoryNet is written by showSettingsDialog. Any value other than "YES",
                // including empty, falls through to the public domain.
                if (FactoryNet.equalsIgnoreCase("YES")) {
                    getOperationList(CONSTANTS.domain + "androidApiDashboard.php?user_Id_operation=" + user_id);
                } else {
                    getOperationList(CONSTANTS.domainPublic + "androidApiDashboard.php?user_Id_operation=" + user_id);
                }
            } else {
                Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the operations for the user as a plain string. The response is either the literal
     * text "Operation not found" or a JSON array of stage objects.
     */
    public void getOperationList(String url){
     idProgressBarBaleEntry.setVisibility(View.VISIBLE);
          StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                idProgressBarBaleEntry.setVisibility(View.GONE);
                // Clearing both lists and re-adding the placeholder means a repeated load does not
                // stack duplicate entries.
                operationNames.clear();
                operationsList.clear();
                operationNames.add("Select Operation");
                response=response.trim();
                // This reply is plain text, not JSON, so it is matched before any parsing is
                // tried.
                if(response.equalsIgnoreCase("Operation not found")){
                    Toast.makeText(context,response,Toast.LENGTH_SHORT).show();
                }else {
                    response =response.trim();
                    try {
                        // Every element must carry all six keys read below. A missing key throws
                        // JSONException, which skips setting the adapter and shows the generic
                        // toast.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0 ;i<jsonArray.length(); i++ ){
                            OperationModel operationModel = new OperationModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String stageNo = jsonObject.getString("stageNo");
                            String deptId = jsonObject.getString("deptId");
                            String stageName = jsonObject.getString("stageName");
                            stageName=stageName.trim();
                            String showInApp = jsonObject.getString("showInApp");
                            String stageOrderNo = jsonObject.getString("stageOrderNo");
                            String lineID = jsonObject.getString("lineId");
                            // Each element can overwrite lineId. For example, "7" sets lineId to 7
                            // and shows "L7" as the line label.
                            if(!lineID.isEmpty()){
                                lineId=Integer.parseInt(lineID);
                                idtvLineNumber.setText("L"+lineId);
                            }
                           operationNames.add(stageName);
                            operationModel.setStageNo(stageNo);
                            operationModel.setDeptId(deptId);
                            operationModel.setStageName(stageName);
                            operationModel.setShowInApp(showInApp);
                            operationModel.setStageOrderNo(stageOrderNo);
                            operationsList.add(operationModel);
                        }
                        // Attaching the adapter fires the selection listener at position 0, which
                        // leaves the employee scan disabled until an operation is picked.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item,operationNames);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        idspOperations.setAdapter(arrayAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the progress bar, then decides whether to open the network settings dialog
                // before reporting the error type in a toast.
                idProgressBarBaleEntry.setVisibility(View.GONE);
                String network=connectedNetwork(context);
                String factorNetWork=Utils.getPreferences("FactoryNet",context);
                String globalAccess =Utils.getPreferences("globalAccess",context);
                // The settings dialog opens only when the user has global access, is on WIFI, and
                // has never chosen a network. It cannot be dismissed by touching outside, so a
                // choice is prompted.
                if(factorNetWork.isEmpty()&&(globalAccess.equalsIgnoreCase("1") && network.equalsIgnoreCase("WIFI"))){
                    showSettingsDialog(false);
                }

                // Volley's NoConnectionError extends NetworkError, so a lost connection is
                // reported by this first branch.
                if (error instanceof NetworkError) {
                    Toast.makeText(context,
                            "Oops. Network error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context,
                            "Oops. Server error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(context,
                            "Oops.  Auth Failure error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context,
                            "Oops.  Parse error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context,
                            "Oops.  Connection error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context,
                            "Oops. Timeout error!",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context,getString(R.string.Something_went_wrong)+", Swipe down to reload",
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }
        };
        // Allows up to three attempts. Volley adds timeout × multiplier on each retry, so the
        // timeouts run 2000, 4000, then 8000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared queue from AppController runs the request off the UI thread and delivers the
        // callbacks back on it.
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Builds the JSON body from the save handler's values and posts it. The server must reply with
     * a boolean "status" and a string "response".
     */
    private void saveBaleEntry(String url, String barCode, int lineId, String opertatorCode, String operatorCode2, String operatorCode3,
                               String operatorCode4, int stageNo, int wallRoofLoop, int plusMinusOperation, int wallRoofQty_plusMinus,
                               int qtyPlusMinus, String stitchingMachineId, String Weight, int userDeptId, String userCode, String remakrs) {
         JSONObject jsonQtyEntry=new JSONObject() ;
         try {
            jsonQtyEntry.put("barcode",barCode);
            jsonQtyEntry.put("lineId",lineId);
            jsonQtyEntry.put("operatorCode",opertatorCode);
            jsonQtyEntry.put("operatorCode_2",0);
            jsonQtyEntry.put("operatorCode_3",0);
            jsonQtyEntry.put("operatorCode_4",0);
            jsonQtyEntry.put("stageNo",stageNo);
            jsonQtyEntry.put("wallRoofLoop",wallRoofLoop);
            jsonQtyEntry.put("plusMinusOperationSelected",plusMinusOperation);
            jsonQtyEntry.put("wallRoofQty_plusMinus",wallRoofQty_plusMinus);
            jsonQtyEntry.put("qty_plusMinus",qtyPlusMinus);
            jsonQtyEntry.put("stitchingMachineId",0);
            jsonQtyEntry.put("weight",0.000000);
            jsonQtyEntry.put("userDeptId",userDeptId);
            jsonQtyEntry.put("userCode",userCode);
            jsonQtyEntry.put("remarks","this is remarks");
        } catch (JSONException e) {
            e.printStackTrace();
             idProgressBarBaleEntry.setVisibility(View.GONE);
        }
        // JsonObjectRequest sends jsonQtyEntry as the POST body and parses the reply as a JSON
        // object.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonQtyEntry, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                  idProgressBarBaleEntry.setVisibility(View.GONE);
                try {
                    boolean status=response.getBoolean("status");
                    String message=response.getString("response");
                        // On success the form is reset: radios unchecked and their choice
                        // cleared, spinner back to the placeholder (which disables the employee
                        // scan), bag scan and save disabled, and both button labels restored. The
                        // next entry must therefore repeat the full scan order.
                        if(status){
                        idrbMinus.setChecked(false);
                        idrbPlus.setChecked(false);
                        idspOperations.setSelection(0);
                        idtvResponse.setText(message);
                        idbtnSave.setEnabled(false);
                        idbtnScanBagCode.setEnabled(false);
                        idtvBagCode.setText("Scan Bag Card");
                        idtvEmpCode.setText("Scan Emp Card");
                        StitchingBaleEntry.this.plusMinusOperation=0;
                            Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                          }
                    else if(!status){
                              idtvResponse.setVisibility(View.VISIBLE);
                              idtvResponse.setText(message);
                              Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                     }
                } catch (JSONException e) {
                    // A reply missing "status" or "response" only logs the trace. The progress bar
                    // was already hidden above, so the user sees no message.
                    e.printStackTrace();
                 }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                idProgressBarBaleEntry.setVisibility(View.GONE);
                // Uses the same error-type toasts as the operation list request, but without the
                // settings dialog check.
                if (error instanceof NetworkError) {
                    Toast.makeText(context,
                            "Oops. Network error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context,
                            "Oops. Server error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(context,
                            "Oops.  Auth Failure error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(context,
                            "Oops.  Parse error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context,
                            "Oops.  Connection error!",
                            Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context,
                            "Oops. Timeout error!",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context,getString(R.string.Something_went_wrong),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
         // The timeouts run 3000, 6000, then 12000 ms across up to three attempts.
         jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Returns one of "WIFI", "MobileData" or "No Network", the exact strings networkRequest and
     * the error handler compare against.
     */
    public String connectedNetwork(Context context) {
        String connection = "";
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mData = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wifi is preferred over mobile data; "No Network" when neither is connected or connecting
            if (mWifi.isConnectedOrConnecting()) {
                connection ="WIFI";
            } else if (mData.isConnectedOrConnecting()) {
                connection ="MobileData";
            }
            else{
                connection="No Network";
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Any failure while querying the connectivity service is treated as having no network.
            connection="No Network";
        }

        return connection;
    }
    /**
     * Lets the user say whether the current WIFI is the factory network. A choice is saved to
     * FactoryNet the moment a row or radio is tapped, and the close button only dismisses. The
     * radios start from the stored value, with neither checked when nothing is stored. The
     * outSideTouch argument controls whether a tap outside closes the dialog.
     */
    public void showSettingsDialog(boolean outSideTouch) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settings2);
        final LinearLayout idllFectoryNet=(LinearLayout)dialog.findViewById(R.id.idllFectoryNet);
        String fectoryNet = Utils.getPreferences("FactoryNet",context);
        LinearLayout idllOtherNet=(LinearLayout)dialog.findViewById(R.id.idllOtherNet);
        final RadioButton idrbFactoryNet=(RadioButton)dialog.findViewById(R.id.idrbFactoryNet);
        final RadioButton idrbOtherNet=(RadioButton)dialog.findViewById(R.id.idrbOtherNet);
        TextView idtvCloseYes=(TextView)dialog.findViewById(R.id.idtvCloseYes);
        dialog.setCanceledOnTouchOutside(outSideTouch);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fectoryNet.equalsIgnoreCase("YES")){
            idrbOtherNet.setChecked(false);
            idrbFactoryNet.setChecked(true);
        }
        else if(fectoryNet.equalsIgnoreCase("NO")){
            idrbOtherNet.setChecked(true);
            idrbFactoryNet.setChecked(false);
        }else {
            idrbOtherNet.setChecked(false);
            idrbFactoryNet.setChecked(false);
        }
        // The row and its radio store the same value, so a tap anywhere on the row counts as the
        // choice.
        idllOtherNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet","NO",context);
                idrbFactoryNet.setChecked(false);
                idrbOtherNet.setChecked(true);
            }
        });
        idrbOtherNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet","NO",context);
                idrbFactoryNet.setChecked(false);
                idrbOtherNet.setChecked(true);
            } });
        // The factory row and radio both store "YES", which networkRequest later maps to the
        // internal domain on WIFI.
        idllFectoryNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet","YES",context);
                idrbFactoryNet.setChecked(true);
                idrbOtherNet.setChecked(false);
            }
        });
        idrbFactoryNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("FactoryNet","YES",context);
                idrbFactoryNet.setChecked(true);
                idrbOtherNet.setChecked(false);
            }
        });
        // Closing does not reload anything. The saved choice is read the next time networkRequest
        // runs.
        idtvCloseYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
