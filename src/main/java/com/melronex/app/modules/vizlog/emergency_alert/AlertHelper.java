/*
 * Turns an incoming emergency_type string into the title, message and icon that the alert screen
 * shows. It also supplies two things the tone player needs: how many times to repeat the tone, and
 * an android.resource Uri for a raw sound. createAlertInfo compares the string against each
 * EmergencyType keyword in turn and fills a fresh AlertInfo from string and drawable resources. A
 * string that matches no keyword, including null, gets the same default text and icon as OTHER.
 * The service builds its tone Uri with resourceUri and takes its repeat count from
 * getDefaultRepeatCount.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.melronex.app.R;

import java.io.File;

public class AlertHelper {
    /**
     * Silent alerts repeat the tone 2 times and normal ones 10; AlertTonePlayer treats this number
     * as the total count of plays before it stops.
     */
    public static int repeatCountFor(boolean silent){
        return silent ? 2 : 10;
    }

    public static AlertInfo createAlertInfo(Context context, String emergencyType) {

        AlertInfo alertInfo = null;

        // Each comparison puts the constant keyword first, so a null emergencyType falls through
        // every branch to the final else instead of throwing.
        if (EmergencyType.GAS.keyword.equals(emergencyType)) {

            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.GAS);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_fire));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_fire));
            alertInfo.setIcon(R.drawable.firetruck);

        } else if (EmergencyType.FIRE.keyword.equals(emergencyType)) {

            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.FIRE);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_fire));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_fire));
            alertInfo.setIcon(R.drawable.firetruck);

        } else if (EmergencyType.MEDICAL.keyword.equals(emergencyType)) {

            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.MEDICAL);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_medical));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_medical));
            alertInfo.setIcon(R.drawable.ambulance);

        } else if (EmergencyType.ELEVATOR.keyword.equals(emergencyType)) {

            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.ELEVATOR);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_elevator));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_elevator));
            alertInfo.setIcon(R.drawable.elevator);

        } else if (EmergencyType.THEFT.keyword.equals(emergencyType)) {

            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.THEFT);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_theft));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_theft));
            alertInfo.setIcon(R.drawable.police);

        } else if(EmergencyType.OTHER.keyword.equals(emergencyType)){

            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.OTHER);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_default));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_default));
            alertInfo.setIcon(R.drawable.emergency);

        } else {

            // Unknown or null types get the OTHER content here, and every branch assigns
            // alertInfo, so this method never returns null.
            alertInfo = new AlertInfo();
            alertInfo.setType(EmergencyType.OTHER);
            alertInfo.setTitle(context.getString(R.string.title_emergency_alert_default));
            alertInfo.setMessage(context.getString(R.string.msg_emergency_alert_default));
            alertInfo.setIcon(R.drawable.emergency);

        }

        return alertInfo;
    }

    /**
     * Returns 10, the non-silent count, which the service applies to every alert tone it plays.
     */
    public static int getDefaultRepeatCount() {
        return repeatCountFor(false);
    }

    public static Uri resourceUri(Context context, int res){
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .path(context.getResources().getResourceTypeName(res) + File.separator +
                        context.getResources().getResourceEntryName(res)).build();
    }
}
