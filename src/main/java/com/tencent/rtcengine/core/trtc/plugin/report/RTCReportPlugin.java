/*
 * Collects room, connection, role, media and statistics events from the RTC engine and turns them
 * into key-value reports passed to an IRTCReportListener. onEvent posts each event to a dedicated
 * handler thread, where RTCReportMsgMap routes it by message id to the private method annotated
 * with that id, so all handlers run one at a time on that thread. Room and connect events build
 * one report each, using timing and common fields kept in a shared RTCReportParamRecord. A
 * java.util.Timer drives two periodic tasks: every 2 s after entering a room a capture tick moves
 * the latest statistics sample into a bounded cache, and every 10 s a report tick flushes that
 * cache. init must run before onEvent, and release stops both timers and the thread.
 */
package com.tencent.rtcengine.core.trtc.plugin.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.rtcengine.api.report.IRTCReportListener;
import com.tencent.rtcengine.core.trtc.plugin.api.IRTCParamGetter;
import com.tencent.rtcengine.core.trtc.plugin.api.IRTCPluginBase;
import com.tencent.rtcengine.core.trtc.plugin.api.RTCEventParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCCommonReportParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCConnectRoomReportParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCDisConnectRoomReportParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCEnterRoomReportParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCExitRoomReportParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCStartPushReportParams;
import com.tencent.rtcengine.core.trtc.plugin.report.data.RTCStatisticsReportParams;
import com.tencent.rtcengine.core.utils.RTCDeviceUtils;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.rtcengine.core.utils.thread.RTCThreadPool;
import com.tencent.trtc.TRTCStatistics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Lifecycle is construct, init, then any number of onEvent calls, then release; the timers only
 * post messages, so the caches are touched only on the report thread.
 */
public class RTCReportPlugin implements IRTCPluginBase {
    private final static String TAG = "RTCReportPlugin";
    private final static String BEACON_APP_KEY = "YOUR_BEACON_APP_KEY";

    public final static String REPORT_VERSION = "1.0.0";
    /**
     * Period of the statistics flush task; the first run is scheduled at delay 0 in init.
     */
    private final static int REPORT_TIME_PERIOD_MS = 10000;
    /**
     * Both the first delay and the period of the capture task, and also the step added to the
     * stream clock on each capture tick.
     */
    private final static int CAPTURE_TIME_PERIOD_MS = 2000;
    /**
     * Internal timer ids start at 80000, clear of the 10000 to 10106 ids the event handlers in
     * this class are annotated with, so both kinds share one handler without clashing.
     */
    private final static int CAPTURE_EVENT_STATISTICS = 8 * 10000;
    private final static int REPORT_EVENT_STATISTICS = 8 * 10000 + 1;
    private final static int REPORT_EVENT_REALEASE = 8 * 10000 + 2;
    /**
     * Upper bound on statistics entries waiting to be flushed; with a 2 s capture and a 10 s
     * flush, about five entries normally build up between flushes.
     */
    private static final int REPORT_CACHE_MAX_SIZE = 50;

    /**
     * Elapsed stream time in ms since the last onEnterRoom. It is advanced on the Timer thread and
     * read on the report thread, hence the atomic. Being static, it is shared by every instance of
     * this plugin.
     */
    private static final AtomicLong mAtomStreamTimeMs = new AtomicLong(0);

    /**
     * Passed as the immediate flag to every reportEvent call; nothing in this class changes it.
     */
    private boolean mIsImmediately = true;
    private IRTCReportListener mRTCReportListener = null;
    private IRTCParamGetter mRTCParamGetter = null;
    /**
     * Holds the application context rather than the context that was passed in; it stays null if
     * the constructor got null.
     */
    private Context mContext = null;
    private HandlerThread mReportThread = null;
    private RTCReportEventHandler mEventHandler = null;
    /**
     * Timing, quality, role and common fields shared between the event handlers, for example the
     * enter-room start time read later by the exit report.
     */
    private final RTCReportParamRecord mParamRecord = new RTCReportParamRecord();

    /**
     * Statistics entries that carry a stream time and common fields, waiting for the next flush.
     */
    private LinkedList<RTCStatisticsReportParams> mReportCache =
            new LinkedList<RTCStatisticsReportParams>();
    /**
     * Holds at most the one most recent statistics sample, because onStatisticsCallback clears it
     * before adding.
     */
    private LinkedList<RTCStatisticsReportParams> mCaptureCache =
            new LinkedList<RTCStatisticsReportParams>();

