/*
 * Holds report settings as strings in a singleton thread-safe map, filled from config maps or
 * single puts. Integer settings are read back clamped to a range the caller gives, with a fallback
 * default.
 */
package com.tencent.wns.report.setting;

import android.text.TextUtils;

import com.tencent.wns.log.WnsLogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportSetting {

    private static final String TAG = "ReportSetting";

    private static ReportSetting instance = new ReportSetting();
    private Map<String, String> mSettingMap;

    private ReportSetting() {
        mSettingMap = new ConcurrentHashMap<>();
    }

    public static ReportSetting getInstance() {
        return instance;
    }

    /**
     * Merges into the existing settings without clearing them. Entries whose value is not a
     * String, null included, are logged and skipped.
     */
    public void updateSetting(final Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();

            Object rawValue = entry.getValue();
            if (!(rawValue instanceof String)) {
                WnsLogUtils.w(TAG, "fail to updateSetting key:" + key + " as object is not string");
                continue;
            }

            String value = (String) rawValue;
            if (value != null) {
                mSettingMap.put(key, value);
            }
        }
    }

    /**
     * ConcurrentHashMap rejects a null key or value with a NullPointerException.
     */
    public void putSetting(String key, String value) {

        mSettingMap.put(key, value);
    }

    public String getSetting(String key) {

        return mSettingMap.get(key);
    }

    /**
     * A missing or blank value returns def unchanged. An unparsable value falls back to def before
     * the range check.
     */
    public int querySetting(String key, int min, int max, int def) {
        String value = mSettingMap.get(key);

        if (TextUtils.isEmpty(value)) {

            return def;
        }

        int n = def;
        try {
            n = Integer.parseInt(value);
        } catch (Exception e) {

        }

        return LimitValue(n, min, max, def);
    }

    /**
     * With min 1, max 10 and def 5, val 20 returns 5, because def lies in range and val does not.
     * With def 0, which is outside the range, val 20 is clamped to 10.
     */
    private static int LimitValue(int val, int vmin, int vmax, int vdef) {

        return vdef < vmin || vdef > vmax || (val >= vmin && val <= vmax) ? LimitValue(val, vmin, vmax) : vdef;
    }

    private static int LimitValue(int val, int vmin, int vmax) {

        return Math.min(Math.max(val, vmin), vmax);
    }

}
