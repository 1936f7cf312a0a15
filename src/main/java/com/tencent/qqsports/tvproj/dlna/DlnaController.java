/*
 * Casts a video to a UPnP/DLNA renderer and keeps the renderer's playback state in step through
 * one shared singleton. Each public action takes a fresh action code and posts a message to a
 * handler on the DLNA looper. handleMessage runs the matching MediaController call against the
 * device and reports the result with that code through ControlListener.onActionDone. A cast first
 * resolves a stream URL, either from the TVK URL manager or, for external live streams, from a
 * definition query model; it then sets the transport URI and plays. After play starts, a
 * self-reposting ACTION_AUTO_QUERY polls transport state, position and volume into volatile
 * fields, which getters on other threads read, and reports changes with onStateChanged. On a
 * failure the status becomes 10, polling stops, and before first playback another device on the
 * same host may be tried.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.qqlive.tvkplayer.api.ITVKUrlMgr;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKUrlMgrImpl;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.livecgi.GameDefInfoQueryModel;
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.servicepojo.IJumpParam;
import com.tencent.qqsports.servicepojo.player.GameDefInfo;
import com.tencent.qqsports.servicepojo.video.GameLiveDefInfo;
import com.tencent.qqsports.tvproj.common.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.ContentProperty;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.AttributeList;

/**
 * The DLNA thread writes the polled state, such as deviceStatus, devicePosition and deviceVolume,
 * while getters read it from other threads; those fields are volatile for that reason.
 */
public class DlnaController implements Handler.Callback, Controller {

    private static final String TAG = "DlnaController";
    /**
     * Target period of one auto-query round. The handler subtracts the round's own duration, so a
     * round taking 300 ms is rescheduled after 500 ms. It is also the retry delay for the volume
     * range query.
     */
    private static final long AUTO_QUERY_DELAY = 800;
    /**
     * After a successful seek, doQueryPosition ignores the renderer's relative time for this long,
     * so a stale position from before the seek cannot overwrite devicePosition.
     */
    private static final long SET_POSITION_DELAY = 1500;

    /**
     * These are message what values. handleMessage takes the device from msg.obj only for
     * ACTION_STOP; every other action works on activeDevice as it stands when the message runs.
     */
    private static final int ACTION_CAST = 1;
    private static final int ACTION_PLAY = 2;
    private static final int ACTION_PAUSE = 3;
    private static final int ACTION_STOP = 4;
    private static final int ACTION_SET_VOLUME = 5;
    private static final int ACTION_QUERY_VOLUME = 6;
    private static final int ACTION_SET_POSITION = 7;
    private static final int ACTION_QUERY_POSITION = 8;
    private static final int ACTION_QUERY_STATUS = 9;
    private static final int ACTION_AUTO_QUERY = 10;
    private static final int ACTION_QUERY_VOLUME_RANGE = 13;
    private static final int ACTION_URL_FETCHED = 14;

    /**
     * If the renderer reports neither PLAYING nor TRANSITIONING within 16 s of preparedTime,
     * doQueryStatus raises error 3 before first playback.
     */
    private static final long MAX_WAIT_TIME_TO_PLAY = 16000;
    /**
     * This is the limit on consecutive empty transport-state replies once playback was seen;
     * reaching it raises error 2.
     */
    private static final int MAX_FAIL_TIMES_AFTER_PLAY = 10;
    /**
     * This is the same limit before first playback. Passing MAX_WAIT_TIME_TO_PLAY also triggers
     * error 2 there.
     */
    private static final int MAX_FAIL_TIMES_TO_PLAY = 8;
    /**
     * isPlayFinish counts a position within these seconds of the end as finished: 2 s while
     * playing and 4 s in status 8. For example, with duration 600, position 598 finishes while
     * playing, and 596 finishes once stopped.
     */
    private static final int TIME_PLAY_SKIP_ENDS = 2;
    private static final int TIME_STOP_SKIP_ENDS = 4;
    /**
     * A STOPPED reply within 3 s of the last PLAYING is treated as transient: the previous status
     * is kept and mHasBlockingStopResp is set.
     */
    private static final int PLAYING_STOPPED_GAP = 3000;
    /**
     * This bounds two things: the window in which a failed first stop is retried, and how long the
     * handler polls for STOPPED after a successful stop.
     */
    private static final int SLEEP_AFTER_STOP = 3000;
    /**
     * This is the minimum total pause after a successful stop on the active device. If STOPPED
     * appears after 400 ms of polling, the thread sleeps about 1100 ms more, so the next queued
     * cast reaches a settled renderer.
     */
    private static final int MUST_WAIT_AFTER_STOP = 1500;
    /**
     * Set by a transient STOPPED. On the next PLAYING, isPlayingRightVideo checks that the
     * renderer still plays videoUrl; otherwise the status becomes 8.
     */
    private boolean mHasBlockingStopResp = false;

