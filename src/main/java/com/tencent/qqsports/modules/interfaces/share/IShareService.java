/*
 * Module interface marked @Repeater for sharing: setup, building a share dialog for a
 * ShareContentPO, fetching share info asynchronously through IShareInfoReqCallback, checking
 * whether an app is installed by share id, and reporting success, failure or an activity result
 * back to the implementation.
 */
package com.tencent.qqsports.modules.interfaces.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.qqsports.annoation.DefaultRet;
import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.modules.IModuleInterface;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

@Repeater
public interface IShareService extends IModuleInterface {
    IShareDialogBuilder DIALOG_BUILDER = () -> {};

    void init();
    void initSinaWbSdk();

    /**
     * 新面板分享样式
     */
    @DefaultRet(retValue = "IShareService.DIALOG_BUILDER")
    IShareDialogBuilder buildDialog(Activity activity, ShareContentPO shareContentPO);


    /**
     * 星聚会分享，展示星聚会气泡提示卡片
     */
    void showStarTip(Activity activity, View shareButton);

    void getShareInfo(ShareContentPO shareContentPO, IShareInfoReqCallback shareInfoReqCallback);

    /**
     * 是否安装分享的App
     */
    boolean isInstall(int shareId);

    ShareContentPO getShareContent();

    void dismiss();

    boolean isShowing();

    /**
     * 用于处理分享ui和boss打点
     */
    void onShareToQQActivityResult(int requestCode, int resultCode, Intent data);

    void onShareSuccess();

    /**
     * 获取boss埋点的分享按钮名称
     */
    String getBossBtnName(int btnId);

    /**
     * 分享失败
     */
    void onShareFail(boolean netErr);
}
