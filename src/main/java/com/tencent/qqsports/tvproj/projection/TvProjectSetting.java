/*
 * Sets up the projection SDK at startup with a device and app profile plus the user's login
 * tokens. init stores the application context first, because both initConfig and createQUA read it
 * back through TVGlobalVars. The SDK is then initialized with APP_ID, the profile and a token
 * list, and the push connect timeout is applied after that init call.
 */
package com.tencent.qqsports.tvproj.projection;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.tvproj.common.CommonUtils;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneLoginToken;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PhoneQUA;
import com.tencent.qqsports.tvproj.projection.sdk.manage.ProjectSetttingManager;

import java.util.ArrayList;

/**
 * Description: 初始化投屏相关参数，主要是登陆态
 */
public class TvProjectSetting {

    private final static String TAG = "TvProjectSetting";

    private static final String APP_ID = "123456";
    private static final String TokenAppID_QQ = "YOUR_QQ_TOKEN_APP_ID";

    /**
     * Key-type codes set on each PhoneLoginToken so the receiver can tell the sKey, lsKey and VIP
     * tokens apart, since all three share one app id and uin.
     */
    private static final byte TokenKeyType_SKEY = 1;
    private static final byte TokenKeyType_LSKEY = 2;
    private static final byte TokenKeyType_VIP = 3;

    public static void init(Context appContext, ProjectionUserInfo userInfo) {
        // Must come before initConfig, which reads the global context back when calling
        // ProjectSetttingManager.init.
        TVGlobalVars.setGlobalContext(appContext);
        initConfig(userInfo);
        Loger.i(TAG, "init project, userInfo: " + userInfo + ", appContext: " + appContext);
    }

    private static void initConfig(ProjectionUserInfo userInfo) {
        ProjectSetttingManager.init(TVGlobalVars.getGlobalContext(), APP_ID, createQUA(), createTokenList(userInfo));
        ProjectSetttingManager.setPushConnectOutTime(33000);
    }

    private static PhoneQUA createQUA() {
        PhoneQUA phoneQUA = new PhoneQUA();
        // Joins the device model, the SDK level string and the release name, in the form "model,
        // sdk,release".
        phoneQUA.platformVersion = SystemUtil.getModel() + ", " + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        phoneQUA.screenWidth = CommonUtils.getScreenWidthIntPx();
        phoneQUA.screenHeight = CommonUtils.getScreenHeightIntPx();
        phoneQUA.versionCode = String.valueOf(CommonUtils.getVersionCode());
        phoneQUA.versionName = CommonUtils.getAppVersion();
        phoneQUA.platform = 3;
        phoneQUA.markerId = 1;
        phoneQUA.phoneGuid = TVGlobalVars.GUID;
        phoneQUA.phoneName = SystemUtil.getModel();
        phoneQUA.networkMode = 3;

        // Starts at 0, so if the global context or its resources cannot be read, the exception is
        // printed and the profile is sent with a density of 0 instead of failing init.
        int densityDpi = 0;
        try {
            densityDpi = TVGlobalVars.getGlobalContext().getResources().getDisplayMetrics().densityDpi;
        }catch (Exception e){
            e.printStackTrace();
        }
        phoneQUA.densityDpi = densityDpi;
        phoneQUA.channelId = CommonUtils.getInstallChannel();

        Loger.d(TAG, "createQUA(), guid=" + TVGlobalVars.GUID);
        return phoneQUA;
    }

    /**
     * Returns an empty list for a null user. Otherwise it holds one to three tokens: sKey and
     * lsKey tokens appear only when that key is non-empty, and the VIP token is always added. For
     * example, a user with only an sKey who is not VIP gets two tokens, the second with the bytes
     * of "0". All tokens share the uin, avatar and nick and are marked as the main login.
     */
    private static ArrayList<PhoneLoginToken> createTokenList(ProjectionUserInfo userInfo) {
        ArrayList<PhoneLoginToken> tokenList = new ArrayList<>();
        if (userInfo != null) {
            String qqUin = userInfo.getQqNum();
            String sKey = userInfo.getsKey();
            if (!TextUtils.isEmpty(sKey)) {
                PhoneLoginToken skeyToken = new PhoneLoginToken();
                skeyToken.tokenAppID = TokenAppID_QQ;
                skeyToken.tokenKeyType = TokenKeyType_SKEY;
                skeyToken.tokenUin = qqUin;
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                skeyToken.tokenValue = sKey.getBytes();
                skeyToken.qPic = userInfo.getUserLogo();
                skeyToken.qqNick = userInfo.getUserName();
                skeyToken.isMainLogin = true;
                tokenList.add(skeyToken);
            }

            String lsKey = userInfo.getLsKey();
            if (!TextUtils.isEmpty(lsKey)) {
                PhoneLoginToken lskeyToken = new PhoneLoginToken();
                lskeyToken.tokenAppID = TokenAppID_QQ;
                lskeyToken.tokenKeyType = TokenKeyType_LSKEY;
                lskeyToken.tokenUin = qqUin;
                lskeyToken.tokenValue = lsKey.getBytes();
                lskeyToken.qPic = userInfo.getUserLogo();
                lskeyToken.qqNick = userInfo.getUserName();
                lskeyToken.isMainLogin = true;
                tokenList.add(lskeyToken);
            }

            boolean vip = userInfo.isVip();
            PhoneLoginToken qqvipToken = new PhoneLoginToken();
            qqvipToken.tokenAppID = TokenAppID_QQ;
            qqvipToken.tokenKeyType = TokenKeyType_VIP;
            qqvipToken.tokenUin = qqUin;
            qqvipToken.tokenValue = String.valueOf(vip ? 1 : 0).getBytes();
            qqvipToken.qPic = userInfo.getUserLogo();
            qqvipToken.qqNick = userInfo.getUserName();
            qqvipToken.isMainLogin = true;
            tokenList.add(qqvipToken);
        }

        return tokenList;
    }
}
