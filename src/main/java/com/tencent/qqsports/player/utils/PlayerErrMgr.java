package com.tencent.qqsports.player.utils;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 播放器错误信息管理
 *
 */
public class PlayerErrMgr {
    public static final String PLAYER_LOCAL_ERROR_PREFIX = "200000";
    public static final String PLAYER_SLICE_RETRY_ERROR= "112028";
    /**
     * Besides being a public code, getDrmErrorDesc treats this value like the DRM 98 codes and
     * returns DRM_ERROR_DESC_98 for it.
     */
    public static final int PLAYER_LOCAL_ERROR_SET_VIEW_SECURE_FAILED = 200001;
    /**
     * isGameLiveDefListError accepts only this exact value.
     */
    public static final int PLAYER_LOCAL_DY_DEFLIST_ERROR_MODEL = 900000;

    private static final String VIDEO_NOT_PAY = "视频未付费";
    private static final String IP_BLACK_LIST = "访问ip是黑名单";
    private static final String MULTI_IP_LIMIT = "多ip受限";
    private static final String COPY_RIGHT_PROB_HINT = "非大陆地区暂且无版权播放";
    private static final String DRM_ERROR_DESC_97 = "为保护正版内容，本内容采用加密格式，请升级最新版APP观看";
    private static final String DRM_ERROR_DESC_98 = "为保护正版内容，本内容采用加密格式，暂不支持播放";
    private static final String DEFAULT_ERROR_DESC = "播放器错误";
    /**
     * Joins model and code into one map key; the puts in the static block and the get in
     * getErrorDescFromCode must use the same separator or every lookup misses.
     */
    private static final String SEPRATOR = ":";
    /**
     * Written only in the static initializer, which the JVM runs once before the class is used, so
     * later calls only read it.
     */
    private static final Map<String, String> ERROR_CODE_TIPS_MAP = new HashMap<>();