    /**
     * Name of the content property that carries the vid/cid or streamId and the defn attributes in
     * the item metadata sent with setAVTransportURI.
     */
    private static final String URI_META_DATA_KEY = "TencentVideo-Params";
    /**
     * This matches H:M:S strings with an optional three-digit fraction, which timeStringToInt
     * discards; for example "1:02:03.500" gives 3723 seconds.
     */
    private static Pattern timePattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.\\d{3})?");
    /**
     * Last 0–100 volume accepted by setVolume while playing or paused. getVolume returns it when
     * its computed volume is 0. It starts at 20.
     */
    private volatile int settledVolume = 20;
    private IJumpParam mAppJumpParam = null;
    /**
     * Seek target applied once, on the first transition to status 5 after a cast. It is forced to
     * 0 for live videos and non-positive positions.
     */
    private int mCastStartPos = 0;

    private final Handler dlnaHandler;
    private DeviceWrapper activeDevice;
    private volatile ControlListener listener;
    /**
     * Set when URL resolution fails. checkChangeRetryType then keeps hls, because the failure was
     * not caused by the stream format.
     */
    private boolean fetchFailed;
    /**
     * Gates the auto-query chain. disableQueryStatus clears it and drops pending ACTION_AUTO_QUERY
     * messages; enableQueryStatus restarts the chain.
     */
    private volatile boolean enableQueryStatus;
    /**
     * Becomes true on the first transition to status 5 after reset. Before that, errors try
     * another device; afterwards a STOPPED is treated as an end or a drop.
     */
    private boolean played;
    /**
     * Set when an ACTION_STOP runs and cleared by doPlay. A STOPPED seen after playback while this
     * is false makes doQueryStatus run a local stop(false, false).
     */
    private volatile boolean userStop;
    /**
     * Holds [min, max] from getVolumeDbRange. Volumes are scaled between 0–100 and device units
     * only when max > min.
     */
    private int[] deviceVolumeRange = new int[2];
    private volatile boolean hasValidVolumnRange;
    private volatile int deviceVolume;
    private volatile int deviceStatus;
    private volatile int devicePosition;
    private volatile int deviceDuration;
    /**
     * Duration from the resolved video info: -1 for live, 0 when unknown. getDuration uses it
     * until the renderer reports its own duration.
     */
    private volatile int vinfoDuration;
    private String mExpectedDefn;
    private TVKNetVideoInfo mTvkNetVideoInfo;
    private GameDefInfo mExtNetVideoInfo;
    private GameDefInfoQueryModel mExtVideoQueryModel;
    private IDefinitionInfo mCurDefn;
    private TVKUserInfo mCurrentUerInfo;
    private List<IDefinitionInfo> mDefnList;
    private ITVKUrlMgr mUrlMgr;
    private ITVKUrlMgr.OnGetUrlListener mGetUrlListener;
    private volatile String videoUrl;
    /**
     * Counts consecutive empty transport-state replies. Any non-empty reply and reset() set it
     * back to 0.
     */
    private int failTimes;
    /**
     * Time of the last PLAYING reply. It is used to judge whether a following STOPPED falls inside
     * PLAYING_STOPPED_GAP.
     */
    private volatile long lastPlayingTime;
    /**
     * Set when setAVTransportURI succeeds, which starts the MAX_WAIT_TIME_TO_PLAY window; reset()
     * sets it to 0.
     */
    private long preparedTime;
    private int lastError;
    private int fetchUrlError;
    /**
     * lastValidPosition and lastValidDuration are the last accepted renderer values, used to
     * detect changes. reset() leaves them untouched.
     */
    private volatile int lastValidPosition;
    private volatile int lastValidDuration;
    /**
     * True while the current request asked for an hls stream (request type 3). After first
     * playback it also marks the device as media type 1.
     */
    private boolean hls;
    /**
     * One-shot request from checkChangeRetryType: the next getReqTypeForInt uses request type 1
     * without hls and then clears it.
     */
    private boolean retryWithoutHls;
    /**
     * Counter behind generateActionCode, guarded by actionCodeLock because public methods may be
     * called from any thread.
     */
    private int actionCode;
    private final Object actionCodeLock = new Object();
    private WeakReference<Activity> refActivity;
    private IVideoInfo mVideoInfo;
    /**
     * Time of the last successful seek; doQueryPosition ignores relative time for
     * SET_POSITION_DELAY after it.
     */
    private volatile long lastSetPositionTime;
    /**
     * While true, doQueryPosition skips the query entirely. setPosition sets it, doSetPosition
     * clears it, and a failed seek while paused keeps it set until the retry.
     */
    private volatile boolean dontUpdatePosition;
    /**
     * mTransportInfo and mAVPosition are reusable reply holders that MediaController fills on each
     * query; they are only touched on the DLNA thread.
     */
    private MediaController.TransportInfo mTransportInfo = new MediaController.TransportInfo();
    private MediaController.PositionInfo mAVPosition = new MediaController.PositionInfo();
    /**
     * Seek target saved when a seek fails while paused. It is replayed on the next PLAYING reply;
     * -1 means none is pending.
     */
    private volatile int retrySeekPosition = -1;
    /**
     * Marks that the current cast came from playNextOrFinish. ACTION_CAST and reset() clear it.
     */
    private boolean continuedPlayback;
    /**
     * UDNs already tried since the last setPreferedDevice, so pickNextDevice never returns the
     * same device twice. Compound check-then-add runs inside a synchronized block on the list.
     */
    private final List<String> selectedDeviceUDNs = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Candidate videos passed to ProjectUtils.getNxtToPlayVideo when the current one finishes. The
     * public stop() clears it.
     */
    private List<IVideoInfo> mPendingVieoList;

    /**
     * The holder class is initialised on first call, so the JVM creates exactly one instance,
     * lazily and thread-safely.
     */
    public static DlnaController getInstance() {
        return DlnaControllerHolder.instance;
    }

    /**
     * Every message is processed in order on the DLNA looper thread. A blocking step there, such
     * as the stop polling, delays every action queued behind it.
     */
    private DlnaController() {
        dlnaHandler = new Handler(DlnaHelper.getDlnaThreadLooper(), this);
    }

    /**
     * Runs on the DLNA thread. It returns false from every path, including the one with no device.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Loger.i(TAG, "-->handleMessage(), msg.what=" + msg.what + ", obj=" + msg.obj);
        DeviceWrapper devWrapper;
        // The stop message carries the device captured when stop() was called, so the stop still
        // reaches the old renderer after activeDevice has been replaced.
        if (msg.what == ACTION_STOP) {
            devWrapper = (DeviceWrapper) msg.obj;
        } else {
            devWrapper = activeDevice;
        }
        // With no device, the action is reported as failed. Auto-query messages have arg1 0, so
        // the listener receives code 0 for them.
        if (devWrapper == null) {
            Loger.e(TAG, String.format(Locale.getDefault(), "handleMessage(what=%d) device=null)", msg.what));
            notifyActionResult(msg.arg1, true);
            return false;
        }
        MediaController mediaController = DlnaHelper.getMediaController();
        Device renderer = devWrapper.getDevice();
        boolean err;
        int position;
        IVideoInfo vInfo;
        switch (msg.what) {
            // On success no action result is sent here; the cast's progress is reported only
            // through state changes.
            case ACTION_CAST:
                continuedPlayback = false;
                vInfo = mVideoInfo;
                if (vInfo != null) {
                    startCast();
                } else {
                    notifyActionResult(msg.arg1, true);
                }
                break;
            case ACTION_PLAY:
                err = doPlay(mediaController, renderer);
                notifyActionResult(msg.arg1, !err);
                break;
            case ACTION_PAUSE:
                // MediaController's boolean result means success and is inverted into the failed
                // flag. Each command is tried at most twice.
                err = mediaController.pause(renderer);
                if (!err) {
                    err = mediaController.pause(renderer);
                }
                Loger.i(TAG, String.format(Locale.getDefault(),
                        "handleMessage(PAUSE)=%b, renderer=%s, status=%d", err, renderer, deviceStatus));
                notifyActionResult(msg.arg1, !err);
                break;

            case ACTION_STOP:
                // Set before the command, so a STOPPED seen by polling is not treated as an
                // unexpected stop.
                userStop = true;
                long startTime = System.currentTimeMillis();
                err = mediaController.stop(renderer);
                // The second attempt happens only if the first failure came back within 3 s; a
                // slow timeout is not repeated.
                if (!err && System.currentTimeMillis() - startTime <= SLEEP_AFTER_STOP)
                    err = mediaController.stop(renderer);
                Loger.i(TAG, String.format(Locale.getDefault(), "handleMessage(STOP)=%b, renderer=%s(%s), status=%d, SLEEP_AFTER_STOP=%d",
                        err, renderer, renderer.getFriendlyName(), deviceStatus, SLEEP_AFTER_STOP));
                notifyActionResult(msg.arg1, !err);
                // This runs only when the stop succeeded and the device is still active. The
                // thread polls every 100 ms until the renderer reports STOPPED or 3 s pass,
                // blocking the queue so the next cast starts on an idle renderer.
                if (err && devWrapper == activeDevice) {
                    long checkStart = System.currentTimeMillis();
                    while (true) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            break;
                        }
                        String st = mediaController.getTransportState(renderer, null);
                        if ("STOPPED".equals(st)) {
                            break;
                        } else if (System.currentTimeMillis() - checkStart > SLEEP_AFTER_STOP) {
                            break;
                        }
                    }
                    // If polling took 1500 ms or more, sleepTime is zero or negative and no extra
                    // wait happens.
                    long sleepTime = MUST_WAIT_AFTER_STOP - (System.currentTimeMillis() - checkStart);
                    if (sleepTime > 0 && sleepTime <= MUST_WAIT_AFTER_STOP) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                Loger.d(TAG, "stop message handle done");
                break;

            case ACTION_SET_VOLUME:
                // arg2 is already in device units, because setVolume scaled it. deviceVolume
                // changes only after the device accepts it.
                err = mediaController.setVolume(renderer, msg.arg2);
                if (!err)
                    err = mediaController.setVolume(renderer, msg.arg2);
                Loger.i(TAG, String.format(Locale.getDefault(), "handleMessage(SET_VOLUME, v=%d)=%b, renderer=%s, status=%d",
                        msg.arg2, err, renderer, deviceStatus));
                if (err) {
                    deviceVolume = msg.arg2;
                }
                notifyActionResult(msg.arg1, !err);
                break;

            case ACTION_QUERY_VOLUME:
                String value = doQueryVolume(mediaController, renderer);
                // An empty or null volume reply counts as a failure, even when parsing is skipped
                // for lack of a range.
                notifyActionResult(msg.arg1, TextUtils.isEmpty(value));
                break;

            case ACTION_SET_POSITION:
                err = doSetPosition(msg.arg2, mediaController, renderer);
                notifyActionResult(msg.arg1, !err);
                break;

            case ACTION_QUERY_POSITION:
                doQueryPosition(msg.arg1, mediaController, renderer);
                break;

            case ACTION_QUERY_STATUS:
                doQueryStatus(msg.arg1, mediaController, renderer, devWrapper);
                break;

            case ACTION_AUTO_QUERY:
                long bTime = System.currentTimeMillis();
                Loger.d(TAG, "ACTION_AUTO_QUERY ...., beginTime: " + bTime);
                String curState = doQueryStatus(0, mediaController, renderer, devWrapper);
                // Position and volume are fetched only while the status is 5, which doQueryStatus
                // sets on PLAYING.
                if (!TextUtils.isEmpty(curState) && deviceStatus == 5) {
                    doQueryPosition(0, mediaController, renderer);
                    doQueryVolume(mediaController, renderer);
                }
                // The round reschedules itself while polling is enabled and the status is neither
                // 10 nor 0. A 900 ms round is already past the period, so the next one is sent
                // immediately.
                if (enableQueryStatus && deviceStatus != 10 &&
                        deviceStatus != 0) {
                    long totalTime = System.currentTimeMillis() - bTime;
                    long delay = AUTO_QUERY_DELAY - totalTime;
                    if (delay > 0) {
                        msg.getTarget().sendEmptyMessageDelayed(ACTION_AUTO_QUERY, delay);
                    } else {
                        msg.getTarget().sendEmptyMessage(ACTION_AUTO_QUERY);
                    }
                }
                break;

            case ACTION_QUERY_VOLUME_RANGE:
                // This is ignored unless it targets the current active device, so stale queries
                // for a replaced device do nothing. A failed query is retried up to three more
                // times, with arg2 counting from 0 to 3.
                if (msg.obj != null && msg.obj == activeDevice) {
                    msg.getTarget().removeMessages(ACTION_QUERY_VOLUME_RANGE);
                    if (!doQueryVolumeRange(mediaController, renderer) && msg.arg2 < 3) {
                        msg.getTarget().sendMessageDelayed(
                                msg.getTarget().obtainMessage(ACTION_QUERY_VOLUME_RANGE, 0, msg.arg2 + 1, msg.obj),
                                AUTO_QUERY_DELAY);
                    }
                }
                break;

            case ACTION_URL_FETCHED:
                String videoUrl = (String) msg.obj;
                int vInfoDuration;
                // Live casts send -1 for duration and size. VOD uses mTvkNetVideoInfo, which stays
                // null for external streams and so gives 0.
                if (isLiveVideo()) {
                    vInfoDuration = -1;
                } else {
                    vInfoDuration = mTvkNetVideoInfo != null ? mTvkNetVideoInfo.getDuration() : 0;
                }
                long fileSize;
                if (isLiveVideo()) {
                    fileSize = -1;
                } else {
                    fileSize = mTvkNetVideoInfo != null ? mTvkNetVideoInfo.getFileSize() : 0;
                }
                doFetched(videoUrl, vInfoDuration, mTvkNetVideoInfo, fileSize, mediaController, renderer);
                break;
        }
        return false;
    }

    /**
     * Initialisation-on-demand holder: the instance is built when getInstance first touches this
     * class.
     */
    private static class DlnaControllerHolder {
        private static DlnaController instance = new DlnaController();
    }

    /**
     * Returns 0 for an invalid video; generateActionCode never yields 0, so callers can tell this
     * case apart. An unchanged video and definition that is already playing gets a fresh code but
     * no message, so no onActionDone follows for that code.
     */
    @Override
    public int cast(Activity activity, IJumpParam appJumpParam, IDefinitionInfo definitionInfo, IVideoInfo videoInfo, int pos,
                    boolean autoFetchDefn, TVKUserInfo userInfo) {
        if (!IVideoInfoUtils.isVideoValid(videoInfo)) {
            return 0;
        }
        // With no definition given, "shd" is requested. The same-video check compares against
        // "audio" when no current definition is known.
        String newdefn = definitionInfo == null ? "shd" : definitionInfo.getDefinitionKey();
        Loger.i(TAG, String.format(Locale.getDefault(),
                "cast(activity=%s, defn=%s(%s), newvid=%s, watchPid=%s) status=%d cid=%s vid=%s streamId=%s " +
                        "hls=%b title=%s", activity, definitionInfo == null ? "empty" : definitionInfo, newdefn,
                videoInfo.getVid(), videoInfo.getProgramId(), deviceStatus, getCid(), getVid(), getVid(), hls, videoInfo.getTitle()));
        if (mVideoInfo != null && IVideoInfoUtils.isTheSameVideo(mVideoInfo, videoInfo)) {
            String oldDefn = this.getCurDefnKey();
            if (TextUtils.equals(newdefn, oldDefn) && isDevicePlaying()) { // 还是同一个视频, 清晰度也一样, 且设备正在播放中则直接返回
                int actionCode = generateActionCode();
                Loger.w(TAG, "the same video playing, just return actioncode: " + actionCode);
                return actionCode;
            }
        }
        // stop(true, true) resets the flags and queues ACTION_STOP for the old device ahead of
        // ACTION_CAST. The FIFO handler therefore stops old playback before casting, and status 3
        // is set after reset, which leaves status 8.
        stop(true, true);
        setDeviceStatus(3);
        mCurrentUerInfo = userInfo;
        refActivity = new WeakReference<>(activity);
        mCastStartPos = (pos > 0 && !videoInfo.isLiveVideo()) ? pos : 0;
        // Only a DLNA copy of the jump parameter is kept, made by cloneDlnaCopy.
        mAppJumpParam = appJumpParam != null ? appJumpParam.cloneDlnaCopy() : null;
        mVideoInfo = videoInfo;
        mExpectedDefn = newdefn;
        int curActionCode = generateActionCode();
        dlnaHandler.obtainMessage(ACTION_CAST, curActionCode, 0).sendToTarget();
        return curActionCode;
    }

    /**
     * Called by ACTION_CAST, and directly by retryCast, setActiveDevice and playNextOrFinish, so
     * it runs on whichever thread those run on. reset() must come first so that the new request
     * starts from clean flags.
     */
    private void startCast() {
        Loger.d(TAG, "startCast, isLiveVideo: " + isLiveVideo() + ", vid: " + getVid()
                + ", cid: " + getCid() + ", userInfo: " + mCurrentUerInfo);
        logDeviceInfo();
        reset();
        setDeviceStatus(3);
        // Only live videos with an external source use the definition query model; all others go
        // through the TVK URL manager.
        if (isExtLiveVideo()) {
            doReqToGetUrlForExt();
        } else {
            doReqToGetUrlForInt();
        }
    }


    /**
     * The query model and its listener are created once and reused. onDataComplete reads the
     * response from the model field and passes it to onExtGetNetVideoInfo, and errors go to
     * onFetchUrlFailed.
     */
    private void doReqToGetUrlForExt() {
        if (this.mExtVideoQueryModel == null) {
            IDataListener dataListener = new IDataListener() {
                @Override
                public void onDataComplete(final BaseDataModel dataModel, final int errCode) {
                    GameDefInfo netVideoInfo = mExtVideoQueryModel.getResponseData();
                    onExtGetNetVideoInfo(netVideoInfo);
                }

                @Override
                public void onDataError(final BaseDataModel dataModel, final int retCode, final String bizCode, final int errReason) {
                    onFetchUrlFailed(retCode);
                }
            };
            this.mExtVideoQueryModel = new GameDefInfoQueryModel(dataListener);
        }
        mExtVideoQueryModel.queryDefInfo(mVideoInfo);
    }

    /**
     * A new URL manager is made for each request. The previous one has its listener detached
     * first, and one shared listener object is attached to whichever manager is current.
     */
    private void doReqToGetUrlForInt() {
        final int reqType = getReqTypeForInt();
        Loger.d(TAG, "hls: " + hls + ", expectedDefn: " + mExpectedDefn + ", reqType: "
                + reqType + ", vid: " + getVid() + ", title: " + getVideoTitle());
        if (this.mUrlMgr != null) {
            this.mUrlMgr.setOnGetUrlListener(null);
        }
        this.mUrlMgr = new TVKUrlMgrImpl();
        if (this.mGetUrlListener == null) {
            this.mGetUrlListener = new ITVKUrlMgr.OnGetUrlListener() {
                @Override
                public void onGetUrl(final ITVKUrlMgr tvkUrlMgr, final int playId, final String streamUrl,
                                     final ITVKUrlMgr.ExtraVideoInfo extraVideoInfo, final TVKNetVideoInfo tvkNetVideoInfo) {
                    Loger.i(TAG, "onGetUrl, playId: " + playId + ", streamUrl: " + streamUrl + ", tvkNetVideoInfo: " + tvkNetVideoInfo);
                    // An empty stream URL goes to the failure path with errCode 0, so
                    // onFetchUrlFailed records fetch error 0.
                    if (!TextUtils.isEmpty(streamUrl)) {
                        onIntGetNetVideoInfo(streamUrl, tvkNetVideoInfo);
                    } else {
                        onGetUrlFailed(tvkUrlMgr, playId, -1, 0, "stream url is empty!");
                    }
                }

                @Override
                public void onGetUrlFailed(final ITVKUrlMgr tvkUrlMgr, final int playId, final int errModel,
                                           final int errCode, final Object errInfo) {
                    Loger.e(TAG, "onGetUrlFailed, videoInfo: " + mVideoInfo + ", model: "
                            + errModel + ", modelErrCode: " + errCode + ", info: " + errInfo);
                    onFetchUrlFailed(errCode);
                }
            };
        }
        mUrlMgr.setOnGetUrlListener(mGetUrlListener);
        // Any exception from building the TVK video info or issuing the request is recorded as
        // error 1 with fetch error -1.
        try {
            ObjectHelper.requireNotNull(mVideoInfo, "video info should not be null!");
            TVKPlayerVideoInfo vInfo = TvkPlayerUtils.generateTvkVideoInfo(mVideoInfo, null,
                    null, null, null, true);
            mUrlMgr.getDlnaUrl(CApplication.getAppContext(), mCurrentUerInfo, vInfo, mExpectedDefn, reqType);
        } catch (Exception e) {
            Loger.e(TAG, "do req fetch play url exception: " + e);
            fetchFailed = true;
            setErrorStatus(1, -1);
        }
    }

    /**
     * Live requests use type 2. Otherwise device media type 2, or a retry that dropped hls, clears
     * hls and uses type 1; any other media type sets hls and uses type 3. This has the side
     * effect of setting hls.
     */
    private int getReqTypeForInt() {
        int reqType;
        if (isLiveVideo()) {
            reqType = 2;
        } else {
            int mediaType = DlnaHelper.getMediaType(activeDevice);
            if (mediaType == 2 || retryWithoutHls) {
                // The flag is consumed here, so only this request drops hls; a later request again
                // follows the device's media type.
                retryWithoutHls = false;
                hls = false;
                reqType = 1;
            } else {
                hls = true;
                reqType = 3;
            }
        }
        return reqType;
    }

    /**
     * Only logs the device model details and media types; it changes no state.
     */
    private void logDeviceInfo() {
        if (activeDevice != null) {
            int mediaType = DlnaHelper.getMediaType(activeDevice);
            Device renderer = activeDevice.getDevice();
            String modelName = renderer != null ? renderer.getModelName() : null;
            String modelNumber = renderer != null ? renderer.getModelNumber() : null;
            String manufacturer = renderer != null ? renderer.getManufacture() : null;
            Loger.i(TAG, String.format(Locale.getDefault(), "FriendlyName=%s ModelName=%s ModelNumber=%s" +
                            " Manufacter=%s mediaType=%d policyMediaType=%d deviceMediaType=%d",
                    activeDevice.getDeviceFriendlyName(), modelName, modelNumber, manufacturer, mediaType,
                    DlnaPolicyModel.getInstance().getDeviceSupportMediaType(activeDevice), mediaType));
        }
    }

    /**
     * The existing list instance is kept and cleared, so a reference returned earlier by
     * getDefnList sees the new definitions.
     */
    private void initAndClearDefnList() {
        if (this.mDefnList == null) {
            this.mDefnList = new ArrayList<>();
        } else {
            this.mDefnList.clear();
        }
    }


    /**
     * Takes the current and the available definitions from the TVK reply. mCurDefn becomes null
     * when the reply has no current definition, which isDrmVideo then receives.
     */
    private void onIntGetNetVideoInfo(String streamUrl, TVKNetVideoInfo tvkNetVideoInfo) {
        initAndClearDefnList();
        mTvkNetVideoInfo = tvkNetVideoInfo;
        TVKNetVideoInfo.DefnInfo defnInfo = tvkNetVideoInfo.getCurDefinition();
        mCurDefn = defnInfo != null ? new LocalDefinitionInfo(defnInfo) : null;
        ArrayList<IDefinitionInfo> defnList = LocalDefinitionInfo.parseList(mTvkNetVideoInfo.getDefinitionList());
        if (defnList != null) {
            mDefnList.addAll(defnList);
        }
        onFetchUrlOk(streamUrl);
    }

    /**
     * Only logs and delegates to TvkPlayerUtils.isVideoDrm.
     */
    private boolean isDrmVideo(final IDefinitionInfo info) {
        Loger.i(TAG, "isDrmVideo definitionInfo : " + info);
        return TvkPlayerUtils.isVideoDrm(info);
    }

    private void onExtGetNetVideoInfo(GameDefInfo netVideoInfo) {
        initAndClearDefnList();
        this.mExtNetVideoInfo = netVideoInfo;
        // The definition lookup receives the requested key and "hd" as its second argument; a null
        // result leads to failure -1 below.
        this.mCurDefn = mExtNetVideoInfo.getDefnInfo(mExpectedDefn,
                "hd");
        List<GameLiveDefInfo> defnList = mExtNetVideoInfo.getDyPlayDefList();
        if (defnList != null) {
            this.mDefnList.addAll(defnList);
        }
        // The stream URL comes from the chosen definition itself. A null or empty URL fails with
        // code -1.
        String streamUrl = mCurDefn != null ? mCurDefn.getDefnStreamUrl() : null;
        if (streamUrl != null && streamUrl.length() > 0) {
            onFetchUrlOk(streamUrl);
        } else {
            onFetchUrlFailed(-1);
        }
    }

    /**
     * A DRM definition is never sent to the renderer: the status becomes 11 and resolution stops.
     * Otherwise the URL is posted to the handler, so doFetched runs on the DLNA thread.
     */
    private void onFetchUrlOk(String streamUrl) {
        if (isDrmVideo(mCurDefn)) {
            Loger.e(TAG, "play url is drm video !!!");
            setDeviceStatus(11);
        } else {
            Handler handler = dlnaHandler;
            handler.obtainMessage(ACTION_URL_FETCHED, streamUrl).sendToTarget();
            Loger.d(TAG, "onFetchUrlOk: " + streamUrl);
        }

    }

    /**
     * Marks the fetch as failed and raises error 1 with the given code. Before first playback,
     * setErrorStatus may then move to another device on the same host.
     */
    private void onFetchUrlFailed(int ret) {
        Loger.e(TAG, "onGetUrlFailed, videoInfo: " + mVideoInfo + ", retCode: " + ret);
        fetchFailed = true;
        setErrorStatus(1, ret);
    }

    /**
     * 通知设备播放
     */
    private void doFetched(String url, int playTime, TVKNetVideoInfo netVideoInfo, long fileSize,
                           MediaController mediaController, Device renderer) {
        Loger.i(TAG, String.format(Locale.getDefault(), "doFetched(url=%s, duration=%d, defn=%s, size=%d, mc=%s," +
                        " render=%s) activeDevice=%s status=%d cid=%s vid=%s isLive=%s hls=%b",
                url, playTime, getFormatDefnInfo(netVideoInfo), fileSize, mediaController, renderer.getFriendlyName(),
                activeDevice.getDeviceFriendlyName(), deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls));
        // Builds the item metadata. Live items carry streamId; VOD items carry vid and, when
        // present, cid. The title is the vid in both cases, and defn is always the requested key.
        ItemNode itemObject = new ItemNode();
        itemObject.setUPnPClass("object.item.videoItem.movie");
        itemObject.setCreator("TencentVideo");
        ContentProperty resElement = new ContentProperty(URI_META_DATA_KEY, "");
        resElement.setAttribute("ver", "1");
        if (isLiveVideo()) {
            resElement.setAttribute("streamId", getVid());
            itemObject.setTitle(getVid());
        } else if (!TextUtils.isEmpty(getVid())) {
            resElement.setAttribute("vid", getVid());
            if (!TextUtils.isEmpty(getCid())) {
                resElement.setAttribute("cid", getCid());
            }
            itemObject.setTitle(getVid());
        }
        resElement.setAttribute("defn", mExpectedDefn);
        itemObject.addProperty(resElement);
        // Every item uses the same fixed object ID.
        itemObject.setID(123);

        InputStream is = null;
        // The URL is opened only to follow redirects, with 15 s timeouts, and the body is never
        // read. If the final address is a network URL and differs, the renderer gets it instead;
        // on any exception the original URL is kept.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setInstanceFollowRedirects(true);
            is = conn.getInputStream();
            String newUrl = conn.getURL().toString();
            if (URLUtil.isNetworkUrl(newUrl) && !url.equals(newUrl)) {
                Loger.i(TAG, String.format("doFetched. Redirected to %s", newUrl));
                url = newUrl;
            }
        } catch (Exception e) {
            Loger.e(TAG, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Loger.e(TAG, e);
                }
            }
        }

        // The protocol info always names video/mp4, including for hls requests.
        String format = "http-get:*:" + "video/mp4" + ":*";
        // The escaped form goes into the resource element. videoUrl keeps the raw URL, because
        // isPlayingRightVideo compares it with the renderer's currentURI.
        String escapedUrl = url != null ? TextUtils.htmlEncode(url) : url;
        videoUrl = url;
        itemObject.setUrl(url);
        AttributeList res = new AttributeList();
        itemObject.setResource(escapedUrl, format, res);
        // A result of 0 means success; one retry follows a failure.
        int ret = mediaController.setAVTransportURI(renderer, itemObject);
        if (ret != 0) {
            ret = mediaController.setAVTransportURI(renderer, itemObject);
        }
        // On success the duration and preparedTime are recorded, the status becomes 4 and play is
        // sent at once. A second failure raises error 3.
        if (ret == 0) {
            vinfoDuration = playTime;
            setDeviceStatus(4);
            preparedTime = System.currentTimeMillis();
            doPlay(mediaController, renderer);
        } else {
            setErrorStatus(3, 0);
        }
    }

    /**
     * The reply must be two tokens split by a single space; for example "0 100" gives range [0,
     * 100]. Any other shape clears hasValidVolumnRange but leaves the old bounds in place.
     */
    private boolean doQueryVolumeRange(MediaController mediaController, Device renderer) {
        boolean success = false;
        String valueText = mediaController.getVolumeDbRange(renderer);
        Loger.i(TAG, String.format(Locale.getDefault(), "doQueryVolumeRange()=%s status=%d ", valueText, deviceStatus));
        hasValidVolumnRange = false;
        if (valueText != null) {
            String[] ranges = valueText.split(" ");
            if (ranges.length == 2) {
                deviceVolumeRange[0] = CommonUtils.optInt(ranges[0]);
                deviceVolumeRange[1] = CommonUtils.optInt(ranges[1]);
                hasValidVolumnRange = true;
                success = true;
                Loger.d(TAG, ", deviceVolumeRange: [" + deviceVolumeRange[0] + ", " + deviceVolumeRange[1] + " ]");
            }
        }
        return success;
    }

    /**
     * Notifies with 1 even when the status did not change.
     */
    private void setDeviceStatus(int status) {
        deviceStatus = status;
        notifyStateChanged(1);
    }

    /**
     * The reply is parsed only once a range is known. A non-numeric reply is ignored, and the raw
     * text is returned so callers can detect an empty reply.
     */
    private String doQueryVolume(MediaController mediaController, Device renderer) {
        String valueText = mediaController.getVolume(renderer);
        Loger.i(TAG, String.format(Locale.getDefault(), "doQueryVolume()=%s status=%d", valueText, deviceStatus));
        try {
            if (hasValidVolumnRange && !TextUtils.isEmpty(valueText)) {
                deviceVolume = Integer.parseInt(valueText);
                notifyStateChanged(3);
            }
        } catch (NumberFormatException e) {
        }
        return valueText;
    }

    private boolean doSetPosition(int pos, MediaController mediaController, Device renderer) {
        boolean success = false;
        // Clears the freeze that setPosition set, including when the seek is ignored.
        dontUpdatePosition = false;
        String posTime = "ignored seekpos: " + pos;
        // Seeks are sent only while the status is 5 or 7; in any other state the request is
        // dropped and any pending retry is cleared.
        if (deviceStatus == 5 || deviceStatus == 7) {
            // Seconds are formatted as HH:MM:SS; for example 3725 becomes "01:02:05".
            int seconds = pos % 60;
            int minutes = pos / 60 % 60;
            int hours = pos / 3600;
            posTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            success = mediaController.seek(renderer, posTime);
            if (!success) {
                success = mediaController.seek(renderer, posTime);
            }
            // On success, lastSetPositionTime starts the SET_POSITION_DELAY window. A failure
            // while paused freezes updates and keeps pos for replay on the next PLAYING; any other
            // failure drops the request.
            if (success) {
                retrySeekPosition = -1;
                lastSetPositionTime = System.currentTimeMillis();
            } else if (deviceStatus == 7) {
                dontUpdatePosition = true;
                retrySeekPosition = pos; // 重新设置时间位置
            } else {
                lastSetPositionTime = 0;
                retrySeekPosition = -1;
            }
        } else {
            lastSetPositionTime = 0;
            retrySeekPosition = -1;
        }
        Loger.i(TAG, String.format(Locale.getDefault(), "doSetPosition(pos=%s)=%b status=%d", posTime, success, deviceStatus));
        return success;
    }

    /**
     * Returns true when play returned 0, after at most two attempts. Whatever the result, it
     * clears userStop and restarts polling, so the polled state decides later whether playback
     * failed.
     */
    private boolean doPlay(MediaController mediaController, Device renderer) {
        int ret = mediaController.play(renderer);
        if (ret != 0) {
            ret = mediaController.play(renderer);
        }
        Loger.i(TAG, String.format(Locale.getDefault(), "doPlay()=%b, renderer=%s, status=%d", ret == 0, renderer, deviceStatus));
        userStop = false;
        enableQueryStatus();
        return ret == 0;
    }

    /**
     * 获取当前正在投屏的视频信息
     */
    @Override
    public IVideoInfo getCastingVideoInfo() {
        Loger.i(TAG, String.format(Locale.getDefault(), "getCastingVideoInfo()=%s status=%d cid=%s vid=%s isLive=%s hls=%b",
                mVideoInfo, deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls));
        return mVideoInfo;
    }

    /**
     * 获取当前正在投屏的视频的清晰度
     */
    @Override
    public IDefinitionInfo getCurDefn() {
        return mCurDefn;
    }

    /**
     * Returns the controller's own list, which later casts clear and refill.
     */
    @Override
    public List<IDefinitionInfo> getDefnList() {
        return mDefnList;
    }

    /**
     * Returns "audio" when no current definition is known, so cast's same-video check then matches
     * only that key.
     */
    private String getCurDefnKey() {
        return mCurDefn != null ? mCurDefn.getDefinitionKey() : "audio";
    }

    /**
     * Queries only while playing and not frozen. The holder fields are nulled first, so a failed
     * or partial reply cannot leave the previous values in place. The action result is reported
     * before the change checks.
     */
    private void doQueryPosition(int actionCode, MediaController mediaController, Device renderer) {
        if (deviceStatus == 5 && !dontUpdatePosition && mAVPosition != null) {
            mAVPosition.setRelTime(null);
            mAVPosition.setTrackDuration(null);
            boolean success = mediaController.getPositionInfo(renderer, mAVPosition);
            Loger.i(TAG, String.format(Locale.getDefault(), "doQueryPosition()=%b newPos=%s newDuration=%s oldPos=%d oldDuration=%d vinfoDuration=%d " +
                            "lastPos=%d lastDur=%d status=%d dontUpdatePos=%b lastSetPosTime=%d",
                    success, mAVPosition.getRelTime(), mAVPosition.getTrackDuration(), devicePosition, deviceDuration, vinfoDuration,
                    lastValidPosition, lastValidDuration, deviceStatus, dontUpdatePosition, lastSetPositionTime));
            notifyActionResult(actionCode, !success);
            if (success && deviceStatus == 5) {
                boolean durationChanged = false;
                boolean positionChanged = false;
                boolean doNotify = false;
                int newDuration = timeStringToInt(mAVPosition.getTrackDuration());
                // If the first reply has no duration, the duration is read with getMediaDuration(renderer)
                // instead.
                if (newDuration <= 0 && deviceDuration == 0) { // 第一次返回一些设备并没有获得正确的duration
                    newDuration = timeStringToInt(mediaController.getMediaDuration(renderer));
                }
                // A duration counts as changed only when it is positive and differs from the last
                // accepted one.
                if (newDuration > 0 && newDuration != lastValidDuration) {
                    durationChanged = true;
                }
                int newPosition = 0;
                // Within 1.5 s of a seek, newPosition stays 0, which means no position update in
                // this round.
                if (!dontUpdatePosition && System.currentTimeMillis() - lastSetPositionTime > SET_POSITION_DELAY) {
                    newPosition = timeStringToInt(mAVPosition.getRelTime());
                }
                // A duration change forces a position update. Otherwise an unchanged valid
                // position is skipped; for example, last 120, new 120 and duration 600 give no
                // update.
                if (newPosition > 0) {
                    if (durationChanged) {
                        positionChanged = true;
                    } else if (lastValidPosition > 0 && lastValidPosition <= lastValidDuration &&
                            newPosition == lastValidPosition) {
                        positionChanged = false;
                    } else {
                        positionChanged = true;
                    }
                }

                boolean isFinish = false;
                if (durationChanged) {
                    lastValidDuration = newDuration;
                    if (newDuration != deviceDuration) {
                        deviceDuration = newDuration;
                        doNotify = true;
                    }
                }
                if (positionChanged) {
                    lastValidPosition = newPosition;
                    if (devicePosition != newPosition) {
                        devicePosition = newPosition;
                        doNotify = true;
                    }
                    isFinish = isPlayFinish(devicePosition);
                }
                if (doNotify) {
                    notifyStateChanged(2);
                }
                // A position near the end starts the next pending video, if one exists.
                if (isFinish) {
                    playNextOrFinish();
                }
            }
        }
    }

    /**
     * 当前视频播放结束,若有相应的连播视频,则直接连播
     */
    private boolean playNextOrFinish() {
        // The next video is chosen from the pending list, the current video and the user's VIP
        // flag. With a next video, stop is sent without reset; startCast then resets and resolves
        // the new URL, and 7 is sent to the listener first.
        IVideoInfo nextVideo = ProjectUtils.getNxtToPlayVideo(mPendingVieoList,
                mVideoInfo, mCurrentUerInfo != null && mCurrentUerInfo.isVip());
        Loger.d(TAG, "-->playNextOrFinish(), nextVideo: " + nextVideo);
        boolean hasContinuedPlayback = false;
        if (nextVideo != null) {
            stop(false, true);
            hasContinuedPlayback = true;
            continuedPlayback = true;
            mVideoInfo = nextVideo;
            notifyStateChanged(7);
            startCast();
        } else {
            Loger.i(TAG, "no next video to play and just query status");
        }
        return hasContinuedPlayback;
    }

    /**
     * Returns 0 for null or unmatched text, so a reply that is not a clock time reads as no value;
     * for example "00:10:05" gives 605.
     */
    private int timeStringToInt(String time) {
        int seconds = 0;
        if (time != null) {
            Matcher matcher = timePattern.matcher(time);
            if (matcher.matches()) {
                int hours = CommonUtils.optInt(matcher.group(1));
                int minutes = CommonUtils.optInt(matcher.group(2));
                int secs = CommonUtils.optInt(matcher.group(3));
                seconds = hours * 60 * 60 + minutes * 60 + secs;
            }
        }
        return seconds;
    }

    /**
     * The listener is read once into a local, because setListener may replace it on another
     * thread. Callers pass 1 for status, 2 for position or duration, 3 for volume and 7 for a
     * continued video.
     */
    private void notifyStateChanged(int what) {
        ControlListener l = listener;
        if (l != null) {
            l.onStateChanged(what);
        }
        Loger.i(TAG, String.format(Locale.getDefault(), "notifyStateChanged(which=%d) status=%d statusErr=%d fetchErr=%d",
                what, deviceStatus, lastError, fetchUrlError));
    }

    /**
     * failed is true when the action did not succeed. The listener matches it to the code that the
     * public method returned.
     */
    private void notifyActionResult(int actionCode, boolean failed) {
        ControlListener l = listener;
        if (l != null) {
            l.onActionDone(actionCode, failed);
        }
        Loger.i(TAG, String.format(Locale.getDefault(), "notifyActionResult(action=%d, err=%b)", actionCode, failed));
    }

    /**
     * Records both error codes, sets status 10 and stops polling without sending a stop. played is
     * captured first; when nothing has played yet, pickNextDevice may switch device and recast
     * through setActiveDevice.
     */
    private void setErrorStatus(int error, int fetchError) {
        Loger.i(TAG, String.format(Locale.getDefault(), "setErrorStatus(err=%d, fetchErr=%d)", error, fetchError));
        lastError = error;
        fetchUrlError = fetchError;
        setDeviceStatus(10);
        boolean isPlaying = played;
        DeviceWrapper oldDevice = activeDevice;
        stop(false, false);
        if (!isPlaying) {
            pickNextDevice(oldDevice);
        }
    }

    /**
     * The action result is reported first, even when polling is disabled and nothing else happens.
     */
    private String doQueryStatus(int actionCode, MediaController mediaController, Device renderer, DeviceWrapper devWrapper) {
        String transportState = mediaController.getTransportState(renderer, mTransportInfo);
        Loger.i(TAG, String.format(Locale.getDefault(), "doQueryStatus(action=%d)=%s transStatus=%s transSpeed=%s status=%d cid=%s vid=%s isLive=%s hls=%b played=%b enableQueryStatus=%b position=%d duration=%d，userStop=%b, mHasBlockingStopResp=%b",
                actionCode, transportState, mTransportInfo.currentTransportState, mTransportInfo.currentSpeed, deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls, played,
                enableQueryStatus, devicePosition, deviceDuration, userStop, mHasBlockingStopResp));
        notifyActionResult(actionCode, TextUtils.isEmpty(transportState));
        if (!enableQueryStatus) {
            return null;
        }

        if (deviceStatus == 10) { // 停止状态不获取状态
            disableQueryStatus();
            notifyStateChanged(1);
            return null;
        }

        // Empty replies count toward the fail limits. Below them, the state becomes "" so no
        // branch matches, and only the first-play timeout below can act.
        if (TextUtils.isEmpty(transportState)) {
            failTimes++;
            if (deviceStatus == 10) {
                return null;
            }
            boolean change2blocking = false;
            if (played) {
                if (failTimes >= MAX_FAIL_TIMES_AFTER_PLAY) {
                    change2blocking = true;
                }
            } else {
                if (failTimes >= MAX_FAIL_TIMES_TO_PLAY || System.currentTimeMillis() - preparedTime > MAX_WAIT_TIME_TO_PLAY) {
                    change2blocking = true;
                }
            }
            if (change2blocking) {
                setErrorStatus(2, 0);
                return null;
            }
            transportState = "";
        } else {
            failTimes = 0;
        }

        // 解决 小米状态投屏后为PAUSED_PLAYBACK
        if (isLiveVideo() && "PAUSED_PLAYBACK".equals(transportState) && devWrapper != null) {
            // Only a renderer whose UDN contains the marker below gets this rewrite. Any other
            // renderer keeps PAUSED_PLAYBACK, which becomes status 7 once playback was seen.
            String udn = devWrapper.udn;
            if (!TextUtils.isEmpty(udn) && udn.toLowerCase().contains("xiaomi")) {
                transportState = "PLAYING";
            }
        }

        // oldStatus is taken after the empty-reply handling, so the comparison below reflects only
        // this reply's transition.
        boolean doNotify = true;
        int oldStatus = deviceStatus;

        // A STOPPED before first playback changes nothing here. After playback, a finished
        // position moves to the next video and returns early; a STOPPED within 3 s of PLAYING
        // restores the old status and is flagged as transient.
        if (transportState.equals("STOPPED")) {
            if (played) {
                deviceStatus = 8;
                boolean isFinish = isPlayFinish(devicePosition);
                if (isFinish && playNextOrFinish()) {
                    doNotify = false;
                    return transportState;
                } else if (System.currentTimeMillis() - lastPlayingTime <= PLAYING_STOPPED_GAP) {
                    deviceStatus = oldStatus;
                    mHasBlockingStopResp = true;
                }
            }
        } else if (transportState.startsWith("PAUSED_")) {
            // Pause states are tracked only after first playback; before that the status is left
            // as it was.
            if (played) {
                deviceStatus = 7;
            }
        } else if (transportState.equals("PLAYING")) {
            // Any PLAYING reply sets status 5, but after a transient STOPPED a changed URI on the
            // renderer turns it into 8. Otherwise a pending seek from a failed paused seek is
            // replayed once.
            lastPlayingTime = System.currentTimeMillis();
            deviceStatus = 5;
            if (played) {
                if (mHasBlockingStopResp && !isPlayingRightVideo(mediaController, renderer)) {
                    deviceStatus = 8;
                } else if (retrySeekPosition >= 0) {
                    int pos = retrySeekPosition;
                    retrySeekPosition = -1;
                    doSetPosition(pos, mediaController, renderer);
                }
            }
            mHasBlockingStopResp = false;
        } else if (transportState.equals("TRANSITIONING")) {
            deviceStatus = 6;
        } else if (transportState.equals("NO_MEDIA_PRESENT")) {
            deviceStatus = 9;
        }

        // Before first playback, NO_MEDIA_PRESENT or 16 s without PLAYING/TRANSITIONING raises
        // error 3 and suppresses the normal notification.
        if (!played && (deviceStatus == 9 ||
                (System.currentTimeMillis() - preparedTime > MAX_WAIT_TIME_TO_PLAY &&
                        !transportState.equals("TRANSITIONING") &&
                        !transportState.equals("PLAYING")))) {
            setErrorStatus(3, 0);
            doNotify = false;
        }

        // On the first entry into status 5, an hls stream marks the device as media type 1. The
        // saved start position is sought, or a fresh SET_POSITION_DELAY window opens, and the
        // device is recorded as selected. A later unrequested STOPPED stops polling locally.
        if (oldStatus != deviceStatus && doNotify) {
            if (deviceStatus == 5) {
                if (!played) {
                    if (hls) {
                        activeDevice.setMediaType(1);
                    }
                    Loger.w(TAG, "doQueryStatus(), found dlna running, mCastStartPos=" + mCastStartPos);
                    if (mCastStartPos > 0) {
                        setPosition(mCastStartPos);
                        mCastStartPos = 0;
                    } else {
                        lastSetPositionTime = System.currentTimeMillis();
                        dontUpdatePosition = false;
                    }
                    played = true;
                    Loger.i(TAG, String.format(Locale.getDefault(), "DlnaHelper.selectDevice(%s)",
                            devWrapper != null ? devWrapper.getDeviceFriendlyName() : null));
                    if (devWrapper != null) {
                        DlnaHelper.selectDevice(devWrapper, true);
                    }
                }
            } else if (deviceStatus == 8 && played && !userStop) {
                stop(false, false);
            }
            notifyStateChanged(1);
        }
        return transportState;
    }

    /**
     * Sets status 8 without notifying, and freezes position updates until first playback. It does
     * not clear hls, the definitions, lastValidPosition/Duration, lastSetPositionTime or
     * fetchUrlError.
     */
    private void reset() {
        deviceStatus = 8;
        fetchFailed = false;
        played = false;
        mHasBlockingStopResp = false;
        dontUpdatePosition = true;
        videoUrl = null;
        mTvkNetVideoInfo = null;
        mExtNetVideoInfo = null;
        failTimes = 0;
        preparedTime = 0;
        devicePosition = 0;
        deviceDuration = 0;
        vinfoDuration = 0;
        lastError = 0;
        retrySeekPosition = -1;
        continuedPlayback = false;
    }

    /**
     * Reports false only when media info is read and both URIs are non-empty and different; a
     * failed media query counts as the right video.
     */
    private boolean isPlayingRightVideo(MediaController mediaController, Device renderer) {
        boolean isRightVideo = true;
        MediaController.MediaInfo mediaInfo = new MediaController.MediaInfo();
        if (mediaController.getMediaInfo(renderer, mediaInfo)
                && !TextUtils.isEmpty(mediaInfo.currentURI) && !TextUtils.isEmpty(videoUrl)
                && !mediaInfo.currentURI.equals(videoUrl)) {
            isRightVideo = false;
            Loger.w(TAG, "-->isPlayingRightVideo(), uri changed, playing Uri=" + mediaInfo.currentURI
                    + ", send Uri=" + videoUrl);
        }
        return isRightVideo;
    }

    @Override
    public int getStatusError() {
        Loger.i(TAG, String.format(Locale.getDefault(), "getStatusError()=%d status=%d cid=%s vid=%s isLive=%s hls=%b",
                lastError, deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls));
        return lastError;
    }

    @Override
    public int getFetchUrlError() {
        Loger.i(TAG, String.format(Locale.getDefault(), "getFetchUrlError()=%d status=%d cid=%s vid=%s isLive=%s hls=%b",
                fetchUrlError, deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls));
        return fetchUrlError;
    }

    @Override
    public int getStatus() {
        Loger.i(TAG, String.format(Locale.getDefault(), "getStatus()=%d cid=%s vid=%s isLive=%s hls=%b",
                deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls));
        return deviceStatus;
    }

    @Override
    public int getPosition() {
        return devicePosition;
    }

    /**
     * The renderer's duration is preferred. Until it arrives, the video info value is used, which
     * is -1 for live.
     */
    @Override
    public int getDuration() {
        return deviceDuration == 0 ? vinfoDuration : deviceDuration;
    }

    /**
     * Scales device units to 0–100; for example, range [0, 60] and device volume 30 give 50.
     * Without a usable range the raw value is only clamped, and a result of 0 falls back to
     * settledVolume.
     */
    @Override
    public int getVolume() {
        int volume = deviceVolume;
        if (deviceVolumeRange[1] > deviceVolumeRange[0]) {
            if (volume > deviceVolumeRange[1]) {
                volume = deviceVolumeRange[1];
            } else if (volume < deviceVolumeRange[0]) {
                volume = deviceVolumeRange[0];
            }
            volume = (volume - deviceVolumeRange[0]) * 100 / (deviceVolumeRange[1] - deviceVolumeRange[0]);
        }
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }

        // 音量为0时使用当前设置值
        if (volume == 0) {
            volume = settledVolume;
        }
        Loger.i(TAG, String.format(Locale.getDefault(), "getVolume()=%d v=%d v1=%d v2=%d cid=%s vid=%s isLive=%s hls=%b status=%d",
                volume, deviceVolume, deviceVolumeRange[0], deviceVolumeRange[1],
                getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        return volume;
    }

    @Override
    public DeviceWrapper getActiveDevice() {
        Loger.i(TAG, String.format(Locale.getDefault(), "activeDevice()=%s cid=%s vid=%s isLive=%s hls=%b status=%d",
                activeDevice, getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        return activeDevice;
    }

    @Override
    public boolean isCurrentActiveDevice(DeviceWrapper device) {
        if (device != null && device.getDevice() != null && activeDevice != null
                && activeDevice.getDevice() != null) {
            // The same instance matches; otherwise the devices match only when getUDN() is non-null and
            // equal on both.
            if (device == activeDevice) {
                return true;
            } else if (device.getDevice().getUDN() != null) {
                return device.getDevice().getUDN().equals(activeDevice.getDevice().getUDN());
            }
        }
        return false;
    }

    /**
     * 重新投屏
     */
    @Override
    public boolean retryCast() {
        // A VOD hls cast may be switched to a non-hls request before retrying. The retry then runs
        // startCast synchronously on the calling thread.
        checkChangeRetryType();
        boolean ret = doReCast();
        Loger.i(TAG, String.format("retryCast()=%b activeDevice=%s isExtLive= %s isLive=%s vid=%s cid=%s",
                ret, activeDevice, String.valueOf(isExtLiveVideo()), String.valueOf(isLiveVideo()), getVid(), getCid()));
        return ret;
    }

    /**
     * Drops hls only for internal VOD with a vid, when hls was used, the URL fetch succeeded and
     * the device's media type is 0.
     */
    private void checkChangeRetryType() {
        if (DlnaHelper.getMediaType(activeDevice) == 0 && hls
                && !fetchFailed && !isExtLiveVideo() && !TextUtils.isEmpty(getVid()) && !isLiveVideo()) {
            hls = false;
            retryWithoutHls = true;
        }
    }

    /**
     * Needs an active device and a valid video. After the public stop() cleared mVideoInfo, this
     * returns false.
     */
    private boolean doReCast() {
        Loger.d(TAG, "videoInfo: " + mVideoInfo);
        boolean ret = false;
        Loger.d(TAG, "doReCast(), activeDevice=" + activeDevice + ", vid=" + getVid() + ", cid="
                + getCid() + ", isLive: " + isLiveVideo());
        if (activeDevice != null && IVideoInfoUtils.isVideoValid(mVideoInfo)) {
            startCast();
            ret = true;
        }
        return ret;
    }

    /**
     * Clears the tried UDNs, so the search starts over from the devices sharing the given device's
     * host location. The device picked may be a different one at that host, depending on sort
     * order.
     */
    @Override
    public void setPreferedDevice(DeviceWrapper device) {
        Loger.i(TAG, String.format(Locale.getDefault(), "setPreferedDevice(device=%s(%s)) activeDevice=%s cid=%s vid=%s isLive=%s hls=%b status=%d",
                device, device != null ? device.getDeviceFriendlyName() : "", activeDevice, getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        synchronized (selectedDeviceUDNs) {
            selectedDeviceUDNs.clear();
            pickNextDevice(device);
        }
    }

    /**
     * select next server to process.
     */
    private boolean pickNextDevice(DeviceWrapper oldDevice) {
        List<DeviceWrapper> allDeviceList = DlnaDeviceSearchModel.getInstance().getDeviceList();
        Loger.d(TAG, "all list size: " + (allDeviceList != null ? allDeviceList.size() : 0));
        DeviceWrapper newDevice = null;
        boolean ret = false;
        if (allDeviceList != null && allDeviceList.size() > 0) {
            String address = null;
            if (oldDevice != null) {
                address = oldDevice.getHostLocation();
            }
            Loger.d(TAG, "address: " + address);
            // Keeps only devices at the old device's host location. With no old device or no
            // address, every found device stays a candidate.
            if (!TextUtils.isEmpty(address)) {
                for (int i = allDeviceList.size() - 1; i >= 0; i--) {
                    DeviceWrapper device = allDeviceList.get(i);
                    if (device == null || device.getDevice() == null
                            || !address.equals(device.getHostLocation())) {
                        allDeviceList.remove(i);
                    }
                }
            }
            // Candidates are ordered by DlnaPolicyModel, and the first one whose UDN was not tried
            // yet is taken and recorded.
            if (allDeviceList.size() > 0) {
                DlnaPolicyModel.sortDeviceList(allDeviceList);
                synchronized (selectedDeviceUDNs) {
                    for (int i = 0, size = allDeviceList.size(); i < size; i++) {
                        DeviceWrapper device = allDeviceList.get(i);
                        if (device != null && selectedDeviceUDNs.indexOf(device.udn) < 0) {
                            selectedDeviceUDNs.add(device.udn);
                            newDevice = device;
                            break;
                        }
                    }
                }
            }
        }
        // Falls back to the old device when no untried candidate exists; setActiveDevice then
        // ignores it, because it is already active or is null.
        DeviceWrapper selectedDevice = newDevice != null ? newDevice : oldDevice;
        setActiveDevice(selectedDevice);
        // Returns true only when a device with a different UDN was chosen.
        if (oldDevice != null && oldDevice.udn != null && !oldDevice.udn.equals(selectedDevice.udn)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Ignores null, the current instance, and devices with the current UDN. Otherwise the stop is
     * queued with the old device before the switch, the volume range is queried for the new
     * device, and the cast restarts there.
     */
    private void setActiveDevice(DeviceWrapper device) {
        if (device != null && device != activeDevice &&
                !TextUtils.equals(device.udn, activeDevice == null ? null : activeDevice.udn)) {
            Loger.i(TAG, String.format(Locale.getDefault(), "setActiveDevice(device=%s(%s)) activeDevice=%s cid=%s vid=%s isLive=%s hls=%b status=%d",
                    device, device.getDeviceFriendlyName(), activeDevice, getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
            stop(false, true);
            activeDevice = device;
            queryVolumeRange();
            doReCast();
        }
    }

    /**
     * Increments under the lock and skips 0 on wrap-around, going from -1 to 1, so 0 stays
     * reserved for "no action issued".
     */
    private int generateActionCode() {
        int code;
        synchronized (actionCodeLock) {
            actionCode++;
            if (actionCode == 0) {
                actionCode++;
            }
            code = actionCode;
        }
        return code;
    }

    @Override
    public String getStreamId() {
        return isLiveVideo() ? getVid() : null;
    }

    @Override
    public String getVid() {
        return mVideoInfo != null ? mVideoInfo.getVid() : null;
    }

    private String getProgramId() {
        return mVideoInfo != null ? mVideoInfo.getProgramId() : null;
    }

    /**
     * 查询视频播放当前位置
     */
    @Override
    public int queryPosition() {
        Loger.i(TAG, String.format(Locale.getDefault(), "queryPosition() cid=%s vid=%s streamId=%s hls=%b status=%d",
                getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        int code = generateActionCode();
        dlnaHandler.obtainMessage(ACTION_QUERY_POSITION, code, 0).sendToTarget();
        return code;
    }

    /**
     * 查询当前播放视频的状态
     */
    @Override
    public int queryStatus() {
        Loger.i(TAG, String.format(Locale.getDefault(), "queryStatus() cid=%s vid=%s streamId=%s hls=%b status=%d",
                getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        int code = generateActionCode();
        dlnaHandler.obtainMessage(ACTION_QUERY_STATUS, code, 0).sendToTarget();
        return code;
    }

    /**
     * Does nothing and always returns false.
     */
    @Override
    public boolean updateCastData(String cid, String vid, String title, String coverUrl, String imgUrl) {
        // do nothing
        return false;
    }

    /**
     * 查询当前设备的音量
     */
    @Override
    public int queryVolume() {
        Loger.i(TAG, String.format(Locale.getDefault(), "queryVolume() cid=%s vid=%s streamId=%s hls=%b status=%d",
                getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        int code = generateActionCode();
        dlnaHandler.obtainMessage(ACTION_QUERY_VOLUME, code, 0).sendToTarget();
        return code;
    }

    /**
     * 查询设备的音量范围
     */
    private int queryVolumeRange() {
        Loger.i(TAG, String.format(Locale.getDefault(), "queryVolumeRange() cid=%s vid=%s streamId=%s hls=%b status=%d",
                getCid(), getVid(), String.valueOf(isLiveVideo()), hls, deviceStatus));
        int code = generateActionCode();
        // The target device travels in msg.obj, so the handler drops the query if activeDevice has
        // changed meanwhile.
        dlnaHandler.obtainMessage(ACTION_QUERY_VOLUME_RANGE, code, 0, activeDevice).sendToTarget();
        return code;
    }

    /**
     * 设置设备音量
     */
    @Override
    public int setVolume(int volume) {
        Loger.i(TAG, String.format(Locale.getDefault(), "setVolume(vol=%d) status=%d v=%d v1=%d v2=%d cid=%s vid=%s isLive=%s",
                volume, deviceStatus, deviceVolume, deviceVolumeRange[0], deviceVolumeRange[1],
                getCid(), getVid(), String.valueOf(isLiveVideo())));
        int code = 0;
        // Accepted only while the status is 5 or 7; otherwise 0 is returned and nothing is sent.
        if (deviceStatus == 5 || deviceStatus == 7) {
            if (volume < 0) {
                volume = 0;
            } else if (volume > 100) {
                volume = 100;
            }
            settledVolume = volume;
            // With a range, 0–100 is mapped to device units; for example, range [0, 60] and volume
            // 50 give 30.
            if (deviceVolumeRange[1] > deviceVolumeRange[0]) {
                volume = deviceVolumeRange[0] + ((deviceVolumeRange[1] - deviceVolumeRange[0]) * volume / 100);
            }
            code = generateActionCode();
            // Any pending set-volume message is dropped, so only the latest value reaches the
            // device.
            dlnaHandler.removeMessages(ACTION_SET_VOLUME);
            dlnaHandler.obtainMessage(ACTION_SET_VOLUME, code, volume).sendToTarget();
        }
        return code;
    }

    /**
     * Returns false for non-positive positions, missing vid, live videos, or unknown duration. The
     * tolerance is 4 s in status 8 and 2 s otherwise.
     */
    private boolean isPlayFinish(int pos) {
        int duration = -1;
        int skipEnds = -1;

        boolean isFinish = false;
        if (pos > 0 && !TextUtils.isEmpty(getVid()) && !isLiveVideo() && (duration = getDuration()) > 0) {
            skipEnds = (deviceStatus == 8) ? TIME_STOP_SKIP_ENDS : TIME_PLAY_SKIP_ENDS;
            if (pos >= duration - skipEnds) {
                isFinish = true;
            }
        }
        Loger.i(TAG, String.format(Locale.getDefault(), "isPlayFinish(pos=%d)=%b devPos=%d duration=%d status=%d " +
                        "skipEnd=%d TIME_STOP_SKIP_ENDS=%d TIME_PLAY_SKIP_ENDS=%d", pos, isFinish, devicePosition,
                duration, deviceStatus, skipEnds, TIME_STOP_SKIP_ENDS, TIME_PLAY_SKIP_ENDS));
        return isFinish;
    }

    /**
     * 设置视频播放位置
     */
    @Override
    public int setPosition(int pos) {
        Loger.i(TAG, String.format(Locale.getDefault(), "setPosition(pos=%d) devPos=%d status=%d cid=%s vid=%s isLive=%s hls=%b",
                pos, devicePosition, deviceStatus, getCid(), getVid(), String.valueOf(isLiveVideo()), hls));
        int code = 0;
        // Accepted only while the status is 5 or 7 and for non-negative positions; otherwise 0 is
        // returned.
        if ((deviceStatus == 5 || deviceStatus == 7) && pos >= 0) {
            code = generateActionCode();
            // devicePosition is updated at once, and polling is frozen until doSetPosition runs,
            // so callers see the target immediately.
            devicePosition = pos;
            retrySeekPosition = -1;
            dontUpdatePosition = true;
            boolean isFinish = isPlayFinish(pos);
            // A seek into the final seconds while playing starts the next pending video instead of
            // seeking.
            if (isFinish && deviceStatus == 5) {
                playNextOrFinish();
            } else {
                dlnaHandler.obtainMessage(ACTION_SET_POSITION, code, pos).sendToTarget();
            }
        }
        return code;
    }

    /**
     * 开始视频播放
     */
    @Override
    public int play() {
        Loger.i(TAG, String.format(Locale.getDefault(), "play() status=%d cid=%s vid=%s isLive=%s hls=%b",
                deviceStatus, getCid(), getVid(), isLiveVideo() ? "true" : "false", hls));
        int code = generateActionCode();
        dlnaHandler.obtainMessage(ACTION_PLAY, code, 0).sendToTarget();
        return code;
    }

    /**
     * 暂停播放
     */
    @Override
    public int pause() {
        Loger.i(TAG, String.format(Locale.getDefault(), "pause() status=%d cid=%s vid=%s isLive=%s hls=%b",
                deviceStatus, getCid(), getVid(), isLiveVideo() ? "true" : "false", hls));
        int code = generateActionCode();
        dlnaHandler.obtainMessage(ACTION_PAUSE, code, 0).sendToTarget();
        return code;
    }

    /**
     * 停止播放
     *
     * @param reset 是否置位所有的标志位
     * @param send  是否要发送给设备停止命令
     */
    private int stop(boolean reset, boolean send) {
        int code = 0;
        // Polling is always stopped, even when no stop is sent to the device.
        disableQueryStatus();
        Loger.i(TAG, String.format(Locale.getDefault(), "stop(reset=%b, stopDevice=%b) status=%d cid=%s vid=%s isLive=%s hls=%b",
                reset, send, deviceStatus, getCid(), getVid(), isLiveVideo() ? "true" : "false", hls));
        if (reset) {
            reset();
        }
        // The stop message captures activeDevice now, so it reaches this device even if another
        // becomes active before it runs. Without send, 0 is returned.
        if (send) {
            code = generateActionCode();
            dlnaHandler.obtainMessage(ACTION_STOP, code, 0, activeDevice).sendToTarget();
        }
        return code;
    }

    /**
     * Pending auto-query messages are removed, so a round already queued cannot restart the chain.
     */
    private void disableQueryStatus() {
        enableQueryStatus = false;
        dlnaHandler.removeMessages(ACTION_AUTO_QUERY);
    }

    /**
     * Pending rounds are removed before one immediate round is sent, so only one polling chain
     * runs at a time.
     */
    private void enableQueryStatus() {
        enableQueryStatus = true;
        dlnaHandler.removeMessages(ACTION_AUTO_QUERY);
        dlnaHandler.sendEmptyMessage(ACTION_AUTO_QUERY);
    }

    /**
     * Unlike the internal stop, this also forgets the video, pending list, jump parameter and
     * activity, so a later retryCast returns false.
     */
    @Override
    public int stop() {
        int ret = stop(true, true);
        Loger.i(TAG, String.format(Locale.getDefault(), "stop() status=%d cid=%s vid=%s isLive=%s hls=%b resultState=%d",
                deviceStatus, getCid(), getVid(), isLiveVideo() ? "true" : "false", hls, ret));
        mVideoInfo = null;
        mPendingVieoList = null;
        mAppJumpParam = null;
        refActivity = null;
        return ret;
    }

    @Override
    public void setListener(ControlListener l) {
        listener = l;
    }

    @Override
    public IJumpParam getAppJumpParam() {
        return mAppJumpParam;
    }

    @Override
    public void storePendingVideoList(List<IVideoInfo> videoInfos) {
        mPendingVieoList = videoInfos;
        Loger.d(TAG, "mPendingVideoList: " + mPendingVieoList);
    }

    public boolean isDevicePlaying() {
        return deviceStatus == 5;
    }

    public boolean isDevicePaused() {
        return deviceStatus == 7;
    }

    public TVKUserInfo getUserInfoInUse() {
        return mCurrentUerInfo;
    }

    private String getVideoId() {
        return mVideoInfo != null ? mVideoInfo.getVid() : null;
    }

    private String getCid() {
        return mVideoInfo != null ? mVideoInfo.getCid() : null;
    }

    private String getVideoTitle() {
        return mVideoInfo != null ? mVideoInfo.getTitle() : null;
    }

    private String getVideoImgUrl() {
        return mVideoInfo != null ? mVideoInfo.getCoverUrl() : null;
    }

    /**
     * Without a video, the controller treats the cast as VOD.
     */
    private boolean isLiveVideo() {
        return mVideoInfo != null ? mVideoInfo.isLiveVideo() : false;
    }

    /**
     * Only live videos can count as external-source; isExtSource is not consulted otherwise.
     */
    private boolean isExtLiveVideo() {
        return isLiveVideo() && mVideoInfo.isExtSource();
    }


    /**
     * Lists the definitions and brackets the current one, for example "{sd,[hd],shd}". A null info
     * gives "{}".
     */
    private String getFormatDefnInfo(TVKNetVideoInfo netVideoInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        if (netVideoInfo != null) {
            TVKNetVideoInfo.DefnInfo curDefnInfo = netVideoInfo.getCurDefinition();
            String curDefn = curDefnInfo != null ? curDefnInfo.getDefn() : null;
            for (TVKNetVideoInfo.DefnInfo defnInfo : netVideoInfo.getDefinitionList()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                String defn = defnInfo.getDefn();
                if (TextUtils.equals(defnInfo.getDefn(), curDefn)) {
                    sb.append('[');
                    sb.append(defn);
                    sb.append(']');
                } else {
                    sb.append(defn);
                }
            }
        }
        sb.append('}');
        return sb.toString();
    }

}
