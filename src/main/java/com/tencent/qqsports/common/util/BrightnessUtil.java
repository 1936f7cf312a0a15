package com.tencent.qqsports.common.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The activity window's brightness on the 0..255 scale of the system setting.
 */
public class BrightnessUtil {
    private static final int MAX_BRIGHTNESS = 255;

    private BrightnessUtil() {
    }

    /**
     * The window's own brightness, or the system brightness while the window follows it.
     */
    public static int getWinBrightness(Activity activity) {
        if (activity == null) {
            return MAX_BRIGHTNESS / 2;
        }
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value >= 0) {
            return Math.round(value * MAX_BRIGHTNESS);
        }
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return MAX_BRIGHTNESS / 2;
        }
    }

    /**
     * Sets the window brightness (clamped to 0..255).
     *
     * @return the brightness set, as a fraction 0..1
     */
    public static float setBrightness(Activity activity, int brightness) {
        float value = Math.max(0, Math.min(MAX_BRIGHTNESS, brightness)) / (float) MAX_BRIGHTNESS;
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = value;
            activity.getWindow().setAttributes(lp);
        }
        return value;
    }
}