    static {
        // Java evaluates int + String + int left to right as string concatenation, so this key is
        // "10200:112007", not an arithmetic sum.
        ERROR_CODE_TIPS_MAP.put(10200 + SEPRATOR + 112007, "网络错误");
        ERROR_CODE_TIPS_MAP.put(10200 + SEPRATOR + 112010, "试看超时");
        ERROR_CODE_TIPS_MAP.put(10200 + SEPRATOR + 112041, "IO错误");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130004, "带宽整体已满，限制观看");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130005, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130006, "频道信号中断");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130007, "节目未开始");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130008, "节目已结束");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130009, "当前频道达到人数上限");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130012, "节目当前时段无版权");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130025, "无用户登录信息");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130026, "vip验证超时");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130030, "当前节目未付费");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130045, "试看次数达到上限");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130046, "试看计数鉴权失败");
        ERROR_CODE_TIPS_MAP.put(10104 + SEPRATOR + 130047, "试看计数失败，网络错误");
        ERROR_CODE_TIPS_MAP.put(10101 + SEPRATOR + 1300080, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10111 + SEPRATOR + 1300080, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10131 + SEPRATOR + 1300080, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10151 + SEPRATOR + 1300080, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10102 + SEPRATOR + 1300280, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10103 + SEPRATOR + 1300280, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10132 + SEPRATOR + 1300280, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10133 + SEPRATOR + 1300280, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10152 + SEPRATOR + 1300280, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10153 + SEPRATOR + 1300280, COPY_RIGHT_PROB_HINT);
        ERROR_CODE_TIPS_MAP.put(10101 + SEPRATOR + 1300083, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10111 + SEPRATOR + 1300083, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10131 + SEPRATOR + 1300083, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10151 + SEPRATOR + 1300083, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10102 + SEPRATOR + 1300283, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10103 + SEPRATOR + 1300283, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10132 + SEPRATOR + 1300283, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10133 + SEPRATOR + 1300283, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10152 + SEPRATOR + 1300283, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10153 + SEPRATOR + 1300283, VIDEO_NOT_PAY);
        ERROR_CODE_TIPS_MAP.put(10101 + SEPRATOR + 1300084, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10111 + SEPRATOR + 1300084, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10131 + SEPRATOR + 1300084, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10151 + SEPRATOR + 1300084, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10102 + SEPRATOR + 1300284, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10103 + SEPRATOR + 1300284, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10132 + SEPRATOR + 1300284, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10133 + SEPRATOR + 1300284, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10152 + SEPRATOR + 1300284, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10153 + SEPRATOR + 1300284, IP_BLACK_LIST);
        ERROR_CODE_TIPS_MAP.put(10101 + SEPRATOR + 1300094, MULTI_IP_LIMIT);
        ERROR_CODE_TIPS_MAP.put(10111 + SEPRATOR + 1300094, MULTI_IP_LIMIT);
        ERROR_CODE_TIPS_MAP.put(10131 + SEPRATOR + 1300094, MULTI_IP_LIMIT);
        ERROR_CODE_TIPS_MAP.put(10151 + SEPRATOR + 1300094, MULTI_IP_LIMIT);
    }

    /**
     * Returns true when the text is non-empty and contains the hint text or the digits 1300080 or
     * 1300280 anywhere; e.g. "10101:1300080" matches, while null or "" returns false.
     */
    public static boolean isCopyRightErr(String errDesc) {
        return !TextUtils.isEmpty(errDesc) && (errDesc.contains(COPY_RIGHT_PROB_HINT)
                || errDesc.contains(String.valueOf(1300080))
                || errDesc.contains(String.valueOf(1300280)));
    }

    /**
     * Never returns null: getErrorDescFromCode(10104, 130045) finds key "10104:130045", while an
     * unknown pair such as (10104, 1) returns DEFAULT_ERROR_DESC.
     */
    public static String getErrorDescFromCode(int model, int code) {
        String errDesc = ERROR_CODE_TIPS_MAP.get(model + SEPRATOR + code);
        return TextUtils.isEmpty(errDesc) ? DEFAULT_ERROR_DESC : errDesc;
    }

    //点播获取错误信息
    public static String getErrorDescFromNetVideo(TVKNetVideoInfo videoInfo) {
        // Falls back in order: getErrInfo, then getErrtitle, then the vip_try_times_limit
        // resource. The last is used only when isPay <= 0, needPay > 0 and restPrePlayCount is
        // exactly 0. Otherwise the result may be null or empty, for example when videoInfo is
        // null.
        String errDesc = videoInfo != null ? videoInfo.getErrInfo() : null;
        if (TextUtils.isEmpty(errDesc)) {
            errDesc = videoInfo != null ? videoInfo.getErrtitle() : null;
        }
        if (TextUtils.isEmpty(errDesc) && videoInfo != null && videoInfo.getIsPay() <= 0) {
            if (videoInfo.getNeedPay() > 0 && videoInfo.getRestPrePlayCount() == 0) {
                errDesc = CApplication.getStringFromRes(R.string.vip_try_times_limit);
            }
        }
        return errDesc;
    }

    /**
     * Each DRM message is matched by two code forms; any other code returns null, so callers must
     * handle a null description.
     */
    public static String getDrmErrorDesc(int errorCode) {
        String errDesc = null;
        if (errorCode == 130097 || errorCode == 1300097) {
            errDesc = DRM_ERROR_DESC_97;
        } else if (errorCode == 130098 || errorCode == 1300098 || errorCode ==  PLAYER_LOCAL_ERROR_SET_VIEW_SECURE_FAILED) {
            errDesc = DRM_ERROR_DESC_98;
        }
        return errDesc;
    }

    public static boolean isGameLiveDefListError(int errorCode) {
        return errorCode == PLAYER_LOCAL_DY_DEFLIST_ERROR_MODEL;
    }

    /**
     * Matches the same pair as the "10104:130045" entry in the tip table.
     */
    public static boolean isTrySeeLimit(int videoType, int errorCode) {
        return videoType == 10104 && errorCode == 130045;
    }

    /**
     * Accepts only code 1300083 with models 10101, 10111, 10131 or 10151; the 1300283 entries that
     * map to VIDEO_NOT_PAY in the table do not satisfy this check.
     */
    public static boolean isVideoNotPay(int videoType, int errorCode) {
        return errorCode == 1300083 && (videoType == 10101 || videoType == 10111 || videoType == 10131 || videoType == 10151);
    }
}
