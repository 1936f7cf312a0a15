/*
 * Manages one video ad session for a player (pre-roll, mid-roll and post-roll), plus frame ads
 * that it hands to a QAdFrameAdManager. The player pushes info updates (user, video, definition,
 * common info, view, context) and playback events into this class. It stores the values, then
 * forwards them to the frame-ad manager and to the current video ad implementation, if there is
 * one. onEvent turns event ids into handlers that create at most one QAdBaseVideoImpl at a time,
 * seeded with the stored values. That implementation is dropped on release or when it reports
 * through onVideoAdFinish. Handlers do nothing until isParamsValid holds, so user info, video info
 * and a context must be supplied before the triggering events arrive.
 */
package com.tencent.ads.tvkbridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.tvkbridge.data.QAdCommonInfo;
import com.tencent.ads.tvkbridge.data.QAdStatus;
import com.tencent.ads.tvkbridge.data.QAdUserInfo;
import com.tencent.ads.tvkbridge.data.QAdVideoInfo;
import com.tencent.ads.tvkbridge.videoad.QAdFrameAdManager;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdBreakTimeInfo;
import com.tencent.ads.tvkbridge.videoad.impl.QAdBaseVideoImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdMidVideoImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdPostVideoImpl;
import com.tencent.ads.tvkbridge.videoad.impl.QAdPreVideoImpl;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ams.adcore.utility.AdCoreSetting;

import java.util.Map;

/**
 * AdManager for QAd sdk, you can use it to load or play ad, or set ad info
 */
public class QAdManager implements QAdBaseVideoImpl.IVideoAdFinishListener {
  private static final String TAG = QAdManager.class.getSimpleName();
  /**
   * The info fields are kept so that an ad implementation created later can be seeded with the
   * latest values in the handle methods.
   */
  private volatile QAdVideoInfo    mQAdVideoInfo;
  private volatile QAdUserInfo     mQAdUserInfo;
  private volatile QAdCommonInfo   mQAdCommonInfo;
  private volatile String          mDefinition;
  private volatile ViewGroup       mDisplayView;
  private volatile Context         mContext;
  /**
   * The single active video ad; null when none. It is set only by the three handle methods, and
   * only when null. It is cleared by release and onVideoAdFinish.
   */
  private volatile QAdBaseVideoImpl        mQAdBaseVideoImpl;
  /**
   * Set to true at most once, in handlePreLoadOfPreVideoAd. Nothing shown resets it.
   */
  private volatile boolean         mHasPreloadDataOfPreVideoAd = false;
  /**
   * Guards post-roll creation. It is reset by updateVideoInfo and set when a post-roll is created
   * or the video completes.
   */
  private volatile boolean         mHasHandledPostVideoAd      = false;
  /**
   * Remembered so that an implementation created later starts with the same mute state.
   */
  private volatile boolean         mIsOutputMute               = false;
  private volatile IQAdMgrListener mQAdMgrListener;

  /**
   * Created in the constructor and never reassigned. It receives every update and event before the
   * video ad does.
   */
  private volatile QAdFrameAdManager mQAdFrameAgManager;

  /**
   * Window in milliseconds (120 s) before the effective end of the video, used by
   * handlePreLoadOfPreVideoAd.
   */
  private long mPreloadAdTimeout;
  /**
   * Window in milliseconds (4 s) before the effective end in which handlePostVideoAd creates the
   * post-roll.
   */
  private long mGetPostRollAdTime;

  /**
   * Constructor for QAdManager
   *
   * @param context  application context
   * @param viewGroup ViewGroup for showing player
   */
  public QAdManager(Context context, ViewGroup viewGroup) {
    // Keeps the application context rather than the one passed in. With a null context, mContext
    // stays null until updatePlayerView or updateContext supplies one, and isParamsValid fails
    // until then.
    if (context != null) {
      this.mContext = context.getApplicationContext();
    }
    this.mDisplayView = viewGroup;
    this.mPreloadAdTimeout = 120 * 1000;
    // The frame manager is built with mContext, which may still be null here.
    mQAdFrameAgManager = new QAdFrameAdManager(mContext);
    mQAdFrameAgManager.updateFrameAdViewGroup(mDisplayView);

    SLog.i_file(TAG, "create QAdManager, mPreloadAdTimeout = " + mPreloadAdTimeout
            + ", mContext = " + mContext + ", mDisplayView = " + mDisplayView);

    // 视频的结束阶段，提前请求后贴片广告的时间间隔
    mGetPostRollAdTime = 4 * 1000;
  }

