/*
 * Builds a player's controller set. initPlayer chooses a path by player style, clears the player's
 * event dispatcher and adds controllers to it in a fixed sequence. Style 1 sets an
 * extra-mute-button flag and gets six controllers. Any other style gets the full set of layer,
 * gesture, ad, danmaku, setting and toast controllers. Most controllers receive the same context
 * and dispatcher plus the player passed twice; the match-list controller, and the top toast when
 * it is set to float, get the Activity's content root instead. Config checks run once, at build
 * time.
 */
package com.tencent.qqsports.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.BaseController;
import com.tencent.qqsports.player.immersive.ImmersiveVideoController;
import com.tencent.qqsports.player.module.DebugPrintMediaInfoController;
import com.tencent.qqsports.player.module.ErrorRetryController;
import com.tencent.qqsports.player.module.PlayerBossController;
import com.tencent.qqsports.player.module.PlayerLockScreenController;
import com.tencent.qqsports.player.module.PlayerNetSpeedController;
import com.tencent.qqsports.player.module.PlayerOrientationTipController;
import com.tencent.qqsports.player.module.PlayerViewProxyController;
import com.tencent.qqsports.player.module.VideoComingTipsController;
import com.tencent.qqsports.player.module.ad.ImmersiveAdVideoUIController;
import com.tencent.qqsports.player.module.ad.PlayerAdContainerController;
import com.tencent.qqsports.player.module.controllerlayer.FloatPlayerUiController;
import com.tencent.qqsports.player.module.controllerlayer.PlayerTitleBarController;
import com.tencent.qqsports.player.module.coverlayer.CoverLayerController;
import com.tencent.qqsports.player.module.coverlayer.PlayerSWContentController;
import com.tencent.qqsports.player.module.danmaku.DanmakuController;
import com.tencent.qqsports.player.module.danmaku.settings.DanmakuSettingController;
import com.tencent.qqsports.player.module.datastat.DataStatController;
import com.tencent.qqsports.player.module.definition.DefinitionController;
import com.tencent.qqsports.player.module.dlna.DlnaUIController;
import com.tencent.qqsports.player.module.gaussian.GaussianBgController;
import com.tencent.qqsports.player.module.gesture.PlayerGestExController;
import com.tencent.qqsports.player.module.gesture.VolumeScreenLightController;
import com.tencent.qqsports.player.module.maincontrolbar.MainControlBarController;
import com.tencent.qqsports.player.module.maincontrolbar.PlayerReverseVisibleController;
import com.tencent.qqsports.player.module.maincontrolbar.PlayerSimpleMuteUIController;
import com.tencent.qqsports.player.module.matchlist.PlayerMatchListController;
import com.tencent.qqsports.player.module.more.PlayerLandscapeMoreController;
import com.tencent.qqsports.player.module.multicamera.MultiCameraCtrController;
import com.tencent.qqsports.player.module.multicamera.MultiCameraExController;
import com.tencent.qqsports.player.module.orientation.OrientationController;
import com.tencent.qqsports.player.module.prop.PropController;
import com.tencent.qqsports.player.module.relate.RelateVideoController;
import com.tencent.qqsports.player.module.replay.MatchReplayController;
import com.tencent.qqsports.player.module.replay.lang.SwitchVodLanguageController;
import com.tencent.qqsports.player.module.settings.FullScreenSettingsController;
import com.tencent.qqsports.player.module.settings.FullScreenZoomPromptController;
import com.tencent.qqsports.player.module.share.ShareController;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioController;
import com.tencent.qqsports.player.module.switchlive.PlayerLiveLangController;
import com.tencent.qqsports.player.module.tag.PlayerCodecLayerController;
import com.tencent.qqsports.player.module.videopreview.PlayerSeekPreviewController;
import com.tencent.qqsports.player.module.vipreminderlayer.PreViewController;
import com.tencent.qqsports.player.module.vipreminderlayer.VipReminderLayerController;
import com.tencent.qqsports.player.module.vr.PlayerVr360GuideController;
import com.tencent.qqsports.player.module.vr.PlayerVrMaskController;
import com.tencent.qqsports.player.toast.FullScreenRedPacketController;
import com.tencent.qqsports.player.toast.PlayerScreenToastController;
import com.tencent.qqsports.player.toast.PlayerTopToastController;

public class PlayerInitFactory {

    private static final String TAG = "PlayerInitFactory";

    /**
     * Any style other than 1, including 0 or negative values, takes the normal path. The
     * mute-button flag is set before the cell controllers are built.
     */
    public static void initPlayer(final PlayerVideoViewContainer player) {
        int playerStyle = player.getPlayerStyle();
        // 目前只有列表模式区别化处理
        if (playerStyle != 1) {
            createNormalPlayer(player);
        } else {
            player.setNeedExtraMuteBtn(true);
            createCellPlayerStyle(player);
        }
    }

