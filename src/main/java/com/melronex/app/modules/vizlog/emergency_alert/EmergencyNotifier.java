/*
 * Builds the high-priority foreground notification that the alert service shows, and creates the
 * channel it posts to on API 26 and up. The notification text is formatted from the alert map.
 * Tapping the notification opens EmergencyAlertActivity with the same extras the service passes,
 * and its Cancel action sends the package-limited cancel_emergency_alert broadcast tagged with
 * source notification. The channel is created in the service's onCreate, before the first
 * notification is posted.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melronex.app.R;

import java.util.Map;

public class EmergencyNotifier {

    public static void createChannel(Context context){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // An app cannot change a channel's importance or vibration once it exists, so the
            // channel is only created when absent.
            NotificationChannel channel = notificationManager.getNotificationChannel(EmergencyNotifier.CHANNEL_ID);
            if(channel == null){
                channel = new NotificationChannel(EmergencyNotifier.CHANNEL_ID, "Emergency Alert Notifications", NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                // Alternating wait and vibrate durations in milliseconds, starting with a 100 ms
                // wait; one pass lasts 100+200+300+400+500+400+300+200+400 = 2800 ms.
                long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                channel.setVibrationPattern(pattern);
                // Pass it to system
                notificationManager.createNotificationChannel(channel);
            }

        }
    }

    public static Notification buildNotification(Context context, Map<String, String> alertMap){

        String message = buildMessage(context, alertMap);

        // Create Intent to broadcast, to inform the receivers of the request to cancel emergency alert
        Intent cancelIntent = new Intent("cancel_emergency_alert");
        cancelIntent.setPackage(context.getPackageName());
        cancelIntent.putExtra("source", "notification");
        // FLAG_UPDATE_CURRENT keeps one pending intent per request code and overwrites its extras
        // with the latest ones; request codes 7001 and 7002 give the cancel broadcast and the
        // screen separate entries.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 7001, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create Intent to open the EmergencyAlertActivity
        Intent intent = new Intent(context, EmergencyAlertActivity.class);

        // A null map leaves the screen intent without extras, so the screen shows the default
        // content and empty fields.
        if(alertMap != null){

            intent.putExtra("complex", alertMap.get("complex"));
            intent.putExtra("building", alertMap.get("building"));
            intent.putExtra("unit_number", alertMap.get("unit_number"));
            intent.putExtra("member_name", alertMap.get("member_name"));
            intent.putExtra("member_mobile", alertMap.get("member_mobile"));
            intent.putExtra("emergency_type", alertMap.get("emergency_type"));

        }

        // Pending intent that opens the EmergencyAlertActivity
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 7002, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create a notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, EmergencyNotifier.CHANNEL_ID);
        mBuilder.setContentTitle("Emergency");
        mBuilder.setSmallIcon(android.R.drawable.ic_popup_reminder);
        mBuilder.setContentText(message);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        // Notification priority only takes effect below API 26; from API 26 the channel's HIGH
        // importance applies instead.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(0L);
        long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        mBuilder.setVibrate(pattern);

        // On Notification click open the EmergencyAlertActivity
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getResources().getString(R.string.btn_cancel_alert), cancelPendingIntent);

        return mBuilder.build();
    }

    private static String buildMessage(Context context, Map<String, String> alertMap) {
        // The service never builds an empty map, so from there the default text appears only for a
        // null map, which comes from a null intent.
        if(alertMap == null || alertMap.isEmpty()){
            return context.getResources().getString(R.string.msg_default_emergency_alert);
        }

        return context.getResources().getString(R.string.msg_emergency_alert,
                alertMap.get("member_name"),
                alertMap.get("unit_number"),
                alertMap.get("building"),
                alertMap.get("complex"));
    }

    /**
     * Shared by createChannel and the builder; both must use the same id, or notifications would
     * target a channel that createChannel never made.
     */
    public static final String CHANNEL_ID = "com.melronex.app.EMERGENCY_ALERT";
}
