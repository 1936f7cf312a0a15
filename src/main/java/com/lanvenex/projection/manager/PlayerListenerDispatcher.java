/*
 * Single shared hub that reports cast-start results and fans playback, volume and JSON events out
 * to every registered ITsPlayerListener. startPlay records the video being cast, resets
 * QQLivePlayPos and announces a start status; later onPlayChange calls from the TV are matched
 * against that record, filtered, reported through TMReport and then dispatched. URL-mode callbacks
 * skip the filters and go to onUrlPlayChange, with an auto-seek to the start position. The record
 * and the listener list are static, and the record reference is read and replaced only under lock,
 * so one cast is tracked at a time.
 */
package com.lanvenex.projection.manager;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.transmissionsdk.utils.TMReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 播放器状态分发<br>
 */
public class PlayerListenerDispatcher implements ITsPlayerListener {
    private static final String TAG = "PlayerListenerDispatcher";

    /**
     * Snapshot of one startPlay call; reported and seeked are checked before the start-result
     * report and the auto-seek and set after them, so later callbacks for the same cast skip both,
     * and startTime opens the 30000 ms mismatch window in shouldIgnore.
     */
    private static class StartVideo {
        // 开始播放时的相关信息
        public DeviceWrapper device;
        public TsVideoInfo info;
        // 本次开始播放数据的是否已上报
        public boolean reported = false;
        // 开始播放的时间
        public long startTime = System.currentTimeMillis();
        // 是否已经触发seek
        public boolean seeked = false;

        /**
         * Used by doAutoSeek to send the seek to the device.
         */
        public IPlayerManager playerManager;

        StartVideo(TsVideoInfo info, DeviceWrapper dev, IPlayerManager pm) {
            this.info = info;
            this.device = dev;
            this.playerManager = pm;
        }
    }

    /**
     * Guards the static startVideo reference; the instance-level synchronized methods cannot cover
     * it because startPlay is not synchronized.
     */
    private static final Object lock = new Object();

    // 投屏事件回调
    private static CopyOnWriteArrayList<ITsPlayerListener> listeners = new CopyOnWriteArrayList<>();
    // 当前投屏的视频
    private static StartVideo startVideo;

    // 停止类的播放状态
    private ArrayList<String> stopStatuses = new ArrayList<>();

    /**
     * Lazy holder: the instance is created when getInstance first touches Holder, and class
     * initialization ensures there is only one.
     */
    private static class Holder {
        private static final PlayerListenerDispatcher instance = new PlayerListenerDispatcher();
    }

    /**
     * Statuses exempt from the clarity check in shouldIgnore, so stop-type reports pass even
     * without clarity data.
     */
    private PlayerListenerDispatcher() {
        stopStatuses.add("error");
        stopStatuses.add("stop");
        stopStatuses.add("exit");
        stopStatuses.add("no_auth");
    }

    public static PlayerListenerDispatcher getInstance() {
        return Holder.instance;
    }

