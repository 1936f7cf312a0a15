package com.tencent.qqsports.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqsports.common.util.PackageManagerUtil;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.share.IShareDialogBuilder;
import com.tencent.qqsports.modules.interfaces.share.IShareInfoReqCallback;
import com.tencent.qqsports.modules.interfaces.share.IShareService;
import com.tencent.qqsports.modules.interfaces.share.ShareConstants;
import com.tencent.qqsports.servicepojo.share.Share;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

/**
 * The share module: registered by LibModuleConfig, it builds the share list of ShareDialogBuilder.
 * The QQ, WeChat and Weibo SDKs are not in this build: a target is sent through Android's share
 * intent to the app that ShareConstants names, when that app is installed.
 */
public class ShareModuleService implements IShareService {
    private ShareDialogBuilder mCurrentBuilder;

    @Override
    public void onCreate() {
        ModulesMgr.register(IShareService.class, this);
    }

    @Override
    public void onDestroy() {
        dismiss();
        ModulesMgr.unregister(IShareService.class);
    }

    @Override
    public void init() {
    }

    @Override
    public void initSinaWbSdk() {
    }

    @Override
    public IShareDialogBuilder buildDialog(Activity activity, ShareContentPO shareContentPO) {
        dismiss();
        mCurrentBuilder = new ShareDialogBuilder(this, activity, shareContentPO);
        return mCurrentBuilder;
    }

    @Override
    public void showStarTip(Activity activity, View shareButton) {
    }

    /**
     * Answers with the content's own title, summary, link and image; fails when it has no link.
     */
    @Override
    public void getShareInfo(ShareContentPO shareContentPO, IShareInfoReqCallback callback) {
        if (callback == null) {
            return;
        }
        if (shareContentPO == null || TextUtils.isEmpty(shareContentPO.getContentUrl())) {
            callback.onFail(-1, "no share url");
        } else {
            callback.onSuccess(shareContentPO.getTitle(), shareContentPO.getSubTitle(),
                    shareContentPO.getContentUrl(), shareContentPO.getImgUrl(), false);
        }
    }

    @Override
    public boolean isInstall(int shareId) {
        return PackageManagerUtil.isAppInstalled(getTargetPackage(shareId));
    }

    @Override
    public ShareContentPO getShareContent() {
        return mCurrentBuilder != null ? mCurrentBuilder.getShareContent() : null;
    }

    @Override
    public void dismiss() {
        if (mCurrentBuilder != null) {
            mCurrentBuilder.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return mCurrentBuilder != null && mCurrentBuilder.isShowing();
    }

    @Override
    public void onShareToQQActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ShareDialogBuilder.REQUEST_CODE_SHARE && mCurrentBuilder != null) {
            // Send activities report no result code, so a return from the target app counts as shared.
            mCurrentBuilder.onShareResult(true);
        }
    }

    @Override
    public void onShareSuccess() {
        if (mCurrentBuilder != null) {
            mCurrentBuilder.onShareResult(true);
        }
    }

    @Override
    public String getBossBtnName(int btnId) {
        Share share = ShareConstants.newInstance(btnId);
        return share != null ? share.getShareName() : null;
    }

    @Override
    public void onShareFail(boolean netErr) {
        if (mCurrentBuilder != null) {
            mCurrentBuilder.onShareResult(false);
        }
    }

    /**
     * The app that takes a share target, or null for the buttons that the app handles itself.
     */
    static String getTargetPackage(int shareId) {
        switch (shareId) {
            case ShareConstants.SHARE_TO_WEIXIN:
            case ShareConstants.SHARE_TO_FRIENDS:
                return "com.tencent.mm";
            case ShareConstants.SHARE_TO_MOBILEQQ:
            case ShareConstants.SHARE_TO_QZONE:
                return "com.tencent.mobileqq";
            case ShareConstants.SHARE_TO_WXWORK:
                return "com.tencent.wework";
            case ShareConstants.SHARE_TO_SINAWEIBO:
                return ShareConstants.SINA_PACKAGE_NAME;
            default:
                return null;
        }
    }
}
