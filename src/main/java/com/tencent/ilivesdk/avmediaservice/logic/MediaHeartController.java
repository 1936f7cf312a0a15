/*
 * Keeps two repeating loops alive for a room: a java.util.Timer sends a heartbeat (command 0x5002)
 * every mNextHeartInterval milliseconds, starting at 2000, and a UI-thread task reads AV quality
 * stats every 3000 ms. Each heartbeat carries the media info supplied by HearMediaInfoInterface. A
 * reply with an hb_interval of at least one second replaces the timer, so later beats follow the
 * server's interval. startHeartbeat starts both loops, while cancelHeart and cancelStateHeart each
 * stop only one, so both calls are needed to stop everything.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.os.SystemClock;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.impl.AVContextModel;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳控制
 */
public class MediaHeartController implements ThreadCenter.HandlerKeyable {
    private final String TAG = "MediaHeartController";
    /**
     * Discarded by cancelHeart; startNextHeartbeat creates a new one whenever it is null.
     */
    private Timer mTimer;
    /**
     * Heartbeat period in milliseconds; replies overwrite it with hb_interval times 1000.
     */
    private int mNextHeartInterval = 2000;
    private HearMediaInfoInterface mHearMediaInfoInterface;
    private Map<String, String> mReportData;
    private AVMediaServiceAdapter mAdapter;

    public MediaHeartController(AVMediaServiceAdapter adapter, HearMediaInfoInterface mediaInfo) {
        this.mReportData = new HashMap<>();
        this.mAdapter = adapter;
        this.mHearMediaInfoInterface = mediaInfo;
        if (mTimer == null) {
            mTimer = new Timer();
        }
    }

    /**
     * Only logs when requestInfo is null. Calling it again without cancelling adds another
     * repeating heartbeat task to the timer and another state loop.
     */
    public void startHeartbeat(AVMediaRequestInfo requestInfo) {
        if (requestInfo == null) {
            mAdapter.getLogger().e(TAG, "media startHeartbeat error requestInfo is null");
            return;
        }
        mAdapter.getLogger().i(TAG, "media startHeartbeat: roomid=" + requestInfo.roomId);
        startNextHeartbeat(requestInfo.roomId, requestInfo.mSdkType);
        startStateHeartbeat();
    }

    private void startNextHeartbeat(final long roomid, final int sdkType) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Delay 0 sends the first beat at once, then repeats at the interval read at scheduling
        // time.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat(roomid, sdkType);
            }
        }, 0, mNextHeartInterval);
    }

    private void startStateHeartbeat() {
        // The task reposts itself after each run, keyed by this, so it repeats every 3000 ms until
        // cancelStateHeart clears the key.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                getAVState();
                startStateHeartbeat();
            }
        }, 3000);
    }

    private void sendHeartbeat(final long roomid, final int sdkType) {
        mAdapter.getLogger().i(TAG, "sendHeartbeat:");
        LinkMicMediaHeartBeat.SendHeartBeatReq req = new LinkMicMediaHeartBeat.SendHeartBeatReq();
        // roomid is narrowed to int, so values outside the int range lose their high bits.
        req.roomid.set((int) roomid);
        req.client_type.set(mAdapter.getAppInfo().getClientType());
        req.live_type.set(4);//直播类型
        req.sdk_type.set(sdkType);
        long time = SystemClock.uptimeMillis();

        byte[] bMediaInfo = getMediaInfo();
        mAdapter.getLogger().e("getMediaRoomInfo", String.valueOf(SystemClock.uptimeMillis() - time));
        // When no media info is available, vinfo stays unset and the beat is still sent.
        if (bMediaInfo != null) {
            req.vinfo.set(ByteStringMicro.copyFrom(bMediaInfo));
        }

        mAdapter.getChannel().send(0x5002, 0x01, req.toByteArray(), new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                LinkMicMediaHeartBeat.SendHeartBeatRsp rsp = new LinkMicMediaHeartBeat.SendHeartBeatRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.hb_interval.has()) {
                        mAdapter.getLogger().d(TAG, "sendHeartbeat success hb_interval=" + rsp.hb_interval.get());
                        // The timer is rescheduled only on a change. For hb_interval 5 the
                        // interval becomes 5000 ms, which differs from 2000, so the timer is
                        // cancelled and a new one starts with an immediate beat. A reply of 0 or a
                        // repeated value leaves the timer alone.
                        if (rsp.hb_interval.get() >= 1 && mNextHeartInterval != rsp.hb_interval.get() * 1000) {
                            mNextHeartInterval = rsp.hb_interval.get() * 1000;
                            cancelHeart();
                            startNextHeartbeat(roomid, sdkType);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A malformed reply only prints the stack trace, and the current interval
                    // stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                mAdapter.getLogger().i(TAG,
                        "sendHeartbeat,onError:isTimeout=" + isTimeOut + ";code=" + errCode + ";msg=" + errMsg);
            }
        });
    }

    /**
     * A cancelled Timer cannot be reused, so it is dropped here and startNextHeartbeat builds a
     * new one.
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
        // Removes every pending task posted with this as its key, which stops the self-reposting
        // state loop.
        ThreadCenter.clear(this);
    }

    private byte[] getMediaInfo() {
        LinkMicMediaHeartBeat.MediaInfo info = mHearMediaInfoInterface.getHeartBeatMediaInfo();
        byte[] bData = null;
        if (info != null) {
            bData = info.toByteArray();
        } else {
            mAdapter.getLogger().e(TAG, "->getMediaInfo:LinkMicMediaHeartBeat.MediaInfo is null.");
        }
        return bData;
    }

    private void getAVState() {
        // stats stays null when there is no AV context or room, and then nothing is done.
        MediaUser mUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());
        AVQualityStats stats = null;
        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            stats = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();
        }

        if (stats != null) {
            LinkMicMediaHeartBeat.MediaInfo info = new LinkMicMediaHeartBeat.MediaInfo();
            // Integer scaling truncates, so a captureFps of 159 gives 15.
            info.audio_cap_fps.set(stats.audioCaptureSampleRate);
            info.audio_send_fps.set(stats.audioSendBR * 1000);
            info.video_cap_fps.set(stats.captureFps / 10);
            info.interface_ip.set(stats.interfaceIp);
            info.lost_rate.set(stats.wLossRateSend / 100);
            info.cpu_rate.set(stats.wExeCpuRate);
            info.cpu_rate_device.set(stats.wSysCpuRate);
            if (stats.videoEncodeInfo.size() > 0) {
                info.video_send_fps.set(stats.videoEncodeInfo.get(0).encFPS / 10);
            }
            mAdapter.getLogger().i(TAG,
                    "->getAVState:info=" + info.audio_cap_fps.get() + ";" + info.audio_send_fps.get() + ";" + info.video_cap_fps.get());

            // The raw stats object, not the scaled info, is attached to the self user under
            // "sender_qualityparam".
            if (mUser != null) {
                mUser.setDescription("sender_qualityparam", stats);
            }
        }
    }
}
