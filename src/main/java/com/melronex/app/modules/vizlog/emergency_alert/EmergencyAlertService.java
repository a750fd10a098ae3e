/*
 * Foreground service that plays the emergency tone and opens the alert screen for a
 * member_emergency_buzzer request. onStartCommand turns the intent into a map, goes foreground
 * with a notification, and hands the map to a worker thread. handleAlert and stopAlert are
 * synchronized on the service, so a cancel waits for any player being set up. The tone ends in one
 * of two ways: by finishing its repeats, which broadcasts end and stops the service, or by a
 * cancel broadcast from the activity or notification, which the main-thread handler turns into
 * stopAlert and a stop. onCreate makes the handler, receiver and notification channel before any
 * start command.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melronex.app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EmergencyAlertService extends Service {

    private static final String TAG = "EmergencyAlertService";

    private AlertTonePlayer player;
    private Handler handler;
    private EmergencyAlertReceiver receiver;
    /**
     * Set by stopAlert and never cleared in this class, so once cancelled this instance ignores
     * any later alert.
     */
    private boolean cancelled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> alertMap = parseIntent(intent);
        // parseIntent returns null only for a null intent. Both branches go foreground under id
        // 3500, but only a parsed map starts the alert.
        if (alertMap != null) {
            // Start Service as Foreground with Notification to get maximum priority to service
            Notification notification = EmergencyNotifier.buildNotification(getApplicationContext(), alertMap);
            startForeground(3500, notification);

            dispatchAlertAsync(alertMap);

        } else {
            Notification notification = EmergencyNotifier.buildNotification(getApplicationContext(), alertMap);
            startForeground(3500, notification);
        }

        // Redeliver the last intent if the system kills the service
        return START_REDELIVER_INTENT;
    }

    /**
     * Preparing the player blocks, so the alert runs on a new thread instead of the main thread
     * that calls onStartCommand.
     */
    void dispatchAlertAsync(Map<String, String> alertMap) {
        // Dispatch the alerts and emergency processing to on the new thread
        new Thread(() -> processAlert(alertMap)).start();
    }

    private void processAlert(Map<String, String> map) {
        handleAlert(map);
    }

    /**
     * Every key is put even when its extra is missing, so a returned map is never empty and holds
     * null for each absent extra.
     */
    private Map<String, String> parseIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        String action = intent.getStringExtra("action");
        String member_name = intent.getStringExtra("member_name");
        String member_mobile = intent.getStringExtra("member_mobile");
        String unit_number = intent.getStringExtra("unit_number");
        String building = intent.getStringExtra("building");
        String complex = intent.getStringExtra("complex");
        String emergency_type = intent.getStringExtra("emergency_type");

        Map<String, String> alertMap = new HashMap<>();

        alertMap.put("action", action);
        alertMap.put("member_name", member_name);
        alertMap.put("member_mobile", member_mobile);
        alertMap.put("unit_number", unit_number);
        alertMap.put("building", building);
        alertMap.put("complex", complex);
        alertMap.put("emergency_type", emergency_type);
        return alertMap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called once the service is first time created
        createHandler();
        registerAlertReceiver();
        EmergencyNotifier.createChannel(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called when you explicitly or ANDROID calls stopService
        unregisterAlertReceiver();
    }

    /**
     * Only an action equal to member_emergency_buzzer after trimming starts anything; a blank or
     * missing action is dropped after logging.
     */
    synchronized void handleAlert(Map<String, String> alertMap) {

        AlertLogger.log(TAG, alertMap);

        String action = alertMap.get("action");
        // A cancel handled before this thread got here has already stopped the service.
        if (cancelled || action == null || action.trim().isEmpty()) {
            return;
        }

        if ("member_emergency_buzzer".equals(action.trim())) {
            startAlert(alertMap);
        }
    }

    /**
     * Any failure while setting up or starting the tone releases the half-built player and stops
     * the service, so it does not stay in the foreground with nothing playing.
     */
    void startAlert(Map<String, String> alertMap) {
        try {
            playAlert(alertMap);
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
            }
            player = null;
            stopSelfAndNotify();
        }
    }

    /**
     * Tagged with source service; the activity closes on it, and this service's own
     * handleCancelMessage passes over end actions.
     */
    void broadcastEnd() {
        Intent intent = new Intent("end_emergency_alert");
        intent.setPackage(getPackageName());
        intent.putExtra("source", "service");
        sendBroadcast(intent);
    }

    void launchActivity(Map<String, String> alertMap) {
        Intent intent = new Intent(getApplicationContext(), EmergencyAlertActivity.class);

        if(alertMap != null){

            intent.putExtra("complex", alertMap.get("complex"));
            intent.putExtra("building", alertMap.get("building"));
            intent.putExtra("unit_number", alertMap.get("unit_number"));
            intent.putExtra("member_name", alertMap.get("member_name"));
            intent.putExtra("member_mobile", alertMap.get("member_mobile"));
            intent.putExtra("emergency_type", alertMap.get("emergency_type"));

            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
            // replaces any alert screen already in that task with this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

        }

    }

    void playAlert(Map<String, String> alertMap) throws IOException {

        // A second alert arriving while the tone still plays is ignored, including the activity
        // launch; a finished or absent player is replaced with a new one.
        if (player == null || !player.isPlaying()) {

            player = new AlertTonePlayer();

            Uri sound = AlertHelper.resourceUri(getApplicationContext(), R.raw.audio_tone_emergency_alert);

            player.setSource(getApplicationContext(), sound);
            // setSource then prepareSync fixes the order: data source and alarm attributes first,
            // then prepare, then volume and focus.
            player.prepareSync(getApplicationContext());

            /* Now player is ready to play the source */

            player.setLooping(true);

            // With the count at 10 and looping on, the tone plays 10 times before
            // onPlaybackComplete runs.
            player.setRepeatCount(AlertHelper.getDefaultRepeatCount());

            player.playWithCallback(player -> {
                // Playback complete callback
                onPlaybackComplete(player);
            });

            // The screen opens only after playback has started, so a setup failure throws before
            // it is shown.
            launchActivity(alertMap);

        }
    }

    /**
     * Synchronized with handleAlert, so a cancel waits for a player being set up and then stops it.
     */
    synchronized void stopAlert() {

        Log.d(TAG, "Stopping Alert...");
        cancelled = true;
        // onPlaybackComplete has already cleared player, so a cancel that arrives after the tone
        // ended skips this block.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

    }

    /**
     * handleCompletion has already stopped and released the player before this callback, so only
     * the field is cleared here.
     */
    private void onPlaybackComplete(MediaPlayer player) {
        this.player = null;
        broadcastEnd();
        stopSelfAndNotify();
    }

    void stopSelfAndNotify() {
        Log.d(TAG, "EmergencyAlertService Stopped...");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
    }

    void createHandler() {
        handler = new Handler(getMainLooper(), this::handleCancelMessage);
    }

    /**
     * Only cancel actions stop the tone here; end actions are passed over, and so is a cancel
     * tagged with source service. Cancels from the activity and from the notification both
     * qualify.
     */
    private boolean handleCancelMessage(Message message) {

        Bundle msgBundle = message.getData();

        if (msgBundle != null) {

            String action = msgBundle.getString("action");
            String broadcaster = msgBundle.getString("source");

            if ("cancel_emergency_alert".equals(action) && !"service".equals(broadcaster)) {

                Log.d(TAG, "Action = " + action);
                stopAlert();
                stopSelfAndNotify();
                return true;
            }
        }

        return false;
    }

    void registerAlertReceiver() {
        receiver = new EmergencyAlertReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("end_emergency_alert");
        filter.addAction("cancel_emergency_alert");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    void unregisterAlertReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
