/*
 * Launches WeChat mini programs, mini games and a WeChat business view from raw parameters,
 * optionally behind a confirmation dialog, and relays WeChat's replies to a callback. The mini
 * program and mini game launchers first check that WeChat is installed and supports the API. A
 * failed check is reported at once to the callback as a WXLaunchMiniProgram.Resp carrying -136 or
 * -137 and the matching message. When the checks pass, each launcher stores its callback in the
 * one shared field, builds a request and returns sendReq's result. WeChat's later reply enters
 * through handleIntent, which forwards it to whichever callback was stored last. Both dialog
 * methods try the host's dialog first, fall back to AlertDialog, and map the buttons and
 * cancellation to the listener.
 */
package com.tencent.ams.adcore.miniprogram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WechatMiniProgramManager {
    private static final String TAG = "WechatMiniProgramManager";
    /**
     * Fixed business type sent with every WXOpenBusinessView request that openWechatBusinessView
     * builds.
     */
    private static final String BUSINESS_TYPE = "nativeOpenAdCanvas";

    /**
     * The mini program dialog and the business-view dialog both use this interface. onComfirm runs
     * before the request is sent, and onOpenMiniProgramResult runs right after with sendReq's
     * boolean. The cancel button and cancelling the dialog both reach onCancel.
     */
    public interface OpenMiniProgramDialogListener {
        /**
         * 小程序唤起确认
         */
        void onComfirm();

        /**
         * 小程序唤起取消
         */
        void onCancel();

        /**
         * 小程序唤起结果
         *
         * @param result
         */
        void onOpenMiniProgramResult(boolean result);
    }

    /**
     * Receives any BaseResp that handleIntent gets from WeChat, so business-view replies arrive
     * here as well as mini program replies.
     */
    public interface LaunchWechatCallback {
        void onResp(BaseResp resp);
    }

    /**
     * Default callback for the mini program dialog, and it only logs. Early failures from
     * openMiniProgram and openMiniGame go straight to onCallback, while WeChat's replies pass
     * through onResp.
     */
    public static class LaunchMiniProgramCallback implements LaunchWechatCallback {

        public void onCallback(WXLaunchMiniProgram.Resp resp) {
            if (resp != null) {
                SLog.i_file(TAG, "onCallback, errCode: " + resp.errCode + ", errStr: "
                        + resp.errStr + ", extMsg: " + resp.extMsg);
            } else {
                SLog.i_file(TAG, "onCallback, resp is null.");
            }
        }

        @Override
        public void onResp(BaseResp baseResp) {
            // Any other response type, such as a business-view reply, is ignored without logging.
            if (baseResp instanceof WXLaunchMiniProgram.Resp) {
                onCallback((WXLaunchMiniProgram.Resp) baseResp);
            }
        }
    }


    /**
     * The holder class creates the instance the first time this runs.
     */
    public static WechatMiniProgramManager getInstance() {
        return WechatMiniProgramManagerHolder.INSTANCE;
    }

    private static class WechatMiniProgramManagerHolder {
        private static WechatMiniProgramManager INSTANCE = new WechatMiniProgramManager();
    }

    /**
     * Holds the callback of the latest request. openMiniProgram and openMiniGame set it only after
     * their checks pass, and openWechatBusinessView always sets it. It is never cleared, so any
     * reply, including one to an earlier request, goes to the callback stored last. Passing null
     * stops forwarding.
     */
    private LaunchWechatCallback launchMiniProgramCallback;

    private WechatMiniProgramManager() {

    }

    /**
     * 唤起微信小程序弹窗
     *
     * @param context
     * @param listener
     */
    public Dialog openMiniProgramWithDialog(final Context context, final String userName, final String path,
                                            final int env, final String token, final String adTraceData,
                                            final OpenMiniProgramDialogListener listener) {
        SLog.i_file(TAG, "openMiniProgramWithDialog, context: " + context
                + ", userName: " + userName
                + ", path: " + path
                + ", env: " + env
                + ", token: " + token
                + ", adTraceData: " + adTraceData
                + ", listener: " + listener);

        // Only a null context aborts. A missing host service just leads to the AlertDialog
        // fallback.
        if (context == null) {
            return null;
        }

        final AdCoreServiceHandler adServiceHandler = AppAdCoreConfig.getInstance().getAdServiceHandler();
        // 唤起微信小程序的弹窗
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 唤起小程序开始
                if (listener != null) {
                    listener.onComfirm();
                }

                // Each confirm passes a new callback that only logs, so the listener learns
                // sendReq's result but not WeChat's later reply.
                boolean result = getInstance().openMiniProgram(userName, path, env, token, adTraceData,
                        new LaunchMiniProgramCallback());

                // 唤起小程序结束
                if (listener != null) {
                    listener.onOpenMiniProgramResult(result);
                }
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        Dialog dialog = null;
        if (adServiceHandler != null) {
            // The host dialog is attached to the host's top activity, not to context. Context only
            // supplies the app name in the message.
            dialog = adServiceHandler.showCustomDialog(adServiceHandler.getHostAppTopActivity(),
                    String.format("即将离开%s\n打开\"微信小程序\"", AdCoreUtils.getAppName(context)),
                    "允许", confirmListener, "取消", cancelListener, onCancelListener);
        }

        if (dialog == null) {
            try {
                // show() runs inside the builder chain, so the dialog's layout exists by the time
                // the message view is looked up for centering.
                dialog = new AlertDialog.Builder(context)
                        .setMessage(String.format("即将离开%s\n打开\"微信小程序\"", AdCoreUtils.getAppName(context)))
                        .setPositiveButton("允许", confirmListener)
                        .setNegativeButton("取消", cancelListener)
                        .setOnCancelListener(onCancelListener)
                        .show();
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setGravity(Gravity.CENTER);
                }
                // Taps outside no longer dismiss the dialog. Back still cancels it, which reaches
                // onCancelListener.
                dialog.setCanceledOnTouchOutside(false);
            } catch (Throwable t) {
                // If show() threw, dialog is still null and null is returned. A failure after
                // show() still returns the dialog that is showing.
                SLog.e_file(TAG, "openMiniProgramWithDialog, create dialog error.", t);
            }
        }

        return dialog;
    }

    /**
     * 若调用失败，函数会返回false
     *
     * @param userName
     * @param path
     * @param env
     * @param token
     * @param adTraceData
     * @param launchMiniProgramCallback
     * @return
     */
    public boolean openMiniProgram(String userName, String path, int env, String token,
                                   String adTraceData, LaunchMiniProgramCallback launchMiniProgramCallback) {
        // Returns false after reporting a failed check to the callback, or otherwise whatever
        // sendReq returns.
        SLog.i_file(TAG, "openMiniProgram, userName: " + userName + ", path: " + path
                + ", env: " + env + ", adTraceData: " + adTraceData);
        if (!WechatManager.getInstance().isWeixinInstalled()) {
            // Weixin is not installed.
            if (launchMiniProgramCallback != null) {
                // This built reply gives the callback the same type for an early failure as for
                // WeChat's replies. The callback is not stored in the field on this path.
                WXLaunchMiniProgram.Resp result = new WXLaunchMiniProgram.Resp();
                result.errCode = -136;
                result.errStr = "Weixin is not installed.";
                launchMiniProgramCallback.onCallback(result);
            }
            return false;
        }
        if (!WechatManager.getInstance().isWXAppSupportAPI()) {
            // Weixin api is not supported.
            if (launchMiniProgramCallback != null) {
                WXLaunchMiniProgram.Resp result = new WXLaunchMiniProgram.Resp();
                result.errCode = -137;
                result.errStr = "Weixin api is not supported.";
                launchMiniProgramCallback.onCallback(result);
            }
            return false;
        }

        // Stored before sendReq so that a reply arriving later through handleIntent finds it.
        this.launchMiniProgramCallback = launchMiniProgramCallback;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }

        // env 为 1、2 时原样传入，其他值按 0 处理
        int miniProgramType = 0;
        if (env == 1) {
            miniProgramType = 1;
        } else if (env == 2) {
            miniProgramType = 2;
        }
        SLog.i_file(TAG, "openMiniProgram, miniprogramType: " + miniProgramType);
        req.miniprogramType = miniProgramType;

        JSONObject extJson = null;
        // extData is built whenever the token is non-empty, even when the trace data is empty. For
        // example, token "t1" and adTraceData "a1" yield
        // {"pathType":2,"invokeData":{"ad_trace_data":"a1","token":"t1"}}. An empty token leaves
        // req.extData unset.
        if (!TextUtils.isEmpty(token)) {
            try {
                extJson = new JSONObject();
                extJson.put("pathType", 2);
                JSONObject invokeDataJson = new JSONObject();
                invokeDataJson.put("ad_trace_data", adTraceData);
                invokeDataJson.put("token", token);
                extJson.put("invokeData", invokeDataJson);
            } catch (Exception e) {
                SLog.e_file(TAG, "openMiniProgram error:", e);
            }
        }

        SLog.i_file(TAG, "openMiniProgram, extJson: " + extJson);
        if (extJson != null) {
            req.extData = extJson.toString();
        }

        return WechatManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 唤起微信小游戏
     *
     * @param userName
     * @param path
     * @param env
     * @param adTraceData
     * @param launchMiniProgramCallback
     * @return
     */
    public boolean openMiniGame(String userName, String path, int env, String token, String adTraceData,
                                LaunchMiniProgramCallback launchMiniProgramCallback) {
        // Follows the same flow as openMiniProgram, differing only in when extData is built and in
        // its log text.
        SLog.i_file(TAG, "openMiniGame, userName: " + userName
                + ", path: " + path
                + ", env: " + env
                + ", token: " + token
                + ", adTraceData: " + adTraceData);
        if (!WechatManager.getInstance().isWeixinInstalled()) {
            // Weixin is not installed.
            if (launchMiniProgramCallback != null) {
                WXLaunchMiniProgram.Resp result = new WXLaunchMiniProgram.Resp();
                result.errCode = -136;
                result.errStr = "Weixin is not installed.";
                launchMiniProgramCallback.onCallback(result);
            }
            return false;
        }
        if (!WechatManager.getInstance().isWXAppSupportAPI()) {
            // Weixin api is not supported.
            if (launchMiniProgramCallback != null) {
                WXLaunchMiniProgram.Resp result = new WXLaunchMiniProgram.Resp();
                result.errCode = -137;
                result.errStr = "Weixin api is not supported.";
                launchMiniProgramCallback.onCallback(result);
            }
            return false;
        }

        this.launchMiniProgramCallback = launchMiniProgramCallback;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        // env 为 1、2 时原样传入，其他值按 0 处理
        int miniProgramType = 0;
        if (env == 1) {
            miniProgramType = 1;
        } else if (env == 2) {
            miniProgramType = 2;
        }
        SLog.i_file(TAG, "openMiniGame, miniGameType: " + miniProgramType);
        req.miniprogramType = miniProgramType;

        JSONObject extJson = null;
        // Both values must be non-empty here. Token "t1" with empty trace data sends no extData,
        // whereas openMiniProgram would send it.
        if (!TextUtils.isEmpty(adTraceData) && !TextUtils.isEmpty(token)) {
            try {
                extJson = new JSONObject();
                extJson.put("pathType", 2);
                JSONObject invokeDataJson = new JSONObject();
                invokeDataJson.put("ad_trace_data", adTraceData);
                invokeDataJson.put("token", token);
                extJson.put("invokeData", invokeDataJson);
            } catch (Exception e) {
                // ignore
            }
        }

        SLog.i_file(TAG, "openMiniGame, extJson: " + extJson);
        if (extJson != null) {
            req.extData = extJson.toString();
        }

        return WechatManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 唤起小程序回调
     *
     * @param intent
     * @return
     */
    public boolean handleIntent(Intent intent) {
        // Returns false when WechatManager has no API object, otherwise the result of the SDK's
        // handleIntent.
        IWXAPI api = WechatManager.getInstance().getWxApi();
        SLog.i_file(TAG, "handleIntent, api: " + api);
        if (api != null) {
            return api.handleIntent(intent, new IWXAPIEventHandler() {
                // Requests coming from WeChat are ignored; only responses are passed on.
                @Override
                public void onReq(BaseReq baseReq) {
                }

                @Override
                public void onResp(BaseResp baseResp) {
                    SLog.i_file(TAG, "handleIntent, onResp, baseResp: " + baseResp
                            + ", errCode: " + baseResp.errCode
                            + ", errStr: " + baseResp.errStr
                            + ", transaction: " + baseResp.transaction
                            + ", openId: " + baseResp.openId);
                    // Forwards to the callback the latest launch stored. If none is stored, the
                    // response is only logged.
                    if (launchMiniProgramCallback != null) {
                        launchMiniProgramCallback.onResp(baseResp);
                    }
                }
            });
        }

        return false;
    }

    /**
     * 打开微信业务
     *
     * @param extInfo
     * @param launchMiniProgramCallback
     * @return
     */
    public boolean openWechatBusinessView(String extInfo, LaunchWechatCallback launchMiniProgramCallback) {
        // Unlike the mini program launchers, this method runs no install or API check. It stores
        // the callback unconditionally before sending.
        SLog.d(TAG, "openWechatBusinessView, extInfo: " + extInfo);

        this.launchMiniProgramCallback = launchMiniProgramCallback;
        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
        req.businessType = BUSINESS_TYPE;
        req.extInfo = extInfo;
        return WechatManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 打开微信业务弹窗
     *
     * @param context
     * @param extInfo
     * @param listener
     * @param callback
     * @return
     */
    public Dialog openWechatBusinessViewWithDialog(final Context context, final String extInfo,
                                                   final OpenMiniProgramDialogListener listener,
                                                   final LaunchWechatCallback callback) {
        SLog.d(TAG, "openWechatBusinessViewWithDialog, context: " + context + ", extInfo: " + extInfo);
        if (context == null) {
            return null;
        }

        // Built like openMiniProgramWithDialog, except the message names WeChat itself and confirm
        // hands the caller's callback to openWechatBusinessView.
        final AdCoreServiceHandler adServiceHandler = AppAdCoreConfig.getInstance().getAdServiceHandler();
        // 唤起微信的弹窗
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 唤起微信开始
                if (listener != null) {
                    listener.onComfirm();
                }

                // The callback is stored by openWechatBusinessView. A LaunchMiniProgramCallback
                // passed here would ignore the reply, since it accepts only
                // WXLaunchMiniProgram.Resp.
                boolean result = getInstance().openWechatBusinessView(extInfo, callback);

                // 唤起微信结束
                if (listener != null) {
                    listener.onOpenMiniProgramResult(result);
                }
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        Dialog dialog = null;
        if (adServiceHandler != null) {
            // As with the mini program dialog, the host dialog uses the host's top activity, and
            // context only supplies the app name.
            dialog = adServiceHandler.showCustomDialog(adServiceHandler.getHostAppTopActivity(),
                    String.format("即将离开%s\n打开\"微信\"", AdCoreUtils.getAppName(context)),
                    "允许", confirmListener, "取消", cancelListener, onCancelListener);
        }
        if (dialog == null) {
            try {
                dialog = new AlertDialog.Builder(context)
                        .setMessage(String.format("即将离开%s\n打开\"微信\"", AdCoreUtils.getAppName(context)))
                        .setPositiveButton("允许", confirmListener)
                        .setNegativeButton("取消", cancelListener)
                        .setOnCancelListener(onCancelListener)
                        .show();
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setGravity(Gravity.CENTER);
                }
                // The fallback uses the same settings as the mini program dialog: a centered
                // message and no dismissal on outside taps.
                dialog.setCanceledOnTouchOutside(false);
            } catch (Throwable t) {
                SLog.e_file(TAG, "openWechatBusinessViewWithDialog, create dialog error.", t);
            }
        }

        return dialog;
    }

}
