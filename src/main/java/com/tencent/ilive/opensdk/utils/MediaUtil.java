/*
 * Answers two device queries from an Android Context: whether audio is routed to a headset-type
 * output, and the app's version name. The version name is read from the package manager once and
 * kept in a static field for later calls.
 */
package com.tencent.ilive.opensdk.utils;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

public class MediaUtil {

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }

        // Before API 23 only the AudioManager routing flags exist; a Bluetooth SCO or A2DP route
        // counts the same as a wired one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn() ||
                    audioManager.isBluetoothScoOn() ||
                    audioManager.isBluetoothA2dpOn();
        } else {
            // From API 23 the output device list is scanned, and the first wired or Bluetooth
            // SCO/A2DP device ends the loop with true.
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            if (devices == null) {
                return false;
            }
            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo device = devices[i];
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return true;
                }
            }
            return false;
        }
    }


    public static String sVersionName;

    /**
     * 获取App版本号
     *
     * @param context
     * @return  App版本号
     */
    public static String getVersionName(Context context) {
        if (sVersionName == null) {
            try {
                sVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ex) {
                // The fallback is cached too, so a lookup that failed once is not retried.
                sVersionName = "unknown";
            }
        }
        return sVersionName;
    }
}
