/*
 * Gives each on-screen player controller a lazily inflated root view, decides when to show and
 * hide it, and keeps its size and position in step with the video picture. Player events come in
 * through onEvent and go to onUIEvent, which turns them into hide calls or root-view resizing.
 * Resizing uses layout params or scale and translation properties, depending on the landscape
 * more-mode and double-player state and on the subclass overrides. Visibility of the root view is
 * watched through a global layout listener so that stay time can be reported. The rest wraps the
 * player manager and the player container view, with null-safe defaults, for definition, speed,
 * live, camera, VIP, casting, notch and danmaku features.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.helper.SystemActivityHelper;
import com.tencent.qqsports.dialog.CustomAlertDialogFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.IPlayerManager;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.module.dlna.TvProjPlayerMgr;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.pojos.PlayerScaleInfo;
import com.tencent.qqsports.player.pojos.PropAnimInfo;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.player.utils.PlayerBizDef;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;
import com.tencent.qqsports.tvproj.boss.WDKDlnaEvent;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * All controller in VideoView must extend UIController which return UI related to the Controller
 */
public abstract class UIController extends BaseController {
    private static final String TAG = "UIController";

    /**
     * updateRootViewProperty ignores any scale at or above this value, so a scale of 100 or more
     * leaves the root view's scale and translation unchanged.
     */
    public static final float MAX_SCALE_VALUE = 100.0f;
    /**
     * These two keys are read from a HashMap message in onViewPropertyChange.
     */
    protected static final String ANIM_PROPERTY_SCALE_X = "scaleX";
    protected static final String ANIM_PROPERTY_TRANSLATION_X = "translationX";
    // 埋点上报过滤时的停留时间，可保证上报数据的有效性
    private static final int TRACK_THRESHOLD = 100;
    protected static final String MORE_FRAG_TAG = "right_frag_tag";

    /**
     * The container the root view is inflated against and added to; when it is null, initView
     * returns early and the controller never gets a view.
     */
    protected ViewGroup mParentView;

    protected View mRootView;
    /**
     * When a group controller has been set, removeSelfController hands removal to it instead of to
     * the base class.
     */
    private UIGroupController mParentGrpController;
    /**
     * Keeps each listener so it can be removed later. Every listener is registered on mRootView's
     * tree observer, whichever view it watches.
     */
    private HashMap<View, ViewTreeObserver.OnGlobalLayoutListener> mViewLayoutListenerMap;
    /**
     * Holds the last isShown() result for each watched view, so the layout listener reports only
     * real changes.
     */
    private HashMap<View, Boolean> mViewVisibilityMap;
    /**
     * While the root view is shown this holds the start timestamp. On hide it is overwritten with
     * the elapsed milliseconds.
     */
    private long userStayTime = 0L;

    public UIController(Context context, IEventDispatcher dispatcher, ViewGroup parent, PlayerVideoViewContainer playerContainerView) {
        super(context, dispatcher, playerContainerView);
        this.mParentView = parent;
    }

