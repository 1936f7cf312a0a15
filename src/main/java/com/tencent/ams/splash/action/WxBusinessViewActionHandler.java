/*
 * Opens a WeChat business view for a splash-ad order after three checks, reporting each step to
 * EventCenter and the outcome to a SplashJumpListener. jump stores the listener in a field, fires
 * the start event, then runs the data, opensdk and WeChat-version checks in that order. The first
 * check that fails shows a toast, reports a failed jump with a reason string and stops. When all
 * pass, avoidDialog == 1 opens the view directly and any other value shows a confirmation dialog
 * first. Both routes end in reportOpenResult, while mCallback separately records the response code
 * WeChat sends back later.
 */
package com.tencent.ams.splash.action;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ams.adcore.miniprogram.WechatMiniProgramManager;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

/**
 * 打开微信业务窗口（WXOpenBusinessView）
 */
public class WxBusinessViewActionHandler extends BaseSplashActionHandler {
    /**
     * Shared toast text for the data-check and opensdk-check failures; the WeChat-version failure
     * uses its own install prompt instead.
     */
    private static final String OPEN_WXBUSINESS_VIEW_OPEN_FAILED_TIPS = "打开微信失败，可稍后重试";
    // 微信支持 WXOpenBusinessView 方法的最低版本
    private static final int WECHAT_SUPPORT_BUSINESS_VIEW_MINI_VERSION = 671089408;
    // 支持的微信 opensdk 可用的的最低版本
    private static final int OPENSDK_SUPPORT_BUSINESS_VIEW_MINI_VERSION = 620889344;

    /**
     * Overwritten at the start of each jump and read later by the dialog listener and result
     * callbacks, so a second jump on the same instance sends those callbacks to the newer
     * listener.
     */
    private SplashJumpListener mSplashJumpListener = null;
    /**
     * Kept so the dialog listener can dismiss it and pass it back to the jump listener; it stays
     * null on the direct route or when the manager returns no dialog.
     */
    private Dialog mDialog = null;

    public WxBusinessViewActionHandler(Context context, TadOrder order) {
        super(context, order);

    }

    @Override
    public void jump(String url, String localClickId, SplashJumpListener splashJumpListener) {
        mSplashJumpListener = splashJumpListener;
        // The start event fires before any check, so every attempt is recorded as started, even
        // one a check then rejects.
        EventCenter.getInstance().fireOpenWechatStart(mOrder, 4, mClickFrom);

        // Each check fires its own verification event, and a failure returns early, so later
        // checks are neither run nor reported.
        if (!checkWxBusinessViewData()) {
            Toast.makeText(mContext, OPEN_WXBUSINESS_VIEW_OPEN_FAILED_TIPS, Toast.LENGTH_SHORT).show();
            notifyFailed("数据校验失败");
            return;
        }

        if (!checkOpenSdkVersion()) {
            Toast.makeText(mContext, OPEN_WXBUSINESS_VIEW_OPEN_FAILED_TIPS, Toast.LENGTH_SHORT).show();
            notifyFailed("open sdk版本不支持");
            return;
        }

        if (!checkWechatVersion()) {
            Toast.makeText(mContext, "请您安装微信后体验", Toast.LENGTH_SHORT).show();
            notifyFailed("微信版本不支持");
            return;
        }

        //jump
        if (mOrder.avoidDialog == 1) {
            // Reached only when avoidDialog is exactly 1; every other value, including 0, takes
            // the dialog route.
            openWxBusinessView(localClickId);
        } else {
            openWxBusinessViewWidthDialog(localClickId);
        }
    }

    /**
     * 通知跳转失败及原因
     */
    private void notifyFailed(String reason) {
        // Failures report false with a readable reason, unlike reportOpenResult, which always
        // passes a null reason.
        if (mSplashJumpListener != null) {
            mSplashJumpListener.onJumpFinished(false, reason);
        }
    }

    /**
     * Used by both open routes: the direct route passes the immediate return of
     * openWechatBusinessView, and the dialog route passes the value given to
     * onOpenMiniProgramResult. The listener is told before the finish event fires, and the reason
     * is null even when the open failed.
     */
    private void reportOpenResult(boolean isMiniProgramOpened) {
        if (mSplashJumpListener != null) {
            mSplashJumpListener.onJumpFinished(isMiniProgramOpened, null);
        }
        EventCenter.getInstance()
                .fireOpenWxBusinessViewFinish(mOrder, isMiniProgramOpened, mClickFrom);
    }

    /**
     * 检查订单是否带有微信业务窗口数据
     */
    private boolean checkWxBusinessViewData() {
        // Only an order with a non-empty wechatExtInfo passes; a null order yields false here
        // instead of a NullPointerException, and the result is fired as an event either way.
        boolean isDataValid = mOrder != null && !TextUtils.isEmpty(mOrder.wechatExtInfo);
        EventCenter.getInstance().fireOpenWxBusinessViewVerityData(mOrder, isDataValid, mClickFrom);
        return isDataValid;
    }

