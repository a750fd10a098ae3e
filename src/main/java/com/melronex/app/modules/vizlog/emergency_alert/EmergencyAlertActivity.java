/*
 * Full-screen alert screen that wakes the display, shows over the lock screen and stays up until
 * the alert is cancelled or ended. onCreate sets the lock-screen behaviour, inflates the layout,
 * binds views, copies the intent extras into a map and fills the views from it. It then creates a
 * main-thread Handler and registers an EmergencyAlertReceiver with it for the end and cancel
 * actions. The Cancel button broadcasts a cancel tagged with source activity and closes the task;
 * a cancel or end from any other source closes it the same way. The receiver is unregistered in
 * onDestroy.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melronex.app.R;
import com.melronex.app.util.Initials;

import java.util.HashMap;
import java.util.Map;

public class EmergencyAlertActivity extends AppCompatActivity {

    private Button cancelButton;

    private EmergencyAlertReceiver receiver;
    private Handler handler;

    private ImageView alertIcon;
    private TextView titleView;
    private TextView messageView;
    private TextView buildingView;
    private TextView unitView;
    private TextView complexView;
    private TextView memberNameView;
    private TextView memberMobileView;
    private TextView initialsView;

    private static final String TAG = "EmergencyAlertActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Activity created");

        // From API 27, activity methods replace the window flags used below for showing over the
        // keyguard and waking the screen; keep-screen-on stays a window flag on both paths.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);

            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if(keyguardManager != null){
                // Asks the system to dismiss the keyguard; each callback only defers to the
                // default behaviour, so the result does not change what the screen shows.
                keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissCancelled() {
                        super.onDismissCancelled();
                    }

                    @Override
                    public void onDismissError() {
                        super.onDismissError();
                    }

                    @Override
                    public void onDismissSucceeded() {
                        super.onDismissSucceeded();
                    }
                });
            }

        } else {

            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        }

        // Set the UI
        setContentView(R.layout.activity_emergency_alert);

        // Bind views to fields
        bindViews();

        // populateAlert writes into the bound views, so it must run after bindViews.
        Intent intent = getIntent();
        Map<String, String> extras = extractExtras(intent);
        populateAlert(extras);

        // The handler has to exist before registerAlertReceiver, which passes it to the receiver.
        createHandler();
        registerAlertReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Activity Destroyed");
        unregisterAlertReceiver();
    }

    private void populateAlert(Map<String, String> extras) {

        // The type picks the title, message and icon; an unknown or missing type yields the
        // default content from createAlertInfo.
        String emergencyType = extras.get("emergency_type");
        AlertInfo alertInfo = AlertHelper.createAlertInfo(getApplicationContext(), emergencyType);

        if(alertInfo == null){
            titleView.setText(getString(R.string.title_emergency_alert_default));
            messageView.setText(getString(R.string.msg_emergency_alert_default));
            alertIcon.setImageResource(R.drawable.emergency);
        } else {
            titleView.setText(alertInfo.getTitle());
            messageView.setText(alertInfo.getMessage());
            alertIcon.setImageResource(alertInfo.getIcon());
        }

        String complex = extras.get("complex");
        complexView.setText(complex);

        String building = extras.get("building");
        buildingView.setText(building);
        // The building line is hidden when missing or blank, while the other fields are set even
        // when their value is null.
        buildingView.setVisibility(building == null || building.trim().isEmpty() ? View.GONE:View.VISIBLE);

        String unit_number = extras.get("unit_number");
        unitView.setText(unit_number);

        String member_name = extras.get("member_name");
        memberNameView.setText(member_name);

        String member_mobile = extras.get("member_mobile");
        memberMobileView.setText(member_mobile);

        // Initials come from the member name, so a name like "ab cd" gives "AC"; the badge is
        // hidden when the name is missing or blank, because initials is then null.
        String initials = Initials.initials(member_name);
        initialsView.setText(initials);
        initialsView.setVisibility(initials == null || initials.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * When the intent is present, every default is replaced by getStringExtra, which returns null
     * for an absent extra, so the empty-string defaults survive only for a null intent. The keys
     * match the ones the service and notification put on the intent.
     */
    private Map<String, String> extractExtras(Intent intent) {

        String complex = "";
        String building = "";
        String unitFlat = "";
        String memberName = "";
        String memberMobile = "";
        String emergencyType = null;

        if (intent != null) {

            complex = intent.getStringExtra("complex");
            building = intent.getStringExtra("building");
            unitFlat = intent.getStringExtra("unit_number");
            memberName = intent.getStringExtra("member_name");
            memberMobile = intent.getStringExtra("member_mobile");
            emergencyType = intent.getStringExtra("emergency_type");

        }

        Map<String, String> extras = new HashMap<>();
        extras.put("complex", complex);
        extras.put("building", building);
        extras.put("unit_number", unitFlat);
        extras.put("member_name", memberName);
        extras.put("member_mobile", memberMobile);
        extras.put("emergency_type", emergencyType);

        return extras;

    }

    private void bindViews(){

        alertIcon = findViewById(R.id.img_emergency_alert);

        titleView = findViewById(R.id.txt_title_emergency_alert);
        messageView = findViewById(R.id.txt_description_emergency_alert);

        buildingView = findViewById(R.id.txt_bldg);
        unitView = findViewById(R.id.txt_bldg_flat);
        complexView = findViewById(R.id.txt_society);

        memberNameView = findViewById(R.id.txt_member_name);
        memberMobileView = findViewById(R.id.txt_member_mobile);
        initialsView = findViewById(R.id.txt_profile_initials);

        cancelButton = findViewById(R.id.btn_cancel_alert);
        cancelButton.setOnClickListener(this::onCancelClicked);

    }

    private void onCancelClicked(View v){
        cancelAndFinish();
    }

    /**
     * Reads action and source from the message data. Both cancel and end close the screen, but a
     * message with source activity is skipped because cancelAndFinish has already finished the
     * screen after sending it. Returning true marks the message as handled.
     */
    private boolean handleMessage(Message message) {

        Bundle msgBundle = message.getData();

        if (msgBundle != null) {

            String action = msgBundle.getString("action");
            String broadcaster = msgBundle.getString("source");

            if (("cancel_emergency_alert".equals(action) || "end_emergency_alert".equals(action)) && !"activity".equals(broadcaster)) {

                Log.d(TAG, "Action = " + action);
                Log.d(TAG, "Finishing Activity");
                // finishAndRemoveTask also removes the task from recents, not just this activity.
                finishAndRemoveTask();
                return true;

            }
        }

        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is only logged; the screen keeps showing the alert from the intent it was
        // created with.
        Log.d(TAG, "Activity onNewIntent");
    }

    /**
     * The cancel broadcast goes out before finishing so that the service can stop the tone; the
     * activity does not wait for any reply.
     */
    private void cancelAndFinish() {
        broadcastCancel();
        finishAndRemoveTask();
    }

    void createHandler() {
        // Bound to the main looper, so messages sent to this handler run handleMessage on the UI
        // thread.
        handler = new Handler(getMainLooper(), this::handleMessage);
    }

    void broadcastCancel() {
        // Limited to this package. The source tag lets the service act on it, while this
        // activity's own handleMessage skips it.
        Intent intent = new Intent("cancel_emergency_alert");
        intent.setPackage(getPackageName());
        intent.putExtra("source", "activity");
        sendBroadcast(intent);
    }

    void registerAlertReceiver() {
        receiver = new EmergencyAlertReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("end_emergency_alert");
        filter.addAction("cancel_emergency_alert");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which match the
        // package-limited intents sent by the service, activity and notification.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    void unregisterAlertReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
