/*
 * Drives the player's bottom control bar: it looks up the bar's buttons and seek bar, decides each
 * button's visibility and text from the screen mode (inner, float, full, vertical full), the media
 * kind (live, VOD, VR, DLNA casting, preview) and the danmaku switches, and turns clicks into
 * published player events plus tracking calls. Base-class hooks such as applyInnerScreen,
 * applyFullScreen and applyVerticalFullScreen run the update helpers first and then restyle
 * margins, backgrounds and the seek bar layout, because that layout depends on which buttons ended
 * up visible. Seek callbacks from VideoProgressBarView go to the player container, and progress
 * updates come back to the bar and feed a preview event. Shared state is the running write-button
 * fade, the live-language hint flag, the lazily inflated camera views, the lazily filled
 * error-state whitelist and one reusable pre-draw listener that hides right-side buttons colliding
 * with the left group.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.business.replay.MatchReplayHelper;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioUtils;
import com.tencent.qqsports.player.module.videopreview.pojo.VideoPreviewProgressInfo;
import com.tencent.qqsports.servicepojo.immersive.ProductInfoRespPo;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.servicepojo.video.MarkDataPO;
import com.tencent.qqsports.video.R;

import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Description: 主控制器面板
 */
public class MainControlBarController extends PlaySeekBarBaseController implements View.OnClickListener, VideoProgressBarView.VideoSeekListener {
    private static final String TAG = "MainControlBarController";
    /**
     * Lift applied to the bottom container while the immersive bottom sheet is collapsed;
     * onImmersiveStateSliding scales it down to 0 as the slide offset grows to 1.
     */
    private static final int IMMERSIVE_MODE_BOTTOM_MARGIN = SystemUtil.dpToPx(118); // 沉浸式模式下中底的高度
    /**
     * Extra gap in pixels the right button group must keep from the left group; right-side
     * children closer than this are hidden in the pre-draw overlap check.
     */
    private static final int OVERLAP_THRESHOLD = SystemUtil.dpToPx(20);
    /**
     * Horizontal seek bar margin in inner screen when the neighbouring button group has a visible
     * child; without one, the text-button padding is added on top.
     */
    private static final int INNER_SEEKBAR_EDGE_MARGIN = SystemUtil.dpToPx(3);
    /**
     * Added to the base class edge margin on both sides when the seek bar spans the full width.
     */
    private static final int FULL_SEEKBAR_EDGE_MARGIN = SystemUtil.dpToPx(6);
    /**
     * Controller bar height, one term of the back-to-main button's bottom margin.
     */
    private static final int CONTROLLER_BAR_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.video_player_controller_height);
    /**
     * Bottom margins of the left and right button groups, inner screen versus full screen; the
     * vertical full screen also uses the full-screen value.
     */
    static final int BOT_MARGIN_IS = 0;
    static final int BOT_MARGIN_FS = SystemUtil.dpToPx(15);
    /**
     * Margin between neighbouring buttons inside a group, inner versus full screen; the outermost
     * button gets the edge margin instead.
     */
    private static final int BOT_BTN_MARGIN_IS = 0;
    private static final int BOT_BTN_MARGIN_FS = SystemUtil.dpToPx(10);
    /**
     * Fallback label for the camera button when no current camera item is found but the net video
     * info reports multiple cameras.
     */
    private static final String MULTI_CAMERA_NAME = "视角";
    /**
     * Fade length in milliseconds of the danmaku write button.
     */
    private static final int DANMU_WRITE_BTN_ANIM_DURATION = 200;

    /**
     * Progress bar; this controller registers itself as its seek listener, so drags arrive in
     * onSeekBegin, onSeekChange and onSeekTo.
     */
    private VideoProgressBarView mPlayerSeekBar;
    private ImageView mLwPausePlayBtn;  // 横屏暂停按钮
    private ImageView mSwLwMuteIcon;    // 是否静音播放图标
    private ImageView mLwDanmuPropBtn; // 弹幕局部开关按钮
    private ImageView mLwDanmuSettingBtn;  // 小窗弹幕设置按钮
    private TextView mLwDanmuWriteBtn; // 小窗发弹幕
    private ImageView mLwPropBuyBtn; // 道具购买按钮
    private ImageView mLwProductBtn; // 商品入口按钮
    private TextView mLwRelatedVideoBtn;   // 相关视频入口
    private TextView mDefinitionButton;  // 分辨率切换按钮
    private ImageView mFullScreenButton; // 全屏按钮
    /**
     * Shown in full screen only for the camera view; a click publishes the main camera back to the
     * player.
     */
    private ImageView mRetDoublePlayerButton;
    /**
     * Inner-screen button whose visibility follows isShowBackLive; clicks are forwarded with code
     * 2013 through notifyInternalViewClicked.
     */
    private TextView mBackLiveBtn;
    /**
     * Visible only for a camera view in full screen, raised above the seek bar by
     * updateFullScreenBackToMainButton.
     */
    private View mBackToMainButton;
    private TextView mVodLanguageTv; // 点播语言包
    /**
     * Clickable live-language entry; its inner text view shows either the default hint or the
     * current language camera title.
     */
    private View mLiveLangContainer;
    private TextView mLiveLangTextView;
    private TextView mRetLiveBtn;   // 全屏回到直播按钮
    private TextView mSpeedRatioButton;  //横屏下的倍速按钮
    /**
     * Null until inflateCameraBtns inflates the stub on the first update that needs the camera
     * button; its text and VR icon views are filled at the same time.
     */
    private ViewGroup mCameraContainerVg;
    private ViewStub mCameraContainerVs;
    private TextView mCameraTv;
    private ImageView mCameraVrIv;
    private ImageView mVRSwitchModeBtn;
    /**
     * Left and right button groups; their visible children decide seek bar margins and the overlap
     * check compares their bounds.
     */
    private ViewGroup mLbContainer;
    private ViewGroup mRbContainer;
    /**
     * Extra background shown only while the immersive bottom sheet is collapsed.
     */
    private View mImmersiveBottomBgView;
    /**
     * Bar background container; its bottom margin and gradient change with the immersive state and
     * its side padding with the notch in full screen.
     */
    private View mBottomContainer;
    /**
     * Holds the seek bar and the return-to-live button, so hiding the container hides both.
     */
    private View mSeekBarContainer;

    /**
     * Non-null only while the write-button fade runs; onToggleDanmakuFullScreen ignores taps
     * during that time and onAnimationEnd clears it.
     */
    private Animator mWriteBtnAnim;
    /**
     * True makes the live-language entry show the default hint text instead of the current camera
     * title; event 17508 clears it and event 451 sets it again.
     */
    private boolean showDefaultLangHint = true;

    /**
     * Created once by checkRBViewRemoveChildAvoidOverlap and registered again on each call.
     */
    private ViewTreeObserver.OnPreDrawListener mCheckAvoidOverlapDrawListener;

    /**
     * Button ids still clickable while loading or in an error state; filled on the first click.
     */
    private final Set<Integer> mValidBtnInErrorState = new HashSet<>();

    public MainControlBarController(Context context, IEventDispatcher dispatcher, ViewGroup controllerContainer, PlayerVideoViewContainer playerParent) {
        super(context, dispatcher, controllerContainer, playerParent);
    }

    @Override
    protected int getLayoutResId() {
        // Layout inflated by the base class; every id looked up below must exist in it.
        return R.layout.player_module_main_control_bar;
    }

    /**
     * Binds every bar view under mRootView and routes their clicks to onClick; the camera
     * container is still a ViewStub here and gets its click listener when inflated.
     */
    @Override
    protected void initViewByid() {
        super.initViewByid();

        mLbContainer = mRootView.findViewById(R.id.lb_container);
        mRbContainer = mRootView.findViewById(R.id.rb_container);
        mImmersiveBottomBgView = mRootView.findViewById(R.id.immgersive_bot_bg_view);
        mBottomContainer = mRootView.findViewById(R.id.main_control_bar_bg_container);
        mSeekBarContainer = mRootView.findViewById(R.id.player_seek_bar_container);
        mPlayerSeekBar = mRootView.findViewById(R.id.player_seek_bar);
        mPlayerSeekBar.setVideSeekListener(this);
        // Looked up inside the seek bar container, so it shares that container's visibility.
        mRetLiveBtn = mSeekBarContainer.findViewById(R.id.ret_live_video_btn);
        mRetLiveBtn.setOnClickListener(this);  
        mBackToMainButton = mRootView.findViewById(R.id.back_to_main_btn);
        mBackToMainButton.setOnClickListener(this);
        mSwLwMuteIcon = mRootView.findViewById(R.id.sw_lw_mute_icon);
        mSwLwMuteIcon.setOnClickListener(this);
        mLwPausePlayBtn = mRootView.findViewById(R.id.lw_play_pause_btn);
        mLwPausePlayBtn.setOnClickListener(this);
        mLwPropBuyBtn = mRootView.findViewById(R.id.lw_prop_btn);
        mLwDanmuPropBtn = mRootView.findViewById(R.id.lw_danmu_prop_toggle_switch);
        mLwDanmuSettingBtn = mRootView.findViewById(R.id.lw_danmu_settings_toggle_switch);
        mLwDanmuWriteBtn = mRootView.findViewById(R.id.lw_danmu_write_txthint);
        mLwPropBuyBtn.setOnClickListener(this);
        mLwDanmuPropBtn.setOnClickListener(this);
        mLwDanmuSettingBtn.setOnClickListener(this);
        mLwDanmuWriteBtn.setOnClickListener(this);
        mLwProductBtn = mRootView.findViewById(R.id.lw_product_btn);
        mLwProductBtn.setOnClickListener(this);
        mCameraContainerVs = mRootView.findViewById(R.id.multi_cameras_vs);
        mFullScreenButton = mRootView.findViewById(R.id.controller_fullscreen);
        mFullScreenButton.setOnClickListener(this);
        mRetDoublePlayerButton = mRootView.findViewById(R.id.controller_back_to_double_player);
        mRetDoublePlayerButton.setOnClickListener(this);
        mDefinitionButton = mRootView.findViewById(R.id.controller_definition);
        mDefinitionButton.setOnClickListener(this);
        mSpeedRatioButton = mRootView.findViewById(R.id.controller_speedratio);
        mSpeedRatioButton.setOnClickListener(this);
        mLwRelatedVideoBtn = mRootView.findViewById(R.id.lw_player_relate_video);
        mLwRelatedVideoBtn.setOnClickListener(this);
        mVodLanguageTv = mRootView.findViewById(R.id.vod_language_tv);
        mVodLanguageTv.setOnClickListener(this);
        mVRSwitchModeBtn = mRootView.findViewById(R.id.vr_binocular_switch_btn);
        mVRSwitchModeBtn.setOnClickListener(this);
        mLiveLangContainer = mRootView.findViewById(R.id.live_lang_container);
        mLiveLangTextView = mRootView.findViewById(R.id.live_lang_text);
        mLiveLangContainer.setOnClickListener(this);
        mBackLiveBtn = mRootView.findViewById(R.id.back_live_btn);
        mBackLiveBtn.setOnClickListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        switch(event.getId()) {
            case 17102:
                onSwitchBinVRMode(event.getBooleanMessage());
                break;
            case 10213:
            // Both ids hide the bar at once, without the hide animation.
            case 10215:
                hideSelf();
                break;
            case 10118:
                onHideController();
                break;
            case 17304:
            // Both ids restyle the bar for the new immersive state.
            case 17305:
                onImmersiveStateChanged();
                break;
            case 17306:
                // This event carries a float slide offset used for alpha and bottom margin.
                onImmersiveStateSliding(event);
                break;
            case 34:
                updateMuteIcon();
                break;
            case 17507:
                updateLiveLangContainer();
                break;
            case 17508:
                // Switches the entry to the current language camera title before refreshing it.
                showDefaultLangHint = false;
                updateLiveLangContainer();
                break;
            case 451:
                // Goes back to the default hint text before refreshing the entry.
                showDefaultLangHint = true;
                updateLiveLangContainer();
                break;
            case 17509:
                updateRelatedProductInfoUI();
                break;
            default:
                break;
        }
    }

    /**
     * Alpha goes back to 1 because a slide may have left the bar partly transparent; background
     * and product button are restyled only when the bar is visible.
     */
    private void onImmersiveStateChanged() {
        ViewUtils.setAlpha(mRootView, 1.0f);
        if (isSelfVisible()) {
            updateBottomBgMarginForInner();
            updateRelatedProductInfoUI();
        }
    }

    /**
     * Ignored while the bar is hidden; the offset drives both alpha and bottom margin so the bar
     * fades and sinks together.
     */
    private void onImmersiveStateSliding(Event event) {
        if (isSelfVisible() && mRootView != null) {
            float slideOffset = event.getFloatMessage();
            Loger.d(TAG, "slideOffset: " + slideOffset);
            mRootView.setAlpha(slideOffset);
            // 底部边距随滑动偏移在沉浸式高度与0之间变化
            int botMargin = (int) (IMMERSIVE_MODE_BOTTOM_MARGIN * (1.0f - slideOffset) + 0.5f);
            ViewUtils.setViewBottomMargin(mBottomContainer, botMargin);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fast double taps are dropped, and while loading or in error only whitelisted buttons
        // pass on to their action.
        if (ViewUtils.isFastDoubleClick() || !checkValidBtnInErrorState(id)) {
            return;
        }
        if (id == R.id.controller_speedratio) {
            showSpeedRatioList();
        } else if (id == R.id.controller_definition) {  // 清晰度切换
            showDefinitionList();
        } else if (id == R.id.lw_player_relate_video) { // 相关视频
            showRelatedVideoList();
        } else if (id == R.id.vod_language_tv) {    // 语言列表打开按钮
            onLanguageClick();
        } else if (id == R.id.controller_fullscreen) {  // 窄播放时全屏按钮
            switchToFullScreen();
        } else if (id == R.id.lw_play_pause_btn) {  // 横屏暂停播放按钮
            doPauseResume();
        } else if (id == R.id.multi_cameras_container_vg) { // 直播视角切换按钮
            onLiveCameraBtnClicked();
        } else if (id == R.id.ret_live_video_btn) {  // 回到直播
            switchToLiveStream();
        } else if (id == R.id.vr_binocular_switch_btn) {    // VR单双眼切换
            onVRModeSwitchBtnClicked();
        } else if (id == R.id.sw_lw_mute_icon) {    // 静音按钮点击
            toggleMutePlay();
        } else if (id == R.id.lw_prop_btn) {    // 横屏道具购买按钮
            onPropBuyBtnClick();
        } else if (id == R.id.lw_danmu_prop_toggle_switch) {    // 横屏弹幕局部开关按钮
            onToggleDanmakuProp();
        } else if (id == R.id.lw_danmu_settings_toggle_switch) { // 横屏弹幕设置按钮
            onDanmakuSettingClick();
        } else if (id == R.id.lw_danmu_write_txthint) {  // 弹幕输入框
            onWriteDanmakuClick();
        } else if (id == R.id.lw_product_btn) { // 横屏商品信息
            onProductBtnClick();
        } else if (id == R.id.live_lang_container) {
            onSwitchLiveClick();
        } else if (id == R.id.controller_back_to_double_player) {
            trackNewBtnClick("cell_narrow");
            onRetDoublePlayerClick();
        } else if (id == R.id.back_to_main_btn) {
            trackNewBtnClick("cell_back");
            onRetbackMasterView();
        } else if (id == R.id.back_live_btn) {
            notifyInternalViewClicked(v, 2013, null);
        }
    }

    /**
     * Fills the whitelist on the first call; outside loading and error every id passes. Example: a
     * tap on the pause button during an error returns false and the click is dropped, while the
     * definition button still works.
     */
    private boolean checkValidBtnInErrorState(int btnId) {
        if (mValidBtnInErrorState.isEmpty()) {
            fillValidBtnInErrorState();
        }
        if (isInLoadingOrErrorState()) {
            return mValidBtnInErrorState.contains(btnId);
        }
        return true;
    }

    /**
     * Six ids: definition, related video, VOD language, live language, back to double player and
     * back to main.
     */
    private void fillValidBtnInErrorState() {
        mValidBtnInErrorState.add(R.id.controller_definition);
        mValidBtnInErrorState.add(R.id.lw_player_relate_video);
        mValidBtnInErrorState.add(R.id.vod_language_tv);
        mValidBtnInErrorState.add(R.id.live_lang_container);
        mValidBtnInErrorState.add(R.id.controller_back_to_double_player);
        mValidBtnInErrorState.add(R.id.back_to_main_btn);
    }

    @Override
    protected boolean onBeginLoading(boolean cancelable) {
    	if (!isDlnaCasting()) {
            hideSelf();
        }
        return false;
    }

    @Override
    protected boolean onVideoStarted() {
        updatePlayBtnStatus(true);
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        updatePlayBtnStatus(false);
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        updatePlayBtnStatus(false);
        return super.onVideoStoped();
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, "-->onShowController(), is casting: "+ isDlnaCasting());
        if (canShowController()) {
            showSelf();
            onShowControllerBar();
            refreshUi();
            showWithAnim();
            onShowTrackEvent();
        }
    }

    /**
     * The bar shows only when hidden now, the screen is unlocked, no pre-roll ad plays, nothing is
     * cast and the player is not the landscape double player.
     */
    private boolean canShowController() {
        return !isSelfVisible() && !isScreenLocked() && !isPlayingPreAd() && !isDlnaCasting() && !isLandscapeDblPlayer();
    }

    /**
     * Sends an exposure event for each of the speed, related video and language buttons that is
     * visible, then the general controller-show event.
     */
    private void onShowTrackEvent() {
        if (ViewUtils.isVisible(mSpeedRatioButton)) {
            trackSpeedRatioBtnEvent("exp");
        }
        if (ViewUtils.isVisible(mLwRelatedVideoBtn)) {
            trackVideoSetBtnEvent("exp");
        }
        if (ViewUtils.isVisible(mVodLanguageTv)) {
            trackLanguageEvent("exp");
        }
        WDKPlayerEvent.trackControllerShow(mPlayerContainerView);
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "-->onHideController");
        if (isSelfVisible()) {
            hideWithAnim();
        }
    }

    /**
     * Inner screen flips the switch at once; full and vertical screens go through the animated
     * path.
     */
    private void onToggleDanmakuProp() {
        if (isPlayerInnerScreen()) {
            onToggleDanmakuInnerScreen();
        } else {
            onToggleDanmakuFullScreen();
        }
    }

    /**
     * Flips the local danmaku switch and its icon together, with no animation and no tracking.
     */
    private void onToggleDanmakuInnerScreen() {
        if (isDanmakuLocalSwitchEnabled()) {
            setDanmakuPropSwitch(false);
            updateInnerScreenPropBtn(false);
        } else {
            setDanmakuPropSwitch(true);
            updateInnerScreenPropBtn(true);
        }
    }

    /**
     * Taps during a running fade are ignored. With the remote switch on, the write button fades
     * and the local switch is committed at the fade's end; otherwise it changes at once. Example:
     * local off and remote on gives isOpen true, a 200 ms fade from 0 to 1, then
     * setDanmakuPropSwitch(true).
     */
    private void onToggleDanmakuFullScreen() {
        if (mWriteBtnAnim != null && mWriteBtnAnim.isRunning()) {
            return;
        }
        trackNewBtnClick("cell_bullet_switch");
        boolean isOpen = !isDanmakuLocalSwitchEnabled();
        if (isOpen) {
            if (isDanmakuRemoteSwitchEnabled()) {
                animateShowDanmuWriteBtn(true);
            } else {
                setDanmakuPropSwitch(true);
                updateFullScreenPropBtn(true);
            }
            WDKPlayerEvent.trackDanmakuSwitchOpen(mContext, getVideoInfo(), getNetVideoInfo(), isPlayerFullScreen());
        } else {
            if (isDanmakuRemoteSwitchEnabled()) {
                animateShowDanmuWriteBtn(false);
            } else {
                setDanmakuPropSwitch(false);
                updateFullScreenPropBtn(false);
            }
            WDKPlayerEvent.trackDanmakuSwitchClose(mContext, getVideoInfo(), getNetVideoInfo(), isPlayerFullScreen());
        }
    }

    private void onDanmakuSettingClick() {
        // Publishes the two events in this order, then tracks the click.
        publishEvent(10111);
        publishEvent(10270);
        trackNewBtnClick("cell_bullet_settings");
    }

    /**
     * The button is made visible first so a fade-out starting at alpha 1 is actually seen.
     * Auto-hide is paused for the fade so the bar cannot vanish midway, and the settings button is
     * forced visible only for non-vertical video in full screen.
     */
    private void animateShowDanmuWriteBtn(final boolean isShow) {
        ViewUtils.setVisibility(mLwDanmuWriteBtn, View.VISIBLE);
        if (!isVerticalVideo() && isPlayerFullScreen()) {
            ViewUtils.setVisibility(mLwDanmuSettingBtn, View.VISIBLE);
        }
        disableAutoHideController();
        mWriteBtnAnim = ObjectAnimator.ofFloat(mLwDanmuWriteBtn, "alpha", isShow ? 0.0f : 1.0f, isShow ? 1.0f : 0.0f);
        mWriteBtnAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The switch state and icons are committed only here, after the fade.
                setDanmakuPropSwitch(isShow);
                updateFullScreenPropBtn(isShow);
                enableAutoHideController();
                // Clearing the reference lets the next toggle through.
                mWriteBtnAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade still commits the switch and restores auto-hide, as a finished
                // one does.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mWriteBtnAnim.setDuration(DANMU_WRITE_BTN_ANIM_DURATION).start();
    }

    private void onPropBuyBtnClick() {
        // Users who are not logged in, or whose login expired, get the login dialog and no prop
        // panel.
        if (isLoginExpiredOrNotLogin()) {
            showLoginDialog();
        } else {
            trackNewBtnClick("cell_props");
            hideControllerLayer();
            publishEvent(16003, true);
        }
    }

    private void onWriteDanmakuClick() {
        trackNewBtnClick("cell_bullet_box");
        hideControllerLayer();
        // Hides the controller layer before publishing, so the input opens over a bare player.
        publishEvent(16004, 33);
        WDKMatchEvent.trackLandscapeInputBoxClick(getContext(), getVideoMatchId());
    }

    private void onProductBtnClick() {
        // Extra data key 2010 must yield a Fragment; otherwise the click does nothing and the
        // controller stays up.
        Object fragment = onPlayerViewGetExtraData(2010);
        if (fragment instanceof Fragment) {
            hideControllerLayer();
            publishEvent(10142, fragment);
        }
    }

    @Override
    protected void onAnimFinish(Animator animation, boolean isShow) {
        super.onAnimFinish(animation, isShow);
        if (!isShow) {
            onHideControllerBar();
        }
    }

    /**
     * The mute icon appears only for non-float, non-cast, non-immersive, not loading or error
     * playback that has no match detail info.
     */
    private boolean isShowMuteIcon() {
        return !isPlayerFloatScreen() && !isDlnaCasting() && !isImmersiveMode()
                && !isInLoadingOrErrorState() && (getMatchDetailInfo() == null);
    }

    @Override
    protected boolean onMatchInfoUpdate() {
        Loger.d(TAG, "-->onUIEvent(),Event.PlayerEvent.MATCH_INFO_UPDATE");
        if (isSelfVisible()) {
            refreshUi();
        }
        return super.onMatchInfoUpdate();
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // Clears the old video's progress before the new video is applied.
        if (mPlayerSeekBar != null) {
            mPlayerSeekBar.resetProgress();
        }
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected void applyInnerScreen() {
        if (mPlayerContainerView != null) {
            // 静音播放图标
            setViewVisible(mSwLwMuteIcon, isShowMuteIcon());
            // Must follow the visibility call, as updateMuteIcon changes the icon only when the
            // view is visible.
            updateMuteIcon();
            // 暂停播放
            updateLwPausePlayBtn();
            // 道具购买按钮
            setViewVisible(mLwPropBuyBtn, false);
            // 相关商品
            updateRelatedProductInfoUI();
            // 弹幕开关
            updateInnerScreenPropBtn(isDanmakuLocalSwitchEnabled());
            // 弹幕设置打开，常隐
            setViewVisible(mLwDanmuSettingBtn, false);
            // 同步发弹幕
            setViewVisible(mLwDanmuWriteBtn, false);
            // VR切换按钮
            updateVrModeBtn();
            // 多视角切换按钮
            updateMultiCamerasBtn();
            // 倍速
            setViewVisible(mSpeedRatioButton, false);
            // 语言包
            updateVodLanguageTv();
            // 直播语言
            updateLiveLangContainer();
            // 清晰度
            updateDefinitionBtn();
            // 相关视频
            setViewVisible(mLwRelatedVideoBtn, false);
            // 全屏按钮
            setViewVisible(mFullScreenButton, isControlBarNeedFsBtn());
            // 悬浮/窄屏切换按钮
            setViewVisible(mRetDoublePlayerButton, false);
            updatePlayBtnStatus(isPlaying());
            updateInnerScreenSeekBar();
            updateFullScreenBackToMainButton();
            // Uses the inner seek bar anchored between the two button groups.
            applyInnerScreenUiStyle(false);
            checkRBViewRemoveChildAvoidOverlap();
            setViewVisible(mBackLiveBtn, isShowBackLive());
        }
    }

    @Override
    protected void applyFloatScreen() {
        Loger.d(TAG, "-->applyFloatScreen()");
        hideSelf();
    }

    @Override
    protected void applyFullScreen() {
        if (mPlayerContainerView != null && !isPlayingAdContent()) {
            // 静音播放图标
            setViewVisible(mSwLwMuteIcon, isShowMuteIcon());
            updateMuteIcon();
            // 暂停播放
            updateLwPausePlayBtn();
            // Both the camera container and the back-to-main button are hidden or placed by
            // helpers below; the camera button is always hidden in full screen.
            updatePlayBtnStatus(isPlaying());
            // 普通弹幕开关
            updateFullScreenPropBtn(isDanmakuLocalSwitchEnabled());
            // VR切换按钮
            updateVrModeBtn();
            // 语言包
            updateVodLanguageTv();
            // 直播语言
            updateLiveLangContainer();
            // 清晰度
            updateDefinitionBtn();
            // 倍速
            updateSpeedRatioBtn();
            // 相关视频
            updateRelatedVideoBtn();
            // 全屏按钮
            setViewVisible(mFullScreenButton, false);
            // 直播全屏显示悬浮/窄屏切换按钮
            setViewVisible(mRetDoublePlayerButton, isCameraView());
            // 多视角切换按钮常隐
            setViewVisible(mCameraContainerVg, false);
            // Must run before updateFullScreenBackToMainButton, which reads the seek bar
            // container's visibility and height.
            updateFullScreenSeekBar();
            updateFullScreenBackToMainButton();
            updateRelatedProductInfoUI();
            // Full screen skips the overlap check that inner and vertical full screen register.
            applyFullScreenUiStyle();
            setViewVisible(mBackLiveBtn, false);
        } else {
            onHideController();
        }
    }

    @Override
    protected void applyVerticalFullScreen() {
        // 静音播放图标
        setViewVisible(mSwLwMuteIcon, isShowMuteIcon());
        updateMuteIcon();
        // 暂停播放
        updateLwPausePlayBtn();
        // 道具购买按钮常隐
        setViewVisible(mLwPropBuyBtn, false);
        // 相关商品
        updateRelatedProductInfoUI();
        // 普通弹幕开关
        updateFullScreenPropBtn(isDanmakuLocalSwitchEnabled());
        // 弹幕设置打开，常隐
        setViewVisible(mLwDanmuSettingBtn, false);
        // VR切换按钮
        updateVrModeBtn();
        // 多视角切换按钮
        updateMultiCamerasBtn();
        // 倍速
        setViewVisible(mSpeedRatioButton, false);
        // 语言包
        updateVodLanguageTv();
        // 直播语言
        updateLiveLangContainer();
        // 清晰度
        updateDefinitionBtn();
        // 相关视频
        setViewVisible(mLwRelatedVideoBtn, false);
        // 全屏按钮
        setViewVisible(mFullScreenButton, false);
        updatePlayBtnStatus(isPlaying());
        updateFullScreenSeekBar();
        updateFullScreenBackToMainButton();
        // True selects the full-width seek bar layout with inner-screen edge margins.
        applyInnerScreenUiStyle(true);
        checkRBViewRemoveChildAvoidOverlap();
    }

    /**
     * Only for a camera view in full screen. The bottom margin is the bar height plus 4 dp plus
     * the seek bar height, or 20 dp when it is hidden. Example: a 120 px bar, 12 px for 4 dp and a
     * 90 px seek container give a margin of 222 px. Before layout getHeight returns 0.
     */
    private void updateFullScreenBackToMainButton() {
        boolean isShowMainButton = isCameraView() && isPlayerFullScreen();
        if (isShowMainButton) {
            setViewVisible(mBackToMainButton, true);
            boolean isSeekbarVisible = mSeekBarContainer.getVisibility() == View.VISIBLE;
            int rule = isSeekbarVisible ? mSeekBarContainer.getHeight() : SystemUtil.dpToPx(20);
            int margin = CONTROLLER_BAR_HEIGHT + SystemUtil.dpToPx(4) + rule;
            ViewUtils.setViewBottomMargin(mBackToMainButton, margin);
        } else {
            setViewVisible(mBackToMainButton, false);
        }
    }

    private void updateInnerScreenSeekBar() {
        // The seek bar shows in inner screen only when isVerticalInnerShowSeek allows it, the
        // video is not live and the player is neither loading nor in error; the return-to-live
        // button is always hidden here.
        boolean isShowSeekBar = isVerticalInnerShowSeek() && !isLiveVideo() && !isInLoadingOrErrorState();
        Loger.d(TAG, "isShowSeekBar: " + isShowSeekBar);
        if (isShowSeekBar) {
            setViewVisible(mSeekBarContainer, true);
            setViewVisible(mPlayerSeekBar, true);
            setViewVisible(mRetLiveBtn, false);
            updateSeekBarStyle();
            updateVideoProgress();
        } else {
            setViewVisible(mSeekBarContainer, false);
        }
    }

    private void updateFullScreenSeekBar() {
        // Live video shows a seek bar only with live-back enabled and no camera view; loading or
        // error always hides it. Example: a live match with live-back enabled that is playing back
        // shows the bar and the return-to-live button.
        if ((isLiveVideo() && (!isEnableLiveBack() || isCameraView())) || isInLoadingOrErrorState()) {
            setViewVisible(mSeekBarContainer, false);
        } else {
            setViewVisible(mSeekBarContainer, true);
            setViewVisible(mPlayerSeekBar, true);
            setViewVisible(mRetLiveBtn, isLiveVideo() && isInLiveBackPlay());
            updateSeekBarStyle();
            updateVideoProgress();
        }
    }

    /**
     * Anchors the seek bar between the two groups. Each side gets 3 dp when that group has a
     * visible child, else 3 dp plus the text-button padding; for example, a left group whose
     * children are all gone gives the wider left margin.
     */
    private void updateInnerScreenSeekbarLp() {
        ViewGroup.LayoutParams lp = mSeekBarContainer.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.bottomMargin = BOT_MARGIN_IS;
            rlp.leftMargin = ViewUtils.hasChild(mLbContainer, ViewUtils::isVisible) ? INNER_SEEKBAR_EDGE_MARGIN : INNER_SEEKBAR_EDGE_MARGIN + CApplication.getDimensionPixelSize(R.dimen.video_player_bot_text_btn_horiz_padding);
            rlp.rightMargin = ViewUtils.hasChild(mRbContainer, ViewUtils::isVisible) ? INNER_SEEKBAR_EDGE_MARGIN : INNER_SEEKBAR_EDGE_MARGIN + CApplication.getDimensionPixelSize(R.dimen.video_player_bot_text_btn_horiz_padding);
            rlp.addRule(RelativeLayout.LEFT_OF, R.id.rb_container);
            rlp.addRule(RelativeLayout.RIGHT_OF, R.id.lb_container);
            mSeekBarContainer.setLayoutParams(rlp);
        }
    }

    /**
     * Drops the anchor rules so the bar spans the width; both sides get the edge margin plus 6 dp
     * and the bottom gets the full-screen seek bar margin.
     */
    private void updateFullScreenSeekbarLp(boolean isInner) {
        ViewGroup.LayoutParams lp = mSeekBarContainer.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.removeRule(RelativeLayout.LEFT_OF);
            rlp.removeRule(RelativeLayout.RIGHT_OF);
            rlp.leftMargin = rlp.rightMargin = (isInner ? EDGE_HORIZ_MARGIN_IS : EDGE_HORIZ_MARGIN_FS) + FULL_SEEKBAR_EDGE_MARGIN;
            rlp.bottomMargin = getFullScreenSeekBarMarginBottom();
            mSeekBarContainer.setLayoutParams(rlp);
        }
    }

    private int getFullScreenSeekBarMarginBottom() {
        // Sum of the seek bar bottom dimen and the 15 dp full-screen bottom margin.
        return CApplication.getDimensionPixelSize(R.dimen.video_player_seekbar_margin_bottom) + BOT_MARGIN_FS;
    }

    /**
     * Registers the shared listener on the right group's tree observer, so the check runs before
     * the next draw after layout.
     */
    private void checkRBViewRemoveChildAvoidOverlap() {
        if (mCheckAvoidOverlapDrawListener == null) {
            mCheckAvoidOverlapDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // startPos is how far the left group's right edge, plus the threshold, reaches
                    // into the right group. Example: a left right edge of 300, a right-group left
                    // of 280 and a 60 px threshold give 80.
                    int startPos = mLbContainer.getRight() - mRbContainer.getLeft() + OVERLAP_THRESHOLD;
                    boolean isCancelDraw = false;
                    // Skipped when there is no overlap or both groups still have zero width, which
                    // means they are not laid out yet.
                    if (startPos > 0 && (mLbContainer.getWidth() > 0 || mRbContainer.getWidth() > 0)) {
                        int childCount = mRbContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = mRbContainer.getChildAt(i);
                            if (childView.getVisibility() != View.GONE) {
                                // Scans visible children from the first one; each that starts
                                // before startPos is hidden, and the scan stops at the first
                                // visible child clear of it. With startPos 80, children at 0 and
                                // 50 are hidden and one at 100 ends the loop.
                                if (childView.getLeft() < startPos) {
                                    isCancelDraw = true;
                                    childView.setVisibility(View.GONE);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // The listener stays registered while it keeps hiding children, so the next
                    // pass re-measures; a pass that hides nothing unregisters it.
                    if (!isCancelDraw) {
                        final ViewTreeObserver obs = mRbContainer.getViewTreeObserver();
                        obs.removeOnPreDrawListener(this);
                    }
                    Loger.d(TAG, "startPos: " + startPos + ", isCancelDraw: " + isCancelDraw);
                    return isCancelDraw;
                }
            };
        }
        final ViewTreeObserver treeObserver = mRbContainer.getViewTreeObserver();
        treeObserver.addOnPreDrawListener(mCheckAvoidOverlapDrawListener);
    }

    private void applyFullScreenUiStyle() {
        updateFullScreenSeekbarLp(false);
        applyBottomBtnsMargin(BOT_MARGIN_FS);
        adjustLbBtnsMargin(EDGE_HORIZ_MARGIN_FS, BOT_BTN_MARGIN_FS);
        adjustRbBtnsMargin(EDGE_HORIZ_MARGIN_FS, BOT_BTN_MARGIN_FS);
        ViewUtils.setBackgroundResource(mBottomContainer, R.drawable.player_bot_control_bar_gradient_bg);
        ViewUtils.setVisibility(mImmersiveBottomBgView, View.GONE);
        ViewUtils.setViewBottomMargin(mBottomContainer, 0);
        // Pads both sides by the notch size so buttons clear a display cutout in landscape.
        int systemWindowInset = getNotchSizeInFullScreen();
        ViewUtils.setViewPadding(mBottomContainer, systemWindowInset, mBottomContainer.getPaddingTop(), systemWindowInset, mBottomContainer.getPaddingBottom());
    }

    /**
     * Chooses the seek bar layout by mode, then applies inner margins. Horizontal padding goes
     * back to 0 to undo the notch padding set in full screen.
     */
    private void applyInnerScreenUiStyle(boolean isVerticalFullScreen) {
        if (isVerticalFullScreen) {
            updateFullScreenSeekbarLp(true);
        } else {
            updateInnerScreenSeekbarLp();
        }
        applyBottomBtnsMargin(isVerticalFullScreen ? BOT_MARGIN_FS : BOT_MARGIN_IS);
        adjustLbBtnsMargin(EDGE_HORIZ_MARGIN_IS, BOT_BTN_MARGIN_IS);
        adjustRbBtnsMargin(EDGE_HORIZ_MARGIN_IS, BOT_BTN_MARGIN_IS);
        updateBottomBgMarginForInner();
        ViewUtils.setViewPadding(mBottomContainer, 0, mBottomContainer.getPaddingTop(), 0, mBottomContainer.getPaddingBottom());
    }

    /**
     * Immersive mode drops the gradient. A collapsed immersive sheet shows the extra background
     * and lifts the bar by the immersive margin, the same value a slide offset of 0 produces.
     */
    private void updateBottomBgMarginForInner() {
        if (isImmersiveMode()) {
            ViewUtils.setBackground(mBottomContainer, null);
        } else {
            ViewUtils.setBackgroundResource(mBottomContainer, R.drawable.player_bot_control_bar_gradient_bg);
        }
        boolean isShowImmersiveBG = isImmersiveBotSheetCollapsed();
        ViewUtils.setVisibility(mImmersiveBottomBgView, isShowImmersiveBG ? View.VISIBLE : View.GONE);
        ViewUtils.setViewBottomMargin(mBottomContainer, isShowImmersiveBG ? IMMERSIVE_MODE_BOTTOM_MARGIN : 0);
    }

    private void applyBottomBtnsMargin(int bottomMargin) {
        ViewUtils.setViewBottomMargin(mLbContainer, bottomMargin);
        ViewUtils.setViewBottomMargin(mRbContainer, bottomMargin);
    }

    private String getDefaultLiveLangText() {
        // Default hint text differs between inner screen and full screen.
        return CApplication.getStringFromRes(isPlayerInnerScreen() ? R.string.player_lang_entrance_commentator_is : R.string.player_lang_entrance_commentator_fs);
    }

    private String getCurrentLiveLangTitle() {
        // Null when no current language camera exists; the caller then falls back to the default
        // text.
        CameraItem curCameraItem = getCurCameraFromMultiLanguage();
        return curCameraItem != null ? curCameraItem.getTitle() : null;
    }

    private void updateLiveLangContainer() {
        // The text is cut to the screen mode's length limit by trimCameraTextView.
        if (shouldShowLiveLangEntry()) {
            setViewVisible(mLiveLangContainer, true);
            trimCameraTextView(mLiveLangTextView, getLiveLangEntryTitle());
        } else {
            setViewVisible(mLiveLangContainer, false);
        }
    }

    private boolean shouldShowLiveLangEntry() {
        // Live, not cast, not loading, not preview, and either the host reports a switch entrance
        // or there are at least two language cameras; in full screen a camera view also hides it.
        return isLiveVideo()
                && !isDlnaCasting()
                && !isInLoadingState()
                && !isPlayInPreview()
                && (hasSwitchLiveEntrance() || CollectionUtils.sizeOf(getLanguageCameras()) > 1)
                && (isPlayerInnerScreen() || !isCameraView());
    }

    private String getLiveLangEntryTitle() {
        // An empty or null camera title also falls back to the default hint.
        String title = showDefaultLangHint ? getDefaultLiveLangText() : getCurrentLiveLangTitle();
        if (TextUtils.isEmpty(title)) {
            title = getDefaultLiveLangText();
        }
        return title;
    }

    private void onRetDoublePlayerClick() {
        // Hands the main camera back so the player can return to the double-player view.
        publishEvent(10210, getMainCamera());
    }

    private void onRetbackMasterView() {
        publishEvent(10212);
    }

    private void onSwitchLiveClick() {
        // Publishes the two events in order and then forwards the click with code 2009.
        trackNewBtnClick("cell_language");
        publishEvent(10111);
        publishEvent(17506);
        notifyInternalViewClicked(mLiveLangContainer, 2009, null);
    }

    private boolean hasSwitchLiveEntrance() {
        // Only a Boolean true under extra data key 2006 counts; a missing container or any other
        // value gives false.
        Object hasExt = mPlayerContainerView != null ? mPlayerContainerView.onPlayerViewGetExtraData(2006) : null;
        return hasExt instanceof Boolean && (Boolean) hasExt;
    }

    private boolean isDanmakuEnabled() {
        // Danmaku buttons need prop support or the remote switch, and are off for VR, casting and
        // preview.
        return (isPropEnable() || isDanmakuRemoteSwitchEnabled()) && !isVrVideo() && !isDlnaCasting() && !isPlayInPreview();
    }

    private void updateLocalDanmakuSwitch(boolean isLocalSwitchOn) {
        mLwDanmuPropBtn.setImageResource(isLocalSwitchOn ? R.drawable.player_bullet_prop_on_selector : R.drawable.player_bullet_prop_off_selector);
    }

    /**
     * In inner screen the buy, settings and write buttons always stay hidden; the prop switch
     * shows only when the show mode is valid and the inner-screen switch is allowed.
     */
    private void updateInnerScreenPropBtn(boolean isLocalSwitchOn) {
        setViewVisible(mLwPropBuyBtn, false);
        setViewVisible(mLwDanmuPropBtn, true);
        setViewVisible(mLwDanmuSettingBtn, false);
        if (isDanmakuShowModeValid() && showDanmakuSwitchInInnerScreen()) {
            setViewVisible(mLwDanmuPropBtn, true);
            updateLocalDanmakuSwitch(isLocalSwitchOn);
        } else {
            setViewVisible(mLwDanmuPropBtn, false);
        }
        setViewVisible(mLwDanmuWriteBtn, false);
    }

    private void updateFullScreenPropBtn(boolean isLocalSwitchOn) {
        // When danmaku is off or the show mode invalid, all four danmaku and prop buttons are
        // hidden.
        if (isDanmakuEnabled() && isDanmakuShowModeValid()) {
            boolean isMatch = isLiveVideo();
            configPropButton();
            setViewVisible(mLwDanmuPropBtn, true);
            boolean showSetting = shouldShowDanmakuSettings(isLocalSwitchOn);
            setViewVisible(mLwDanmuSettingBtn, showSetting);
            updateLocalDanmakuSwitch(isLocalSwitchOn);
            // The write button needs both the local and remote switches on and no preview.
            setViewVisible(mLwDanmuWriteBtn, isLocalSwitchOn && isDanmakuRemoteSwitchEnabled()
                    && !isPlayInPreview());
            // Resets alpha because a finished fade-out leaves it at 0.
            ViewUtils.setAlpha(mLwDanmuWriteBtn, 1.0f);
            if (isMatch) {
                mLwDanmuWriteBtn.setText(CApplication.getStringFromRes(R.string.saysth_danmaku_match));
            } else {
                mLwDanmuWriteBtn.setText(isVerticalVideo() ? CApplication.getStringFromRes(R.string.saysth_danmaku_vertical) : CApplication.getStringFromRes(R.string.saysth_danmaku));
            }
        } else {
            setViewVisible(mLwDanmuPropBtn, false);
            setViewVisible(mLwDanmuSettingBtn, false);
            setViewVisible(mLwPropBuyBtn, false);
            setViewVisible(mLwDanmuWriteBtn, false);
        }
    }

    /**
     * The buy button shows with prop support outside preview and camera view; match details with
     * an Olympic album swap its icon, otherwise the icon is left as it was.
     */
    private void configPropButton() {
        boolean needShowPropBuy = isPropEnable()
                && !isPlayInPreview()
                && !isCameraView();
        setViewVisible(mLwPropBuyBtn, needShowPropBuy);
        if (mLwPropBuyBtn != null && needShowPropBuy) {
            MatchDetailInfo detailInfo = getMatchDetailInfoInVideo();
            if (detailInfo != null && detailInfo.getOlympicAlbum() != null) {
                mLwPropBuyBtn.setImageResource(R.drawable.olympic_icon_db_landscape);
            }
        }
    }

    private boolean shouldShowDanmakuSettings(boolean isLocalSwitchOn) {
        // Settings need both switches on and are hidden for vertical video in full screen.
        return isLocalSwitchOn && isDanmakuRemoteSwitchEnabled() && (!isPlayerFullScreen() || !isVerticalVideo());
    }

    /**
     * Shown only in immersive mode with a ProductInfoRespPo product. Inner screen hides it; full
     * screen needs immersive full screen and a Drawable under extra data key 2011. In other modes
     * its visibility is left unchanged.
     */
    private void updateRelatedProductInfoUI() {
        IVideoInfo videoInfo = getVideoInfo();
        Object productInfo = videoInfo != null ? videoInfo.obtainProductInfo() : null;
        boolean needDisplayProductInfo = isImmersiveMode() && productInfo instanceof ProductInfoRespPo;
        if (needDisplayProductInfo) {
            if (isPlayerInnerScreen()) {
                setViewVisible(mLwProductBtn, false);
            } else if (isPlayerFullScreen()) {
                //横屏要显示
                if (mLwProductBtn != null && isImmersiveFullScreen()) {
                    Object res = onPlayerViewGetExtraData(2011);
                    if (res instanceof Drawable) {
                        setViewVisible(mLwProductBtn, true);
                        mLwProductBtn.setImageDrawable((Drawable) res);
                    } else {
                        setViewVisible(mLwProductBtn, false);
                    }
                } else {
                    setViewVisible(mLwProductBtn, false);
                }
            }
        } else {
            setViewVisible(mLwProductBtn, false);
        }
    }

    private void updateVrModeBtn() {
        setViewVisible(mVRSwitchModeBtn, isVrVideo() && !isDlnaCasting() && !isPlayInPreview());
        // Selection reflects binocular mode and is refreshed only while the button and the bar are
        // visible.
        if (mVRSwitchModeBtn.getVisibility() == View.VISIBLE && isSelfVisible()) {
            mVRSwitchModeBtn.setSelected(isVRBinOcular());
        }
    }

    /**
     * Replay and highlights take priority over related videos; with neither, the click only hides
     * the controller and tracks.
     */
    private void showRelatedVideoList() {
        trackNewBtnClick("cell_video_set");
        justHideController();
        if (hasReplayVideo()) {
            publishEvent(17502);
            trackVideoSetBtnEvent("click");
        } else if (hasRelatedVideo()) {
            publishEvent(16305);
            Properties property = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(property, "vid", getVideoVid());
            WDKBossStat.putKeValueToProperty(property, "isPay",
                    isNeedPay() ? "1" : "0");
            WDKPlayerEvent.trackFullScreenPlayerEvent("btnChangeEpisode", property);
        }
    }

    private void showDefinitionList() {
        // Tracks, publishes the two events in order, then reports the definition entry click when
        // a container exists.
        trackNewBtnClick("cell_definition");
        publishEvent(10111);
        publishEvent(10240);
        if (mPlayerContainerView != null) {
            WDKPlayerEvent.trackDefinitionEntryClickEvent(mContext,
                    isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                    mPlayerContainerView.getPlayingVideoInfo(),
                    mPlayerContainerView.getNetVideoInfo(),
                    mPlayerContainerView.isFullScreen());
        }
    }

    private void showSpeedRatioList() {
        // Click tracking for the speed button needs the player container.
        trackNewBtnClick("cell_speed");
        publishEvent(10111);
        publishEvent(10260);
        if (mPlayerContainerView != null) {
            trackSpeedRatioBtnEvent("click");
        }
    }

    private void trackSpeedRatioBtnEvent(final String clickType) {
        WDKPlayerEvent.trackSwitchSpeedEvent(mContext, clickType, "cell_video_speed", getPlayerNewPagesName(), isVerticalVideo() ? "4" : "2", getVideoVid(), null);
    }

    private void trackVideoSetBtnEvent(final String clickType) {
        WDKPlayerEvent.trackVideoEvent(mContext, clickType, "cell_video_set", getPlayerNewPagesName(), PlayerHelper.getReportScreenState(mPlayerContainerView), getVideoVid());
    }

    private void trackLanguageEvent(final String clickType) {
        WDKPlayerEvent.trackVideoEvent(mContext, clickType, "cell_language_switch", getPlayerNewPagesName(), PlayerHelper.getReportScreenState(mPlayerContainerView), getVideoVid());
    }

    private void doPauseResume() {
        // Pausing goes through onUserClickPause with its own tracking; resuming publishes event
        // 10002 instead.
        if (mPlayerContainerView != null) {
            if (mPlayerContainerView.isPlaying()) {
                trackNewBtnClick("cell_pause");
                onUserClickPause();
            } else {
                publishEvent(10002);
            }
        }
    }

    private void onLiveCameraBtnClicked() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        // Opens the camera list only when more than one camera exists.
        if (mPlayerContainerView != null && netVideoInfo != null && netVideoInfo.getCameraSize() > 1) {
            publishEvent(10250);
            trackNewBtnClick("cell_perspective_select");
        }
    }

    /**
     * With several lists, any non-empty list is enough; with a single list it needs more than one
     * video. Example: one list holding one video gives false, while two lists where only one holds
     * a video give true. A null or empty result gives false.
     */
    private boolean hasRelatedVideo() {
        List<RelateVideoInfoList> videoInfoList = onGetRelatedVideoList();
        if (videoInfoList != null) {
            if (videoInfoList.size() > 1) {
                for (RelateVideoInfoList videoInfoSet : videoInfoList) {
                    if (videoInfoSet != null && !CollectionUtils.isEmpty(videoInfoSet.videoInfoList)) {
                          return true;
                    }
                }
            } else if (videoInfoList.size() == 1) {
                for (RelateVideoInfoList videoInfoSet : videoInfoList) {
                    if (videoInfoSet != null && CollectionUtils.sizeOf(videoInfoSet.videoInfoList) > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasReplayVideo() {
        MatchDetailInfo matchDetailInfo = getMatchDetailInfo();
        // True when the match details contain at least one replay or highlight video.
        return matchDetailInfo != null && MatchReplayHelper.getVideoSize(matchDetailInfo.replay, matchDetailInfo.highlights) > 0;
    }

    private void updateRelatedVideoBtn() {
        if (mPlayerContainerView != null && mLwRelatedVideoBtn != null) {
            // Shown outside loading and preview when related or replay videos exist.
            boolean needShowRelatedVideo = !isInLoadingState() && !isPlayInPreview() && (hasRelatedVideo() || hasReplayVideo());
            mLwRelatedVideoBtn.setVisibility(needShowRelatedVideo ? View.VISIBLE : View.GONE);
        }
    }

    private void updateDefinitionBtn() {
        if (mPlayerContainerView != null && mDefinitionButton != null) {
            String currentDefnName = PlayerHelper.getDefnName(getCurrentDefn());
            // Needs a non-empty definition name and no casting, loading or preview; inner screen
            // shows it only for live video, full screen for any video.
            boolean showDefinitionButton = !isDlnaCasting()
                    && !isInLoadingState()
                    && !isPlayInPreview()
                    && !TextUtils.isEmpty(currentDefnName)
                    && ((isPlayerInnerScreen() && isLiveVideo()) || isPlayerFullScreen());
            if (showDefinitionButton) {
                mDefinitionButton.setVisibility(View.VISIBLE);
                mDefinitionButton.setText(currentDefnName);
            } else {
                mDefinitionButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateSpeedRatioBtn() {
        if (mPlayerContainerView != null && mSpeedRatioButton != null) {
            SpeedRatioInfo speedRatioInfo = getCurrentSpeedRatio();
            // VOD only, with a current speed ratio; the label comes from SpeedRatioUtils.
            boolean showSpeedRatioButton = !isDlnaCasting() && !isLiveVideo() && !isPlayInPreview() && speedRatioInfo != null;
            if (showSpeedRatioButton) {
                mSpeedRatioButton.setVisibility(View.VISIBLE);
                mSpeedRatioButton.setText(SpeedRatioUtils.getRatioShowName(speedRatioInfo));
            } else {
                mSpeedRatioButton.setVisibility(View.GONE);
            }
        }
    }

    private void onShowControllerBar() {
        // Float screen does not report the bar as visible to the container.
        if (mPlayerContainerView != null && !isPlayerFloatScreen()) {
            mPlayerContainerView.onControllerBarVisible();
        }
    }

    private void onHideControllerBar() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onControllerBarGone();
        }
    }

    private void updatePlayBtnStatus(boolean isPlaying) {
        // Only the icon changes, and only when both the button and the container exist.
        if (mLwPausePlayBtn != null && mPlayerContainerView != null) {
            mLwPausePlayBtn.setImageResource(isPlaying ? R.drawable.player_icon_pause_selector : R.drawable.player_icon_play_selector);
        }
    }

    @Override
    public void onSeekBegin(SeekBar seekBar) {
        if (isLiveVideo()) {
            trackNewBtnClick("cell_progress_back");
        } else {
            trackNewBtnClick("cell_progress");
        }
        if (mPlayerContainerView != null && !isDlnaCasting()) {
            mPlayerContainerView.onSeekBegin();
        }
    }

    @Override
    public void onSeekChange(SeekBar seekBar, long newPos, int progress) {
        Loger.d(TAG, "on seek change to pos: " + newPos);
        if (mPlayerContainerView != null && !isDlnaCasting()) {
            mPlayerContainerView.onSeekChange(newPos);
        }
    }

    @Override
    public void onSeekTo(SeekBar seekBar, long newPos) {
        Loger.d(TAG, "on seek to pos: " + newPos);
        if (mPlayerContainerView != null && !isDlnaCasting()) {
            mPlayerContainerView.onSeekEnd(newPos);
        }
    }

    @Override
    protected void onProcessSeekBegin() {
        if (!isDlnaCasting()) {
            super.onProcessSeekBegin();
            if (!isPlayerControllerVisible()) {
                showConrollerLayer();
            }
            disableAutoHideController();
        }
    }

    @Override
    public void onProcessSeekEnd(long pos) {
        if (!isDlnaCasting()) {
            super.onProcessSeekEnd(pos);
            publishEvent(16102);
            if (mPlayerContainerView != null) {
                if (isPlayerControllerVisible()) {
                    enableAutoHideController();
                }
                // Long.MIN_VALUE means no seek target; otherwise the seek bar may adjust the
                // position before the player seeks to it.
                if (pos != Long.MIN_VALUE) {
                    long realPos = mPlayerSeekBar != null ? mPlayerSeekBar.getAdjustPosition(pos) : pos;
                    Loger.d(TAG, "seekPos: " + pos + ", after adjusted: " + realPos);
                    mPlayerContainerView.seekToPos(realPos);
                }
            }
        }
    }

    @Override
    protected void onUpdateSeekProgress(long startPos, long newPos, long videoDuration, int bufPercentage, boolean fromUser) {
        Loger.d(TAG, "onUpdateSeekProgress, newPos: " + newPos + ", videoDuration: " + videoDuration + ", bufPercent: " + bufPercentage
        + ", fromUser: " + fromUser);
        if (!isDlnaCasting()) {
            VideoProgressBarView seekBar = mPlayerSeekBar;
            if (seekBar != null) {
                seekBar.setProgress(startPos, newPos, videoDuration, bufPercentage);
                refreshMarkData(seekBar);
            }
            if (fromUser && (isPlayerFullScreen() || isPlayerInnerScreen())) {
                updatePreviewInfo(seekBar, newPos);
            }
        }
    }

    /**
     * Marks are drawn only for live-back playback with match details while the bar is visible,
     * relative to the live-back window start.
     */
    private void refreshMarkData(VideoProgressBarView bar) {
        MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        if (matchDetailInfo != null && isLiveVideo() && isEnableLiveBack() && isSelfVisible()) {
            List<MarkDataPO> markDatPoList = matchDetailInfo.getMarkDataList();
            Loger.d(TAG, "markDatPoList from match detail: " + markDatPoList);
            bar.refreshMarkData(markDatPoList, getLiveBackWinStartTime());
        }
    }

    private void updateMuteIcon() {
        // Changes only a visible icon on a visible bar, so callers set its visibility first.
        if (mSwLwMuteIcon != null && isSelfVisible() && mSwLwMuteIcon.getVisibility() == View.VISIBLE) {
            mSwLwMuteIcon.setImageResource(isMutePlay() ? R.drawable.video_mute : R.drawable.video_voice);
        }
    }

    /**
     * With match details the position is adjusted and the description of any mark there is
     * attached; without them the raw position is published with a null description.
     */
    private void updatePreviewInfo(VideoProgressBarView bar, long newPos) {
        String markDes = null;
        if (bar != null && getMatchDetailInfoInVideo() != null) {
            MarkDataPO data = bar.queryMarkDataAtPos(newPos);
            long realPos = bar.getAdjustPosition(newPos);
            markDes = data != null ? data.getDesc() : null;
            Loger.d(TAG, "newPos: " + newPos + ", ajust pos: " + realPos + ", desc: " + markDes);
            newPos = realPos;
        }
        publishEvent(16101, VideoPreviewProgressInfo.newInstance(newPos, markDes));
    }

    /**
     * Toggles between single and binocular VR; the button is refreshed later by the 17102 event.
     */
    private void onVRModeSwitchBtnClicked() {
        trackNewBtnClick("cell_vr");
        if (isVRBinOcular()) {
            applyVRSingleOcular();
        } else {
            applyVRBinOcular();
        }
    }

    private void onSwitchBinVRMode(boolean isSwitchToBinOcular) {
        // Only the button is refreshed here; the argument is not read.
        updateVrModeBtn();
    }

    private void onLanguageClick() {
        // Live language takes priority over VOD language; when neither applies only the first
        // event and tracking go out.
        publishEvent(10111);
        trackNewBtnClick("cell_language");
        if (isLiveLanguageEnable()) {
            publishEvent(17506);
            WDKPlayerEvent.trackCommentatorViewClick(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer", getVideoInfo(), isPlayerFullScreen());
        } else if (isVodLanguageEnable()) {
            publishEvent(17503);
            trackLanguageEvent("click");
        }
    }

    private void updateVodLanguageTv() {
        if (mPlayerContainerView != null && mVodLanguageTv != null) {
            String currentLangName = mPlayerContainerView.getCurrentLangName();
            boolean enable = isVodLanguageEnable();
            // Needs VOD, not loading, more than one language and a current name; the name is cut
            // to its first two characters, so "English" shows "En".
            boolean needShowLanguageTv = !isLiveVideo()
                    && !isInLoadingState()
                    && enable && !TextUtils.isEmpty(currentLangName)
                    && currentLangName != null;
            if (needShowLanguageTv) {
                ViewUtils.setVisibility(mVodLanguageTv, View.VISIBLE);
                String showName = currentLangName.length() > 2 ? currentLangName.substring(0, 2) : currentLangName;
                mVodLanguageTv.setText(showName);
            } else {
                ViewUtils.setVisibility(mVodLanguageTv, View.GONE);
            }
        }
    }

    private boolean isLiveLanguageEnable() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        // Needs the net video info to report a language camera, outside casting, live-back
        // playback and preview.
        return !isDlnaCasting() && !isInLiveBackPlay() && !isPlayInPreview() && netVideoInfo != null && netVideoInfo.isHasLanguageCamera();
    }

    /**
     * Needs VOD, no casting, a video, more than one language item and a current language name.
     */
    private boolean isVodLanguageEnable() {
        IVideoInfo videoInfo = getVideoInfo();
        String currentLangName = mPlayerContainerView.getCurrentLangName();
        List<LanguageItem> languageItemList = mPlayerContainerView.getVodLanguageList();
        boolean enable = !isLiveVideo() && !isDlnaCasting()
                && videoInfo != null
                && CollectionUtils.sizeOf(languageItemList) > 1
                && currentLangName != null;
        return enable;
    }

    /**
     * Hidden in preview and for a camera view in full screen.
     */
    private boolean shouldShowPausePlayBtn() {
        if (isPlayInPreview()) {
            return false;
        }
        return !isPlayerFullScreen() || !isCameraView();
    }

    private void updateLwPausePlayBtn() {
        setViewVisible(mLwPausePlayBtn, shouldShowPausePlayBtn());
    }

    private void updateSeekBarStyle() {
        // Live and VOD use different track and thumb drawables.
        if (mPlayerSeekBar != null) {
            if (isLiveVideo()) {
                mPlayerSeekBar.setSeekbarStyle(R.drawable.seekbar_horizontal_live, R.drawable.btn_video_progress_live_selector);
            } else {
                mPlayerSeekBar.setSeekbarStyle(R.drawable.seekbar_horizontal, R.drawable.btn_video_progress_selector);
            }
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        // Stops any running bar animation before the base class switches screen mode.
        cancelAnim();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFull(int screenEventType) {
        cancelAnim();
        return super.onSwitchToFull(screenEventType);
    }

    private void updateMultiCamerasBtn() {
        // The camera button needs multiple cameras outside casting, live-back playback and
        // preview; the stub is inflated only then.
        boolean needShowMultiCameras = !isDlnaCasting() && !isInLiveBackPlay() && isHasMultiCamera() && !isPlayInPreview();
        if (needShowMultiCameras) {
            inflateCameraBtns();
            setViewVisible(mCameraContainerVg, true);
            NetVideoInfo netVideoInfo = getNetVideoInfo();
            // The title falls back to the default label when the net info reports multiple
            // cameras, otherwise to an empty string.
            String def = netVideoInfo != null && netVideoInfo.isHasMultiCamera() ? MULTI_CAMERA_NAME : "";
            CameraItem curItem = getCurCameraFromMultiCamera();
            String title = curItem != null ? curItem.getPlayerTitle() : def;
            trimCameraTextView(mCameraTv, title);
            setViewVisible(mCameraVrIv, curItem != null && curItem.isHasVrIcon());
        } else {
            setViewVisible(mCameraContainerVg, false);
        }
    }

    /**
     * Full screen allows 5 characters and other modes 2, so a 12-character title shows its first 5
     * in full screen; null text or a null view leaves the text unchanged.
     */
    private void trimCameraTextView(TextView tv, String text) {
        if (tv != null && text != null) {
            int maxLen = isPlayerFullScreen() ? 5 : 2;
            tv.setText(text.length() > maxLen ? text.substring(0, maxLen) : text);
        }
    }

    private void inflateCameraBtns() {
        // Inflates the stub once; later calls reuse the same views.
        if (mCameraContainerVg == null) {
            mCameraContainerVg = (ViewGroup) mCameraContainerVs.inflate();
            mCameraContainerVg.setOnClickListener(this);
            mCameraTv = mCameraContainerVg.findViewById(R.id.multi_cameras_tv);
            mCameraVrIv = mCameraContainerVg.findViewById(R.id.multi_cameras_vr_iv);
        }
    }

    /**
     * The first visible child gets the edge margin and each later visible one the gap; gone
     * children are skipped. Example: with children [gone, A, B], A gets firstLeftMargin and B gets
     * leftMargin.
     */
    private void adjustLbBtnsMargin(int firstLeftMargin, int leftMargin) {
        boolean isFirstViewLeftMarginSet = false;
        int childCount = mLbContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mLbContainer.getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                ViewUtils.setViewLeftMargin(childView, isFirstViewLeftMarginSet ? leftMargin : firstLeftMargin);
                isFirstViewLeftMarginSet = true;
            }
        }
    }

    /**
     * Mirrors adjustLbBtnsMargin from the right end: the last visible child gets the edge margin
     * and the earlier visible ones the gap.
     */
    private void adjustRbBtnsMargin(int lastRightMargin, int rightMargin) {
        boolean isLastViewRightMarginSet = false;
        int childCount = mRbContainer.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = mRbContainer.getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                ViewUtils.setViewRightMargin(childView, isLastViewRightMarginSet ? rightMargin : lastRightMargin);
                isLastViewRightMarginSet = true;
            }
        }
    }
}