    /**
     * One Timer thread runs both tasks. A cancelled Timer cannot take new tasks, so an instance is
     * not usable again after release.
     */
    private final Timer mReportTimer = new Timer();
    /**
     * Its id equals REPORT_EVENT_STATISTICS, so each run posts a flush message.
     */
    private final ReportTimerTask mReportTask = new ReportTimerTask(CAPTURE_EVENT_STATISTICS + 1);
    /**
     * Recreated on every onEnterRoom, because a cancelled TimerTask cannot be scheduled again.
     */
    private ReportTimerTask mCaptureTask;

    /**
     * Only stores the context and listener; the thread, handler and timers are set up in init.
     */
    public RTCReportPlugin(Context context, IRTCReportListener delegate) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mRTCReportListener = delegate;
        RTCLog.i(TAG, "RTCReportPlugin delegate:" + delegate);
    }

    /**
     * Order matters: the message map must be ready before any message is handled, and the handler
     * needs the thread's looper. The flush task starts right away, at delay 0.
     */
    @Override
    public void init() {
        RTCReportMsgMap.initMethodsMap();
        mReportThread = RTCThreadPool.shareInstance().obtainHandleThread("RTC_ReportPlugin_Thread");
        mEventHandler = new RTCReportEventHandler(mReportThread.getLooper());

        mParamRecord.initCommonReportParams(mContext);
        mReportTimer.schedule(mReportTask, 0, REPORT_TIME_PERIOD_MS);
    }

    @Override
    public void setParamGetter(IRTCParamGetter getter) {
        this.mRTCParamGetter = getter;
    }

    /**
     * Hands the event to the report thread, with the event id as what and the parameter as obj. It
     * fails with a null handler if init has not run yet.
     */
    @Override
    public void onEvent(int event, Object eventParam) {
        mEventHandler.obtainMessage(event, eventParam).sendToTarget();
    }

    /**
     * Queued behind any pending events, so events posted earlier are still handled before cleanup.
     */
    @Override
    public void release() {
        RTCLog.d(TAG, "release");
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(REPORT_EVENT_REALEASE);
        }
    }

    /**
     * Drops any pending message with the same id before sending, so a backed-up thread runs one
     * capture or flush per burst of ticks.
     */
    private void sendReportTaskMessage(final int eventId) {
        if (mEventHandler == null) {
            RTCLog.w(TAG, "mEventHandler is null, CaptureTask not run.");
            return;
        }
        mEventHandler.removeMessages(eventId);
        mEventHandler.sendEmptyMessage(eventId);
    }

    /**
     * Looks up the method annotated with msg.what and calls it with msg.obj; ids without a match
     * are only logged.
     */
    private void getMethodAndInvoke(Message msg) {
        boolean isInvoke =
                RTCReportMsgMap.getMethodAndInvoke(RTCReportPlugin.class, msg.what, this, msg.obj);
        if (!isInvoke) {
            RTCLog.e(TAG, "handleMessage: " + msg.what + " not match deal method");
        }
    }

    /**
     * Recycles the report thread and stops both timers. It cancels the flush task but not
     * mCaptureTask on its own, and that task stops anyway once the Timer is cancelled. Both caches
     * are cleared, so unflushed statistics are dropped.
     */
    @RTCReportMsgMap.DealMsg(msg = REPORT_EVENT_REALEASE)
    private void onRelease() {
        RTCLog.d(TAG, "onRelease");
        if (mReportThread != null) {
            RTCThreadPool.shareInstance().recycle(mReportThread, null);
            mReportThread = null;
        }
        mReportTask.cancel();
        mReportTimer.cancel();

        mReportCache.clear();
        mCaptureCache.clear();
    }

    /**
     * Records the enter-room start state and restarts statistics capture for the new room.
     */
    @RTCReportMsgMap.DealMsg(msg = 10000)
    private void onEnterRoom(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.EnterRoomParam)) {
            RTCLog.e(TAG, "onEnterRoom obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onEnterRoom ");
        RTCEventParams.EnterRoomParam param = (RTCEventParams.EnterRoomParam) eventParam;
        mParamRecord.updateWithEnterRoomParam(param);

        // Stops the previous room's capture task if one is still active, so two capture tasks
        // never run at once.
        if (mCaptureTask != null) {
            mCaptureTask.cancel();
        }
        // Restarts the stream clock, so the first capture after entering is stamped 2000, the next
        // 4000, and so on.
        mAtomStreamTimeMs.set(0);
        mCaptureTask = new ReportTimerTask(CAPTURE_EVENT_STATISTICS);
        mReportTimer.schedule(mCaptureTask, CAPTURE_TIME_PERIOD_MS, CAPTURE_TIME_PERIOD_MS);
    }

    /**
     * Reports "enterroom" with the result code and the time from enter start to callback. The
     * callback times stored here also mark the room as entered for the exit report and the
     * first-frame-send costs.
     */
    @RTCReportMsgMap.DealMsg(msg = 10001)
    private void onEnterRoomCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onEnterRoomCallback mRTCReportListener is null.");
            return;
        }

        if (!(eventParam instanceof RTCEventParams.EnterRoomCBParam)) {
            RTCLog.e(TAG, "onEnterRoomCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onEnterRoomCallback ");
        RTCEventParams.EnterRoomCBParam param = (RTCEventParams.EnterRoomCBParam) eventParam;
        mParamRecord.mEnterRoomCBTimeMs = param.mEventTime;
        mParamRecord.mEnterRoomCBRealTimeMs = param.mEventRealTime;

        // Durations are differences of mEventTime values, while the start and end fields carry
        // mEventRealTime values; for example, a start of 1000 and a callback of 1800 give a cost
        // of 800.
        final long costTimeMs = param.mEventTime - mParamRecord.mEnterRoomStartTimeMs;

        RTCEnterRoomReportParams enterRoomParams = new RTCEnterRoomReportParams();
        enterRoomParams.setEnterRoomResult(String.valueOf(param.getEnterRoomResult()));
        enterRoomParams.setEnterRoomStartTime(mParamRecord.mEnterRoomStartRealTimeMs);
        enterRoomParams.setEnterRoomEndTime(param.mEventRealTime);
        enterRoomParams.setEnterRoomCostTime(costTimeMs);

        addParam2CommonReportParam(enterRoomParams);
        Map<String, String> mapParams = enterRoomParams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onEnterRoomCallback", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "enterroom", mapParams);
    }

    /**
     * Same exit path as onExitRoomCallback, but it leaves the recorded exit reason unchanged.
     */
    @RTCReportMsgMap.DealMsg(msg = 10002)
    private void onExitRoom(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onExitRoom mRTCReportListener is null.");
            return;
        }
        if (!(eventParam instanceof RTCEventParams.ExitRoomParam)) {
            RTCLog.e(TAG, "onExitRoom obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onExitRoom ");
        RTCEventParams.ExitRoomParam param = (RTCEventParams.ExitRoomParam) eventParam;
        handleExitRoom(param.mEventTime, param.mEventRealTime);
    }

    /**
     * Synchronized and reached from both exit handlers. It first flushes pending statistics, so
     * they are sent before the "exitroom" report.
     */
    private synchronized void handleExitRoom(long startTime, long realStartTime) {
        if (mParamRecord.mEnterRoomCBTimeMs == 0) {
            return; // 没有成功EnterRoom，则不上报数据
        }
        onReportStatistics();

        mParamRecord.mExitRoomStartTimeMs = startTime;
        RTCLog.d(TAG, "onExitRoom startTime:" + startTime);

        // Room lifetime, for example an enter at 1000 and an exit at 61000 give 60000.
        final long roomCostTimeMs = startTime - mParamRecord.mEnterRoomStartTimeMs;

        RTCExitRoomReportParams exitRoomParams = new RTCExitRoomReportParams();
        exitRoomParams.setEnterRoomStartTime(mParamRecord.mEnterRoomStartRealTimeMs);
        exitRoomParams.setExitRoomTime(realStartTime);
        exitRoomParams.setRoomCostTime(roomCostTimeMs);
        exitRoomParams.setExitRoomResult(String.valueOf(mParamRecord.mExitRoomReason));
        addParam2CommonReportParam(exitRoomParams);

        Map<String, String> mapParams = exitRoomParams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onExitRoom", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "exitroom", mapParams);
        // Clears the enter and exit state and stops capture, so no statistics are gathered until
        // the next onEnterRoom.
        mParamRecord.resetEnterRoomParam();
        mParamRecord.resetExitRoomParam();
        if (mCaptureTask != null) {
            mCaptureTask.cancel();
        }
    }

    /**
     * Stores the callback's reason first, so that it appears as the exit result in the report
     * built next.
     */
    @RTCReportMsgMap.DealMsg(msg = 10003)
    private void onExitRoomCallback(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.ExitRoomCBParam)) {
            RTCLog.e(TAG, "onExitRoomCallback obj is not match.");
            return;
        }
        RTCEventParams.ExitRoomCBParam param = (RTCEventParams.ExitRoomCBParam) eventParam;
        RTCLog.i(TAG, "report\u00a0onExitRoomCallback startTime:" + param.mEventTime + " reason:"
                + param.getExitRoomReason());
        mParamRecord.mExitRoomReason = param.getExitRoomReason();
        handleExitRoom(param.mEventTime, param.mEventRealTime);
    }

    /**
     * Only records the connect start state; the report is sent when the callback arrives.
     */
    @RTCReportMsgMap.DealMsg(msg = 10004)
    private void onConnectRoom(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.ConnectOtherRoomParam)) {
            RTCLog.e(TAG, "onConnectRoom obj is not match.");
            return;
        }
        RTCEventParams.ConnectOtherRoomParam param = (RTCEventParams.ConnectOtherRoomParam) eventParam;
        mParamRecord.updateWithConnectOtherRoomParam(param);
        RTCLog.i(TAG, "report\u00a0onConnectRoom connectRoomParam:" + param.toString());
    }

    /**
     * Reports "linkroom" with the other user's id, the error code and the time from connect start
     * to callback. The callback times stored here are the base for the first-frame-received costs.
     */
    @RTCReportMsgMap.DealMsg(msg = 10005)
    private void onConnectRoomCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onConnectRoomCallback mRTCReportListener is null.");
            return;
        }
        if (!(eventParam instanceof RTCEventParams.ConnectOtherRoomCBParam)) {
            RTCLog.e(TAG, "onConnectRoomCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onConnectRoomCallback ");
        RTCEventParams.ConnectOtherRoomCBParam param = (RTCEventParams.ConnectOtherRoomCBParam) eventParam;
        mParamRecord.mConnectRoomCBTimeMs = param.mEventTime;
        mParamRecord.mConnectRoomCBRealTimeMs = param.mEventRealTime;

        RTCConnectRoomReportParams connectRoomParams = new RTCConnectRoomReportParams();
        connectRoomParams.setConnectRoomOtherId(param.getConnectRoomUserID());
        connectRoomParams.setConnectRoomResult(String.valueOf(param.getConnectRoomErrCode()));
        connectRoomParams.setConnectRoomStartTime(mParamRecord.mConnectRoomStartRealTimeMs);
        connectRoomParams.setConnectRoomEndTime(param.mEventRealTime);
        final long costTime = param.mEventTime - mParamRecord.mConnectRoomStartTimeMs;
        connectRoomParams.setConnectRoomCostTime(costTime);

        addParam2CommonReportParam(connectRoomParams);
        Map<String, String> mapParams = connectRoomParams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onConnectRoomCallback", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "linkroom", mapParams);
    }

    /**
     * Only records the disconnect start times, which are read when its callback arrives.
     */
    @RTCReportMsgMap.DealMsg(msg = 10006)
    private void onDisConnectRoom(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.DisConnectOtherRoomParam)) {
            RTCLog.e(TAG, "onDisConnectRoom obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onDisConnectRoom ");
        RTCEventParams.DisConnectOtherRoomParam param =
                (RTCEventParams.DisConnectOtherRoomParam) eventParam;
        mParamRecord.mDisConnectRoomStartTimeMs = param.mEventTime;
        mParamRecord.mDisConnectRoomStartRealTimeMs = param.mEventRealTime;
    }

    /**
     * Reports "unlinkroom" with the error code, the disconnect start and end times, and a cost
     * measured from the recorded connect start time. Afterwards both the connect and the
     * disconnect records are reset.
     */
    @RTCReportMsgMap.DealMsg(msg = 10007)
    private void onDisConnectRoomCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onDisConnectRoomCallback mRTCReportListener is null.");
            return;
        }
        if (!(eventParam instanceof RTCEventParams.DisConnectRoomCBParam)) {
            RTCLog.e(TAG, "onDisConnectRoomCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onDisConnectRoomCallback ");
        RTCEventParams.DisConnectRoomCBParam param = (RTCEventParams.DisConnectRoomCBParam) eventParam;
        final int result = param.getDisConnectRoomErrCode();
        final long costTime = param.mEventTime - mParamRecord.mConnectRoomStartTimeMs;
        RTCDisConnectRoomReportParams disConnectRoomParams = new RTCDisConnectRoomReportParams();
        disConnectRoomParams.setDisConnectRoomResult(String.valueOf(result));
        disConnectRoomParams.setDisConnectRoomStartTime(mParamRecord.mDisConnectRoomStartRealTimeMs);
        disConnectRoomParams.setDisConnectRoomEndTime(param.mEventRealTime);
        disConnectRoomParams.setDisConnectRoomCostTime(costTime);

         addParam2CommonReportParam(disConnectRoomParams);
         Map<String, String> mapParams = disConnectRoomParams.getParamsToMap();
         RTCReportUtils.dumpMapInfo("onDisConnectRoomCallback", mapParams);
         mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "unlinkroom", mapParams);
         mParamRecord.resetConnectRoomParam();
         mParamRecord.resetDisConnectRoomParam();
    }

    /**
     * Keeps the requested role as pending until the switch callback says whether it worked.
     */
    @RTCReportMsgMap.DealMsg(msg = 10008)
    private void onSwitchRole(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.SwitchRoleParam)) {
            RTCLog.e(TAG, "onSwitchRole obj is not match.");
            return;
        }
        RTCEventParams.SwitchRoleParam param = (RTCEventParams.SwitchRoleParam) eventParam;
        mParamRecord.mSwitchRoleType = param.getSwitchRoleType();
        RTCLog.i(TAG, "report\u00a0onSwitchRole type:" + mParamRecord.mSwitchRoleType);
    }

    /**
     * The common user role changes only when the error code is 0. The pending role is cleared
     * either way, so a failed switch leaves the old role in place.
     */
    @RTCReportMsgMap.DealMsg(msg = 10009)
    private void onSwitchRoleCallback(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.SwitchRoleCBParam)) {
            RTCLog.e(TAG, "onSwitchRoleCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onSwitchRoleCallback ");
        RTCEventParams.SwitchRoleCBParam param = (RTCEventParams.SwitchRoleCBParam) eventParam;
        if (param.getSwitchRoleCallbackErrCode() == 0) {
            mParamRecord.mRTCCommonReportParams.setUserRole(mParamRecord.mSwitchRoleType);
        }
        mParamRecord.resetSwitchRoleParam();
    }

    /**
     * Turns one engine statistics sample into a report entry and parks it in the capture cache; it
     * is not sent here.
     */
    @RTCReportMsgMap.DealMsg(msg = 10100)
    private void onStatisticsCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onStatisticsCallback mRTCReportListener is null.");
            return;
        }
        if (!(eventParam instanceof RTCEventParams.StatisticsCBParam)) {
            RTCLog.e(TAG, "onStatisticsCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onStatisticsCallback ");
        RTCEventParams.StatisticsCBParam param = (RTCEventParams.StatisticsCBParam) eventParam;
        // Copies the scalar metrics straight across; the local and remote per-stream arrays are
        // folded together with the last recorded quality values.
        TRTCStatistics trtcStatics = param.getStatistics();
        RTCStatisticsReportParams statisticsParams = new RTCStatisticsReportParams();
        statisticsParams.setAppCpu(trtcStatics.appCpu);
        statisticsParams.setSystemCpu(trtcStatics.systemCpu);
        statisticsParams.setRTT(trtcStatics.rtt);
        statisticsParams.setUpLoss(trtcStatics.upLoss);
        statisticsParams.setDownLoss(trtcStatics.downLoss);
        statisticsParams.setSendBytes(trtcStatics.sendBytes);
        statisticsParams.setReceiveBytes(trtcStatics.receiveBytes);
        String localParams, remoteParams;
        // Both strings are URL-encoded, likely so they fit in one report value. UTF-8 is always
        // available on Java, so the catch only logs; if it did run, the remote data would be left
        // unset.
        try {
            localParams = RTCReportUtils.getLocalStatisticsParams(trtcStatics.localArray,
                    mParamRecord.mLocalQuality);
            statisticsParams.setAnchorData(URLEncoder.encode(localParams, "UTF-8"));
            remoteParams = RTCReportUtils.getRemoteStatisticsParams(trtcStatics.remoteArray,
                    mParamRecord.mRemoteQuality);
            statisticsParams.setRemoteData(URLEncoder.encode(remoteParams, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            RTCLog.e(TAG, e.getMessage());
        }
        statisticsParams.setBufferingCount(mParamRecord.mBufferingCount);

        // Replaces any sample not yet captured, so a later sample always overwrites an earlier
        // one.
        mCaptureCache.clear();
        mCaptureCache.add(statisticsParams);

        // Quality and warning counters start again after each sample, so the buffering count
        // covers only the time since the previous sample.
        mParamRecord.resetNetworkQualityParam();
        mParamRecord.resetWarningParam();
    }

    /**
     * Stores the latest quality values, which go into the next statistics sample.
     */
    @RTCReportMsgMap.DealMsg(msg = 10101)
    private void onNetworkQualityCallback(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.NetQualityCBParam)) {
            RTCLog.e(TAG, "onNetworkQualityCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onNetworkQualityCallback ");
        RTCEventParams.NetQualityCBParam param = (RTCEventParams.NetQualityCBParam) eventParam;
        mParamRecord.mLocalQuality = param.getLocalQuality();
        mParamRecord.mRemoteQuality = param.getRemoteQuality();
    }

    /**
     * Reports "linkroom" with the video delay from the connect-room callback to the first frame
     * from a remote user.
     */
    @RTCReportMsgMap.DealMsg(msg = 10102)
    private void onFirstVideoFrameRecvCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onFirstVideoFrameRecv mRTCReportListener is null.");
            return;
        }

        if (!(eventParam instanceof RTCEventParams.FirstVideoFrameRecvParam)) {
            RTCLog.e(TAG, "onFirstVideoFrameRecv obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onFirstVideoFrameRecvCallback ");
        RTCEventParams.FirstVideoFrameRecvParam param =
                (RTCEventParams.FirstVideoFrameRecvParam) eventParam;

        String userId = param.getUserId();
        // An empty user id means the local stream, which is not reported.
        if (TextUtils.isEmpty(userId)) {
            RTCLog.i(TAG, "onFirstVideoFrameRecv: Render local first video frame, do not need report.");
            return;
        }
        final long eventTime = param.mEventTime;
        long videoCostTime = 0;
        // The delay stays 0 if no connect callback has been recorded, for example a frame at 5000
        // after a callback at 3000 gives 2000.
        if (mParamRecord.mConnectRoomCBTimeMs != 0) {
            videoCostTime = eventTime - mParamRecord.mConnectRoomCBTimeMs;
        }
        RTCConnectRoomReportParams connectRoomParams = new RTCConnectRoomReportParams();
        connectRoomParams.setConnectRoomStartTime(mParamRecord.mConnectRoomCBRealTimeMs);
        connectRoomParams.setConnectRoomEndTime(param.mEventRealTime);
        connectRoomParams.setConnectRoomVideoCostTime(videoCostTime);
        connectRoomParams.setConnectRoomOtherId(userId);

        addParam2CommonReportParam(connectRoomParams);
        Map<String, String> mapParams = connectRoomParams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onFirstVideoFrameRecv", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "linkroom", mapParams);
    }

    /**
     * Same as the video case, but fills the audio cost field.
     */
    @RTCReportMsgMap.DealMsg(msg = 10103)
    private void onFirstAudioFrameRecvCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onFirstAudioFrameRecv mRTCReportListener is null.");
            return;
        }

        if (!(eventParam instanceof RTCEventParams.FirstAudioFrameRecvParam)) {
            RTCLog.e(TAG, "onFirstAudioFrameRecv obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onFirstAudioFrameRecvCallback ");
        RTCEventParams.FirstAudioFrameRecvParam param = (RTCEventParams.FirstAudioFrameRecvParam) eventParam;
        String userId = param.getUserId();
        if (TextUtils.isEmpty(userId)) {
            RTCLog.d(TAG, "onFirstAudioFrameRecv: Play local first audio frame, do not need report.");
            return;
        }
        final long eventTime = param.mEventTime;
        long audioCostTime = 0;
        if (mParamRecord.mConnectRoomCBTimeMs != 0) {
            audioCostTime = eventTime - mParamRecord.mConnectRoomCBTimeMs;
        }
        RTCConnectRoomReportParams connectRoomParams = new RTCConnectRoomReportParams();
        connectRoomParams.setConnectRoomStartTime(mParamRecord.mConnectRoomCBRealTimeMs);
        connectRoomParams.setConnectRoomEndTime(param.mEventRealTime);
        connectRoomParams.setConnectRoomAudioCostTime(audioCostTime);
        connectRoomParams.setConnectRoomOtherId(userId);

        addParam2CommonReportParam(connectRoomParams);
        Map<String, String> mapParams = connectRoomParams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onFirstAudioFrameRecv", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "linkroom", mapParams);
    }

    /**
     * Reports "startpush" with the time from the enter-room callback to the first video frame
     * sent, or 0 if that callback has not been recorded.
     */
    @RTCReportMsgMap.DealMsg(msg = 10104)
    private void onFirstVideoFrameSendCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onFirstVideoFrameSendCallback mRTCReportListener is null.");
            return;
        }
        if (!(eventParam instanceof RTCEventParams.FirstVideoFrameSendParam)) {
            RTCLog.e(TAG, "onFirstVideoFrameSendCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onFirstVideoFrameSendCallback ");

        RTCEventParams.FirstVideoFrameSendParam param =
                (RTCEventParams.FirstVideoFrameSendParam) eventParam;

        final long eventTime = param.mEventTime;
        long videoCostTime = 0;
        if (mParamRecord.mEnterRoomCBTimeMs != 0) {
            videoCostTime = eventTime - mParamRecord.mEnterRoomCBTimeMs;
        }
        RTCStartPushReportParams startPushparams = new RTCStartPushReportParams();
        startPushparams.setStartPushStartTime(mParamRecord.mEnterRoomCBRealTimeMs);
        startPushparams.setStartPushEndTime(param.mEventRealTime);
        startPushparams.setStartPushVCostTime(videoCostTime);

        addParam2CommonReportParam(startPushparams);
        Map<String, String> mapParams = startPushparams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onFirstVideoFrameSend", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "startpush", mapParams);
    }

    /**
     * Audio version of the first-frame-sent report, filling the audio cost field of "startpush".
     */
    @RTCReportMsgMap.DealMsg(msg = 10105)
    private void onFirstAudioFrameSendCallback(Object eventParam) {
        if (mRTCReportListener == null) {
            RTCLog.e(TAG, "onFirstAudioFrameSendCallback mRTCReportListener is null.");
            return;
        }
        if (!(eventParam instanceof RTCEventParams.FirstAudioFrameSendParam)) {
            RTCLog.e(TAG, "onFirstAudioFrameSendCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onFirstAudioFrameSendCallback ");
        RTCEventParams.FirstAudioFrameSendParam param =
                (RTCEventParams.FirstAudioFrameSendParam) eventParam;
        final long eventTime = param.mEventTime;
        long audioCostTime = 0;
        if (mParamRecord.mEnterRoomCBTimeMs != 0) {
            audioCostTime = eventTime - mParamRecord.mEnterRoomCBTimeMs;
        }
        RTCStartPushReportParams startPushParams = new RTCStartPushReportParams();
        startPushParams.setStartPushStartTime(mParamRecord.mEnterRoomCBRealTimeMs);
        startPushParams.setStartPushEndTime(param.mEventRealTime);
        startPushParams.setStartPushACostTime(audioCostTime);

        addParam2CommonReportParam(startPushParams);
        Map<String, String> mapParams = startPushParams.getParamsToMap();
        RTCReportUtils.dumpMapInfo("onFirstAudioFrameSend", mapParams);
        mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "startpush", mapParams);
    }

    /**
     * Other warning codes are ignored; the count is read and cleared by onStatisticsCallback.
     */
    @RTCReportMsgMap.DealMsg(msg = 10106)
    private void onWarningCallback(Object eventParam) {
        if (!(eventParam instanceof RTCEventParams.WarningCBParam)) {
            RTCLog.e(TAG, "onWarningCallback obj is not match.");
            return;
        }
        RTCLog.i(TAG, "report\u00a0onWarningCallback ");
        RTCEventParams.WarningCBParam param = (RTCEventParams.WarningCBParam) eventParam;

        final int warningCode = param.getWarningCode();
        // warning 2105 is counted as a buffering event
        if (warningCode == 2105) {
            mParamRecord.mBufferingCount++;
            RTCLog.v(TAG, "onWarningCallback: bufferingCount:" + mParamRecord.mBufferingCount);
        }
    }

    /**
     * Runs every 2 s while in a room. It moves the waiting sample, if there is one, into the flush
     * cache, so a tick without a new sample adds nothing.
     */
    @RTCReportMsgMap.DealMsg(msg = CAPTURE_EVENT_STATISTICS)
    private void onCaptureStatisticsTimer() {
        if (mCaptureCache.isEmpty()) {
            return;
        }
        RTCStatisticsReportParams statisticsParams = mCaptureCache.pollFirst();
        // Stamps the sample with the stream time at handling, which is a multiple of 2000 ms since
        // entering.
        statisticsParams.setStatStartTimeMs(mAtomStreamTimeMs.get());

        addParam2CommonReportParam(statisticsParams);

        // When the cache is full, the oldest entry is dropped to make room, so the cache never
        // holds more than 50 entries.
        if (mReportCache.size() == REPORT_CACHE_MAX_SIZE) {
            RTCLog.w(TAG, "StatisticsCaptureCache is full.");
            mReportCache.removeFirst();
        }
        mReportCache.add(statisticsParams);
    }

    /**
     * Sends each cached entry as its own "statistics" event in capture order, then empties the
     * cache. It is called by the 10 s timer and directly by handleExitRoom.
     */
    @RTCReportMsgMap.DealMsg(msg = REPORT_EVENT_STATISTICS)
    private void onReportStatistics() {
        if (mReportCache.isEmpty()) {
            return;
        }
        final RTCStatisticsReportParams lastStatic = mReportCache.getLast();
        for (RTCStatisticsReportParams statParams : mReportCache) {
            final long startTimeMs = statParams.getStatStartTimeMs();
            // The delay is how long ago each entry was captured compared with the newest one;
            // entries stamped 2000, 4000 and 6000 get delays 4000, 2000 and 0.
            final long delayTimeMs = lastStatic.getStatStartTimeMs() - startTimeMs;

            statParams.setReportDelayTimeMs(delayTimeMs);

            Map<String, String> mapParams = statParams.getParamsToMap();
            RTCReportUtils.dumpStatisticsReportMap("onReportStatistics", mapParams);
            mRTCReportListener.reportEvent(BEACON_APP_KEY, mIsImmediately, "statistics", mapParams);
        }
        mReportCache.clear();
    }

    /**
     * Reads the network type fresh for each report, then copies the shared common fields into the
     * event's own parameter object.
     */
    private void addParam2CommonReportParam(RTCCommonReportParams baseParam) {
        mParamRecord.mRTCCommonReportParams
                .setNetworkType(RTCDeviceUtils.getNetWorkClass(mContext));
        baseParam.copy(mParamRecord.mRTCCommonReportParams);
    }

    /**
     * Bound to the report thread's looper passed in by init, so each DealMsg method runs in turn
     * on that thread.
     */
    private class RTCReportEventHandler extends Handler {
        RTCReportEventHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            getMethodAndInvoke(msg);
        }
    }

    /**
     * Runs on the Timer thread and only posts messages, so it never touches the caches directly.
     */
    private class ReportTimerTask extends TimerTask {
        private int taskId = 0;

        public ReportTimerTask(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public void run() {
            // Only the capture task moves the stream clock forward, so the clock still runs when a
            // tick has no sample.
            if (taskId == CAPTURE_EVENT_STATISTICS) {
                mAtomStreamTimeMs.addAndGet(CAPTURE_TIME_PERIOD_MS);
            }
            sendReportTaskMessage(taskId);
        }
    }
}
