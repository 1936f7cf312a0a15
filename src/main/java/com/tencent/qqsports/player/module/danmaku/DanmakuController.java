/*
 * Drives the player's danmaku layer. It reacts to player lifecycle and UI events, lazily creates a
 * DanmakuManager for rendering and a live or VOD network protocol for querying and sending, and
 * keeps both in step with playback. A periodic refresh task asks the protocol for comments around
 * the current stream time. Results come back in onQueryDanmakuDone and go to the
 * DanmakuDataSupplier after the user's own comments are filtered out and re-added from a local
 * set. A sent comment goes to the supplier at once and is held as a pending DMComment until
 * onSendDanmakuFinished moves it into that set. All positions come from DanmakuTimerInterpolation,
 * fed by the playing position for VOD or the last received live timestamp, together with the speed
 * ratio.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.commentbar.CommentInterface;
import com.tencent.qqsports.commentbar.CommentPanel;
import com.tencent.qqsports.commentbar.submode.quickcomment.QuickCommentStyle;
import com.tencent.qqsports.commentbar.utils.CommentDraftHelper;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.function.Predicate;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.ITouchClickInterceptor;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKDanmakuEvent;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDanmakuCommentPanel;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmParameter;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMap;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMgr;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;
import com.tencent.qqsports.player.module.danmaku.core.DanmakuFactory;
import com.tencent.qqsports.player.module.danmaku.core.DanmakuManager;
import com.tencent.qqsports.player.module.danmaku.core.IDanmakuListener;
import com.tencent.qqsports.player.module.danmaku.core.config.DanmakuConfigHelper;
import com.tencent.qqsports.player.module.danmaku.core.data.AbsDanmakuDataSupplier;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.model.AbsDanmakuNetworkProtocol;
import com.tencent.qqsports.player.module.danmaku.model.DanmakuZanModel;
import com.tencent.qqsports.player.module.danmaku.model.DmParamsHelper;
import com.tencent.qqsports.player.module.danmaku.model.IExtraDanmakuSource;
import com.tencent.qqsports.player.module.danmaku.model.IQueryDanmakuCallback;
import com.tencent.qqsports.player.module.danmaku.model.ISendDanmakuCallback;
import com.tencent.qqsports.player.module.danmaku.model.live.LiveDanmakuProtocol;
import com.tencent.qqsports.player.module.danmaku.model.live.LiveZanModel;
import com.tencent.qqsports.player.module.danmaku.model.vod.VodDanmakuProtocol;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.pojos.LiveTimestamp;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 弹幕实现
 */
