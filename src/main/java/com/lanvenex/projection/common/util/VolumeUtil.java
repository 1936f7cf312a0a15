/*
 * Converts between percentage volume and the STREAM_MUSIC range of the system AudioManager.
 * Negative or invalid inputs give 0, and a missing AudioManager gives a maximum of 0.
 */
package com.lanvenex.projection.common.util;

import android.content.Context;
import android.media.AudioManager;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;

/**
 * 音量换算工具
 */
public class VolumeUtil {
    private static final String TAG = "VolumeUtil";

    /**
     * The private constructor means only the static methods are used.
     */
    private VolumeUtil() {

    }

    /**
     * 将百分比音量值换算成最大音量范围内的有效值
     *
     * @param volume    百分比音量值
     * @param maxVolume 最大音量值
     * @return 最大音量范围内的有效值
     */
    public static int scaleVolume(int volume, int maxVolume) {
        // A negative volume or a non-positive maximum gives 0. Volumes above 100 are not clamped.
        if (volume < 0 || maxVolume <= 0) {
            return 0;
        }
        // Works out volume × maxVolume / 100 and rounds it. For example, 50% of a maximum of 15 is
        // 7.5, which rounds to 8, and 150% of 15 is 22.5, which rounds to 23.
        return Math.round(volume * maxVolume / 100.0f);
    }

    /**
     * 将百分比音量值换算成当前音量范围内的有效值
     *
     * @param volume 百分比音量值
     * @return 最大音量范围内的有效值
     */
    public static int percentToVolume(int volume) {
        // When no AudioManager is available the maximum is 0, so the result is 0.
        return scaleVolume(volume, getMaxVolume());
    }


    /**
     * 将当前音量换算成百分比值
     *
     * @param volume 音量值
     * @return 百分比音量
     */
    public static int volumePercent(int volume, int maxVolume) {
        if (volume < 0 || maxVolume <= 0) {
            return 0;
        }
        // For example, a volume of 7 out of 15 gives 0.4667, then 46.67, which rounds to 47.
        float percent = volume * 1.0f / maxVolume;
        percent = percent * 100;
        int temp = Math.round(percent);
        ICLog.info(TAG, "percent:" + temp);
        return temp;

    }

    /**
     * Returns the STREAM_MUSIC maximum, or 0 with an error log if the audio service is missing.
     */
    public static int getMaxVolume() {
        AudioManager audioManager = (AudioManager) AppContext.get().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            ICLog.error(TAG, "get AudioManager is null");
            return 0;
        }
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the current STREAM_MUSIC level, or 0 if the audio service is missing.
     */
    public static int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) AppContext.get().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            ICLog.error(TAG, "get AudioManager is null");
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
