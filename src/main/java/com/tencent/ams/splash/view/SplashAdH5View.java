/*
 * Shows a splash ad whose creative is a zipped HTML bundle. The code unzips it into a folder next
 * to the zip, loads its index.html into an MRAID view, and keeps that view invisible inside the
 * splash image layout until the page is marked loaded. showSplashAd drives setup, and
 * onRichMediaPageLoaded either starts a pre-splash animation that ends in
 * doWhenInformSplashAnimFinished, or starts the countdown and reveals the view itself. A
 * connectivity receiver forwards network status to the view and is unregistered when the app goes
 * to background and on recycle. recycleDelay destroys the view and deletes the unzipped folder.
 */
package com.tencent.ams.splash.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.mraid.AdCoreMraidAdView;
import com.tencent.ams.adcore.plugin.AdCoreRichMediaAdView;
import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashAdView;
import com.tencent.ams.splash.core.SplashConfigure;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.manager.CanvasAdManager;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;

public class SplashAdH5View extends SplashAdView implements AdCoreRichMediaAdView {

    private static final String TAG = "SplashAdH5View";
    private static final String H5_ERR_MSG = "UnsupportedOperationException for splash h5 ad: ";
    /**
     * Null until showSplashH5View creates it and again after recycleDelay, so the receiver, reveal
     * and recycle paths all check it first.
     */
    private AdCoreMraidAdView mBaseMraidAdView;
    /**
     * Both the page's own loaded callback and the 3000 ms fallback call onRichMediaPageLoaded, and
     * this flag makes only the first call act.
     */
    private boolean pageLoaded = false;
    private BroadcastReceiver mConnectionChangeReceiver;
    /**
     * Set when the MRAID view is created and read only to log how long the page took to load.
     */
    private long h5LoadStartTime;

