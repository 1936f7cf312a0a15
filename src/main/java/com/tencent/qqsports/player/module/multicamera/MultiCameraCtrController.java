/*
 * Drives the control overlay for the landscape full-screen two-player mode, where the main player
 * sits on the left and a small player sits at the bottom right. initViewByid binds the views and
 * click handlers; after that, onUIEvent runs the mode through four events in order:
 * enter-animation start, enter-animation finish, exit-animation start and exit-animation end. The
 * small player's manager arrives as the message of the enter-finish event, is kept in
 * mSmallPlayerMgr, and is cleared at exit end, so every method that uses it checks it for null
 * first. Sound is exclusive between the two players, and the small player's own events come back
 * through mEventHandler to keep its overlay layer in step.
 */
package com.tencent.qqsports.player.module.multicamera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.shadow.ShadowBorderView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.module.controllerlayer.TopInfoViewsHelper;
import com.tencent.qqsports.player.module.multicamera.small.SmallEventInterface;
import com.tencent.qqsports.player.module.multicamera.small.SmallPlayerControllerLayer;
import com.tencent.qqsports.player.module.multicamera.small.SmallPlayerMgr;
import com.tencent.qqsports.video.R;

/**
 * 横屏全屏模式下，多机位控制器
 */
public class MultiCameraCtrController extends PlayBaseUIController implements View.OnClickListener {
    private static final String TAG = "MultiCameraCtrController_tag";

    /**
     * Overlays for the main (left) and small (right) player; adjustToMatchPlayerCtrContainer
     * positions and sizes them to match the scaled player views.
     */
    private ViewGroup mLeftPlayerContainer;
    private ViewGroup mRightPlayerContainer;

    private TopInfoViewsHelper mTopNavBarHelper;
    private View mLeftMuteBtn, mRightMuteBtn;
    private ImageView mDanmakuBtn;
    private ShadowBorderView mShadowView;
    private LottieAnimationView mLeftPlayingBtn, mRightPlayingBtn;
    private View mLeftGradientView;

    /**
     * Set only from the enter-finish event message and nulled by releaseSmallPlayer, so it is null
     * outside the two-player mode.
     */
    private SmallPlayerMgr mSmallPlayerMgr;

    /**
     * Layer over the small player that shows its loading, error, mobile-hint, not-supported or
     * reset state.
     */
    private SmallPlayerControllerLayer mSmallControlLayer;

    /**
     * One asset loaded into both playing indicators; updateSoundIcons starts whichever indicator
     * matches the side that has sound.
     */
    private static final String PLAYING_LOTTIE = "video_playing_horizontal.json";

    public MultiCameraCtrController(Context context, IEventDispatcher eventHandler, ViewGroup container, PlayerVideoViewContainer containerView) {
        super(context, eventHandler, container, containerView);
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // The nav bar is inflated lazily from a ViewStub through the helper; showNavStatusBar lays
        // it out later.
        mTopNavBarHelper = new TopInfoViewsHelper((ViewStub) mRootView.findViewById(R.id.player_nav_bar_stub));
        mLeftPlayerContainer = (ViewGroup) mRootView.findViewById(R.id.left_player_controller_container);
        mRightPlayerContainer = (ViewGroup) mRootView.findViewById(R.id.right_player_controller_container);

        View backToPartView = mRootView.findViewById(R.id.back_to_main_btn);
        View leftFullView = mRootView.findViewById(R.id.left_full_icon);

        mDanmakuBtn = (ImageView)mRootView.findViewById(R.id.left_danmaku_icon);
        mShadowView = (ShadowBorderView) mRootView.findViewById(R.id.shadow_border_view);
        mLeftMuteBtn = mRootView.findViewById(R.id.left_sound_icon);
        mLeftPlayingBtn = (LottieAnimationView) mRootView.findViewById(R.id.left_playing_lottie);
        mLeftGradientView = mRootView.findViewById(R.id.left_gradient_view);
        View leftVoiceContainer = mRootView.findViewById(R.id.left_mute_container);
        mRightMuteBtn = mRootView.findViewById(R.id.right_sound_icon);
        mRightPlayingBtn = (LottieAnimationView) mRootView.findViewById(R.id.right_playing_lottie);
        View rightVoiceContainer = mRootView.findViewById(R.id.right_mute_container);

        LottieHelper.setAnimation(getContext(), mLeftPlayingBtn, PLAYING_LOTTIE);
        LottieHelper.setAnimation(getContext(), mRightPlayingBtn, PLAYING_LOTTIE);

        mSmallControlLayer = (SmallPlayerControllerLayer) mRootView.findViewById(R.id.small_ctr_layer);
        // Routes the layer's play, mobile-hint and retry buttons to onSmallPlayBtnClick.
        mSmallControlLayer.setClickAction(mCtrAction);

        // A tap anywhere on the small player's container takes the same branch in onClick as the
        // back button.
        mRightPlayerContainer.setOnClickListener(this);
        backToPartView.setOnClickListener(this);
        leftFullView.setOnClickListener(this);
        leftVoiceContainer.setOnClickListener(this);
        rightVoiceContainer.setOnClickListener(this);
        mDanmakuBtn.setOnClickListener(this);

        // Sets the initial danmaku button state before any video has started.
        updateDanmakuStatus();
    }

