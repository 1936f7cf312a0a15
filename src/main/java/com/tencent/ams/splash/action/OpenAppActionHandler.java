/*
 * Tries to open the advertiser's app through the order's scheme, either directly or after a
 * confirmation dialog. When the app cannot be opened it falls back to a landing page. Effect
 * orders first fetch a replacement URL from click info, and brand orders go straight to clickUrl.
 * Each path fires EventCenter reports keyed by the order and localClickId. The dialog is kept in a
 * field so that its callbacks can dismiss it and hand it to the jump listener.
 */
package com.tencent.ams.splash.action;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.adcore.common.utils.OpenAppUtil;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.core.SplashManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.DefaultSplashEventHandler;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.utility.TadUtil;

import org.json.JSONObject;

public class OpenAppActionHandler extends BaseSplashActionHandler {
    private static final String TAG = "OpenAppActionHandler";

    /**
     * Assigned from openAppWithDialog's return value. The dialog callbacks read this field, so
     * they depend on that assignment having happened.
     */
    private Dialog openExternalAppDialog;

    public OpenAppActionHandler(Context context, TadOrder order) {
        super(context, order);
    }

    @Override
    public void jump(String clickUrl, String localClickId, SplashJumpListener jumpListener) {
        boolean canOpenApp = OpenAppUtil.isOpenAppEnable(mOrder, mContext);
        SLog.d(TAG, "jumpToAdLandingPage, canOpenApp: " + canOpenApp);
        // The start event fires before eligibility is known, so it is reported for both the open
        // and the fallback branches.
        EventCenter.getInstance().fireOpenAppStart(mOrder, 0, localClickId);
        if (canOpenApp) {
            SplashManager.OnOpenAppListener openAppListener = SplashManager.getOnOpenAppListener();
            // The dialog is skipped only when a registered listener says it is not needed. With no
            // listener the dialog is always shown.
            if (openAppListener != null && !openAppListener.needShowDialog(mOrder)) {
                EventCenter.getInstance()
                        .fireOpenAppNoDialog(mOrder, 0, localClickId, mClickFrom);
                if (jumpListener != null) {
                    jumpListener.willJump();
                }
                // The boolean from openApp goes to both the finish event and the jump listener.
                boolean success = OpenAppUtil.openApp(mContext, mOrder.openAppScheme);
                SLog.d(TAG, "openApp, on need show dialog, isScuuess: " + success);
                EventCenter.getInstance()
                        .fireOpenAppFinish(mOrder, 0, localClickId, success);
                if (jumpListener != null) {
                    jumpListener.onJumpFinished(success, null);
                }
            } else {
                // In the dialog flow the jump listener is notified from the callbacks, not here.
                // Cancel reports onDialogCanceled only, and confirm reports willJump,
                // onDialogConfirmed and onJumpFinished(true) in that order.
                openExternalAppDialog = OpenAppUtil
                        .openAppWithDialog(mContext, mOrder.openAppScheme, mOrder.openAppName,
                                new OpenAppUtil.OpenAppWithDialogListener() {
                                    @Override
                                    public void onOpenSuccess(boolean showTips) {
                                        // Success and failure only fire the finish event. The jump
                                        // listener learns the result through onOpenConfirm.
                                        SLog.d(TAG, "openApp, onOpenSuccess, showTips: "
                                                + showTips);
                                        EventCenter.getInstance()
                                                .fireOpenAppFinish(mOrder, 0, localClickId, true);
                                    }

                                    @Override
                                    public void onOpenFailure() {
                                        SLog.d(TAG, "openApp, onOpenFailure");
                                        EventCenter.getInstance()
                                                .fireOpenAppFinish(mOrder, 0, localClickId, false);
                                    }

                                    @Override
                                    public void onOpenCancel() {
                                        SLog.d(TAG, "openApp, onOpenCancel");
                                        // The dialog is dismissed before the listener sees it, so
                                        // the listener gets an already-dismissed dialog.
                                        openExternalAppDialog.dismiss();
                                        if (jumpListener != null) {
                                            jumpListener.onDialogCanceled(openExternalAppDialog);
                                        }
                                        EventCenter.getInstance()
                                                .fireOpenAppCancel(mOrder, 0, localClickId,
                                                        mClickFrom);
                                    }

                                    @Override
                                    public void onOpenConfirm() {
                                        SLog.d(TAG, "openApp, onOpenConfirm");
                                        openExternalAppDialog.dismiss();
                                        if (jumpListener != null) {
                                            jumpListener.willJump();
                                            jumpListener
                                                    .onDialogConfirmed(openExternalAppDialog);
                                            jumpListener.onJumpFinished(true, null);

                                        }
                                        EventCenter.getInstance()
                                                .fireOpenAppConfirm(mOrder, 0, localClickId,
                                                        mClickFrom);
                                    }
                                });
                SLog.d(TAG, "openApp, openAppDialog: " + openExternalAppDialog);
                if (jumpListener != null) {
                    // The listener receives the dialog right after it is created, before the user
                    // answers.
                    jumpListener.onDialogCreated(openExternalAppDialog);
                }
            }
        } else {
            // After either fallback, the fail event fires once the fallback jump has been started
            // or reported.
            if (TadUtil.isEffectOrder(mOrder)) {
                exchangeEffectLandingPageUrlAndJump(localClickId, mOrder.actType, jumpListener);
            } else {
                SLog.d(TAG, "jumpToAdLandingPage, can not open app, brand order.");
                if (jumpListener != null) {
                    jumpListener.willJump();
                }
                processNormalJump(mOrder, clickUrl, jumpListener);
            }
            EventCenter.getInstance().fireOpenAppFail(mOrder, 0, localClickId, mClickFrom);
        }
    }

