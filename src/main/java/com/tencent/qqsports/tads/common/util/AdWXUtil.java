/*
 * Wraps the OpenSDK IWXAPI to open or preload mini programs described by ad data, and to query the
 * client app. One IWXAPI is created and registered in the static initializer when the class loads,
 * so AdAppInfoManager must already hold the Application by then. Launch and preload fill the same
 * request fields, including a JSON extData that carries the token and trace data only when a token
 * exists.
 */
package com.tencent.qqsports.tads.common.util;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXPreloadMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.data.WXMiniProgram;

import org.json.JSONObject;

/**
 * 类AdWXUtil的实现描述：微信小程序工具
 */

public class AdWXUtil {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Set once in the static block and shared by every static method.
     */
    private static IWXAPI wxapi;

    static {
        wxapi = WXAPIFactory.createWXAPI(AdAppInfoManager.getInstance().getApplication(), WX_APP_ID);
        wxapi.registerApp(WX_APP_ID);
    }

    public static IWXAPI getWxApi() {
        return wxapi;
    }

    /**
     * 跳转小程序
     *
     * @param advert 广告数据
     * @return 是否成功
     */
    public static boolean startWXMiniProgram(IAdvert advert) {
        // advert must not be null here, unlike in isWXMiniProgram, which checks it.
        WXMiniProgram miniProgram = advert.getWxMiniProgram();
        if (miniProgram == null) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgram.getUserName();
        // A null path is sent as "".
        req.path = (miniProgram.getPath() == null) ? "" : miniProgram.getPath();
        req.miniprogramType = 0;
        req.extData = generateExtData(miniProgram.getToken(), miniProgram.getAdTraceData());
        // Returns whatever sendReq reports; false is also returned when the ad has no mini-program
        // data.
        return getWxApi().sendReq(req);
    }

    private static String generateExtData(String token, String adTraceDataStr) {
        // Without a token, extData is the empty string even if trace data exists.
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        String extData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Result shape: {"pathType":2,"invokeData":{"ad_trace_data":...,"token":...}};
            // JSONObject.put with a null trace value leaves that key out.
            jsonObject.put("pathType", 2);
            JSONObject subJsonObject = new JSONObject();
            subJsonObject.put("ad_trace_data", adTraceDataStr);
            subJsonObject.put("token", token);
            jsonObject.put("invokeData", subJsonObject);
            extData = jsonObject.toString();
        } catch (Exception e) {
            // On a JSON error the empty extData is kept and returned.
            e.printStackTrace();
        }
        return extData;
    }

    /**
     * 预加载小程序
     *
     * @param miniProgram 小程序数据
     */
    public static void preloadWXMiniProgram(WXMiniProgram miniProgram) {
        if (miniProgram == null) {
            return;
        }
        WXPreloadMiniProgram.Req req = new WXPreloadMiniProgram.Req();
        req.userName = miniProgram.getUserName();
        req.path = (miniProgram.getPath() == null) ? "" : miniProgram.getPath();
        req.miniprogramType = 0;
        req.extData = generateExtData(miniProgram.getToken(), miniProgram.getAdTraceData());
        // The result of the preload request is ignored.
        getWxApi().sendReq(req);
    }

    /**
     * @return 当前是否已安装微信
     */
    public static boolean isWXAppInstalled() {
        return getWxApi().isWXAppInstalled();
    }

    /**
     * @return 微信支持的API
     */
    public static int getWXAppSupportAPI() {
        return getWxApi().getWXAppSupportAPI();
    }

    /**
     * 判断广告数据是否是小程序
     *
     * @param advert 广告数据
     * @return 是否是小程序
     */
    public static boolean isWXMiniProgram(IAdvert advert) {
        if (advert == null) {
            return false;
        }
        WXMiniProgram miniProgram = advert.getWxMiniProgram();
        if (miniProgram == null) {
            return false;
        }
        if (TextUtils.isEmpty(miniProgram.getUserName())) {
            return false;
        }
        // A user name is required; an empty path is still accepted when the ad is a mini game (act
        // type 9).
        return (!TextUtils.isEmpty(miniProgram.getPath()) || isWXMiniGame(advert));
    }

    /**
     * 判断广告数据是否是小游戏
     *
     * @param advert 广告数据
     * @return 是否是小游戏
     */
    public static boolean isWXMiniGame(IAdvert advert) {
        // advert must not be null; it is only checked on the path through isWXMiniProgram.
        return advert.getActType() == 9;
    }
}
