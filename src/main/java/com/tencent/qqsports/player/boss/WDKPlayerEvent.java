/*
 * Builds analytics events for the video player's controls, paywall and screen state, and hands
 * each one to WDKBossStat.trackCustomEvent. Each public method either obtains a fresh Properties
 * from WDKBossStat.obtainProperty or fills one the caller supplies, writes string key/value pairs,
 * and sends it under one of four event ids: playerEvent_click, playerEvent_new, VIPEvent_new or
 * exp_click_event. Container-based methods share appendCommonLiveParam for page, scene, screen and
 * match or vid keys. Methods keyed on IVideoInfo reuse the private trackPlayerEvent builder, and
 * VIP methods funnel through trackVipBtnClickEvent and getBossVipLayer. The class keeps no mutable
 * state, so calls need no particular order.
 */
package com.tencent.qqsports.player.boss;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.BossParamValues;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.servicepojo.match.IMatchIdQueryListener;
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.player.INetVideoInfo;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;

import java.util.List;
import java.util.Properties;

/**
 * Description: 统计播放器，直播、视频btnName
 * <p/>
 */
public class WDKPlayerEvent {

    private static final String TAG = "WDKPlayerEvent";

    /**
     * BtnName values for the "BtnName" key. Only a few are written by this class itself
     * (controller, mute, bullet switch, enlarge, back). Callers can pass the rest as btnName to
     * trackVideoEvent, trackLiveEvent or trackNewPlayerClickEvent.
     */
    public static final String BTN_NAME_CONTROLLER = "cell_control_panel";          // 控制面板,
    public static final String BTN_NAME_NARROW = "cell_narrow";                   // 缩小
    public static final String BTN_NAME_ENLARGE = "cell_enlarge";                 // 放大
    public static final String BTN_NAME_SCREEN = "cell_screen";                     // 全屏
    public static final String BTN_NAME_BACK_TO_MAIN = "cell_back";         // 收起
    public static final String BTN_NAME_PAUSE = "cell_pause";                     // 暂停
    public static final String BTN_NAME_PROGRESS_BACK = "cell_progress_back";     // 进度条(后退)
    public static final String BTN_NAME_PROGRESS = "cell_progress";               // 进度条(前进)
    public static final String BTN_NAME_VIDEO_SET = "cell_video_set";             // 选集
    public static final String BTN_NAME_SHARE = "cell_share";                     // 分享
    public static final String BTN_NAME_LUMINANCE = "cell_luminance";             // 亮度
    public static final String BTN_NAME_VOLUME = "cell_volume";                   // 音量
    public static final String BTN_NAME_DATA = "cell_data";                       // 流量
    public static final String BTN_NAME_SETTINGS = "cell_settings";               // 设置
    public static final String BTN_NAME_RETURN = "cell_return";                   // 取消(确认框)
    public static final String BTN_NAME_SIZE_DEFAULT = "cell_size_default";     // 尺寸default
    public static final String BTN_NAME_SIZE_FILL = "cell_size_fill";           // 尺寸fill
    public static final String BTN_NAME_MUTE = "cell_mute";                       // 静音
    public static final String BTN_NAME_DEFINITION = "cell_definition";         //清晰度1
    public static final String BTN_NAME_PERSPECTIVE = "cell_perspective";       // 视角
    public static final String BTN_NAME_PERSPECTIVE_SWITCH = "cell_perspective_switch";    // 视角切换
    public static final String BTN_NAME_SPEED = "cell_speed";
    public static final String BTN_NAME_LANGUAGE = "cell_language";
    public static final String BTN_NAME_HELP = "cell_help";
    public static final String BTN_NAME_FREE_FLOW = "cell_free_flow";
    public static final String BTN_NAME_DLNA = "cell_dlna";
    public static final String BTN_NAME_LIVE_BACK = "cell_live_back";
    public static final String BTN_NAME_BULLET_BOX = "cell_bullet_box";
    public static final String BTN_NAME_BULLET_SETTINGS = "cell_bullet_settings";
    public static final String BTN_NAME_BULLET_SWITCH = "cell_bullet_switch";
    public static final String BTN_NAME_VR = "cell_vr";
    public static final String BTN_NAME_BULLET = "cell_bullet";
    public static final String BTN_NAME_PROPS = "cell_props";
    public static final String BTN_NAME_LANGUAGE_SWITCH = "cell_language_switch";
    public static final String BTN_NAME_PIC_LOCK = "cell_pic_lock";
    public static final String BTN_NAME_SCREEN_LOCK = "cell_screen_lock";
    public static final String BTN_NAME_SCREEN_SWITCH= "cell_screen_switch";
    public static final String BTN_NAME_MATCH_SWITCH = "cell_match_switch";
    public static final String BTN_NAME_PERSPECTIVE_SELECT = "cell_perspective_select";
    public static final String  BTN_NAME_ROOM_SWITCH = "cell_room_switch";
    /**
     * Module names for the "module" key. trackLiveEvent takes these as its module argument.
     */
    public static final String MODULE_NAME_PERSPECTIVE_FLOAT = "perspective_float";
    public static final String MODULE_NAME_LANGUAGE_FLOAT = "language_float";