    void setmParentGrpController(UIGroupController parentGrpController) {
        this.mParentGrpController = parentGrpController;
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public final boolean onEvent(Event event) {
        super.onEvent(event);
        onUIEvent(event);
        return false;
    }

    public void onUIEvent(Event eventType) {
        if (eventType == null) {
            return;
        }
        int type = eventType.getId();
        // Several ids share a handler in pairs, such as 17406 and 10213. The 17407/10214 and
        // 17409/10215 pairs act only when a subclass opts into layout-param sizing. Unlisted ids
        // are ignored.
        switch (type) {
            case 12:
                onPlayError(eventType.getStringMessage());
                break;
            case 13:
                onAuthError(eventType.getStringMessage());
                break;
            case 19:
                onPrePlayVipMask();
                break;
            case 20:
                onPostPlayVipMask();
                break;
            case 40:
                onControllerAdded();
                break;
            case 41:
                onControllerRemoved();
                break;
            case 17301:
            case 17302:
                adjustRootViewSize();
                break;
            case 17400:
                onViewPropertyChange(eventType.getMessage());
                break;
            case 17406:
            case 10213:
                adjustRootLpForEnterMoreMode();
                break;
            case 17407:
            case 10214:
                if (isAdjustRootViewByLayoutParam()) {
                    adjustViewRootByLayoutParam();
                }
                break;
            case 17409:
            case 10215:
                if (isAdjustRootViewByLayoutParam()) {
                    adjustRootViewSize();
                }
                break;
            case 17410:
            case 10216:
                onExitMoreDoublePlayer();
                break;
            default:
                break;
        }
    }

    private void onViewPropertyChange(Object msgObj) {
        // Property messages apply only to a visible root view while in landscape more mode or
        // double-player mode.
        if (!isSelfVisible()) {
            return;
        }
        if (!isAdjustRootViewEnabled()) {
            return;
        }
        if (msgObj instanceof PropAnimInfo) {
            // In layout-param mode the message values are not used; the size is recomputed from
            // the video view.
            if (isAdjustRootViewByLayoutParam()) {
                adjustViewRootByLayoutParam();
            } else {
                PropAnimInfo animInfo = (PropAnimInfo) msgObj;
                updateRootViewProperty(animInfo.scaleX, animInfo.translationX, animInfo.translationY);
            }
        } else if (msgObj instanceof HashMap) {
            HashMap<String, Float> valueMap = (HashMap) msgObj;
            // A map message carries only scale and translationX; the two-argument overload resets
            // translationY to 0.
            updateRootViewProperty(valueMap.get(ANIM_PROPERTY_SCALE_X), valueMap.get(ANIM_PROPERTY_TRANSLATION_X));
        }
    }

    /**
     * By default the root view follows the picture through scale and translation properties; a
     * subclass returns true here to resize it through layout params instead.
     */
    protected boolean isAdjustRootViewByLayoutParam() {
        return false;
    }

    protected boolean isAdjustWithPropertyChange() {
        return true;
    }

    private void adjustViewRootByLayoutParam() {
        // 调整根View的宽高与视频画面大小一致
        Loger.d(TAG, "adjustForLeftPlayerParam");
        // Both the video view and the root view are needed, because the size comes from one and is
        // applied to the other.
        View tvkView = getTvkVideoView();
        if (tvkView == null || mRootView == null) {
            return;
        }
        boolean scaleFullMode = isInScaleMode();
        float maxHeight = getPlayerHeight();
        float maxWidth = getPlayerWidth();
        float resultHeight = 0f;
        float resultWidth = 0f;
        // Example: a video view 600 px high with scaleY 0.5 gives a height of 300; at a 16:9 ratio
        // the width is about 533.
        resultHeight = tvkView.getScaleY() * tvkView.getHeight();
        resultWidth = resultHeight * getVideoWhRatio();
        if (scaleFullMode) {
            // In scale mode the player's own aspect is used instead. For a 1920x1080 player: 1920
            // * 300 / 1080 ≈ 533.
            resultWidth = maxWidth * resultHeight / maxHeight;
        }
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        if (lp != null && lp instanceof FrameLayout.LayoutParams) {
            // Old scale and translation are cleared first, because the new size already reflects
            // the scaled picture and leftover properties would scale it twice.
            ViewUtils.cleanViewAnimState(mRootView);
            lp.height = (int) resultHeight;
            lp.width = (int) resultWidth;
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) lp;
            // This centers the view vertically; for the example above, (1080 - 300) / 2 = 390.
            float topMargin = (maxHeight - resultHeight) / 2;
            fl.topMargin = (int) topMargin;
            // NO_GRAVITY lets topMargin position the view without gravity overriding it.
            fl.gravity = Gravity.NO_GRAVITY;
        }
        mRootView.setLayoutParams(lp);
    }

    /**
     * The checks run in this order: immersive inner screen first, then layout-param mode, then the
     * property path. Outside more/double mode everything is reset to full size.
     */
    protected final void adjustRootViewSize() {
        if (mRootView == null) {
            return;
        }
        if (isAdjustRootViewEnabled()) {
            if (isImmersiveInnerScreen()) {
                adjustImmersiveRootLp();
            } else if (isAdjustRootViewByLayoutParam()) {
                adjustViewRootByLayoutParam();
            } else {
                // The width is set from the video ratio before the stored scale info is applied as
                // scale and translation on top.
                adjustRootLpForEnterMoreMode();

                PlayerScaleInfo scaleInfo = getScaleInfo();
                Loger.d(TAG, "scaleInfo: " + scaleInfo + ", this: " + this);
                if (scaleInfo != null) {
                    updateRootViewProperty(scaleInfo.getScaleX(), (float) scaleInfo.getTranslationX());
                }
            }
        } else {
            // Leaving the mode clears leftover scale and translation and restores MATCH_PARENT in
            // both dimensions.
            ViewUtils.cleanViewAnimState(mRootView);
            adjustRootLpForExitMoreMode();
        }
    }

