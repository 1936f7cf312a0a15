/*
 * Static entry point to the share feature: each method looks up the IShareService registered with
 * ModulesMgr at call time and forwards its arguments to it. No state is kept here, so calls may
 * come in any order, and a service registered later is picked up by the next call. With no
 * service, void calls do nothing and queries return a fallback: null for content and button names,
 * false for the showing and install checks.
 */
package com.tencent.qqsports.modules.interfaces.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

/**
 * 分享组件管理类
 */
public final class ShareModuleMgr {
    /**
     * 构建分享dialog
     */
    public static IShareDialogBuilder buildDialog(Activity activity, ShareContentPO shareContent) {
        IShareDialogBuilder builder = null;
        // Falls back to the IShareService.DIALOG_BUILDER constant when no share service is
        // registered, unlike the other queries here, which fall back to null or false.
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            builder = service.buildDialog(activity, shareContent);
        } else {
            builder = IShareService.DIALOG_BUILDER;
        }

        return builder;
    }

    /**
     * 分享失败
     */
    public static void onShareFail(boolean isCancel) {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.onShareFail(isCancel);
        }
    }

    /**
     * 分享成功
     */
    public static void onShareSuccess() {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.onShareSuccess();
        }
    }

    public static ShareContentPO getShareContent() {
        ShareContentPO retData = null;
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            retData = service.getShareContent();
        }
        return retData;
    }

    public static void dismiss() {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.dismiss();
        }
    }

    public static boolean isShowing() {
        IShareService service = ModulesMgr.get(IShareService.class);
        return service != null && service.isShowing();
    }

    /**
     * Forwards the QQ share activity's request code, result code and intent unchanged; nothing is
     * delivered when no service is registered.
     */
    public static void onShareToQQActivityResult(int requestCode, int resultCode, Intent data) {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.onShareToQQActivityResult(requestCode, resultCode, data);
        }
    }

    public static void getShareInfo(ShareContentPO shareContent, IShareInfoReqCallback callback) {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.getShareInfo(shareContent, callback);
        }
    }

    /**
     * Returns the name the service gives for this share type, or null when the module is absent.
     */
    public static String getBossBtnName(int shareType) {
        String btnName = null;
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            btnName = service.getBossBtnName(shareType);
        }
        return btnName;
    }

    /**
     * 初始化分享
     */
    public static void init() {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.init();
        }
    }

    /**
     * Reports false for every button type when no service is registered, so a caller cannot tell
     * an absent module from an app that is not installed.
     */
    public static boolean isInstall(int shareBtnType) {
        boolean isInstall = false;
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            isInstall = service.isInstall(shareBtnType);
        }
        return isInstall;
    }

    public static void showStarTip(final Activity activity, View anchorView) {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.showStarTip(activity, anchorView);
        }
    }

    public static void initSinaWbSdk() {
        IShareService service = ModulesMgr.get(IShareService.class);
        if (service != null) {
            service.initSinaWbSdk();
        }
    }


}
