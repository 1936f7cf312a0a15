/*
 * Routes a splash-ad click to its destination. Subclasses implement jump and most of them end in
 * processNormalJump. That method chooses one of several targets: an app scheme, a registered
 * landing-page listener, the system browser, a landing activity or an in-app page view. The
 * loader, service handler, click source and action are set through setters and read by these
 * paths, so they should be set before jump runs. SplashJumpListener gets progress callbacks, but
 * an empty H5 URL and the in-app page view both return without calling onJumpFinished.
 */
package com.tencent.ams.splash.action;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdShareInfo;
import com.tencent.ams.adcore.data.SpaParams;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCorePage;
import com.tencent.ams.splash.core.AdLandingPageActivity;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.view.TadPage;
import com.tencent.ams.splash.view.TadServiceHandler;

/**
 * 广告点击跳转基类
 */
public abstract class BaseSplashActionHandler {
    private static final String TAG = "BaseSplashActionHandler";
    protected TadOrder mOrder;
    protected SplashAdLoader mAd;
    protected Context mContext;
    protected TadServiceHandler mAdServiceHandler;
    /**
     * Defaults to 11. WebActionHandler only checks whether this equals 13 when it picks the effect
     * landing-page type.
     */
    protected int mAction = 11;
    /**
     * Only read by subclasses, which pass it along with open-app event reports.
     */
    protected int mClickFrom;

    /**
     * mAd and mAdServiceHandler stay null until their setters run; every path that uses them
     * checks for null.
     */
    public BaseSplashActionHandler(Context context, TadOrder order) {
        mContext = context;
        mOrder = order;
    }

    public void setSplashAdLoader(SplashAdLoader ad) {
        mAd = ad;
    }

    public void setServiceHandler(TadServiceHandler serviceHandler) {
        mAdServiceHandler = serviceHandler;
    }

    public abstract void jump(String clickUrl, String localClickId, SplashJumpListener listener);

    /**
     * 直接跳转到落地页
     *
     * @param clickUrl 点击链接
     * @param listener 跳转监听
     */
    @SuppressWarnings("WeakerAccess")
    protected void processNormalJump(String clickUrl, SplashJumpListener listener) {
        // This only logs. Execution continues with a null order, so openSchemeType stays -1 and
        // the scheme branch is skipped.
        if (mAd == null) {
            SLog.w(TAG, "processNormalJump, mAd is null, error");
        }
        // This overload uses the loader's order rather than mOrder.
        processNormalJump(mAd == null ? null : mAd.getOrder(), clickUrl, listener);
    }

    protected void processNormalJump(TadOrder order, String clickUrl, SplashJumpListener listener) {
        // -1 stands for "no order". Only the values 1 and 2 select opening the order's own scheme.
        int openSchemeType = -1;
        if (order != null) {
            openSchemeType = order.openSchemeType;
        }
        SLog.d(TAG, "processNormalJump, openType: " + openSchemeType + ", url: " + clickUrl);
        if (openSchemeType == 2 || openSchemeType == 1) {
            try {
                if (order != null) {
                    // In this mode the target comes from order.videoVid, and clickUrl is ignored.
                    String openParams = order.videoVid;
                    SLog.d(TAG, "processNormalJump, handleIntentUri, openParams: " + openParams);
                    // The service handler gets the first chance. The default intent launch runs
                    // when there is no handler or when the handler returns false.
                    if (mAdServiceHandler == null || !mAdServiceHandler.handleIntentUri(
                            mContext, openParams)) {
                        processJumpApp(openParams);
                    }
                }
            } catch (Throwable e) {
                SLog.e("processNormalJump, Splash Click ERROR: " + e);
            }
            // On this branch the listener is reported true whatever happened during the launch,
            // including a caught exception.
            if (listener != null) {
                listener.onJumpFinished(true, null);
            }
        } else if (!TextUtils.isEmpty(clickUrl) && !TadUtil.isHttpUrl(clickUrl)) {
            SLog.d(TAG, "processNormalJump, open scheme uri.");
            if (mAdServiceHandler == null || !mAdServiceHandler.handleIntentUri(mContext,
                    clickUrl)) {
                processJumpApp(clickUrl);
            }
            if (listener != null) {
                listener.onJumpFinished(true, null);
            }
        } else {
            jumpH5(order, clickUrl, listener);
        }
    }