    private void adjustRootLpForEnterMoreMode() {
        // This is a no-op unless the root view is visible and the mode allows adjusting.
        if (!isSelfVisible() || !isAdjustRootViewEnabled()) {
            return;
        }
        int playerHeight = getPlayerHeight();
        float playerWhRatio = getVideoWhRatio();
        Loger.d(TAG, "enter more mode, height: " + playerHeight + ", whRatio: " + playerWhRatio + ", this: " + this);
        if (playerHeight > 0 && playerWhRatio > 0) {
            // Example: a player height of 540 with a ratio of 1.7778 gives (int)(960.0 + 0.5) =
            // 960 px. Scale mode fills the width instead.
            int width = isInScaleMode() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (playerWhRatio * getPlayerHeight() + 0.5f);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            adjustRootLp(width, height);
        }
    }

    protected boolean isAdjustRootViewEnabled() {
        return isLandscapeMoreMode() || isLandscapeDblPlayer();
    }

    private void onExitMoreDoublePlayer() {
        // A hidden controller keeps its current layout.
        if (isSelfVisible()) {
            ViewUtils.cleanViewAnimState(mRootView);
            adjustRootLpForExitMoreMode();
        }
    }

    private void adjustRootLpForExitMoreMode() {
        Loger.d(TAG, "exit more mode: " + this);
        adjustRootLp(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void adjustImmersiveRootLp() {
        float whRatio = 0f;
        IVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            // A missing video info leaves the ratio at 0, which sends the height calculation to
            // the 16:9 default.
            whRatio = videoInfo.getAspect();
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: a list width of 1080 gives 1080 / (16/9) = 607 by default. A vertical video
        // with a cover and an aspect of 0.5625 gives 1080 / 0.5625 = 1920.
        int height = (int) (isPlayerSizeAsVertical(videoInfo) && whRatio > 0 ? (VideoUtils.listVideoWidth() / whRatio) : (VideoUtils.listVideoWidth() / (16f / 9f)));
        adjustRootLp(width, height);
    }

    private void adjustRootLp(int width, int height) {
        ViewGroup.LayoutParams lp = mRootView != null ? mRootView.getLayoutParams() : null;
        // Params are touched only when the size differs. As a result, gravity and margins set by
        // adjustViewRootByLayoutParam stay in place if a later call asks for the same size.
        if (lp != null && (lp.width != width || lp.height != height)) {
            lp.height = height;
            lp.width = width;
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) lp;
                // The view is re-centered and its margins cleared, undoing the top margin and
                // NO_GRAVITY used in layout-param mode.
                fl.gravity = Gravity.CENTER;
                fl.topMargin = 0;
                fl.leftMargin = 0;
            }
            mRootView.setLayoutParams(lp);
        }
    }

    private boolean isPlayerSizeAsVertical(IVideoInfo videoInfo) {
        // A video counts as vertical here only if it is flagged vertical and also has a non-empty
        // vertical cover.
        return videoInfo != null && videoInfo.isVerticalVideo() && !TextUtils.isEmpty(videoInfo.getVerticalVideoPic());
    }

    private void updateRootViewProperty(Float scaleValue, Float translationX) {
        updateRootViewProperty(scaleValue, translationX, 0f);
    }

    private void updateRootViewProperty(Float scaleValue, Float translationX, Float translationY) {
        Loger.d(TAG, "updateRootViewProperty scale = " + scaleValue);
        // The same scale goes to both axes, so the picture keeps its aspect.
        if (mRootView != null && scaleValue < MAX_SCALE_VALUE) {
            mRootView.setScaleX(scaleValue);
            mRootView.setScaleY(scaleValue);
            mRootView.setTranslationX(translationX);
            mRootView.setTranslationY(translationY);
        }
    }

    protected boolean isImmersiveMode() {
        Object immersiveMode = onPlayerViewGetExtraData(PlayerBizDef.IS_PLAYER_IMMERSIVE_MODE);
        // Only a Boolean true counts; a missing or differently typed extra value reads as false.
        return immersiveMode instanceof Boolean && (Boolean) immersiveMode;
    }

    protected boolean isPlayerAnimRunning() {
        Object animRunning = onPlayerViewGetExtraData(PlayerBizDef.IS_PLAYER_ANIMATION_RUNNING);
        return animRunning instanceof Boolean && (Boolean) animRunning;
    }

    protected boolean isImmersiveBotSheetCollapsed() {
        return isImmersiveMode() && getBottomSheetState() == 4;
    }

    protected boolean isImmersiveBotSheetExpanded() {
        return isImmersiveMode() && getBottomSheetState() == 3;
    }

    protected boolean isImmersiveInnerScreen() {
        return isImmersiveMode() && isPlayerInnerScreen();
    }

    protected final boolean isLandscapeScreen() {
        return isPlayerFullScreen() && !isVerticalVideo();
    }

