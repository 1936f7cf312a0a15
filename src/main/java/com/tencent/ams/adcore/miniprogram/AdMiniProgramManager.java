/*
 * Decides whether a WeChat mini program can be launched for an ad item, optionally asks the user
 * through a confirmation dialog, and then sends a launch or preload request through
 * WechatManager's API object. Fields of AdCoreItem (username, path, env, token, trace data) are
 * copied into a WXLaunchMiniProgram or WXPreloadMiniProgram request, and generateExtData packs the
 * token and trace data into JSON extData. The dialog comes from the host service first, with
 * CustomDialog as the fallback. Confirming it launches the mini program and writes a preference
 * flag that hasAlertedDialog reads back. The single shared instance keeps no fields, so calls
 * share no state beyond that preference.
 */
package com.tencent.ams.adcore.miniprogram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.ams.adcore.data.AdCoreItem;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;
import com.tencent.ams.adcore.view.CustomDialog;
import com.tencent.ams.adcore.wechat.WechatManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXPreloadMiniProgram;

import org.json.JSONObject;

/**
 * The holder class creates the only instance the first time getInstance runs.
 */
public class AdMiniProgramManager {
    private static final String TAG = "AdMiniProgramManager";
    /**
     * Compared against getWXAppSupportAPI(); any lower value makes isOpenWeChatMiniProgramEnable
     * return false.
     */
    private static final int SUPPORT_WX_API_VERSION = 620953856; // 微信版本支持调用小程序的最小版本号
    /**
     * Preference key: 1L is stored after the user confirms the dialog, and a key that was never
     * written reads as 0L.
     */
    private static final String HAS_SHOWN_WX_MINI_DIALOG = "hasShownWxMiniDialog";

    /**
     * On confirm the calls run in this order: onConfirm, then the launch, then
     * onOpenMiniProgramResult with the boolean from sendReq. Both the cancel button and cancelling
     * the dialog, for example with back, reach onCancel.
     */
    public interface OpenMiniProgramDialogListener {
        /**
         * 小程序唤起开始
         */
        void onConfirm();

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

    public static AdMiniProgramManager getInstance() {
        return AdMiniProgramManagerHolder.INSTANCE;
    }

    private static class AdMiniProgramManagerHolder {
        private static AdMiniProgramManager INSTANCE = new AdMiniProgramManager();
    }

    private AdMiniProgramManager() {

    }

    /**
     * 检查是否能唤起微信小程序
     *
     * @param adCoreItem
     * @return
     */
    public boolean isOpenWeChatMiniProgramEnable(AdCoreItem adCoreItem) {
        // Checks run in order: the item's fields, then whether WeChat is installed, then its
        // supported API level. The first check that fails returns false.
        if (adCoreItem == null) {
            return false;
        }
        if (TextUtils.isEmpty(adCoreItem.miniProgramUsername)
                || TextUtils.isEmpty(adCoreItem.miniProgramToken)) {
            return false;
        }

        if (!WechatManager.getInstance().isWeixinInstalled()) {
            return false;
        }
        if (WechatManager.getInstance().getWXAppSupportAPI() < SUPPORT_WX_API_VERSION) {
            return false;
        }
        return true;
    }

    /**
     * 键值是否弹过窗
     *
     * @return
     */
    public boolean hasAlertedDialog() {
        // True only when exactly 1L is stored, so the method returns false before the first
        // confirmation.
        return AdCoreUtils.getPreference(HAS_SHOWN_WX_MINI_DIALOG, 0L) == 1L ? true : false;
    }

