/*
 * Keeps recently fetched NetVideoInfo authorization results in memory, keyed by the ids
 * NetVideoInfoQueryModel builds. After init registers priority listeners, a login, logout or vip
 * change empties the whole map. Entries older than CACHE_VALID_TIME are pruned when the app
 * returns to the foreground.
 */
package com.tencent.qqsports.player.livecgi;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.pay.IVipChangeListener;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: 视频授权信息的缓存，登录状态或会员状态变化时清空
 */

public class VideoPreAuthMgr implements Foreground.ForegroundListener {
    private static final String TAG = "VideoPreAuthMgr";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms; checked only in checkAndRemoveTimeoutItems, not on lookup.
     */
    private static final long CACHE_VALID_TIME = 20 * 60 * 1000; // 缓存授权信息的有效时间，目前是20分钟
    private static final int MAX_CACHE_SIZE = 100; // 最大缓存授权信息的数目
    /**
     * Built with MAX_CACHE_SIZE as its bound.
     */
    private final LinkedHashMap<String, NetVideoInfo> mPreAuthInfoMap = new FixedLinkedHashMap<>(MAX_CACHE_SIZE);

    private final LoginStatusListener mLoginStatusListener = new LoginStatusListener() {
        @Override
        public void onLoginSuccess() {
            Loger.d(TAG, "onLoginSuccess: " + LoginModuleMgr.getUserId());
            clearInfo();
        }

        @Override
        public void onLoginCancel() {
            // do nothing
        }

        @Override
        public void onLogout(boolean isForced) {
            Loger.d(TAG, "onLogout: " + LoginModuleMgr.getUserId());
            clearInfo();
        }
    };

    private final IVipChangeListener mVipChangeListener = vipDataModel -> {
        clearInfo();
    };

    private static class VideoPreAuthMgrInstanceHolder {
        private static final VideoPreAuthMgr instance = new VideoPreAuthMgr();
    }

    private VideoPreAuthMgr() {

    }

    public static VideoPreAuthMgr getInstance() {
        return VideoPreAuthMgrInstanceHolder.instance;
    }

    @Override
    public void onBecameForeground() {
        checkAndRemoveTimeoutItems();
    }

    @Override
    public void onBecameBackground() {
        // do nothing
    }

    /**
     * Without this call, account or vip changes never clear the map.
     */
    public void init() {
        LoginModuleMgr.addPriorityLoginStatusListener(mLoginStatusListener);
        PayModuleMgr.addPriorityVipChangeListener(mVipChangeListener);
    }

    /**
     * Empty keys and null values are ignored; a repeated key replaces the earlier entry.
     */
    void putAuthInfo(String cacheKey, NetVideoInfo netVideoInfo) {
        if (!TextUtils.isEmpty(cacheKey) && netVideoInfo != null) {
            mPreAuthInfoMap.put(cacheKey, netVideoInfo);
        }
    }

    /**
     * Returns entries whatever their age, so an expired entry can still be served until the next
     * foreground pruning.
     */
    NetVideoInfo getAuthInfo(String cacheKey) {
        return !TextUtils.isEmpty(cacheKey) ? mPreAuthInfoMap.get(cacheKey) : null;
    }

    /**
     * Looks up by the bare vid, so it matches only entries whose key equals the vid, not those
     * stored under a playScene suffix or a program id.
     */
    public boolean hasAuthInfo(IVideoInfo videoInfo) {
        final String videoId = videoInfo != null ? videoInfo.getVid() : null;
        return !TextUtils.isEmpty(videoId) && mPreAuthInfoMap.containsKey(videoId);
    }

    private void clearInfo() {
        mPreAuthInfoMap.clear();
        Loger.i(TAG, "pre auth info map is cleared");
    }

    /**
     * Removal goes through the iterator so the map is not modified outside the iteration, which
     * would throw ConcurrentModificationException.
     */
    private void checkAndRemoveTimeoutItems() {
        Loger.i(TAG, "IN remove timeout items, size: " + mPreAuthInfoMap.size());
        Iterator<Map.Entry<String, NetVideoInfo>> iterator = mPreAuthInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, NetVideoInfo> element = iterator.next();
            if (!isValid(element.getValue())) {
                iterator.remove();
            }
        }
        Loger.i(TAG, "OUT remove timeout items, size: " + mPreAuthInfoMap.size());
    }

    /**
     * A null value counts as expired. Example: an entry updated 19 minutes ago (1,140,000 ms) is
     * kept, and one from 21 minutes ago is removed.
     */
    private boolean isValid(NetVideoInfo netVideoInfo) {
        return netVideoInfo != null && System.currentTimeMillis() - netVideoInfo.getLastUpdateTime() < CACHE_VALID_TIME;
    }
}
