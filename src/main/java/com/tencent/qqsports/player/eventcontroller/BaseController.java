/*
 * Provides the abstract base for player event controllers. The dispatcher delivers each Event to
 * onEvent, which maps its numeric id to an overridable hook; every hook returns false here unless
 * a subclass overrides it. Most helpers forward to the shared PlayerVideoViewContainer and return
 * a neutral default such as false, 0, -1 or null when no container is set. Player-wide settings
 * live in the PlayerInfo taken from the dispatcher. Controller views are layered in their parent
 * by an index stored as a view tag. A periodic refresh task runs only while the page is visible:
 * onPagePaused clears the flag and stops the task, and onPageResumed sets the flag again.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.codec.biz.WebViewParam;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TimerTaskManager;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.IPlayerManager;
import com.tencent.qqsports.player.OnPlayListener;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerInfo;
import com.tencent.qqsports.player.PlayerState;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.business.prop.PropContainerFragmentForMatch;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.EventDispatcher;
import com.tencent.qqsports.player.event.EventUtils;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.event.IEventListener;
import com.tencent.qqsports.player.pojos.PlayerScaleInfo;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;
import com.tencent.qqsports.video.R;

import java.util.List;
import java.util.Properties;

/**
 * Description: 事件controller类 主要用来监听和处理各种事件{@link Event}
 *
 */
public abstract class BaseController implements IEventListener {
    private static final String TAG = BaseController.class.getSimpleName();
    /**
     * Render-view states read by setRenderViewState; HIDE shrinks the render view to 1x1 pixel,
     * and any other value makes it fill its parent.
     */
    protected static final int VIDEO_VIEW_STATE_SHOW = 17;
    protected static final int VIDEO_VIEW_STATE_HIDE = 18;
    /**
     * Fragment tag looked up by getPropContainerFragmentForMatch in the manager chosen by
     * getFragmentManager.
     */
    protected static final String PROP_CONTAINER = "prop_container_full_screen_tag";
    /**
     * View-tag key under which each controller view stores its UIController.ViewIdxExtraInfo.
     * addControllerViewToParent writes it, and the layering helpers read it to decide stacking
     * order.
     */
    public static final int VIEW_EXTRA_TAG_KEY = R.id.player_viewctr_idx_key;

    /**
     * May be null after clearContext. getContext falls back to the application context, but
     * getAttachedActivity and showLoginDialog read this field directly and do not fall back.
     */
    protected Context mContext;
    /**
     * The constructor requires an EventDispatcher instance. Any other type fails the cast with
     * ClassCastException, and null fails the getPlayerInfo call. The null checks in later helpers
     * only matter if a subclass reassigns this field.
     */
    protected IEventDispatcher mEventDispatcher;
    protected PlayerVideoViewContainer mPlayerContainerView;
    /**
     * Taken from the dispatcher once. The landscape-mode, camera-view, scale-info and resume
     * helpers read and write it without null checks.
     */
    protected final PlayerInfo mPlayerInfo;
    /**
     * It is checked twice for the refresh timer: once when the task is scheduled in
     * startRefreshTimerTask, and again inside the runnable on every tick.
     */
    private boolean isUiVisible = true; // 页面是否可见，页面暂停时置为false，自动刷新任务仅在可见时执行
    /**
     * Id returned by TimerTaskManager for the running refresh task. Null or empty means no task is
     * scheduled, and stopRefreshTimerTask resets it to null.
     */
    private String mTimerTaskId = null;
    /**
     * Last period passed to startRefreshTimerTask. It is recorded even when nothing was scheduled,
     * and it is compared on the next call to decide whether to reschedule.
     */
    private long mBaseRefreshInterval;
    /**
     * Created lazily on the first startRefreshTimerTask call and then reused, so rescheduling
     * never creates a second runnable.
     */
    private Runnable mBaseRefreshRunnable = null;

