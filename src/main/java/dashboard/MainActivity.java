/*
 * Serves as the app's home screen: it sends users without saved access data to Login, and
 * otherwise fetches the user's module menu from a server and turns it into a navigation drawer.
 * onCreate chooses the server base from the connected network type and the saved globalAccess and
 * FactoryNet preferences, then calls getMenuList(String). That request's response fills
 * menuFromDB, which setNavigationDrawerMenu reads through getMenuList() to bind the drawer and
 * open the first entry. Drawer taps go to onMenuItemClick, which starts a report or entry
 * activity, swaps in a Dashboard fragment, or logs out. It also starts BackgroundService, requests
 * camera and storage permissions, and offers an update when the server's AppVersion differs from
 * the built-in version string.
 */
package dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import solsaro.PackingBaleEntry;
import solsaro.StitchingBaleEntry;

import cyvora.CyvoRaReport;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navigationdrawer.NavMenuAdapter;
import navigationdrawer.NavMenuModel;
import navigationdrawer.SubTitle;
import navigationdrawer.TitleMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qms.QMS_Details;

import reports.merchandiser.PurchaseOrderReport;

import service.BackgroundService;

import store.StoreReport;

import usermanagment.Login;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.ConnectionClass;
import utiles.DownloadApkFile;
import utiles.ProgressView;
import utiles.Utils;