    /**
     * 唤起微信小程序弹窗
     *
     * @param adCoreItem
     */
    public Dialog openMiniProgramWithDialog(final Context context, final AdCoreItem adCoreItem,
                                            final OpenMiniProgramDialogListener listener) {
        AdCoreServiceHandler service = AppAdCoreConfig.getInstance().getAdServiceHandler();

        // Without the host service the method returns null and shows nothing, not even the
        // CustomDialog fallback.
        if (context == null || adCoreItem == null || service == null) {
            return null;
        }
        SLog.d(TAG, "openMiniProgramForFrameAd, context: " + context
                + ", adCoreItem: " + adCoreItem + ", listener: " + listener);

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 唤起小程序开始
                if (listener != null) {
                    listener.onConfirm();
                }

                // Runs synchronously inside the click, so the listener receives the send result
                // before this handler returns.
                boolean result = openMiniProgram(adCoreItem);

                // 唤起小程序结束
                if (listener != null) {
                    listener.onOpenMiniProgramResult(result);
                }
                // Written after every confirm, even when the launch returned false. Cancelling
                // never writes it.
                AdCoreUtils.putPreference(HAS_SHOWN_WX_MINI_DIALOG, 1L);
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
        // A non-Activity context is replaced by the host's top activity because showCustomDialog
        // takes an Activity. The app name in the message also comes from this chosen context.
        Context appContext = (context instanceof Activity) ? context : service.getHostAppTopActivity();
        dialog = service.showCustomDialog((Activity) appContext,
                String.format("即将离开%s\n打开\"微信小程序\"", AdCoreUtils.getAppName(appContext)),
                "允许", confirmListener, "取消", cancelListener, onCancelListener);

        // Used when the host returns no dialog. If building or showing CustomDialog throws, the
        // error is logged and whatever dialog was assigned is returned.
        if (dialog == null) {
            try {
                dialog = new CustomDialog(appContext)
                        .setMessage("“" + AdCoreUtils.getAppName(appContext) + "”想要打开“小程序”")
                        .setPositiveButton("打开", confirmListener)
                        .setNegativeButton("取消", cancelListener)
                        .setCancelListener(onCancelListener);
                dialog.show();
            } catch (Throwable t) {
                SLog.e(TAG, "openMiniProgramWithDialog, create dialog error.", t);
            }
        }

        return dialog;
    }

    /**
     * Only the install check runs here. Username, token and API level are checked by
     * isOpenWeChatMiniProgramEnable, which this method does not call. The method returns sendReq's
     * boolean unchanged.
     */
    public boolean openMiniProgram(AdCoreItem adCoreItem) {
        if (adCoreItem == null) {
            return false;
        }

        if (!WechatManager.getInstance().isWeixinInstalled()) {
            return false;
        }

        String userName = adCoreItem.miniProgramUsername;
        String path = adCoreItem.miniProgramPath;
        int env = adCoreItem.miniProgramEnv;
        String token = adCoreItem.miniProgramToken;
        String adTraceData = adCoreItem.miniProgramAdTraceData;
        SLog.d(TAG, "openMiniProgram, userName: " + userName +
                ", path: " + path +
                ", env: " + env +
                ", token: " + token +
                ", adTraceData: " + adTraceData);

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
        SLog.d(TAG, "openMiniGame, miniGameType: " + miniProgramType);
        req.miniprogramType = miniProgramType;
        // generateExtData returns "" for an empty token, so extData is set in every case.
        req.extData = generateExtData(token, adTraceData);

        boolean result = WechatManager.getInstance().getWxApi().sendReq(req);
        return result;
    }

    /**
     * Returns silently unless isOpenWeChatMiniProgramEnable passes. The type is always 0 whatever
     * env holds. Exceptions are swallowed and sendReq's result is discarded, so the caller gets no
     * signal of success or failure.
     */
    public void preloadMiniProgram(AdCoreItem adCoreItem) {
        if (adCoreItem == null || !isOpenWeChatMiniProgramEnable(adCoreItem)) {
            return;
        }
        try {
            WXPreloadMiniProgram.Req req = new WXPreloadMiniProgram.Req();
            req.userName = adCoreItem.miniProgramUsername;
            if (!TextUtils.isEmpty(adCoreItem.miniProgramPath)) {
                req.path = adCoreItem.miniProgramPath;
            }
            req.miniprogramType = 0;
            req.extData = generateExtData(adCoreItem.miniProgramToken, adCoreItem.miniProgramAdTraceData);

            WechatManager.getInstance().getWxApi().sendReq(req);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * For example, token "t1" and adTraceData "a1" give
     * {"pathType":2,"invokeData":{"ad_trace_data":"a1","token":"t1"}}. An empty or null token
     * gives "" without building any JSON, and a JSON failure also gives "".
     */
    private String generateExtData(String token, String adTraceData) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            JSONObject extJson = new JSONObject();
            extJson.put("pathType", 2);
            JSONObject invokeDataJson = new JSONObject();
            invokeDataJson.put("ad_trace_data", adTraceData);
            invokeDataJson.put("token", token);
            extJson.put("invokeData", invokeDataJson);
            return extJson.toString();
        } catch (Exception e) {
            // ignore
            return "";
        }
    }
}
