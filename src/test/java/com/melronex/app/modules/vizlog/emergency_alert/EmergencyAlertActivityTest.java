/*
 * Drives EmergencyAlertActivity through Robolectric with the extras the alert service passes, and
 * checks what the screen shows. The show helper builds and fully sets up a new activity on each
 * call, so a test can hold two screens at once. The text helper reads a TextView's text, and the
 * icon helper reads the resource an ImageView's drawable was created from. The tests cover the
 * title, message and icon chosen by emergency type, the member's details and initials, hiding a
 * blank building, and the cancel button's broadcast and finish.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melronex.app.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmergencyAlertActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity show(String type, String building) {
        Intent intent = new Intent(app, EmergencyAlertActivity.class)
                .putExtra("emergency_type", type)
                .putExtra("complex", "Green Acres")
                .putExtra("building", building)
                .putExtra("unit_number", "402")
                .putExtra("member_name", "ravi kumar")
                .putExtra("member_mobile", "9876543210");
        // setup runs the activity through create, start, resume and visible, so the views are
        // filled in before any check.
        return Robolectric.buildActivity(EmergencyAlertActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(Activity screen) {
        // getCreatedFromResId gives the drawable resource id that Robolectric recorded when
        // loading the drawable, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(R.id.img_emergency_alert)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheAlertOfItsTypeAndTheMember() {
        Activity screen = show("medical", "B Wing");

        assertEquals(app.getString(R.string.title_emergency_alert_medical), text(screen, R.id.txt_title_emergency_alert));
        assertEquals(app.getString(R.string.msg_emergency_alert_medical), text(screen, R.id.txt_description_emergency_alert));
        assertEquals(R.drawable.ambulance, icon(screen));
        assertEquals("Green Acres", text(screen, R.id.txt_society));
        assertEquals("B Wing", text(screen, R.id.txt_bldg));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_bldg).getVisibility());
        assertEquals("402", text(screen, R.id.txt_bldg_flat));
        assertEquals("ravi kumar", text(screen, R.id.txt_member_name));
        assertEquals("9876543210", text(screen, R.id.txt_member_mobile));
        // The expected initials are the uppercased first letters of the two name words: "ravi
        // kumar" gives RK.
        assertEquals("RK", text(screen, R.id.txt_profile_initials));
    }

    @Test
    public void unknownTypeShowsTheDefaultAlertAndBlankBuildingHidesItsRow() {
        // "flood" is not one of the handled types, so the default texts and icon are expected. A
        // building of a single space counts as blank.
        Activity screen = show("flood", " ");

        assertEquals(app.getString(R.string.title_emergency_alert_default), text(screen, R.id.txt_title_emergency_alert));
        assertEquals(app.getString(R.string.msg_emergency_alert_default), text(screen, R.id.txt_description_emergency_alert));
        assertEquals(R.drawable.emergency, icon(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_bldg).getVisibility());
    }

    @Test
    public void gasShowsTheFireAlert() {
        // Gas is expected to share the fire title and icon.
        Activity screen = show("gas", "B Wing");

        assertEquals(app.getString(R.string.title_emergency_alert_fire), text(screen, R.id.txt_title_emergency_alert));
        assertEquals(R.drawable.firetruck, icon(screen));
    }

    @Test
    public void cancelBroadcastsFromTheScreenAndFinishesOnlyIt() {
        // Two screens are open so the test can show that cancel finishes only the one that was
        // clicked.
        Activity other = show("fire", "B Wing");
        Activity screen = show("fire", "B Wing");

        screen.findViewById(R.id.btn_cancel_alert).performClick();
        // Runs the pending main-looper work so the click's effects land before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The cancel is the first broadcast, tagged with source "activity"; these are the action
        // and source extras that EmergencyAlertReceiver copies into its message.
        assertEquals("cancel_emergency_alert", broadcasts.get(0).getAction());
        assertEquals("activity", broadcasts.get(0).getStringExtra("source"));
        assertTrue(screen.isFinishing());
        assertFalse(other.isFinishing());
    }
}
