package com.melronex.app.modules.vizlog.emergency_alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Hands each end or cancel broadcast to the handler as a message whose data holds the "action" and
 * the "source" extra.
 */
public class EmergencyAlertReceiver extends BroadcastReceiver {

    private final Handler handler;

    public EmergencyAlertReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = new Bundle();
        // A missing action or "source" extra is stored as null.
        data.putString("action", intent.getAction());
        data.putString("source", intent.getStringExtra("source"));

        // The message carries only the bundle and leaves what and arg at their defaults, so the
        // handler tells the two broadcasts apart by the "action" string.
        Message message = handler.obtainMessage();
        message.setData(data);
        handler.sendMessage(message);
    }
}
