/*
 * Handles the broadcast fired by a notification's "Mark as Read" action: it stores the
 * notification id in preferences, starts BackgroundServiceMarkAsRead to report it, and dismisses
 * the notification at once.
 */
package service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import utiles.Utils;

public class AlarmReceiver extends BroadcastReceiver {

    Context context;

    public AlarmReceiver() {
        // Required empty public constructor
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Falls back to 0 when the intent carries no id extra.
        int notifiId = intent.getIntExtra("notificationId",0);
        // The started service reads the id to mark from preferences.
        Utils.savePreferencesInt("MyNotifID", notifiId, context);
        context.startService(new Intent(context,BackgroundServiceMarkAsRead.class));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifiId);

        Log.d("clicked", "clicked");
    }


}
