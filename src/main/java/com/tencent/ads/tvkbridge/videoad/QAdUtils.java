/*
 * Static helpers that sit between the player layer and the ad SDK. createAdRequest turns video,
 * user and common info into an AdRequest, choosing the login cookie, the pu level and live or
 * cache mode from those inputs. The other methods inspect or convert the AdVideoItem arrays the
 * SDK returns, add a view centered in a parent, or detect a preload flag in an extra parameter
 * map. No method keeps state between calls.
 */
package com.tencent.ads.tvkbridge.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.tvkbridge.IQAdPlayerView;
import com.tencent.ads.tvkbridge.data.QAdCommonInfo;
import com.tencent.ads.tvkbridge.data.QAdUserInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoItem;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告相关工具类
 */
public class QAdUtils {
    private static final String TAG = QAdUtils.class.getSimpleName();
    /**
     * 根据传入信息创建 AdRequst 对象
     *
     * @param adType        广告类型
     * @param context       上下文
     * @param qAdVideoInfo  QAdVideoInfo
     * @param qAdUserInfo   QAdUserInfo
     * @param qAdCommonInfo QAdCommonInfo
     * @return AdRequest
     */
    public static AdRequest createAdRequest(int adType, Context context, QAdVideoInfo qAdVideoInfo, QAdUserInfo qAdUserInfo, QAdCommonInfo qAdCommonInfo) {
        // Stays null, and is returned as null, when the context, user, video or common info is
        // missing, so callers such as loadAd must check the result.
        AdRequest adRequest = null;
        if (context != null && qAdUserInfo != null && qAdVideoInfo != null && qAdCommonInfo != null) {
            adRequest = new AdRequest(qAdVideoInfo.getVid(), qAdVideoInfo.getCid(), adType);

            adRequest.setUin(qAdUserInfo.getUin());
            // With an access token, the cookie is built from open id, token, consumer key and pf,
            // for example openid=a;access_token=b;oauth_consumer_key=c;pf=d. Any stored login
            // cookie is then appended after another semicolon. Without a token, the stored login
            // cookie is passed through unchanged.
            if (!TextUtils.isEmpty(qAdUserInfo.getAccessToken())) {
                String loginCoockie = "openid=" + qAdUserInfo.getOpenId() + ";" + "access_token=" + qAdUserInfo.getAccessToken() + ";"
                        + "oauth_consumer_key=" + qAdUserInfo.getOauthConsumeKey() + ";" + "pf=" + qAdUserInfo.getPf();
                if (!TextUtils.isEmpty(qAdUserInfo.getLoginCookie())) {
                    loginCoockie = loginCoockie + ";" + qAdUserInfo.getLoginCookie();
                }
                adRequest.setLoginCookie(loginCoockie);
            } else {
                adRequest.setLoginCookie(qAdUserInfo.getLoginCookie());
            }
            adRequest.setGuid(qAdCommonInfo.getStaGuid());
            adRequest.setMid(qAdCommonInfo.getMid());
            adRequest.setPlatform(QAdCommonInfo.getPlatform());
            adRequest.setSdtfrom(QAdCommonInfo.getSdtform());

            Map<String, String> adRequestParam = qAdVideoInfo.getAdRequestParamMap();
            if (!TextUtils.isEmpty(QAdCommonInfo.getOriginalUpc()) && QAdCommonInfo.getFreeNetFlowRequestMap() != null
                    && qAdCommonInfo.isNetworkTypeMobile()) { // 流量包参数下传: 获取到原始运营商, 存在流量包请求参数, 并且当前使用移动网络
                // The video info may supply no parameter map, so one is created before the
                // free-flow entries are merged in; keys already present are overwritten by putAll.
                if (adRequestParam == null) {
                    adRequestParam = new HashMap<>();
                }
                adRequestParam.putAll(QAdCommonInfo.getFreeNetFlowRequestMap());
            }
            if (!TextUtils.isEmpty(qAdVideoInfo.getSecondPlayVid())) { // 二次起播, 存在previd
                if (adRequestParam == null) {
                    adRequestParam = new HashMap<>();
                }
                adRequestParam.put("previd", qAdVideoInfo.getSecondPlayVid()); // 存在previd, 请求广告按照二次起播逻辑处理
            }

            // This map is set even when it is still null, which happens when the video info had
            // none and neither the free-flow branch nor the previd branch applied.
            adRequest.setRequestInfoMap(adRequestParam);
            adRequest.setAppInfoMap(qAdVideoInfo.getAdParamsMap());
            adRequest.setReportInfoMap(qAdVideoInfo.getAdReportInfoMap());
            adRequest.setPlayMode(qAdVideoInfo.getPlayMode());
            // Play type 1 marks the request live, and types 3 and 4 flag cache playback and pass
            // the video duration cast to int; any other type leaves both settings untouched.
            if (1 == qAdVideoInfo.getPlayType()) {//直播
                adRequest.setLive(1);//DESC live=1，代表是直播
            } else if (3 == qAdVideoInfo.getPlayType() || 4 == qAdVideoInfo.getPlayType()) {
                // 本地缓存播放鉴权
                adRequest.setCache(true);
                adRequest.setVideoDura((int)qAdVideoInfo.getVideoDuration());
            }

            // The pu value is chosen in this order: 0 when there is neither a token nor a cookie,
            // otherwise 2 if isVip(), else 11 if getVipType() is 2, else 1. A user who is both
            // isVip and vipType 2 therefore gets 2.
            if (TextUtils.isEmpty(qAdUserInfo.getAccessToken()) && TextUtils.isEmpty(qAdUserInfo.getLoginCookie())) {
                adRequest.setPu(0);
            } else {
                if (qAdUserInfo.isVip()) {
                    adRequest.setPu(2);
                } else if (qAdUserInfo.getVipType() == 2) {
                    adRequest.setPu(11);
                } else {
                    adRequest.setPu(1);
                }
            }
        }
        return adRequest;
    }