    public BaseController(Context context, IEventDispatcher dispatcher, PlayerVideoViewContainer playerContainer) {
        mContext = context;
        mEventDispatcher = dispatcher;
        mPlayerContainerView = playerContainer;
        mPlayerInfo = ((EventDispatcher)dispatcher).getPlayerInfo();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void clearContext() {
        mContext = null;
    }

    /**
     * 获取上下文context对象，未设置时返回application context
     *
     * @return
     */
    protected final Context getContext() {
        // Never returns null as long as the application context is available, so it is the
        // accessor to use for resources and reporting.
        return mContext != null ? mContext : CApplication.getAppContext();
    }

    /**
     * 获取Activity
     *
     * return
     */
    protected final Activity getAttachedActivity() {
        // Uses the raw field, so after clearContext the result depends on how ActivityHelper
        // handles a null context.
        return ActivityHelper.getActivity(mContext);
    }

    /**
     * Returns null if neither manager can be found. Any exception is logged and swallowed, so
     * callers must handle a null result.
     */
    protected FragmentManager getFragmentManager() {
        FragmentManager fm = null;
        try {
            // 优先使用播放器宿主fragment的child FragmentManager，否则使用Activity的FragmentManager
            Fragment parentFrag = mPlayerContainerView != null ? mPlayerContainerView.getmContainerFrag() : null;
            // The host fragment must be added before its child manager is requested. Otherwise, or
            // when that lookup yields null, the activity's support manager is used.
            if (parentFrag != null && parentFrag.isAdded()) {
                fm = FragmentHelper.getChildFragMgr(parentFrag);
            }
            if (fm == null) {
                fm = getActivityFragMgr();
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: e" + e);
        }
        return fm;
    }

    protected final FragmentManager getActivityFragMgr() {
        Activity activity = getAttachedActivity();
        // Only a FragmentActivity has a support FragmentManager. Any other activity type, or a
        // missing activity, yields null.
        FragmentActivity fragmentActivity = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
        // A finishing activity also yields null, so no fragment transaction is started on a page
        // that is being torn down.
        return fragmentActivity != null && !fragmentActivity.isFinishing()
                ? fragmentActivity.getSupportFragmentManager() : null;
    }

    /**
     * 分发事件
     *
     * @param eventId 事件id
     */
    public final void publishEvent(int eventId) {
        // Publishes the event with a null payload through the same path as the other publishEvent
        // overloads.
        publishEvent(eventId, null);
    }

    /**
     * 分发事件
     *
     * @param eventId 事件id
     */
    public final void publishEvent(int eventId, Object msg) {
        // Wraps the id and payload with Event.makeEvent and hands the result to the overload that
        // publishes it.
        publishEvent(Event.makeEvent(eventId, msg));
    }

    /**
     * 分发事件
     *
     * @param event 要分发的event {@link Event}
     */
    protected final void publishEvent(Event event) {
        // All publishEvent overloads end here, and the actual delivery is left to EventUtils with
        // this controller's dispatcher.
        EventUtils.publishEvent(event, mEventDispatcher);
    }

    protected final void sendEmptyMessage(int what) {
        // The message helpers below do nothing when no dispatcher is set, instead of throwing.
        if (mEventDispatcher != null) {
            mEventDispatcher.sendEmptyMessage(what);
        }
    }

    protected final void sendMessage(int what, Object msg) {
        if (mEventDispatcher != null) {
            mEventDispatcher.sendMessage(what, msg);
        }
    }

    protected final void sendMessage(int what, int arg1, int arg2, Object msg) {
        if (mEventDispatcher != null) {
            mEventDispatcher.sendMessage(what, arg1, arg2, msg);
        }
    }

    protected final void removeMessage(int what) {
        if (mEventDispatcher != null) {
            mEventDispatcher.removeMessage(what);
        }
    }

    /**
     * 把controller的view加入到父容器中，根据controller的索引调整其在层级中的位置，使得其显示在正确的层级
     *
     * @param parent
     * @param view
     */
    public final void addControllerViewToParent(ViewGroup parent, View view) {
        // Returns without adding anything when the view, the parent or the dispatcher is missing.
        if (view == null || parent == null || mEventDispatcher == null) {
            return;
        }
        int count = parent.getChildCount();
        // This controller's position in the dispatcher's list sets its stacking order: a higher
        // index is placed higher among its tagged siblings.
        int ctrlIdx = mEventDispatcher.getItemIndex(this);
        View child;
        Loger.d(TAG, "addControllerView, childCnt=" + count + ", viewCtrIdx=" + ctrlIdx + ", controller=" + this);
        // Defaults to the top of the parent. Untagged children never change the target, so with no
        // tagged siblings the view goes on top.
        int targetIdx = count;
        // Scans from the top down. Example: tagged children at positions 0, 1 and 2 hold indexes
        // 2, 5 and 8, and ctrlIdx is 6. At i=2, 6<8 so the target becomes 2; at i=1, 6>=5 so the
        // target becomes 2 and the scan stops. The view lands between the views with indexes 5 and
        // 8.
        for (int i = count - 1; i >= 0; i--) {
            child = parent.getChildAt(i);
            Object childTag = child.getTag(VIEW_EXTRA_TAG_KEY);
            Loger.d(TAG, "viewIdx: " + childTag + ", view: " + child);
            if (childTag instanceof UIController.ViewIdxExtraInfo) {
                if (ctrlIdx >= ((UIController.ViewIdxExtraInfo) childTag).viewIndex) {
                    // An equal index counts as higher, so a later controller with the same index
                    // stacks above the existing view.
                    targetIdx = i + 1;
                    break;
                } else {
                    // If every tagged sibling has a higher index, the target ends at the lowest
                    // tagged position, below all of them.
                    targetIdx = i;
                }
            }
        }
        Loger.d(TAG, "--><2>addControllerViewToParent()--targetIdx=" + targetIdx + ", controller=" + this);
        // The tag is set before insertion so that later calls, from this or other controllers, can
        // place their views relative to this one.
        view.setTag(VIEW_EXTRA_TAG_KEY, new UIController.ViewIdxExtraInfo(ctrlIdx));
        // Every controller view is added with FrameLayout parameters that fill the parent.
        parent.addView(view, targetIdx, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 控制某个View的显示层级，会影响到ctrl的显示效果
     *
     * @param targetView
     * @param viewIdx
     */
    protected final void bringCtrlViewToFront(View targetView, int viewIdx) {
        // Views without the index tag are left untouched, including views that were never added
        // through addControllerViewToParent.
        Object idxExtraTag = targetView != null ? targetView.getTag(VIEW_EXTRA_TAG_KEY) : null;
        if (idxExtraTag instanceof UIController.ViewIdxExtraInfo) {
            ((UIController.ViewIdxExtraInfo) idxExtraTag).setViewIndex(viewIdx);
            targetView.bringToFront();
        }
    }

    /**
     * 把自己的ctrl view在layout中的层级下移
     *
     * @param targetView
     */
    protected final void orderDownCtrlView(View targetView) {
        // Only works when the view carries the index tag and has a ViewGroup parent. Otherwise
        // nothing changes.
        Object idxExtraTag = targetView != null ? targetView.getTag(VIEW_EXTRA_TAG_KEY) : null;
        ViewParent parent = null;
        if (targetView != null) {
            parent = targetView.getParent();
        }
        if (idxExtraTag instanceof UIController.ViewIdxExtraInfo && parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            UIController.ViewIdxExtraInfo extraInfo = (UIController.ViewIdxExtraInfo) idxExtraTag;
            // The tag's index is reset through restoreViewIndex before the comparison, so siblings
            // are ranked against the restored value rather than any value set by
            // bringCtrlViewToFront.
            extraInfo.restoreViewIndex();
            int idxInParent = ViewUtils.indexInViewGroup(parentView, targetView);
            // 在其下方且idx值更高的view中，取位置最靠下的一个
            int floorViewIdx = -1;
            // The loop keeps overwriting floorViewIdx, so it ends at the lowest position that
            // holds a higher index. Example: the target is at position 3 with index 4, and
            // positions 0, 1 and 2 hold indexes 7, 1 and 9. Position 2 is chosen first, then
            // position 0 replaces it, so 0 is the result.
            for (int i = idxInParent - 1; i >= 0; i--) {
                View child = parentView.getChildAt(i);
                Object childTag = child.getTag(VIEW_EXTRA_TAG_KEY);
                if (childTag instanceof UIController.ViewIdxExtraInfo &&
                        ((UIController.ViewIdxExtraInfo) childTag).viewIndex > extraInfo.viewIndex) {
                    floorViewIdx = i;
                }
            }
            // When no view below has a higher index, the view stays where it is. A view at
            // position 0 never enters the loop.
            if (floorViewIdx >= 0) {
                ViewUtils.adjustViewIdx(parentView, targetView, floorViewIdx);
            }
        }
    }

    /**
     * 调整view的显示层级idx
     *
     * @param targetView
     * @param offsetIdx  正数表示提升层级，负数表示降低层级
     */
    protected final void adjustViewCtrlIdx(View targetView, int offsetIdx) {
        // Changes only the stored index and does not reorder anything. The new value takes effect
        // when addControllerViewToParent or orderDownCtrlView later compare against it.
        if (targetView != null) {
            Object idxExtraTag = targetView.getTag(VIEW_EXTRA_TAG_KEY);
            if (idxExtraTag instanceof UIController.ViewIdxExtraInfo) {
                UIController.ViewIdxExtraInfo extraInfo = (UIController.ViewIdxExtraInfo) idxExtraTag;
                // Example: an index of 5 with an offset of -2 becomes 3. No bounds are applied, so
                // the sum can go negative.
                extraInfo.viewIndex = extraInfo.viewIndex + offsetIdx;
                Loger.d(TAG, "new view ctrl idx: " + extraInfo.viewIndex);
            }
        }
    }

    /**
     * 获取自己在ctr层级中的索引
     *
     * @return
     */
    protected final int getViewControllerIdx() {
        // Falls back to 0 without a dispatcher, the same value a first item in the list would
        // have.
        return mEventDispatcher != null ? mEventDispatcher.getItemIndex(this) : 0;
    }

    /**
     * 隐藏所有的ControllerView
     */
    public final void hideControllerLayer() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.hideControllerLayer();
        }
    }

    /**
     * 显示所有的ControllerView
     */
    public final void showConrollerLayer() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.showControllerLayer();
        }
    }


