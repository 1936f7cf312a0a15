// Stand-in for the player-ad SDK's helpers (com.tencent.ads.utility.Utils), which no registry serves: it shares the
// ad core's screen metrics and helpers and adds the few that the player-ad code calls.
package com.tencent.ads.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.adcore.utility.AdCoreUtils;

public class Utils extends AdCoreUtils {

    public static int parseInt(String s, int defValue) {
        try {
            return s == null ? defValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static String getValueFromLink(String link, String key) {
        if (isEmpty(link) || isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(link).getQueryParameter(key);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Bitmap fromFileToBitmap(String fileName) {
        return fileName == null ? null : BitmapFactory.decodeFile(fileName);
    }

    /** The ad type's value as requests carry it. */
    public static String getAdType(int adType) {
        return String.valueOf(adType);
    }
}
