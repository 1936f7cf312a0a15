/*
 * Requests transient media audio focus and returns a callback that releases that same request. On
 * API 26 and up it builds an AudioFocusRequest; below that it uses the stream-based call with a
 * listener. In both branches the callback captures the object that was passed in, so the matching
 * abandon call gets it.
 */
package com.tencent.rewardedad.controller.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AdAudioFocusUtil {

    private static AudioManager getAudioManager(Context context) {
        if (context == null) {
            return null;
        }

        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Called only inside the API 26 check in requestAudioFocus, because AudioFocusRequest exists
     * only from that level.
     */
    private static AudioFocusRequest getAudioFocusRequest() {
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(playbackAttributes)
                .build();
    }

    /**
     * Returns null for a null context or a missing AudioManager, so callers must null-check before
     * calling releaseFocus. A callback is returned whether or not focus was granted.
     */
    public static ReleaseAudioFocusCallback requestAudioFocus(Context context) {
        AudioManager audioManager = getAudioManager(context);

        if (audioManager == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = getAudioFocusRequest();
            audioManager.requestAudioFocus(audioFocusRequest);

            return new ReleaseAudioFocusCallback() {
                @Override
                public void releaseFocus() {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            };
        } else {
            // The listener does nothing, so later focus changes are ignored. The same instance
            // must reach abandonAudioFocus, which is why the callback keeps it.
            AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // do nothing
                }
            };

            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            return new ReleaseAudioFocusCallback() {
                @Override
                public void releaseFocus() {
                    audioManager.abandonAudioFocus(listener);
                }
            };
        }
    }

    public interface ReleaseAudioFocusCallback {
        void releaseFocus();
    }
}