    protected boolean isImmersiveFullScreen() {
        return isImmersiveMode() && isPlayerFullScreen();
    }

    protected int getBottomSheetState() {
        Object stateObj = onPlayerViewGetExtraData(2001);
        // A missing or non-Integer value reads as 0, which matches neither of the states checked
        // above.
        return stateObj instanceof Integer ? (int) stateObj : 0;
    }

    protected boolean isShowBackLive() {
        return mPlayerContainerView != null && mPlayerContainerView.isBackLiveShow();
    }

    protected void onControllerAdded() {
    }

    protected void onControllerRemoved() {
        // Removal only hides the view; the inflated view itself stays.
        if (isSelfVisible()) {
            hideSelf();
        }
    }

    @Override
    protected void removeSelfController() {
        // The view is detached from its parent before the controller itself is unregistered.
        if (mParentView != null && mRootView != null) {
            mParentView.removeView(mRootView);
        }
        if (mParentGrpController != null)  {
            mParentGrpController.removeChildController(this);
        } else {
            super.removeSelfController();
        }
    }

    protected View getTvkVideoView() {
        return mPlayerContainerView != null ? mPlayerContainerView.getTvkVideoView() : null;
    }

    protected abstract int getLayoutResId();

    protected View onCreateView(ViewGroup parent) {
        // Passing false for attachToRoot keeps the inflated view detached, because initView adds
        // it through addControllerViewToParent.
        return LayoutInflater.from(mContext).inflate(getLayoutResId(), parent, false);
    }

    protected final boolean isViewInflated() {
        return mRootView != null;
    }

    protected void initView() {
        // Inflation happens at most once, and only when a parent exists, so repeated showSelf
        // calls reuse the same view.
        if (mRootView != null || mParentView == null) {
            return;
        }
        mRootView = onCreateView(mParentView);
        addControllerViewToParent(mParentView, mRootView);
        initViewByid();
        if (isEnableTrackStayTime()) {
            // Visibility tracking is bound only once the view exists; event id 0 marks the root
            // view itself.
            bindVisibilityListener(mRootView, 0);
        }
    }

    protected void initViewByid() { }

    protected void showSelf() {
        // The view is created lazily on first show. The size adjustment must come after initView,
        // because adjustRootViewSize returns early when mRootView is null.
        initView();
        setViewVisible(mRootView, true);
        adjustRootViewSize();
    }

    protected void hideSelf() {
        // Before inflation there is no view, and nothing happens.
        setViewVisible(mRootView, false);
    }

    protected boolean isSelfVisible() {
        // Only VISIBLE counts; hideSelf sets GONE.
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    protected void onPrePlayVipMask() {
        hideSelf();
    }

    protected void onPostPlayVipMask() {
        hideSelf();
    }

    protected void onPlayError(String error) {
        hideSelf();
    }

    protected void onAuthError(String error) {
        hideSelf();
    }

    @Override
    protected boolean onPlayerInit() {
        // Player init, reset and loading each hide the controller before the base handling runs.
        hideSelf();
        return super.onPlayerInit();
    }

    @Override
    protected boolean onPlayerReset() {
        hideSelf();
        return super.onPlayerReset();
    }

    @Override
    protected boolean onBeginLoading(boolean withOldImgCover) {
        hideSelf();
        return super.onBeginLoading(withOldImgCover);
    }

    protected void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            // GONE removes the view from layout, so a hidden controller takes no space.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setDanmakuPropSwitch(boolean open) {
        if (mPlayerContainerView != null) {
            if (open) {
                mPlayerContainerView.openDanmakuPropView();
            } else {
                mPlayerContainerView.closeDanmakuPropView();
            }
        }
    }

    protected final boolean isPropEnable() {
        MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        return isLiveVideo() && matchDetailInfo != null && matchDetailInfo.isPropEnable();
    }

