/*
 * Drives the cover layer that sits over the player before and during loading. Player lifecycle
 * callbacks (init, reset, begin or finish loading, video start, mode, network and card changes)
 * move the int state mState between three init substates, loading and hidden. Each move fills the
 * shared coverDataInfo and calls the matching VideoCoverView show method. Entering loading tells
 * the container that loading began, and leaving loading for init or hidden tells it loading ended,
 * so the state checks keep those calls paired. Taps on the cover go through triggerAuthOrPlay, and
 * DLNA casting keeps the cover hidden.
 */
package com.tencent.qqsports.player.module.coverlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoAdInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.player.KingCardPO;
import com.tencent.qqsports.video.R;

public class CoverLayerController extends UIController {
    private static final String TAG = "CoverLayerController";
    /**
     * Delay in milliseconds before hiding when the video starts while the cover is still in the
     * loading state.
     */
    private static final long HIDE_DELAY_TIME = 450;

    /**
     * NONE_STATE is only the starting value. isInitState groups the three INIT_ states so
     * refreshInitView can redraw them. LOADING_STATE stops loading setup from repeating, and
     * HIDE_STATE stops hide notifications from repeating.
     */
    private static final int NONE_STATE = 0;
    private static final int INIT_STATE_COVER_NONE = 1;
    private static final int INIT_STATE_KING_CARD = 2;
    private static final int INIT_STATE_NONE_KING_CARD = 3;
    private static final int LOADING_STATE = 4;
    private static final int HIDE_STATE = 5;
    private VideoCoverView mCoverView;
    private int mState = NONE_STATE;
    /**
     * One stable Runnable, so a posted delayed hide can later be cancelled by identity with
     * removeRunnable.
     */
    private final Runnable mHideRunnable = this::hideSelf;
    /**
     * Shared across all states. For example, videoAdInfo set while loading stays in place when
     * showInitView runs later, because that method never clears it.
     */
    private final CoverDataInfo coverDataInfo = new CoverDataInfo();