    /**
     * A listener already present is skipped, so each one is notified once per event; the
     * copy-on-write list lets dispatch loops iterate while listeners are being added.
     */
    public void addListener(ITsPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 开始播放
     */
    public void startPlay(TsVideoInfo info, DeviceWrapper dev, IPlayerManager playerManager) {
        // Replaces any previous record, so a new cast starts with fresh reported and seeked flags,
        // and the pending auto-progress in QQLivePlayPos is cancelled.
        synchronized (lock) {
            startVideo = new StartVideo(info.copy(), dev, playerManager);
            ICLog.info(TAG, "start id " + startVideo.info.vid);
            QQLivePlayPos.resetOnStartPlay();
        }
        // The caller's info is marked start and dispatched at once, bypassing the report and
        // ignore logic in onPlayChange.
        info.status = "start";
        dispatchPlayInfo(info);
    }

    /**
     * Maps status to the report code: no_auth gives "2", error gives info.result, or "1" when that
     * is empty, and anything else gives "0".
     */
    private String getResultCode(TsVideoInfo info) {
        if (TextUtils.equals("no_auth", info.status)) {
            return String.valueOf(2);
        } else if (TextUtils.equals("error", info.status)) {
            if (TextUtils.isEmpty(info.result)) {
                return String.valueOf(1);
            }
            return info.result;
        }
        return String.valueOf(0);
    }

    @Override
    public synchronized void onPlayChange(String state, TsVideoInfo info) {
        // One report map is built per callback but sent only while the record is unreported, so
        // the first accepted callback after startPlay carries the cast result.
        Map<String, String> map = new HashMap<>();
        // 结果
        String code = getResultCode(info);
        map.put("code", code);

        StartVideo videoData;
        synchronized (lock) {
            videoData = startVideo;
        }

        // Device fields are added only for an unreported record that has a device; a null id or
        // name becomes an empty string.
        if (videoData != null && videoData.device != null && !videoData.reported) {
            map.put("tvguid", videoData.device.getId() != null ? videoData.device.getId() : "");
            map.put("name", videoData.device.getName() != null ? videoData.device.getName() : "");
            map.put("type", String.valueOf(videoData.device.getLinkType()));
        }

        // url播放模式
        if (ProjectionUtil.hasPlayUrls(info)) {
            // 上报
            if (videoData != null && !videoData.reported) {
                // In URL mode the first callback is reported whatever its vid or clarity, because
                // shouldIgnore runs only on the non-URL path below.
                map.put("mode", "url");
                map.put("url", info.url != null ? info.url : "");
                TMReport.report("t_projection_start_play_result", map);
                videoData.reported = true;
            }

            dispatchPlayInfo(info);
            return;
        }

        // 检查是否需要忽略
        if (shouldIgnore(info)) {
            // An ignored callback leaves reported false, so the next accepted one sends the
            // report.
            return;
        }

        // 播放信息
        if (videoData != null && !videoData.reported) {
            // Non-URL reports carry vid, cid and pid instead of the URL, with nulls sent as empty
            // strings.
            map.put("vid", info.vid != null ? info.vid : "");
            map.put("cid", info.cid != null ? info.cid : "");
            map.put("pid", info.pid != null ? info.pid : "");
            TMReport.report("t_projection_start_play_result", map);
            videoData.reported = true;
        }

        // 回调
        dispatchPlayInfo(info);

    }

    /**
     * Delivers in one of two shapes: URL mode goes to onUrlPlayChange with a SingleUrlVideo,
     * everything else to onPlayChange with the TsVideoInfo.
     */
    private void dispatchPlayInfo(TsVideoInfo info) {
        if(ProjectionUtil.hasPlayUrls(info)){
            SingleUrlVideo singleUrlVideo = info.playUrls.getSingleUrlVideo();
            if (singleUrlVideo != null) {
                // Copies the live status, duration and offset onto the SingleUrlVideo before
                // doAutoSeek reads them.
                singleUrlVideo.status = info.status;
                singleUrlVideo.duration = info.duration;
                singleUrlVideo.offset = info.offset;
                // 播放状态下自动seek到起始位置
                doAutoSeek(singleUrlVideo);
                for (ITsPlayerListener l : listeners) {
                    l.onUrlPlayChange(info.status, singleUrlVideo);
                }
                return;
            } else {
                // Without a SingleUrlVideo no listener hears about this URL-mode event.
                ICLog.warn(TAG, "url model,but not find SingleUrlVideo");
                return;
            }
        } else {
            for (ITsPlayerListener l : listeners) {
                // 转换时间单位
                if (info.duration > 0 && info.offset > info.duration + 100) {
                    info.offset = info.offset / 1000;
                }
                // Durations above 72000 are divided by 1000 together with the offset: 5400000 and
                // 2700000 become 5400 and 2700.
                if (info.duration > 72000) {
                    info.duration = info.duration / 1000;
                    info.offset = info.offset / 1000;
                }
                l.onPlayChange(info.status, info);
            }
        }
    }

    @Override
    public synchronized void onUrlPlayChange(String status, SingleUrlVideo singleUrlVideo) {
        for (ITsPlayerListener l : listeners) {
            l.onUrlPlayChange(status, singleUrlVideo);
        }
    }

    /**
     * Example: status play, duration 600, offset 5, startPos 120 and an unseeked record lead to
     * seekTo(120); an offset already at or past startPos, or at or past the duration, leads to no
     * seek.
     */
    private void doAutoSeek(SingleUrlVideo singleUrlVideo){
        StartVideo videoData;
        synchronized (lock) {
            videoData = startVideo;
        }
        boolean needSeek = videoData != null && "play".equals(singleUrlVideo.status)
                && singleUrlVideo.offset < singleUrlVideo.duration
                && singleUrlVideo.offset < singleUrlVideo.startPos
                && !videoData.seeked;
        if(needSeek){
            ICLog.info(TAG, "doAutoSeek:" + singleUrlVideo.startPos + " duration:" + singleUrlVideo.duration);
            // seeked is set after the seek request, so later play callbacks below startPos do not
            // seek again.
            videoData.playerManager.seekTo((int)singleUrlVideo.startPos);
            videoData.seeked = true;
        }
    }

    private boolean shouldIgnore(TsVideoInfo info) {

        // For 30000 ms after startPlay, a callback whose vid differs from a non-empty started vid
        // is dropped: with start vid "a", a callback for "b" at 10 s is ignored and at 31 s it
        // passes.
        synchronized (lock) {
            // 开始播放30秒内，当前id和StartVideo的id不匹配时忽略这一次回调
            if (startVideo != null && System.currentTimeMillis() - startVideo.startTime < 30000 &&
                    !TextUtils.isEmpty(startVideo.info.vid) &&
                    !TextUtils.equals(startVideo.info.vid, info.vid)) {
                ICLog.info(TAG, "ignore[id invalid]this onPlayChange,start id "
                        + startVideo.info.vid + " change status:" + info.status
                        + " id:" + info.vid);
                return true;
            }
        }

        // Outside the four stop statuses, a callback needs a non-empty clarity list and a clarity
        // with a non-empty value; a play report lacking either is dropped, while a stop with no
        // clarity passes.
        if (!stopStatuses.contains(info.status) && (info.clarityList == null || info.clarityList.size() == 0
                || info.clarity == null || TextUtils.isEmpty(info.clarity.value))) {
            // 除了停止状态外，清晰度信息为空的时候忽略这一次回调。
            ICLog.info(TAG, "ignore[clarity invalid]this onPlayChange,status:" + info.status
                    + " id:" + info.vid);
            return true;
        }
        return false;
    }

    @Override
    public synchronized void onVolumeChanged(Volume volume) {
        // Volume and JSON events go straight through with no filtering or reporting.
        for (ITsPlayerListener l : listeners) {
            l.onVolumeChanged(volume);
        }
    }

    @Override
    public synchronized void onJsonMessage(String item, JSONObject jsonObject) {
        for (ITsPlayerListener l : listeners) {
            l.onJsonMessage(item, jsonObject);
        }
    }
}