    protected final boolean isCanMultiCam() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        return netVideoInfo != null && netVideoInfo.isCanMultiCam();
    }

    public final List<CameraItem> getCameraItems() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        // This never returns null: a missing info or camera list becomes an empty list.
        List<CameraItem> camList = netVideoInfo == null ? null : netVideoInfo.getCameraList();
        if (camList == null) {
            camList = new ArrayList<>();
        }
        return camList;
    }

    public final CameraItem getPlayingCamerItem() {
        String vid = getVideoVid();
        // The playing camera is matched by the current video vid against the camera list.
        return CameraOrigHelper.getCameraItem(getCameraItems(), vid);
    }

    protected final CameraItem getMainCamera() {
        return CameraOrigHelper.getMainCamera(getCameraItems());
    }

    protected final void notifySwitchCamera(CameraItem camera) {
        publishEvent(10252, camera);
    }

    private void bindVisibilityListener(final View view, final int eventId) {
        if (view == null) {
            return;
        }
        if (mViewVisibilityMap == null) {
            // The maps are created lazily with a small capacity, because few views are tracked.
            mViewVisibilityMap = new HashMap<>(2);
        }
        if (mViewLayoutListenerMap == null) {
            mViewLayoutListenerMap = new HashMap<>(2);
        }
        // The baseline state is refreshed even when the view is already bound, so a rebind does
        // not report a stale change.
        mViewVisibilityMap.put(view, view.isShown());
        if (mViewLayoutListenerMap.get(view) != null) {
            return;
        }
        // On each global layout the listener compares the current isShown() with the stored value,
        // stores the new one, and reports only a flip. Example: stored false, now true, so a shown
        // event is sent once.
        final ViewTreeObserver.OnGlobalLayoutListener viewLayoutListener = () -> {
            final boolean isShowNow = view.isShown();
            boolean oldState = false;
            if (mViewVisibilityMap != null) {
                Boolean oldBoolVal = mViewVisibilityMap.get(view);
                if (oldBoolVal != null) {
                    oldState = oldBoolVal;
                }
                mViewVisibilityMap.put(view, isShowNow);
            }
            if (oldState != isShowNow) {
                notifyInternalViewVisibilityChanged(view, eventId, isShowNow);
            }
        };
        // The listener goes on the root view's observer, so it fires on layouts anywhere in that
        // tree.
        ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(viewLayoutListener);
            mViewLayoutListenerMap.put(view, viewLayoutListener);
        }
    }

    private void unbindVisibilityListener(View view, boolean removeItem) {
        // The root view's observer is used because that is where bindVisibilityListener registered
        // the listener.
        ViewTreeObserver viewTreeObserver = view != null && mRootView != null ? mRootView.getViewTreeObserver() : null;
        if (viewTreeObserver != null && mViewLayoutListenerMap != null) {
            ViewTreeObserver.OnGlobalLayoutListener viewLayoutListener = mViewLayoutListenerMap.get(view);
            if (viewLayoutListener != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(viewLayoutListener);
                if (mViewVisibilityMap != null) {
                    mViewVisibilityMap.remove(view);
                }
                // Callers that are iterating over the map pass false and clear it afterwards.
                if (removeItem) {
                    mViewLayoutListenerMap.remove(view);
                }
            }
        }
    }

    private void unbindVisibilityListener() {
        if (mViewLayoutListenerMap != null && mViewLayoutListenerMap.size() > 0) {
            Set<View> views = mViewLayoutListenerMap.keySet();
            for (View view : views) {
                // The map is not changed inside the loop, because removing keys while iterating
                // keySet would throw ConcurrentModificationException; clear() runs after the loop.
                unbindVisibilityListener(view, false);
            }
            mViewLayoutListenerMap.clear();
        }
    }

    private void trackControllerStayTime(boolean beginTrack) {
        if (beginTrack) {
            // Example: shown at 1000 ms and hidden at 1250 ms gives 250, which is over the
            // threshold of 100 and is reported. A 80 ms stay is dropped.
            userStayTime = System.currentTimeMillis();
        } else {
            userStayTime = System.currentTimeMillis() - userStayTime;
            if (userStayTime > TRACK_THRESHOLD) {
                onTrackStayTime(userStayTime);
            }
        }
    }

    protected void onTrackStayTime(long time) {

    }

    protected boolean isEnableTrackStayTime() {
        return false;
    }

    protected final void notifyInternalViewVisibilityChanged(View view, int eventId, boolean isShow) {
        Loger.d(TAG, "notifyInternalViewVisibilityChanged, view = " + view + ", visibility = " + isShow);
        // Stay time is tracked only for the root view; other views are just forwarded to the
        // container.
        if (view == mRootView && isEnableTrackStayTime()) {
            trackControllerStayTime(isShow);
        }
        if (mPlayerContainerView != null) {
            mPlayerContainerView.notifyInternalViewVisibility(view, eventId, isShow);
        }
    }

    protected final boolean notifyInternalViewClicked(View view, int eventId, Object extraData) {
        // This is false when the view or container is missing or when the container does not
        // handle the click. Callers use false to fall back to their own action.
        return view != null && mPlayerContainerView != null && mPlayerContainerView.notifyInternalViewClicked(view, eventId, extraData);
    }

    protected final Object onPlayerViewGetExtraData(int type) {
        return mPlayerContainerView != null ? mPlayerContainerView.onPlayerViewGetExtraData(type) : null;
    }

    protected final int getRootViewIdxInParent() {
        if (mPlayerContainerView != null && mRootView != null) {
            // indexOfChild returns -1 when the root view is not a direct child. A missing
            // container or view returns 0, the same as a first child.
            return mPlayerContainerView.indexOfChild(mRootView);
        }
        return 0;
    }

    @Override
    protected boolean onPageDestroyed() {
        // Layout listeners are removed on page destroy so the observer no longer holds this
        // controller's lambdas.
        unbindVisibilityListener();
        return super.onPageDestroyed();
    }

    protected final NetVideoInfo getNetVideoInfo() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null ? playerManager.getNetVideoInfo() : null;
    }

    protected final TVKNetVideoInfo getTvkNetVideoInfo() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null ? playerManager.getTvkNetVideoInfo() : null;
    }

    protected final IDefinitionInfo getCurrentDefn() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null ? playerManager.getCurDefn() : null;
    }

    protected final List<IDefinitionInfo> getDefnList() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null ? playerManager.getDefnList() : null;
    }

    /**
     * 切换清晰度；出错状态且未投屏时，保存所选清晰度并重新鉴权
     */
    protected final void switchDefn(IDefinitionInfo defn) {
        // In an error state, and not while casting, the chosen definition is saved and
        // authorization is refreshed instead, so the replay picks it up.
        if (isInErrorState() && !isDlnaCasting()) {
            PlayerHelper.saveLastDefn(defn, getVideoInfo());
            refreshAuthInfo(15201);
            return;
        }
        IPlayerManager playerManager = getPlayerManager();
        if (playerManager != null) {
            playerManager.switchDefn(defn);
        }
    }

    /**
     * 获取当前播放速度
     */
    protected final SpeedRatioInfo getCurrentSpeedRatio() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null ? playerManager.getCurSpeedRatio() : null;
    }

    protected final String getBossCurrentSpeedRatioRatio() {
        SpeedRatioInfo speedRatioInfo = getCurrentSpeedRatio();
        // The ratio is given as its string form for reporting, or null when no speed is known.
        return speedRatioInfo == null ? null : String.valueOf(speedRatioInfo.getRatio());
    }

    protected final List<SpeedRatioInfo> getSpeedRatioList() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null ? playerManager.getSpeedRatioList() : null;
    }

    /**
     * 倍速切换
     */
    protected final void switchSpeedRatio(SpeedRatioInfo speedRatio) {
        IPlayerManager playerManager = getPlayerManager();
        if (playerManager != null) {
            playerManager.switchSpeedRatio(speedRatio);
        }
    }

    protected final void refreshAuthInfo(int type) {
        // Nothing is refreshed without video info; -1L is passed as the last argument.
        if (getVideoInfo() == null) {
            return;
        }
        IPlayerManager playerManager = getPlayerManager();
        if (playerManager != null) {
            playerManager.refreshAuthInfo(getVideoInfo(), type, -1L);
        }
    }

    protected final boolean isUserVip() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null && playerManager.isUserVip();
    }

    protected final void switchLiveId(String liveId) {
        IPlayerManager playerManager = getPlayerManager();
        if (playerManager != null) {
            playerManager.switchLiveId(liveId);
        }
    }

    protected final void switchLiveIdWithNoAd(String curLiveId) {
        IVideoInfo videoInfo = getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        // In an error state the live id is switched without changing the ad strategy.
        if (isInErrorState()) {
            switchLiveId(curLiveId);
            return;
        }
        int curStrategy = videoInfo.getAdStrategy();
        // Strategy 3 is applied only around this one switchLiveId call and then restored, so the
        // order of these three lines matters.
        videoInfo.setAdStrategy(3);
        switchLiveId(curLiveId);
        videoInfo.setAdStrategy(curStrategy);
    }

    protected boolean isUserPaid() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null && playerManager.isUserPaid();
    }

    protected final boolean isNeedPay() {
        IPlayerManager playerManager = getPlayerManager();
        return playerManager != null && playerManager.isNeedPay();
    }

    protected final boolean isPlayingAdContent() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayingAdContent();
    }

    protected final boolean isEnableLiveBack() {
        return mPlayerContainerView != null && mPlayerContainerView.isEnableLiveBack();
    }

    protected final boolean isInLiveBackPlay() {
        return mPlayerContainerView != null && mPlayerContainerView.isInLiveBackPlay();
    }

    protected final long getLiveBackWinStartTime() {
        return mPlayerContainerView != null ? mPlayerContainerView.getLiveBackWinStartTime() : 0L;
    }

    protected final long getLiveBackTimeWin() {
        return mPlayerContainerView != null ? mPlayerContainerView.getLiveBackTimeWin() : 0L;
    }

    protected final long getLiveBackSeekStartPos() {
        return mPlayerContainerView != null ? mPlayerContainerView.getLiveBackSeekStartPos() : 0L;
    }

    protected final long getLiveBackSeekCurPos() {
        return mPlayerContainerView != null ? mPlayerContainerView.getLiveBackSeekCurPos() : 0L;
    }

    protected final boolean isInScaleMode() {
        return mPlayerContainerView != null && mPlayerContainerView.isInScaleMode();
    }

    protected final boolean setScaleType(int scaleType) {
        return mPlayerContainerView != null && mPlayerContainerView.setScaleType(scaleType);
    }

    protected final String getVideoTitle() {
        IVideoInfo videoInfo = getVideoInfo();
        String title = videoInfo != null ? videoInfo.getTitle() : null;
        // Example for a live title "Final": in live-back mode it becomes "回看：Final". With a camera
        // view it becomes "Final  " followed by the camera name. Non-live titles are returned
        // unchanged.
        if (isLiveVideo()) {
            if (isCameraView()) {
                title = (TextUtils.isEmpty(title) ? "" : title) + "  " + getCurCameraName();
            } else {
                title = (isInLiveBackPlay() ? "回看" : "直播") + (!TextUtils.isEmpty(title) ? "：" + title : "") + (isCameraView() ? "  " + getCurCameraName() : "");
            }
        }
        return title;
    }

    private String getCurCameraName() {
        CameraItem item = getPlayingCamerItem();
        return item != null ? item.getTitle() : "";
    }

    protected final boolean isLoginExpiredOrNotLogin() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        // An expired login reported by the video info counts the same as not being logged in.
        return (netVideoInfo != null && netVideoInfo.isLoginExpired()) || !LoginModuleMgr.isLogined();
    }

    protected final void onOpenVipPageCalled(String eventId, int loginEventId, VipOperateGuide operateGuide) {
        if (mPlayerContainerView == null || operateGuide == null) {
            return;
        }
        // The login event id is stored before the login check, so a login started from here can be
        // tied to this action.
        setLoginActionEventId(loginEventId);
        if (isLoginExpiredOrNotLogin()) {
            showLoginDialog();
        } else {
            IVideoInfo videoInfo = getVideoInfo();
            String cid = videoInfo == null ? null : videoInfo.getCid();
            // Only on-demand videos pass a vid; live videos send null.
            String vid = videoInfo != null && !videoInfo.isLiveVideo() ? videoInfo.getVid() : null;
            String mid = getVideoMatchId();
            String url = operateGuide.getUrl();
            url = PayModuleMgr.getH5PayUrl(url, mid, cid, vid, eventId);
            int openType = operateGuide.getOpenType();
            Loger.i(TAG, "open vip type: " + openType + ", url: " + url);
            // Any open type other than 1 goes to a jump page; type 1 uses the in-player web view.
            if (openType != 1) {
                JumpProxyManager.build(1).param("url", url).jump(mContext);
                return;
            }
            showOpenVipWebView(url);
        }
    }

    private void showOpenVipWebView(String url) {
        // In full screen the player first drops to the inner screen, and the web view opens 200 ms
        // later.
        if (isPlayerFullScreen()) {
            switchToInnerScreen();
            UiThreadUtil.postDelay(() -> openWebView(url), 200L);
        } else {
            openWebView(url);
        }
    }

    protected final int getNotchSizeInFullScreen() {
        // Vertical videos report no notch size; the notch checks below are likewise false for
        // them.
        return isVerticalVideo() ? 0 : NotchPhoneUtil.getNotchHeight(getAttachedActivity());
    }

    protected final boolean isFullScreenNotchOnLeft() {
        return !isVerticalVideo() && NotchPhoneUtil.isNotchOnLeft(getAttachedActivity());
    }

    protected final boolean isFullScreenNotchOnRight() {
        return !isVerticalVideo() && NotchPhoneUtil.isNotchOnRight(getAttachedActivity());
    }

    protected final boolean isHasNotch() {
        return !isVerticalVideo() && NotchPhoneUtil.isHasNotch(getAttachedActivity());
    }

    protected final void onDlnaIconClicked(View clickView) {
        // Casting is allowed for non-DRM videos, or when the player manager is already a TV
        // projection manager; otherwise a toast explains the DRM block.
        if (!isDrmVideo() || getPlayerManager() instanceof TvProjPlayerMgr) {
            // Clicks while loading or in error are ignored and not tracked.
            if (!isInLoadingOrErrorState()) {
                if (SystemUtil.isMobNetwork()) {
                    showDlnaMobAlertDialog();
                } else {
                    // Casting starts only if no listener handled click event 500.
                    if (!notifyInternalViewClicked(clickView, 500, getVideoInfo()))  {
                        startDlnaCast();
                    }
                }
                trackNewBtnClick("cell_dlna");
                trackDlnaBtnEvent(true);
            }
        } else  {
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.dlna_play_drm_toast));
        }
    }

    private boolean isDrmVideo() {
        return TvkPlayerUtils.isVideoDrm(getCurrentDefn());
    }

    private void showDlnaMobAlertDialog() {
        String dialogTitle = CApplication.getStringFromRes(R.string.dlna_click_mob_alert_title);
        String leftButtonTxt = CApplication.getStringFromRes(R.string.dlna_alert_cancel);
        String rightButtonTxt = CApplication.getStringFromRes(R.string.dlna_alert_wifi_setting);
        CustomAlertDialogFragment dialogFragment = CustomAlertDialogFragment.newInstance(dialogTitle, rightButtonTxt, leftButtonTxt);
        dialogFragment.setCancelable(false);
        dialogFragment.setOnDialogClickListener((fragment, which, extra) -> {
            // Only the callback value -1 opens the Wi-Fi settings; any other choice just closes
            // the dialog.
            if (which == -1) {
                Loger.d(TAG, "wifi setting isclicked ...");
                SystemActivityHelper.startWifiSettingActivity(mContext);
            }
        }).show(getFragmentManager());
    }

    protected final void trackDlnaBtnEvent(boolean isClick) {
        WDKDlnaEvent.trackDlnaBtnEvent(getVideoInfo(), isPlayerFullScreen(), isClick, "cell_dlna", PlayerHelper.getReportScreenState(mPlayerContainerView), getBossCurrentSpeedRatioRatio());
    }

    protected final boolean zoomInPlayer() {
        Loger.i(TAG, "zoomInPlayer ....");
        // Scale type 2 is used for zoom-in; zoom-out returns to the inner default from
        // getInnerDefScaleType.
        return setScaleType(2);
    }

    protected final boolean zoomOutPlayer() {
        Loger.i(TAG, "zoomOutPlayer ....");
        return setScaleType(getInnerDefScaleType());
    }

    protected boolean isDanmakuShowModeValid() {
        boolean isValid = false;
        if (mPlayerContainerView != null) {
            int curSwitchType = mPlayerContainerView.getDanmakuShowMode();
            // Immersive mode always allows danmaku. Otherwise the bit for the current screen must
            // be set: 1 for full screen, 2 for inner, 4 for float. Example: mode 3 allows full and
            // inner screen but not float.
            if (isImmersiveMode()) {
                isValid = true;
            } else {
                if (isPlayerFullScreen()) {
                    isValid = (curSwitchType & 1) == 1;
                } else if (isPlayerInnerScreen()) {
                    isValid = (curSwitchType & 2) == 2;
                } else if (isPlayerFloatScreen()) {
                    isValid = (curSwitchType & 4) == 4;
                }
            }
        }
        return isValid;
    }

    protected boolean showDanmakuSwitchInInnerScreen() {
        return mPlayerContainerView != null && mPlayerContainerView.showDanmakuToggleInnerScreen();
    }

    protected final void notifyTvkViewPropChanged(PropAnimInfo animInfo) {
        if (animInfo != null) {
            // The scale info is saved before the event is published, so later getScaleInfo reads
            // see the new values; the translations are truncated to int.
            setScaleInfo(animInfo.scaleX, animInfo.scaleY, (int) animInfo.translationX, (int) animInfo.translationY);
            publishEvent(17400, animInfo);
        }
    }

    // 用来保存View在其父容器子View中索引的静态类
    static class ViewIdxExtraInfo {
        /**
         * -1 means that no index is set.
         */
        int viewIndex = -1;
        // setViewIndex 之前的索引，restoreViewIndex 时还原
        private int previousIndex = -1;

        ViewIdxExtraInfo(int index) {
            viewIndex = index;
        }

        void setViewIndex(int index) {
            // Only one previous value is kept. Example: new(2) then set(5) stores 2; a second
            // set(7) would store 5 and lose 2.
            previousIndex = viewIndex;
            viewIndex = index;
        }

        void restoreViewIndex() {
            // Restore works once, then resets previousIndex to -1, so a second restore does
            // nothing.
            if (previousIndex >= 0) {
                viewIndex = previousIndex;
                previousIndex = -1;
            }
        }

        @Override
        public String toString() {
            return "ViewIdxExtraInfo{" + "viewCtrIdx=" + viewIndex + "}";
        }
    }
}
