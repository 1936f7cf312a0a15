/*
 * Plays videos on a DLNA renderer through a UPnP MediaController and keeps a local copy of the
 * renderer's state. The public calls need setDevice to have run first, and they post messages to a
 * Handler on the DlnaHelper looper. All network actions therefore run one at a time in
 * handleMessage and its do* helpers. After play starts, a poll message keeps rescheduling itself
 * to query transport state, position and volume. Each poll updates the shared status, devPos and
 * oldDuration fields, and snapshots go to the player listener on a worker thread. Stopping clears
 * local state and ends the poll chain.
 */
package com.lanvenex.projection.manager.dlna;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.icsdk.common.utils.CloseableUtil;
import com.lanvenex.projection.api.entity.DlnaDeviceInfo;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.PlayExtraInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.inter.IConnectListener;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.common.inter.OnMessageListener;
import com.lanvenex.projection.common.util.ProjectionPlayStatus;
import com.lanvenex.projection.manager.ITsPlayerListener;
import com.lanvenex.projection.manager.QQLivePlayPos;
import com.lanvenex.transmissionsdk.utils.TMReport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.AttributeList;

/**
 * Acts as the callback of its own handler, so the do* methods run on the DlnaHelper looper thread.
 * The volatile fields are also read or written on caller threads and on the async callback thread.
 */
public class DlnaPlayerManager implements Handler.Callback, IPlayerManager {
    private static final String TAG = "DlnaPlayerManager";
    private static final String VIDEO_MP4 = "video/mp4";

    /**
     * Message codes for handleMessage. MSG_SEEK_TO and MSG_SET_VOLUME carry their value in arg2,
     * MSG_STOP carries its DeviceWrapper in obj, and MSG_QUERY_STATUS passes arg1 to
     * doQueryStatus2, which only logs it.
     */
    private static final int MSG_START = 1;
    private static final int MSG_RESUME = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_SET_VOLUME = 5;
    private static final int MSG_QUERY_VOLUME = 6;
    private static final int MSG_SEEK_TO = 7;
    private static final int MSG_QUERY_POSITION = 8;
    private static final int MSG_QUERY_STATUS = 9;
    private static final int MSG_POLL_STATUS = 10;
    private static final int MSG_QUERY_VOLUME_RANGE = 11;

    private final Handler handler;

    /**
     * Set true by setDevice and false by disconnect; isPlaying returns this flag, whatever the
     * renderer is doing.
     */
    private volatile boolean connected = false;
    /**
     * True once the renderer has reported PLAYING for the current item, and cleared by resetState.
     * Until then, STOPPED and PAUSED_ replies are not trusted, and failure is judged by load
     * timeouts instead.
     */
    private boolean played;
    /**
     * Last known position in seconds. doQueryPosition2 sets it from the renderer, setPosition2
     * sets it early on a seek, and doCallBack copies it into videoInfo.offset.
     */
    private volatile int devPos;
    /**
     * Last positive track duration from the renderer, in seconds. Zero means unknown: getDuration
     * then falls back to videoInfo.duration, and pollStatus polls every 333 ms instead of 2000 ms.
     */
    private volatile int oldDuration;
    /**
     * Created by setDevice and reused as output buffers by the controller queries. While either
     * one is null, every public control call logs an error and returns.
     */
    private MediaController.PositionInfo positionInfo;
    private MediaController.TransportInfo transportInfo;

    private DeviceWrapper device;
    private TsVideoInfo videoInfo;
    // 0 idle, 1 loading, 2 paused, 3 playing, 4 stopped, 5 failed / no media
    private volatile int status;

