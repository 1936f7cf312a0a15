/*
 * Records which mids have had a banner or a player toast shown, keeping one in-memory map per kind
 * that mirrors a CacheManager entry of the same name. Writes go through cacheItem, which updates
 * the map and persists it asynchronously. Reads go through checkMidExistInCache, which answers
 * from memory or loads the stored map first. A manual logout clears both maps and removes their
 * stored entries.
 */
package com.tencent.qqsports.player.utils;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;

import java.util.LinkedHashMap;

/**
 * Description: 直播会员控制类
 */
public class LiveVipFrequencyControlMgr implements LoginStatusListener {

    private static final String TAG = "LiveVipFrequencyControlMgr";

    public static final String PLAYER_LIVE_TOAST_CACHE_NAME = "player_live_toast_cache_name";

    public static final String SHOWN_BANNER_CACHE_NAME = "shown_banner_list";

    private static final int MAX_CACHE_SIZE = 20;

    /**
     * Null until it is loaded from CacheManager or created by cacheItem; getCacheMapWithKey
     * selects this map or mLiveToastMap by cache name.
     */
    private LinkedHashMap<String, String> mShownBannerMap;

    private LinkedHashMap<String, String> mLiveToastMap;


    /**
     * Construction registers the singleton for login events, and onDestroy is the only place it is
     * unregistered.
     */
    private LiveVipFrequencyControlMgr() {
        LoginModuleMgr.addLoginStatusListener(this);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final LiveVipFrequencyControlMgr instance = new LiveVipFrequencyControlMgr();
    }

    public static LiveVipFrequencyControlMgr getInstance() {
        return InstanceHolder.instance;
    }


    public void cacheBannerItem(String mid) {
        Loger.d(TAG, "cacheBannerItem: mid " + mid);
        cacheItem(mid, SHOWN_BANNER_CACHE_NAME);
    }


    public void cachePlayerToast(String mid) {
        Loger.d(TAG, "cachePlayerToast: mid " + mid);
        cacheItem(mid, PLAYER_LIVE_TOAST_CACHE_NAME);
    }


    public void checkBannerInCache(String mid, CacheCheckListener listener) {
        checkMidExistInCache(mid, SHOWN_BANNER_CACHE_NAME, listener);
    }

    public void checkPlayerToastInCache(String mid, CacheCheckListener listener) {
        checkMidExistInCache(mid, PLAYER_LIVE_TOAST_CACHE_NAME, listener);
    }

    /**
     * When the map is not in memory, or no listener is given, the stored map is read
     * asynchronously and kept for later calls, so a null listener only warms the in-memory copy.
     * Otherwise the answer is given synchronously on the caller's thread.
     */
    private void checkMidExistInCache(String mid, String cacheName, CacheCheckListener listener) {
        LinkedHashMap<String, String> map = getCacheMapWithKey(cacheName);
        if (map == null || listener == null) {
            CacheManager.asyncReadCache(cacheName, cacheItem -> {
                LinkedHashMap<String, String> cacheMap = uncheckedCast(cacheItem);
                // The read result is stored in a field only when it is a LinkedHashMap; a null
                // read leaves the field unchanged and containsMid reports false.
                if (cacheItem instanceof LinkedHashMap) {
                    if (SHOWN_BANNER_CACHE_NAME.equals(cacheName)) {
                        mShownBannerMap = cacheMap;
                    } else if (PLAYER_LIVE_TOAST_CACHE_NAME.equals(cacheName)) {
                        mLiveToastMap = cacheMap;
                    }
                }
                if (listener != null) {
                    listener.existInCache(containsMid(cacheMap, mid));
                }
            });
        } else {
            listener.existInCache(containsMid(map, mid));
        }
    }

    private boolean containsMid(LinkedHashMap<String, String> map, String mid) {
        return map != null && map.containsKey(mid);
    }

    /**
     * If no map is in memory yet, a new FixedLinkedHashMap sized by MAX_CACHE_SIZE (20) is created
     * and stored in the field that matches key. An empty or already present mid causes no write.
     */
    private void cacheItem(String mid, String key) {
        Loger.d(TAG, "cacheItem: mid " + mid + ",key : " + key);
        LinkedHashMap<String, String> shownBannerMidsList = getCacheMapWithKey(key);
        if (shownBannerMidsList == null) {
            shownBannerMidsList = new FixedLinkedHashMap<>(MAX_CACHE_SIZE);
            if (SHOWN_BANNER_CACHE_NAME.equals(key)) {
                mShownBannerMap = shownBannerMidsList;
            } else if (PLAYER_LIVE_TOAST_CACHE_NAME.equals(key)) {
                mLiveToastMap = shownBannerMidsList;
            }
        }
        if (!TextUtils.isEmpty(mid) && !shownBannerMidsList.containsKey(mid)) {
            shownBannerMidsList.put(mid, mid);
            CacheManager.asyncWriteCache(key, shownBannerMidsList);
        }
    }

    private LinkedHashMap<String, String> getCacheMapWithKey(String cacheName) {
        if (SHOWN_BANNER_CACHE_NAME.equals(cacheName)) {
            return this.mShownBannerMap;
        } else if (PLAYER_LIVE_TOAST_CACHE_NAME.equals(cacheName)) {
            return this.mLiveToastMap;
        }
        return null;
    }

    private void clear() {
        Loger.d(TAG, "clear: ");
        // Only maps that are already in memory and non-empty are cleared and have their stored
        // entry removed.
        if (mShownBannerMap != null && !CollectionUtils.isEmpty(mShownBannerMap)) {
            mShownBannerMap.clear();
            CacheManager.asyncRemoveCache(LiveVipFrequencyControlMgr.SHOWN_BANNER_CACHE_NAME);
        }
        if (mLiveToastMap != null && !CollectionUtils.isEmpty(mLiveToastMap)) {
            mLiveToastMap.clear();
            CacheManager.asyncRemoveCache(LiveVipFrequencyControlMgr.PLAYER_LIVE_TOAST_CACHE_NAME);
        }
    }

    /**
     * Generic cast with no runtime check at this point; a wrong type shows up where the result is
     * used.
     */
    private static <T> T uncheckedCast(Object value) {
        return (T) value;
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLogout(boolean fromManual) {
        // Only a manual logout clears the records; other logouts keep them.
        if (fromManual) {
            clear();
        }
    }

    public void onDestroy() {
        Loger.d(TAG, "onDestroy: ");
        LoginModuleMgr.removeLoginStatusListener(this);
    }

    public interface CacheCheckListener {
        void existInCache(boolean result);
    }

}