public class MainActivity extends AppCompatActivity implements NavMenuAdapter.MenuItemClickListener
        , NavigationView.OnNavigationItemSelectedListener{
    ConnectionClass connectionClass;
    ProgressView pd;
    DrawerLayout drawer;
    Context context;
    Dialog dialog;
    /**
     * Points at the same list object as menuFromDB once getMenuList() has run;
     * setNavigationDrawerMenu reads its first entry to pick the initially opened module.
     */
    ArrayList<NavMenuModel> menu;
    boolean sentToSettings = false;
    NavigationView navigationView;
    ProgressBar idPBarLoading;
    /**
     * Static and assigned only in onCreateOptionsMenu, so code elsewhere that reads these views
     * finds them null until the options menu has been inflated.
     */
    public static LinearLayout idllSelectDate;
    public static TextView idtvDate,idtvLastSyncked;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the camera and storage request.
     */
    private static  final  int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code used when the app-details settings screen is opened with
     * startActivityForResult.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    ProgressBar idProgressBarMenu;
    TextView idtvAppVersion,idtvUserId ;
    TextView nav_user;
    Toolbar toolbar;
    /**
     * Holds one boolean, keyed by the camera permission name, that records whether permissions
     * were requested before; requestMultiplePermissions uses it to choose between asking directly
     * and sending the user to settings.
     */
    private SharedPreferences permissionStatus;

    /**
     * Filled by the menu response in server order, with a Logout entry appended last on a
     * successful parse; it is only added to, never cleared, in this class.
     */
    ArrayList<NavMenuModel> menuFromDB = new ArrayList<>();
    /**
     * Order matters: index 0 (camera) also serves as the preference key for the "already
     * requested" flag, and index 1 is checked alongside it.
     */
    String[] permissionsRequired = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main_activity);
        context = this;
        // Must run before the ActionBarDrawerToggle is built below, because the toggle takes the
        // toolbar field and would get null otherwise.
        setToolbar();
        // Has to be assigned before requestMultiplePermissions, which reads this preferences file.
        permissionStatus = context.getSharedPreferences("permissionStatusTanaroductionApp", MODE_PRIVATE);

        connectionClass = new ConnectionClass();
        pd = new ProgressView(context);
        drawer = (DrawerLayout) findViewById(R.id.main_layout);
        idProgressBarMenu = (ProgressBar) findViewById(R.id.idProgressBarMenu);
        idtvAppVersion = (TextView) findViewById(R.id.idtvAppVersion);
        idPBarLoading = (ProgressBar) findViewById(R.id.idPBarLoading);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Shown until the menu request answers or fails, or a branch that sends none hides it.
        idPBarLoading.setVisibility(View.VISIBLE);
        Intent intent = new Intent(context, BackgroundService.class);
        // Started on every creation of this activity, independent of login state or network.
        startService(intent);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        nav_user = (TextView) header.findViewById(R.id.idtvUserName);
        idtvUserId = (TextView) header.findViewById(R.id.idtvUserId);
        // Header texts are filled from saved preferences here and filled again when the menu
        // response arrives.
        String EmpId = Utils.getPreferences("employeeId", context);
        String username = Utils.getPreferences("username", context);
        nav_user.setText(username);
        idtvUserId.setText(EmpId);
        nav_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "bla bla", Toast.LENGTH_SHORT).show();
            }
        });
        requestMultiplePermissions();
        String userID = Utils.getPreferences("user_Id",context);
        String globalAccess = Utils.getPreferences("globalAccess",context);
        String factoryNet =  Utils.getPreferences("FactoryNet",context);
        // An empty globalAccess means no login data was saved, so the user goes to Login and this
        // activity finishes without sending any request.
        if (globalAccess.isEmpty()){
            startActivity(new Intent(context, Login.class));
            finish();
        }else {
            idProgressBarMenu.setVisibility(View.VISIBLE);
            // Server choice: mobile data needs globalAccess "1" and uses domainPublic; WIFI with
            // "0" uses domain; WIFI with "1" uses domain only when FactoryNet is "YES". Example:
            // WIFI, globalAccess "1", FactoryNet unset gives the domainPublic URL.
            String networkType = connectedNetwork(context);
            if (networkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("1")){
                getMenuList(CONSTANTS.domainPublic + "androidApiDashboard.php?user_Id="+userID);
            }else if (networkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("0")){
                Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
                // The menu is still empty here, so this only shows the "menu not found" and logout
                // buttons; no request is sent, so both spinners stop here.
                setNavigationDrawerMenu();
                idPBarLoading.setVisibility(View.GONE);
                idProgressBarMenu.setVisibility(View.GONE);
            }else if (networkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("0")){
                getMenuList(CONSTANTS.domain+ "androidApiDashboard.php?user_Id="+userID);
            }else if (networkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("1")){
                if (factoryNet.equalsIgnoreCase("YES")){
                    getMenuList(CONSTANTS.domain+"androidApiDashboard.php?user_Id="+userID);
                }else{
                    getMenuList(CONSTANTS.domainPublic + "androidApiDashboard.php?user_Id="+userID);
                }
            }else {
                setNavigationDrawerMenu();
                noNetworkDialog(context,"No Network","Please connect to working internet connection");
                idPBarLoading.setVisibility(View.GONE);
                idProgressBarMenu.setVisibility(View.GONE);

            }
        }
   }





    private void setToolbar() {
        // Makes the layout's Toolbar the action bar, so onCreateOptionsMenu and
        // onOptionsItemSelected act on it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Builds the drawer from menuFromDB. With no entries it shows only the retry and logout
     * buttons; otherwise it binds the adapter and opens the first entry (unless it is Logout) as if
     * it had been tapped.
     */
    private void setNavigationDrawerMenu() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_nav_menu_recyclerview);
        Button idBtnMenuNotFound = (Button) findViewById(R.id.idbtnMenuNotFound);
        Button idBtnLogout = (Button) findViewById(R.id.idbtnLogout);
        // getMenuList() rebuilds the TitleMenu list from menuFromDB on each call and, as a side
        // effect, sets the menu field used below.
        if (getMenuList().isEmpty()){
            idBtnMenuNotFound.setVisibility(View.VISIBLE);
            idBtnLogout.setVisibility(View.VISIBLE);
        }else {
            idBtnMenuNotFound.setVisibility(View.GONE);
            idBtnLogout.setVisibility(View.GONE);
            // The adapter reports taps back to this activity through onMenuItemClick.
            NavMenuAdapter adapter = new NavMenuAdapter(this, getMenuList(), this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            // menu is set by the getMenuList() call above, so index 0 exists because the list was
            // found non-empty. Opening the first entry can start another activity straight away,
            // for example when the first module is "Bale Tracking". Logout first means the server
            // sent no modules; it is left for the user to tap.
            adapter.selectedItemParent = menu.get(0).menuTitle;
            if (!adapter.selectedItemParent.equalsIgnoreCase("Logout")) {
                onMenuItemClick(adapter.selectedItemParent);
            }
            adapter.notifyDataSetChanged();
        }
        // Logout marks LOGGED as NOTLOGGED before opening Login, so the saved login is not reused.
        idBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.savePreferences("LOGGED","NOTLOGGED",context);
                Intent intent = new Intent(context,Login.class);
                startActivity(intent);
                finish();
            }
        });
        // Retry repeats onCreate's server choice with the current preferences, so a FactoryNet
        // change made in the settings dialog takes effect here. A successful request appends to
        // menuFromDB and rebuilds the drawer through the response handler.
        idBtnMenuNotFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userID = Utils.getPreferences("user_Id",context);
                String globalAccess = Utils.getPreferences("globalAccess",context);
                String factoryNet =  Utils.getPreferences("FactoryNet",context);
                if (globalAccess.isEmpty()){
                    Intent intent = new Intent(context,Login.class);
                    startActivity(intent);
                    finish();
                }else {
                    idPBarLoading.setVisibility(View.VISIBLE);
                    // Network type is read again at tap time rather than reused from startup, so
                    // switching between WIFI and mobile data changes the chosen server.
                    String networkType = connectedNetwork(context);
                    if (networkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("1")){
                        getMenuList(CONSTANTS.domainPublic + "androidApiDashboard.php?user_Id="+userID);
                    }else if (networkType.equalsIgnoreCase("MobileData")&&globalAccess.equalsIgnoreCase("0")){
                        Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
                        setNavigationDrawerMenu();
                        idPBarLoading.setVisibility(View.GONE);
                    }else if (networkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("0")){
                        getMenuList(CONSTANTS.domain+ "androidApiDashboard.php?user_Id="+userID);
                    }else if (networkType.equalsIgnoreCase("WIFI")&&globalAccess.equalsIgnoreCase("1")){
                        if (factoryNet.equalsIgnoreCase("YES")){
                            getMenuList(CONSTANTS.domain+"androidApiDashboard.php?user_Id="+userID);
                        }else{
                            getMenuList(CONSTANTS.domainPublic + "androidApiDashboard.php?user_Id="+userID);
                        }
                    }else {
                        setNavigationDrawerMenu();
                        idPBarLoading.setVisibility(View.GONE);
                        noNetworkDialog(context,"No Network","Please connect to working internet connection");
                    }
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_drawer, menu);
        MenuItem item = menu.findItem(R.id.action_settings);
        MenuItemCompat.setActionView(item, R.layout.custom_menu);
        LinearLayout notifCount = (LinearLayout) MenuItemCompat.getActionView(item);
        idtvDate = (TextView) notifCount.findViewById(R.id.idtvDate);
        idtvLastSyncked = (TextView) notifCount.findViewById(R.id.idtvLastSyncked);
        TextView idtvSettings = (TextView) notifCount.findViewById(R.id.idtvSettings);
        String globalAccess = Utils.getPreferences("globalAccess",context);
        // The settings link appears only for globalAccess "1", the only access level for which
        // onCreate and the retry button consult FactoryNet.
        if(globalAccess.equalsIgnoreCase("1")){
            idtvSettings.setVisibility(View.VISIBLE);
        }else {
            idtvSettings.setVisibility(View.GONE);
        }
        idllSelectDate = (LinearLayout) notifCount.findViewById(R.id.idllSelectDate);
        idtvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showSettingsDialog(true);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    private List<TitleMenu> getMenuList() {
        // Converts each NavMenuModel into the TitleMenu shape the adapter takes: the title, its
        // submenu titles wrapped as SubTitle, and the icon resource id resolved to a Drawable.
        List<TitleMenu> menuLists = new ArrayList< >();
         menu = menuFromDB;
        for (int i = 0; i < menu.size(); i ++){
            ArrayList<SubTitle> s = new ArrayList<>();
            // A module without submenus still gets a TitleMenu, with an empty SubTitle list.
            if (menu.get(i).subMenu.size() > 0){
                for (int j = 0; j < menu.get(i).subMenu.size(); j++) {
                    s.add(new SubTitle (menu.get(i).subMenu.get(j).subMenuTitle));
                }
            }
            menuLists.add(new TitleMenu (menu.get(i).menuTitle, s, ContextCompat.getDrawable(context, menu.get(i).menuIconDrawable)));
        }
        return menuLists;
    }


    public void showSettingsDialog(boolean outTouch) {
        // Lets the user choose between the factory network and another network, saved as
        // FactoryNet "YES" or "NO". The choice is stored the moment a row or radio button is
        // tapped and affects later menu requests, not the one already sent.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settings2);
        LinearLayout idllFectoryNet = (LinearLayout) dialog.findViewById(R.id.idllFectoryNet);
        String factoryNet =  Utils.getPreferences("FactoryNet",context);
        LinearLayout idllOtherNet = (LinearLayout) dialog.findViewById(R.id.idllOtherNet);
        final RadioButton idrbFactoryNet = (RadioButton) dialog.findViewById(R.id.idrbFactoryNet);
        final RadioButton idrbOtherNet = (RadioButton) dialog.findViewById(R.id.idrbOtherNet);

        TextView idtvCloseYes = (TextView) dialog.findViewById(R.id.idtvCloseYes);

        // outTouch is false when the error handler opens this dialog, so the user must close it
        // with the close text instead of tapping outside.
        dialog.setCanceledOnTouchOutside(outTouch);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Radio state mirrors the saved preference; any value other than "YES" or "NO", including
        // an unset one, leaves both unchecked.
        if (factoryNet.equalsIgnoreCase("YES")){
            idrbOtherNet.setChecked(false);
            idrbFactoryNet.setChecked(true);
        }else if (factoryNet.equalsIgnoreCase("NO")){
            idrbOtherNet.setChecked(true);
            idrbFactoryNet.setChecked(false);
        }else {
            idrbOtherNet.setChecked(false);
            idrbFactoryNet.setChecked(false);
        }
        // The row and its radio button share one action, so a tap on either saves the choice and
        // keeps the two buttons mutually exclusive.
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
            }
        });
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

        idtvCloseYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns one of three labels that the callers compare with equalsIgnoreCase: "WIFI",
     * "MobileData" or "No Network".
     */
    public String connectedNetwork(Context context) {
        String network = "No Network";
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a network type the device does not support; the
            // resulting exception is caught below and gives "No Network".
            NetworkInfo i = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo m = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // WIFI is tested first, so a device with both connections reports "WIFI" and onCreate
            // picks a server by the WIFI rules.
            if (i.isConnectedOrConnecting()) {
                network =  "WIFI";
            } else if (m.isConnectedOrConnecting()) {
                network = "MobileData";
            }else{
                network = "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();
            network = "No Network";
        }
        return network;
    }

    public void getMenuList(String url){
        // Sends a GET for the module list. Volley runs the listeners on the main thread, so they
        // can update views and start activities directly.
        idProgressBarMenu.setVisibility(View.VISIBLE);
        StringRequest stringRequest= new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                idProgressBarMenu.setVisibility(View.GONE);
                idPBarLoading.setVisibility(View.GONE);
                // Trimmed so that leading or trailing whitespace in the body does not stop the
                // "Menu not found" match or the JSON parse.
                response = response.trim();
                String EmpId = Utils.getPreferences("employeeId", context);
                String username = Utils.getPreferences("username", context);
                nav_user.setText(username);
                idtvUserId.setText(EmpId);
                if(response.equalsIgnoreCase("Menu not found")){
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                    setNavigationDrawerMenu();
                }else {
                    try {
                        // Expects an array of objects, each with moduleName, AppVersion and
                        // subMenusList; a missing key or a non-array body throws JSONException and
                        // lands in the catch below.
                        JSONArray array1 = new JSONArray(response);
                        String appVer = "";
                        for (int i = 0; i < array1.length(); i++) {
                            final JSONObject jObj = array1.getJSONObject(i);
                            String moduleName = jObj.getString("moduleName");
                            // Overwritten for each module, so the AppVersion of the last object is
                            // the one compared; an empty array leaves it as "".
                            appVer = jObj.getString("AppVersion");
                            // "PPC" is shown as "Bale Tracking", which the next check and
                            // onMenuItemClick both match, so that module gets no submenus and
                            // opens CyvoRaReport.
                            if (moduleName.equalsIgnoreCase("PPC")) {
                                moduleName = "Bale Tracking";
                            }
                            final JSONArray subMenuArray = jObj.getJSONArray("subMenusList");
                            if (moduleName.equalsIgnoreCase("Bale Tracking")){
                                menuFromDB.add(new NavMenuModel(moduleName, R.drawable.ic_dashboard_black_24dp, Dashboard.newInstance("kuy")));
                            }else {
                                if (subMenuArray.length() > 0) {
                                    final String finalModuleName = moduleName;
                                    // Double-brace initialization: an anonymous ArrayList subclass
                                    // fills itself in its initializer. A JSONException thrown
                                    // inside it still reaches this method's catch.
                                    menuFromDB.add(new NavMenuModel(moduleName, R.drawable.ic_dashboard_black_24dp, new ArrayList<NavMenuModel.SubMenuModel>() {{

                                        for (int i = 0; i < subMenuArray.length(); i++) {
                                            JSONObject jObjSub = subMenuArray.getJSONObject(i);
                                            String submodule_name = jObjSub.getString("moduleName");
                                            // "Bale Entry" submodules take the module name as
                                            // prefix; for example a module "Packing" gives
                                            // "Packing Bale Entry", the title onMenuItemClick maps
                                            // to PackingBaleEntry.
                                            if (submodule_name.equalsIgnoreCase("Bale Entry")){
                                                add(new NavMenuModel.SubMenuModel(finalModuleName+" "+submodule_name, Dashboard.newInstance("unch")));
                                            }else {
                                                add(new NavMenuModel.SubMenuModel(submodule_name, Dashboard.newInstance("unch")));
                                            }
                                        }
                                    }}));
                                } else {
                                    menuFromDB.add(new NavMenuModel(moduleName, R.drawable.ic_dashboard_black_24dp, Dashboard.newInstance("kuy")));
                                }
                            }
                        }
                        String globalAccess = Utils.getPreferences("globalAccess",context);
                        // Installed version string compared with the server's AppVersion; any
                        // difference, including the "" left by an empty array, opens the update
                        // dialog.
                        String version = "1.5.5";
                        if(version.equalsIgnoreCase(appVer)){
                        }else {
                             showExitDialog(context,"New Update","Would you like to download latest version");
                        }
                        idtvAppVersion.setText("App Version v"+version);
                        // Appended after all modules, so Logout comes first only when the server
                        // sent none, which setNavigationDrawerMenu checks before auto-opening.
                        menuFromDB.add(new NavMenuModel("Logout", R.drawable.ic_exit_to_app_24dp, Dashboard.newInstance("kuy")));
                        setNavigationDrawerMenu();
                        Toast.makeText(context, "Data retrieved", Toast.LENGTH_SHORT).show();
                        // Runs after setNavigationDrawerMenu, which may already have opened the
                        // first entry, so this fragment replacement is the last one applied to
                        // main_content.
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, Dashboard.newInstance("unch")).commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        // On a parse failure the drawer is built from whatever entries were added
                        // before the exception.
                        setNavigationDrawerMenu();
                    }
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both spinners are hidden and the drawer is rebuilt, so an empty menu still
                // exposes the retry and logout buttons.
                idProgressBarMenu.setVisibility(View.GONE);
                idPBarLoading.setVisibility(View.GONE);
                setNavigationDrawerMenu();
                String networkType = connectedNetwork(context);
                String factoryNet =  Utils.getPreferences("FactoryNet",context);
                String globalAccess = Utils.getPreferences("globalAccess",context);
                // A global user on WIFI with no saved FactoryNet had the request sent to
                // domainPublic; the settings dialog is forced open so they can choose a network
                // before retrying.
                if (factoryNet.isEmpty()&&globalAccess.equalsIgnoreCase("1")&&
                        networkType.equalsIgnoreCase("WIFI")) {
                    showSettingsDialog(false);
                }
                if(error instanceof NetworkError) {
                    Toast.makeText(context,"Oops. Network error!",Toast.LENGTH_LONG).show();
                } else if(error instanceof ServerError) {
                    Toast.makeText(context,"Oops. Server error!",Toast.LENGTH_LONG).show();
                } else if(error instanceof AuthFailureError) {
                    Toast.makeText(context,"Oops.  Auth Failure error!",Toast.LENGTH_LONG).show();
                } else if(error instanceof ParseError) {
                    Toast.makeText(context, "Oops.  Parse error!", Toast.LENGTH_LONG).show();
                } else if(error instanceof NoConnectionError) {
                    Toast.makeText(context,"Oops.  Connection error!",Toast.LENGTH_LONG).show();
                } else if(error instanceof TimeoutError) {
                    Toast.makeText(context,"Oops. Timeout error!",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context, context.getString(R.string.Something_went_wrong) +", Swipe down to reload", Toast.LENGTH_LONG).show();
                }

            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // 2000 ms first timeout, two retries, default backoff multiplier. With the multiplier at 1
        // each retry doubles the timeout (2 s, 4 s, 8 s), so about 14 s can pass before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue held by AppController instead of a queue owned by
        // this activity.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }



    // MenuItemClickListener methods

    @Override
    public void onMenuItemClick(String menuItemTitle) {
        menuItemTitle = menuItemTitle.trim();
        if(menuItemTitle.equalsIgnoreCase("Bale Tracking")){
            // An empty Barcode extra opens the report without a preselected bale.
            Intent intent = new Intent(MainActivity.this, CyvoRaReport.class);
            intent.putExtra("Barcode","");
            startActivity(intent);
        }else if(menuItemTitle.equalsIgnoreCase("Logout")){
            // Clears the saved login flag, then replaces this activity with Login so Back does not
            // return here.
            Utils.savePreferences("LOGGED","NOTLOGGED",context);
            startActivity(new Intent(this, Login.class));
            finish();
        }else if(menuItemTitle.equalsIgnoreCase("Dashboard")){
            // Shows the dashboard inside this activity instead of starting a new one.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, Dashboard.newInstance("unch")).commit();
        } else if(menuItemTitle.equalsIgnoreCase("Stitching Bale Entry")){
            startActivity(new Intent(this, StitchingBaleEntry.class));
        }else if(menuItemTitle.equalsIgnoreCase("Packing Bale Entry")){
            startActivity(new Intent(this, PackingBaleEntry.class));
        }else if(menuItemTitle.equalsIgnoreCase("Stock Report")){
            startActivity(new Intent(this, StoreReport.class));
        }else if(menuItemTitle.equalsIgnoreCase("Purchase Orders")){
            startActivity(new Intent(this, PurchaseOrderReport.class));
        }else if(menuItemTitle.equalsIgnoreCase("Quality Reports")){
            startActivity(new Intent(this, QMS_Details.class));
        }

        // Closes the drawer after any tap, whether or not a new screen was opened.
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }

    }
    @Override
    public void onBackPressed() {
        // Looked up again instead of using the field; Back closes an open drawer first and only
        // leaves the activity when the drawer is closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer and consumes the event; other items fall through to the
        // superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                drawer.openDrawer(GravityCompat.START);
                return true;
        }
        if(id == R.id.action_settings){
            Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    void requestMultiplePermissions(){
        // Does nothing when both permissions are already granted; otherwise it picks one of three
        // ways to ask.
        if ((ActivityCompat.checkSelfPermission(context, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED)) {

            // The system reports a rationale after an earlier denial without "don't ask again";
            // the dialog explains, then asks again through the standard request.
            if ((ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionsRequired[0]))
                    || (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionsRequired[1]))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions((Activity) context, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }else if (permissionStatus.getBoolean(permissionsRequired[0],false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(context, "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
            else {
                //just request the permission
                ActivityCompat.requestPermissions((Activity) context, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }
            // Written whenever a permission is missing, so the first run takes the direct-request
            // branch and later runs without a rationale take the settings branch. Example: denied
            // with "don't ask again" leaves rationale false and the flag true.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0],true);
            editor.commit();
        }
    }


    /**
     * Update prompt shown when the server version differs. Yes leads to an install source chosen
     * by access level and finishes this activity; No only closes the dialog.
     */
    public void showExitDialog(final Context context, String title, String message) {
        final Dialog finalDialog = new Dialog(context);
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.download_warning_layout);
        TextView idtvCloseYes = (TextView) finalDialog.findViewById(R.id.idtvCloseYes);
        TextView idtvCloseNo = (TextView) finalDialog.findViewById(R.id.idtvCloseNo);
        TextView idtvWarning = (TextView) finalDialog.findViewById(R.id.idtvWarning);
        TextView idtvWarningMessage = (TextView) finalDialog.findViewById(R.id.idtvWarningMessage);

        // Can't be dismissed by tapping outside, so the user has to answer Yes or No.
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        idtvWarning.setText(title);
        idtvWarningMessage.setText(message);

        finalDialog.show();


        idtvCloseYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String globalAccess = Utils.getPreferences("globalAccess",context);
                // Global users are sent to the store listing through a market: URI; if no app
                // handles that scheme, the ActivityNotFoundException falls back to the store web
                // page.
                if (globalAccess.equalsIgnoreCase("1")){
                    String url = "market://details?id=" + context.getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it in a task of its own.
                    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

                    i.addFlags(flags);
                    try {
                        startActivity(i);
                    }catch (ActivityNotFoundException e){
                        startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + context.getPackageName())));
                    }

                }else {
                    // Other users get the APK through the app's own DownloadApkFile screen.
                    Intent intent = new Intent(context, DownloadApkFile.class);
                    startActivity(intent);
                    finish();
                }

                finish();
            }
        });
        idtvCloseNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
            }
        });
    }

    /**
     * Reuses the update dialog layout as a one-button notice: Yes becomes OK, No is hidden, and
     * closing it starts no retry.
     */
    public void noNetworkDialog(final Context context, String title, String message) {
        final Dialog finalDialog = new Dialog(context);
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.download_warning_layout);
        TextView idtvCloseYes = (TextView) finalDialog.findViewById(R.id.idtvCloseYes);
        TextView idtvCloseNo = (TextView) finalDialog.findViewById(R.id.idtvCloseNo);
        TextView idtvWarning = (TextView) finalDialog.findViewById(R.id.idtvWarning);
        TextView idtvWarningMessage = (TextView) finalDialog.findViewById(R.id.idtvWarningMessage);
        // Outside taps are ignored, so the notice stays until OK is pressed.
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        idtvWarning.setText(title);
        idtvWarningMessage.setText(message);
        idtvCloseYes.setText("OK");
        idtvCloseNo.setVisibility(View.GONE);
        finalDialog.show();
        idtvCloseYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
            }
        });
    }
}
