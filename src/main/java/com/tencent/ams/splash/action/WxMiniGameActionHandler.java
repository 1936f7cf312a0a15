/*
 * Launches a WeChat mini game for a splash-ad order, either at once or after a confirmation
 * dialog, reporting each stage to EventCenter and a SplashJumpListener. jump first requires an
 * installed WeChat; without it, a toast is shown, a fail event fired and the jump reported as
 * failed. openMiniGame then takes username, path, token and trace data either from the order or,
 * depending on SplashConfig, from getClickInfoSync on a pooled worker thread. handleOpenMiniGame
 * performs the launch and reports the result, so on the fetch route the listener hears it from
 * that worker thread.
 */
package com.tencent.ams.splash.action;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ams.adcore.miniprogram.WechatMiniProgramManager;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.DefaultSplashEventHandler;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;

import org.json.JSONObject;

public class WxMiniGameActionHandler extends BaseSplashActionHandler {
    private static final String TAG = "WxMiniGameActionHandler";

    /**
     * Held in a field so the dialog callbacks can dismiss it and pass it to the listener; it is
     * assigned from the return of TadUtil.openDialog.
     */
    private Dialog openExternalAppDialog;

    public WxMiniGameActionHandler(Context context, TadOrder order) {
        super(context, order);
    }

    /**
     * 小游戏
     */
    @Override
    public void jump(String url, String localClickId, SplashJumpListener splashJumpListener) {
        // 打开微信小游戏
        boolean isWxInstalled = WechatManager.getInstance().isWeixinInstalled();
        SLog.d(TAG, "jumpToAdLandingPage, openMiniGame, isWxInstalled: " + isWxInstalled);
        if (isWxInstalled) {
            SLog.d(TAG, "jumpToAdLandingPage, openMiniGame, avoidDialog: " + mOrder.avoidDialog);
            // 无弹窗拉起
            if (mOrder.avoidDialog == 1) {
                // Only avoidDialog exactly 1 launches without a dialog; willJump fires before
                // openMiniGame, so the listener hears of the departure even when the launch then
                // fails.
                EventCenter.getInstance().fireOpenAppNoDialog(mOrder, 2,
                        localClickId, mClickFrom);
                if (splashJumpListener != null) {
                    splashJumpListener.willJump();
                }
                openMiniGame(mOrder, localClickId, splashJumpListener);
            } // 有弹窗拉起
            else {
                // String.format fills %s with the host app name from AdCoreUtils; the callbacks
                // below read openExternalAppDialog, so they depend on this assignment having
                // completed by the time they run.
                openExternalAppDialog = TadUtil.openDialog(mContext,
                        String.format("即将离开%s\n" + "打开\"微信小游戏\"", AdCoreUtils.getAppName(mContext)),
                        new TadUtil.TadDialogListener() {
                            @Override
                            public void onConfirm() {
                                SLog.d(TAG, "jumpToAdLandingPage, openMiniGame, onConfirm");
                                EventCenter.getInstance()
                                        .fireOpenAppConfirm(mOrder, 2, localClickId, mClickFrom);
                                // The dialog is dismissed before the launch, and onDialogConfirmed
                                // is called only after openMiniGame returns; on the fetch route
                                // that return comes before the worker thread has produced any
                                // result.
                                openExternalAppDialog.dismiss();
                                if (splashJumpListener != null) {
                                    splashJumpListener.willJump();
                                }
                                openMiniGame(mOrder, localClickId, splashJumpListener);
                                if (splashJumpListener != null) {
                                    splashJumpListener.onDialogConfirmed(openExternalAppDialog);
                                }
                            }

                            @Override
                            public void onCancel() {
                                SLog.d(TAG, "jumpToAdLandingPage, openMiniGame, onCancel");
                                // Cancel dismisses before firing the cancel event and reports no
                                // jump result; the listener only gets onDialogCanceled.
                                openExternalAppDialog.dismiss();
                                EventCenter.getInstance()
                                        .fireOpenAppCancel(mOrder, 2, localClickId, mClickFrom);
                                if (splashJumpListener != null) {
                                    splashJumpListener.onDialogCanceled(openExternalAppDialog);
                                }
                            }
                        });
                SLog.d(TAG, "jumpToAdLandingPage, openMiniGame, miniGameDialog: " + openExternalAppDialog);
                if (splashJumpListener != null) {
                    // The listener receives the dialog only after the field has been set from
                    // openDialog.
                    splashJumpListener.onDialogCreated(openExternalAppDialog);
                }
            }
        } else {
            // 微信未安装
            Toast.makeText(mContext, "请您安装微信后体验", Toast.LENGTH_LONG).show();
            // The not-installed path reports failure without calling willJump or creating a
            // dialog.
            EventCenter.getInstance().fireOpenAppFail(mOrder, 2, localClickId, mClickFrom);
            if (splashJumpListener != null) {
                splashJumpListener.onJumpFinished(false, null);
            }
        }
    }

