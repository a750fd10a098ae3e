/*
 * Creates the high-importance notification channel that the contacts service posts on, and builds
 * the two foreground notifications for it. The remove and update builders differ only in title and
 * text. Both use the channel id that createNotificationChannel registers, so on API 26 and later
 * that method must run before either notification is posted. Channel creation is skipped when a
 * channel with that id already exists, so calling it on every service start is harmless.
 */
package com.melronex.app.modules.vizlog.intercom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Must match the channel id passed to both builders below.
            String channelId = "com.melronex.app.INTERCOM";
            // The channel is only created when it does not exist yet
            if (notificationManager.getNotificationChannel(channelId) == null) {
                CharSequence name = "Intercom Notifications";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                channel.enableVibration(true);
                // The values are milliseconds, alternating wait and vibrate, starting with a 100
                // ms wait.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static Notification buildRemoveNotification(Context context) {
        // The channel id only matters on API 26 and later; older versions ignore it and use the
        // priority and defaults set here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.melronex.app.INTERCOM");
        builder.setContentTitle("Removing Members...");
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder);
        builder.setContentText("Removing members from your contact list");
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // PRIORITY_MAX ranks the notification on versions before API 26, where channel importance
        // does not apply.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setAutoCancel(true);
        // A when of 0 sets the notification timestamp to the epoch instead of the current time.
        builder.setWhen(0);
        builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        return builder.build();
    }

    public static Notification buildUpdateNotification(Context context) {
        // Same settings as the remove notification; only the title and text differ.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.melronex.app.INTERCOM");
        builder.setContentTitle("Updating Members...");
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder);
        builder.setContentText("Adding members to your contact list");
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setAutoCancel(true);
        builder.setWhen(0);
        builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        return builder.build();
    }
}