    /**
     * 效果广告更换落地页，并跳转落地页
     */
    private void exchangeEffectLandingPageUrlAndJump(String localClickId, int actType,
            SplashJumpListener listener) {
        SLog.d(TAG, "exchangeEffectLandingPageUrl, localClickId: " + localClickId
                + ", actType: " + actType);
        if (listener != null) {
            // The splash countdown is paused before the click-info lookup. On the null-result path
            // it is not resumed here.
            listener.pauseSplashCountDown();
        }
        JSONObject clickInfoJo = DefaultSplashEventHandler.getInstance()
                .getClickInfoSync(localClickId);
        SLog.d(TAG, "jumpToAdLandingPage, can not open app, effect order, clickInfoJo: "
                + clickInfoJo);
        String pageUrl;
        // Without click info the jump ends as a failure and nothing is opened.
        if (clickInfoJo == null) {
            if (listener != null) {
                listener.onJumpFinished(false, null);
            }
        } else {
            String downloadPageUrl = clickInfoJo.optString("appdownpage");
            String dstLink = clickInfoJo.optString("dstlink");
            String clickId = clickInfoJo.optString("clickid");
            SLog.d(TAG, "jumpToAdLandingPage，click_id: " + clickId);
            if (mOrder != null) {
                // The click id is written into the shared order, so anything holding mOrder sees
                // the new value.
                mOrder.clickId = clickId;
            }
            // Example: with actType 3 and a non-empty "appdownpage", the download page is used.
            // With actType 3 and an empty "appdownpage", "dstlink" is used. optString yields ""
            // for missing keys, and an empty pageUrl ends in jumpH5 returning without a callback.
            if (actType == 3
                    && !TextUtils.isEmpty(downloadPageUrl)) {
                pageUrl = downloadPageUrl;
            } else {
                pageUrl = dstLink;
            }
            SLog.d(TAG, "exchangeEffectLandingPageUrl, downloadPageUrl: "
                    + downloadPageUrl + ", dstLink: " + dstLink + ", pageUrl: " + pageUrl);
            if (listener != null) {
                listener.willJump();
            }
            processNormalJump(mOrder, pageUrl, listener);
        }
    }
}
