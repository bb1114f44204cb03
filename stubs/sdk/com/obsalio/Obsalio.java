// Stand-in for the Obsalio push SDK: keeps the push switch in SharedPreferences and shows each
// received message as a plain notification while push is enabled.
package com.obsalio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class Obsalio {

    private static final String PREFS_NAME = "obsalio";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String CHANNEL_ID = "obsalio";

    private static Context context;
    private static int notificationId;

    public static void initialize(Context context) {
        Obsalio.context = context.getApplicationContext();
    }

    public static void enablePush() {
        setPushEnabled(true);
    }

    public static void disablePush() {
        setPushEnabled(false);
    }

    // Before initialize there is nowhere to keep the switch, so push counts as off.
    public static boolean isPushEnabled() {
        return context != null && prefs().getBoolean(KEY_PUSH_ENABLED, false);
    }

    private static void setPushEnabled(boolean enabled) {
        if (context != null) {
            prefs().edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shows the message's "title" and "message" data as a notification; does nothing before
     * initialize or while push is disabled.
     */
    public static void onObsalioPushMessageReceived(RemoteMessage message) {
        if (!isPushEnabled()) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Map<String, String> data = message.getData();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true);
        notificationManager.notify(++notificationId, builder.build());
    }
}
