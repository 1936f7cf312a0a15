/*
 * Runs two periodic loops for a live media session, both started by startHeartbeat. The first is a
 * java.util.Timer task that immediately, and then at mNextHeartInterval, sends a heartbeat
 * carrying media info on command 20482. When the server's reply suggests a different interval, the
 * timer is torn down and rescheduled at that interval. The second is a task posted through
 * ThreadCenter every 3 seconds that samples video quality stats, reports them and feeds a
 * packet-loss monitor. That monitor keeps running averages over 1-minute and 5-minute windows
 * inside a 20-minute round and fires the CatonListener at most once per round. cancelHeart and
 * cancelStateHeart stop each loop independently.
 */
package com.tencent.ilivesdk.basemediaservice.logic;

import android.os.SystemClock;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.ilivesdk.basemediaservice.interfaces.CatonListener;
import com.tencent.ilivesdk.basemediaservice.interfaces.VideoQualityAdapter;
import com.tencent.ilivesdk.basemediaservice.interfaces.model.BaseMediaRequestInfo;
import com.tencent.ilivesdk.basemediaservice.interfaces.model.VideoQualityStats;
import com.tencent.ilivesdk.basemediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.basemediaservice.proxy.HearMediaInfoInterface;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HandlerKeyable lets this instance serve as the key for posted state tasks, so cancelStateHeart
 * can clear them all at once.
 */
