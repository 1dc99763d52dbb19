/*
 * Turns the alarm that Enhance.enableLocalNotification set into a notification, built from the
 * title, text and icon extras carried by the intent.
 */
package co.dorlerio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that Enhance.enableLocalNotification scheduled, when its alarm
 * fires.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_ICON = "icon";
    static final String CHANNEL_ID = "local_notifications";
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 (O) and above post nothing without a channel. Creating it on every alarm
            // is harmless: an existing channel keeps the user's settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Without an icon extra the icon is 0. Auto-cancel removes the notification when the user
        // taps it.
        builder.setSmallIcon(intent.getIntExtra(EXTRA_ICON, 0))
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setAutoCancel(true);
        // The fixed ID 1 makes each new notification replace the previous one rather than stack.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
