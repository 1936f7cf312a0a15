/*
 * Everything the share component asks of its host. This covers log, toast, report, login and
 * app-info services, plus the QQ, Wx and Weibo SDKs. It also supplies the content for each channel
 * and how the share dialog's window looks and behaves: landscape height and gravity, background,
 * dim, focus and auto dismiss.
 */
package com.tencent.ilive.sharecomponent_interface;

import android.graphics.drawable.Drawable;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public interface ShareAdapter {
    LogInterface getLogger();
    QQSdkInterface getQQSdk();
    WxSdkInterface getWXSdk();
    WeiboSdkInterface getWeiboSdk();
    ToastInterface getToast();
    DataReportInterface getReporter();
    LoginServiceInterface getLoginService();
    AppGeneralInfoService getAppInfo();
    /**
     * Asked per channel, so each target can get its own content.
     */
    ShareData getShareData(ShareChannel channel);
    UICustomServiceInterface getUICustomServiceInterface();
    int getLandscapeDialogHeightDp();
    boolean isHideCancelBlock();
    Drawable getWindowBkgDrawable();
    boolean needNotFocusable();
    boolean isAutoDismiss();
    /**
     * Dim of the window behind the dialog; Android uses 0 for none up to 1 for fully dark.
     */
    float getWindowDimAmount();
    int getLandscapeGravity();
}