    /**
     * Seek target in seconds to run when PLAYING is next seen, or -1 for none. Only a failed seek
     * while paused sets it.
     */
    private volatile int pendingSeekPos = -1;
    /**
     * startPlay sets this true before stopping the previous item, and sendPlayItem sets it false
     * again. While it is true, a STOPPED reply that is not near the end and comes within 3 s of
     * the last PLAYING is ignored.
     */
    private volatile boolean userStop = false;
    /**
     * While true, doQueryPosition2 still stores the renderer position but does not notify the
     * listener. This keeps a pending seek target from being overwritten in the callback.
     */
    private volatile boolean dontUpdatePos;
    private IConnectListener connectListener;
    private ITsPlayerListener playerListener;
    /**
     * Time when setAVTransportURI succeeded. It drives the 5 s grace for NO_MEDIA_PRESENT, the 16
     * s load timeout, and the 1 s window in which callbacks with a positive position are dropped.
     */
    private long transportSucTime;
    /**
     * Counts consecutive empty state replies after playback has begun. The seventh in a row
     * triggers disconnect.
     */
    private int connectBreakTimes;
    /**
     * Gates doQueryStatus2 and the rescheduling in pollStatus. doPlay2 sets it; stopping, a failed
     * status and repeated empty replies clear it.
     */
    private volatile boolean enableQueryStatus;
    /**
     * Time of the last successful seek, or 0 after a failed or ignored one. In this class it is
     * only written and logged.
     */
    private volatile long lastSetPosTime;
    /**
     * Time of the last PLAYING reply. A STOPPED reply within 3000 ms of it can be ignored while
     * userStop is set.
     */
    private volatile long lastPlayTime;
    /**
     * Matches H:M:S times of one or two digits each, with an optional fraction group that
     * parseTime ignores. For example, "01:02:03.500" gives groups 01, 02 and 03.
     */
    private static final Pattern timePattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.\\d{3})?");

    public DlnaPlayerManager() {
        // Binds the handler to the DlnaHelper looper with this object as callback, so blocking
        // UPnP calls never run on the caller's thread.
        handler = new Handler(DlnaHelper.getLooper(), this);
    }

    /**
     * Turns each entry of the extra info's item-node map into a name/value ExtraItemNode. Returns
     * null, not an empty list, when the info or its map is null or empty, and that result goes
     * straight to setAVTransportURI.
     */
    private List<org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode> buildItemNodes(final PlayExtraInfo extraInfo) {
        List<org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode> extraNode = null;
        if (extraInfo != null && (extraInfo.getItemNodeList() != null && extraInfo.getItemNodeList().size() > 0)) {
            extraNode = new ArrayList<org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode>();
            for (Map.Entry<String, String> node : extraInfo.getItemNodeList().entrySet()) {
                final org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode itemNode = new org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode();
                itemNode.clearName();
                itemNode.clearValue();
                itemNode.setName(node.getKey());
                itemNode.setValue(node.getValue());
                extraNode.add(itemNode);
            }
            ICLog.info(TAG, "extraNode: " + extraNode.toString());
        }
        return extraNode;
    }

    @Override
    public void setDevice(DeviceWrapper device) {
        // The device must be non-null, since toString is called on it here.
        ICLog.info(TAG, "connect:" + device.toString());
        this.device = device;

        // These fresh objects are what the public controls check before queuing anything, so
        // setDevice has to run before playVideo and the others.
        transportInfo = new MediaController.TransportInfo();
        positionInfo = new MediaController.PositionInfo();

        connected = true;
        // Clearing userStop makes the next startPlay stop whatever the renderer is playing before
        // it sends the new item.
        userStop = false;
        // Queues a range query and then a volume query so the cached volume is refreshed for the
        // new renderer.
        getVolume();
    }

    /**
     * Only clears the connected flag and tells the connect listener; it does not cancel queued
     * messages or polling. Callers inside this class clear enableQueryStatus themselves. It always
     * returns true.
     */
    public boolean disconnect(DeviceWrapper device) {
        connected = false;
        QQLivePlayPos.resetOnStop();

        if (connectListener != null) {
            connectListener.onDisconnect(device);
        } else {
            ICLog.warn(TAG, "can't find IConnectListener");
        }

        return true;
    }

    @Override
    public boolean isPlaying() {
        return connected;
    }

    @Override
    public void addConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void addMessageListener(OnMessageListener messageListener) {

    }

    @Override
    public void addPlayerListener(ITsPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Stores the info before posting, because startPlay reads the field when the message runs on
     * the looper. If playVideo is called twice before the first message runs, both starts use the
     * later info.
     */
    @Override
    public void playVideo(TsVideoInfo videoInfo) {
        if (transportInfo == null || positionInfo == null) {
            ICLog.error(TAG, "start fail,connect first");
            return;
        }

        this.videoInfo = videoInfo;

        handler.sendEmptyMessage(MSG_START);
    }

    @Override
    public void pause() {
        if (transportInfo == null || positionInfo == null) {
            ICLog.error(TAG, "pause fail,connect first");
            return;
        }

        ICLog.info(TAG, "pause call");
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void resume() {
        if (transportInfo == null || positionInfo == null) {
            ICLog.error(TAG, "resume fail,connect first");
            return;
        }

        ICLog.info(TAG, "resume call");

        handler.sendEmptyMessage(MSG_RESUME);
    }

    /**
     * The value, named volume here, is used as a position in seconds. setPosition2 drops it unless
     * status is playing or paused.
     */
    @Override
    public void seekTo(int volume) {
        if (transportInfo == null || positionInfo == null) {
            ICLog.error(TAG, "seekTo fail,connect first");
            return;
        }

        ICLog.info(TAG, "seekTo:" + volume);
        setPosition2(volume);
    }

    /**
     * Queues the range query ahead of the volume query, and the handler runs them in that order.
     * The return value is the cached PlayData volume as it is now, not the result of these
     * queries.
     */
    public Volume getVolume() {
        handler.sendEmptyMessage(MSG_QUERY_VOLUME_RANGE);
        handler.sendEmptyMessage(MSG_QUERY_VOLUME);
        return PlayData.getInstance().getVolume();
    }

    @Override
    public void setVolume(int volume) {
        if (transportInfo == null || positionInfo == null) {
            ICLog.error(TAG, "setVolume fail,connect first");
            return;
        }

        ICLog.info(TAG, "setVolume " + volume);

        // Clamps to 0..100 before sending in arg2; for example, 130 becomes 100 and -5 becomes 0.
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }
        handler.obtainMessage(MSG_SET_VOLUME, 0, volume).sendToTarget();
    }

    @Override
    public void stop() {
        if (transportInfo == null || positionInfo == null) {
            ICLog.error(TAG, "stop fail,connect first");
            return;
        }

        stopPlayback(true, true);
    }

    /**
     * Clears enableQueryStatus first so that a poll already running on the looper sees false and
     * does not reschedule itself. removeMessages then drops any poll still queued.
     */
    private void stopPlayback(boolean resetState, boolean stopDevice) {
        enableQueryStatus = false;
        connectBreakTimes = 0;
        // 清除轮询消息
        handler.removeMessages(MSG_POLL_STATUS);

        ICLog.info(TAG, "stop reset=" + resetState + ", stopDevice=" + stopDevice);

        // resetState clears only local playback state. The stop request sent to the renderer is
        // controlled separately by stopDevice.
        if (resetState) {
            resetState();
        }
        if (stopDevice) {
            // The target device is captured in obj now, so a later setDevice cannot redirect this
            // stop to another renderer.
            status = 0;
            handler.obtainMessage(MSG_STOP, device).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        DeviceWrapper device = null;
        if (message.what == MSG_STOP) {
            device = (DeviceWrapper) message.obj;
        }
        if (device == null) {
            device = this.device;
        }
        if (device == null) {
            ICLog.error(TAG, "handleMessage(what=" + message.what + ") device=null)");
            return false;
        }
        MediaController controlPoint = DlnaHelper.getControlPoint();
        Device targetRenderer = ((DlnaDeviceInfo) device.getDevice()).getDevice();
        // Codes not listed here are ignored.
        switch (message.what) {
            case MSG_START:
                startPlay(controlPoint, targetRenderer, device);
                break;
            case MSG_RESUME:
                doPlay2(controlPoint, targetRenderer, device);
                break;
            case MSG_PAUSE:
                doPause(controlPoint, targetRenderer, device);
                break;
            case MSG_STOP:
                doStop(controlPoint, targetRenderer, device);
                break;
            case MSG_SET_VOLUME:
                doSetVolume(message.arg2, controlPoint, targetRenderer, device);
                break;
            case MSG_QUERY_VOLUME:
                doQueryVolume2(controlPoint, targetRenderer);
                break;
            case MSG_SEEK_TO:
                doSetPosition2(message.arg2, controlPoint, targetRenderer);
                break;
            case MSG_QUERY_POSITION:
                doQueryPosition2(controlPoint, targetRenderer);
                break;
            case MSG_QUERY_STATUS:
                doQueryStatus2(message.arg1, controlPoint, targetRenderer);
                break;
            case MSG_POLL_STATUS:
                pollStatus(message, controlPoint, targetRenderer);
                break;
            case MSG_QUERY_VOLUME_RANGE:
                doQueryVolumeRange2(controlPoint, targetRenderer);
                break;
        }
        return false;
    }

    /**
     * Sends play and retries once when the result is 2, then enables polling. Removing queued
     * polls before sending a new one keeps a single poll chain alive. It returns the raw result,
     * and startPlay treats any nonzero value as a failure.
     */
    private int doPlay2(MediaController controlPoint, Device targetRenderer, DeviceWrapper device) {
        int isPlayOk;
        isPlayOk = controlPoint.play(targetRenderer);
        if (isPlayOk == 2) {
            isPlayOk = controlPoint.play(targetRenderer);
        }
        ICLog.info(TAG, "doPlay()=" + isPlayOk + ", renderer=" + targetRenderer.getLocation());
        enableQueryStatus = true;
        handler.removeMessages(MSG_POLL_STATUS);
        handler.sendEmptyMessage(MSG_POLL_STATUS);
        return isPlayOk;
    }

    /**
     * Retries once and reports the result. It does not change status itself; the next poll moves
     * status to 2 when the renderer replies PAUSED_.
     */
    private void doPause(MediaController controlPoint, Device targetRenderer, DeviceWrapper device) {
        boolean isPauseOk = controlPoint.pause(targetRenderer);
        if (!isPauseOk) {
            isPauseOk = controlPoint.pause(targetRenderer);
        }

        HashMap<String, String> eventData = new HashMap<>(4);
        eventData.put("ret", String.valueOf(isPauseOk));
        reportEvent("t_projection_dlna_pause", eventData);

        ICLog.info(TAG, "handleMessage(PAUSE)=" + isPauseOk + ", renderer=" + targetRenderer + ", status="
                + status);
    }

    /**
     * Retries only when the first stop failed within 3000 ms of the request, so a slow timeout is
     * not paid twice. The reported event holds the first attempt's result.
     */
    private void doStop(MediaController controlPoint, Device targetRenderer, DeviceWrapper device) {
        long reqStopTime = System.currentTimeMillis();
        boolean isStopOk = controlPoint.stop(targetRenderer);
        HashMap<String, String> eventData = new HashMap<>(4);
        eventData.put("ret", String.valueOf(isStopOk));
        reportEvent("t_projection_dlna_stop", eventData);
        if (!isStopOk && (System.currentTimeMillis() - reqStopTime <= 3000)) {
            isStopOk = controlPoint.stop(targetRenderer);
        }
        ICLog.info(TAG, "handleMessage(STOP)=" + isStopOk + ", renderer=" + targetRenderer + "("
                + targetRenderer.getFriendlyName() + "), status=" + status
                + ", SLEEP_AFTER_STOP=3000");
        // Checks the transport state every 100 ms for up to about 3 s. This blocks the looper, so
        // every queued message waits, and an interrupt ends the wait early.
        if (isStopOk) {
            long startTime = System.currentTimeMillis();
            // wait until the renderer reports STOPPED, at most 3 seconds
            while ((true)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    break;
                }
                if ("STOPPED".equals(controlPoint.getTransportState(targetRenderer, null))
                        || System.currentTimeMillis() - startTime > 3000) {
                    break;
                }
            }
        }
    }

    /**
     * Retries once. The cached percent changes only on success, but the listener is notified
     * either way, so after a failure it gets the previous volume.
     */
    private void doSetVolume(int volume, MediaController controlPoint, Device targetRenderer, DeviceWrapper device) {
        boolean isSetVolumeOk = controlPoint.setVolume(targetRenderer, volume);
        if (!isSetVolumeOk) {
            isSetVolumeOk = controlPoint.setVolume(targetRenderer, volume);
        }
        ICLog.info(TAG, "handleMessage(SET_VOLUME, v=" + volume + ")=" + isSetVolumeOk + ", renderer=" + targetRenderer
                + ", status=" + status);
        if (isSetVolumeOk) {
            PlayData.getInstance().setVolumePercent(volume);
        }
        if (playerListener != null) {
            playerListener.onVolumeChanged(PlayData.getInstance().getVolume());
        }
    }

    /**
     * Reads the reply as an integer percent, and a non-numeric reply is caught and ignored. The
     * cache is updated only when the value differs and a listener is set, so with no listener the
     * cache keeps its old value.
     */
    private void doQueryVolume2(MediaController controlPoint, Device targetRenderer) {
        String vol = controlPoint.getVolume(targetRenderer);
        ICLog.info(TAG, "doQueryVolume()=" + vol + " , status=" + status);
        try {
            if (!TextUtils.isEmpty(vol)) {
                int curPercent = PlayData.getInstance().getVolume().percent;
                int newPercent = Integer.parseInt(vol);
                if (curPercent != newPercent && playerListener != null) {
                    PlayData.getInstance().setVolumePercent(newPercent);
                    playerListener.onVolumeChanged(PlayData.getInstance().getVolume());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects two space-separated tokens and takes the second as the maximum if it is positive.
     * For example, "0 100" sets max to 100, while "-60 0" or a single token leaves it unchanged.
     */
    private void doQueryVolumeRange2(MediaController controlPoint, Device targetRenderer) {
        String vol = controlPoint.getVolumeDbRange(targetRenderer);
        ICLog.info(TAG, "doQueryVolumeRange()=" + vol + ", status=" + status);
        if (vol != null) {
            String[] list = vol.split(" ");
            if (list.length == 2 && !TextUtils.isEmpty(list[1])) {
                Volume volume = PlayData.getInstance().getVolume();
                try {
                    if (Integer.parseInt(list[1]) > 0) {
                        volume.max = Integer.parseInt(list[1]);
                        PlayData.getInstance().setVolume(volume);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Seeks only when playing (3) or paused (2). Clearing dontUpdatePos first means a successful
     * seek lets position callbacks resume.
     */
    private void doSetPosition2(int position, MediaController controlPoint, Device targetRenderer) {
        dontUpdatePos = false;
        boolean isSetPosOk = false;
        String newPos;
        if (status == 3 || status == 2) {
            // Splits seconds into hours, minutes and seconds; for example, 3725 gives 1, 2 and 5,
            // formatted as "01:02:05".
            int second = (position) % 60;
            int min = (position / 60) % 60;
            int hr = (position / 60 / 60);
            newPos = String.format(Locale.getDefault(), "%02d:%02d:%02d", hr, min, second);

            isSetPosOk = controlPoint.seek(targetRenderer, newPos);
            if (!isSetPosOk) {
                isSetPosOk = controlPoint.seek(targetRenderer, newPos);
            }
            if (isSetPosOk) {
                pendingSeekPos = -1;
                lastSetPosTime = System.currentTimeMillis();
            } else {
                // While paused, retry the seek once playback resumes
                if (status == 2) {
                    dontUpdatePos = true;
                    pendingSeekPos = position;
                } else {
                    lastSetPosTime = 0;
                    pendingSeekPos = -1;
                }
            }

        } else {
            newPos = "ignored=" + position;
            lastSetPosTime = 0;
            pendingSeekPos = -1;
        }

        ICLog.info(TAG, "doSetPosition(pos=" + newPos + ")=" + isSetPosOk + " status=" + status);
    }

    /**
     * Queries only while playing. Clearing both fields first makes a reply that lacks them parse
     * to 0 rather than reuse the previous values.
     */
    private void doQueryPosition2(MediaController controlPoint, Device targetRenderer) {
        if (status != 3) {
            return;
        }
        /*
         * Query position
         */
        positionInfo.setRelTime(null);
        positionInfo.setTrackDuration(null);
        boolean ok = controlPoint.getPositionInfo(targetRenderer, positionInfo);
        // videoInfo must be set here, since the log reads its duration.
        ICLog.info(TAG, "doQueryPosition()=" + ok + " newPos=" + positionInfo.getRelTime() + " newDuration="
                + positionInfo.getTrackDuration() + " oldPos=" + devPos + " oldDuration=" + oldDuration + " vInfoDuration=" + videoInfo.duration
                + " status=" + status + " lastSetPosTime=" + lastSetPosTime + " DontUpdatePos=" + dontUpdatePos
                + " mTransportSucTime:" + transportSucTime + " now:" + System.currentTimeMillis());

        if (ok && status == 3) {
            int newDuration = parseTime(positionInfo.getTrackDuration());

            // The separate media-duration query is made only when both the reply and the cached
            // duration are zero. After that, only a positive value replaces the cached one.
            if ((newDuration <= 0 && oldDuration == 0)) {
                String durationStr = controlPoint.getMediaDuration(targetRenderer);

                newDuration = parseTime(durationStr);
            }
            if (newDuration > 0) {
                oldDuration = newDuration;
            }

            int newPos = parseTime(positionInfo.getRelTime()); // 单位为秒

            // The renderer's position is always stored; dontUpdatePos only holds back the
            // notification.
            devPos = newPos;

            if (!dontUpdatePos) {
                notifyCallBackAsync();
            }
        }
    }

    /**
     * Returns seconds, with 0 for null or non-matching text; for example, "1:02:03" gives 3600 +
     * 120 + 3 = 3723. Any fraction is ignored.
     */
    private int parseTime(String pos) {
        int newPos = 0;
        if (pos == null) {
            return 0;
        }
        Matcher matcher = timePattern.matcher(pos);
        if (matcher.matches()) {
            try {
                int hour = Integer.parseInt(matcher.group(1));
                int minute = Integer.parseInt(matcher.group(2));
                int second = Integer.parseInt(matcher.group(3));
                newPos = hour * 60 * 60 + minute * 60 + second;
            } catch (Exception e) {
                e.printStackTrace();
                ICLog.info(TAG, "" + e.getMessage());
            }
        }
        return newPos;
    }

    /**
     * Maps the UPnP transport state to status and decides whether to notify. The query runs even
     * when polling is disabled. It returns null when polling is off or the status is failed, an
     * empty string when there is no reply or while media is still loading, and otherwise the
     * state.
     */
    private String doQueryStatus2(int arg1, MediaController controlPoint, Device targetRenderer) {
        String state = controlPoint.getTransportState(targetRenderer, transportInfo);
        if (state == null) {
            state = "";
        }
        int oldStatus = status;
        ICLog.info(TAG, "doQueryStatus(action=" + arg1 + ")=" + state + " transStatus="
                + transportInfo.currentTransportState + " transSpeed=" + transportInfo.currentSpeed + " status=" + status + " enableQueryStatus=" + enableQueryStatus
                + " position=" + videoInfo.offset
                + " duration=" + videoInfo.duration);
        boolean doCallBack = true;
        if( !enableQueryStatus){
            return null;
        }
        // Failed (5) is terminal for polling: the flag is cleared and queued polls are removed.
        if (status == 5) {
            enableQueryStatus = false;
            handler.removeMessages(MSG_POLL_STATUS);
            return null;
        }

        // Once played, STOPPED sets status 4. If the item is not near its end, userStop is set and
        // PLAYING was seen within 3 s, the old status is restored and no callback is sent. If the
        // item has finished or userStop is clear, the renderer is stopped as well.
        if ("STOPPED".equals(state)) {
            if (played) {
                status = 4;
                if (!isPlayFinish2(devPos) && userStop) {
                    if (System.currentTimeMillis() - lastPlayTime <= 3000) {
                        ICLog.info(TAG, "ignore this stopped oldStatus:" + oldStatus);
                        doCallBack = false;
                        status = oldStatus;
                    }
                } else {
                    doStop(controlPoint, targetRenderer, device);
                }
            }
        } else if (state.startsWith("PAUSED_")) {
            if (played) {
                status = 2;
            }
        } else if ("PLAYING".equals(state)) {
            // The pending seek is cleared before it is retried. With status now 3, a failed retry
            // drops it instead of storing it again.
            lastPlayTime = System.currentTimeMillis();
            status = 3;
            played = true;
            /*
             * If user setPosition() before player is play, must setPosition
             */
            if (pendingSeekPos >= 0) {
                int pos = pendingSeekPos;
                pendingSeekPos = -1;
                doSetPosition2(pos, controlPoint, targetRenderer);
            }
        } else if ("TRANSITIONING".equals(state)) {
            status = 1;
        }else if ("NO_MEDIA_PRESENT".equals(state)){
            if( played || ((System.currentTimeMillis()-transportSucTime) >= 5000) ){
                status = 5;
            } else {
                // media not loaded yet, report no state
                state = "";
            }
        }

        /*
         * trigger callback
         */
        ICLog.info(TAG, "query status oldStatus:"+oldStatus+" deviceStatus:"+status+" state:"+state+" played:"+played
        +" userStop:"+userStop+" TransportInfoStatus:"+transportInfo.currentTransportState);

        // Before the first PLAYING, the item fails on STOPPED with ERROR_OCCURRED, on status 5, or
        // when more than 16 s have passed since the URI was set without TRANSITIONING or PLAYING.
        // For example, a STOPPED reply 17 s after transport fails. Otherwise no callback is sent
        // until it plays or fails.
        if( !played ){
            boolean failed = false;
            boolean fileNotSupport;
            boolean deviceFail;
            if( ("STOPPED".equals(state) && "ERROR_OCCURRED".equals(transportInfo.currentTransportState)) || (status == 5) ){
                fileNotSupport = true;
            }else{
                fileNotSupport = false;
            }
            if( (System.currentTimeMillis()-transportSucTime) > 16000 
            && !"TRANSITIONING".equals(state) && !"PLAYING".equals(state)){
                deviceFail = true;
            }else{
                deviceFail = false;
            }
            failed = fileNotSupport || deviceFail;
            ICLog.info(TAG, "query status failed:"+failed+"  fileNotSupport:"+fileNotSupport);
            if(  failed ){
                status = 5;
                HashMap<String, String> eventData = new HashMap<>(4);
                eventData.put("error", "get_status");
                reportEvent("t_projection_dlna_error", eventData);
            }else{
                doCallBack = false;
            }
        } else {
            // After playback, an empty state counts as a missed reply. The seventh in a row
            // disconnects and stops polling, and any non-empty reply resets the count.
            if (TextUtils.isEmpty(state)) {
                if (++this.connectBreakTimes > 6) {
                    ICLog.info(TAG, "mConnectBreakTimes max,call onDisconnect");
                    disconnect(device);
                    enableQueryStatus = false;
                }
                doCallBack = false;
            } else {
                this.connectBreakTimes = 0;
            }
        }

        // The start-success event fires only on a notified move from loading (1) to playing (3).
        if (oldStatus == 1 ) {
            if (doCallBack && status == 3) {
                HashMap<String, String> eventData = new HashMap<>(4);
                reportEvent("t_projection_dlna_start_succ", eventData);
                ICLog.info(TAG, String.format("t_projection_dlna_start_succ ,DlnaHelper.selectDevice(%s)", device.getName()));
            }
        }

        if (doCallBack) {
            // The renderer has already stopped here, so the stopped status is reported at once,
            // then only local state is reset and no further stop is queued.
            if (status == 4) {
                doCallBack();
                stopPlayback(true, false);
            } else {
                notifyCallBackAsync();
            }
        }
        return state;
    }

    /**
     * Returns true when the position is within toEnd seconds of the duration. toEnd is 0 with
     * isSkipOp set, 6 when stopped and 3 otherwise. For example, with duration 600 and status 4,
     * position 595 gives 595 > 594, which is finished, while 594 is not. A position of zero or
     * less, or an unknown duration, gives false.
     */
    private boolean isPlayFinish2(int currentPos) {
        boolean ret = false;

        int duration = -1;
        int toEnd = -1;
        if (currentPos > 0) {
            duration = getDuration(); // 单位为秒
            if (duration > 0) {
                toEnd = videoInfo.isSkipOp ? 0 :
                        (status == 4 ? 6 : 3);
                if (currentPos > duration - toEnd) {
                    ret = true;
                }
            }
        }
        ICLog.info(TAG, "isPlayFinish(pos=" + currentPos + ")=" + ret + " devPos=" + devPos
                + " duration=" + duration + " status=" + status + " skipEnd=" + toEnd
                + " TIME_STOP_SKIP_ENDS=6 TIME_PLAY_SKIP_ENDS=3");
        return ret;
    }

    /**
     * Runs one poll cycle. After a non-empty state while playing, it queries position; once the
     * position is positive, it fetches the range if max is still 0 and reads the volume.
     */
    private void pollStatus(Message message, MediaController controlPoint, Device targetRenderer) {
        final long nowTime = System.currentTimeMillis();
        String state = doQueryStatus2(0, controlPoint, targetRenderer);
        if (!TextUtils.isEmpty(state) && status == 3) {
            doQueryPosition2(controlPoint, targetRenderer);
            if (devPos > 0) {
                if (PlayData.getInstance().getVolume().max == 0) {
                    requestVolumeRange();
                }
                doQueryVolume2(controlPoint, targetRenderer);
            }
        }
        // Reschedules unless status is failed or idle or polling is off. The delay is 333 ms while
        // playing with unknown duration and 2000 ms otherwise, minus the time this cycle took. For
        // example, a 500 ms cycle gives 1500 ms.
        if (status != 5 && status != 0 && enableQueryStatus) {
            long delay = ((oldDuration == 0 && status == 3) ? 333 : 2000)
                    - (System.currentTimeMillis() - nowTime);

            if (delay > 0) {
                message.getTarget().sendEmptyMessageDelayed(MSG_POLL_STATUS, delay);
            } else {
                message.getTarget().sendEmptyMessage(MSG_POLL_STATUS);
            }
        }
    }

    /**
     * 异步查询电视音量范围.
     */
    private void requestVolumeRange() {
        ICLog.info(TAG, "queryVolumeRange status=" + status);
        // Queued on the same handler, so it runs after the current poll cycle finishes.
        handler.obtainMessage(MSG_QUERY_VOLUME_RANGE, device).sendToTarget();
    }

    private void startPlay(MediaController mc, Device targetRenderer, DeviceWrapper device) {
        TsVideoInfo info = videoInfo;
        StringBuilder rateListStrBuffer = new StringBuilder();

        List<ClarityInfo> clarityInfoList = info.clarityList;
        rateListStrBuffer.append('{');
        if (clarityInfoList != null) {

            for (ClarityInfo rate : clarityInfoList) {
                if (rateListStrBuffer.length() > 1) {
                    rateListStrBuffer.append(',');
                }
                rateListStrBuffer.append('[');
                rateListStrBuffer.append(rate.name);
                rateListStrBuffer.append(']');
            }

        }
        rateListStrBuffer.append('}');

        // Marks userStop, stops the previous item on the renderer and clears local state before
        // the new item is sent.
        if (!userStop) {
            userStop = true;
            doStop(mc, targetRenderer, device);
            resetState();
        }

        HashMap<String, String> eventData = new HashMap<>(4);
        reportEvent("t_projection_dlna_start", eventData);

        int ret = sendPlayItem(mc,targetRenderer);

        // A result of 0 from sendPlayItem means the transport URI was accepted.
        if (ret == 0) {
            transportSucTime = System.currentTimeMillis();
            status = 1;
            notifyCallBackAsync();
            // doPlay2 starts the poll chain, which then detects the load timeouts and the move to
            // PLAYING.
            ret = doPlay2(mc, targetRenderer, device);
            if(ret != 0) {
                HashMap<String, String> errorData = new HashMap<>(4);
                errorData.put("error", "do_start_fail");
                reportEvent("t_projection_dlna_error", errorData);
            }
            ICLog.info(TAG, "do dlna device Play Ret:" +ret);
        } else {
            // On failure, the listener is told the status is failed before the disconnect. Polling
            // is not started, because doPlay2 is not called.
            status = 5;
            notifyCallBackAsync();
            disconnect(this.device);
            HashMap<String, String> errorData = new HashMap<>(4);
            errorData.put("error", "trans_fail");
            reportEvent("t_projection_dlna_error", errorData);
            ICLog.info(TAG, "do dlna device Play t_projection_dlna_error");
        }
    }

    /**
     * Builds a video item with optional creator and date and the first non-empty of the three
     * titles, with all IDs set to 0. It retries setAVTransportURI once when it returns 1.
     */
    private int sendPlayItem(MediaController mc, Device targetRenderer) {
        TsVideoInfo info = videoInfo;
        ItemNode uPnPItem = new ItemNode();
        uPnPItem.setUPnPClass("object.item.videoItem");
        PlayExtraInfo playExtraInfo = info.playExtraInfo;
        if (playExtraInfo != null) {
            if (!TextUtils.isEmpty(playExtraInfo.creator)) {
                ICLog.info(TAG, "startPlay,creator:" + playExtraInfo.creator);
                uPnPItem.setCreator(playExtraInfo.creator);
            }
            if (!TextUtils	.isEmpty(playExtraInfo.date)) {
                ICLog.info(TAG, "startPlay,date:" + playExtraInfo.date);
                uPnPItem.setDate(playExtraInfo.date);
            }
        }

        if (!TextUtils.isEmpty(info.pidTitle)) {
            uPnPItem.setTitle(info.pidTitle);
        } else if (!TextUtils.isEmpty(info.cidTitle)) {
            uPnPItem.setTitle(info.cidTitle);
        } else if (!TextUtils.isEmpty(info.vidTitle)) {
            uPnPItem.setTitle(info.vidTitle);
        }
        uPnPItem.setRestricted(0);
        uPnPItem.setParentID(0);
        uPnPItem.setID(0);

        // Resolves redirects on the looper thread, which can block for up to the 15 s connect and
        // 15 s read timeouts. It writes the final URL back into the shared videoInfo.
        info.url = resolveRedirect(info.url);

        String mime = VIDEO_MP4;
        // The MIME part is always video/mp4, whatever the media actually is.
        String proInfo = "http-get:*:" + mime
                + ":DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01500000000000000000000000000000";
        String resUrl = null;
        if(info.url != null){
            // The URL is HTML-escaped for the resource entry, e.g. & becomes &amp;.
            resUrl = TextUtils.htmlEncode(info.url);
        }else{
            resUrl = info.url;
        }
        AttributeList list = new AttributeList();
        uPnPItem.setUrl(info.url);
        uPnPItem.setResource(resUrl, proInfo, list);
        // Cleared here so that later STOPPED replies for this item follow the played and finished
        // rules, not the 3 s ignore window.
        userStop = false;
        List<org.cybergarage.upnp.std.av.server.object.item.ExtraItemNode> extraNode = buildItemNodes(playExtraInfo);
        int ret = mc.setAVTransportURI(targetRenderer, uPnPItem, extraNode);
        if (ret == 1) {
            ret = mc.setAVTransportURI(targetRenderer, uPnPItem, extraNode);
        }
        ICLog.info(TAG, "startPlay title=" + uPnPItem.getTitle() + ", mc=" + mc + ", render="
                + targetRenderer.getFriendlyName() + " status=" + status + " offset:"+info.offset+" url=" + uPnPItem.getUrl()+" ret:"+ret);
        return ret;
    }

    /**
     * Opens the URL with redirects followed and reads the final URL after the connection starts.
     * The final URL is used only if it is a network URL and differs from the input. On any
     * exception, such as a malformed or null URL, a timeout or an HTTP error, the input is
     * returned unchanged. The body is never read, and the stream is closed in finally.
     */
    private String resolveRedirect(String urlStr) {
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conection = (HttpURLConnection) url.openConnection();
            conection.setConnectTimeout(15000);
            conection.setReadTimeout(15000);
            conection.setInstanceFollowRedirects(true);
            inputStream = conection.getInputStream();
            URL urlFin = conection.getURL();
            String redirectedUrlStr = urlFin.toString();
            if (URLUtil.isNetworkUrl(redirectedUrlStr) && !urlStr.equals(redirectedUrlStr)) {
                ICLog.info(TAG, String.format("doFetched. Redirected to %s", redirectedUrlStr));
                urlStr = redirectedUrlStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ICLog.error(TAG, "302 fail:" + ex.toString());
        } finally {
            CloseableUtil.close(inputStream, TAG);
        }
        return urlStr;
    }

    /**
     * Leaves enableQueryStatus, userStop, lastPlayTime, lastSetPosTime and the cached volume as
     * they are.
     */
    private void resetState() {
        status = 0;
        oldDuration = 0;
        devPos = 0;
        connectBreakTimes = 0;
        played = false;
        transportSucTime = 0;
        pendingSeekPos = -1;
        dontUpdatePos = false;
    }

    /**
     * Prefers the renderer's duration. For example, with oldDuration 0 and videoInfo.duration 600
     * it returns 600, cast to int.
     */
    private int getDuration() {
        if ((oldDuration == 0)) {
            return (int) videoInfo.duration; /*unit is second */
        } else {
            return oldDuration;
        }
    }

    /**
     * Accepts only nonnegative positions while playing or paused; anything else is dropped
     * silently, without a pending seek. It sets devPos at once and holds back renderer position
     * updates until the seek message is handled.
     */
    public void setPosition2(int position) {
        ICLog.info(TAG, "setPosition(pos=" + position + ") devPos=" + devPos);
        if ((status == 3 || status == 2) && position >= 0) {
            devPos = position;

            pendingSeekPos = -1;
            dontUpdatePos = true;
            handler.obtainMessage(MSG_SEEK_TO, 0, position).sendToTarget();
        }
    }

    private void notifyCallBackAsync() {
        // Field values are read when the worker runs, not when the task is posted, so the listener
        // may see a later state.
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(this::doCallBack);
    }

    private void doCallBack() {
        if (videoInfo != null) {
            // Overwrites the info's duration with oldDuration, which may be 0. getDuration's
            // fallback then reads that value.
            videoInfo.offset = devPos;
            videoInfo.duration = oldDuration;

            videoInfo.status = ProjectionPlayStatus.getStatusFromDlna(status);

            long now = System.currentTimeMillis();
            // Within 1 s of the transport URI being set, snapshots with a positive position are
            // dropped. Snapshots whose mapped status is "idle" are also not delivered.
            if ((now-transportSucTime < 1000 && devPos > 0) ) {
                ICLog.warn(TAG, "doCallBack,忽略 " + devPos+ " time:"+ now +" mTransportSucTime:"+transportSucTime);

            } else if (playerListener != null && !TextUtils.equals(videoInfo.status, "idle")) {
                ICLog.info(TAG, "doCallBack,offset=" + videoInfo.offset + ",duration=" + videoInfo
                        .duration + ",status=" + videoInfo.status);

                playerListener.onPlayChange(videoInfo.status, videoInfo);
                QQLivePlayPos.onPlayChange(videoInfo,playerListener);
            } else {
                ICLog.warn(TAG, "doCallBack,忽略 "+videoInfo.status);
            }
        }

    }

    /**
     * Adds the device id and name, the renderer's manufacturer, model and description when
     * present, and the current URL before sending. The wrapped device must be a DlnaDeviceInfo.
     */
    private void reportEvent(String eventType, HashMap<String, String> eventData) {
        DeviceWrapper currDevice = device;
        if (currDevice != null) {
            eventData.put("id", currDevice.getId());
            eventData.put("name", currDevice.getName());
            DlnaDeviceInfo deviceInfo = (DlnaDeviceInfo) currDevice.getDevice();
            if (deviceInfo.getDevice() != null) {
                eventData.put("manufacture", deviceInfo.getDevice().getManufacture());
                eventData.put("model", deviceInfo.getDevice().getModelName());
                eventData.put("modelDescription", deviceInfo.getDevice().getModelDescription());
            }
        }
        TsVideoInfo info = videoInfo;
        if (info != null) {
            eventData.put("url", info.url);
        }
        TMReport.report(eventType, eventData);
    }
}
