/*
 * Singleton that requests banner orders for loids 17 and 19 and serves them per column from the
 * shared AdOlympicOrderLoader. preloadBannerAd sends a request with an empty column id, and
 * updateBanners sends a column request at most once per AdBannerData. getBannerData only reads
 * what earlier responses cached. Requests that have not completed stay in a set, and
 * onBecameForeground re-sends them. The preload and the foreground retries check the
 * olympic_ad_enable toggle first; updateBanners does not.
 */
package com.tencent.qqsports.tads.modules.olympic;

import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.stream.request.ng.AdRequestCallback;
import com.tencent.qqsports.toggle.SportsToggleConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AdOlympicManager implements Foreground.ForegroundListener {

    public static final String PRE_LOAD_COLUMN_ID = "";
    public static final String OLYMPIC_CHANNEL = "_ALL_";
    private static final String OLYMPIC_AD_ENABLE = "olympic_ad_enable";
    /**
     * Created when the class loads, and the constructor registers it with Foreground at that
     * point.
     */
    private static AdOlympicManager sManager = new AdOlympicManager();
    private AdOlympicOrderLoader mAdLoader;
    /**
     * Requests awaiting a usable response. Changes go through the synchronized add and remove
     * methods, and onBecameForeground iterates over a copy.
     */
    private Set<AdRequestInfo> mRequestInfos = new HashSet<>();

    private AdOlympicManager() {
        Foreground.getInstance().addListener(this);
    }

    @SuppressWarnings("WeakerAccess")
    public static AdOlympicManager getInstance() {
        return sManager;
    }

    public void preloadBannerAd() {
        if (!canLoadAd()) return;
        // The empty column id marks the preload. It uses playRoundType 6, while column refreshes
        // use 0.
        AdRequestInfo requestInfo = buildRequestInfo(PRE_LOAD_COLUMN_ID, getLoids(), 6);
        sendRequest(requestInfo);
    }

    public AdBannerData getBannerData(String columnId) {
        AdBannerData data = new AdBannerData();
        // A null column gives a holder whose two orders are null, never a null holder.
        if (columnId == null) return data;

        // Orders come only from the loader's cache, so both stay null until a first request has
        // created the loader.
        data.relReadingTopOrder = getAdOrder(17, columnId);
        data.relReadingBottomOrder = getAdOrder(19, columnId);
        return data;
    }

    @SuppressWarnings("WeakerAccess")
    public void updateBanners(String columnId, AdBannerData data) {
        if (data == null || columnId == null) return;

        // canRefresh is cleared before the request is sent, so a second call with the same holder
        // never requests again, even if the first request fails.
        if (!data.canRefresh) return;

        data.canRefresh = false;
        updateBannerAd(getLoids(), columnId);
    }

    private ArrayList<Integer> getLoids() {
        ArrayList<Integer> loids = new ArrayList<>(2);
        loids.add(17);
        loids.add(19);
        return loids;
    }

    private AdOrder getAdOrder(int loid, String columnId) {
        if (mAdLoader == null) return null;

        return mAdLoader.getOrder(loid, columnId);
    }

    @SuppressWarnings("SameParameterValue")
    private void updateBannerAd(ArrayList<Integer> loids, String columnId) {
        AdRequestInfo requestInfo = buildRequestInfo(columnId, loids, 0);
        sendRequest(requestInfo);
    }

    private void sendRequest(final AdRequestInfo requestInfo) {
        // A request that is already in flight is not sent twice. isLoading is cleared on failure,
        // or when the preload finds no orders, so a later foreground retry can resend it.
        if (requestInfo.isLoading) return;

        requestInfo.isLoading = true;
        addRequestInfo(requestInfo);
        // Each send gets a fresh load id but uses the same loader, so every response fills one
        // shared cache.
        AdOlympicTransfer transfer = new AdOlympicTransfer(AdCommonUtil.getUUID(), getAdLoader());
        transfer.setRequestInfo(requestInfo);
        transfer.setAdRequestCallback(new AdRequestCallback() {
            @Override
            public void onResponse(AbstractAdLoader loader) {
                AdRequestInfo info = transfer.getRequestInfo();
                // mAdLoader is set here because getAdLoader created it before the send. If the
                // preload leaves the loader without any loid map, the request stays in the set for
                // a retry; any other response removes it.
                if (PRE_LOAD_COLUMN_ID.equals(info.columnId) && mAdLoader.isOrderMapEmpty()) {
                    info.isLoading = false; //预加载尚无订单，保留请求以便回到前台时重试
                } else {
                    removeRequestInfo(transfer.getRequestInfo());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed request is only unlocked, not removed, so onBecameForeground sends it
                // again.
                requestInfo.isLoading = false;
            }
        });
        transfer.sendRequest();
    }

    private AdOlympicOrderLoader getAdLoader() {
        // Created on the first send and reused afterwards; until then getAdOrder returns null.
        if (mAdLoader == null) {
            mAdLoader = new AdOlympicOrderLoader(OLYMPIC_CHANNEL);
        }
        return mAdLoader;
    }

    private synchronized void addRequestInfo(AdRequestInfo info) {
        mRequestInfos.add(info);
    }

    private synchronized void removeRequestInfo(AdRequestInfo info) {
        mRequestInfos.remove(info);
    }

    @Override
    public synchronized void onBecameForeground() {
        if (!canLoadAd()) return;

        // Iterates over a copy so that callbacks adding or removing entries do not disturb the
        // loop.
        ArrayList<AdRequestInfo> requestInfos = new ArrayList<>(mRequestInfos);
        for (AdRequestInfo info : requestInfos) {
            sendRequest(info);
        }
    }

    @Override
    public void onBecameBackground() {

    }

    private AdRequestInfo buildRequestInfo(String columnId, ArrayList<Integer> loids, int playRoundType) {
        return new AdRequestInfo(columnId, loids, playRoundType);
    }

    private boolean canLoadAd() {
        // The toggle defaults to false, so no preload or foreground retry is sent unless it is
        // switched on.
        return SportsToggleConfig.isEnable(OLYMPIC_AD_ENABLE, false);
    }
}