    /**
     * Reports the control panel being shown ("exp") rather than a click, though it goes out under
     * the click event id. The module key is written only in full screen. The double-player check
     * runs before the camera-view check, so a container that reports both becomes "pip". A
     * non-full-screen container sends no module key at all.
     */
    public static void trackControllerShow(PlayerVideoViewContainer container) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", BTN_NAME_CONTROLLER);
        WDKBossStat.putKeValueToProperty(properties, "method",
                "exp");
        if (container.isFullScreen()) {
            if (container.isLandscapeDoublePlayerMode()) {
                WDKBossStat.putKeValueToProperty(properties, "module", "pip");
            } else if(container.isCameraView()){
                WDKBossStat.putKeValueToProperty(properties, "module", "expand");
            }else{
                WDKBossStat.putKeValueToProperty(properties, "module", "normal");
            }
        }
        // Must run before trackCustomEvent so that page, scene, screen state and the match or vid
        // key go out with this event.
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * method carries the new mute state: true becomes "on" and false becomes "off". module tells
     * which of the two side-by-side players was tapped.
     */
    public static void trackDblPlayerMuteBtnClick(PlayerVideoViewContainer container, boolean muted, boolean isOnLeft) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", BTN_NAME_MUTE);
        WDKBossStat.putKeValueToProperty(properties, "method", muted ? "on" : "off");
        WDKBossStat.putKeValueToProperty(properties, "module", isOnLeft ? "left" : "right");
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * Always reports module "left" for the bullet-comment switch in double-player mode. No side
     * argument is taken, unlike the mute variant.
     */
    public static void trackDblPlayerDanmakuClick(PlayerVideoViewContainer container) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", BTN_NAME_BULLET_SWITCH);
        WDKBossStat.putKeValueToProperty(properties, "method",
                "click");
        WDKBossStat.putKeValueToProperty(properties, "module", "left");
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * Enlarge click in double-player mode, fixed to module "left".
     */
    public static void trackDblPlayerEnlargeClick(PlayerVideoViewContainer container) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", BTN_NAME_ENLARGE);
        WDKBossStat.putKeValueToProperty(properties, "method",
                "click");
        WDKBossStat.putKeValueToProperty(properties, "module", "left");
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * Back-to-main click in double-player mode, fixed to module "right".
     */
    public static void trackDblPlayerBackClick(PlayerVideoViewContainer container) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", BTN_NAME_BACK_TO_MAIN);
        WDKBossStat.putKeValueToProperty(properties, "method",
                "click");
        WDKBossStat.putKeValueToProperty(properties, "module", "right");
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * Sends a pv_end record with the seconds spent in double-player ("pip") mode. Zero or negative
     * durations return early and nothing is sent, so a mode left at once leaves no record.
     */
    public static void trackDblModeStayTime(PlayerVideoViewContainer container, int stayTimeSec) {
        if (stayTimeSec <= 0) {
            return;
        }
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "method",
                "pv_end");
        // Written as a decimal string. For example, 42 seconds becomes "42".
        WDKBossStat.putKeValueToProperty(properties, "stay_sec", String.valueOf(stayTimeSec));
        WDKBossStat.putKeValueToProperty(properties, "module", "pip");
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * Same shape as trackDblModeStayTime, but with module "expand". Non-positive durations are
     * dropped the same way.
     */
    public static void trackExpandModeStayTime(PlayerVideoViewContainer container, int stayTimeSec) {
        if (stayTimeSec <= 0) {
            return;
        }
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "method",
                "pv_end");
        WDKBossStat.putKeValueToProperty(properties, "stay_sec", String.valueOf(stayTimeSec));
        WDKBossStat.putKeValueToProperty(properties, "module", "expand");
        appendCommonLiveParam(container, properties);
        WDKBossStat.trackCustomEvent(container.getContext(), "playerEvent_click", true, properties);
    }

    /**
     * Fills the shared context keys for container-based events. scene is written as "live" whether
     * or not the container is playing live video. Live playback adds matchId only when the
     * attached Activity implements MatchInfoSupplyListener; otherwise neither matchId nor vid is
     * added. Non-live playback adds the playing vid instead. Keys already on properties are
     * overwritten.
     */
    public static void appendCommonLiveParam(PlayerVideoViewContainer container, Properties properties) {
        WDKBossStat.putKeValueToProperty(properties, "PagesName", container.getPlayerNewPagesName());
        WDKBossStat.putKeValueToProperty(properties, "scene", "live");
        // The screen-state string comes from PlayerHelper, so it stays in step with other reports
        // that use the same helper.
        WDKBossStat.putKeValueToProperty(properties, "screenState", PlayerHelper.getReportScreenState(container));
        if (container.isLiveVideo()) {
            Activity hostActivity = container.getAttachedActivity();
            if (hostActivity instanceof MatchInfoSupplyListener) {
                WDKBossStat.putKeValueToProperty(properties, "matchId", ((MatchInfoSupplyListener) hostActivity).getMatchMid());
            }
        } else {
            WDKBossStat.putKeValueToProperty(properties, "vid", container.getPlayingVid());
        }
    }


    public static final String SCREEN_STATE_LANDSCAPE_FULL = "2";
    public static final String SCREEN_STATE_PORTRAIT_FULL = "4";

    /**
     * One of the playerEvent_new senders. The caller gives the player type, and the sub-event is
     * fixed here. isPay is computed inline with a null guard, so a null iNetVideoInfo yields false
     * here, and trackPlayerEvent then skips the isPay key entirely.
     */
    public static void trackCloseAdsClickEvent(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context,
                "playerEvent_new", playerType, "btnCloseAds",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Same pattern, with sub-event btnDefinition for opening the definition menu.
     */
    public static void trackDefinitionEntryClickEvent(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context,
                "playerEvent_new", playerType, "btnDefinition",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Same pattern, with sub-event btnDefinition_1080p.
     */
    public static void trackDefinition1080PClickEvent(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnDefinition_1080p",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Same pattern, with sub-event btnViewLanguage for the multi-camera icon.
     */
    public static void trackMultiCameraIconClickEvent(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnViewLanguage",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Unlike its siblings, this one checks for a null context and sends nothing in that case.
     */
    public static void trackSwitchMultiCamera(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        if (context != null) {
            WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType,
                    "btnViewLanguage_View",
                    WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
        }
    }

    /**
     * Builds its own properties with only matchId and screen, skipping cid, vid and isPay. Nothing
     * is sent when context or iVideoInfo is null.
     */
    public static void trackCommentatorViewClick(Context context, String playerType, IVideoInfo iVideoInfo, boolean isFullScreen) {
        if (context != null && iVideoInfo != null) {
            Properties prop = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(prop, "matchId", iVideoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(prop, "screen",
                    BossParamValues.getScreenStateDesc(isFullScreen));
            WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnLanguage", prop);
        }
    }

    /**
     * Same keys as trackCommentatorViewClick, but the caller's name becomes the sub-event, so each
     * commentator item is reported under its own sub-event.
     */
    public static void trackCommentatorItemClick(Context context, String playerType, IVideoInfo iVideoInfo, String name, boolean isFullScreen) {
        if (context != null && iVideoInfo != null) {
            Properties prop = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(prop, "matchId", iVideoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(prop, "screen",
                    BossParamValues.getScreenStateDesc(isFullScreen));
            WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, name, prop);
        }
    }

    /**
     * Takes BaseVideoInfo, which is passed to trackPlayerEvent as an IVideoInfo. Sub-event
     * btnPropLeague.
     */
    public static void trackFullScreenTopPropClick(Context context, String playerType, BaseVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnPropLeague",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Same as the top prop click, with sub-event btnProp.
     */
    public static void trackFullScreenBotPropClick(Context context, String playerType, BaseVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnProp",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Sub-event btnStop covers both stop and pause.
     */
    public static void trackStopOrPauseClickEvnet(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnStop",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Sub-event btnTV for the casting icon.
     */
    public static void trackDlnaIconClickEvent(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType, "btnTV",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * Passes the negation of isLandscapeFullScreen as the screen flag. A call with true is
     * reported with the screen description for false, and the reverse.
     */
    public static void trackPlayerChangeScreenEvent(Context context, String playerType, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isLandscapeFullScreen) {
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", playerType,
                "btnChangeScreen",
                WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, !isLandscapeFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay()));
    }

    /**
     * isAuto "0" sets this apart from trackDanmakuSwitchState, which sends "1". The player type
     * comes from the video: live gives LivePlayer, and anything else, including a null iVideoInfo,
     * gives VideoPlayer.
     */
    public static void trackDanmakuSwitchOpen(Context context, IVideoInfo iVideoInfo, NetVideoInfo iNetVideoInfo, boolean isLandscapeFullScreen) {
        Properties prop = WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isLandscapeFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay());
        WDKBossStat.putKeValueToProperty(prop, "isAuto", "0");
        WDKBossStat.trackCustomEvent(context, "playerEvent_new",
                iVideoInfo != null && iVideoInfo.isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                "btnBulletSwitch_Open", prop);
    }

    /**
     * Mirror of trackDanmakuSwitchOpen with sub-event btnBulletSwitch_Close and the same
     * non-inverted screen flag.
     */
    public static void trackDanmakuSwitchClose(Context context, IVideoInfo iVideoInfo, NetVideoInfo iNetVideoInfo, boolean isLandscapeFullScreen) {
        Properties prop = WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, isLandscapeFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay());
        WDKBossStat.putKeValueToProperty(prop, "isAuto", "0");
        WDKBossStat.trackCustomEvent(context, "playerEvent_new",
                iVideoInfo != null && iVideoInfo.isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                "btnBulletSwitch_Close", prop);
    }

    /**
     * Reports the switch state with isAuto "1". The open flag picks between the Open and Close
     * sub-events. Unlike the Open and Close methods, this one negates isLandscapeFullScreen before
     * building the properties.
     */
    public static void trackDanmakuSwitchState(Context context, IVideoInfo iVideoInfo, NetVideoInfo iNetVideoInfo, boolean open, boolean isLandscapeFullScreen) {
        Properties prop = WDKPlayerEvent.trackPlayerEvent(iVideoInfo, iNetVideoInfo, !isLandscapeFullScreen, iNetVideoInfo != null && iNetVideoInfo.isVideoNeedPay());
        WDKBossStat.putKeValueToProperty(prop, "isAuto", "1");
        WDKBossStat.trackCustomEvent(context, "playerEvent_new",
                iVideoInfo != null && iVideoInfo.isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                open ? "btnBulletSwitch_Open" : "btnBulletSwitch_Close", prop);
    }

    /**
     * Shared builder for the playerEvent_new senders. With a null iVideoInfo it returns an empty
     * set, and callers still send it. isPay is written only when iNetVideoInfo is non-null, so a
     * pay flag without net info never reaches the report.
     */
    private static Properties trackPlayerEvent(IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isLandscapeFullScreen, boolean isPayedVideo) {
        Properties properties = WDKBossStat.obtainProperty();
        if (iVideoInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", iVideoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(properties, "cid", iVideoInfo.getCid());
            WDKBossStat.putKeValueToProperty(properties, "vid", iVideoInfo.getVid());
            WDKBossStat.putKeValueToProperty(properties, "screen", BossParamValues.getScreenStateDesc(isLandscapeFullScreen));
            if (iNetVideoInfo != null) {
                WDKBossStat.putKeValueToProperty(properties, "isPay", isPayedVideo ? "1" : "0");
            }
        }
        return properties;
    }

    /**
     * Reports the VIP button shown during preview with the fixed layer "TestViewING", not the lid
     * mapping that the other VIP methods use.
     */
    public static void trackInPreviewOpenVipBtnClickEvent(Context context, VipOperateGuide vipGuideInfo, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, boolean isLandscapeFullScreen) {
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, vipGuideInfo, "btnVIPoperate",
                "TestViewING", isLandscapeFullScreen);
    }

    // 开通VIP、续费VIP点击事件
    public static void trackVipOperateBtnClickEvent(Context context, VipOperateGuide vipGuideInfo, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, String lid, boolean previewEnd, boolean isLandscapeFullScreen) {
        // Layer comes from getBossVipLayer, so a known lid overrides the preview-end state.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, vipGuideInfo, "btnVIPoperate",
                getBossVipLayer(lid, previewEnd), isLandscapeFullScreen);
    }

    // 购买单场
    public static void trackTicketBtnClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, String lid, boolean previewEnd, boolean isLandscapeFullScreen) {
        // No guide is passed, so title, url and price are sent as null values.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, null, "btnTicket",
                getBossVipLayer(lid, previewEnd), isLandscapeFullScreen);
    }

    // 试看按钮
    public static void trackPrePreviewPreviewBtnClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, String lid, boolean previewEnd, boolean isLandscapeFullScreen) {
        // Preview button, using the lid-derived layer and method "click".
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, null, "btnTestView", getBossVipLayer(lid, previewEnd), isLandscapeFullScreen);
    }

    // 登录并试看
    public static void trackVipLoginClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, String lid, boolean previewEnd, boolean isLandscapeFullScreen) {
        // Login-then-preview button, same shape as the other guide-less VIP clicks.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, null, "btnLogin", getBossVipLayer(lid, previewEnd), isLandscapeFullScreen);
    }

    // 切换账号
    public static void trackVipSwitchAccountClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, String lid, boolean previewEnd, boolean isLandscapeFullScreen) {
        // Switch-account button, same shape.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, null, "btnSwitchAccount", getBossVipLayer(lid, previewEnd), isLandscapeFullScreen);
    }

    //返回
    public static void trackVipReturnClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, String lid, boolean previewEnd, boolean isLandscapeFullScreen) {
        // Return button, same shape.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, null, "btnReturn", getBossVipLayer(lid, previewEnd), isLandscapeFullScreen);
    }

    //点击钻石购买回调
    public static void trackDiamondBuyVideoEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, VipOperateGuide vipGuideInfo, boolean isLandscapeFullScreen,String method) {
        // Layer is fixed to preTestView, and the method string comes from the caller. A null or
        // empty method leaves the key unset.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, vipGuideInfo, "btnDiamond", "preTestView",method, isLandscapeFullScreen);
    }

    //VIP运营按钮曝光
    public static void trackVIPOperateBtnExpEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, VipOperateGuide vipGuideInfo, boolean isLandscapeFullScreen,String method) {
        // Exposure of the VIP operation button. A ticket-type guide reports as btnTicket, and the
        // layer follows the guide's preview-end flag. With a null guide the result is
        // btnVIPoperate and preTestView.
        trackVipBtnClickEvent(context, iVideoInfo, iNetVideoInfo, vipGuideInfo,
                vipGuideInfo != null && vipGuideInfo.isTicketOperate() ? "btnTicket" : "btnVIPoperate",
                vipGuideInfo != null && vipGuideInfo.isPreviewEnd() ? "postTestView" : "preTestView",method, isLandscapeFullScreen);
    }

    /**
     * Convenience overload that sets method to "click" for all plain button taps.
     */
    private static void trackVipBtnClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, VipOperateGuide guide, String event, String layer, boolean isLandscapeFullScreen) {
        trackVipBtnClickEvent(context,iVideoInfo,iNetVideoInfo,guide,event,layer,"click",isLandscapeFullScreen);
    }

    /**
     * Core VIP sender. If iVideoInfo is null, nothing is built or sent. title, url and price come
     * from the guide and are null without one. duration is the rest preview time as a string, e.g.
     * 30 becomes "30". vipstatus is read from LoginModuleMgr at call time, so it reflects the
     * login state when the event fires.
     */
    private static void trackVipBtnClickEvent(Context context, IVideoInfo iVideoInfo, INetVideoInfo iNetVideoInfo, VipOperateGuide guide, String event, String layer,String method, boolean isLandscapeFullScreen) {
        Properties properties = WDKBossStat.obtainProperty();
        if (iVideoInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", iVideoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(properties, "cid", iVideoInfo.getCid());
            WDKBossStat.putKeValueToProperty(properties, "vid", iVideoInfo.getVid());
            WDKBossStat.putKeValueToProperty(properties, "layer", layer);
            WDKBossStat.putKeValueToProperty(properties, "title", guide != null ? guide.getTitle() : null);
            WDKBossStat.putKeValueToProperty(properties, "url", guide != null ? guide.getUrl() : null);
            WDKBossStat.putKeValueToProperty(properties, "price", guide != null ? guide.getDiamondPrice() : null);
            WDKBossStat.putKeValueToProperty(properties, "screen", BossParamValues.getScreenStateDesc(isLandscapeFullScreen));
            if (iNetVideoInfo != null) {
                WDKBossStat.putKeValueToProperty(properties, "isPay", iNetVideoInfo.isVideoNeedPay() ? "1" : "0");
                WDKBossStat.putKeValueToProperty(properties, "duration", String.valueOf(iNetVideoInfo.getRestPreviewTime()));
            }
            WDKBossStat.putKeValueToProperty(properties, "vipstatus", String.valueOf(LoginModuleMgr.getVipStatus()));
            // An empty or null method leaves the key out instead of sending an empty string.
            if(!TextUtils.isEmpty(method)){
                WDKBossStat.putKeValueToProperty(properties, "method", method);
            }
            // The player type comes from the video itself, not from a caller argument.
            WDKBossStat.trackCustomEvent(context, "VIPEvent_new",
                    iVideoInfo.isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                    event, properties);
        }
    }

    // Vip操作提示条曝光
    public static void trackVipReminderPVEvent(Context context, IVideoInfo iVideoInfo, NetVideoInfo iNetVideoInfo, VipOperateGuide vipGuideInfo, String lid, boolean previewEnd) {
        Properties properties = WDKBossStat.obtainProperty();
        if (iVideoInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", iVideoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(properties, "cid", iVideoInfo.getCid());
            WDKBossStat.putKeValueToProperty(properties, "vid", iVideoInfo.getVid());
            WDKBossStat.putKeValueToProperty(properties, "vipstatus", String.valueOf(LoginModuleMgr.getVipStatus()));
            WDKBossStat.putKeValueToProperty(properties, "url", vipGuideInfo != null ? vipGuideInfo.getUrl() : null);
            if (iNetVideoInfo != null) {
                WDKBossStat.putKeValueToProperty(properties, "isPay", iNetVideoInfo.isVideoNeedPay() ? "1" : "0");
            }
            // Layer is resolved through the same lid mapping as the click events, so exposures and
            // clicks share layer names.
            WDKBossStat.putKeValueToProperty(properties, "layer", getBossVipLayer(lid, previewEnd));
            WDKBossStat.trackCustomEvent(context, "VIPEvent_new", iVideoInfo.isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                    "PV", properties);
        }
    }

    /**
     * Matches lid against seven fixed strings in order, and the first match wins. Any other lid,
     * including null, falls through to previewEnd. For example, lid "205" gives Live1080P whatever
     * previewEnd is, and lid null with previewEnd true gives postTestView. TextUtils.equals
     * returns false for null against a non-null string, so a null lid never matches a code.
     */
    private static String getBossVipLayer(String lid, boolean previewEnd) {
        return TextUtils.equals(lid, "202") ? "LiveRemoveAD"
                : TextUtils.equals(lid, "401") ? "VideoRemoveAD"
                : TextUtils.equals(lid, "205") ? "Live1080P"
                : TextUtils.equals(lid, "403") ? "Video1080P"
                : TextUtils.equals(lid, "404") ? "LiveEnView"
                : TextUtils.equals(lid, "405") ? "LiveMultiView"
                : TextUtils.equals(lid, "213") ? "LiveReplay"
                : previewEnd ? "postTestView" : "preTestView";
    }

    /**
     * 进入全屏播放界面事件
     */
    public static void trackFullScreenPlayerEvent(String subEi) {
        // Delegates with fullScreen true and no extra properties.
        trackPlayerEvent(subEi, true);
    }

    /**
     * Delegates with fullScreen false.
     */
    public static void trackRegularScreenPlayerEvent(String subEi) {
        trackPlayerEvent(subEi, false);
    }

    /**
     * 全屏播放界面事件
     *
     * @param subEi 子事件名
     */
    public static void trackFullScreenPlayerEvent(String subEi, Properties properties) {
        // The caller's properties are filled in place with the Screen key, so the same object
        // should not be reused expecting it unchanged.
        trackPlayerEvent(subEi, true, properties);
    }

    /**
     * Passes null so the private overload obtains a fresh property set.
     */
    public static void trackPlayerEvent(String subEi, boolean fullScreen) {
        trackPlayerEvent(subEi, fullScreen, null);
    }

    /**
     * stayTime is divided by 1000 with integer division, so the value sent is truncated whole
     * seconds. For example, 2500 becomes "1"? No: 2500 / 1000 is 2, so it becomes "2", and 999
     * becomes "0".
     */
    public static void trackPlayerUserStayTime(String subEi, boolean fullScreen, long stayTime) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "userStayTime", String.valueOf(stayTime / 1000));
        trackPlayerEvent(subEi, fullScreen, properties);
    }

    /**
     * Defaults to full screen.
     */
    public static void trackPlayerUserStayTime(String subEi, long stayTime) {
        trackPlayerUserStayTime(subEi, true, stayTime);
    }

    /**
     * Always uses the application context and player type LivePlayer, whatever is playing. The key
     * is "Screen" with a capital S, unlike the lowercase "screen" used by the IVideoInfo-based
     * builders.
     */
    private static void trackPlayerEvent(String subEi, boolean fullScreen, Properties properties) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties,
                "Screen", fullScreen ? "FullScreen" : "RegularScreen");
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "playerEvent_new", "LivePlayer", subEi, properties);
    }

    /**
     * 免密登录事件
     */
    public static void trackFreeLoginEvent(Context context, IVideoInfo videoInfo, INetVideoInfo netVideoInfo, String playScene, boolean isLandscapeFullScreen, boolean isClickEvent) {
        Properties properties = WDKBossStat.obtainProperty();
        if (videoInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", videoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(properties, "cid", videoInfo.getCid());
            WDKBossStat.putKeValueToProperty(properties, "vid", videoInfo.getVid());
            WDKBossStat.putKeValueToProperty(properties, "screen", BossParamValues.getScreenStateDesc(isLandscapeFullScreen));
            WDKBossStat.putKeValueToProperty(properties, "playScene", playScene);
            if (netVideoInfo != null) {
                WDKBossStat.putKeValueToProperty(properties, "isPay", netVideoInfo.isVideoNeedPay() ? "1" : "0");
            }
            WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_free_login");
            WDKBossStat.putKeValueToProperty(properties, "method",
                    isClickEvent ? "click" : "exp");
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }
    }

    /**
     * 大王卡点击事件
     */
    public static void trackKingCardBtnEvent(IVideoInfo iVideoInfo, NetVideoInfo netVideoInfo, boolean isLandscapeFullScreen, boolean isClickEvent) {
        Properties properties = trackPlayerEvent(iVideoInfo, netVideoInfo, isLandscapeFullScreen, netVideoInfo != null && netVideoInfo.isVideoNeedPay());
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_freeflow");
        WDKBossStat.putKeValueToProperty(properties, "method",
                isClickEvent ? "click" : "exp");
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "playerEvent_new", null, null, properties);
    }

    /**
     * @param from     event
     * @param mode     screenState
     */
    public static void trackSwitchSpeedEvent(Context context, String from, String btnName, String pageName, String mode, String vid, String rateTxt) {
        Properties prop = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(prop, "method", from);
        WDKBossStat.putKeValueToProperty(prop, "screenState", mode);
        WDKBossStat.putKeValueToProperty(prop, "sub_ei", "video");
        WDKBossStat.putKeValueToProperty(prop, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(prop, "vid", vid);
        if (!TextUtils.isEmpty(rateTxt)) {
            WDKBossStat.putKeValueToProperty(prop, "speed", rateTxt);
        }
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", true, prop);
    }

    /**
     * Sends one exposure event per language item, each with its own fresh properties. A null or
     * empty list sends nothing.
     */
    public static void trackLangListExpReport(Context context, List<LanguageItem> langList, String pageName, String mode, String vid) {
        if (langList != null && langList.size() > 0) {
            for (LanguageItem lItem : langList) {
                Properties properties = WDKBossStat.obtainProperty();
                WDKBossStat.putKeValueToProperty(properties, "language", lItem.getLangName());
                trackVideoEvent(context, "exp", "cell_language ", pageName, mode, vid, properties);
            }
        }
    }

    /**
     * Convenience overload that supplies a fresh property set.
     */
    public static void trackVideoEvent(Context context, String method, String btnName, String pageName, String screenState, String vid) {
        trackVideoEvent(context, method, btnName, pageName, screenState, vid, WDKBossStat.obtainProperty());
    }

    /**
     * Fills properties in place. matchId is added only when the context itself implements
     * IMatchIdQueryListener, so an application context gets no matchId.
     */
    public static void trackVideoEvent(Context context, String method, String btnName, String pageName, String screenState, String vid, Properties properties) {
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        WDKBossStat.putKeValueToProperty(properties, "screenState", screenState);
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "video");
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(properties, "vid", vid);
        if (context instanceof IMatchIdQueryListener) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", ((IMatchIdQueryListener) context).getMatchMid());
        }
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", true, properties);
    }

    /**
     * A null prop is replaced with a fresh set. sub_ei is fixed to "live", and matchId follows the
     * same context check as trackVideoEvent.
     */
    public static void trackLiveEvent(Context context, String method, String btnName, String module, String mode, String pageName, Properties prop) {
        if (prop == null) {
            prop = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(prop, "method", method);
        WDKBossStat.putKeValueToProperty(prop, "screenState", mode);
        WDKBossStat.putKeValueToProperty(prop, "sub_ei", "live");
        WDKBossStat.putKeValueToProperty(prop, "module", module);
        WDKBossStat.putKeValueToProperty(prop, "PagesName", pageName);
        if (context instanceof IMatchIdQueryListener) {
            WDKBossStat.putKeValueToProperty(prop, "matchId", ((IMatchIdQueryListener) context).getMatchMid());
        }
        WDKBossStat.trackCustomEvent(context, "playerEvent_new", true, prop);
    }

    /**
     * Toast exposure sent under exp_click_event with the fixed BtnName cell_toast and method
     * "exp". A null prop gets a fresh set.
     */
    public static void trackDiamondPayToastExp(Context context, String title, String vid, String pageName, Properties prop) {
        if (prop == null) {
            prop = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(prop, "BtnName", "cell_toast");
        WDKBossStat.putKeValueToProperty(prop, "method", "exp");
        WDKBossStat.putKeValueToProperty(prop, "title", title);
        WDKBossStat.putKeValueToProperty(prop, "vid", vid);
        WDKBossStat.putKeValueToProperty(prop, "PagesName", pageName);
        if (context instanceof IMatchIdQueryListener) {
            WDKBossStat.putKeValueToProperty(prop, "matchId", ((IMatchIdQueryListener) context).getMatchMid());
        }
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, prop);
    }

    /**
     * Fills the caller's prop without replacing a null, so callers must pass a property set. The
     * full property set is written to the info log before sending.
     */
    public static void trackNewPlayerClickEvent(Context context, String btnName, String method, Properties prop) {
        WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(prop, "method", method);
        Loger.i(TAG, "trackNewPlayerClickEvent, properties = " + prop);
        WDKBossStat.trackCustomEvent(context, "playerEvent_click", true, prop);
    }

    /**
     * Builds a fresh set. scene follows isLiveVideo here, "live" or "video", unlike
     * appendCommonLiveParam, which always writes "live".
     */
    public static void trackNewPlayerClickEvent(Context context, boolean isLiveVideo, String btnName, String method, String pageName, String screenState, String vid) {
        Properties prop = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(prop, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(prop, "method", method);
        WDKBossStat.putKeValueToProperty(prop, "scene",
                isLiveVideo ? "live" : "video");
        WDKBossStat.putKeValueToProperty(prop, "screenState", screenState);
        WDKBossStat.putKeValueToProperty(prop, "vid", vid);
        WDKBossStat.trackCustomEvent(context, "playerEvent_click", true, prop);

    }

}