  /**
   * The frame manager gets the listener at once; video implementations receive it when the handle
   * methods create them.
   */
  public synchronized void setQAdMgrListener(IQAdMgrListener listener) {
    this.mQAdMgrListener = listener;
    mQAdFrameAgManager.setQAdMgrListener(listener);
  }

  public int getPlayerCountMode() {
    return 1;
  }

  public void setConfigInfo(QAdCommonInfo commonInfo) {
  }

  /**
   * Update QAdUserInfo
   *
   * @param QAdUserInfo QAdUserInfo
   */
  public synchronized void updateUserInfo(QAdUserInfo QAdUserInfo) {
    SLog.i(TAG, "updateUserInfo");
    // The value is stored before forwarding, so a later-created implementation gets it too.
    mQAdUserInfo = QAdUserInfo;
    mQAdFrameAgManager.updateUserInfo(mQAdUserInfo);
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.updateUserInfo(mQAdUserInfo);
    }
  }

  /**
   * Update QAdVideoInfo that contains video info
   *
   * @param QAdVideoInfo QAdVideoInfo
   */
  public synchronized void updateVideoInfo(QAdVideoInfo QAdVideoInfo) {
    mQAdVideoInfo = QAdVideoInfo;
    // Clears the post-roll guard so the new video can receive its own post-roll.
    mHasHandledPostVideoAd = false;

    SLog.i(TAG, "updateVideoInfo, " + ((QAdVideoInfo != null) ? QAdVideoInfo.toString() : ""));

    mQAdFrameAgManager.updateVideoInfo(QAdVideoInfo);
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.updateVideoInfo(QAdVideoInfo);
    }
  }

  /**
   * Update current definition
   *
   * @param definition definition configured
   */
  public synchronized void updateDefinition(String definition) {
    SLog.i(TAG, "updateDefinition, lastDef = " + mDefinition + ", curDef = " + definition);
    mDefinition = definition;
    mQAdFrameAgManager.updateDefinition(mDefinition);
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.updateDefinition(definition);
    }
  }

  /**
   * Update the ViewGroup used by frame ads
   *
   * @param QAdFrameAdViewGroup QAdFrameAdViewGroup
   */
  public synchronized void updateFrameAdViewGroup(ViewGroup QAdFrameAdViewGroup) {
    SLog.i(TAG, "updateFrameAdViewGroup, viewGroup = " + QAdFrameAdViewGroup);
    mQAdFrameAgManager.updateFrameAdViewGroup(QAdFrameAdViewGroup);
  }

  /**
   * Update the QAdCommonInfo
   *
   * @param deviceInfo QAdCommonInfo
   */
  public synchronized void updateQAdCommonInfo(QAdCommonInfo deviceInfo) {
    SLog.i(TAG, "updateQAdCommonInfo: " + deviceInfo) ;
    mQAdCommonInfo = deviceInfo;
    mQAdFrameAgManager.updateQAdCommonInfo(mQAdCommonInfo);
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.updateQAdCommonInfo(deviceInfo);
    }
  }

  /**
   * Update PlayerView by ViewGroup
   *
   * @param viewGroup ViewGroup
   */
  public synchronized void updatePlayerView(ViewGroup viewGroup) {
    // A null view is ignored and the previous view is kept.
    if (viewGroup == null) {
      return;
    }
    mDisplayView = viewGroup;
    updateFrameAdViewGroup(mDisplayView);

    // Falls back to the view's context only when no context has been set yet.
    if (mContext == null) {
      mContext = mDisplayView.getContext();
    }

    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.updatePlayerView(mDisplayView);
    }
  }

  /**
   * updateContext
   *
   * @param context android context
   */
  public synchronized void updateContext(Context context) {
    if (context != null) {
      this.mContext = context;
    }
  }

  /**
   * play pre_ad
   *
   * @return whether the ad was started
   */
  public synchronized boolean startAd() {
    // Returns false when no video ad exists.
    if (mQAdBaseVideoImpl != null) {
      return mQAdBaseVideoImpl.startAd();
    }
    return false;
  }

  /**
   * Pause ad
   *
   * @return always false
   */
  public synchronized boolean pauseAd() {
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.pauseAd();
    }
    // Returns false whether or not an ad was paused.
    return false;
  }

  /**
   * Close the current ad
   *
   * @param userClickType click video close button or video mask close button
   */
  public synchronized void closeAd(int userClickType) {
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.closeAd(userClickType);
    }
  }

  /**
   * Skip the current ad
   *
   * @param userClickType click video skip button or video mask skip button
   */
  public synchronized boolean skipAd(int userClickType) {
    if (mQAdBaseVideoImpl != null) {
      return mQAdBaseVideoImpl.skipAd(userClickType);
    }
    return false;
  }

  /**
   * setOutputMute
   *
   * @param muteFlag mute flag
   * @return result of the current ad, false if there is none
   */
  public synchronized boolean setOutputMute(boolean muteFlag) {
    // The mute state is stored even with no ad, so the next implementation created starts muted or
    // unmuted to match.
    mIsOutputMute = muteFlag;
    if (mQAdBaseVideoImpl != null) {
      return mQAdBaseVideoImpl.setOutputMute(muteFlag);
    }
    return false;
  }

  /**
   * set audio gain ratio
   *
   * @param audioGainRatio gain ratio
   */
  public void setAudioGainRatio(float audioGainRatio) {
    // Not synchronized. The volatile field is read once into a local so the null check and the
    // call use the same instance, even if another thread clears the field meanwhile.
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      videoImpl.setAudioGainRatio(audioGainRatio);
    }
  }

  /**
   * set real time strategy
   *
   * @param params params
   */
  public void setRealTimeStrategy(Map<String, Object> params) {
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      videoImpl.setRealTimeStrategy(params);
    }
  }

  /**
   * Handle view onTouchEvent
   *
   * @param view  view
   * @param event event
   * @return whether the event was handled
   */
  public synchronized boolean onTouchEvent(View view, MotionEvent event) {
    // Frame ads get the touch first; the video ad sees it only when the frame manager returns
    // false.
    boolean onTouchEvent = mQAdFrameAgManager.onTouchEvent(view, event);
    if (!onTouchEvent) {
      if (null != mQAdBaseVideoImpl) {
        onTouchEvent = mQAdBaseVideoImpl.onTouchEvent(view, event);
      }
    }
    return onTouchEvent;
  }

  /**
   * Handle key event.
   *
   * @param event KeyEvent
   */
  public synchronized boolean onKeyEvent(KeyEvent event) {
    // Same priority as onTouchEvent: frame ads first, then the video ad.
    boolean onKeyEvent = mQAdFrameAgManager.onKeyEvent(event);
    if (!onKeyEvent) {
      if (null != mQAdBaseVideoImpl) {
        onKeyEvent = mQAdBaseVideoImpl.onKeyEvent(event);
      }
    }
    return onKeyEvent;
  }

  /**
   * setEnableClick
   *
   * @param flag flag
   */
  public void setEnableClick(boolean flag) {
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      videoImpl.setEnableClick(flag);
    }
  }

  /**
   * get ad remain time
   *
   * @return time
   */
  public long getRemainTime() {
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      return videoImpl.getRemainTime();
    }
    // Returns -1 when no video ad exists.
    return -1;
  }

  /**
   * get ad current position
   *
   * @return time
   */
  public long getAdCurrentPosition() {
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      return videoImpl.getAdCurrentPosition();
    }
    return -1;
  }

  /**
   * get ad status
   *
   * @return QAdStatus
   */
  public QAdStatus getAdStatus() {
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      return videoImpl.getAdStatus();
    }
    // With no ad, a freshly constructed default status is returned.
    return new QAdStatus();
  }

  /**
   * is continuing playing
   *
   * @return flag of whether to continue playing
   */
  public boolean isContinuePlaying() {
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      return videoImpl.isContinuePlaying();
    }
    return false;
  }

  /**
   * Player will notify ad about all event by this api
   *
   * @param eventId  event id
   * @param arg1 Ext params
   * @param arg2 Ext params
   * @param info Ext params
   * @param extra Ext params
   */
  public void onPlayerEvent(int eventId, int arg1, int arg2, String info, Object extra) {
    // onEvent runs before the field is read. For events 4 and 6, release has already set the field
    // to null, so the released implementation is not forwarded the event.
    onEvent(eventId, arg1, arg2, info, extra);
    QAdBaseVideoImpl videoImpl = mQAdBaseVideoImpl;
    if (videoImpl != null) {
      videoImpl.onPlayerEvent(eventId);
    }
  }

  protected void onEvent(int eventId, int arg1, int arg2, String info, Object extra) {
    mQAdFrameAgManager.onEvent(eventId, arg1, arg2, info, extra);

    // Event ids: 5 completes the video, 12 is a position update, 13 triggers the pre-roll, 4 and 6
    // release, and 20 triggers a mid-roll. The frame manager has already seen every id.
    switch (eventId) {
      case 5:
        handleVideoComplete();
        break;
      case 12:
        // playback position update, extra carries the current position
        if (AdSetting.getApp() != AdCoreSetting.APP.SPORTS) {
          // extra must be a Long here. A null value throws NullPointerException and any other type
          // throws ClassCastException.
          long currentPosition = ((Long) extra).longValue();
          handlePostVideoAd(currentPosition);
        }
        break;
      case 13:
        handlePreVideoAd();
        break;
      case 4:
      case 6:
        release();
        break;
      case 20:
        handleMidVideoAd(extra);
        break;
      default:
        break;
    }
  }

  private synchronized void handlePreVideoAd() {
    if (!isParamsValid()) {
      SLog.i(TAG, "handlePreVideoAd, params is not valid");
      return;
    }
    // An existing implementation is reused rather than replaced; only its player view is refreshed
    // below.
    if (mQAdBaseVideoImpl == null) {
      SLog.i(TAG, "handlePreVideoAd");
      QAdPreVideoImpl videoAdImpl = new QAdPreVideoImpl(mContext, mDisplayView);
      videoAdImpl.updateVideoInfo(mQAdVideoInfo);
      videoAdImpl.updateUserInfo(mQAdUserInfo);
      videoAdImpl.updateDefinition(mDefinition);
      videoAdImpl.updateQAdCommonInfo(mQAdCommonInfo);
      videoAdImpl.setOutputMute(mIsOutputMute);
      videoAdImpl.setQAdMgrListener(mQAdMgrListener);
      videoAdImpl.setVideoAdFinishListener(this);
      // loadAd runs before the field is assigned, so the instance becomes current only after
      // loading has begun.
      videoAdImpl.loadAd();
      mQAdBaseVideoImpl = videoAdImpl;
    }
    // Runs both for a new pre-roll and for whatever implementation already exists.
    mQAdBaseVideoImpl.updatePlayerView(mDisplayView);
    mQAdBaseVideoImpl.setIsUpdatePlayerView(true);
  }

  private synchronized void handlePreLoadOfPreVideoAd(long currentPosition) {
    if (!isParamsValid()) {
      SLog.i(TAG, "handlePreLoadOfPreVideoAd, params is not valid");
      return;
    }
    // Time left before the skippable ending. For example, duration 600000, position 500000 and
    // skipEnd 10000 give 90000, which is within 120000, so the flag is set if a next vid exists.
    long remainPlaybackTime =
            (mQAdVideoInfo.getVideoDuration() - currentPosition)
                    - mQAdVideoInfo.getSkipEndMilsec();
    if (!mHasPreloadDataOfPreVideoAd && remainPlaybackTime > 0
            && remainPlaybackTime <= mPreloadAdTimeout
            && !TextUtils.isEmpty(mQAdVideoInfo.getNextVid())) {
      SLog.i(TAG, "handlePreLoadOfPreVideoAd, mPreloadAdTimeout" + " = " + mPreloadAdTimeout);
      mHasPreloadDataOfPreVideoAd = true;
    }
  }

  private synchronized void handlePostVideoAd(long curPosition) {
    if (!isParamsValid()) {
      SLog.i(TAG, "handlePostVideoAd, params is not valid");
      return;
    }

    // For example, duration 600000, position 592000 and skipEnd 5000 give 3000. That is above 0
    // and at most 4000, so the post-roll check proceeds. At position 590000 the value is 5000,
    // which is still too early.
    long remainPlaybackTime = mQAdVideoInfo.getVideoDuration() - curPosition - mQAdVideoInfo
            .getSkipEndMilsec();

    if (!mHasHandledPostVideoAd && remainPlaybackTime > 0
            && remainPlaybackTime <= mGetPostRollAdTime) {
      // play types 1, 4 and 5 get no post-roll ad
      if (1 != mQAdVideoInfo.getPlayType() && 4 != mQAdVideoInfo.getPlayType()
              && 5 != mQAdVideoInfo.getPlayType()
              && !"gaotie_LAN".equals(mQAdVideoInfo.getPlayMode())) {
        // When another ad is still active, no post-roll is created and the guard stays false, so
        // later position updates inside the window retry. The view is still refreshed below.
        if (mQAdBaseVideoImpl == null) {
          SLog.i(TAG, "handlePostVideoAd, create new post ad");
          // The guard is set before creation, so further position updates in the same window do
          // not create a second post-roll.
          mHasHandledPostVideoAd = true;
          QAdPostVideoImpl postVideoImpl = new QAdPostVideoImpl(mContext, mDisplayView);
          postVideoImpl.updateVideoInfo(mQAdVideoInfo);
          postVideoImpl.updateUserInfo(mQAdUserInfo);
          postVideoImpl.updateDefinition(mDefinition);
          postVideoImpl.updateQAdCommonInfo(mQAdCommonInfo);
          postVideoImpl.setOutputMute(mIsOutputMute);
          postVideoImpl.setQAdMgrListener(mQAdMgrListener);
          postVideoImpl.setVideoAdFinishListener(this);
          postVideoImpl.loadAd();
          mQAdBaseVideoImpl = postVideoImpl;
        }
        mQAdBaseVideoImpl.updatePlayerView(mDisplayView);
        mQAdBaseVideoImpl.setIsUpdatePlayerView(true);
      }
    }
  }

  private synchronized void handleVideoComplete() {
    // Marks the post-roll as handled, so position updates arriving after completion cannot create
    // one.
    mHasHandledPostVideoAd = true;
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.handleVideoComplete();
    }
  }

  private synchronized void handleMidVideoAd(Object params) {
    SLog.i(TAG, "handleMidVideoAd");
    if (!isParamsValid()) {
      SLog.i(TAG, "handleMidVideoAd, params is not valid");
      return;
    }
    // The mid-roll needs the break timing carried in extra; any other type, including null, is
    // ignored.
    if (!(params instanceof QAdBreakTimeInfo)) {
      SLog.i(TAG, "handleMidVideoAd, params is not AdAnchorItem");
      return;
    }
    // Unlike the pre- and post-roll paths, an existing implementation is left untouched, with no
    // view refresh.
    if (mQAdBaseVideoImpl == null) {
      SLog.i(TAG, "handleMidVideoAd, create new mid impl");
      QAdMidVideoImpl midVideoImpl = new QAdMidVideoImpl(mContext, mDisplayView);
      midVideoImpl.updateVideoInfo(mQAdVideoInfo);
      midVideoImpl.updateUserInfo(mQAdUserInfo);
      midVideoImpl.updateDefinition(mDefinition);
      midVideoImpl.updateQAdCommonInfo(mQAdCommonInfo);
      midVideoImpl.setOutputMute(mIsOutputMute);
      midVideoImpl.setQAdMgrListener(mQAdMgrListener);
      midVideoImpl.setVideoAdFinishListener(this);
      QAdBreakTimeInfo breakTimeInfo = (QAdBreakTimeInfo) params;
      midVideoImpl.loadAd(breakTimeInfo);
      mQAdBaseVideoImpl = midVideoImpl;
    }
  }

  /**
   * Only user info, video info and context are required; the definition and common info may still
   * be null when an implementation is seeded.
   */
  private synchronized boolean isParamsValid() {
    return (mQAdUserInfo != null && mQAdVideoInfo != null && mContext != null);
  }

  /**
   * The listeners are detached before release, so the implementation can no longer call back into
   * this manager or the app listener during or after teardown. The frame manager itself is kept
   * and only loses its listener.
   */
  private synchronized void release() {
    SLog.i(TAG, "release");
    if (mQAdBaseVideoImpl != null) {
      mQAdBaseVideoImpl.setQAdMgrListener(null);
      mQAdBaseVideoImpl.setVideoAdFinishListener(null);
      mQAdBaseVideoImpl.release();
      mQAdBaseVideoImpl = null;
    }
    mQAdFrameAgManager.setQAdMgrListener(null);
  }

  @Override
  public synchronized void onVideoAdFinish(int eventId) {
    SLog.i(TAG, "onVideoAdFinish, adType = " + eventId);
    // Only id 3 triggers a full release with listener detachment; any other id drops the reference
    // without calling release on the implementation.
    if (eventId == 3) {
      release();
    }
    // For every id the field ends up null, so the next pre-roll, mid-roll or post-roll trigger can
    // create a fresh implementation.
    mQAdBaseVideoImpl = null;
  }
}