public class DanmakuController extends PlayBaseUIController implements CommentInterface.CommentPanelListenerForProp,
        IDanmakuListener, IQueryDanmakuCallback, ISendDanmakuCallback {
    private static final String TAG = "DanmakuController";
    /**
     * Delay before the first refresh run that showDanmaku schedules, so the first query lands half
     * a second after rendering starts.
     */
    private static final long START_REQUEST_DELAY = 500;    // 播放视频500ms后请求弹幕数据
    /**
     * For VOD, openDanmakuCommentBar refuses to open the panel while the playing position is below
     * this many milliseconds, showing the play hint instead.
     */
    private static final long WRITE_TOLERANCE = 100; // 发送弹幕时要求的最小播放位置(ms)
    /**
     * Used as the debounce delay for resuming rendering after buffering ends, not for seeking
     * itself; delayResumeDanmaku waits this long before the resume runnable runs.
     */
    private static final long SEEK_TOLERANCE = 1000;
    /**
     * Fallback refresh period for live video, used when there is no protocol yet or the protocol
     * reports 1000 ms or less.
     */
    public static final long LIVE_DEFAULT_REFRESH_RATE = 10000;
    /**
     * Fallback refresh period for VOD, chosen by getDefaultRefreshInterval under the same
     * conditions as the live value.
     */
    public static final long VOD_DEFAULT_REFRESH_RATE = 30000;
    /**
     * Delay before the fade-in runnable restores the danmaku view's alpha to 1 after it was set to
     * 0.
     */
    private static final int SHOW_ALPHA_DELAY = 33;
    /**
     * Maximum text length handed to the advanced comment panel when it is created.
     */
    private static final int MAX_DM_TXT_LENGTH = 25;
    /**
     * 弹幕view
     */
    private View mDanmakuView;
    /**
     * 弹幕manager
     */
    private DanmakuManager mDanmakuManager;
    /**
     * 配置Manager
     */
    private DanmakuConfigHelper mLocalConfigManager;
    /**
     * 弹幕网络协议类
     */
    private AbsDanmakuNetworkProtocol mDanmakuNetProtocol;
    /**
     * 弹幕数据提供器
     */
    private DanmakuDataSupplier mDanmakuSupplier;
    /**
     * 播放器缓冲结束恢复播放后，及时获取弹幕数据
     */
    private Runnable mBufferEndResume;
    /**
     * 上次弹幕刷新时间
     */
    private long mLastRefreshTime = 0;
    /**
     * 弹幕草稿存储
     */
    private CommentInterface.IDraftAccessor mDraftHelper = null;
    /**
     * 因评论展开而暂停视频时为true
     */
    private boolean mShouldResumePlay = false;
    /**
     * 自己已发送成功的弹幕
     */
    private final Set<DMComment> mMineDanmakus = new HashSet<>();
    /**
     * 速率
     */
    private float mPlayerSpeedRatio = 1.0f;
    /**
     * 用户id
     */
    private String mMyUserIdx;

    /**
     * Owns the action popup shown when a normal comment danmaku is tapped; it is dismissed on
     * screen-mode changes and when rendering stops.
     */
    private final DanmakuPopup mPopupManager = new DanmakuPopup();
    // 已经汇报过弹幕展现事件的vid
    private String mReportedId = null;
    /**
     * 直播时的当前时间戳
     */
    private long mCurrentTimeStamp = 0;
    /**
     * 弹幕时间插值
     */
    private final DanmakuTimerInterpolation mInterpolation;

    /**
     * Restores full opacity after a delayed post. Every poster first removes any pending copy, so
     * at most one run is queued.
     */
    private final Runnable mAlphaInRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setAlpha(mDanmakuView, 1.0f);
        }
    };

    /**
     * touch时的事件拦截
     */
    private final ITouchClickInterceptor mTouchInterceptor = new ITouchClickInterceptor() {
        // Passes taps on the player container to the manager's hit test; returns false while no
        // manager exists, so the container keeps its own click handling.
        @Override
        public boolean onTouchClick(MotionEvent event) {
            return mDanmakuManager != null && mDanmakuManager.handleTouch(event);
        }
    };

    /**
     * Callbacks for the popup's like and copy buttons; both need a logged-in user and otherwise
     * leave full screen and show the login dialog.
     */
    private final DanmakuPopup.PopupDanmakuAction mPopupAction = new DanmakuPopup.PopupDanmakuAction() {
        // Applies the like locally and redraws the danmaku before the request is sent, so the UI
        // does not wait on the network; returns false when login is needed.
        @Override
        public boolean onZanDanmaku(AbsDanmaku danmaku, String content) {
            WDKDanmakuEvent.trackPopupClickAction(getContext(), "cell_bulletScreen_like", getCommonPlayerBossProperties());
            if (LoginModuleMgr.isLogined()) {
                danmaku.executeZan();
                // 先更新界面，再发请求
                mDanmakuManager.invalidate(danmaku);
                sendSupportDanmakuRequest(danmaku, true);
                return true;
            } else {
                if (isPlayerFullScreen()) {
                    switchToInnerScreen();
                }
                LoginModuleMgr.showLoginDialog(mContext);
                return false;
            }
        }

        // Copying sends a support request with false, then re-sends the same text as the user's
        // own comment, keeping the original colour, size and layer only if all three are allowed
        // for this user.
        @Override
        public boolean onCopyDanmaku(AbsDanmaku danmaku, String content) {
            WDKDanmakuEvent.trackPopupClickAction(getContext(), "cell_bulletScreen_add1", getCommonPlayerBossProperties());
            if (LoginModuleMgr.isLogined()) {
                sendSupportDanmakuRequest(danmaku, false);
                sendDanmaku(content, null, parseBundleFromDanmaku(danmaku));
                return true;
            } else {
                if (isPlayerFullScreen()) {
                    switchToInnerScreen();
                }
                LoginModuleMgr.showLoginDialog(mContext);
                return false;
            }
        }
    };

    /**
     * Resumes playback only when the panel had paused it, the player is still paused, not reset,
     * and the activity is at least RESUMED. The flag is cleared on every dismissal, so a later
     * dismissal never resumes on its own.
     */
    private final DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mShouldResumePlay && isPlayerPaused() && mPlayerContainerView != null
                    && !mPlayerContainerView.isPlayerResetState() && isActivityForeground()) {
                resumePlay();
            }
            mShouldResumePlay = false;
        }
    };

    /**
     * 临时弹幕数据源，查询mMineDanmakus中是否有当前自己发送的弹幕
     */
    private final IExtraDanmakuSource mMineFakeDanmakuSource = new IExtraDanmakuSource() {
        // Returns the user's own sent comments whose time point lies in the inclusive range
        // [begin, end], e.g. a comment at 5000 ms is returned for begin 4000 and end 6000. Returns
        // null, not an empty list, when nothing matches or either bound is negative.
        @Override
        public List<DMComment> queryDanmakus(long begin, long end) {
            List<DMComment> result = null;
            if (mMineDanmakus.size() > 0 && begin >= 0 && end >= 0) {
                for (DMComment comment : mMineDanmakus) {
                    // Comments with a negative time point are skipped even when the range would
                    // include them.
                    if (comment != null && comment.getDwTimePointInMillis() >= 0 && comment.getDwTimePointInMillis() >= begin && comment.getDwTimePointInMillis() <= end) {
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        result.add(comment);
                    }
                }
            }
            return result;
        }
    };

    /**
     * Used by removeMineComment to drop server comments the user already sees locally, so they are
     * not rendered twice.
     */
    private final Predicate<DMComment> mMinePrediction = new Predicate<DMComment>() {
        @Override
        public boolean test(DMComment dmComment) {
            return isMineComment(dmComment);
        }

        // A comment counts as the user's own if it is in mMineDanmakus, or if a send is still
        // pending and the text is equal to the pending text. Text matching covers the window
        // before the server reply assigns an id.
        private boolean isMineComment(DMComment object) {
            if (mMineDanmakus.contains(object)) {
                Loger.d(TAG, "remove comment - " + (object != null ? object.getsContent() : null));
                return true;
            }

            if (mPendingDmComment != null && !TextUtils.isEmpty(mPendingDmComment.getsContent())) {
                return TextUtils.equals(object.getsContent(), mPendingDmComment.getsContent());
            }
            return false;
        }
    };

    /**
     * 为时间插值提供原始播放时间和倍速
     */
    private final DanmakuTimerInterpolation.GetTimeCallback mRawTimeSupplier = new DanmakuTimerInterpolation.GetTimeCallback() {
        // For live video this returns the last timestamp from event 10138 rather than the player
        // position, so live timing follows the stream's own clock.
        @Override
        public long getPosition() {
            if (isLiveVideo()) {
                return mCurrentTimeStamp;
            }
            return getVideoRealPlayingPos();
        }

        // The current playback speed ratio, so the interpolated time advances faster or slower
        // with the player.
        @Override
        public float getSpeed() {
            return mPlayerSpeedRatio;
        }
    };

    /**
     * The comment most recently sent and not yet confirmed; it is set in sendDanmaku, moved into
     * mMineDanmakus by onSendDanmakuFinished, and cleared by clearFakeDanmakus.
     */
    private DMComment mPendingDmComment;

    /**
     * The draft accessor comes from the context when it supplies one, and falls back to a fresh
     * CommentDraftHelper, so mDraftHelper is non-null after construction. The interpolation reads
     * time through mRawTimeSupplier, which field initialisation has already set by this point.
     */
    public DanmakuController(Context context, IEventDispatcher eventListener, ViewGroup parent, PlayerVideoViewContainer container) {
        super(context, eventListener, parent, container);
        if (context instanceof CommentInterface.IDraftAccessorSupplier) {
            mDraftHelper = ((CommentInterface.IDraftAccessorSupplier) context).getCommentDraftAccessor();
        }
        if (mDraftHelper == null) {
            mDraftHelper = new CommentDraftHelper();
        }
        mInterpolation = new DanmakuTimerInterpolation(mRawTimeSupplier);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_danmaku_normal_controller_layout;
    }

    /**
     * The controller starts hidden; showSelf runs later, once showDanmaku or onVideoStarted decide
     * the layer may appear.
     */
    @Override
    protected void initViewByid() {
        super.initViewByid();
        mDanmakuView = mRootView.findViewById(R.id.danmaku_view);
        hideSelf();
    }

    /**
     * Dispatches numbered player events. Each case only routes to the helpers below and passes on
     * the event's message where one is used.
     */
    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        final int eventId = event.getId();
        switch (eventId) {
            // This event is handled as a seek that ended at position 0.
            case 27:
                onSeekEnd(0);
                break;
            case 471:
                // For live video, a LiveTimestamp message is filled in with the interpolated time,
                // so the sender of the event reads back the danmaku clock.
                if (isLiveVideo() && event.getMessage() instanceof LiveTimestamp) {
                    LiveTimestamp timestamp = (LiveTimestamp) event.getMessage();
                    timestamp.setTime(getRefinedPlayPos());
                }
                break;
            case 10138:
                onTimeStampReceived(event.getMessage());
                break;
            case 10120:
                onSeekBegin();
                break;
            // The long message carries the seek target and is passed to onSeekEnd unchanged.
            case 10121:
                onSeekEnd(event.getLongMessage());
                break;
            case 10123:
                onBufferStart();
                break;
            case 10124:
                onBufferEnd();
                break;
            case 16001:
                Loger.i(TAG, "onShowDanmakuProp ...");
                trackDanmakuSwitch(true, event.getMessage());
                showDanmaku();
                break;
            case 16002:
                Loger.i(TAG, "onHideDanmakuProp ...");
                trackDanmakuSwitch(false, event.getMessage());
                hideDanmaku();
                break;
            case 16004:
                // The int message selects the panel type passed on to openDanmakuCommentBar; the
                // write action is tracked even when the bar refuses to open.
                int panelType = event.getIntMessage();
                openDanmakuCommentBar(panelType);
                trackDanmakuWrite();
                break;
            case 16005:
                addPropDanmaku(event.getMessage());
                break;
            case 17301:
                if (!canShowDanmakuView()) {
                    hideDanmaku();
                }
                break;
            case 17302:
                // Showing is skipped while the player is loading, even when canShowDanmakuView
                // allows it.
                if (canShowDanmakuView() && !isInLoadingState()) {
                    showDanmaku();
                }
                break;
            case 10213:
            case 10215:
                hideDanmaku();
                break;
            case 10214:
                // Besides showing, the layer is resized to match the scaled video view and the
                // style is re-applied with notification.
                if (canShowDanmakuView()) {
                    showDanmaku();
                }
                adjustForDoublePlayerLayoutParam();
                adjustStyle(true, false);
                break;
            case 10216:
                // Same as the case above, but the layer is returned to fill its parent.
                if (canShowDanmakuView()) {
                    showDanmaku();
                }
                adjustToNormalSize();
                adjustStyle(true, false);
                break;
            case 10262:
            case 10263:
            case 10264:
                // These three events resync the refresh timer to the new ratio; the message is
                // ignored unless it is a SpeedRatioInfo.
                if (event.getMessage() instanceof SpeedRatioInfo) {
                    onSwitchSpeedRatio((SpeedRatioInfo) event.getMessage(), true);
                }
                break;
            case 10265:
                onSwitchSpeedRatio(getCurrentSpeedRatio(), true);
                break;
            case 10266:
                // Applies the current ratio to the rendering speed without rescheduling the
                // refresh timer.
                onSwitchSpeedRatio(getCurrentSpeedRatio(), false);
                Loger.d(TAG, "TOAST_SPEED_RATIO_RESET_BY_STOP");
                break;
            case 17304:
            case 17305:
                onImmerseCommentSlideDone();
                break;
            case 17306:
                onImmerseCommentSlide(event.getFloatMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Layout is chosen by mode: the scaled video size in landscape double-player, the base
     * root-view adjustment in landscape more mode, otherwise the whole parent. The style is then
     * applied and listeners notified without forcing an immediate change. When the layer may not
     * show, it is only hidden.
     */
    private void adjustSizeAndStyle() {
        if (canShowDanmakuView()) {
            if (isLandscapeDblPlayer()) {
                adjustForDoublePlayerLayoutParam();
            } else if (isLandscapeMoreMode()) {
                adjustRootViewSize();
            } else {
                adjustToNormalSize();
            }
            adjustStyle(true, false);
        } else {
            hideSelf();
        }
    }

    /**
     * 弹幕区域铺满父布局
     */
    private void adjustToNormalSize() {
        // Needs a video view and root view but uses neither's size; layout params other than
        // FrameLayout's are left unchanged.
        Loger.d(TAG, "adjustToNormalSize");
        View videoView = getTvkVideoView();
        if (videoView == null || mRootView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) lp;
            param.leftMargin = 0;
            param.topMargin = 0;
            param.gravity = Gravity.NO_GRAVITY;
            mRootView.setLayoutParams(lp);
        }
    }

    /**
     * 只调整弹幕view的宽高，以新的videoView的宽高为适配标准
     */
    private void adjustForDoublePlayerLayoutParam() {
        // Fits the layer to the scaled video. Example: video view height 400 with scaleY 0.5 gives
        // height 200 and, at a 16:9 ratio, width 355. In scale mode with a 1920x1080 player the
        // width is 1920*200/1080, also 355, and topMargin becomes (1080-200)/2 = 440. leftMargin
        // is left as it was.
        Loger.d(TAG, "adjustForDoublePlayerLayoutParam");
        View videoView = getTvkVideoView();
        if (videoView == null || mRootView == null) {
            return;
        }
        boolean modeInScale = isInScaleMode();
        float rootHeight = getPlayerHeight();
        float rootWidth = getPlayerWidth();
        float newHeight = videoView.getHeight() * videoView.getScaleY();
        float newWidth = newHeight * getVideoWhRatio();
        if (modeInScale) {
            newWidth = rootWidth * newHeight / rootHeight;
        }
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            lp.height = (int) newHeight;
            lp.width = (int) newWidth;
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) lp;
            param.topMargin = (int) ((rootHeight - newHeight) / 2);
            param.gravity = Gravity.NO_GRAVITY;
        }
        mRootView.setLayoutParams(lp);
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, "onShowController");
    }

    @Override
    protected void onHideController() {
        Loger.d(TAG, "onHideController");
    }

    /**
     * The base class adjusts the root view size only in landscape more mode.
     */
    @Override
    protected boolean isAdjustRootViewEnabled() {
        return isLandscapeMoreMode();
    }

    /**
     * 根据当前播放器状态调整弹幕样式
     */
    private void adjustStyle(boolean notifyConfigChange, boolean immediately) {
        if (mLocalConfigManager == null) {
            return;
        }
        if (isLandscapeDblPlayer()) {
            mLocalConfigManager.adjustToDoublePlayerStyle();
        } else if (isImmersiveMode()) {
            adjustImmerseStyle();
        } else if (isLiveVideo()) {
            mLocalConfigManager.adjustLiveFullScreenStyle();
        } else if (isPlayerInnerScreen()) {
            mLocalConfigManager.adjustToInnerStyle();
        } else {
            mLocalConfigManager.adjustFullScreenStyle();
        }
        if (notifyConfigChange) {
            mLocalConfigManager.notifyConfigChange(immediately);
        }
    }

    /**
     * Offsets strictly between 0 and 1 hide the layer by alpha; the end points leave alpha
     * unchanged, and onImmerseCommentSlideDone restores it.
     */
    private void onImmerseCommentSlide(float slideOffset) {
        Loger.d(TAG, "onImmerseCommentSlide - " + slideOffset);
        if (slideOffset > 0 && slideOffset < 1) {
            ViewUtils.setAlpha(mDanmakuView, 0);
        }
    }

    private void onImmerseCommentSlideDone() {
        Loger.d(TAG, "onImmerseCommentSlideDone");
        // A non-null manager implies startDanmaku already created mLocalConfigManager, so the
        // direct call below has a config to notify.
        if (mDanmakuManager != null && canShowDanmakuView()) {
            adjustImmerseStyle();
            mLocalConfigManager.notifyConfigChange(false);
            removeAlphaInRunnable();
            // The layer reappears 33 ms after the new immersive style is applied, so the restyled
            // comments are what become visible.
            UiThreadUtil.postDelay(mAlphaInRunnable, SHOW_ALPHA_DELAY);
        }
    }

    private void removeAlphaInRunnable() {
        UiThreadUtil.removeRunnable(mAlphaInRunnable);
    }

    /**
     * Full screen wins over the bottom-sheet states; if the sheet is neither collapsed nor
     * expanded, the current style is kept.
     */
    private void adjustImmerseStyle() {
        if (mLocalConfigManager == null) {
            return;
        }
        if (isPlayerFullScreen()) {
            mLocalConfigManager.adjustFullScreenStyle();
        } else if (isImmersiveBotSheetCollapsed()) {
            mLocalConfigManager.adjustToImmerseCollapse();
        } else if (isImmersiveBotSheetExpanded()) {
            mLocalConfigManager.adjustToImmerseExpand();
        }
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.i(TAG, "onVideoStarted");
        if (canShowDanmakuView()) {
            if (!isSelfVisible()) {
                showSelf();
                adjustSizeAndStyle();
            }
            if (mInterpolation != null) {
                mInterpolation.updatePosition();
            }
            if (null != mDanmakuManager && mDanmakuManager.isStarted() && !mDanmakuManager.isPlaying()) {
                Loger.i(TAG, "onVideoStarted(), resume danmaku");
                mDanmakuManager.resume();
                startRefreshTimerTask(true);
            } else {
                Loger.i(TAG, "onVideoStarted(), start show danmaku");
                showDanmaku();
            }
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onSwitchToFull(int fullType) {
        Loger.i(TAG, "onSwitchToFull ....");
        if (canShowDanmakuView()) {
            if (mInterpolation != null) {
                mInterpolation.updatePosition();
            }
            if (isPlaying()) {
                showDanmaku();
            }
            adjustStyle(true, true);
        }
        return super.onSwitchToFull(fullType);
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.i(TAG, "onSwitchToInner ....");
        if (!canShowDanmakuView()) {
            hideDanmaku();
        } else {
            adjustStyle(true, true);
        }
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        Loger.i(TAG, "onSwitchToFloat ....");
        hideDanmaku();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onMatchInfoUpdate() {
        if (canShowDanmakuView()) {
            showDanmaku();
        }
        return false;
    }

    /**
     * 更换视频
     */
    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        Loger.i(TAG, "onUpdate video, onUiDestroy danmaku ...");
        hideDanmaku();
        clearFakeDanmakus();
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected boolean onVideoPaused() {
        Loger.i(TAG, "onVideoPaused ....");
        if (mInterpolation != null) {
            mInterpolation.onVideoPause();
        }
        removeDelayResumeDanmaku();
        stopRefreshTimerTask();

        if (isDanmakuStrictToTimeLine()) {
            pauseDanmaku();
        }
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        Loger.i(TAG, "onVideoStoped ....");
        if (mInterpolation != null) {
            mInterpolation.onVideoStop();
        }
        clearTimeStamp();
        hideDanmaku();
        clearFakeDanmakus();
        return super.onVideoStoped();
    }

    @Override
    protected boolean onPlayerReset() {
        Loger.i(TAG, "onPlayerReset");
        hideDanmaku();
        clearFakeDanmakus();
        return super.onPlayerReset();
    }


    @Override
    protected boolean onVideoReleased() {
        Loger.i(TAG, "onVideoReleased ....");
        releaseDanmaku();
        return super.onVideoReleased();
    }

    @Override
    protected boolean onPagePaused() {
        Loger.i(TAG, "onPagePaused ....");
        super.onPagePaused();
        hideDanmaku();
        return true;
    }

    @Override
    protected boolean onPageResumed() {
        Loger.i(TAG, "onPageResumed ....");
        super.onPageResumed();
        if (canShowDanmakuView() && isPlaying()) {
            showDanmaku();
        }
        return true;
    }

    @Override
    protected void applyInnerScreen() {
        super.applyInnerScreen();
        dismissPopup();
    }

    @Override
    protected void applyFullScreen() {
        super.applyFullScreen();
        dismissPopup();
    }

    private void dismissPopup() {
        if (mPopupManager != null) {
            mPopupManager.dismiss();
        }
    }

    @Override
    protected void showSelf() {
        Loger.d(TAG, "showSelf");
        super.showSelf();
        setViewVisible(mDanmakuView, true);
    }

    @Override
    protected void hideSelf() {
        super.hideSelf();
        setViewVisible(mDanmakuView, false);
    }

    /**
     * 开始展示弹幕
     */
    private void showDanmaku() {
        Loger.i(TAG, "showDanmaku ....., isUiVisible: " + isUiVisible());
        if (!isSelfVisible()) {
            showSelf();
            adjustSizeAndStyle();
        }
        if (!startDanmaku() && hasTimerTask()) {
            Loger.i(TAG, "showDanmaku, already has timer");
        } else {
            Loger.i(TAG, "showDanmaku, restart timer task");
            stopRefreshTimerTask();
            startRefreshTimerTask(START_REQUEST_DELAY, getRefreshInterval());
        }
    }

    /**
     * 隐藏并停止弹幕
     */
    private void hideDanmaku() {
        Loger.i(TAG, "hideDanmaku ....");
        hideSelf();
        stopDanmaku();
        stopRefreshTimerTask();
        if (mDraftHelper != null) {
            mDraftHelper.clearNoPersistDraft();
        }
    }

    /**
     * 弹幕是否依赖视频时间轴
     */
    private boolean isDanmakuStrictToTimeLine(){
        // VOD danmaku follow the video position; live danmaku follow the system clock instead (see
        // getCurrentTimeLineInMillis).
        return !isLiveVideo();
    }

    private void pauseDanmaku() {
        Loger.i(TAG, "pauseDanmaku");
        if(null != mDanmakuManager && mDanmakuManager.isPlaying()){
            mDanmakuManager.pause();
        }
    }

    private void resumeDanmaku() {
        Loger.i(TAG, "resumeDanmaku");
        if(null != mDanmakuManager){
            mDanmakuManager.resume();
        }
    }

    /**
     * The timer is stopped first, so no refresh runs between the protocol being destroyed and the
     * field being cleared.
     */
    private void releaseDanmaku() {
        Loger.i(TAG, "releaseDanmaku .....");
        stopRefreshTimerTask();
        if (mDanmakuManager != null) {
            mDanmakuManager.release();
            mDanmakuManager = null;
        }
        if (mDanmakuNetProtocol != null) {
            mDanmakuNetProtocol.onDestroy();
            mDanmakuNetProtocol = null;
        }
    }

    /**
     * 判断是否可以显示弹幕View
     */
    private boolean canShowDanmakuView() {
        // Every condition must hold: UI visible, not VR, not casting, no pre-roll or ad content,
        // not preview, player playing or paused, and the remote switch, local switch and show mode
        // all enabled.
        boolean localSwitch = isDanmakuLocalSwitchEnabled();
        boolean mode = isDanmakuShowModeValid();
        boolean remoteSwitch = isDanmakuRemoteSwitchEnabled();
        Loger.i(TAG, "canShowDanmakuView, local = " + localSwitch + ", remote = " + remoteSwitch + ", mode = " + mode);
        return  isUiVisible()
                && !isVrVideo()
                && !isDlnaCasting()
                && !isPlayingPreAd()
                && !isPlayingAdContent()
                && !isPlayInPreview()
                && (isPlaying() || isPlayerPaused())
                && remoteSwitch
                && localSwitch
                && mode;
    }


    private void onSeekBegin() {
        Loger.i(TAG, "onSeekBegin, currentPos = " + getVideoPlayingPos());
    }

    /**
     * seek结束，清空弹幕并通知协议类
     */
    private void onSeekEnd(long seektoPos) {
        // For live outside back-play, a seek whose target equals the back-time window is ignored,
        // leaving current danmaku untouched.
        Loger.i(TAG, "onSeekEnd, seekPos = " + seektoPos + ", isplaying = " + isPlaying());
        if (!isInLiveBackPlay() && isLiveVideo() && seektoPos == getLiveBackTimeWin()) {
            Loger.i(TAG, "already in newest pos");
            return;
        }
        // The refresh timer stops, the screen is cleared and rendering pauses, then the protocol
        // is moved to the new position. Live video also drops the user's own comments.
        stopRefreshTimerTask();
        if (mDanmakuManager != null) {
            mDanmakuManager.clear();
        }
        pauseDanmaku();
        if (mDanmakuNetProtocol != null) {
            mDanmakuNetProtocol.onSeekTo(seektoPos);
        }
        if (isLiveVideo()) {
            mMineDanmakus.clear();
        }
    }

    private void onBufferStart() {
        Loger.i(TAG, "onBufferStart, currentPos = " + getVideoPlayingPos());
        if (mInterpolation != null) {
            mInterpolation.onBufferStart();
        }
    }

    /**
     * Live video without back-play does not schedule a resume here.
     */
    private void onBufferEnd() {
        Loger.i(TAG, "onBufferEnd[no-delay], currentPos = " + getVideoPlayingPos());
        if (!isLiveVideo() || isEnableLiveBack()) {
            delayResumeDanmaku();
        }
    }

    private void onTimeStampReceived(Object message) {
        // Only Long messages are accepted; anything else leaves the timestamp and interpolation
        // unchanged.
        if (message instanceof Long && mInterpolation != null) {
            mCurrentTimeStamp = (long) message;
            mInterpolation.updatePosition();
        }
    }

    /**
     * The runnable is built once and reused. Each later buffer end removes the queued copy first,
     * so several quick buffer ends give one resume 1000 ms after the last. canShowDanmakuView is
     * checked again when it runs.
     */
    private void delayResumeDanmaku() {
        if (mBufferEndResume == null) {
            mBufferEndResume = new Runnable() {
                @Override
                public void run() {
                    if (canShowDanmakuView()) {
                        Loger.d(TAG, "onBufferEnd[delay], currentPos = " + getVideoPlayingPos());
                        if (mInterpolation != null) {
                            mInterpolation.onBufferEnd();
                        }
                        resumeDanmaku();
                        stopRefreshTimerTask();
                        startRefreshTimerTask(true);
                    }
                }
            };
        } else {
            removeDelayResumeDanmaku();
        }
        UiThreadUtil.postDelay(mBufferEndResume, SEEK_TOLERANCE);
    }

    private void removeDelayResumeDanmaku() {
        if (mBufferEndResume != null) {
            UiThreadUtil.removeRunnable(mBufferEndResume);
        }
    }

    /**
     * Returns null when the video has no match detail; the value goes into live send parameters.
     */
    private String getTargetId() {
        String targetId = null;
        MatchDetailInfo matchInfo = getMatchDetailInfoInVideo();
        if (matchInfo != null) {
            targetId = matchInfo.targetId;
        }
        return targetId;
    }

    @Override
    protected void autoRefreshTask() {
        Loger.i(TAG, "load data again ........");
        if (mDanmakuNetProtocol == null) {
            mDanmakuNetProtocol = isLiveVideo() ? new LiveDanmakuProtocol(mPlayerContainerView) : new VodDanmakuProtocol();
            mDanmakuNetProtocol.setQueryCallBack(this);
            mDanmakuNetProtocol.setSendCallBack(this);
        }
        updateParams();
        if (!isLiveVideo() || isInLiveBackPlay()) {
            requestData();
        }
    }

    private void requestData() {
        // Skipped when not playing; otherwise the wall-clock request time is stored for
        // onSwitchSpeedRatio's resync arithmetic.
        Loger.i(TAG, "requestData, isPlaying = " + isPlaying());
        if (!isPlaying()) {
            return;
        }
        mLastRefreshTime = System.currentTimeMillis();
        if (mDanmakuNetProtocol != null) {
            long time = getStreamTimeForServer();
            mDanmakuNetProtocol.request(time);
        }
    }

    private void updateParams() {
        // Live queries are keyed by match id and VOD queries by vid.
        if (mDanmakuNetProtocol instanceof LiveDanmakuProtocol) {
            ((LiveDanmakuProtocol) mDanmakuNetProtocol).updateParam(getVideoMatchId());
        } else if (mDanmakuNetProtocol instanceof VodDanmakuProtocol) {
            ((VodDanmakuProtocol) mDanmakuNetProtocol).updateParam(getVideoVid());
        }
    }

    @Override
    public long getRefreshInterval() {
        long rate = mDanmakuNetProtocol != null ? mDanmakuNetProtocol.getRefreshInterval() : getDefaultRefreshInterval();
        rate = rate > 1000 ? rate : getDefaultRefreshInterval();    // 添加安全检查(ms)
        rate /= mPlayerSpeedRatio;
        Loger.i(TAG, "getRefreshInterval = " + rate);
        return rate;
    }

    @Override
    protected long getDefaultRefreshInterval() {
        return isLiveVideo() ? LIVE_DEFAULT_REFRESH_RATE : VOD_DEFAULT_REFRESH_RATE;
    }

    /**
     * Creates the manager and its config helper on first use. While the manager is not playing,
     * config, privileges, touch handling and the protocol start hook are set up. Returns true only
     * if this call started or resumed rendering, which tells showDanmaku to restart its timer.
     */
    private boolean startDanmaku() {
        if (mDanmakuManager == null) {
            mDanmakuManager = new DanmakuManager(mContext, mDanmakuView, false, isLiveVideo());
            mDanmakuManager.setDanmakuListener(this);
            mLocalConfigManager = mDanmakuManager.getLocalConfigManager(this::isPlayerFullScreen);
        }
        if (!mDanmakuManager.isPlaying() || !mDanmakuManager.isStarted()) {
            Loger.i(TAG, "startDanmaku(), init configs");
            // A manager that has never started is styled without notifying listeners; a started
            // one is notified.
            adjustStyle(mDanmakuManager.isStarted(), false);
            AdvancedDmPrivilegeMgr.INSTANCE.refresh(null);
            registerConfigChange();
            bindOnClickTouch();
            // The protocol is told rendering starts only on a manager's first start, not on
            // resumes.
            if (mDanmakuNetProtocol != null && !mDanmakuManager.isStarted()) {
                mDanmakuNetProtocol.onStartDanmaku();
            }
        }

        if (!mDanmakuManager.isPlaying()) {
            // The view fades in after SHOW_ALPHA_DELAY each time rendering begins or resumes.
            mDanmakuView.setAlpha(0);
            removeAlphaInRunnable();
            UiThreadUtil.postDelay(mAlphaInRunnable, SHOW_ALPHA_DELAY);
        }
        if (mInterpolation != null) {
            mInterpolation.updatePosition();
        }
        boolean renderPerformed;
        if (mDanmakuManager.isPlaying()) {
            Loger.i(TAG, "startDanmaku(), already playing...");
            renderPerformed = false;
        } else if (mDanmakuManager.isStarted()) {
            mDanmakuManager.resume();
            renderPerformed = true;
        } else {
            // A fresh manager starts at the current timeline, the video position for VOD or the
            // system clock for live.
            mDanmakuManager.start(getCurrentTimeLineInMillis());
            renderPerformed = true;
        }
        return renderPerformed;
    }

    /**
     * 汇报播放弹幕事件，具备去重功能,即不会重复上报
     */
    private void reportDanmakuShow() {
        // 上报播放弹幕事件
        String vid = getVideoVid();
        // Reported once per vid; a repeat call for the same vid does nothing until the vid
        // changes.
        if (!TextUtils.equals(mReportedId, vid)) {
            WDKDanmakuEvent.trackDanmakuShow(getContext(), getCommonPlayerBossProperties());
            mReportedId = vid;
        }
    }

    /**
     * Undoes the work startDanmaku did: popup, touch handlers, config registration, queued
     * runnables, the protocol's running state and rendering. The view is then invalidated to
     * redraw.
     */
    private void stopDanmaku() {
        Loger.i(TAG, "stopDanmaku");
        if (mPopupManager != null) {
            mPopupManager.dismiss();
        }
        unbindTouchClickTouch();
        unregisterConfigChange();
        removeDelayResumeDanmaku();
        removeAlphaInRunnable();
        if (mDanmakuNetProtocol != null) {
            mDanmakuNetProtocol.onStopDanmaku();
        }
        if (mDanmakuManager != null) {
            mDanmakuManager.quit();
        }
        if (mDanmakuView != null) {
            mDanmakuView.invalidate();
        }
    }

    /**
     * The global config manager is kept per live/VOD flag; the other instance is unregistered
     * first, so the helper is registered with only one of them at a time.
     */
    private void registerConfigChange() {
        DanmakuGlobalConfigManager.getInstance(!isLiveVideo()).unregister(mLocalConfigManager);
        DanmakuGlobalConfigManager.getInstance(isLiveVideo()).register(mLocalConfigManager);
    }

    private void unregisterConfigChange() {
        DanmakuGlobalConfigManager.getInstance(isLiveVideo()).unregister(mLocalConfigManager);
        DanmakuGlobalConfigManager.getInstance(!isLiveVideo()).unregister(mLocalConfigManager);
    }

    /**
     * Requires mDanmakuManager to exist, which startDanmaku guarantees before calling this.
     */
    private void bindOnClickTouch() {
        if (mPlayerContainerView != null && mDanmakuView != null) {
            mDanmakuView.setOnTouchListener(mDanmakuManager.getTouchListener());
            mPlayerContainerView.registerTouchClickInterceptor(mTouchInterceptor);
        }
    }

    private void unbindTouchClickTouch() {
        if (mPlayerContainerView != null && mDanmakuView != null) {
            mDanmakuView.setOnTouchListener(null);
            mPlayerContainerView.unregisterTouchClickInterceptor(mTouchInterceptor);
        }
    }

    @Override
    public boolean onDanmakuClicked(AbsDanmaku danmaku, Point point) {
        if (cannotClickDanmaku(danmaku)) {
            return false;
        }
        boolean result = false;
        if (danmaku.getExternalData() instanceof DMComment) {
            result = onDmCommentDanmakuClick(danmaku, result);
        } else if (danmaku.getExternalData() instanceof PropMsgPO) {
            result = onPropDanmakuClick(danmaku);
        }
        if (result) {
            WDKDanmakuEvent.trackDanmakuClick(getContext(), getCommonPlayerBossProperties());
        }
        return result;
    }

    private boolean onPropDanmakuClick(AbsDanmaku danmaku) {
        // Publishes event 16003 with the prop id of the tapped danmaku.
        publishEvent(16003, ((PropMsgPO) danmaku.getExternalData()).getPropsId());
        return true;
    }

    private boolean onDmCommentDanmakuClick(AbsDanmaku danmaku, boolean result) {
        // Prop comments publish event 16003 without an id, operation comments are ignored, and
        // every other comment opens the action popup.
        DMComment comment = (DMComment) danmaku.getExternalData();
        if (comment.isPropDw()) {
            publishEvent(16003);
            result = true;
        } else if (comment.isOperationDw()) {
            // 运营弹幕不弹出操作框
        } else {
            mPopupManager.popupDanmaku(getContext(), danmaku, mPopupAction, mPlayerContainerView, isImmersiveMode() && !isPlayerFullScreen());
            result = true;
        }
        return result;
    }

    private boolean cannotClickDanmaku(AbsDanmaku danmaku) {
        // Clicks are blocked while the player controller is showing, in immersive inner screen
        // unless the bottom sheet is collapsed, and in normal inner screen unless the video is
        // vertical.
        return danmaku == null
                || isPlayerControllerVisible() || (isImmersiveMode() && isPlayerInnerScreen() && !isImmersiveBotSheetCollapsed())
                || (!isImmersiveMode() && isPlayerInnerScreen() && !isVerticalVideo());
    }

    /**
     * All-or-nothing: the danmaku's colour, size and layer are copied only if the user may use all
     * three; otherwise white, normal size and right-to-left top are used together.
     */
    private Bundle parseBundleFromDanmaku(AbsDanmaku danmaku) {
        Bundle bundle = new Bundle();
        int colorType = danmaku.getTextColor();
        int sizeId = danmaku.getOriginTextSizeType();
        int locationID = danmaku.getLayerType();

        boolean colorEnabled = AdvancedDmPrivilegeMgr.INSTANCE.isTxtColorItemEnabled(colorType);
        boolean locationEnabled = AdvancedDmPrivilegeMgr.INSTANCE.isTxtLocationItemEnabled(locationID);
        boolean sizeEnabled = AdvancedDmPrivilegeMgr.INSTANCE.isTxtSizeItemEnabled(sizeId);

        if (colorEnabled && sizeEnabled && locationEnabled) {
            bundle.putInt("color", colorType);
            bundle.putSerializable("fontSize", AdvancedDmPrivilegeMap.getSizeItem(sizeId));
            bundle.putSerializable("scrollType", AdvancedDmPrivilegeMap.getLocationItem(locationID));
        } else { // 回退到默认状态
            bundle.putInt("color", DanmakuTextColor.WHITE);
            bundle.putSerializable("fontSize", DanmakuTextSize.NORMAL);
            bundle.putSerializable("scrollType", DanmakuLayer.R2L_TOP);
        }
        return bundle;
    }

    private void sendSupportDanmakuRequest(AbsDanmaku danmaku, boolean yesOrNo) {
        // The flag is true for a like and false for a copy; VOD and live use different models and
        // identifiers.
        if (!isLiveVideo()) {
            DanmakuZanModel model = new DanmakuZanModel(null);
            model.supportDanmaku(getVideoVid(), danmaku.getTargetId(), danmaku.getDanmakuId(), yesOrNo);
        } else {
            LiveZanModel model = new LiveZanModel(null);
            model.support(getVideoMatchId(), danmaku.getDanmakuId(), String.valueOf(danmaku.getOriginText()), yesOrNo);
        }
    }

    @Override
    public long getCurrentTimeLineInMillis() {
        return isDanmakuStrictToTimeLine() ? getRefinedPlayPos() : (System.nanoTime() / 1000000L);
    }

    private boolean cannotSendDanmaku() {
        // Sending requires a container with both the local and remote danmaku switches enabled.
        return mPlayerContainerView == null || !mPlayerContainerView.isDanmakuLocalSwitchEnabled()
                || !mPlayerContainerView.isDanmakuRemoteSwitchEnabled();
    }

    /**
     * Checks run in order: switches, login, the activity still alive, the player playing or paused
     * without a pre-roll ad, then for VOD a position of at least WRITE_TOLERANCE ms.
     */
    private void openDanmakuCommentBar(int commentPanelType) {
        if (cannotSendDanmaku()) {
            return;
        }
        if (isLoginExpiredOrNotLogin()) {
            showLoginDialog();
        } else if (!ActivityHelper.isActivityFinished(getAttachedActivity())) {
            if (!(isPlaying() || isPlayerPaused()) || isPlayingPreAd()) {
                TipsToast.getInstance().showTipsText(R.string.player_danmu_hint_play);
            } else {
                long pos = getVideoPlayingPos();
                if (!isLiveVideo() && pos < WRITE_TOLERANCE) {
                    TipsToast.getInstance().showTipsText(R.string.player_danmu_hint_play);
                } else {
                    executeShowCommentPanel(commentPanelType);
                }
            }
        }
    }

    private void executeShowCommentPanel(int commentPanelType) {
        showCommentPanel(commentPanelType);
        // The panel pauses playback only for VOD that is playing.
        pauseOnShowPanel(isDanmakuStrictToTimeLine() && isPlaying() && !isLiveVideo());
    }

    @Override
    public void onSendComment(String content, UploadPicPojo picUrl, UploadVideoPojo videoImgUrl, TxtPropItem txtPropItem, Bundle exParamBundle) {
        // Line breaks are trimmed from panel input before the common send checks.
        sendDmWithCheck(CommonUtil.trimLine(content), txtPropItem, exParamBundle);
    }

    @Override
    public QuickCommentStyle getQuickCommentStyle() {
        // The landscape style goes with full screen and the portrait style with every other mode.
        return isPlayerFullScreen() ? QuickCommentStyle.ADVANCED_LANDSCAPE : QuickCommentStyle.ADVANCED_PORTRAIT;
    }

    @Override
    public List<String> getQuickCommentList() {
        // Returns null until autoRefreshTask has created the protocol.
        return mDanmakuNetProtocol != null ? mDanmakuNetProtocol.getHotWords() : null;
    }

    @Override
    public void onSendQuickComment(String content) {
        sendDmWithCheck(content, null, null);
        WDKDanmakuEvent.trackQuickCommentClickEvent(getContext(), isLiveVideo() ? null : getVideoVid(), isLiveVideo() ? getVideoMatchId() : null, content, getPlayerNewPagesName(), PlayerHelper.getReportScreenState(mPlayerContainerView));
    }

    @Override
    public void onQuickCommentBarShow() {
        WDKDanmakuEvent.trackQuickCommentBarExpEvent(getContext(), isLiveVideo() ? null : getVideoVid(), isLiveVideo() ? getVideoMatchId() : null, getPlayerNewPagesName(), PlayerHelper.getReportScreenState(mPlayerContainerView));
    }

    @Override
    public void onShowDetailPanel(int panelConfigType) {
        // Only panel type 1 is tracked here.
        if (panelConfigType == 1) {
            WDKMatchEvent.trackLandscapeEmojiClick(getContext(), getVideoMatchId());
        }
    }

    @Override
    public void onLockTipsClicked(TxtPropItem item) {
        if (item != null) {
            WDKMatchEvent.trackPropBubbleClick(getContext(), getVideoMatchId(), item.getBossSource());
        }
    }

    @Override
    public void onLockTipsShown(TxtPropItem item) {
        if (item != null) {
            WDKMatchEvent.trackPropBubbleView(getContext(), getVideoMatchId(), item.getBossSource());
        }
    }

    private void sendDmWithCheck(final String content, TxtPropItem propItem, Bundle exParamBundle) {
        Loger.i(TAG, "-->sendDmWithCheck()--content:" + content + ",txtPropItem:" + propItem
                + ",exParamBundle:" + exParamBundle);
        // Blank content is dropped silently; valid content is trimmed before sending.
        if (CommonUtil.hasValidContent(content)) {
            sendDanmaku(content.trim(), propItem, exParamBundle);
        }
    }

    private void pauseOnShowPanel(boolean toPause) {
        // The resume flag must be computed before pausePlay, because isPlaying is false
        // afterwards; live video never sets it.
        mShouldResumePlay = !isLiveVideo() && isPlaying();
        if (toPause) {
            pausePlay();
        }
        Loger.i(TAG, "pauseOnShowPanel, shouldPause = " + toPause + ", mShouldResumePlay = " + mShouldResumePlay);
    }

    /**
     * The panel's dismiss listener is mDismissListener, so closing it can resume playback paused
     * for writing.
     */
    private void showCommentPanel(int commentPanelType) {
        Loger.i(TAG, "-->showCommentPanel()");
        CommentPanel panel = createCommentPanel(commentPanelType);
        String saySth = CApplication.getStringFromRes(R.string.saysth_danmaku_match);
        String hintText = null;
        if (isLiveVideo()) {
            hintText = saySth;
        } else {
            hintText = isVerticalVideo() ? CApplication.getStringFromRes(R.string.saysth_danmaku_vertical) :
                    CApplication.getStringFromRes(R.string.saysth_danmaku); // 非直播
        }
        panel.setHintInfo(null, hintText);
        panel.setAlwaysShowMaxLength(true);
        panel.setCommentPanelListener(this);
        panel.setCommentDraftAccessor(mDraftHelper);
        panel.setOnDismissLister(mDismissListener);
        panel.show(getFragmentManager());
    }

    private boolean isActivityForeground() {
        // Activities that are not a BaseActivity count as not foreground, so the dismiss listener
        // never resumes playback for them.
        Activity act = getAttachedActivity();
        Lifecycle lifecycle = act instanceof BaseActivity ? ((BaseActivity) act).getLifecycle() : null;
        Lifecycle.State state = lifecycle != null ? lifecycle.getCurrentState() : null;
        return state != null && state.isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onPanelHide(boolean isKeyboardVisible) {
    }

    @Override
    public void onPanelShow() {
        // do nothing now
    }

    /*
     * 无额外参数时使用默认的发送配置
     */
    private Bundle getDefaultSendBundle(Bundle rawBundle) {
        // A null or empty bundle is replaced by the user's saved send colour, size and area; a
        // non-empty bundle is returned as the same object.
        Bundle exParamBundle = rawBundle;
        if (exParamBundle == null || exParamBundle.isEmpty()) {
            exParamBundle = new Bundle();
            exParamBundle.putInt("color", DanmakuSendConfigManager.getInstance().getSendTextColor());
            exParamBundle.putSerializable("fontSize", DanmakuSendConfigManager.getInstance().getSendTextSize());
            exParamBundle.putSerializable("scrollType", DanmakuSendConfigManager.getInstance().getSendTextArea());
        }
        return exParamBundle;
    }

    /*
     * 发送弹幕请求
     */
    private void sendDanmaku(String msg, TxtPropItem item, Bundle rawExParamBundle) {
        // Flow: the clipped text is added to the supplier at once, a pending DMComment with the
        // same text and style is stamped with the server stream time, the request is sent, and the
        // local danmaku is linked to the pending comment so it can be tapped. Without a protocol
        // only the local copy is added.
        if (isLoginExpiredOrNotLogin()) {
            showLoginDialog();
        } else {
            AbsDanmaku danmaku = null;
            String text = DanmakuFactory.clipDanmakuContentStr(msg);
            Bundle exParamBundle = getDefaultSendBundle(rawExParamBundle);
            if (mDanmakuSupplier != null) {
                danmaku = mDanmakuSupplier.addNowDanmaku(text, isLiveVideo(), item, exParamBundle);
            }
            if (mDanmakuNetProtocol != null) {
                long checkpoint = getStreamTimeForServer();
                mPendingDmComment = DMComment.newInstance(text, checkpoint);
                mPendingDmComment.setTextSizeType(AdvancedDmParameter.getTxtSizeID(exParamBundle));
                mPendingDmComment.setColorType(AdvancedDmParameter.getTxtColorID(exParamBundle));
                mPendingDmComment.setLayerType(AdvancedDmParameter.getTxtLocationID(exParamBundle));
                mPendingDmComment.setIsSelfDw(true);

                // 发送请求
                Map<String, String> sendParam = obtainSendReqMap(text, item, exParamBundle);
                mDanmakuNetProtocol.send(checkpoint, sendParam);
                if (danmaku != null) {
                    danmaku.setExternalData(mPendingDmComment);
                    danmaku.setClickEnable(true);
                }
            }
        }
    }

    private Map<String, String> obtainSendReqMap(String content, TxtPropItem item, Bundle exParamBundle) {
        // The "mid" entry is written before the advanced parameters, so an advanced parameter with
        // the same key replaces it.
        Map<String, String> dmReqParams = isLiveVideo() ? DmParamsHelper.generateLiveParamMap(content, getVideoMatchId(), getTargetId(), item, getStreamTimeForServer())
                : DmParamsHelper.generateVodParamMap(content, getVideoVid());
        Map<String, String> extraDmParams = AdvancedDmParameter.getToSendDmReqParams(exParamBundle);
        dmReqParams.put("mid", getVideoMatchId());
        dmReqParams.putAll(extraDmParams);
        Loger.i(TAG, "-->obtainSendReqMap()-mParams:" + dmReqParams);
        return dmReqParams;
    }

    private void addPropDanmaku(Object data) {
        Loger.d(TAG, "addPropDanmaku " + data);
        if (data instanceof PropMsgPO) {
            PropMsgPO po = (PropMsgPO) data;
            // The user id is kept even when the prop danmaku is not shown, so later server lists
            // can mark the user's own comments.
            mMyUserIdx = po.getEncyptedUserId();
            Loger.d(TAG, "addPropDanmaku, userIdx = " + mMyUserIdx);
            if (canShowDanmakuView() && mDanmakuSupplier != null) {
                mDanmakuSupplier.addNowPropDanmaku(po);
            }
        }
    }

    /*
     * 弹幕数据返回
     */
    @Override
    public void onQueryDanmakuDone(boolean isSucc, List<DMComment> danmakuList, long start, long end) {
        Loger.i(TAG, "onQueryDanmakuDone, begin = " + start + ", end = " + end + ", list size = " + CollectionUtils.sizeOf(danmakuList));
        // Live results are dropped while paused, and the timer is then not rescheduled. Otherwise
        // server comments, minus the user's own, are added first, then the user's own comments
        // whose time points fall between start and end of the query window.
        if (canShowDanmakuView() && mDanmakuSupplier != null) {
            if (isLiveVideo() && isPlayerPaused()) {
                Loger.i(TAG, "onQueryDanmakuDone, player paused skip danmakus...");
                return;
            }
            if (isSucc && danmakuList != null && danmakuList.size() > 0) {
                reportDanmakuShow();
                mDanmakuSupplier.addLastDanmakuList(removeMineComment(danmakuList), mMyUserIdx, isLiveVideo(),
                        getCurrentTimeLineInMillis());
            }
            //添加刚刚发送的弹幕。以弹幕起始与结束时间之内的数据为准，而不是当前时间
            List<DMComment> tempList = mMineFakeDanmakuSource.queryDanmakus(start, end);
            mDanmakuSupplier.addLastDanmakuList(tempList, mMyUserIdx, isLiveVideo(),
                    getCurrentTimeLineInMillis());
            startRefreshTimerTask(false);
        }
    }

    private List<DMComment> removeMineComment(List<DMComment> danmakuList) {
        // The list passed in is changed in place and returned.
        CollectionUtils.removeMatch(danmakuList, mMinePrediction);
        return danmakuList;
    }

    /**
     * Both the confirmed set and the pending comment are cleared, so nothing from the old timeline
     * is re-injected.
     */
    private void clearFakeDanmakus() {
        mMineDanmakus.clear();
        mPendingDmComment = null;
    }

    @Override
    public void onSendDanmakuFinished(boolean isSucc, String userId, String commentId, String targetId, Map<String, Object> map) {
        Loger.i(TAG, "onSendDanmakuFinished ....." + ", success = " + isSucc + ", userIdx = " + userId + ", commentId = " + commentId);
        // Tracking runs only when the server returned a comment id; the user id, draft clearing
        // and pending hand-off below run on every callback.
        if (!TextUtils.isEmpty(commentId)) {
            WDKBossStat.putKeValueToProperty(getCommonPlayerBossProperties(), map);
            WDKDanmakuEvent.trackDanmakuSendSuccess(getContext(), map, getCommonPlayerBossProperties());
        }
        this.mMyUserIdx = userId;
        if (mDraftHelper != null) {
            mDraftHelper.clearNoPersistDraft();
        }
        // The pending comment gets its server ids and becomes permanent in mMineDanmakus, where
        // later queries find it through mMineFakeDanmakuSource.
        if (mPendingDmComment != null) {
            mPendingDmComment.setDdwCommentId(commentId);
            mPendingDmComment.setDdwTargetId(targetId);
            mMineDanmakus.add(mPendingDmComment);
            mPendingDmComment = null;
        }
    }

    /**
     * At ratio 2.0 the duration factor becomes 0.5, so comments cross the screen in half the time.
     * With resync, e.g. a 5000 ms scaled interval and 3000 ms real time since the last request at
     * ratio 2.0, the elapsed part is 1500 and the next run is moved 3500 ms out. No reschedule
     * happens when the remaining delay is zero or negative.
     */
    private void onSwitchSpeedRatio(SpeedRatioInfo currentRatio, boolean resyncLiveDm) {
        if (currentRatio == null) {
            return;
        }
        mPlayerSpeedRatio = currentRatio.getRatio();
        Loger.d(TAG, "onGestureSwitchSpeedRatio === " + mPlayerSpeedRatio);
        if (mDanmakuManager != null && mLocalConfigManager != null) {
            mLocalConfigManager.setDurationFactor(1 / mPlayerSpeedRatio);
            if (mInterpolation != null) {
                mInterpolation.onBufferResync();
            }
            if (resyncLiveDm) {
                long refreshIntervalWithRatio = getRefreshInterval();
                long timeElapsedWithRatio = (long) ((System.currentTimeMillis() - mLastRefreshTime) / mPlayerSpeedRatio);
                long delay = refreshIntervalWithRatio - timeElapsedWithRatio;
                if (delay > 0) {
                    stopRefreshTimerTask();
                    startRefreshTimerTask(Math.max(0, delay), getRefreshInterval());
                }
                Loger.d(TAG, "[onSwitchSpeedRatio], refreshIntervalWithRatio = " + refreshIntervalWithRatio +
                        "timeElapsedWithRatio = " + timeElapsedWithRatio + "delay = " + delay);
            }
        }
    }

    private void trackDanmakuSwitch(boolean show, Object msg) {
        Properties prop = WDKBossStat.obtainProperty();
        // A Properties message supplies extra tracking keys; the standard keys below are written
        // after them.
        if (msg instanceof Properties) {
            WDKBossStat.putKeValueToProperty(prop, (Map) msg);
        }
        trackDanmakuAction(prop, "cell_switch", show ? "on" : "off");
    }

    private void trackDanmakuWrite() {
        trackDanmakuAction(WDKBossStat.obtainProperty(), "cell_comment_box", "click");
    }

    private void trackDanmakuAction(Properties prop, String btnName, String method) {
        WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(prop, "PagesName", getPlayerNewPagesName());
        WDKBossStat.putKeValueToProperty(prop, "sub_ei", (isLiveVideo() ? "live" : "video"));
        WDKBossStat.putKeValueToProperty(prop, "method", method);
        WDKBossStat.putKeValueToProperty(prop, "fullscreen", isPlayerFullScreen() ? "1" : "0");
        WDKBossStat.putKeValueToProperty(prop, "matchId", getVideoMatchId());
        WDKBossStat.putKeValueToProperty(prop, "vid", getVideoVid());
        WDKBossStat.trackCustomEvent(getContext(), "BulletScreen", true, prop);
    }

    @Override
    public void onCreateDataSupplier(DanmakuFactory factory, AbsDanmakuDataSupplier.OnSupply supplyCallback) {
        // Only the first supplier is kept; later calls with another factory or callback are
        // ignored.
        if (mDanmakuSupplier == null) {
            mDanmakuSupplier = new DanmakuDataSupplier(factory, supplyCallback);
        }
    }

    /**
     * Live uses the interpolated timestamp once one above zero has arrived, otherwise wall-clock
     * time; VOD always uses the interpolated position.
     */
    private long getStreamTimeForServer() {
        long time = 0;
        if (isLiveVideo()) {
            time = mCurrentTimeStamp > 0 ? getRefinedPlayPos() : System.currentTimeMillis();
        } else {
            time = getRefinedPlayPos();
        }
        return time;
    }

    private long getRefinedPlayPos() {
        // Returns 0 when no interpolation exists.
        return mInterpolation != null ? mInterpolation.getCurrentTime() : 0;
    }

    private void clearTimeStamp() {
        mCurrentTimeStamp = -1;
    }

    private CommentPanel createCommentPanel(int commentPanelType) {
        // Landscape means full screen with a non-vertical video; the same flag is passed for both
        // landscape-related arguments.
        boolean landscapeMode = isPlayerFullScreen() && !isVerticalVideo();
        return AdvancedDanmakuCommentPanel.newInstance(landscapeMode, MAX_DM_TXT_LENGTH, landscapeMode);
    }

    @Override
    protected boolean onPageDestroyed() {
        // Queued fade-in and buffer-resume runnables are removed, so none runs after the page is
        // gone.
        removeAlphaInRunnable();
        removeDelayResumeDanmaku();
        return super.onPageDestroyed();
    }

    /**
     * This overload without an extra bundle does nothing; panel sends go through the five-argument
     * version.
     */
    @Override
    public void onSendComment(String content, UploadPicPojo picUrl, UploadVideoPojo videoImgUrl, TxtPropItem txtPropItem) {
    }
}