    /**
     * 检查 opensdk 是否支持 打开微信业务窗口
     */
    private boolean checkOpenSdkVersion() {
        boolean isOpensdkSupport = true;
        EventCenter.getInstance().fireOpenWxBusinessViewVerityOpenSDK(mOrder, isOpensdkSupport, mClickFrom);
        return isOpensdkSupport;
    }

    /**
     * 检查微信是否安装，以及版本是否支持打开微信业务窗口
     */
    private boolean checkWechatVersion() {
        boolean isInstalled = WechatManager.getInstance().isWeixinInstalled();
        // Support needs both an installed WeChat and an API level at or above the minimum; when
        // WeChat is absent the API level is not queried, and the event receives both flags so the
        // two causes can be told apart.
        boolean isWechatVersionSupport = isInstalled && WechatManager.getInstance().
                getWXAppSupportAPI() >= WECHAT_SUPPORT_BUSINESS_VIEW_MINI_VERSION;
        EventCenter.getInstance()
                .fireOpenWxBusinessViewVerityWechatVersion(mOrder, isWechatVersionSupport,
                        isInstalled, mClickFrom);
        return isWechatVersionSupport;
    }

    /**
     * 有弹窗打开微信业务窗口
     */
    private void openWxBusinessViewWidthDialog(String localClickId) {
        // The dialog listener is built with the click id so its confirm and cancel events carry
        // it; mCallback goes along for WeChat's later response.
        mDialog = WechatMiniProgramManager.getInstance()
                .openWechatBusinessViewWithDialog(mContext,
                        mOrder.wechatExtInfo, new OpenWxBusinessViewDialogListener(localClickId), mCallback);
        // onDialogCreated is called only when a dialog came back; if the manager returns null,
        // this method gives the listener neither a dialog nor a jump result.
        if (mDialog != null && mSplashJumpListener != null) {
            mSplashJumpListener.onDialogCreated(mDialog);
        }
    }

    /**
     * 无弹窗直接打开微信业务窗口
     */
    private void openWxBusinessView(String localClickId) {
        // willJump is called before the open attempt, so the listener hears of the departure even
        // when opening then fails.
        EventCenter.getInstance().fireOpenAppNoDialog(mOrder, 4, localClickId, mClickFrom);
        if (mSplashJumpListener != null) {
            mSplashJumpListener.willJump();
        }
        // This route uses the immediate boolean; WeChat's own response arrives later through
        // mCallback.
        boolean isOpenBusinessViewSuccess = WechatMiniProgramManager.getInstance()
                .openWechatBusinessView(mOrder.wechatExtInfo, mCallback);
        reportOpenResult(isOpenBusinessViewSuccess);
    }

    // 微信业务窗口打开结果回调
    private WechatMiniProgramManager.LaunchWechatCallback mCallback = new WechatMiniProgramManager.LaunchWechatCallback() {
        @Override
        public void onResp(BaseResp resp) {
            // Responses of any other type are ignored; only a business-view response has its
            // errCode forwarded.
            if (resp instanceof WXOpenBusinessView.Resp) {
                EventCenter.getInstance().fireOpenWechatCallback(mOrder,
                        4, resp.errCode, mClickFrom);
            }
        }
    };

    /**
     * Carries the click id into the dialog callbacks; dismissal and listener calls go through the
     * outer mDialog and mSplashJumpListener fields.
     */
    private class OpenWxBusinessViewDialogListener implements WechatMiniProgramManager.OpenMiniProgramDialogListener {
        private String localClickId;

        public OpenWxBusinessViewDialogListener(String localClickId) {
            this.localClickId = localClickId;
        }

        @Override
        public void onComfirm() {
            EventCenter.getInstance().fireOpenAppConfirm(mOrder,
                    4, localClickId, mClickFrom);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // willJump comes before onDialogConfirmed; the actual open result arrives separately
            // through onOpenMiniProgramResult.
            if (mSplashJumpListener != null) {
                mSplashJumpListener.willJump();
                mSplashJumpListener.onDialogConfirmed(mDialog);
            }
        }

        @Override
        public void onCancel() {
            EventCenter.getInstance().fireOpenAppCancel(mOrder, 4, localClickId, mClickFrom);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // Cancel reports no jump result; the listener learns of it only through
            // onDialogCanceled.
            if (mSplashJumpListener != null) {
                mSplashJumpListener.onDialogCanceled(mDialog);
            }
        }

        @Override
        public void onOpenMiniProgramResult(boolean isMiniProgramOpened) {
            // The dialog route ends in the same reportOpenResult path the direct route uses.
            reportOpenResult(isMiniProgramOpened);
        }
    }
}