    /**
     * On each connectivity broadcast, pushes the current network status into the page; broadcasts
     * arriving before the view exists or after it is released are ignored.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mBaseMraidAdView != null) {
                mBaseMraidAdView.onNetworkStatusChange(AdCoreSystemUtil.getMraidNetworkStatus(mContext));
            }
        }
    }

    public SplashAdH5View(Context context, SplashAdLoader ad, SplashManager.OnSplashAdShowListener onSplashAdShowListener) {
        super(context, ad, onSplashAdShowListener);
    }

    @Override
    public void showSplashAd() {
        CostAnalysis.onSplashShowStart();
        // When init fails the method returns without dismissing, leaving that to whatever init
        // did.
        if (!init()) {
            return;
        }
        // The layout stays invisible while the HTML loads, and the MRAID view is added into it
        // later.
        frameLayout = mSplashLayout.getImageLayout();
        frameLayout.setVisibility(View.INVISIBLE);
        showSplashViewAd();
        isShowSuccess = showSplashH5View(new File(mAd.getH5Path()));
        if (isShowSuccess) {
            // On success the forced close and the draw-gesture lifetime both use the H5 lifetime;
            // on any setup failure the splash is dismissed at once.
            forceCloseSplash(mAd.getH5Timelife());
            AdDrawGestureManager.getInstance().setTimeLife(mAd.getH5Timelife());
        } else {
            dismissSplashImmediately();
        }
    }

    private boolean showSplashH5View(File zipFileObj) {
        SLog.i(TAG, "showSplashH5View, invoked");
        CostAnalysis.onSplashResourceDecodeStart();
        long onH5StartTime = System.currentTimeMillis();
        String zipFile = zipFileObj.getAbsolutePath();

        String h5FullPath;
        // The folder name is the zip path without its extension plus a separator, e.g. "/d/ad.zip"
        // becomes "/d/ad/"; without a dot the separator is just appended.
        int index = zipFile.lastIndexOf(".");
        if (index > 0) {
            h5FullPath = zipFile.substring(0, index) + File.separator;
        } else {
            h5FullPath = zipFile + File.separator;
        }
        try {
            File file = new File(h5FullPath);
            // Deleting the folder first keeps files from an earlier unzip from mixing with the new
            // bundle.
            AdCoreUtils.deleteFile(file);
            TadUtil.unZipFile(zipFile, file);
        } catch (Exception e) {
            String msg = "H5 splash cannot play, due to unzip failed.";
            EventCenter.getInstance().fireDebugEvent(9, msg, null);
            return false;
        }

        long unzipTime = System.currentTimeMillis();
        SLog.d(TAG, "showSplashH5View, h5 unzip cost: " + (unzipTime - onH5StartTime));

        TadOrder order = mAd == null ? null : mAd.getOrder();
        CostAnalysis.onSplashResourceDecodeEnd(order, 2);

        // Registration happens before the frameLayout check, so the receiver is registered even
        // when the method then returns false.
        registerConnectionReceiver();

        long registerTime = System.currentTimeMillis();
        CostAnalysis.printPerformance("[showSplashH5View] registerConnectionChangeReceiver",
                registerTime - unzipTime);

        if (frameLayout == null) {
            SLog.d(TAG, "showSplashH5View, frameLayout got null");
            return false;
        }

        try {
            // This object is passed as the rich-media callback, so page events arrive at viewMore,
            // openCanvasAd, onH5SkipAd and the other overrides below; the last argument is 1 when
            // SplashHighSpeedFileUtils.useX5() is true, otherwise 2.
            mBaseMraidAdView = new AdCoreMraidAdView(
                    mContext, this, null, adServiceHandler, mAd.getOrder().useSafeInterface,
                    true, (SplashHighSpeedFileUtils.useX5() ? 1 : 2));
            mBaseMraidAdView.setBackgroundColor(Color.WHITE);

        } catch (Throwable throwable) {
            SLog.e(TAG, "showSplashH5View, H5 mraid ad view create error.", throwable);
            EventCenter.getInstance().fireRichMediaViewCreateError(mAd.getOrder());
            EventCenter.getInstance().fireReportException(throwable, "showSplashH5 Failed");
            return false;
        }

        // h5FullPath already ends with a separator, so this string holds two in a row;
        // java.io.File collapses them when building the path.
        String indexHtmlFullPath = h5FullPath + File.separator + "index.html";
        File indexHtml = new File(indexHtmlFullPath);

        long createTime = System.currentTimeMillis();
        CostAnalysis.printPerformance("[showSplashH5View] createMraidAdView",
                createTime - registerTime);

        h5LoadStartTime = createTime;
        if (indexHtml.exists()) {
            if (mBaseMraidAdView != null) {
                String url = "file://" + h5FullPath + File.separator + "index.html";

                mBaseMraidAdView.loadRichAdUrl(url);
                // The page loads while hidden and is only made visible in showMraidAdView.
                mBaseMraidAdView.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Index 1 places the view above the layout's first child; FrameLayout.addView
                // throws if the layout has no child yet.
                frameLayout.addView(mBaseMraidAdView, 1, params);

                // Starts as the full H5 lifetime; doOnSwitchBackground shrinks it to the time
                // left.
                mStartHomeTaskDelay = mAd.getH5Timelife();
                SLog.d(TAG, "showSplashH5View, timeLife: " + mStartHomeTaskDelay);
                // Fallback so the ad is revealed after 3 seconds even if the page never reports
                // that it loaded.
                TadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRichMediaPageLoaded();
                    }
                }, 3000);

                SLog.d(TAG, "showSplashH5View, h5 load html cost: " + (System.currentTimeMillis() - createTime));

                order = mAd == null ? null : mAd.getOrder();
                CostAnalysis.onSplashShowEnd(order, 2);
                return true;
            }
            SLog.d(TAG, "showSplashH5View, mBaseMraidAdView == null");
        } else {
            SLog.d(TAG, "showSplashH5View, index.html is not exist.");
            EventCenter.getInstance().fireMaterialCheckError(mAd.getOrder(), null, 2);
        }
        return false;
    }

    private void registerConnectionReceiver() {
        // The receiver instance is reused, so a register after a background unregister uses the
        // same object.
        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registration failures are logged and swallowed, so the ad still shows without
            // network updates.
            mContext.registerReceiver(mConnectionChangeReceiver, intentFilter);
            SLog.d(TAG, "registerConnectionChangeReceive:");
        } catch (Throwable e) {
            SLog.e(TAG, "registerConnectionReceiver error.", e);
        }
    }

    private void unregisterConnectionReceiver() {
        if (mConnectionChangeReceiver != null) {
            try {
                // The Throwable catch also covers unregistering a receiver that is not currently
                // registered, which Android rejects with an exception.
                mContext.unregisterReceiver(mConnectionChangeReceiver);
                SLog.d(TAG, "unregisterConnectionReceiver");
            } catch (Throwable e) {
                SLog.e(TAG, "unregisterConnectionReceiver error.", e);
            }
        }
    }

    @Override
    public void onRichMediaPageLoaded() {
        SLog.d(TAG, "onRichMediaPageLoaded cost: " + (System.currentTimeMillis() - h5LoadStartTime)
                + ", pageLoaded: " + pageLoaded);

        if (!pageLoaded) {
            pageLoaded = true;
            // With an animation listener, the reveal and countdown are deferred to
            // doWhenInformSplashAnimFinished after the animation ends.
            if (SplashManager.getOnLoadAnimationListener() != null) {
                callPreSplashAnim();
            } else {
                dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
                showMraidAdView();
            }
        }
    }

    private void showMraidAdView() {
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.startPlay("splash");
            mBaseMraidAdView.setVisibility(View.VISIBLE);
        }

        if (mSplashLayout != null) {
            mSplashLayout.hideWelcome();
        }
        // Lays out the remaining splash controls for this H5 mode, after the page is visible and
        // the welcome view is hidden.
        layoutOtherUI(2);
    }

    @Override
    protected boolean needShowAlreadyWifiPreloadedTag() {
        // The result equals SplashConfigure.allowAlreadyPreloadedTips.
        if (!SplashConfigure.allowAlreadyPreloadedTips) {
            return false;
        }

        return true;
    }

    @Override
    protected boolean needAnim() {
        return false;
    }

    @Override
    protected void doOnSwitchBackground(long timePasted) {
        // Keeps the time left, e.g. a lifetime of 5000 ms with 1800 ms elapsed leaves 3200; with
        // 6000 elapsed it clamps to 0, and the return to front ends the ad.
        mStartHomeTaskDelay = Math.max(0, mAd.getH5Timelife() - timePasted);
        unregisterConnectionReceiver();
    }

    @Override
    protected void doOnSwitchFront(boolean isFromBackground) {
        if (mStartHomeTaskDelay > 0) {
            // When coming back from background, the countdown is not restarted here.
            if (!isFromBackground) {
                dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
            }
            registerConnectionReceiver();
        } else {
            onAdPlayEnd();
        }
    }

    @Override
    public void viewMore(String url) {
        SLog.d(TAG, "mraid viewMore:" + url + ", isAdClicked: " + isAdClicked);
        // Only the first click is reported and followed; later ones just log.
        if (isAdClicked) {
            return;
        }

        boolean useUrlFromH5 = true;

        isAdClicked = true;
        long clickTime = System.currentTimeMillis();
        long clickDelay = clickTime - mStartShowTime;
        String clickId = TadUtil.getUUID();
        EventCenter.getInstance().fireSplashClicked(mAd.getOrder(), -1, -1, clickDelay, clickId);
        // An empty or "undefined" URL from the page falls back to the order's URL, and
        // useUrlFromH5 records which source won; if both are empty the click is still reported but
        // nothing opens.
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("undefined")) {
            url = mAd.getUrl();
            useUrlFromH5 = false;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        jumpToAdLandingPage(url, useUrlFromH5, clickId);
    }

    @Override
    public void cancelSplashAdCountdown() {
        super.cancelSplashAdCountdown();
    }

    @Override
    public void openCanvasAd(String url) {
        String oid;
        String soid;
        String orderCanvasVerticalUrl = null;
        String orderCanvasHorizontalUrl = null;

        long clickTime = System.currentTimeMillis();
        long clickDelay = clickTime - mStartShowTime;
        String clickId = TadUtil.getUUID();
        // Unlike viewMore there is no isAdClicked guard, so every call reports a click, and it
        // runs before mAd is null-checked below.
        EventCenter.getInstance().fireSplashClicked(
                mAd.getOrder(), -1, -1, clickDelay, clickId);

        if (mAd != null) {
            TadOrder order = mAd.getOrder();
            if (order != null) {
                oid = order.oid;
                soid = order.soid;
                orderCanvasVerticalUrl = order.canvasVerticalUrl;
                orderCanvasHorizontalUrl = order.canvasHorizontalUrl;
            } else {
                oid = null;
                soid = null;
            }
        } else {
            oid = null;
            soid = null;
        }

        SLog.d(TAG, "openCanvasAd, url: " + url + ", oid: " + oid + ", soid: " + soid
                + ", orderCanvasVerticalUrl: " + orderCanvasVerticalUrl
                + ", orderCanvasHorizontalUrl: " + orderCanvasHorizontalUrl);

        // 如果url不存在，且orderCanvasVerticalUrl也为空，才使用orderCanvasHorizontalUrl
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("undefined")) {
            // Priority is page URL, then vertical, then horizontal, all passed as
            // orderCanvasHorizontalUrl, e.g. url "undefined", vertical "v", horizontal "h" yields
            // "v".
            orderCanvasHorizontalUrl = url;
        } else {
            if (TextUtils.isEmpty(orderCanvasVerticalUrl)) {
                SLog.d(TAG, "url & orderCanvasVerticalUrl is empty, use order canvas horizontal url.");
            } else {
                SLog.d(TAG, "url is empty, use order canvas vertical url.");
                orderCanvasHorizontalUrl = orderCanvasVerticalUrl;
            }
        }

        onAdJump();
        boolean isCanvasOpenSuccess = CanvasAdManager.get().openCanvasLandingPage(
                mContext, orderCanvasHorizontalUrl, null, oid, soid);
        SLog.d(TAG, "openCanvasAd, isCanvasOpenSuccess: " + isCanvasOpenSuccess);
        // On failure the splash stays up and its countdown continues.
        if (isCanvasOpenSuccess) {
            dismissSplashImmediately();
        }
    }

    @Override
    public float getVideoPlayedProgress() {
        // Video and player operations do not apply to this ad type; each one logs an error and
        // returns a neutral value.
        SLog.e(TAG, H5_ERR_MSG + "getProgress");
        return 0;
    }

    @Override
    public int getPlayedPosition() {
        return 0;
    }

    @Override
    public void pause() {
        SLog.e(TAG, H5_ERR_MSG + "pause");
    }

    @Override
    public void resume() {
        SLog.e(TAG, H5_ERR_MSG + "resume");
    }

    @Override
    public void setObjectViewable(int visibility, boolean reportPing) {
        SLog.e(TAG, H5_ERR_MSG + "setObjectViewable");
    }

    @Override
    public void getUrlsForVids(String[] vids, String callback) {
        SLog.e(TAG, H5_ERR_MSG + "getUrlsForVids");
    }

    @Override
    public void setRichmediaVideoPlaying(boolean playing) {

    }

    @Override
    public void richMediaViewPing() {
        SLog.e(TAG, H5_ERR_MSG + "richMediaViewPing");
    }

    @Override
    public void richMediaClickPing(boolean disablePing) {

    }

    @Override
    public void seekVideo(int position) {

    }

    @Override
    public void onH5StageReady() {
        SLog.e(TAG, H5_ERR_MSG + "stageReady");
    }

    @Override
    public void removeRichAd() {
        // A page request to remove the ad is handled as a skip.
        onH5SkipAd();
    }

    @Override
    public void onH5SkipAd() {
        SLog.d(TAG, "onH5SkipAd invoked");
        dismissSplashImmediately();
    }

    @Override
    public String getUserKey() {
        // Hands the page the string from TadUtil.getEncryptDataStr.
        return TadUtil.getEncryptDataStr();
    }

    @Override
    public String getParams() {
        SLog.e(TAG, H5_ERR_MSG + "getParams");
        return "";
    }

    @Override
    protected void recycle() {
        super.recycle();
        if (mBaseMraidAdView != null) {
            // Detaching the callback stops the page from calling back into this splash after
            // recycle, while the view itself lives until recycleDelay.
            mBaseMraidAdView.setRichMediaAdView(null);
        }
        unregisterConnectionReceiver();
        // Dropped after unregistering, so any later register builds a new receiver.
        mConnectionChangeReceiver = null;
    }

    @Override
    protected void recycleDelay() {
        super.recycleDelay();
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.destroy();
            String zipFilePath = mAd.getH5Path();
            // Runs only when the view was created, and deletes the folder only for ".zip" paths,
            // e.g. "/d/ad.zip" minus 4 characters gives "/d/ad/", the folder showSplashH5View
            // unzipped into.
            if (zipFilePath.endsWith(".zip")) {
                int index = zipFilePath.length() - 4;
                String h5FolderPath = zipFilePath.substring(0, index) + File.separator;

                File file = new File(h5FolderPath);
                try {
                    AdCoreUtils.deleteFile(file);
                } catch (Exception e) {
                    SLog.e(TAG, "Unzip h5file ERROR: " + e);
                }
            }
            mBaseMraidAdView = null;
        }
    }

    @Override
    protected void doWhenInformSplashAnimFinished() {
        SLog.d(TAG, "doWhenInformSplashAnimFinished");
        showMraidAdView();
        // The countdown after the animation gets an extra 500 ms on top of the remaining lifetime.
        dismissSplashWithCountDownRunnable(mStartHomeTaskDelay + 500);
    }
}
