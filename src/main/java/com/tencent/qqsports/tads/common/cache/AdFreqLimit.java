/*
 * Records ads the user disliked as preference entries keyed "dislike_" plus the ad's identifier,
 * each valued with the time of the dislike in milliseconds. Add, remove and lookup are
 * synchronized on the single instance. clear prunes entries whose age in whole days has reached
 * the configured expiry. Every method needs AdAppInfoManager to hold an Application, because getSp
 * dereferences it.
 */
package com.tencent.qqsports.tads.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.Map;
import java.util.Set;

public class AdFreqLimit {
    private static final String TAG = "AdFreqLimit";


    private static final String DISLIKE = "dislike_";

    private static AdFreqLimit mAdFreqLimit = new AdFreqLimit();

    private AdFreqLimit() {

    }

    public static AdFreqLimit getInstance() {
        return mAdFreqLimit;
    }

    private SharedPreferences getSp() {
        return AdAppInfoManager.getInstance().getApplication()
                .getSharedPreferences("com.tencent.qqsports.tad.freq_limit"
                        , Context.MODE_PRIVATE);
    }

    /**
     * add
     * @param wl WL
     */
    public synchronized void addDislikeId(String wl) {
        if(TextUtils.isEmpty(wl)) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        // Re-adding an identifier overwrites its timestamp, which restarts its expiry period.
        editor.putLong(DISLIKE + wl, System.currentTimeMillis());
        AdCommonUtil.commitSpEditor(editor);
    }

    /**
     * remove
     * @param wl WL
     */
    public synchronized void removeDislikeId(String wl) {
        if(TextUtils.isEmpty(wl)) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(DISLIKE + wl);
        AdCommonUtil.commitSpEditor(editor);
    }

    /**
     * is contain
     * @param wl WL
     * @return boolean
     */
    public synchronized boolean isDislikeId(String wl) {
        if(TextUtils.isEmpty(wl)) {
            return false;
        }
        // Only existence is checked, so an expired entry still counts as disliked until clear
        // removes it.
        boolean flag = getSp().contains(DISLIKE + wl);
        return flag;
    }

    /**
     * clearExpiredDislike
     */
    public void clear() {
        int expiredTime = AdConfig.getInstance().getSspDislikeExpiredTime();

        SharedPreferences.Editor editor = getSp().edit();
        Map<String, ?> list = getSp().getAll();
        if(!AdCommonUtil.isEmpty(list)) {
            Set<? extends Map.Entry<String, ?>> set = list.entrySet();
            for(Map.Entry<String, ?> entry : set) {
                if(entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if(TextUtils.isEmpty(key)) {
                    continue;
                }
                // Any key without the prefix is deleted, so after a clear this file holds only
                // dislike entries.
                if(!key.startsWith(DISLIKE)) {
                    editor.remove(key);
                }else {
                    Object value = entry.getValue();
                    if(!(value instanceof Long)) {
                        continue;
                    }
                    long oldTime = (Long)value;
                    // Age is counted in whole days by integer division. With an expiry of 3, an
                    // entry 80 hours old gives 3 and is removed, while one 70 hours old gives 2
                    // and is kept. An expiry of 0 or less removes every entry with a positive age,
                    // and an entry whose age is not positive is never removed.
                    long deltaTime = System.currentTimeMillis() - oldTime;
                    // 86400000 ms = one day
                    if(deltaTime > 0
                            && (deltaTime / 86400000L) >= expiredTime) {
                        editor.remove(key);
                    }
                }
            }
        }

        // All removals are collected on one editor and committed after the loop, so the map from
        // getAll is not changed while it is iterated.
        AdCommonUtil.commitSpEditor(editor);
        ALog.getInstance().d(TAG, "clear");
    }

}