    /**
     * 激活自动隐藏控制栏的计时器
     */
    protected final void enableAutoHideController() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.enableAutoHideController();
        }
    }

    /**
     * 关闭自动隐藏控制栏的计时器
     */
    protected final void disableAutoHideController() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.disableAutoHideController();
        }
    }

    /**
     * 只隐藏ControllerBar
     */
    protected final void justHideController() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.justHideController();
        }
    }

    protected final void justHideMainController() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.justHideMainController();
        }
    }

    protected final void setOrientationLocked(boolean isLocked) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setOrientationLocked(isLocked);
        }
    }

    protected final void notifySwitchMatch(String mid) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.notifySwitchMatch(mid);
        }
    }

    /**
     * 通知用户点击了不喜欢
     *
     * @param clickView
     * @return 播放监听器是否处理了该点击
     */
    protected final boolean notifyDislikeClick(View clickView) {
        final OnPlayListener playListener = getOnPlayListener();
        // False means either that no play listener exists or that the listener did not handle the
        // click.
        return playListener != null && playListener.onDislikeClick(clickView, getVideoInfo());
    }

    /**
     * 设置为全屏播放
     */
    protected final void switchToFullScreen() {
        // Does nothing when already in full screen. The click is reported before the mode switch,
        // so the report still describes the screen state the user tapped from.
        if (mPlayerContainerView != null && !mPlayerContainerView.isFullScreen()) {
            trackNewBtnClick("cell_screen_switch");
            mPlayerContainerView.applyFullScreen();
            // 切换全屏时若已暂停则恢复播放
            if (isPlayerPaused()) {
                resumePlay();
            }
        }
    }

    /**
     * 设置为悬浮窗模式播放
     */
    protected final void switchToFloatScreen() {
        if (mPlayerContainerView != null && !mPlayerContainerView.isFloatScreen()) {
            mPlayerContainerView.applyFloatScreen();
        }
    }

    /**
     * 设置为Inner模式播放
     */
    protected final void switchToInnerScreen() {
        if (mPlayerContainerView != null && !mPlayerContainerView.isInnerScreen()) {
            mPlayerContainerView.applyInnerScreen();
        }
    }

    protected boolean isVRBinOcular() {
        return mPlayerContainerView != null && mPlayerContainerView.isVRBinOcular();
    }

    protected final void setVRBinOcular(boolean isBinOcular) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setVRBinOcular(isBinOcular);
        }
    }

    protected final boolean isVerticalVideo() {
        return mPlayerContainerView != null && mPlayerContainerView.isVerticalVideo();
    }

    protected final boolean isRoundedCornerStyle() {
        return mPlayerContainerView != null && mPlayerContainerView.isRoundedCornerStyle();
    }

    /**
     * 开始播放时是否显示ConrollerView (横屏双播放器模式下不显示)
     *
     * @return
     */
    protected final boolean isShowControllerOnStart() {
        // Requires the container's own flag and also that PlayerInfo is not in landscape
        // double-player mode.
        return mPlayerContainerView != null && mPlayerContainerView.isShowControllerOnStart() && !isLandscapeDblPlayer();
    }

    /**
     * 捕获当前播放器的画面
     */
    protected final int capturePlayerImage() {
        // -1 marks that no container was available to capture from; other values come from the
        // container.
        return mPlayerContainerView != null ? mPlayerContainerView.capturePlayerImage() : -1;
    }

    protected final void setVideoBitmap(Bitmap bitmap) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setVideoBitmap(bitmap);
        }
    }

    protected final boolean isInLoadingOrErrorState() {
        // Error state is checked before loading state; either one returns true.
        return isInErrorState() || isInLoadingState();
    }

    protected final boolean isInLoadingState() {
        return mPlayerContainerView != null && mPlayerContainerView.isInLoadingState();
    }

    protected final boolean isInErrorState() {
        return mPlayerContainerView != null && mPlayerContainerView.isInErrorState();
    }

    /**
     * 切换为vr双目模式，非全屏时先切到全屏，全屏时隐藏控制层
     */
    protected void applyVRBinOcular() {
        if (mPlayerContainerView != null) {
            // In full screen only the controller layer is hidden. Otherwise the player switches to
            // full screen first, which also resumes a paused player, and only then is binocular VR
            // applied.
            if (isPlayerFullScreen()) {
                hideControllerLayer();
            } else {
                switchToFullScreen();
            }
            mPlayerContainerView.applyVRBinOcular();
        }
    }

    /*
     * 还原为单目播放
     */
    protected void applyVRSingleOcular() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.applyVRSingleOcular();
        }
    }

    protected final void startDlnaCast() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.startDlnaCast();
        }
    }

    protected final boolean isVideoFreeOrUserPaid() {
        return mPlayerContainerView != null && mPlayerContainerView.isVideoFreeOrUserPaid();
    }

    protected final boolean isVideoNeedAuthLayer() {
        // Without a container, isVideoFreeOrUserPaid is false, so this returns true and an auth
        // layer is considered needed.
        return isFreeVideoNeedLogin() || !isVideoFreeOrUserPaid();
    }

    protected final boolean isFreeVideoNeedLogin() {
        return mPlayerContainerView != null && mPlayerContainerView.isFreeVideoNeedLogin();
    }

    /**
     * 是否显示vip gift mask
     *
     * @return
     */
    protected final boolean isVipMaskShow() {
        return mPlayerContainerView != null && mPlayerContainerView.isVipMaskShow();
    }

    /**
     * 是否在预览试看模式
     *
     * @return
     */
    protected final boolean isPlayInPreview() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayInPreview();
    }

    protected final boolean isCanPreview() {
        return mPlayerContainerView != null && mPlayerContainerView.isCanPreview();
    }

    /**
     * 获取播放器当前画面的bitmap
     *
     * @return
     */
    protected final Bitmap getVideoBitmap() {
        return mPlayerContainerView != null ? mPlayerContainerView.getVideoBitmap() : null;
    }

    /**
     * 播放器是否已暂停
     *
     * @return
     */
    protected final boolean isPlayerPaused() {
        return mPlayerContainerView != null && mPlayerContainerView.isPaused();
    }

    /**
     * 是否在广告播放过程中暂停
     * @return
     */
    protected final boolean isPausedInAd() {
        return mPlayerContainerView != null && mPlayerContainerView.isPausedInAd();
    }

    /**
     * 播放器是否已经prepared，即可以随时开始播放了
     *
     * @return
     */
    protected final boolean isPrepared() {
        return mPlayerContainerView != null && mPlayerContainerView.isPrepared();
    }

    protected boolean isPlaying() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlaying();
    }

    /**
     * 是否正处于广告播放模式中
     *
     * @return
     */
    protected final boolean isPlayingAd() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayingAd();
    }

    /**
     * 是否正处于前贴片广告播放中
     *
     * @return
     */
    protected final boolean isPlayingPreAd() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayingPreAd();
    }

    /**
     * 是否正处于后贴片广告播放中
     *
     * @return
     */
    protected final boolean isPlayingPostAd() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayingPostAd();
    }

    /**
     * resume时是否继续播放
     *
     * @return
     */
    protected final boolean isContinuePlayingOnResume() {
        return mPlayerInfo.isContinuePlayingOnResume();
    }

    protected final void stopPlaying() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.stopPlaying();
        }
    }

    protected final boolean isDlnaCasting() {
        return mPlayerContainerView != null && mPlayerContainerView.isDlnaCasting();
    }

    protected final void setDlnaCasting(boolean isDlnaCasting) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setIsDlnaCasting(isDlnaCasting);
        }
    }

    /**
     * 是否支持弹幕远程开关控制
     *
     * @return
     */
    protected boolean isDanmakuRemoteSwitchEnabled() {
        return mPlayerContainerView != null && mPlayerContainerView.isDanmakuRemoteSwitchEnabled();
    }

    /**
     * 弹幕本地开关是否开启
     *
     * @return
     */
    protected final boolean isDanmakuLocalSwitchEnabled() {
        return mPlayerContainerView != null && mPlayerContainerView.isDanmakuLocalSwitchEnabled();
    }

    /**
     * 当前播放的是否live video
     *
     * @return
     */
    protected final boolean isLiveVideo() {
        return mPlayerContainerView != null && mPlayerContainerView.isLiveVideoInfo();
    }

    /**
     * 当前视频是否为静音播放
     *
     * @return
     */
    protected final boolean isMutePlay() {
        return mPlayerContainerView != null && mPlayerContainerView.isMutePlay();
    }

    protected final void setMutePlay(boolean isMutePlay) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setMutePlay(isMutePlay);
        }
    }

    protected boolean isNeedExtraMuteBtn() {
        return mPlayerContainerView != null && mPlayerContainerView.isNeedExtraMuteBtn();
    }

    protected final boolean isNeedCoverImg() {
        return mPlayerContainerView != null && mPlayerContainerView.isNeedCoverImg();
    }

    protected final boolean isNeedGaussianBg() {
        return mPlayerContainerView != null && mPlayerContainerView.isNeedGaussianBg();
    }

    protected final int getPlayerViewState() {
        // -1 means no container; otherwise the container's view-state value is returned unchanged.
        return mPlayerContainerView != null ? mPlayerContainerView.getmViewState() : -1;
    }

    /**
     * 获取浮层内容模式，无播放器时返回0
     *
     * @return
     */
    protected final int getFloatContentMode() {
        return mPlayerContainerView != null ? mPlayerContainerView.getFloatContentMode() : 0;
    }


    protected final boolean isNeedTitleRightPlaceHolder() {
        return mPlayerContainerView != null && mPlayerContainerView.isNeedTitlePlaceHolderIcon();
    }

    /**
     * 是否禁用小窗功能
     *
     * @return
     */
    protected final boolean isDisableInnerScreen() {
        return mPlayerContainerView != null && mPlayerContainerView.isDisableInnerScreen();
    }

    /**
     * 是否显示广告时避免back事件手势
     *
     * @return
     */
    protected final boolean isBlockAdBack() {
        return mPlayerContainerView != null && mPlayerContainerView.isAdBlockBack();
    }

    /**
     * 获取当前video的广告策略，无视频信息时返回1
     *
     * @return
     */
    protected final int getAdStrategy() {
        final IVideoInfo videoInfo = getVideoInfo();
        // Strategy 1 is returned both when no container exists and when nothing is playing.
        return videoInfo != null ? videoInfo.getAdStrategy() : 1;
    }

    /**
     * 当前视频的广告策略是否为屏蔽广告(策略值为2或3)
     *
     * @return
     */
    protected final boolean isBlockAd() {
        final int strategy = getAdStrategy();
        // Only the values 2 and 3 count as blocking, so the default of 1 with no video info never
        // blocks ads.
        return strategy == 3 || strategy == 2;
    }

    /**
     * 是否开启了重力感应支持
     *
     * @return
     */
    protected final boolean isSupportOrientation() {
        return mPlayerContainerView != null && mPlayerContainerView.ismSupportOrientation();
    }

    /**
     * 解除旋屏锁定
     */
    protected void enableAutoOrientation() {
        if (mPlayerContainerView != null) {
            // Same effect as setOrientationLocked(false), and can be overridden by subclasses.
            mPlayerContainerView.setOrientationLocked(false);
        }
    }

    /**
     * 锁定旋屏
     */
    protected void disableAutoOrientation() {
        if (mPlayerContainerView != null) {
            // Same effect as setOrientationLocked(true).
            mPlayerContainerView.setOrientationLocked(true);
        }
    }

    /**
     * 动态开启sensor监听下的旋屏事件处理
     */
    protected void enableOrientationSensor() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.enableOrientationSensor();
        }
    }

    /**
     * 关闭sensor监听下的旋屏事件处理
     */
    protected void disableOrientationSensor() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.disableOrientationSensor();
        }
    }

    /**
     * 查询当前屏幕锁定状态
     *
     * @return
     */
    protected final boolean isScreenLocked() {
        return mPlayerContainerView != null && mPlayerContainerView.isScreenLocked();
    }

    /**
     * 设置当前屏幕锁定状态
     *
     * @param isLocked
     */
    public void setIsScreenLocked(boolean isLocked) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setIsScreenLocked(isLocked);
        }
    }

    /**
     * 是否处于全屏状态中
     *
     * @return
     */
    public boolean isPlayerFullScreen() {
        return mPlayerContainerView != null && mPlayerContainerView.isFullScreen();
    }

    /**
     * 是否处于悬浮状态中
     *
     * @return
     */
    protected boolean isPlayerFloatScreen() {
        return mPlayerContainerView != null && mPlayerContainerView.isFloatScreen();
    }

    /**
     * 是否处于内容模块区域小屏模式中
     *
     * @return
     */
    protected boolean isPlayerInnerScreen() {
        return mPlayerContainerView != null && mPlayerContainerView.isInnerScreen();
    }

    /**
     * 控制层当前是否可见
     *
     * @return
     */
    protected boolean isPlayerControllerVisible() {
        return mPlayerContainerView != null && mPlayerContainerView.isControllerVisible();
    }

    protected boolean isPlayerControllerBarVisible() {
        return mPlayerContainerView != null && mPlayerContainerView.isControllerBarVisible();
    }

    /**
     * 移除控制器，从event dispatcher的列表中移除，以后再不会收到event事件处理了
     */
    protected void removeSelfController() {
        if (mEventDispatcher != null) {
            // After removal this controller no longer receives events, so its hooks and
            // auto-layering stop being driven by the dispatcher.
            mEventDispatcher.remove(this);
        }
    }

    protected final boolean isVrVideo() {
        return mPlayerContainerView != null && mPlayerContainerView.isVrVideo();
    }

    /**
     * 获取相关视频列表
     *
     * @return
     */
    protected final List<RelateVideoInfoList> onGetRelatedVideoList() {
        return mPlayerContainerView != null ? mPlayerContainerView.onGetRelatedVideoList() : null;
    }

    protected final boolean onSwitchRelatedVideo(IVideoInfo videoInfo) {
        return mPlayerContainerView != null && mPlayerContainerView.onSwitchRelatedVideo(videoInfo);
    }

    protected final IVideoInfo getVideoInfo() {
        return mPlayerContainerView != null ? mPlayerContainerView.getPlayingVideoInfo() : null;
    }

    protected final boolean isVideoExtSource() {
        final IVideoInfo videoInfo = getVideoInfo();
        return videoInfo != null && videoInfo.isExtSource();
    }

    protected final String getVideoVid() {
        final IVideoInfo videoInfo = getVideoInfo();
        return videoInfo != null ? videoInfo.getVid() : null;
    }

    protected final String getVideoPid() {
        final IVideoInfo videoInfo = getVideoInfo();
        return videoInfo != null ? videoInfo.getProgramId() : null;
    }

    protected final long getVideoDuration() {
        // Live videos always report a duration of 0, even when a container is present.
        return !isLiveVideo() && mPlayerContainerView != null ? mPlayerContainerView.getVideoDuration() : 0;
    }

    protected final long getVideoPlayingPos() {
        return mPlayerContainerView != null ? mPlayerContainerView.getVideoPlayingPos() : 0;
    }

    protected final long getVideoRealPlayingPos() {
        return mPlayerContainerView != null ? mPlayerContainerView.getVideoRealPlayingPos() : 0;
    }

    protected final int getBufferPercent() {
        return mPlayerContainerView != null ? mPlayerContainerView.getBufferPercent() : 0;
    }

    /**
     * 获取播放器实例对象
     *
     * @return
     */
    final IPlayerManager getPlayerManager() {
        return mPlayerContainerView != null ? mPlayerContainerView.getPlayerManager() : null;
    }

    /**
     * 获取播放视频中带的matchInfo信息
     *
     * @return
     */
    protected MatchDetailInfo getMatchDetailInfoInVideo() {
        final IVideoInfo videoInfo = getVideoInfo();
        // The match data is read from the video's extra info object. Any other type of extra info,
        // or none, gives null.
        final Object extraInfo = videoInfo != null ? videoInfo.getExtraInfo() : null;
        return extraInfo instanceof MatchDetailInfo ? (MatchDetailInfo) extraInfo : null;
    }

    /**
     * 获取直播视频中带的比赛信息
     *
     * @return
     */
    protected MatchInfo getLiveMatchInfo() {
        final MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        // Null when the playing video carries no MatchDetailInfo or when its matchInfo field is
        // unset.
        return matchDetailInfo != null ? matchDetailInfo.matchInfo : null;
    }

    /**
     * 获取播放视频中/activity带的matchInfoData
     *
     * @return
     */
    protected MatchDetailInfo getMatchDetailInfo() {
        // The video's own match data takes priority. The attached activity is asked only when the
        // video has none, and only if it implements MatchInfoSupplyListener.
        MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        if (matchDetailInfo == null) {
            final Activity activity = getAttachedActivity();
            if (activity instanceof MatchInfoSupplyListener) {
                matchDetailInfo = ((MatchInfoSupplyListener) activity).getMatchDetailInfo();
            }
        }
        return matchDetailInfo;
    }

    protected boolean isEnableDlna() {
        return mPlayerContainerView != null && mPlayerContainerView.isEnableDlna();
    }

    protected boolean isEnableShare() {
        return mPlayerContainerView != null && mPlayerContainerView.isEnableShare();
    }

    protected boolean isEnableComingTips() {
        return mPlayerContainerView != null && mPlayerContainerView.isEnableComingTips();
    }

    protected PropContainerFragmentForMatch getPropContainerFragmentForMatch() {
        // getFragmentManager may return null; the result is then whatever FragmentHelper returns
        // for a null manager, and any non-matching type gives null.
        Fragment frag = FragmentHelper.getFragmentWithTag(getFragmentManager(), PROP_CONTAINER);
        if (frag instanceof PropContainerFragmentForMatch) {
            return (PropContainerFragmentForMatch) frag;
        }
        return null;
    }

    protected final Properties getPlayerReportParams() {
        // Builds the report parameters from the container's play listener, which may be null when
        // no container is set.
        return PlayerHelper.getExternalPlayerBossParams(getOnPlayListener());
    }

    protected final String getPlayerNewPagesName() {
        return mPlayerContainerView != null ? mPlayerContainerView.getPlayerNewPagesName() : null;
    }

    protected final boolean isLocalFileStream() {
        return mPlayerContainerView != null && mPlayerContainerView.isLocalFileStream();
    }

    protected final void startNewStateLoading(int newState) {
        startNewStateLoading(newState, true);
    }

    protected final void startNewStateLoading(int newState, boolean cleanOldState) {
        // Skips the request when the player already is in the requested state. The first overload
        // always asks to clean the old state.
        if (getPlayerState() != newState && mPlayerContainerView != null) {
            mPlayerContainerView.startNewStateLoading(newState, cleanOldState);
        }
    }

    protected final void showPrePlayVipMask() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.showPrePlayVipMask();
        }
    }

    protected final void showPostPlayVipMask() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.showPostPlayVipMask();
        }
    }

    protected void endStateLoading() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onEndLoading();
        }
    }

    /**
     * 开始加载事件
     *
     * @return
     */
    protected boolean onBeginLoading(final boolean isAd) {
        // Receives the boolean payload of event 1. The returned value becomes onEvent's result.
        return false;
    }

    /**
     * 加载结束事件
     *
     * @return
     */
    protected boolean onFinishLoading() {
        return false;
    }

    protected void setPlayerState(int playerState) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setPlayerState(playerState);
        }
    }

    protected int getPlayerState() {
        return mPlayerContainerView != null ? mPlayerContainerView.getPlayerState() : 0;
    }

    protected final String getVideoMatchId() {
        final MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        return matchDetailInfo != null ? matchDetailInfo.getMid() : null;
    }

    /**
     * A null payload means start content layout 0. Otherwise the event's integer payload is passed
     * to onSwitchToFull.
     */
    private boolean onSwitchToFullEvent(Event event) {
        int startContentLayout = 0;
        if (event.getMessage() != null) {
            startContentLayout = event.getIntMessage();
        }
        return onSwitchToFull(startContentLayout);
    }

    protected boolean onSwitchToFull(int startContentLayout) {
        return false;
    }

    /**
     * 响应切换到内容区域小屏模式的事件
     *
     * @return
     */
    protected boolean onSwitchToInner() {
        return false;
    }

    /**
     * 响应切换到悬浮窗模式的事件
     *
     * @return
     */
    protected boolean onSwitchToFloat() {
        return false;
    }

    /**
     * 播放器是否正在seek
     *
     * @return
     */
    protected final boolean isPlayerSeeking() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayerSeeking();
    }

    /**
     * 小窗竖屏下是否显示seek
     *
     * @return
     */
    protected final boolean isVerticalInnerShowSeek() {
        return mPlayerContainerView != null && mPlayerContainerView.isVerticalInnerShowSeek();
    }

    /**
     * 单击唤出controlview模式下是否拦截触摸事件
     * @return
     */
    protected final boolean isBlockTouchEventWhenToggleOnly() {
        return mPlayerContainerView != null && mPlayerContainerView.isBlockTouchEventWhenToggleOnly();
    }

    protected IVideoInfo getComingVideoInfo() {
        return mPlayerContainerView != null ? mPlayerContainerView.onComingVideo() : null;
    }

    /**
     * 仅支持手势toggle事件操作
     */
    protected final void toggleGestOnly() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.toggleGestOnly();
        }
    }

    /**
     * 启用所有手势操作事件
     */
    protected final void enableAllGest() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.enableAllGest();
        }
    }

    protected void switchToLiveStream() {
        trackNewBtnClick("cell_live_back");
        if (mPlayerContainerView != null) {
            mPlayerContainerView.switchToLiveStream();
        }
    }

    protected final void seekToSpecifyPos(long toPos) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.seekToPos(toPos);
        }
    }

    protected final void toggleMutePlay() {
        if (mPlayerContainerView != null) {
            trackNewBtnClick("cell_mute");
            mPlayerContainerView.setMutePlay(!isMutePlay());
        }
    }

    /**
     * 是否手势切换事件是打开开关
     *
     * @return
     */
    protected final boolean isToggleEnable() {
        return mPlayerContainerView != null && mPlayerContainerView.isGestToggle();
    }

    /**
     * 手势toggle开启时，切换控制层显隐
     */
    protected final void onGestToggleClick() {
        if (isToggleEnable()) {
            toggleController();
        }
    }


    /**
     * 切换控制view层的展示显隐
     */
    protected final void toggleController() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.toggleController();
        }
    }

    /**
     * 通知播放器用户点击了暂停
     */
    protected final void onUserClickPause() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.onUserClickPause();
        }
    }

    protected final void resetVideoPlayer() {
        if (mPlayerContainerView != null) {
           mPlayerContainerView.resetVideoPlayer();
        }
    }

    protected final void pausePlay() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.pausePlaying();
        }
    }

    protected final void resumePlay() {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.resumePlaying();
        }
    }

    /**
     * Controller所在页面是否可见
     *
     * @return
     */
    protected final boolean isUiVisible() {
        return isUiVisible;
    }

    /**
     * 播放器所在页面是否处于resumed状态
     *
     * @return
     */
    protected final boolean isUiResumed() {
        return mPlayerContainerView != null && mPlayerContainerView.isUiResumed();
    }

    /**
     * 播放器所在页面是否处于paused状态
     *
     * @return
     */
    protected final boolean isUiPause() {
        return mPlayerContainerView != null && mPlayerContainerView.isUiPaused();
    }

    @Override
    public boolean onEvent(Event event) {
        // Ids with no case, and the cases whose hook result is discarded (26, 35, 36, 460 and
        // 461), leave the result at false.
        boolean ret = false;
        switch (event.getId()) {
            case 0:
                ret = onPlayerInit();
                break;
            case 1:
                ret = onBeginLoading(event.getBooleanMessage());
                break;
            case 2:
                ret = onFinishLoading();
                break;
            case 450:
                ret = onMatchInfoUpdate();
                break;
            case 451:
                ret = onMatchInfoSwitch();
                break;
            case 26:
                onSwitchPlayerStyle(event.getIntMessage());
                break;
            case 3:
                // The payload is cast directly to IVideoInfo, so any other payload type throws
                // ClassCastException here. notifyUpdateVideo publishes this id.
                ret = onUpdateVideo((IVideoInfo) event.getMessage());
                break;
            case 35:
                onAppBackground();
                break;
            case 36:
                onAppForeground();
                break;
            case 30408:
                // Any positive integer payload means DLNA is switched on; zero or a negative value
                // means off.
                ret = onDlnaSwitch(event.getIntMessage() > 0);
                break;
            case 460:
                onNetworkChange();
                break;
            case 461:
                onUnicomKingChange();
                break;
            case 10200:
                // Goes through onSwitchToFullEvent so that a missing payload is turned into layout
                // 0 before the hook is called.
                ret = onSwitchToFullEvent(event);
                break;
            case 10023:
                ret = onMultiWindowMode(event.getBooleanMessage());
                break;
            case 10020:
                ret = onPageResumed();
                break;
            case 10021:
                ret = onPagePaused();
                break;
            case 10022:
                ret = onPageDestroyed();
                break;
            case 10220:
                ret = onPlayerReset();
                break;
            case 10201:
                ret = onSwitchToInner();
                break;
            case 10204:
                ret = onSwitchToFloat();
                break;
            case 5:
                ret = onVideoStarted();
                break;
            case 6:
                ret = onVideoPaused();
                break;
            case 7:
                ret = onVideoStoped();
                break;
            case 9:
                ret = onVideoReleased();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 播放器样式的切换，0为普通样式，1为列表cell样式
     *
     * @param playerType
     */
    protected boolean onSwitchPlayerStyle(final int playerType) {
        Loger.d(TAG, "onSwitchPlayerStyle, nPlayerStyle: " + playerType);
        switch (playerType) {
            case 0:
                onSwitchToNormalStyle();
                break;
            case 1:
                onSwitchToListCellStyle();
                break;
            default:
                break;
        }
        return false;
    }

    private void onSwitchToNormalStyle() {
        // Undoes the block set by onSwitchToListCellStyle.
        unblockSelf();
    }

    /**
     * 切换到列表cell样式
     */
    protected void onSwitchToListCellStyle() {
        // 列表cell样式下阻塞自己
        blockSelf();
    }

    protected boolean onPagePaused() {
        // Clearing the flag and cancelling the task together means no refresh runs while paused,
        // even if a tick was already due.
        Loger.v(TAG, "on controller paused, this: " + this);
        isUiVisible = false;
        stopRefreshTimerTask();
        return false;
    }

    protected boolean onPageResumed() {
        // Only the visibility flag is restored. The refresh task cancelled on pause is not
        // restarted here, so startRefreshTimerTask must be called again for refreshing to resume.
        Loger.v(TAG, "on controller resumed, this: " + this);
        isUiVisible = true;
        return false;
    }

    protected final void setUiVisible(boolean visible) {
        // Writing the flag directly does not start or stop the timer. It only changes whether the
        // next scheduling call or tick goes ahead.
        isUiVisible = visible;
    }

    protected final boolean isInMultiWindowMode() {
        return SystemUtil.isInMultiWindowMode();
    }

    protected boolean onMultiWindowMode(boolean noUse) {
        return false;
    }

    protected void triggerPlayClick(final boolean isAutoPlay) {
        if (mPlayerContainerView != null) {
            // Always uses no delay (-1) and requests reporting. Only the auto-play flag varies.
            mPlayerContainerView.triggerPlayClick(-1L, true, isAutoPlay);
        }
    }

    /**
     * 尝试触发播放点击事件，延迟参数为-1
     */
    protected void triggerPlayClick() {
        // Defaults to no delay (-1), reporting enabled and not auto-play.
        triggerPlayClick(-1L, true, false);
    }

    /**
     * 尝试触发播放点击事件(带延迟时间参数)
     * @param delayMillis 延迟启动时长
     */
    protected void triggerPlayClick(long delayMillis) {
        triggerPlayClick(delayMillis, true, false);
    }

    /**
     * 尝试触发播放点击事件(带延迟时间参数)
     * @param delayMillis 延迟启动时长
     * @param needBossReport 是否需要上报
     */
    protected void triggerPlayClick(long delayMillis, boolean needBossReport) {
        triggerPlayClick(delayMillis, needBossReport, false);
    }

    /**
     * 尝试触发播放点击事件(带延迟时间参数)
     * @param delayMillis 延迟启动时长
     * @param needBossReport 是否需要上报
     * @param isAutoPlay 是否为自动播放
     */
    protected void triggerPlayClick(long delayMillis, boolean needBossReport, boolean isAutoPlay) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.triggerPlayClick(delayMillis, needBossReport, isAutoPlay);
        }
    }

    protected final void setLoginActionEventId(final int eventId) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setLoginMonitorEventId(eventId);
        }
    }

    /**
     * 阻塞controller自身在event dispatcher控制器列表中
     */
    protected final void blockSelf() {
        if (mEventDispatcher != null) {
            // A blocked controller stays registered with the dispatcher; unblockSelf reverses
            // this.
            mEventDispatcher.block(this);
        }
    }

    /**
     * 解除自身在event dispatcher列表中的阻塞
     */
    protected final void unblockSelf() {
        if (mEventDispatcher != null) {
            mEventDispatcher.unblock(this);
        }
    }

    protected final boolean isUseSurfaceView() {
        return mPlayerContainerView != null && mPlayerContainerView.isUseSurfaceView();
    }

    protected final boolean isCodecTagEnabled() {
        return mPlayerContainerView != null && mPlayerContainerView.isEnableCodecTag();
    }

    protected final String getDumpMediaInfo() {
        // Looks the manager up twice, and returns null when there is no container or no player
        // manager.
        return getPlayerManager() != null ? getPlayerManager().getStreamDumpInfo() : null;
    }

    /**
     * 需要通过controller通知播放视频变化的地方
     *
     * @param videoInfo
     */
    protected final void notifyUpdateVideo(IVideoInfo videoInfo) {
        // Other controllers receive this as event 3, which onEvent passes to their onUpdateVideo.
        publishEvent(3, videoInfo);
    }

    protected final void preLoadWebview(String url, int progress, Object item) {
        // Published as event 10133 with a WebViewParam, so the preload is handled by whichever
        // controller reacts to that id.
        publishEvent(10133, WebViewParam.newUrlInstance(url, progress, item));
    }

    protected final void openWebView(String url) {
        // Uses progress 1 and no item.
        openWebView(url, 1, null);
    }

    /**
     * 通过播放器容器打开webview
     *
     * @param url
     * @param progress
     * @param item
     */
    protected final void openWebView(String url, int progress, Object item) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.openWebView(url, progress, item);
        }
    }

    /**
     * 检查网络后，发事件打开目标url地址
     *
     * @param url
     * @param progress
     * @param item
     */
    protected final void openRNView(String url, int progress, Object item) {
        // Without a network connection a tip is shown and no event is published. Otherwise event
        // 10141 carries the URL.
        if (!SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(com.tencent.qqsports.components.R.string.string_http_data_nonet))) {
            return;
        }
        publishEvent(10141, WebViewParam.newUrlInstance(url, progress, item));
    }

    /**
     * 返回播放器webview页面是否在显示中
     *
     * @return
     */
    protected final boolean isPlayerWebViewShowing() {
        // Checks two places: the right-side fragment in the player's manager and the webview
        // dialog in the activity's manager. Either one being visible is enough.
        return FragmentHelper.isFragmentVisible(getFragmentManager(), "right_frag_tag")
                || FragmentHelper.isFragmentVisible(getActivityFragMgr(), "player_webview_dialog_tag");
    }

    /**
     * 返回全屏按钮模式，无播放器时返回0
     *
     * @return
     */
    protected final int getFsBtnMode() {
        // Mode 0 is also the default without a container, so both full-screen-button checks below
        // return true in that case.
        return mPlayerContainerView != null ? mPlayerContainerView.getFsBtnMode() : 0;
    }

    protected final boolean isCoverLayerNeedFsBtn() {
        // Only mode 0 gives the cover layer a full-screen button, while the control bar accepts
        // modes 0 and 1.
        return getFsBtnMode() == 0;
    }

    /**
     * 控制栏是否需要全屏按钮，全屏按钮模式为0或1时需要
     *
     * @return
     */
    protected final boolean isControlBarNeedFsBtn() {
        int fsMode = getFsBtnMode();
        return fsMode == 0 || fsMode == 1;
    }

    /**
     * 返回小窗默认缩放模式
     *
     * @return
     */
    protected final int getInnerDefScaleType() {
        return mPlayerContainerView != null ? mPlayerContainerView.getInnerDefScaleType() : 0;
    }

    /**
     * 保存当前视频在横屏场景下的布局展示方式
     *
     * @param landscapeShowType
     */
    protected void setLandscapeShowType(int landscapeShowType) {
        mPlayerInfo.setLandscapeShowMode(landscapeShowType);
    }

    /**
     * 获取当前视频在横屏场景下的布局展示方式
     *
     * @return
     */
    protected final int getLandscapeShowType() {
        return mPlayerInfo.getLandscapeShowMode();
    }

    /**
     * 是否为横屏下多视频展示布局
     * @return
     */
    protected final boolean isLandscapeMoreMode() {
        return mPlayerInfo.isLandscapeMoreMode();
    }

    /**
     * 是否横屏下双窗口模式
     * @return
     */
    protected final boolean isLandscapeDblPlayer() {
        return mPlayerInfo.isLandscapeDoublePlayer();
    }

    /**
     * 自定义标记当前videoview是否为相机预览view
     *
     * @param isCameraView
     */
    protected void setCameraView(boolean isCameraView) {
        mPlayerInfo.setCameraView(isCameraView);
    }

    /**
     * 判断当前videoview是否为相机预览view
     *
     * @return
     */
    protected final boolean isCameraView() {
        return mPlayerInfo.isCameraView();
    }

    protected final int getPlayerHeight() {
        return mPlayerContainerView != null ? mPlayerContainerView.getHeight() : 0;
    }

    protected final int getPlayerWidth() {
        return mPlayerContainerView != null ? mPlayerContainerView.getWidth() : 0;
    }

    /**
     * 获取当前player的缩放信息对象PlayerScaleInfo
     *
     * @return
     */
    protected final PlayerScaleInfo getScaleInfo() {
        return mPlayerInfo.getScaleInfo();
    }

    /**
     * 更新当前player的缩放信息对象PlayerScaleInfo
     */
    protected final void setScaleInfo(float curScale, float minScale, int srcWidth, int srcHeight) {
        mPlayerInfo.setScaleInfo(curScale, minScale, srcWidth, srcHeight);
    }

    /**
     * 获取视频的width
     *
     * @return
     */
    protected final int getVideoWidth() {
        return mPlayerContainerView != null ? mPlayerContainerView.getVideoWidth() : 0;
    }

    /**
     * 获取视频的height
     *
     * @return
     */
    protected final int getVideoHeight() {
        return mPlayerContainerView != null ? mPlayerContainerView.getVideoHeight() : 0;
    }

    /**
     * 获取视频的width/height的比例值，无播放器时为16:9
     *
     * @return
     */
    protected final float getVideoWhRatio() {
        // Without a container the ratio is 16/9, about 1.778.
        return mPlayerContainerView != null ? mPlayerContainerView.getVideoWHRatio() : 16 / 9f;
    }

    /**
     * 播放器是否可见
     *
     * @return
     */
    protected final boolean isPlayerShown() {
        return mPlayerContainerView != null && mPlayerContainerView.isShown();
    }

    protected final boolean isShowInnerTopGradient() {
        return mPlayerContainerView != null && mPlayerContainerView.isShowInnerTopGradient();
    }

    protected final boolean isAttachToWindow() {
        return mPlayerContainerView != null && mPlayerContainerView.isAttachToWindow();
    }

    /**
     * 获取播放器的状态机对象
     * @return
     */
    protected final PlayerState getStateMachine() {
        return mPlayerContainerView != null ? mPlayerContainerView.getStateMachine() : null;
    }

    /**
     * 传入视频的主vid是否与当前播放视频的主vid不同
     * @param videoInfo
     * @return
     */
    protected final boolean isMainVidChanged(IVideoInfo videoInfo) {
        IVideoInfo cacheVideoInfo = getVideoInfo();
        // A null argument always gives false. With nothing playing, any argument with a non-null
        // main vid gives true, and two null main vids count as equal.
        return videoInfo != null && !TextUtils.equals(videoInfo.getMainVid(), cacheVideoInfo != null ? cacheVideoInfo.getMainVid() : null);
    }

    protected final void notifyStartState() {
        PlayerState playerState = getStateMachine();
        if (playerState != null) {
            playerState.onStart();
        }
    }

    protected final void notifyPauseState() {
        PlayerState playerState = getStateMachine();
        if (playerState != null) {
            playerState.onPause();
        }
    }

    /**
     * 刷新自身的布局，充满父容器或按视频宽高比居中
     *  @param rootView
     * @param fitWhRatio
     */
    protected void adjustRootViewSize(View rootView, boolean fitWhRatio) {
        // Skipped for a null view or when the subclass opts out through
        // needAdjustRootViewProperty. Only FrameLayout parameters are changed.
        if (rootView == null || !needAdjustRootViewProperty()) {
            return;
        }
        final ViewGroup.LayoutParams rootLp = rootView.getLayoutParams();
        if (rootLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) rootLp;
            // Only the width is derived and the height is kept. Example: a ratio of 16/9 with a
            // player 540 pixels tall gives a width of 960, centred.
            if (fitWhRatio) {
                frameLp.gravity = Gravity.CENTER;
                int newWidth = (int) (mPlayerContainerView.getVideoWHRatio() * getPlayerHeight());
                frameLp.width = newWidth;
            } else {
                // Fills the parent in both directions, so an earlier centred width is reset.
                frameLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                frameLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            rootView.setLayoutParams(frameLp);
        }
    }

    /**
     * 是否需要更新控制器根布局属性
     *
     * @return
     */
    protected boolean needAdjustRootViewProperty() {
        // Subclasses return false to keep adjustRootViewSize from touching their layout.
        return true;
    }

    private OnPlayListener getOnPlayListener() {
        return mPlayerContainerView != null ? mPlayerContainerView.getOnPlayListener() : null;
    }

    protected final boolean isOkForBgPlay() {
        // Background play requires a live video, no active DLNA cast, and at least one of the two
        // listener permissions.
        return isLiveVideo() && !isDlnaCasting() && (isEnableBgPlayOnConfig() || isEnableBgPlayOnSwitchPage());
    }

    /**
     * 切换页面时是否支持后台播放
     *
     * @return
     */
    protected final boolean isEnableBgPlayOnSwitchPage() {
        final OnPlayListener onPlayListener = getOnPlayListener();
        return onPlayListener != null && onPlayListener.isEnableBgPlayOnSwitchPage();
    }

    /**
     * 配置是否开启后台播放
     *
     * @return
     */
    protected final boolean isEnableBgPlayOnConfig() {
        final OnPlayListener onPlayListener = getOnPlayListener();
        return onPlayListener != null && onPlayListener.isEnableBgPlayOnConfig();
    }

    /**
     * 播放器所在的页面场景类型
     *
     * @return
     */
    protected final String getPlaySceneType() {
        final OnPlayListener onPlayListener = getOnPlayListener();
        return onPlayListener != null ? onPlayListener.getPlaySceneType() : null;
    }

    /**
     * 是否支持手势切换倍速：全屏非竖屏视频，或播放监听器声明浮窗下支持
     * @return
     */
    protected final boolean isEnableGestureSwitchSpeedRatio() {
        final OnPlayListener onPlayListener = getOnPlayListener();
        // Full screen with a non-vertical video is enough on its own. Otherwise it depends on the
        // listener allowing the gesture in float mode.
        return (isPlayerFullScreen() && !isVerticalVideo()) || (onPlayListener != null && onPlayListener.isFloatSupportGestureSwitchSpeedRatio());
    }

    /**
     * 播放器的videoview在loading状态时是否需要隐藏
     *
     * @return
     */
    protected final boolean isHideRenderViewWhenLoading() {
        final OnPlayListener onPlayListener = getOnPlayListener();
        return onPlayListener != null && onPlayListener.isHideRenderViewWhenLoading();
    }

    private View getRenderView() {
        return mPlayerContainerView != null ? mPlayerContainerView.getTvkVideoView() : null;
    }

    /*
     * 隐藏状态时把渲染view缩到1x1，否则充满父容器
     */
    private void resizeTvkVideoView(int videoViewState) {
        // Does nothing when the container or its render view is missing.
        View timgView = this.getRenderView();
        if (null == timgView) {
            return;
        }
        // Shrinking to 1x1 instead of removing the view keeps it in the layout while making it
        // effectively invisible.
        if (videoViewState == VIDEO_VIEW_STATE_HIDE) {
            ViewUtils.setViewWH(timgView, 1, 1);
        } else {
            ViewUtils.setViewWH(timgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    protected final void setRenderViewState(int videoViewState) {
        Loger.d(TAG, "setRenderViewState videoViewState : " + videoViewState);
        // The requested state applies only when the play listener asks to hide the render view
        // while loading; otherwise the view is always shown at full size.
        videoViewState = isHideRenderViewWhenLoading() ? videoViewState : VIDEO_VIEW_STATE_SHOW;
        resizeTvkVideoView(videoViewState);
    }

    protected boolean disableAdScrollVertical() {
        return mPlayerContainerView != null && mPlayerContainerView.disableAdScrollVertical();
    }

    protected final boolean isNoneFloatContentMode() {
        // Mode 0 is also the default without a container, so no container counts as no float
        // content.
        return getFloatContentMode() == 0;
    }

    protected final void trackNewBtnClick(String btnName) {
        // Reported as a click with no module.
        trackNewBtnEvent(btnName, "click", null);
    }

    public final void trackNewBtnClick(String btnName, String module) {
        trackNewBtnEvent(btnName, "click", module);
    }

    protected final void trackNewBtnEvent(String btnName, String action) {
        trackNewBtnEvent(btnName, action, null);
    }

    /**
     * Live videos are reported with the match id and other videos with the vid, never both. The
     * module is added only when non-empty, and the context comes from getContext so it is never
     * null.
     */
    protected final void trackNewBtnEvent(String btnName, String action, String module) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "screenState",
                PlayerHelper.getReportScreenState(mPlayerContainerView));
        WDKBossStat.putKeValueToProperty(properties, "scene", isLiveVideo() ? "live" : "video");
        WDKBossStat.putKeValueToProperty(properties, "PagesName", getPlayerNewPagesName());
        if (isLiveVideo()) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", getVideoMatchId());
        } else {
            WDKBossStat.putKeValueToProperty(properties, "vid", getVideoVid());
        }
        if (!TextUtils.isEmpty(module)) {
            WDKBossStat.putKeValueToProperty(properties, "module", module);
        }
        WDKPlayerEvent.trackNewPlayerClickEvent(getContext(), btnName, action, properties);
    }

    /**
     * Builds the same common keys as trackNewBtnEvent, without module, and returns them for
     * callers to extend before reporting.
     */
    protected Properties getCommonPlayerBossProperties() {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "screenState",
                PlayerHelper.getReportScreenState(mPlayerContainerView));
        WDKBossStat.putKeValueToProperty(properties, "scene", isLiveVideo() ? "live" : "video");
        WDKBossStat.putKeValueToProperty(properties, "PagesName", getPlayerNewPagesName());
        if (isLiveVideo()) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", getVideoMatchId());
        } else {
            WDKBossStat.putKeValueToProperty(properties, "vid", getVideoVid());
        }
        return properties;
    }

    protected boolean onPlayerInit() {
        return false;
    }

    protected boolean onPlayerReset() {
        return false;
    }

    protected boolean onNetworkChange() {
        return false;
    }

    protected boolean onUnicomKingChange() {
        return false;
    }

    protected boolean onAppForeground() {
        return false;
    }

    protected boolean onAppBackground() {
        return false;
    }

    protected boolean onDlnaSwitch(boolean isOnDlna) {
        return false;
    }

    protected boolean onEndLoading() {
        return false;
    }

    protected boolean onVideoStarted() {
        return false;
    }

    protected boolean onVideoStoped() {
        return false;
    }

    protected boolean onVideoPaused() {
        return false;
    }

    protected boolean onVideoReleased() {
        return false;
    }

    protected boolean onPageDestroyed() {
        return false;
    }

    protected boolean onMatchInfoUpdate() {
        return false;
    }

    protected boolean onMatchInfoSwitch() {
        return false;
    }

    protected boolean onUpdateVideo(final IVideoInfo videoInfo) {
        return false;
    }

    /**
     * Runs on each timer tick, but only while isUiVisible is true.
     */
    protected void autoRefreshTask() {};

    /**
     * Zero or a negative value tells startRefreshTimerTask to use getDefaultRefreshInterval.
     */
    protected long getRefreshInterval() {
        return 0;
    }

    protected long getDefaultRefreshInterval() {
        // Thirty minutes, that is 1,800,000 milliseconds.
        return 30 * 60 * 1000;
    }

    public void startRefreshTimerTask(boolean immediateRequest) {
        // Example: with no override the interval is 1,800,000 ms. An immediate request gives a
        // delay of 0; otherwise the first run also waits 1,800,000 ms.
        long interval = getRefreshInterval();
        if (interval <= 0) {
            interval = getDefaultRefreshInterval();
        }
        long delay = immediateRequest ? 0 : interval;
        startRefreshTimerTask(delay, interval);
    }

    public void startRefreshTimerTask(final long delay, final long interval) {
        Loger.d(TAG, "startRefreshTimerTask, delay: " + delay + ", period: " + interval + ", this: " + this);
        // The runnable checks visibility again on each tick, so a task still scheduled after a
        // visibility change does not refresh while hidden.
        if (mBaseRefreshRunnable == null) {
            Loger.d(TAG, "create refresh runnable ....");
            mBaseRefreshRunnable = () -> {
                if (isUiVisible()) {
                    autoRefreshTask();
                }
            };
        }
        Loger.d(TAG, "isUiVisible: " + isUiVisible + ", old refresh interval: " + mBaseRefreshInterval
                + ", newInterval: " + interval + ", this: " + this);
        // Reschedules only while visible, and only when no task exists or the period changed.
        // Example: with a 60000 ms task running, a call with 60000 does nothing, while a call with
        // 30000 cancels it and adds a new one. The delay of a call that does not reschedule is
        // ignored.
        if (isUiVisible && (TextUtils.isEmpty(mTimerTaskId) || mBaseRefreshInterval != interval)) {
            Loger.d(TAG, "delay: " + delay + ", period: " + interval + ", this: " + this);
            stopRefreshTimerTask();
            mTimerTaskId = TimerTaskManager.getInstance().addTimerTask(mBaseRefreshRunnable, delay, interval);
        }
        // The period is saved even when hidden. A later visible call still schedules, because the
        // task id is then empty.
        mBaseRefreshInterval = interval;
    }

    protected boolean hasTimerTask() {
        // True only while a task id from TimerTaskManager is held, meaning a refresh task is
        // scheduled.
        return !TextUtils.isEmpty(mTimerTaskId);
    }

    protected void stopRefreshTimerTask() {
        // Safe to call repeatedly: after the first call the id is null and nothing more happens.
        if (!TextUtils.isEmpty(mTimerTaskId)) {
            Loger.d(TAG, "stop time task now ...., this: " + this);
            TimerTaskManager.getInstance().cancelTimerTask(mTimerTaskId);
            mTimerTaskId = null;
        }
    }

    public final void dumpControllers2Log() {
        Loger.d(TAG, "-->dumpControllers()--");
    }

    protected void showLoginDialog() {
        // Uses the raw context field, which is null after clearContext.
        LoginModuleMgr.showLoginDialogWithLostToast(mContext);
    }

    protected final int getScaleType() {
        // Returns scale type 0 when there is no container.
        return mPlayerContainerView != null ? mPlayerContainerView.getScaleType() : 0;
    }

    protected final boolean isUserVipOrPaidVideo() {
        return mPlayerContainerView != null && mPlayerContainerView.isUserVipOrPaidVideo();
    }

    protected final boolean isPlayAfterResume() {
        return mPlayerContainerView != null && mPlayerContainerView.isPlayAfterResume();
    }
}
