/*
 * Launches a WeChat mini program from the username, path, env, token and trace data stored on a
 * splash-ad order, reporting every step to EventCenter and a SplashJumpListener. With WeChat
 * installed, avoidDialog == 1 opens it directly and acts on the returned boolean. Any other value
 * shows a dialog built by WechatMiniProgramManager and acts on the result passed to
 * onOpenMiniProgramResult, with the same success and failure handling. On a failed launch or
 * missing WeChat, orders that a TadUtil check classes as effect orders get a toast and a failed
 * result, others fall back to processNormalJump, and a failure event fires last.
 */
package com.tencent.ams.splash.action;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.tencent.ams.adcore.miniprogram.WechatMiniProgramManager;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.utility.TadUtil;

public class WxMiniProgramActionHandler extends BaseSplashActionHandler {
    private static final String TAG = "WxMiniProgramActionHandler";

    /**
     * Assigned from the return of openMiniProgramWithDialog; the dialog callbacks dismiss it and
     * pass it to the listener through this field.
     */
    private Dialog openExternalAppDialog;


    public WxMiniProgramActionHandler(Context context, TadOrder order) {
        super(context, order);
    }

    /**
     * 微信小程序
     */
    @Override
    public void jump(String url, String localClickId, SplashJumpListener splashJumpListener) {
        SLog.d(TAG, "jumpToAdLandingPage, openMiniPorgrame.");
        boolean isWxInstalled = WechatManager.getInstance().isWeixinInstalled();
        // Only installation is checked up front; an outdated WeChat shows up as a false launch
        // result, which leads to the update toast for effect mini-program orders.
        if (isWxInstalled) {
            SLog.d(TAG, "jumpToAdLandingPage, openMiniPorgrame, avoidDialog: " + mOrder.avoidDialog);
            // 无弹窗拉起
            if (mOrder.avoidDialog == 1) {
                // Only avoidDialog exactly 1 skips the dialog; willJump is called before the
                // launch, so the listener hears of it even if the launch fails.
                EventCenter.getInstance().fireOpenAppNoDialog(mOrder, 1,
                        localClickId, mClickFrom);
                if (splashJumpListener != null) {
                    splashJumpListener.willJump();
                }
                // The order's env value is passed through, unlike the mini-game handler, which
                // passes 0; the result is read at once, and WeChat's later reply goes to a new
                // LaunchMiniProgramCallback.
                boolean isMiniProgramOpened = WechatMiniProgramManager.getInstance()
                        .openMiniProgram(mOrder.miniProgramUsername,
                                mOrder.miniProgramPath,
                                mOrder.miniProgramEnv,
                                mOrder.miniProgramToken,
                                mOrder.miniProgramAdTraceData,
                                new WechatMiniProgramManager.LaunchMiniProgramCallback());
                if (isMiniProgramOpened) {
                    // Success fires the finish event before telling the listener; this event gets
                    // true and no mClickFrom.
                    EventCenter.getInstance().fireOpenAppFinish(mOrder, 1,
                            localClickId, true);
                    if (splashJumpListener != null) {
                        splashJumpListener.onJumpFinished(true, null);
                    }
                } else {
                    // Effect mini-program orders get a toast and a failed jump result. Other orders fall back to the
                    // normal jump with url. The fail event fires after either choice.
                    if (TadUtil.isEffectMiniProgramOrder(mOrder)) {
                        Toast.makeText(mContext, "请您更新微信后体验", Toast.LENGTH_LONG).show();
                        if (splashJumpListener != null) {
                            splashJumpListener.onJumpFinished(false, null);
                        }
                    } else {
                        processNormalJump(mOrder, url, splashJumpListener);
                    }
                    EventCenter.getInstance().fireOpenAppFail(mOrder, 1,
                            localClickId, mClickFrom);
                }
            } // 有弹窗拉起
            else {
                // Every order field is handed to the manager, which builds the dialog and performs
                // the launch; this class only reacts through the listener's three callbacks.
                openExternalAppDialog =
                        WechatMiniProgramManager.getInstance()
                                .openMiniProgramWithDialog(
                                        mContext,
                                        mOrder.miniProgramUsername,
                                        mOrder.miniProgramPath,
                                        mOrder.miniProgramEnv,
                                        mOrder.miniProgramToken,
                                        mOrder.miniProgramAdTraceData,
                                        new WechatMiniProgramManager.OpenMiniProgramDialogListener() {
                                            @Override
                                            public void onComfirm() {
                                                SLog.d(TAG, "jumpToAdLandingPage, openMiniPorgrame, onComfirm");
                                                EventCenter.getInstance().fireOpenAppConfirm(mOrder, 1,
                                                        localClickId, mClickFrom);
                                                // Confirm fires its event before dismissing; the
                                                // launch result comes later through
                                                // onOpenMiniProgramResult, not from this method.
                                                openExternalAppDialog.dismiss();
                                                if (splashJumpListener != null) {
                                                    splashJumpListener.willJump();
                                                    splashJumpListener.onDialogConfirmed(openExternalAppDialog);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                SLog.d(TAG, "jumpToAdLandingPage, openMiniPorgrame, onCancel");
                                                // Cancel dismisses first and reports no jump result,
                                                // only onDialogCanceled.
                                                openExternalAppDialog.dismiss();
                                                EventCenter.getInstance().fireOpenAppCancel(mOrder, 1,
                                                        localClickId, mClickFrom);
                                                if (splashJumpListener != null) {
                                                    splashJumpListener.onDialogCanceled(openExternalAppDialog);
                                                }
                                            }

                                            @Override
                                            public void onOpenMiniProgramResult(boolean isMiniProgramOpened) {
                                                SLog.d(TAG, "jumpToAdLandingPage, openMiniPorgrame, onOpenMiniProgramResult," +
                                                        " isMiniProgramOpened: " + isMiniProgramOpened);
                                                // Mirrors the no-dialog branch above, so any change
                                                // to success or failure handling has to be made in
                                                // both places.
                                                if (isMiniProgramOpened) {
                                                    EventCenter.getInstance().fireOpenAppFinish(mOrder, 1,
                                                            localClickId, true);
                                                    if (splashJumpListener != null) {
                                                        splashJumpListener.onJumpFinished(true, null);
                                                    }
                                                } else {
                                                    if (TadUtil.isEffectMiniProgramOrder(mOrder)) {
                                                        Toast.makeText(mContext, "请您更新微信后体验", Toast.LENGTH_LONG).show();
                                                        if (splashJumpListener != null) {
                                                            splashJumpListener.onJumpFinished(false, null);
                                                        }
                                                    } else {
                                                        processNormalJump(mOrder, url, splashJumpListener);
                                                    }
                                                    EventCenter.getInstance().fireOpenAppFail(mOrder, 1,
                                                            localClickId, mClickFrom);
                                                }
                                            }
                                        });
                SLog.d(TAG, "jumpToAdLandingPage, openMiniPorgrame, miniProgramDialog: " + openExternalAppDialog);
                if (splashJumpListener != null) {
                    // The listener receives the dialog only after the field has been set.
                    splashJumpListener.onDialogCreated(openExternalAppDialog);
                }
            }
        } else {
            // 微信未安装
            if (TadUtil.isEffectOrder(mOrder)) {
                Toast.makeText(mContext, "请您安装微信后体验", Toast.LENGTH_LONG).show();
                if (splashJumpListener != null) {
                    splashJumpListener.onJumpFinished(false, null);
                }
            } else {
                // Only the fallback route calls willJump, before the two-argument
                // processNormalJump; the effect-order route reports a failed jump without it.
                if (splashJumpListener != null) {
                    splashJumpListener.willJump();
                }
                processNormalJump(url, splashJumpListener);
            }
            // This not-installed event fires on both routes, after the toast or the fallback, in
            // place of the fireOpenAppFail used when a launch fails.
            EventCenter.getInstance().fireOpenMiniProgramFailNotInstallWx(mOrder, 1,
                    localClickId, mClickFrom);
        }
    }
}
