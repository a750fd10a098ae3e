/*
 * Drives EmergencyAlertService through Robolectric, covering the foreground notification, the
 * alert tone, the alert screen and the ways an alert ends. Each start goes through Workers.await,
 * so the service's own threads finish before the checks, and then the main looper is idled for the
 * work they posted. Every MediaPlayer created is recorded, so tests can count players and step the
 * tone's completions by hand. The tests cover the buzzer action against other actions, a restart
 * with no intent, the end after ten plays, a cancel from the notification, and a cancel that lands
 * before the alert thread runs.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.melronex.app.R;
import com.melronex.app.Workers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EmergencyAlertServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener; each test gets a fresh list because JUnit builds a new
     * instance for every test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The device decodes the one-second tone; Robolectric's player plays only what it is told of.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, AlertHelper.resourceUri(app, R.raw.audio_tone_emergency_alert)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered before any service starts, so every player the service creates is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private Intent alert(String action) {
        return new Intent(app, EmergencyAlertService.class)
                .putExtra("action", action)
                .putExtra("member_name", "ravi kumar")
                .putExtra("member_mobile", "9876543210")
                .putExtra("unit_number", "402")
                .putExtra("building", "B Wing")
                .putExtra("complex", "Green Acres")
                .putExtra("emergency_type", "fire");
    }

    /**
     * The start runs inside Workers.await, which joins each new thread for up to five seconds.
     * Idling the main looper afterwards runs what those threads posted there.
     */
    private EmergencyAlertService start(String action) throws Exception {
        Intent intent = alert(action);
        ServiceController<EmergencyAlertService> controller = Workers.await(
                () -> Robolectric.buildService(EmergencyAlertService.class, intent).create().startCommand(0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void buzzerGoesForegroundPlaysTheToneAndOpensTheAlertScreen() throws Exception {
        EmergencyAlertService service = start("member_emergency_buzzer");

        // Id 3500 is expected for this action and, in the next test, for another action too.
        assertEquals(3500, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The expected text is msg_emergency_alert formatted with the name, unit, building and
        // complex, in that order.
        assertEquals(app.getString(R.string.msg_emergency_alert, "ravi kumar", "402", "B Wing", "Green Acres"),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.btn_cancel_alert), notification.actions[0].title.toString());
        // The notification's content intent carries the emergency type of this alert.
        assertEquals("fire", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("emergency_type"));

        // Exactly one player is created, and it is playing once the start has settled.
        assertEquals(1, players.size());
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());

        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // started activity or null.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(EmergencyAlertActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("fire", screen.getStringExtra("emergency_type"));
        assertEquals("ravi kumar", screen.getStringExtra("member_name"));
        assertEquals("B Wing", screen.getStringExtra("building"));
    }

    @Test
    public void anotherActionOnlyPostsTheNotification() throws Exception {
        EmergencyAlertService service = start("member_visitor_entry");

        assertEquals(3500, shadowOf(service).getLastForegroundNotificationId());
        // Other actions create no player and start no screen, yet still go foreground.
        assertTrue(players.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRestartWithoutIntentPostsTheDefaultNotification() {
        // Created but not started, so the test can call onStartCommand itself with a null intent,
        // as the system may pass on a restart.
        EmergencyAlertService service = Robolectric.buildService(EmergencyAlertService.class).create().get();

        service.onStartCommand(null, 0, 1);

        assertEquals(app.getString(R.string.msg_default_emergency_alert), shadowOf(service)
                .getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void afterTheTenthPlayTheServiceBroadcastsTheEndAndStops() throws Exception {
        EmergencyAlertService service = start("member_emergency_buzzer");
        // Builds the screen from the intent the service started, so the test can check that the
        // end finishes it.
        Activity screen = Robolectric.buildActivity(EmergencyAlertActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Robolectric's player asks the overridden isLooping() and would loop by itself; on the device
        // the native player, never looping, completes each play: the test completes them as it would.
        ShadowMediaPlayer tone = shadowOf(players.get(0));
        // Nine completions, for plays one to nine. After each one the tone is expected to play
        // again, so the player stays STARTED and the service keeps running.
        for (int play = 1; play < 10; play++) {
            tone.invokeCompletionListener();
        }
        assertEquals(State.STARTED, tone.getState());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The tenth completion ends the alert: the player reaches END, the service broadcasts
        // end_emergency_alert with source "service" and stops itself, and the screen finishes.
        tone.invokeCompletionListener();
        // Runs the broadcast and any other work posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, tone.getState());
        Intent end = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("end_emergency_alert", end.getAction());
        assertEquals("service", end.getStringExtra("source"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(screen.isFinishing());
        assertFocusAbandoned();
    }

    private void assertFocusAbandoned() {
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // The focus request that was abandoned must be the very object that was requested, which
        // assertSame checks by identity.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void theNotificationsCancelStopsToneServiceAndScreen() throws Exception {
        EmergencyAlertService service = start("member_emergency_buzzer");
        Activity screen = Robolectric.buildActivity(EmergencyAlertActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Sends the notification's first action, the cancel button, as a tap on it would.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(screen.isFinishing());
        assertFocusAbandoned();
    }

    @Test
    public void aCancelHandledBeforeTheAlertThreadRunsStartsNeitherToneNorScreen() throws Exception {
        // Only created here; startCommand runs later, while the lock is held.
        ServiceController<EmergencyAlertService> controller =
                Robolectric.buildService(EmergencyAlertService.class, alert("member_emergency_buzzer")).create();
        EmergencyAlertService service = controller.get();

        // Workers.await returns the controller, then joins the thread that the start created, and
        // that thread can go on only after the block leaves the synchronized section.
        Workers.await(() -> {
            // Holding the service's lock keeps the alert thread waiting at handleAlert while the cancel lands.
            synchronized (service) {
                controller.startCommand(0, 1);
                shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
                shadowOf(Looper.getMainLooper()).idle();
            }
            return controller;
        });

        // The cancel stopped the service, and the alert thread, running late, created no player
        // and started no screen.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(players.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