    /**
     * 更新弹幕开关状态
     */
    private void updateDanmakuStatus() {
        // Called after init, video start/stop, enter-finish and each danmaku click. The button is
        // visible only when the show mode is valid and the remote switch is on. Its icon reflects
        // the local switch.
        if (mDanmakuBtn == null) {
            return;
        }
        if (isDanmakuShowModeValid() && isDanmakuRemoteSwitchEnabled()) {
            mDanmakuBtn.setVisibility(View.VISIBLE);
            boolean danmakuOpen = isDanmakuLocalSwitchEnabled();
            mDanmakuBtn.setImageResource(danmakuOpen ? R.drawable.player_bullet_prop_on_selector : R.drawable.player_bullet_prop_off_selector);
        } else {
            mDanmakuBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The small player's container and the back button share one branch and publish the same
        // event.
        if (R.id.right_player_controller_container == id || R.id.back_to_main_btn == id) {
            Loger.i(TAG, "click back to main view");
            publishEvent(10218);
            WDKPlayerEvent.trackDblPlayerBackClick(mPlayerContainerView);
        } else if (R.id.left_full_icon == id) {
            Loger.i(TAG, "click back to camera view");
            publishEvent(10217);
            WDKPlayerEvent.trackDblPlayerEnlargeClick(mPlayerContainerView);
        } else if (R.id.left_mute_container == id) {
            Loger.i(TAG, "click to toggle sound");
            // The two mute containers track different values: the left one passes the main
            // player's state before the toggle, and the right one passes the small player's state.
            // Both then call the same togglePlayerSound, which swaps sound between the players
            // whichever side was tapped.
            WDKPlayerEvent.trackDblPlayerMuteBtnClick(mPlayerContainerView, !isMutePlay(), true);
            togglePlayerSound();
        } else if (R.id.right_mute_container == id) {
            Loger.i(TAG, "click to toggle sound");
            WDKPlayerEvent.trackDblPlayerMuteBtnClick(mPlayerContainerView, isSmallPlayerSoundOpen(), false);
            togglePlayerSound();
        } else if (R.id.left_danmaku_icon == id) {
            // Closes the prop view if the local switch is on and opens it otherwise, then redraws
            // the icon from the new switch state.
            if (isDanmakuLocalSwitchEnabled()) {
                mPlayerContainerView.closeDanmakuPropView();
            } else {
                mPlayerContainerView.openDanmakuPropView();
            }
            updateDanmakuStatus();
            WDKPlayerEvent.trackDblPlayerDanmakuClick(mPlayerContainerView);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_camera_ctr_controller_layout;
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        int eventId = event.getId();
        // Events arrive in this order for one round trip: 10213, 10214, 10215 and then 10216.
        switch (eventId) {
            case 10000:
                onOpenBigPlayer();
                break;
            case 10213:
                Loger.i(TAG, "ON_ENTER_DOUBLE_PLAYER");
                // The int message tells onEnterDoublePlayerAnimStart whether to slide in the small
                // player's container.
                onEnterDoublePlayerAnimStart(event.getIntMessage());
                break;
            case 10214:
                Loger.i(TAG, "ON_ENTER_DOUBLE_PLAYER_ANIM_FIN");
                // Must come first, because every step after it reads mSmallPlayerMgr.
                updateSmallPlayerMgr(event.getMessage());
                adjustToAdaptCtrLayers();
                updateSoundIcons();
                fadeInShadowBorder();
                fadeInBottomGradient();
                updateDanmakuStatus();
                break;
            case 10215:
                Loger.i(TAG, "ON_EXIT_DOUBLE_PLAYER_ANIM_START");
                onExitDoublePlayerAnimStart(event.getIntMessage());
                break;
            case 10216:
                Loger.i(TAG, "ON_EXIT_DOUBLE_PLAYER");
                onExitDoublePlayerAnimEnd();
                break;
            case 472:
                onLoginStatusChange();
                break;
            default:
                break;
        }
    }

    private void onLoginStatusChange() {
        // Resets the small player only while the landscape two-player mode is active and a manager
        // is held.
        if (mSmallPlayerMgr != null && isLandscapeDblPlayer()) {
            mSmallPlayerMgr.resetPlayer();
        }
    }


    @Override
    protected boolean onBeginLoading(boolean isAutoPlay) {
        // In landscape two-player mode this returns false without calling super, because the &&
        // short-circuits. The base class's loading handling is skipped for the main player.
        return !isLandscapeDblPlayer() && super.onBeginLoading(isAutoPlay);
    }

    @Override
    protected boolean onVideoStarted() {
        updateDanmakuStatus();
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoStoped() {
        updateDanmakuStatus();
        return super.onVideoStoped();
    }

    /**
     * 横屏双画面模式下，不调用基类的reset方法
     */
    @Override
    protected boolean onPlayerReset() {
        // Same short-circuit: in two-player mode super is never called and false is returned.
        return !isLandscapeDblPlayer() && super.onPlayerReset();
    }

    /**
     * 横屏双画面模式下，不调用基类方法
     */
    @Override
    protected void onPlayError(String errorTip) {
        if (!isLandscapeDblPlayer()) {
            super.onPlayError(errorTip);
        }
    }

    /**
     * 横屏双画面模式下，不调用基类方法
     */
    @Override
    protected void onAuthError(String errorTip) {
        if (!isLandscapeDblPlayer()) {
            super.onAuthError(errorTip);
        }
    }

    /**
     * 隐藏控制器，同时隐藏阴影边框
     */
    @Override
    protected void hideSelf() {
        Loger.d(TAG, "hide self");
        // The shadow is hidden before the base class hides the controller. Only fadeInShadowBorder
        // at enter-finish brings it back, so showSelf alone does not restore it.
        setViewVisible(mShadowView, false);
        super.hideSelf();
    }

    /**
     * 显示控制器
     */
    @Override
    protected void showSelf() {
        // Tracked on each show, before the base class makes the controller visible.
        WDKPlayerEvent.trackControllerShow(mPlayerContainerView);
        super.showSelf();
    }

    private void onExitDoublePlayerAnimEnd() {
        // Hide first, then release. After release mSmallPlayerMgr is null, so later callbacks see
        // no small player.
        hideSelf();
        releaseSmallPlayer();
    }

    private void onExitDoublePlayerAnimStart(final int content) {
        setViewVisible(mLeftPlayerContainer, false);
        // 0 hides the small player's container at once; any other value slides it out through
        // animSmallPlayer.
        if (content == 0) {
            setViewVisible(mRightPlayerContainer, false);
        } else {
            animSmallPlayer(false);
        }
    }

    private void onEnterDoublePlayerAnimStart(final int content) {
        // If the main player is in an error state, it is reopened before the overlay is shown.
        if (isInErrorState()) {
            reOpenMainPlayer(); // 双画面切换时主播放器应恢复播放
        }
        showSelf();
        showNavStatusBar();
        setViewVisible(mLeftPlayerContainer, false); // 动画结束后再根据播放器视图显示
        // Only 1 slides the small player's container in with a loading state. Any other value
        // keeps it hidden until showPlayerCtrLayers runs at enter-finish.
        if (content == 1) {
            setViewVisible(mRightPlayerContainer, true);
            showLoadingState();
            animSmallPlayer(true);
        } else {
            setViewVisible(mRightPlayerContainer, false);
        }
    }

    private void fadeInShadowBorder() {
        if (mShadowView != null) {
            ViewUtils.animateToVisible(mShadowView, null);
        }
    }

    private void fadeInBottomGradient() {
        if (mShadowView != null) {
            ViewUtils.animateToVisible(mLeftGradientView, null);
        }
    }

    /**
     * Only one player has sound at a time. If the small player is audible, the main player gets
     * sound and the small player is muted; otherwise the reverse. With no manager the else branch
     * runs, the main player is muted, and muteSmallPlayer does nothing.
     */
    private void togglePlayerSound() {
        if (isSmallPlayerSoundOpen()) {
            Loger.i(TAG, "togglePlayerSound(), big loud, small mute");
            setMutePlay(false);
            muteSmallPlayer(true);
        } else {
            Loger.i(TAG, "togglePlayerSound(), big mute, small loud");
            setMutePlay(true);
            muteSmallPlayer(false);
        }
        updateSoundIcons();
    }

    /**
     * The side with sound shows the playing animation and hides its mute icon, and the other side
     * shows the reverse. The views have no null checks, so this relies on initViewByid having run.
     */
    private void updateSoundIcons() {
        if (isSmallPlayerSoundOpen()) {
            mRightPlayingBtn.setVisibility(View.VISIBLE);
            mRightMuteBtn.setVisibility(View.GONE);
            mLeftPlayingBtn.setVisibility(View.GONE);
            mLeftMuteBtn.setVisibility(View.VISIBLE);
            LottieHelper.setAnimStart(mRightPlayingBtn);
        } else {
            mLeftPlayingBtn.setVisibility(View.VISIBLE);
            mLeftMuteBtn.setVisibility(View.GONE);
            mRightPlayingBtn.setVisibility(View.GONE);
            mRightMuteBtn.setVisibility(View.VISIBLE);
            LottieHelper.setAnimStart(mLeftPlayingBtn);
        }
    }

    private boolean isSmallPlayerSoundOpen() {
        // A null manager counts as muted.
        return mSmallPlayerMgr != null && !mSmallPlayerMgr.isMutePlay();
    }

    private void muteSmallPlayer(boolean mute) {
        if (mSmallPlayerMgr != null) {
            mSmallPlayerMgr.setMutePlay(mute);
        }
    }

    /**
     * Slides the small player's container along X by the fixed container width plus the right
     * notch size. With a sum of 380, showing animates translationX from 380 to 0 and hiding
     * animates it from 0 to 380.
     */
    private void animSmallPlayer(final boolean show) {
        if (mRightPlayerContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mRightPlayerContainer.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // With both margins still zero, the container is made INVISIBLE without the animator,
            // so even a show request leaves it hidden until a later visibility update.
            if (mlp.topMargin == 0 && mlp.leftMargin == 0) {
                mRightPlayerContainer.setVisibility(View.INVISIBLE); // 边距都为0时先隐藏，不做动画
                return;
            }
        }
        int width = MultiCameraExController.MORE_MODE_RIGHT_CONTAINER_WIDTH + NotchPhoneUtil.getRightNotchSize(getAttachedActivity());
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRightPlayerContainer, "translationX", show? width : 0, !show ? width : 0);
        // Slide lasts 300 ms.
        animator.setDuration(300);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so a hide is seen sliding out. The end listener then
                // sets the final state: VISIBLE for show, GONE for hide.
                mRightPlayerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRightPlayerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 调整左右播放器容器视图的位置与大小到适配播放器视图
     */
    private void adjustToMatchPlayerCtrContainer(View playerView, View contrLayer, boolean leftRight) {
        if (playerView == null || contrLayer == null) {
            return;
        }
        Loger.d(TAG, "adjustToMatchPlayerCtrContainer(), width = " + playerView.getWidth() + ", height = " + playerView.getHeight()
                + ", scaleX = " + playerView.getScaleX() + ", scaleY = " + playerView.getScaleY()
                + ", translateX = " + playerView.getTranslationX() + ", traslateY = " + playerView.getTranslationY() + ", isleft = " + leftRight);
        // Sizes an overlay to the area the video actually covers. Example: a view 1080 tall at
        // scaleY 0.5 gives a height of 540, and a 16:9 ratio gives a width of 960.
        boolean inScalingMode = isInScaleMode();
        float parentViewHeight = getPlayerHeight();                // 父容器控制器高度
        float parentViewWidth = getPlayerWidth();                  // 父容器控制器宽度
        float playerViewHeight = playerView.getHeight() * playerView.getScaleY();                 // 播放器在当前缩放后的实际高度
        float videoWHRatio = getVideoWhRatio();
        // A ratio below 0.0001 is treated as unknown and replaced with 16:9.
        videoWHRatio = videoWHRatio < 0.0001f ? 1.7777778f : videoWHRatio;
        float actualVideoWidth = playerViewHeight * videoWHRatio;
        if (inScalingMode) {
            // In scale mode the video fills the view, so the parent's aspect ratio replaces the
            // video's.
            actualVideoWidth = playerViewHeight * parentViewWidth / parentViewHeight;
        }
        // true is passed for the left (main) overlay. With a parent 1080 tall and a player 540
        // tall, the top margin is 270, which centres it vertically.
        if (leftRight) {
            // 左侧容器主要调整顶部边距，使其垂直居中
            ViewUtils.setViewTopMargin(contrLayer, (int)((parentViewHeight - playerViewHeight) / 2.0f));
        } else {
            // Reserves the right notch plus the list gap on the right edge.
            int notchRightSize = NotchPhoneUtil.getRightNotchSize(getAttachedActivity()) +  MultiCameraExController.CAMERA_LIST_RIGHT_GAP;
            Loger.d(TAG, "notchRightSize: " + notchRightSize);
            // 右侧容器在底部，调整顶部与左侧边距
            ViewUtils.setViewTopMargin(contrLayer, (int)(parentViewHeight - playerViewHeight));
            // The top margin puts the bottom flush with the parent. Example: parent width 2340,
            // reserve 100 and video width 960 give 1279.5, which is truncated to 1279.
            ViewUtils.setViewLeftMargin(contrLayer, (int)(parentViewWidth - notchRightSize - actualVideoWidth - 0.5f));
        }
        // 重置容器视图的平移
        contrLayer.setTranslationX(0);
        // Translation is cleared so that only the margins place the overlay.
        contrLayer.setTranslationX(0);
        // 设置容器视图的宽高
        ViewUtils.setViewWH(contrLayer, (int) (actualVideoWidth + 1.0f), (int) (playerViewHeight + 1.0f));
    }

    /**
     * 根据播放器视图的缩放调整控制容器的位置与大小
     */
    private void adjustToAdaptCtrLayers() {
        // The right overlay is sized first. A null manager gives a null view, so
        // adjustToMatchPlayerCtrContainer returns early for it.
        View smallPlayerView = mSmallPlayerMgr != null ? mSmallPlayerMgr.getTvkView() : null;
        adjustToMatchPlayerCtrContainer(smallPlayerView, mRightPlayerContainer, false);
        adjustToMatchPlayerCtrContainer(getTvkVideoView(), mLeftPlayerContainer, true);
        // Attaching and the visibility update come after sizing, so the overlays appear at their
        // new bounds.
        attachSmallPlayerLayer();
        showPlayerCtrLayers();
    }

    private void attachSmallPlayerLayer() {
        if (mSmallControlLayer != null && mSmallPlayerMgr != null) {
            // Registers mEventHandler so the small player's events reach this controller;
            // releaseSmallPlayer detaches it again.
            mSmallPlayerMgr.attachEventDispatcher(mEventHandler);
            IVideoInfo viedoInfo = mSmallPlayerMgr.getVideoInfo();
            mSmallControlLayer.setCoverUrl(viedoInfo != null ? viedoInfo.getCoverUrl() : null);
        }
        // Runs even without a manager, but adjustLayerToState itself does nothing in that case.
        adjustLayerToState();
    }

    /**
     * 从msg中取出小窗信息
     */
    private void updateSmallPlayerMgr(Object msg) {
        // A null message or any other type yields null.
        mSmallPlayerMgr = msg instanceof SmallPlayerMgr ? (SmallPlayerMgr) msg : null;
    }

    private void showPlayerCtrLayers() {
        // Each overlay is visible only while its player view exists.
        setViewVisible(mLeftPlayerContainer, getTvkVideoView() != null);
        setViewVisible(mRightPlayerContainer, mSmallPlayerMgr != null && mSmallPlayerMgr.getTvkView() != null);
    }

    /**
     * 不调整根视图
     */
    @Override
    protected boolean isAdjustRootViewEnabled() {
        return false;
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, "onShowController");
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "onHideController");
    }

    @Override
    protected boolean onNetworkChange() {
        Loger.i(TAG, "onHideController");
        // The nav bar's network text is refreshed and the change is forwarded to the small player
        // before the base class handles it.
        updateNetStatusTV();
        if (mSmallPlayerMgr != null) {
            mSmallPlayerMgr.onNetworkChange();
        }
        return super.onNetworkChange();
    }

    @Override
    protected void applyInnerScreen() {
        // Each switch to another screen mode hides this overlay (and its shadow) before the base
        // class applies the new mode.
        hideSelf();
        super.applyInnerScreen();
    }

    @Override
    protected void applyFloatScreen() {
        hideSelf();
        super.applyFloatScreen();
    }

    @Override
    protected void applyVerticalFullScreen() {
        hideSelf();
        super.applyVerticalFullScreen();
    }

    private void showNavStatusBar() {
        // The notch size pads the nav bar on both sides, and a fixed margin is kept on the right.
        int notchHeight = getNotchSizeInFullScreen();
        if (mTopNavBarHelper != null) {
            mTopNavBarHelper.showNavStatusBar(isLandscapeScreen());
            View rootView = mTopNavBarHelper.getRootView();
            ViewUtils.setViewPadding(rootView, notchHeight, 0, notchHeight, 0);
            ViewUtils.setViewRightMargin(rootView, EDGE_HORIZ_MARGIN_FS);
        }
    }

    private void updateNetStatusTV() {
        if (mTopNavBarHelper != null) {
            mTopNavBarHelper.updateNetStatusTV();
        }
    }

    private void releaseSmallPlayer() {
        if (mSmallPlayerMgr != null) {
            // Detaching first stops further small-player events before the reference is dropped.
            mSmallPlayerMgr.attachEventDispatcher(null);
        }
        if (mSmallControlLayer != null) {
            mSmallControlLayer.setVisibility(View.GONE);
        }
        mSmallPlayerMgr = null;
    }

    /**
     * Event 9 and any id other than 2, 7 and 8 re-derive the layer state. 8 shows the mobile hint,
     * 7 shows loading and resumes the main player, and 2 shows an error using msg as the tip.
     */
    private final SmallEventInterface mEventHandler = (eventID, msg) -> {
        Loger.d(TAG, "onEvent(), action = " + eventID + ", msg = " + msg);
        if (eventID == 9) {
            adjustLayerToState();
        } else if (eventID == 8) {
            showMobileHint();
        } else if (eventID == 7) {
            showLoadingState();
            continueMainPlayer();
        } else if (eventID != 2) {
            adjustLayerToState();
        } else {
            showErrorState(msg);
        }
    };

    private void showMobileHint() {
        if (mSmallControlLayer != null) {
            mSmallControlLayer.showMobileHint();
        }
    }

    private void showLoadingState() {
        if (mSmallControlLayer != null) {
            mSmallControlLayer.showLoading();
        }
    }

    private void showErrorState(final Object msg) {
        if (mSmallControlLayer != null) {
            // A message that is not a String gives a null tip.
            String errTip = msg instanceof String ? (String) msg : null;
            mSmallControlLayer.showError(errTip);
        }
    }

    /**
     * Checks run in priority order, so an error wins over buffering and buffering wins over
     * playing. Playing hides the layer, and the remaining cases pick not-supported, mobile hint or
     * reset.
     */
    private void adjustLayerToState() {
        if (mSmallControlLayer != null && mSmallPlayerMgr != null) {
            if (mSmallPlayerMgr.isErrorState()) {
                mSmallControlLayer.showError(null);
            } else if (mSmallPlayerMgr.isBuffering() || mSmallPlayerMgr.isLoadingState()) {
                mSmallControlLayer.showLoading();
            } else if (mSmallPlayerMgr.isPlaying()) {
                mSmallControlLayer.hideLayer();
            } else if (!PlayerHelper.isSptDblMode()) { // 不支持双画面
                mSmallControlLayer.showNotSupported();
            } else if (SystemUtil.isMobNetwork()) {
                mSmallControlLayer.showMobileHint();
            } else {
                mSmallControlLayer.showReset();
            }
        }
    }

    /**
     * Does nothing when there is no manager or the small player is already playing. A paused
     * player resumes; otherwise it is reopened. The main player is then continued so that both
     * play.
     */
    private void onSmallPlayBtnClick() {
        if (mSmallPlayerMgr != null && !mSmallPlayerMgr.isPlaying()) {
            if (mSmallPlayerMgr.isPaused()) {
                Loger.i(TAG, "onSmallPlayBtnClick(), small player resume play");
                mSmallPlayerMgr.resumePlay();
            } else {
                Loger.i(TAG, "onSmallPlayBtnClick(), small player reopen");
                reOpenSmallPlayer();
            }
            continueMainPlayer();
        }
    }

    /**
     * 让大播放器继续播放：暂停则恢复，未播放且未加载则重新打开
     */
    private void continueMainPlayer() {
        if (isPlayerPaused()) {
            Loger.i(TAG, "continueMainPlayer(), big player resume play");
            resumePlay();
        } else if (isPlaying() || isInLoadingState()) {
            // A playing or loading main player is left alone so it is not restarted.
            Loger.i(TAG, "continueMainPlayer(), big player do nothing, big player state = " + getPlayerState());
        } else {
            Loger.i(TAG, "continueMainPlayer(), big player reopen");
            reOpenMainPlayer();
        }
    }

    private void reOpenMainPlayer() {
        Loger.i(TAG, "reOpenMainPlayer");
        // Without video info nothing happens. Without net video info the auth info is refreshed
        // first (request code 15201); otherwise a play click is triggered.
        if (getVideoInfo() != null) {
            if (getNetVideoInfo() == null) {
                refreshAuthInfo(15201);
            } else {
                triggerPlayClick(-1L, false, false);
            }
        }
    }

    private void reOpenSmallPlayer() {
        Loger.i(TAG, "reOpenSmallPlayer");
        if (mSmallPlayerMgr != null) {
            mSmallPlayerMgr.reOpen();
        }
    }

    /**
     * All three buttons end in onSmallPlayBtnClick.
     */
    private final SmallPlayerControllerLayer.OnSmallAction mCtrAction = new SmallPlayerControllerLayer.OnSmallAction() {
        @Override
        public void onPlayBtnClick() {
            Loger.i(TAG, "onPlayBtnClick");
            onSmallPlayBtnClick();
        }

        @Override
        public void onMobileHintClick() {
            Loger.i(TAG, "onMobileHintClick");
            // Sets the static allow flag before retrying, so the mobile-network check no longer
            // stops playback.
            PlayerVideoViewContainer.setAllowMobNetPlay(true);
            onSmallPlayBtnClick();
        }

        @Override
        public void onRetryClick() {
            Loger.i(TAG, "onRetryClick");
            onSmallPlayBtnClick();
        }
    };

    private void onOpenBigPlayer() {
        // Runs on event 10000 and reopens the small player only if it is held and not already
        // playing.
        if (mSmallPlayerMgr != null && !mSmallPlayerMgr.isPlaying()) {
            reOpenSmallPlayer();
        }
    }
}
