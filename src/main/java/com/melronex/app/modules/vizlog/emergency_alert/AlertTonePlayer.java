/*
 * Plays the alert tone on the alarm stream and repeats it a set number of times by counting
 * completions itself, rather than using MediaPlayer's native looping. Callers go through setSource
 * (data source plus alarm attributes, which must come before prepare), then prepareSync (prepare,
 * then maximise volume and take audio focus), then setLooping and setRepeatCount, then
 * playWithCallback. Each completion either restarts playback or, once the count is reached, stops,
 * releases and calls the PlaybackCallback. release is overridden so that the audio focus taken in
 * configureAudio is handed back whenever the player is released.
 */
package com.melronex.app.modules.vizlog.emergency_alert;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

public class AlertTonePlayer extends MediaPlayer {

    /**
     * Total number of plays wanted while looping; stays 0 until setRepeatCount is called.
     */
    private int repeatCount = 0;

    /**
     * Number of starts so far, raised by playWithCallback and by each restart in handleCompletion.
     */
    private int playCount = 0;

    /**
     * Our own looping flag; the base player itself is kept non-looping.
     */
    private boolean looping = false;

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusListener;

    private AudioFocusRequest focusRequest;

    public int getRepeatCount() {
        return repeatCount;
    }

    public AlertTonePlayer() {
        super();
    }

    public void setSource(Context context, Uri sound) throws IOException {
        // Setup the player source
        setDataSource(context, sound);

        // Now configure the stream
        configureStream(context);
    }

    public void configureAudio(Context context) {

        Log.d("EmergencyAlertTonePlayer", "Initializing player after preparing");

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Set volume to MAX
        this.setVolume(1f, 1f);

        if(audioManager != null){

            // From API 23 on, changing the ringer mode needs notification policy access, so the
            // ringer and alarm volume are only raised when that access is granted; flag 0 changes
            // the volume without showing any volume UI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
            }

            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

            // Kept so that release() can abandon the focus once the tone ends or is cancelled.
            this.audioManager = audioManager;
            // Below API 26, focus is requested with a listener and later abandoned with that same
            // listener; from API 26, the AudioFocusRequest is kept so that release can abandon
            // that exact request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                focusListener = (focusChange) -> {
                    // Focus changes are ignored
                };
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                focusRequest = builder.build();
                audioManager.requestAudioFocus(focusRequest);
            }
        }
    }

    public void configureStream(Context context) {
        Log.d("EmergencyAlertTonePlayer", "Initializing player before preparing");
        setAudioStreamType(AudioManager.STREAM_ALARM);

        setAudioAttributes(new AudioAttributes.Builder()
                .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build());
    }

    public void playWithCallback(AlertTonePlayer.PlaybackCallback callback) {
        // ------------- Once it is prepared you can play ------------

        setOnCompletionListener(mp -> handleCompletion(callback, mp));

        // Start Playing (ASYNC)
        this.start();
        playCount++;
    }

    /**
     * Runs after each play finishes. Trace with repeatCount 10: playWithCallback leaves playCount
     * at 1, and completions seen with playCount 1 through 9 each restart and raise it, reaching
     * 10, so the tone plays 10 times. The next completion finds 10 < 10 false, so it stops,
     * releases, resets the count and calls back.
     */
    private void handleCompletion(AlertTonePlayer.PlaybackCallback callback, MediaPlayer mp) {
        if (isLooping()) {
            if (playCount < getRepeatCount()) {
                // Start again
                this.start();
            } else {
                // Finish playing
                stop();
                release();
                playCount = 0;
                if (callback != null) {
                    callback.onComplete(mp);
                }
            }
            playCount++;
        } else {
            // Finish playing
            stop();
            // Without looping, a single play ends everything; release here also abandons audio
            // focus through the override below.
            release();
            repeatCount = 0;
            playCount = 0;
            if (callback != null) {
                callback.onComplete(mp);
            }
        }
    }

    /**
     * Must follow setSource. Audio is configured only after prepare succeeds, so a failed prepare
     * throws before any volume, ringer or focus change.
     */
    public void prepareSync(Context context) throws IOException {
        Log.d("EmergencyAlertTonePlayer", "Preparing player sync");
        /* Once you call prepare then data source it will not accept any data (no setting) */
        prepare();
        configureAudio(context);
    }

    @Override
    public void release() {
        // audioManager is only set once configureAudio has run, so a player released before
        // prepareSync skips abandoning focus; a non-null focusRequest marks the API 26+ path.
        if (audioManager != null) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
        super.release();
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * The base player is held non-looping because a natively looping MediaPlayer does not report
     * completion, and handleCompletion needs a completion after every pass to count repeats.
     */
    @Override
    public void setLooping(boolean looping) {
        /* We will have our own code to handle looping */
        super.setLooping(false);
        this.looping = looping;
    }

    /**
     * Called once when the whole repeated tone has finished, with the player already stopped and
     * released.
     */
    public interface PlaybackCallback {
        void onComplete(MediaPlayer mp);
    }
}
