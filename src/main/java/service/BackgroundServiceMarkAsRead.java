/*
 * Reports one notification as read to the server and dismisses it on the device. The id is read
 * from shared preferences and the notification is cancelled. apiCall then routes a request to the
 * internal or public server by the same network and access rules as the polling service.
 * setMarkAsRead cancels the notification again once the server confirms the update.
 */
package service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class BackgroundServiceMarkAsRead extends Service {

    private Context context;



    @Override
    public void onCreate() {
        context = this;

        // Id comes from shared preferences, where AlarmReceiver writes the tapped notification's
        // id, not from the starting intent.
        int notifiId = Utils.getPreferencesInt("MyNotifID", context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismisses the notification before any network work, so it disappears even when no
        // request is sent.
        manager.cancel(notifiId);
        apiCall(notifiId);


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs after onCreate on the first start, so that start cancels and reports the id twice.
        // When the service is already running, a new start from AlarmReceiver comes only through
        // here.
        int notifiId = Utils.getPreferencesInt("MyNotifID", context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifiId);


        apiCall(notifiId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {


    }


    /**
     * Same check as in BackgroundService: Wi-Fi wins when both networks are up, and any exception
     * yields "No Network".
     */
    public String connectedNetwork( Context context) {

        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo.isConnectedOrConnecting ()) {
                return "WIFI";
            } else if (mobileInfo.isConnectedOrConnecting () ) {
                return "MobileData";
            }else{

                return "No Network";
            }
        } catch (Exception e) {
            e.printStackTrace();

            return "No Network";
        }
    }

    private void apiCall(int notificatoinId) {

        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String webUrl;
        String netType = connectedNetwork(context);
        // Only the id travels in the query, e.g. id 42 gives
        // androidApiDashboard.php?notificatoinId=42.
        String notificationPath = "androidApiDashboard.php?notificatoinId=" + notificatoinId;


        // Mobile data with globalAccess "1" goes public, and mobile data with "0" only shows a
        // Toast. Wi-Fi with "0" goes internal, and Wi-Fi with "1" goes internal only when
        // FactoryNet is "YES". Anything else shows a Toast and sends no request.
        if (netType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            webUrl = CONSTANTS.domainPublic + notificationPath;
        
            setMarkAsRead(webUrl, notificatoinId);

        } else if (netType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
        } else if (netType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            webUrl = CONSTANTS.domain + notificationPath;
        
            setMarkAsRead(webUrl, notificatoinId);


        } else if (netType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {

            if (factoryNet.equalsIgnoreCase("YES")) {
                webUrl = CONSTANTS.domain + notificationPath;
            } else {
                webUrl = CONSTANTS.domainPublic + notificationPath;
            }
            setMarkAsRead(webUrl, notificatoinId);


        }
        else {
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();

        }


    }
    public void setMarkAsRead(String str,int notificationId){
        // This is a POST with no body parameters, and the reply is compared as plain text, not
        // JSON.
        StringRequest request = new StringRequest(Request.Method.POST,str, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(String response) {
                // Only an exact reply of "Record updated successfully", ignoring case, cancels the
                // notification here. Any other text, or a Volley error, leaves the state as it is;
                // errors are only logged.
                if(response.equalsIgnoreCase("Record updated successfully")){
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(notificationId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("from response",""+error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
