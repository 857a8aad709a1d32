/*
 * Polls the dashboard API on a fixed timer and turns each unread record in the reply into a
 * notification. onCreate schedules a TimerTask whose run moves to the main thread and calls
 * apiCall. apiCall picks the internal or public server from the network type and the stored access
 * flags, then getNotification sends the request. Each unread record becomes a big-text
 * notification keyed by its server id, with a "Mark as Read" action that broadcasts to
 * AlarmReceiver. The timer lives until onDestroy cancels it.
 */
package service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tana.softwaredevelopment.tanaproduction.R;

import dashboard.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utiles.AppController;
import utiles.CONSTANTS;
import utiles.Utils;

public class BackgroundService extends Service {
    private Context context;
    private Timer mTimer;
    double latitude;
    double longitude;
    String LOG_TAG = "LOG_TAG";
    MediaPlayer mp;
    NotificationCompat.Builder builder;

    public BackgroundService() {

    }

    @Override
    public void onCreate() {
        context = this;
        mTimer = new Timer();
        // The first poll runs 2000 ms after creation, then every 1000 * 100 = 100,000 ms, about
        // every 100 seconds. Scheduling here rather than in onStartCommand means repeated starts
        // of a running service add no extra timers.
        mTimer.schedule(timerTask, 2000, 1000 * 100);


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The base Service result lets the system recreate the service after killing it, and the
        // timer is then rescheduled in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        try {
            // Cancelling the timer stops all future runs. Any exception is only logged, so destroy
            // always completes.
            mTimer.cancel();
            timerTask.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {


            // handler to show toast
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void run() {


                    Log.e("Log", "Running");
                    apiCall();

                }
            });
        }
    };



    /**
     * Returns "WIFI", "MobileData" or "No Network". Wi-Fi is checked first, so with both networks
     * up it returns "WIFI". Any exception, such as a network type with no NetworkInfo, yields "No
     * Network".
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

    private void apiCall() {

        String globalAccess = Utils.getPreferences("globalAccess", context);
        String factoryNet = Utils.getPreferences("FactoryNet", context);
        String webUrl;

        String netType = connectedNetwork(context);


        String userName = Utils.getPreferences("username", getApplicationContext());
        String roleId = Utils.getPreferences("roleId", getApplicationContext());
        String userId = Utils.getPreferences("user_Id", getApplicationContext());
        String deptId = Utils.getPreferences("deptId", getApplicationContext());
        String password = Utils.getPreferences("password", getApplicationContext());


        // The query carries the user's identity, e.g. userName=u, roleId=2, deptId=5 gives
        // androidApiDashboard.php?userName=u&roleId=2&deptId=5&markAsRead=0; values are appended
        // as stored, without URL encoding.
        String notificationPath = "androidApiDashboard.php?userName=" + userName + "&roleId=" + roleId + "&deptId=" + deptId + "&markAsRead=0";


        // Mobile data with globalAccess "1" uses the public domain, and mobile data with "0" only
        // shows a Toast. Wi-Fi with "0" uses the internal domain, and Wi-Fi with "1" uses the
        // internal domain only when FactoryNet is "YES". Any other mix, such as "No Network",
        // shows a Toast and sends nothing.
        if (netType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("1")) {
            webUrl = CONSTANTS.domainPublic + notificationPath;
       
            getNotification(webUrl);

        } else if (netType.equalsIgnoreCase("MobileData") && globalAccess.equalsIgnoreCase("0")) {
            Toast.makeText(context, "Please connect to factory WIFI ", Toast.LENGTH_SHORT).show();
        } else if (netType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("0")) {
            webUrl = CONSTANTS.domain + notificationPath;
        
         getNotification(webUrl);


        } else if (netType.equalsIgnoreCase("WIFI") && globalAccess.equalsIgnoreCase("1")) {

            if (factoryNet.equalsIgnoreCase("YES")) {
                webUrl = CONSTANTS.domain + notificationPath;
            } else {
                webUrl = CONSTANTS.domainPublic + notificationPath;
            }
            getNotification(webUrl);


        }
        else {
            Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();

        }


    }
    /**
     * Each poll's request goes to the app-wide queue, so no poll leaves a queue of its own running.
     */
    public void getNotification(String str){
        // This is a POST with an empty parameter map, so all data travels in the URL's query
        // string.
        StringRequest request = new StringRequest(Request.Method.POST,str, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON array. A reply that is not an array, or any element lacking
                    // one of the six keys, throws JSONException; that ends the loop and skips the
                    // remaining elements.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String markAsRead = jsonObject.getString("markAsRead");
                        int notificationId = jsonObject.getInt("notificatoinId");
                        String notificationTitle = jsonObject.getString("notificationTitle");
                        String notificationBody = jsonObject.getString("notificationBody");
                        String actionLinkText = jsonObject.getString("actionLinkText");
                        String actionLink = jsonObject.getString("actionLink");

                        // Only records still unread on the server produce a notification. Since
                        // each uses its server id, a record that stays unread is posted again on
                        // every poll and replaces its earlier notification instead of stacking.
                        if (markAsRead.equalsIgnoreCase("0")) {
                            sendLargeSizeNotification(notificationTitle, notificationBody, notificationId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendLargeSizeNotification(String notificationTitle, String notificationBody, int notificationId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent=new Intent(context,MainActivity.class);
        Intent[] intents=new Intent[]{intent};
        // Request code 0 and flags 0 are used for every notification, so all of them share one
        // PendingIntent that opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivities(context,0,intents,0);

        Intent markAsReadIntent = new Intent(context, AlarmReceiver.class);
        markAsReadIntent.putExtra("notificationId",notificationId);
        // Also records this id in preferences. A later notification overwrites it, but
        // AlarmReceiver saves the tapped notification's own id before starting the mark-as-read
        // service.
        Utils.savePreferencesInt("MyNotifID", notificationId, context);
        markAsReadIntent.putExtra("MyNotifID",notificationId);
        // The notification's id is the request code, so each "Mark as Read" keeps its own extras.
        PendingIntent markAsReadPendingIntent=PendingIntent.getBroadcast(context,notificationId, markAsReadIntent,0);


        // Auto-cancel is false, so tapping the body leaves the notification up. It is removed
        // through the Mark as Read path, which cancels it by id.
        builder = getGeneralNotificationBuilder(notificationTitle, notificationBody, R.mipmap.ic_launcher, R.mipmap.ic_launcher, false, System.currentTimeMillis());
        /*Specify BigTextStyle for large notification*/
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        /*Specify the large notification text*/
        bigTextStyle.bigText(notificationBody);
        /*Specify the title of large notification*/
        bigTextStyle.setBigContentTitle(notificationTitle);
        /*apply Big Text style to builder*/
        builder.setStyle(bigTextStyle);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.addAction(android.R.drawable.star_on,"Mark as Read",markAsReadPendingIntent);
        builder.setFullScreenIntent(pendingIntent,true);
        // Posting under the server id keeps one notification per record and lets AlarmReceiver and
        // the mark-as-read service cancel it by the same id.
        manager.notify(notificationId,builder.build());
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendHeadsUpNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent=new Intent(context,MainActivity.class);
        Intent[] intents=new Intent[]{intent};
        PendingIntent pendingIntent = PendingIntent.getActivities(context,0,intents,0);

        NotificationCompat.Builder notification = getGeneralNotificationBuilder("Happy Christmas Heads Up!!!. ", "Jingle bells, jingle bells Jingle all the way Oh what fun it is to ride in a one horse open sleigh, hey.", R.mipmap.ic_launcher, R.mipmap.ic_launcher, false, System.currentTimeMillis());
       notification.setDefaults(NotificationCompat.DEFAULT_ALL);
        notification.setFullScreenIntent(pendingIntent,true);
        manager.notify(4,notification.build());
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private NotificationCompat.Builder getGeneralNotificationBuilder(String title, String text, int smallDrawableId, int largeDrawableId, boolean shouldAutoCancel, long when) {

        // Both icons must be bitmap resources, because the large one is cast to BitmapDrawable.
        // getDrawable(int) is why these methods need API 21.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(smallDrawableId);
        builder.setLargeIcon(((BitmapDrawable) getDrawable(largeDrawableId)).getBitmap());
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(when);
        builder.setAutoCancel(shouldAutoCancel);
        return builder;
    }

}
