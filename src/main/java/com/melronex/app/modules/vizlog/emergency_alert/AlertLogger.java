/*
 * Static logging entry point that the alert service calls with each parsed alert map.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import java.util.Map;

public class AlertLogger {

    static void log(String TAG, Map<String, String> map) {
    }

}