    /**
     * 判断所有广告是否已经缓存
     *
     * @param adVideoItems 广告列表
     * @return true: 所有广告都已经缓存  false: 广告存在没有缓存)
     */
    public static boolean isAllAdVideoCached(AdVideoItem[] adVideoItems) {
        // Null entries are skipped, so a non-empty array of only nulls reports true, while a null
        // or empty array reports false. The first uncached item ends the loop early.
        boolean ret = false;
        if (adVideoItems != null && adVideoItems.length != 0) {
            for (AdVideoItem item : adVideoItems) {
                if (item != null && !item.isCache()) {
                    return ret;
                }
            }
            ret = true;
        }
        return ret;
    }

    /**
     * 获取所有视频广告的总时长
     *
     * @param adVideoItems 广告列表
     * @return 广告总时长
     */
    public static int getAllDuration(AdVideoItem[] adVideoItems) {
        // Sums durations as an int and skips nulls; for example, items of 15 and 30 with a null
        // between them give 45, and a null or empty array gives 0.
        int duration = 0;
        if (adVideoItems != null && adVideoItems.length != 0) {
            for (AdVideoItem item : adVideoItems) {
                if (item != null) {
                    duration += item.getDuration();
                }
            }
        }
        return duration;
    }

    /**
     * 转换成播放器核心使用的 ArrayList<QAdVideoItem> 列表
     *
     * @param adVideoItems 广告列表
     * @param cid          CID
     * @return ArrayList<QAdVideoItem> 列表
     */
    public static ArrayList<QAdVideoItem> convertQAdVideoList(AdVideoItem[] adVideoItems, String cid) {
        // A null or empty input yields null, but an input whose items are all null or all lack
        // URLs yields an empty list, so callers can see either result.
        if (adVideoItems == null || adVideoItems.length == 0) {
            return null;
        }

        ArrayList<QAdVideoItem> qAdVideoItemArrayList = new ArrayList<>();
        for (AdVideoItem item : adVideoItems) {
            if (item == null) {
                continue;
            }

            QAdVideoItem adVideoItem = new QAdVideoItem();
            adVideoItem.setCid(cid);
            adVideoItem.setVid(item.getVid());
            adVideoItem.setDuration(item.getDuration());
            adVideoItem.setEncodeFormat(String.valueOf(item.getCodeFormat()));
            adVideoItem.setFileSize(item.getFileSize());
            adVideoItem.setCachePath(item.getSavePath());
            adVideoItem.setDefinition(item.getDefinition());
            adVideoItem.setCached(item.isCache());
            // An item with no play URL is dropped after its fields are filled, so the output list
            // can be shorter than the input.
            ArrayList<String> playUrlList = item.getUrlList();
            if (!Utils.isEmpty(playUrlList)) {
                adVideoItem.setPlayUrl(playUrlList.get(0)); // 取第一个URL
            } else {
                continue;
            }
            qAdVideoItemArrayList.add(adVideoItem);
        }

        return qAdVideoItemArrayList;
    }

    /**
     * 创建广告视频播放view
     */
    public static IQAdPlayerView createQAdPlayerView(Context context) {
        // 此处创建目前参数直接传入TextureView
        return new QAdTextureView(context);
    }

    /**
     * 将子view添加到父view中最中
     *
     * @param parentView : 父容器
     * @param child      : 要添加的子view
     */
    public static void addViewToParentCenter(ViewGroup parentView, View child) {
        if (parentView == null || child == null) return;
        // Each known parent type gets its own LayoutParams class, with -1 (the MATCH_PARENT value)
        // for width and height, plus centering by gravity or CENTER_IN_PARENT. A subclass takes
        // the first instanceof branch that matches.
        if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            parentView.addView(child, layoutParams);
        } else if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            parentView.addView(child, layoutParams);
        } else if (parentView instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            parentView.addView(child, layoutParams);
        } else {
            // Any other ViewGroup gets plain match-parent params with no centering, since the base
            // LayoutParams has no gravity field.
            parentView.addView(child, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * 判断当前请求是否预加载请求
     *
     * @param extraGetParams 发送能力请求时带入的拓展请求参数
     * @return true: 是预加载请求 false: 不是预加载请求
     * @Desc 当传入的参数Map中, key为"isPreload", value为1时, 表示预加载广告。
     */
    public static boolean isPreloadReq(Map<String, Object> extraGetParams) {
        boolean isPreloadReq = false;
        if (Utils.isEmpty(extraGetParams)) {
            return isPreloadReq;
        }

        // Only the isPreload key is read, and its string form must come out as 1 from
        // Utils.parseInt, which is called with a fallback argument of 0. A missing value, or any
        // other parsed result, means the request is not a preload.
        Object isPreloadReqParam = extraGetParams.get("isPreload");
        if (isPreloadReqParam != null && Utils.parseInt(isPreloadReqParam.toString(), 0) == 1) {
            isPreloadReq = true;
        }
        return isPreloadReq;
    }
}
