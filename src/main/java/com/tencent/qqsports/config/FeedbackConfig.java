/*
 * Builds the address of a web feedback page and opens it in the in-app web view. getAiSeeUrl joins
 * the base address, the app id, a fixed pid=1 and a data parameter from getDeviceInfo.
 * getDeviceInfo collects user and device fields into a query string, URL-encodes it, encrypts it
 * with the embedded RSA public key and Base64-encodes the result. getYunTuCaoURL adds URL-encoded
 * user fields to that address, and jumpToFeedbackPage opens the plain address with a title read
 * from resources. Each call rebuilds the string, so the data reflects the login and network state
 * at that moment.
 */
package com.tencent.qqsports.config;

import android.content.Context;
import android.os.Build;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.util.RsaUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;

import java.nio.charset.StandardCharsets;

public class FeedbackConfig {
    private static final String TAG = "FeedbackConfig";

    private static final String AISEE_APPID = "YOUR_AISEE_APP_ID";
    //反馈页面的地址
    private static final String AISEE_URL = "https://h5.aisee.qq.com/index";
    //RSA公钥
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjXOi2aSQKHzOozhokfVG8AqXwLqzSFSCiYQd3foX4aeQhBxy7fWIh++zswZZkyKUVhXmWoaXO2f6i6/ZbxGuuE0e3n8zBARdSBFAE6YK0cpLbxX3sZDF5/Z7qam4jYSIbo+krmzv1IvzRxHBVq++51uEBmkSb2Dbp4pr9ZOGSCu0vnX5Gp8+Sx7m6HZRutXFACRJx9jV/M8DMLihmaDQHpxW3CeD/QpEMoJq76qGmo7ZKH5zEzzGHuByv1WNyglZmVZIPGxsu+TxV+wYeJw5RUbsn2M9o0t9PDIxP0kRSJISsUibB9ltAsOhvtHJEqJ7oTtJPDx5triJF6inOjlxhQIDAQAB";

    private static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_4G = 4;

    public static String getAiSeeUrl() {
        // The data value is appended as returned, with no further encoding; when getDeviceInfo
        // fails it is empty, so the address ends in data=.
        String url = AISEE_URL + "?appId=" + AISEE_APPID + "&pid=1&data=" + getDeviceInfo();
        Loger.d(TAG, "getAiSeeUrl: " + url);
        return url;
    }

    /**
     * The feedback page for a signed-in user: the AiSee page with the user's openid, nickname and
     * avatar, so the reply reaches that user.
     */
    public static String getYunTuCaoURL(String openId, String nickName, String headUrl) {
        return getAiSeeUrl() + "&openid=" + HttpUtils.encodeParam(openId) + "&nickname=" + HttpUtils.encodeParam(nickName)
                + "&avatar=" + HttpUtils.encodeParam(headUrl);
    }

    /**
     * Returns the Base64 text of the encrypted query string, or an empty string if any step
     * throws; the exception is logged and swallowed, so callers still get a usable address.
     */
    public static String getDeviceInfo() {
        String deviceInfo = "";
        StringBuilder params = new StringBuilder();
        String userId = LoginModuleMgr.getUserId();
        try {
            // The string starts with &, and StringBuilder appends a null user id or version as the
            // text null, so every field name is always present.
            params.append("&userid=").append(userId)
                    .append("&version=").append(SystemUtil.getAppVersion())
                    .append("&deviceId=").append(GlobalVar.omdId)
                    .append("&os=").append(SystemUtil.getBuildVersionRelease())
                    .append("&hardware=").append(SystemUtil.getModel())
                    .append("&brand=").append(Build.BRAND)
                    .append("&net=").append(getNetworkType());
            // The whole query string is encoded as one value before encryption, so the receiver
            // must decrypt first and then URL-decode to split the fields.
            String paramsJson = HttpUtils.encodeParam(params.toString());
            byte[] paramsData = RsaUtil.encryptPublicKey(paramsJson.getBytes(StandardCharsets.UTF_8), PUBLIC_KEY);
            deviceInfo = RsaUtil.encryptBase64(paramsData);
        } catch (Exception e) {
            Loger.i(TAG, "getDeviceInfo " + e.getMessage());
            e.printStackTrace();
        }
        return deviceInfo;
    }

    //获取用户的网络状态
    private static int getNetworkType() {
        // Wi-Fi is checked first and wins; 4G gives 4, and any other state, including no network,
        // gives -1.
        return SystemUtil.isWifiNetwork() ? NETWORK_TYPE_WIFI :
                SystemUtil.is4GNetwork() ? NETWORK_TYPE_4G : -1;
    }

    public static void jumpToFeedbackPage(Context context) {
        WebviewModuleMgr.startWebviewActivity(context, getAiSeeUrl(),
                CApplication.getStringFromRes(R.string.feed_back_page_title));
    }
}