public class MediaHeartController implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "MediaHeartController";

    private HearMediaInfoInterface mHearMediaInfoInterface;
    private Timer mTimer;
    /**
     * Heartbeat period in milliseconds. It starts at 2000 and is replaced by the server's
     * hb_interval seconds times 1000.
     */
    private int mNextHeartInterval = 2 * 1000;


    private Map<String, String> mReportData = new HashMap<String, String>();

    private BaseMediaServiceAdapter mAdapter;
    private VideoQualityAdapter qualityAdapter;

    private CatonListener listener;
    /**
     * Start of the current 20-minute round, or -1 until the next sample opens one.
     */
    private long roundStartTime = -1;
    /**
     * True once the listener has fired this round; while it is true the loss windows are not
     * updated.
     */
    private boolean isToasted = false;
    /**
     * In both window groups, StartTime -1 means the next sample opens a new window, Loss is the
     * window's running mean of wLossRateSend, and Count is the number of samples in that mean.
     */
    private long last5StartTime = -1;
    private float last5Loss = 0;
    private int last5Count = 0;
    private long last1StartTime = -1;
    private float last1Loss = 0;
    private int last1Count = 0;

    public MediaHeartController(BaseMediaServiceAdapter adapter, HearMediaInfoInterface hearMediaInfoInterface, VideoQualityAdapter qualityAdapter) {
        mAdapter = adapter;
        this.qualityAdapter = qualityAdapter;
        mHearMediaInfoInterface = hearMediaInfoInterface;
        if (mTimer == null){
            mTimer = new Timer();
        }
    }


    /**
     * A null requestInfo logs an error and starts nothing. Each call schedules another timer task
     * and another 3-second posting chain, so it is meant to be called once per session.
     */
    public void startHeartbeat(final BaseMediaRequestInfo requestInfo) {
        if (requestInfo == null) {
            mAdapter.getLogger().e(TAG, "media startHeartbeat error requestInfo is null");
            return;
        }
        mAdapter.getLogger().i(TAG, "media startHeartbeat: roomid=" + requestInfo.roomId);
        startNextHeartbeat(requestInfo.roomId, requestInfo.mSdkType);
        startStateHeartbeat();
    }

    private void startNextHeartbeat(final long roomId, final int sdkType) {
        // cancelHeart nulls the timer, and a cancelled Timer cannot schedule again, so a fresh one
        // is made here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // A delay of 0 sends the first beat at once. The period is read when the task is
        // scheduled, so a new interval only takes effect by rescheduling.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat(roomId, sdkType);
            }
        }, 0, mNextHeartInterval);
    }

    private void startStateHeartbeat() {
        // Re-posts itself after each run, every 3000 ms, until ThreadCenter.clear(this) removes
        // the pending task.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                getAVState();
                startStateHeartbeat();
            }
        }, 3000);
    }

    private void sendHeartbeat(final long roomId, final int sdkType) {
        LinkMicMediaHeartBeat.SendHeartBeatReq req = new LinkMicMediaHeartBeat.SendHeartBeatReq();
        req.roomid.set((int) roomId);
        req.client_type.set(mAdapter.getAppInfo().getClientType());
        req.live_type.set(4);
        req.sdk_type.set(sdkType);
        // Time spent in getMediaInfo is measured with the uptime clock and logged in milliseconds.
        long mediaInfoStartTime = SystemClock.uptimeMillis();
        byte[] info = getMediaInfo();
        mAdapter.getLogger().e("getMediaRoomInfo", String.valueOf(SystemClock.uptimeMillis() - mediaInfoStartTime));
        // vinfo stays unset when no media info is available.
        if (info != null) {
            req.vinfo.set(ByteStringMicro.copyFrom(info));
        }
        mAdapter.getChannel().send(20482, 1,
                req.toByteArray(), new ChannelCallback() {

                    @Override
                    public void onError(boolean isTimeout, int code, String msg) {
                        mAdapter.getLogger().i(TAG, "sendHeartbeat,onError:isTimeout=" + isTimeout + ";code="
                                + code + ";msg=" + msg);
                    }

                    @Override
                    public void onRecv(byte[] body) {
                        LinkMicMediaHeartBeat.SendHeartBeatRsp rsp = new LinkMicMediaHeartBeat.SendHeartBeatRsp();
                        try {
                            rsp.mergeFrom(body);
                            if (rsp.hb_interval.has()) {
                                mAdapter.getLogger().d(TAG, "sendHeartbeat success hb_interval=" + rsp.hb_interval.get());
                                // Only intervals of at least 1 second that differ from the current
                                // one are applied. For example, hb_interval 5 gives 5000, which is
                                // not 2000, so the timer is cancelled and recreated and a beat is
                                // sent immediately. A value equal to the current interval leaves
                                // the running timer alone.
                                if (rsp.hb_interval.get() >= 1
                                        && mNextHeartInterval != (rsp.hb_interval.get() * 1000)) {
                                    mNextHeartInterval = rsp.hb_interval.get() * 1000;
                                    cancelHeart();
                                    startNextHeartbeat(roomId, sdkType);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * cancel stops future runs, purge drops the cancelled task, and nulling lets
     * startNextHeartbeat create a new timer later. Calling it when already cancelled does nothing
     * beyond the log.
     */
    public void cancelHeart() {
        mAdapter.getLogger().d(TAG, "cancelHeart:");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void cancelStateHeart() {
        mAdapter.getLogger().d(TAG, "cancelStateHeart:");
        // Removes every pending task posted under this key, which ends the 3-second state chain.
        ThreadCenter.clear(this);
    }

    /**
     * Returns null when the interface provides no info, and sendHeartbeat then omits vinfo.
     */
    private byte[] getMediaInfo() {
        LinkMicMediaHeartBeat.MediaInfo info = mHearMediaInfoInterface.getHeartBeatMediaInfo();
        return info != null ? info.toByteArray() : null;
    }

    /**
     * Returns early when there is no quality adapter or no stats, so neither the loss monitor nor
     * the report runs for that tick.
     */
    private void getAVState() {
        if (qualityAdapter == null) return;
        VideoQualityStats stats = qualityAdapter.getVideoQualityStats();
        if (stats == null) return;

        LinkMicMediaHeartBeat.MediaInfo info = new LinkMicMediaHeartBeat.MediaInfo();
        info.audio_cap_fps.set(stats.audioCaptureSampleRate);
        info.audio_send_fps.set(stats.audioSendBR * 1000);
        // Integer division, e.g. captureFps 155 becomes 15; the same applies to the loss rate
        // divided by 100.
        info.video_cap_fps.set(stats.captureFps / 10);
        info.interface_ip.set(stats.interfaceIp);
        info.lost_rate.set(stats.wLossRateSend / 100);
        info.cpu_rate.set(stats.wExeCpuRate);
        info.cpu_rate_device.set(stats.wSysCpuRate);
        // The encode frame rate is taken from the first entry only, and only when the list is not
        // empty.
        if (stats.videoEncodeInfo.size() > 0) {
            info.video_send_fps.set(stats.videoEncodeInfo.get(0).encFPS / 10);
        }
        // The loss monitor sees each sample before the stats are reported.
        catonMonitor(stats);
        mAdapter.getLogger().i(TAG, "->getAVState:info=" + info.audio_cap_fps.get()
                + ";" + info.audio_send_fps.get()
                + ";" + info.video_cap_fps.get());
        qualityAdapter.reportVideoQualityStats(stats);
    }

    public void setCatonListener(CatonListener listener) {
        this.listener = listener;
    }

    /**
     * Each sample updates two running means with new = (old * count + sample) / (count + 1). For
     * example, mean 8000 over 3 samples plus a sample of 12000 gives (24000 + 12000) / 4 = 9000. A
     * window is judged only when it closes: the 1-minute window flags when its mean is above 9000,
     * the 5-minute one when its mean is above 5000. Either flag fires the listener once and blocks
     * further updates until the round resets.
     */
    private void catonMonitor(VideoQualityStats stats) {
        float last1Average, last5Average;
        long start1, start5, end1, end5;
        long roundEnd;
        long now = System.currentTimeMillis();
        boolean isCaton = false;
        // The first call of a round fixes its start time.
        if (roundStartTime == -1) {
            roundStartTime = now;
        }
        mAdapter.getLogger().d(TAG, "#========================start========================#");
        mAdapter.getLogger().d(TAG, "source loss =" + stats.wLossRateSend);
        if (!isToasted) {
            // The first sample of a window becomes its mean directly and cannot flag anything.
            if (last1StartTime == -1) {
                mAdapter.getLogger().d(TAG, "#last1 first init...");
                last1Average = stats.wLossRateSend;
                last1Count++;
                last1Loss = last1Average;
                start1 = now;
                last1StartTime = start1;
                // do not show toast, don't record
                isCaton = false;
            } else {
                mAdapter.getLogger().d(TAG, "#last1 action...");
                last1Average = last1Loss * (last1Count * 1.0f) + (float) stats.wLossRateSend;
                last1Average = last1Average / (this.last1Count * 1.0f + 1);
                last1Count++;
                last1Loss = last1Average;
                end1 = now;
                long gap1 = end1 - last1StartTime;

                mAdapter.getLogger().d(TAG, "    current last1 loss = " + last1Average + ", count = " + last1Count + ", gap = " + gap1);
                // The gap is measured from the window's first sample, so with 3-second sampling a
                // window closes on the first sample at or after 60 s. It is then cleared, and the
                // next sample opens a new window.
                if (gap1 >= (60 * 1000)) {
                    if (last1Average > 9000) {
                        isCaton = true;
                        mAdapter.getLogger().d(TAG, "    current last1 caton!!!");
                    }
                    mAdapter.getLogger().d(TAG, "    current last1 reset");
                    last1StartTime = -1;
                    last1Loss = 0f;
                    last1Count = 0;
                }
            }
            if (last5StartTime == -1) {
                mAdapter.getLogger().d(TAG, "#last5 first init...");
                last5Average = stats.wLossRateSend;
                last5Count++;
                last5Loss = last5Average;
                start5 = now;
                last5StartTime = start5;
                // do not show toast, don't record
            } else {
                mAdapter.getLogger().d(TAG, "#last5 action...");
                last5Average = last5Loss * (this.last5Count * 1.0f) + (float) stats.wLossRateSend;
                last5Average = last5Average / (this.last5Count * 1.0f + 1);
                last5Count++;
                last5Loss = last5Average;
                end5 = now;
                long gap5 = end5 - last5StartTime;

                mAdapter.getLogger().d(TAG, "    current last5 loss = " + last5Average + ", count = " + last5Count + ", gap = " + gap5);
                // Same closing rule as the 1-minute window, with a 5-minute gap.
                if (gap5 >= 5 * 60 * 1000) {
                    if (last5Average > 5000) {
                        isCaton = true;
                        mAdapter.getLogger().d(TAG, "    current last5 caton!!!");
                    }
                    mAdapter.getLogger().d(TAG, "    current last5 reset");
                    last5StartTime = -1;
                    last5Loss = 0f;
                    last5Count = 0;
                }

            }

            if (isCaton && !isToasted) {
                mAdapter.getLogger().d(TAG, "#caton and not been toasted!!! Go show toast!!!");
                if (listener != null) {
                    listener.onCaton();
                }
                isToasted = true;
            } else {
                mAdapter.getLogger().d(TAG, "#do not show toast, because isCaton = " + isCaton + ", isToasted = " + isToasted);
            }
        }
        roundEnd = now;
        long round = roundEnd - roundStartTime;
        // Checked on every call, even while toasted. After 20 minutes all window and toast state
        // is cleared, so the listener can fire again, at the earliest once a fresh window
        // completes.
        if (round >= 20 * 60 * 1000) {
            mAdapter.getLogger().d(TAG, "#reset round");
            roundStartTime = -1;
            isToasted = false;
            last5StartTime = -1;
            last5Count = 0;
            last5Loss = 0f;
            last1StartTime = -1;
            last1Count = 0;
            last1Loss = 0f;
        }
        mAdapter.getLogger().d(TAG, "#========================end========================#");
    }
}