    private static void createNormalPlayer(final PlayerVideoViewContainer player) {
        IEventDispatcher dispatcher = player.getEventDispatcher();
        // Cleared first so that a repeated initPlayer starts from an empty controller list.
        dispatcher.clear();
        // The normal path uses the attached Activity as context, while the cell path uses
        // player.getContext().
        final Context context = player.getAttachedActivity();

        dispatcher.add(new GaussianBgController(context, dispatcher, player, player)); // 高斯模糊背景层
        dispatcher.add(new PlayerGestExController(context, dispatcher, player, player)); // 双击暂停和双指缩放
        dispatcher.add(new MultiCameraExController(context, dispatcher, player, player)); //多视角
        dispatcher.add(new PlayerViewProxyController(context, dispatcher, player)); //显示与隐藏播放器
        // The play manager comes from the player, not a new instance, and joins the dispatcher
        // like any other controller.
        dispatcher.add(player.getMediaPlayManager());//播控管理类
        IProjectPlayerManager dlnaMgr = player.getTvProjPlayMgr();
        // isEnableDlna is always true, so only the instanceof check decides whether the projection
        // manager is added.
        if (isEnableDlna() && dlnaMgr instanceof BaseController)
            dispatcher.add((BaseController) dlnaMgr);//dlna的播放管理
        dispatcher.add(new DanmakuController(context, dispatcher, player, player));//弹幕
        dispatcher.add(new PlayerCodecLayerController(context, dispatcher, player, player));//码流容器
        dispatcher.add(new PlayerAdContainerController(context, dispatcher, player, player));//广告
        dispatcher.add(new PlayerBossController(context, dispatcher, player));//播放器的boss上报
        dispatcher.add(new OrientationController(context, dispatcher, player));//屏幕方向的监控器(重力加速度和系统调用)
        dispatcher.add(new PlayerVrMaskController(context, dispatcher, player, player));//vr播放时的蒙版
        dispatcher.add(new PlayerNetSpeedController(context, dispatcher, player, player));//网络下载速度更新器
        dispatcher.add(new PropController(context, dispatcher, player, player));//直播时的自定义道具容器
        // The DLNA UI controller is added regardless of what type the projection manager has.
        if (isEnableDlna())
            dispatcher.add(new DlnaUIController(context, dispatcher, player, player));//dlna投屏
        dispatcher.add(new ErrorRetryController(context, dispatcher, player, player));//视频报错时
        dispatcher.add(new CoverLayerController(context, dispatcher, player, player));//关闭、分享、暂停 逻辑交互层
        dispatcher.add(new PlayerReverseVisibleController(context, dispatcher, player, player));
        dispatcher.add(new PlayerTitleBarController(context, dispatcher, player, player));//标题栏
        dispatcher.add(new FullScreenRedPacketController(context, dispatcher, player, player));//全屏红包

        //内嵌和全屏的都有如下的
        dispatcher.add(new MainControlBarController(context, dispatcher, player, player));//主控制层的api
        dispatcher.add(new PlayerLockScreenController(context, dispatcher, player, player));//锁屏层的api
        dispatcher.add(new PlayerSimpleMuteUIController(context, dispatcher, player, player));//声音按钮
        dispatcher.add(new PlayerLandscapeMoreController(context, dispatcher, player, player, player));//全屏更多功能层的api
        dispatcher.add(new DataStatController(context, dispatcher, player, player));//实时码率的api
        dispatcher.add(new RelateVideoController(context, dispatcher, player, player));//相关视频
        dispatcher.add(new PreViewController(context, dispatcher, player, player));
        dispatcher.add(new ShareController(context, dispatcher, player, player));//分享
        dispatcher.add(new MatchReplayController(context, dispatcher, player, player));//比赛重播
        dispatcher.add(new FloatPlayerUiController(context, dispatcher, player, player));
        dispatcher.add(new DefinitionController(context, dispatcher, player, player));//视频清晰度切换层控制器
        dispatcher.add(new SwitchVodLanguageController(context, dispatcher, player, player));//切换视频语言
        dispatcher.add(new PlayerLiveLangController(context, dispatcher, player, player));//切换直播语言
        dispatcher.add(new SpeedRatioController(context, dispatcher, player, player));//播放倍数
        dispatcher.add(new DanmakuSettingController(context, dispatcher, player, player));//弹幕设置
        // The VR guide is added only if the stored setting says to show it when the player is
        // built. A later change takes effect only on the next initPlayer.
        if (SpConfig.isShowVrGestGuide())//vr播放时的帮助提示界面
            dispatcher.add(new PlayerVr360GuideController(context, dispatcher, player, player));
        dispatcher.add(new VipReminderLayerController(context, dispatcher, player, player));//vip提醒
        dispatcher.add(new VideoComingTipsController(context, dispatcher, player, player));//视频即将播放
        dispatcher.add(new VolumeScreenLightController(context, dispatcher, player, player));//手势调节音量和亮度
        dispatcher.add(new PlayerOrientationTipController(context, dispatcher, player, player));//屏幕方向的提示
        dispatcher.add(new PlayerSeekPreviewController(context, dispatcher, player, player));//进度条拖动的预览图
        dispatcher.add(new PlayerSWContentController(context, dispatcher, player, player));
        dispatcher.add(new FullScreenSettingsController(context, dispatcher, player, player));//全屏设置
        // Same build-time rule for the zoom prompt: it is added only if PlayerHelper reports it is
        // needed at this moment.
        if (PlayerHelper.isIsNeedShowZoomPrompt())
            dispatcher.add(new FullScreenZoomPromptController(context, dispatcher, player, player));//全屏手势缩放提示
        dispatcher.add(new ImmersiveVideoController(context, dispatcher, player, player));//沉浸式播放
        dispatcher.add(new ImmersiveAdVideoUIController(context, dispatcher, player, player));//沉浸式的播放广告
        dispatcher.add(new MultiCameraCtrController(context, dispatcher, player, player));//多视角控制台
        // Toast, match-list and debug controllers are added after every other controller in this
        // path.
        addToastControllers(player, dispatcher, context);//各种文案提示
        addDebugPrintMediaController(player, dispatcher, context);//打印播放器带宽等信息的调试界面
    }