    private void processJumpApp(String clickUrl) {
        // The intent is only started when TadUtil.canJumpNativeApp accepts the URL and a context
        // exists. Start failures are logged and swallowed.
        boolean canJumpApp = TadUtil.canJumpNativeApp(clickUrl);
        SLog.d(TAG, "processJumpApp, open scheme uri, ServiceHander not implement, use default"
                + " way, canJumpApp: " + canJumpApp + ", mContext: " + mContext);
        if (canJumpApp && mContext != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                mContext.startActivity(intent);
            } catch (Throwable e) {
                SLog.e(TAG, "processJumpApp, open scheme error.", e);
            }
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void jumpH5(String url, SplashJumpListener listener) {
        if (mAd == null) {
            SLog.w(TAG, "jumpH5, mAd is null, error");
            return;
        }
        jumpH5(mAd.getOrder(), url, listener);
    }

    private void jumpH5(TadOrder order, String url, SplashJumpListener listener) {
        SLog.d(TAG, "jumpH5, url: " + url);
        // An empty URL returns here without notifying the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final SplashManager.OnOpenLandingPageListener onOpenLandingPageListener = SplashManager
                .getOnOpenLandingPageListener();
        final SplashManager.OnOpenSpaLandingPageListener onOpenSpaLandingPageListener = SplashManager
                .getOnOpenSpaLandingPageListener();
        final SpaParams spaParams = order != null ? order.spaParams : null;
        SLog.d(TAG, "jumpH5, onOpenLandingPageListener: " + onOpenLandingPageListener
                + ", onOpenSpaLandingPageListener: " + onOpenSpaLandingPageListener
                + ", spaParams: " + spaParams);
        // Targets are tried in priority order. First comes the SPA listener, only for spaType 2 or
        // 3. Next is the generic landing-page listener, then the system browser when the open way
        // is 0, then the landing activity or in-app view.
        if (onOpenSpaLandingPageListener != null && spaParams != null && (spaParams.spaType == 2
                || spaParams.spaType == 3)) {
            SLog.d(TAG, "jumpH5, use onOpenSpaLandingPageListener.");
            boolean success = onOpenSpaLandingPageListener.jumpToSpaLandingPage(url, spaParams);
            if (listener != null) {
                listener.onJumpFinished(success, null);
            }
        } else if (onOpenLandingPageListener != null) {
            SLog.d(TAG, "jumpH5, use onOpenLandingPageListener.");
            boolean success = onOpenLandingPageListener.jumpToAdLandingPage(url, order);
            if (listener != null) {
                listener.onJumpFinished(success, null);
            }
        } else if (AppAdCoreConfig.getInstance().getOpenLandingPageWay() == 0) {
            SLog.d(TAG, "jumpH5, use system browser.");
            openSystemBrowser(url);
            if (listener != null) {
                listener.onJumpFinished(true, null);
            }
        } else {
            // Safe mode and share info come from the order argument. With a null order they become
            // false and null.
            final boolean safe = order != null && order.useSafeInterface;
            final AdShareInfo shareInfo = order != null ? order.shareInfo : null;
            SLog.d(TAG, "jumpH5, shareInfo: " + shareInfo);
            final boolean canOpenLP = SplashConfig.getInstance().useLandingActivity();
            final boolean canOpenLPAtUI = AppTadConfig.getInstance().isUseLandingActivty();
            SLog.d(TAG, "jumpH5, useLandingActivity: " + canOpenLP
                    + ", isUseLandingActivty: " + canOpenLPAtUI);
            // Either config flag is enough to use the landing activity instead of the in-app view.
            if (canOpenLP || canOpenLPAtUI) {
                // A class registered on SplashManager replaces the default landing activity.
                final Class activity = SplashManager.landingPageActivityClass == null ?
                        AdLandingPageActivity.class : SplashManager.landingPageActivityClass;
                SLog.d(TAG, "use landing activity, class: " + activity);
                final Intent intent = new Intent(mContext, activity);
                intent.putExtra("isFromSplash", true);
                // NEW_TASK is needed when mContext is not an Activity, as startActivity requires.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("AD_LANDING_PAGE_URL", url);
                if (order != null) {
                    intent.putExtra("AD_LANDING_PAGE_OERDER", order.uoid);
                }
                // The whole order is sent as a Parcelable extra next to its uoid. A null order is
                // put as a null extra.
                intent.putExtra("AD_LANDING_PAGE_ORDER_ORIGIN", (Parcelable) order);
                intent.putExtra("original_from", false);
                try {
                    mContext.startActivity(intent);
                } catch (Throwable e) {
                    SLog.e(TAG, "jumpH5, jump to activity error.", e);
                }
                // The jump is reported true even if startActivity threw.
                if (listener != null) {
                    listener.onJumpFinished(true, null);
                }
                return;
            }
            SLog.d(TAG, "jumpH5, use landing view.");
            // The page view receives the loader's order, while the oid and share info come from
            // the order argument. This path never calls the listener.
            AdCorePage adv = new TadPage(mContext, null, true, safe, mAdServiceHandler,
                    mAd == null ? null : mAd.getOrder());
            adv.setShareInfo(shareInfo);
            if (order != null) {
                adv.setOid(order.oid);
            }
            adv.attachToCurrentActivity();
            adv.loadWebView(url);
        }
    }

    /**
     * 调用系统的浏览器来打开url
     */
    private void openSystemBrowser(String url) {
        SLog.d(TAG, "openSystemBrowser invoked: url = " + url);
        if (url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SLog.d(TAG, "openSystemBrowser exception");
            }
        }
    }

    public void setClickFrom(int clickFrom) {
        mClickFrom = clickFrom;
    }

    public void setAction(int action) {
        mAction = action;
    }

    /**
     * These are callbacks from a handler to the splash view. willJump comes just before navigating
     * and onJumpFinished carries the outcome. The dialog callbacks are used only by the open-app
     * confirmation flow, and pauseSplashCountDown only before the effect-order lookup.
     */
    public interface SplashJumpListener {
        void pauseSplashCountDown();

        void willJump();

        void onJumpFinished(boolean success, String jumpType);

        void onDialogCreated(Dialog dialog);

        void onDialogConfirmed(Dialog dialog);

        void onDialogCanceled(Dialog dialog);
    }
}