    public CoverLayerController(Context context, IEventDispatcher eventDispatcher, ViewGroup rootViewContainer, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, rootViewContainer, playerContainerView);
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_cover_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        if (mRootView != null) {
            // The root view inflated from player_cover_layout is cast directly, so the layout root
            // must be a VideoCoverView.
            mCoverView = (VideoCoverView) mRootView;
            // 不能修改 直接屏蔽掉事件
            mCoverView.setOnTouchListener((v, event) -> true);
            initClickListener();
            BAWHelper.checkBAW(mRootView);
        }
    }

    private void initClickListener() {
        // The play and fullscreen buttons pass confirmed=true, while the mobile-network hint
        // button passes false.
        mCoverView.setOnPlayClickListener(v -> {
            Loger.d(TAG, "cover layer controller play click is triggered ....");
            triggerAuthOrPlay(-1, true);
        });
        mCoverView.setOnFullScreenClickListener(v -> {
            // Switches to fullscreen before playback is triggered.
            switchToFullScreen();
            triggerAuthOrPlay(-1, true);
        });
        mCoverView.setOnHintPlayClickListener(v -> {
            // On mobile data, a tap by a non-card user sets the static allow flag on
            // PlayerVideoViewContainer. A tap by a card user is only tracked.
            if (SystemUtil.isMobNetwork()) {
                if (!UnicomKingCardManager.getInstance().isUnicomKingCard()) {
                    PlayerVideoViewContainer.setAllowMobNetPlay(true); //移动网络，客户端本地允许的状态
                } else {
                    trackNewBtnClick("cell_free_flow");
                }
            }
            triggerAuthOrPlay(-1, false);
        });
        mCoverView.setCoverViewListener(mCoverViewListener);
    }

    /**
     * Does nothing without video info. If network video info is still missing, it requests auth
     * info with code 15201 instead of calling triggerPlayClick.
     */
    private void triggerAuthOrPlay(long positionMSec, boolean confirmed) {
        final IVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            if (getNetVideoInfo() == null) { //信息为空时，获取节目单，再播放
                refreshAuthInfo(15201);
            } else {
                triggerPlayClick(positionMSec, confirmed, false);
            }
        }
    }

    /**
     * The free-flow click opens the jump data taken from remote config, which may be null, and
     * reports a click. Exposure is reported only in the non-card init state. The ad views and the
     * back-to-live button are forwarded with fixed ids.
     */
    private final VideoCoverView.ICoverViewListener mCoverViewListener = new VideoCoverView.ICoverViewListener() {
        @Override
        public void onFreeNetClick() {
            Loger.d(TAG, "-->freeNetListener#onFreeNetClick()--");
            JumpProxyManager.getInstance().jumpToActivity(getAttachedActivity(), getKingCardJumpData());
            WDKPlayerEvent.trackKingCardBtnEvent(getVideoInfo(), getNetVideoInfo(), isPlayerFullScreen(), true);
        }

        @Override
        public void onFreeNetExp() {
            Loger.d(TAG, "-->freeNetListener#onFreeNetExp()--");
            try2BossFreeNetViewExp();
        }

        @Override
        public void onAdViewExp(View v) {
            notifyInternalViewVisibilityChanged(v, 501, true);
        }

        @Override
        public void onAdViewClick(View v, IVideoAdInfo videoAdInfo) {
            notifyInternalViewClicked(v, 501, videoAdInfo);
        }

        @Override
        public void onBackLiveClick(View v) {
            notifyInternalViewClicked(v, 2013, null);
        }
    };

    /**
     * Attached to the cover view only in showLoadingView, so a tap during loading toggles the
     * controls.
     */
    private final View.OnClickListener mToggleClickListener = v -> onGestToggleClick();

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        int eventId = event.getId();
        // On event 10110, a visible cover gets a chance to react to the controller bar showing.
        if (eventId == 10110 && isSelfVisible() && mCoverView != null) {
            mCoverView.onControllerBarShow();
        }
    }

    @Override
    protected boolean onPlayerInit() {
        boolean isDLNACasting = isDlnaCasting();
        if (!isDLNACasting) {
            showInitView();
        } else {
            hideSelf();
        }
        return false;
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // Refreshes the cover image only while the cover is visible. A hidden cover picks up fresh
        // video info the next time it is shown.
        if (isSelfVisible()){
            coverDataInfo.videoInfo = getVideoInfo();
            coverDataInfo.isNeedCoverImg = isNeedCoverImg();
            mCoverView.updateCoverImgView(coverDataInfo);
        }
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onBeginLoading(boolean showLoadingTip) {
        boolean isDLNACasting = isDlnaCasting();
        if (!isDLNACasting) {
            showLoadingView(showLoadingTip);
        }
        return false;
    }

    @Override
    protected boolean onFinishLoading() {
        // Cancels any pending delayed hide and hides at once, because playback is ready.
        if (!isDlnaCasting() && isSelfVisible()) {
            Loger.d(TAG, "onFinish loading to remove cover immediately");
            removeDelayHideAction();
            hideSelf();
        }
        return super.onFinishLoading();
    }

    @Override
    protected boolean onPlayerReset() {
        if (!isDlnaCasting()) {
            showInitView();
        }
        return false;
    }

    @Override
    protected boolean onVideoStarted() {
        // If the cover is still loading the hide is delayed, otherwise it happens at once.
        wrapperHideSelf();
        return super.onVideoStarted();
    }

    @Override
    protected boolean onDlnaSwitch(boolean isSwitchToDLNA) {
        Loger.d(TAG, "onDlanSwitch: " + isSwitchToDLNA);
        if (isSwitchToDLNA) {
            // Switching back from casting does not show the cover again here.
            hideSelf(); // 硬件投屏状态下，暂时不需要提示弹框
        }
        return super.onDlnaSwitch(isSwitchToDLNA);
    }

    /**
     * Chooses between the mobile-data hint and the plain cover. For example, on mobile data, not
     * playing a local cache file, with a card user, the state becomes INIT_STATE_KING_CARD and the
     * hint is shown. On Wi-Fi, or with a local file, it becomes INIT_STATE_COVER_NONE.
     */
    private void showInitView() {
        showSelf();
        boolean isMobNet = SystemUtil.isMobNetwork();
        boolean isLocalCache = isLocalFileStream();
        // The previous state is captured before it is overwritten, so leaving the loading state
        // can still be reported below.
        int preState = mState;
        coverDataInfo.videoInfo = getVideoInfo();
        coverDataInfo.isFullScreen = isPlayerFullScreen();
        coverDataInfo.isFullBtnExist = isCoverLayerNeedFsBtn();
        coverDataInfo.isNeedBackLive = isShowBackLive() && !isPlayerFullScreen();
        if (isMobNet && !isLocalCache) {
            boolean isKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
            mState = isKingCard ? INIT_STATE_KING_CARD : INIT_STATE_NONE_KING_CARD;
            coverDataInfo.isUnicomKingcard = isKingCard;
            coverDataInfo.kingCardPO = getKingCard();
            mCoverView.showMobHintState(coverDataInfo);
            setHintMobNetShow(true);
        } else { //给隐藏状态，图片不显示
            mState = INIT_STATE_COVER_NONE;
            mCoverView.showCoverNoneState(coverDataInfo);
            setHintMobNetShow(false);
        }
        boolean clickable = isInLoadingState() || (coverDataInfo.isFullScreen && !isLandscapeMoreMode());
        mCoverView.setClickable(clickable);
        // Keeps the begin and end loading notifications paired when a reset or mode change arrives
        // in the middle of loading.
        if (preState == LOADING_STATE) { //之前是加载中，需通知结束加载
            notifyEndLoading();
        }
        Loger.d(TAG, "showInitView, mState:" + mState + ", info: " + coverDataInfo + ", vid : " + getVideoVid());
    }

    private void setHintMobNetShow(boolean show) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setHintMobNetShow(show);
        }
    }

    private void showLoadingView(boolean showLoadingTip) {
        Loger.d(TAG, "showLoadingView, mState: " + mState + ", LOADING: " + LOADING_STATE + ", vid : " + getVideoVid() + ",this : " + this);
        // Repeated begin-loading callbacks do nothing, so notifyBeginLoading fires once for each
        // loading period.
        if (mState != LOADING_STATE) {
            showSelf();
            Object o = onPlayerViewGetExtraData(501);
            coverDataInfo.videoInfo = getVideoInfo();
            coverDataInfo.isNeedCoverImg = isNeedCoverImg();
            coverDataInfo.isFullBtnExist = isCoverLayerNeedFsBtn();
            // Extra data 501 is shown as an ad only when showLoadingTip is true and the data is an
            // IVideoAdInfo. Otherwise the ad is cleared.
            coverDataInfo.videoAdInfo = (showLoadingTip && o instanceof IVideoAdInfo) ? (IVideoAdInfo) o : null;
            mCoverView.showLoadingState(coverDataInfo);
            mCoverView.setOnClickListener(mToggleClickListener);
            notifyBeginLoading();
            setHintMobNetShow(false);
            // The state is set last. hideSelf and showInitView read it to decide whether to send
            // the end-loading notification.
            mState = LOADING_STATE;
        }
    }

    @Override
    protected void showSelf() {
        // Cancels a pending delayed hide so it cannot hide the cover that is about to be shown.
        removeDelayHideAction();
        super.showSelf();
    }

    private void wrapperHideSelf() {
        if (isSelfVisible()) {
            if (mState == LOADING_STATE) {
                // Removing before posting leaves at most one delayed hide pending, which fires 450
                // ms later.
                UiThreadUtil.removeRunnable(mHideRunnable);
                UiThreadUtil.postDelay(mHideRunnable, HIDE_DELAY_TIME);
                Loger.d(TAG, "wrapper delay to hide self");
            } else {
                hideSelf();
            }
        }
    }

    private void removeDelayHideAction() {
        UiThreadUtil.removeRunnable(mHideRunnable);
    }

    @Override
    protected void hideSelf() {
        // The parent hide always runs, but the hint reset and the end-loading notification happen
        // only once per move into HIDE_STATE.
        super.hideSelf();
        if (mState != HIDE_STATE) {
            setHintMobNetShow(false);
            if (mState == LOADING_STATE) {
                notifyEndLoading();
            }
            mState = HIDE_STATE;
        }
    }

    @Override
    protected void onSwitchToListCellStyle() {
        Loger.d(TAG, "onSwitchToListCellStyle and do nothing ...");
    }

    @Override
    protected boolean onSwitchToFloat() {
        Loger.i(TAG, "onSwitchToFloat......");
        refreshInitView();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.i(TAG, "onSwitchToInner......");
        refreshInitView();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFull(int fullWay) {
        Loger.i(TAG, "onSwitchToFull......");
        refreshInitView();
        return super.onSwitchToFull(fullWay);
    }

    @Override
    protected boolean onUnicomKingChange() {
        Loger.i(TAG, "onUnicomKingChange, isKingCard: " + UnicomKingCardManager.getInstance().isUnicomKingCard());
        refreshInitView();
        return super.onUnicomKingChange();
    }

    @Override
    protected boolean onNetworkChange() {
        Loger.i(TAG, "onNetworkChange, isMobNet: " + SystemUtil.isMobNetwork() + ", isWifi: " + SystemUtil.isWifiNetwork());
        refreshInitView();
        return super.onNetworkChange();
    }

    /**
     * Mode, network and card changes redraw only the init states, so the fullscreen button,
     * back-to-live button, mobile hint and clickability match the new conditions. Loading and
     * hidden states are left alone.
     */
    private void refreshInitView() {
        Loger.d(TAG, "-->refreshInitView()--");
        if (isSelfVisible() && isInitState(mState)) {
            if (mCoverView != null) {
                showInitView();
            }
        }
    }

    @Override
    protected boolean isAdjustRootViewEnabled() {
        // Root view adjustment is also enabled in immersive mode.
        return isImmersiveMode() || super.isAdjustRootViewEnabled();
    }

    private void notifyBeginLoading() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onBeginLoading();
        }
    }

    private void notifyEndLoading() {
        Loger.d(TAG, "notify end loading ...");
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onEndLoading();
        }
    }

    private KingCardPO getKingCard() {
        // May return null, in which case getKingCardJumpData passes null jump data to the jump
        // call.
        return RemoteConfigManger.getInstance().getKingCardPO();
    }

    private AppJumpParam getKingCardJumpData() {
        KingCardPO po = getKingCard();
        return po == null ? null : po.getJumpData();
    }

    @Override
    protected boolean onPageResumed() {
        Loger.d(TAG, "-->onPageResumed()--");
        // Resuming the page reports the free-flow exposure again when the non-card hint is
        // showing.
        try2BossFreeNetViewExp();
        return super.onPageResumed();
    }

    private void try2BossFreeNetViewExp() {
        Loger.d(TAG, "-->try2BossFreeNetViewExp()--mState:" + mState);
        // Only the non-card init state reports exposure. It passes false, where the click in
        // mCoverViewListener passes true.
        if (mState == INIT_STATE_NONE_KING_CARD) {
            WDKPlayerEvent.trackKingCardBtnEvent(getVideoInfo(), getNetVideoInfo(), isPlayerFullScreen(), false);//曝光通知
        }
    }

    private static boolean isInitState(int mState) {
        switch (mState) {
            case INIT_STATE_COVER_NONE:
            case INIT_STATE_KING_CARD:
            case INIT_STATE_NONE_KING_CARD:
                return true;
        }
        return false;
    }
}