    /**
     * Constant true, so both DLNA checks in createNormalPlayer always pass.
     */
    private static boolean isEnableDlna() {
        return true;
    }

    /**
     * Adds the stream-info debug controller only while PlayerHelper's print flag is on.
     */
    private static void addDebugPrintMediaController(PlayerVideoViewContainer player, IEventDispatcher dispatcher, Context context) {
        // 是否打印播放器stream信息
        if (PlayerHelper.isPrintPlayerStreamInfo()) {
            dispatcher.add(new DebugPrintMediaInfoController(context, dispatcher, player, player));
        }
    }

    /**
     * The toast target depends on isFloat. Example: isFloat true in a FragmentActivity gives a top
     * toast attached to the content root. If the activity is not a FragmentActivity, or its
     * content view is not a ViewGroup, the match-list controller is skipped, and with isFloat true
     * no top toast is added at all. The screen toast is always attached to the player.
     */
    private static void addToastControllers(PlayerVideoViewContainer player, IEventDispatcher dispatcher, Context context) {
        // Toast 是否显示在最顶层
        boolean isFloat = player.isTopMostToast();
        Activity activity = player.getAttachedActivity();
        if (activity instanceof FragmentActivity) {
            // android.R.id.content is the Activity's content root, so controllers given this
            // wrapper attach outside the player view.
            View child = ((FragmentActivity) activity).findViewById(android.R.id.content);
            if (child instanceof ViewGroup) {
                ViewGroup wrapper = (ViewGroup) child;
                dispatcher.add(new PlayerMatchListController(context, dispatcher, wrapper, player));//选择比赛播放
                if (isFloat) { // 添加到 Activity 的内容根布局
                    dispatcher.add(new PlayerTopToastController(context, dispatcher, wrapper, player));
                }
            }
        }
        // Checked separately from the float branch, so the player-attached top toast is used only
        // when toasts do not float.
        if (!isFloat) { // 直接添加到播放器
            dispatcher.add(new PlayerTopToastController(context, dispatcher, player, player));
        }
        dispatcher.add(new PlayerScreenToastController(context, dispatcher, player, player));
    }

    /**
     * Cell style: only view proxy, play manager, net speed, VIP reminder, cover layer and error
     * retry controllers. There are no gesture, danmaku, ad or toast controllers.
     */
    private static void createCellPlayerStyle(final PlayerVideoViewContainer player) {
        IEventDispatcher dispatcher = player.getEventDispatcher();
        dispatcher.clear();
        // Uses the player's own context rather than its attached Activity.
        final Context context = player.getContext();

        dispatcher.add(new PlayerViewProxyController(context, dispatcher, player)); //显示与隐藏播放器
        dispatcher.add(player.getMediaPlayManager());//播控管理类
        dispatcher.add(new PlayerNetSpeedController(context, dispatcher, player, player));//网络下载速度更新器
        dispatcher.add(new VipReminderLayerController(context, dispatcher, player, player));//vip提醒
        dispatcher.add(new CoverLayerController(context, dispatcher, player, player));//关闭、分享、暂停 逻辑交互层
        dispatcher.add(new ErrorRetryController(context, dispatcher, player, player));//视频报错时
    }
}