    /**
     * fetchEffectMiniGameCgiInfoAndJump 方法同步调用，因此会在异步方法中调用
     *
     * @param order            订单信息
     * @param localClickId     本次点击的唯一标识 ID
     * @param splashJumpListener 跳转结果监听器
     */
    private void fetchEffectMiniGameCgiInfoAndJump(TadOrder order, String localClickId,
                                                   SplashJumpListener splashJumpListener) {
        SLog.d(TAG, "fetchEffectMiniGameCgiInfoAndJump, localClickId: " + localClickId + ", order: " + order);
        // The countdown is paused before the blocking lookup starts; the outcome later reaches the
        // listener through onJumpFinished, from the worker thread.
        if (splashJumpListener != null) {
            splashJumpListener.pauseSplashCountDown();
        }
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject cgiInfo = DefaultSplashEventHandler.getInstance().getClickInfoSync(localClickId);
                SLog.d(TAG, "fetchEffectMiniGameCgiInfoAndJump, cgiInfo: " + cgiInfo);
                // A null result takes the failure branch: fail event, onJumpFinished(false) on
                // this worker thread, then a toast posted to the UI thread with zero delay.
                if (cgiInfo == null) {
                    EventCenter.getInstance().fireOpenAppFail(order, 2,
                            localClickId, mClickFrom);
                    if (splashJumpListener != null) {
                        splashJumpListener.onJumpFinished(false, null);
                    }
                    // Toasts go through runOnUiThread because this code runs on a pool thread, not
                    // the main thread.
                    TadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "当前网络无法进入小游戏", Toast.LENGTH_LONG).show();
                        }
                    }, 0);
                } else {
                    // optString does not throw on a missing key, so an absent field falls through
                    // to the emptiness check below.
                    String token = cgiInfo.optString("token");
                    String adTraceData = cgiInfo.optString("ad_trace_data");
                    String path = cgiInfo.optString("path");
                    String username = cgiInfo.optString("username");
                    SLog.d(TAG, "fetchEffectMiniGameCgiInfoAndJump, username: " + username
                            + ", path: " + path
                            + ", adTraceData: " + adTraceData
                            + ", token: " + token);
                    // token, ad_trace_data and username must all be non-empty, while path may be
                    // empty and is passed on as is. Example: a response with token and username
                    // but no ad_trace_data takes the failure branch.
                    if (!TextUtils.isEmpty(token)
                            && !TextUtils.isEmpty(adTraceData)
                            && !TextUtils.isEmpty(username)) {
                        handleOpenMiniGame(order, username, path, token, adTraceData, localClickId, splashJumpListener);
                    } else {
                        EventCenter.getInstance().fireOpenAppFail(order, 2,
                                localClickId, mClickFrom);
                        if (splashJumpListener != null) {
                            splashJumpListener.onJumpFinished(false, null);
                        }
                        TadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "当前网络无法进入小游戏", Toast.LENGTH_LONG).show();
                            }
                        }, 0);
                    }
                }
            }
        });
    }

    // 按配置使用订单中的数据，或后台拉取的 token 和 username 调起小游戏
    private void openMiniGame(TadOrder order, String localClickId, SplashJumpListener splashJumpListener) {
        // A null order returns without firing any event or calling the listener.
        if (order == null) {
            return;
        }

        // The config switch picks the source: order fields launch synchronously on the calling
        // thread, while the fetch route returns at once and finishes on a worker thread.
        if (SplashConfig.getInstance().enableOpenMiniGameWithOrder()) {
            handleOpenMiniGame(order, order.miniProgramUsername, order.miniProgramPath,
                    order.miniProgramToken, order.miniProgramAdTraceData, localClickId, splashJumpListener);
        } else {
            fetchEffectMiniGameCgiInfoAndJump(order, localClickId, splashJumpListener);
        }
    }

    private void handleOpenMiniGame(TadOrder order, String miniGameUsername, String miniGamePath,
                                    String miniGameToken, String miniGameAdTraceData, String localClickId,
                                    SplashJumpListener splashJumpListener) {
        // Runs on either the calling thread or the fetch worker thread, so listener callbacks can
        // arrive on either, and only the toast is posted to the UI thread. The third argument is
        // fixed at 0, whereas the mini-program handler passes the order's miniProgramEnv.
        boolean isMiniGameOpened = WechatMiniProgramManager.getInstance()
                .openMiniGame(miniGameUsername, miniGamePath, 0,
                        miniGameToken, miniGameAdTraceData,
                        new WechatMiniProgramManager.LaunchMiniProgramCallback());
        SLog.d(TAG, "fetchEffectMiniGameCgiInfoAndJump, openMiniGame, onOpenMiniGameResult, " +
                "isMiniGameOpened: " + isMiniGameOpened);
        if (isMiniGameOpened) {
            // Success fires the finish event before telling the listener; this event gets true and
            // no mClickFrom.
            EventCenter.getInstance().fireOpenAppFinish(order, 2,
                    localClickId, true);
            if (splashJumpListener != null) {
                splashJumpListener.onJumpFinished(true, null);
            }
        } else {
            EventCenter.getInstance().fireOpenAppFail(order, 2,
                    localClickId, mClickFrom);
            if (splashJumpListener != null) {
                splashJumpListener.onJumpFinished(false, null);
            }
            // The update toast is posted to the UI thread because this branch can run on the fetch
            // worker thread.
            TadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "请您更新微信后体验", Toast.LENGTH_LONG).show();
                }
            }, 0);
        }
    }
}
