/*
 * Wraps the system AudioManager for the music stream: it requests and releases transient audio
 * focus, turns system focus changes into loss or gain callbacks on one registered listener, and
 * sets or steps the stream volume. requestAudioFocus stores the listener that onAudioFocusChange
 * later calls, and abandonAudioFocus clears it and resets the remembered loss scene.
 * mLossFocusScene keeps the most recent kind of loss, so a later gain can tell the listener which
 * loss it recovers from. When the audio service is unavailable, the methods skip the system calls
 * and fall back to defaults.
 */
package com.tencent.qqsports.player;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

public class PlayerAudioMgr implements AudioManager.OnAudioFocusChangeListener {
    private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final String TAG = "PlayerAudioMgr";

    private final AudioManager mAudioManager;
    /**
     * Read once in the constructor and used as the divisor in adjustVolume; it stays 10 if the
     * service is missing or the query throws.
     */
    private final int mMaxVolume;

    private AudioFocusListener mAudioFocusListener;
    /**
     * Holds one of the AudioFocusListener scene codes: set on each loss, and reset to
     * SCENE_AUDIO_FOCUS_INIT on gain or abandon.
     */
    private int mLossFocusScene;

    /**
     * Scene codes: 0 means nothing lost, 1 a full or plain transient loss, 2 a duckable transient
     * loss. onGainAudioFocus receives the code of the loss that came before the gain.
     */
    public interface AudioFocusListener {
        int SCENE_AUDIO_FOCUS_INIT = 0;
        int SCENE_AUDIO_LOSS_FOCUS = 1;
        int SCENE_TRANSIENT_LOSS_FOCUS = 2;

        void onLossAudioFocus(int scene);

        void onGainAudioFocus(int scene);
    }

    public PlayerAudioMgr() {
        mAudioManager = (AudioManager) CApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = getStreamMaxVolume();
    }

    private int getStreamMaxVolume() {
        int maxVolume = 10;
        try {
            if (mAudioManager != null) {
                maxVolume = mAudioManager.getStreamMaxVolume(STREAM_TYPE);
            }
        } catch (Exception e) {
            Loger.e(TAG, "getStreamMaxVolume, maxVolume: " + maxVolume);
        }
        return maxVolume;
    }

    /**
     * Stores l only when the service exists. Returns AUDIOFOCUS_REQUEST_GRANTED both when the
     * service is missing and when the request throws, so a caller that checks for GRANTED treats
     * those cases as granted.
     */
    public int requestAudioFocus(AudioFocusListener l) {
        int granted = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (mAudioManager != null) {
            mAudioFocusListener = l;
            try {
                granted = mAudioManager.requestAudioFocus(this, STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception e) {
                Loger.e(TAG, "requestAudioFocus: " + e);
            } finally {
                Loger.d(TAG, "req result: " + granted + ", granted: " + AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            }
        }
        return granted;
    }

    public int abandonAudioFocus() {
        // Reset before the service check, so the next gain reports 0 even if no service was
        // present.
        mLossFocusScene = AudioFocusListener.SCENE_AUDIO_FOCUS_INIT;
        int result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (mAudioManager != null) {
            try {
                result = mAudioManager.abandonAudioFocus(this);
            } catch (Exception e) {
                Loger.e(TAG, "abandonAudioFocus: " + e);
            }
            // Cleared even when abandonAudioFocus threw, so later focus changes no longer reach
            // the old listener.
            mAudioFocusListener = null;
        }
        return result;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Loger.i(TAG, "-->onAudioFocusChange(focusChange:" + focusChange + ")" + "-mLossFocusScene:" + mLossFocusScene);
        // Permanent and transient losses both map to SCENE_AUDIO_LOSS_FOCUS, so the listener
        // cannot tell them apart.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Loger.d(TAG, "on loss audio focus ...");
            mLossFocusScene = AudioFocusListener.SCENE_AUDIO_LOSS_FOCUS;
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onLossAudioFocus(AudioFocusListener.SCENE_AUDIO_LOSS_FOCUS);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Loger.d(TAG, "on gain audio focus, lossFocusScene: " + mLossFocusScene);
            // Read before the reset. Example: after a duckable loss the field is 2, the listener
            // gets 2, and the field returns to 0. A gain with no earlier loss reports 0.
            int preLossFocusScene = mLossFocusScene;
            mLossFocusScene = AudioFocusListener.SCENE_AUDIO_FOCUS_INIT;
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onGainAudioFocus(preLossFocusScene);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Loger.d(TAG, "transient loss audio focus, focusChange: " + focusChange);
            mLossFocusScene = AudioFocusListener.SCENE_TRANSIENT_LOSS_FOCUS;
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onLossAudioFocus(AudioFocusListener.SCENE_TRANSIENT_LOSS_FOCUS);
            }
        }
    }

    public void setVolume(int volume) {
        if (mAudioManager != null) {
            // Sets an absolute index on the music stream; flags 0 shows no system volume UI.
            mAudioManager.setStreamVolume(STREAM_TYPE, volume, 0);
        }
    }

    /**
     * Moves the music stream one step up or down, then returns the new index divided by
     * mMaxVolume. Example: index 7 with max 15, raised, gives 8/15 ≈ 0.53. Returns 0 when the
     * service is missing.
     */
    public float adjustVolume(boolean raiseVolume) {
        float volumeRatio = 0f;
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(STREAM_TYPE, raiseVolume ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            volumeRatio = mAudioManager.getStreamVolume(STREAM_TYPE) / (float) mMaxVolume;
        }
        return volumeRatio;
    }
}
