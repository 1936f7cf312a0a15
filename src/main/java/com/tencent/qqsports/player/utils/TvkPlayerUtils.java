/*
 * Builds TVK player request objects. generateTvkVideoInfo starts from newTvkVideoInfo, which picks
 * the play type from an IVideoInfo. It then adds fixed extra request params, the caller's extras,
 * ad maps and report properties. getTvkUserInfo fills a TVKUserInfo from LoginModuleMgr's login
 * state and reuses one static instance when given null. setEnvironmentAsDebug changes the
 * auth_from value that later generateTvkVideoInfo calls send, so it must run before video infos
 * are built.
 */
package com.tencent.qqsports.player.utils;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

import java.util.Iterator;
import java.util.Map;

/**
 * Description:  TVK播放器相关工具类
 *
 */
public class TvkPlayerUtils {
    private static final String TAG = "TvkPlayerUtils";
    /**
     * auth_from values sent with each request; setEnvironmentAsDebug chooses between the release
     * and debug number.
     */
    private static final String SPORT_PLATFORM_NUM_IN_VIDEO_RELEASE = "40001";
    private static final String SPORT_PLATFORM_NUM_IN_VIDEO_DEBUG = "40003";
    private static final String EXTRA_DEFN_PAY_VER = "defnpayver";
    private static final String EXTRA_AUTH_FROM = "auth_from";
    private static final String EXTRA_SPWM = "spwm";
    /**
     * Appended to the end of the login cookie string in getTvkUserInfo.
     */
    private static final String BUSINESS_TYPE_COOKIE = "business=1002;";
    /**
     * Static and shared by all callers; holds the release value until setEnvironmentAsDebug(true)
     * is called.
     */
    private static String mSportPlatFrom = SPORT_PLATFORM_NUM_IN_VIDEO_RELEASE;
    /**
     * Created lazily on the first null argument to getTvkUserInfo, then returned to every later
     * null caller, so they all share and change one object.
     */
    private static TVKUserInfo mTvkUserInfo;

    /**
     * Same as the six-argument overload with isUseSpwm false, so no spwm param is added.
     */
    public static TVKPlayerVideoInfo generateTvkVideoInfo(IVideoInfo videoInfo, Map<String, String> extraInfo,
                                                          Map<String, String> adReq, Map<String, Object> adParams,
                                                          Map<String, String> mReportParams) {
        return generateTvkVideoInfo(videoInfo, extraInfo, adReq, adParams, mReportParams, false);
    }

    public static TVKPlayerVideoInfo generateTvkVideoInfo(IVideoInfo videoInfo, Map<String, String> extraInfo,
                                                          Map<String, String> adReq, Map<String, Object> adParams,
                                                          Map<String, String> mReportParams, boolean isUseSpwm) {
        TVKPlayerVideoInfo playerVideoInfo = newTvkVideoInfo(videoInfo);
        // The fixed keys defnpayver, optional spwm and auth_from are added before the caller's
        // extras.
        playerVideoInfo.addExtraRequestParamsMap(EXTRA_DEFN_PAY_VER, "1");
        if (isUseSpwm) {
            playerVideoInfo.addExtraRequestParamsMap(EXTRA_SPWM, "1");
        }
        playerVideoInfo.addExtraRequestParamsMap(EXTRA_AUTH_FROM, mSportPlatFrom);
        if (extraInfo != null && extraInfo.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = extraInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are skipped; {"a":"", "b":"1"} adds only b.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    playerVideoInfo.addExtraRequestParamsMap(key, value);
                }
            }
        }
        // Ad maps are handed over whole, and only when non-null.
        if (adReq != null) {
            playerVideoInfo.addAdRequestParamMap(adReq);
        }
        if (adParams != null) {
            playerVideoInfo.addAdParamsMap(adParams);
        }
        if (mReportParams != null) {
            // Report params are wrapped in TVKProperties before being attached; null leaves report
            // info unset.
            TVKProperties properties = new TVKProperties(mReportParams);
            playerVideoInfo.setReportInfoProperties(properties);
        }
        return playerVideoInfo;
    }

    private static TVKPlayerVideoInfo newTvkVideoInfo(IVideoInfo videoInfo) {
        TVKPlayerVideoInfo playerVideoInfo = new TVKPlayerVideoInfo();
        if (videoInfo != null) {
            String vid = videoInfo.getVid();
            if (!TextUtils.isEmpty(vid)) {
                playerVideoInfo.setVid(vid);
                playerVideoInfo.setCid(videoInfo.getCid());
                if (videoInfo.isLiveVideo()) {
                    playerVideoInfo.setPlayType(1);
                    playerVideoInfo.setPid(videoInfo.getProgramId());
                } else {
                    playerVideoInfo.setPlayType(2);
                }
            } else if (!TextUtils.isEmpty(videoInfo.getStreamUrl())) {
                final String url = videoInfo.getStreamUrl();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    playerVideoInfo.setPlayType(5);
                } else {
                    playerVideoInfo.setPlayType(4);
                }
            }
        }
        return playerVideoInfo;
    }

    /**
     * Fills the given object in place and returns it; a null argument falls back to the shared
     * mTvkUserInfo.
     */
    public static TVKUserInfo getTvkUserInfo(TVKUserInfo userInfo, boolean isVip) {
        if (userInfo == null) {
            if (mTvkUserInfo == null) {
                mTvkUserInfo = new TVKUserInfo();
            }
            userInfo = mTvkUserInfo;
        }
        // When logged in via WeChat, uin is cleared and the open id is set. Via QQ, the open id is
        // cleared and uin is set. If logged in by neither, login type and ids keep their previous
        // values, while vip and cookie are still updated.
        if (LoginModuleMgr.isLogined()) {
            String loginCookie = LoginModuleMgr.getCookie() + BUSINESS_TYPE_COOKIE;
            if (LoginModuleMgr.isWxLogined()) {
                userInfo.setLoginType(TVKUserInfo.LoginType.LOGIN_WX);
                userInfo.setUin(null);
                String wxOpenId = LoginModuleMgr.getOpenId();
                userInfo.setWx_openID(wxOpenId);
            } else if (LoginModuleMgr.isQQLogined()) {
                userInfo.setLoginType(TVKUserInfo.LoginType.LOGIN_QQ);
                userInfo.setWx_openID(null);
                String qqNum = LoginModuleMgr.getUserId();
                userInfo.setUin(qqNum);
            }
            userInfo.setVip(isVip);
            userInfo.setLoginCookie(loginCookie);
            Loger.d(TAG, "qimei: " + GlobalVar.QIMEI + ", isVip=" + userInfo.isVip());
        } else {
            // Logged-out state resets every field, and vip is forced false whatever isVip says.
            userInfo.setLoginType(TVKUserInfo.LoginType.OTHERS);
            userInfo.setWx_openID(null);
            userInfo.setVip(false);
            userInfo.setLoginCookie(null);
            userInfo.setUin(null);
        }
        return userInfo;
    }

    public static void setEnvironmentAsDebug(boolean isDebug) {
        mSportPlatFrom = isDebug ? SPORT_PLATFORM_NUM_IN_VIDEO_DEBUG : SPORT_PLATFORM_NUM_IN_VIDEO_RELEASE;
    }

    /**
     * True only for a non-null definition whose DRM type is non-zero; null returns false.
     */
    public static boolean isVideoDrm(IDefinitionInfo videoDefn) {
        if (videoDefn != null && videoDefn.getDrmType() != 0) {
            return true;
        }
        return false;
    }
}
