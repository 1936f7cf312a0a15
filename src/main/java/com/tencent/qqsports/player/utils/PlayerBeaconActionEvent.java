/*
 * Reports player events to Beacon as immediate user actions: errors, pre-auth and first-frame
 * timings, preload, and buffering. Each public method builds a fresh parameter map and fills the
 * common vid, title and is_live fields through trackVideoParams. It then adds its own keys and
 * hands the map to trackUserActionEvent, which appends the current ColumnPage position before
 * sending. The methods share no state, so they can be called in any order.
 */
package com.tencent.qqsports.player.utils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.boss.beacon.BeaconActionEventUtils;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.config.LocationManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class PlayerBeaconActionEvent {

    public static final String TAG = "PlayerBeaconActionEvent";

    /**
     * 视频是否需要付费
     */
    private static final String VIDEO_IS_NEED_PAY = "isNeedPay";

    /**
     * 耗时
     */
    private static final String PLAYER_PARAM_COMMON_COST_TIME = "player_cost_time";

    /**
     * 是否是预加载播放器
     */
    private static final String PLAYER_PARAM_IS_PRELOAD_PLAYER = "player_is_preload";

    /**
     * 播放器报错
     */
    private static final String PLAYER_ERROR_EVENT = "player_error_event";

    /**
     * vip trail player pre auth id
     */
    private static final String PLAYER_PRE_AUTH_EVENT = "player_pre_auth_time_cost";
    /**
     * 体育播放器首帧耗时
     */
    private static final String PLAYER_SPORTS_FST_FRAME_COST = "player_sports_fst_frame_cost";

    /**
     * tvkPlayer首帧耗时
     */
    private static final String PLAYER_TVK_FST_FRAME_COST = "player_tvk_fst_frame_cost";

    /**
     * 预加载成功
     */
    private static final String PLAYER_IMMERSIVE_PRELOAD_SUCCESS = "player_immer_preload_success";

    /**
     * 预加载开始
     */
    private static final String PLAYER_IMMERSIVE_PRELOAD_START = "player_immer_preload_start";

    /**
     * 播放器完成加载
     */
    private static final String PLAYER_FINISH_BUFFERING = "player_finish_buff";

    /**
     * 播放器开始加载
     */
    private static final String PLAYER_START_BUFFERING = "player_start_buff";

    /**
     * 播放器视频开始播放,加载结束
     */
    private static final String PLAYER_VIDEO_START = "player_video_start";


    /**
     * 播放出错
     *
     * @param videoType 视频类型
     * @param model     错误类型
     * @param errorCode 错误码
     */
    public static void trackPlayErrorEvent(final IVideoInfo videoInfo, final int videoType, final int model, final int errorCode, final Object tvkVideoInfo) {
        // Unlike the other trackers there is no null or time guard, so every error reaches
        // trackUserActionEvent. When videoInfo is null, the error is simply sent without vid,
        // title and is_live.
        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        // The key playing_error_state carries videoType, not a separate state value.
        params.put("playing_error_state", String.valueOf(videoType));
        params.put("playing_error_model", String.valueOf(model));
        params.put("playing_error_code", String.valueOf(errorCode));
        // TVK details are added last, and only when tvkVideoInfo is a TVKNetVideoInfo.
        trackTvkVideoInfo(tvkVideoInfo, params);
        final boolean isSuccess = trackUserActionEvent(PLAYER_ERROR_EVENT, params);

        Loger.d(TAG, "trackPlayErrorEvent model : " + model + ", errorCode : " + errorCode + ", videoInfo : " + videoInfo + ", tvkVideoInfo : " + tvkVideoInfo + ", isActionSuccess: " + isSuccess);
    }

    public static void trackVipAuthTimeCost(final IVideoInfo videoInfo, final NetVideoInfo realInfo, final long costTime) {
        // Non-positive timings are dropped, as in the first-frame and buffering trackers, so a
        // cost of 0 or a negative clock difference is never sent.
        if (videoInfo == null || costTime <= 0) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        if (realInfo != null) {
            // isNeedPay is sent as "1" or "0" and is omitted when realInfo is null.
            params.put(VIDEO_IS_NEED_PAY, realInfo.isVideoNeedPay() ? "1" : "0");
        }
        params.put(PLAYER_PARAM_COMMON_COST_TIME, String.valueOf(costTime));
        trackUserActionEvent(PLAYER_PRE_AUTH_EVENT, params);
    }

    /**
     * 体育播放器首帧耗时
     */
    public static void trackPlayerSportsFstFrameCost(final IVideoInfo videoInfo, boolean isPreloadPlayer, final long costTime) {
        if (videoInfo == null || costTime <= 0) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        params.put(PLAYER_PARAM_COMMON_COST_TIME, String.valueOf(costTime));
        // The preload flag is sent as the text "true" or "false" produced by String.valueOf.
        params.put(PLAYER_PARAM_IS_PRELOAD_PLAYER, String.valueOf(isPreloadPlayer));
        trackUserActionEvent(PLAYER_SPORTS_FST_FRAME_COST, params);
    }

    /**
     * tvk SDK首帧耗时
     */
    public static void trackPlayerTvkFstFrameCost(final IVideoInfo videoInfo, final long costTime) {
        if (videoInfo == null || costTime <= 0) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        params.put(PLAYER_PARAM_COMMON_COST_TIME, String.valueOf(costTime));
        trackUserActionEvent(PLAYER_TVK_FST_FRAME_COST, params);
    }

    public static void trackImmerPreloadStart(IVideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        trackUserActionEvent(PLAYER_IMMERSIVE_PRELOAD_START, params);
    }

    public static void trackImmerPreloadSuccess(final IVideoInfo videoInfo, final long costTime) {
        if (videoInfo == null) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        // Unlike the other cost trackers, a negative time is clamped instead of dropped: -5 is
        // sent as "0", and 0 itself is also sent.
        long paramTime = Math.max(0L, costTime);
        params.put(PLAYER_PARAM_COMMON_COST_TIME, String.valueOf(paramTime));
        trackUserActionEvent(PLAYER_IMMERSIVE_PRELOAD_SUCCESS, params);
    }

    public static void trackVideoStart(IVideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }

        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        trackUserActionEvent(PLAYER_VIDEO_START, params);
    }


    public static void trackStartBuffering(IVideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        trackUserActionEvent(PLAYER_START_BUFFERING, params);
    }

    public static void trackBufferingCostTime(IVideoInfo videoInfo, long costTime) {
        if (videoInfo == null || costTime <= 0) {
            return;
        }

        final Map<String, String> params = new HashMap<>();
        trackVideoParams(videoInfo, params);
        params.put(PLAYER_PARAM_COMMON_COST_TIME, String.valueOf(costTime));
        trackUserActionEvent(PLAYER_FINISH_BUFFERING, params);
    }

    /**
     * Adds cdn_url when the CGI video info exists and playing_def_id when a current definition
     * exists; any other object type adds nothing.
     */
    private static void trackTvkVideoInfo(final Object videoInfo, final Map<String, String> params) {
        if (videoInfo instanceof TVKNetVideoInfo) {
            final TVKNetVideoInfo tvkVideoInfo = (TVKNetVideoInfo) videoInfo;
            if (tvkVideoInfo.getCGIVideoInfo() != null) {
                params.put("cdn_url", tvkVideoInfo.getCGIVideoInfo().getUrl());
            }
            final TVKNetVideoInfo.DefnInfo defnInfo = tvkVideoInfo.getCurDefinition();
            if (defnInfo != null) {
                params.put("playing_def_id", String.valueOf(defnInfo.getDefnId()));
            }
        }
    }


    /**
     * Called first in every tracker, so any later key with the same name would replace these
     * shared fields; null videoInfo adds nothing.
     */
    private static void trackVideoParams(IVideoInfo videoInfo, Map<String, String> params) {
        if (videoInfo != null) {
            params.put("vid", videoInfo.getVid());
            params.put("title", videoInfo.getTitle());
            params.put("is_live", String.valueOf(videoInfo.isLiveVideo()));
        }
    }

    /**
     * ColumnPage is read from LocationManager just before sending, so it reflects the position at
     * send time. The method returns whether the Beacon call reported success, and only
     * trackPlayErrorEvent uses that result, for logging.
     */
    private static boolean trackUserActionEvent(final String action, final Map<String, String> params) {

        if (params != null) {
            params.put("ColumnPage", LocationManager.getCurrentPosInfo());
        }

        return BeaconActionEventUtils.trackImmediatelyUserAction(action, params);

    }
}
