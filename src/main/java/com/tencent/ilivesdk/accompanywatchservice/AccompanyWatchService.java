/*
 * Drives a watch-together session against a remote service over a tRPC channel. Starting builds a
 * three-layer mix request, stopping ends a task, a control call reports playback state, and a
 * query asks whether the server holds an active task for a user. Each call serializes a nano
 * protobuf request, sends it under a fixed command name, and turns the reply into a call on the
 * caller's AccomWatchCallBack, with reply code 99 taken as success. The taskId field is the shared
 * state: start creates it when empty, the control request reuses it, and a successful stop or
 * onDestroy clears it. setAdapter has to run before any request, because it supplies the channel
 * and logger that every send and error path uses.
 */
package com.tencent.ilivesdk.accompanywatchservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomQueryRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStartRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStateRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomStopRequest;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccomWatchCallBack;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceAdapter;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.ilivesdk.accompanywatchserviceinterface.FilmInfo;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.MixCropParams;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.MixInputParams;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.MixLayoutParams;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.QueryAccompanyStatusReply;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.QueryAccompanyStatusRequest;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.TaskBeginReply;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.TaskBeginRequest;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.TaskEndReply;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.TaskEndRequest;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.VideoPlayControlReply;
import com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano.VideoPlayControlRequest;

/**
 * 陪看 转发
 */
public class AccompanyWatchService implements AccompanyWatchServiceInterface {
    protected static final String TAG = "AccompanyWatchService";


    /**
     * Both are set only by setAdapter; until then they are null, so any request method would fail
     * before sending.
     */
    protected ChannelInterface mChannelInterface;
    protected LogInterface mLogInterface;

    /**
     * Id of the current task, or null or empty when there is none; created in startAccompanyWatch
     * when empty, sent with control requests, and reset to an empty string by a successful stop or
     * by onDestroy.
     */
    protected String taskId;
    /**
     * Wall-clock millis captured together with a new taskId, so while the same task id is reused
     * it keeps the time of the first start.
     */
    protected long startTime;
    /**
     * Held only for callers through setAccompanyInfo and getAccompanyVideoInfo; no request built
     * here reads it.
     */
    protected FilmInfo mFilmInfo;
    //是否处于陪看模式
    protected boolean inMode;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void setAdapter(AccompanyWatchServiceAdapter adapter) {
        mChannelInterface = adapter.getChannel();
        mLogInterface = adapter.getLogger();
    }

    @Override
    public void startAccompanyWatch(AccomStartRequest accomStartRequest, AccomWatchCallBack accomWatchCallBack) {
        // A task id is made only when none exists, so a repeated start before a successful stop
        // resends the same id and keeps the first startTime. Example: anchorUid 123 at 5000 ms
        // gives "peikan_123_5000".
        if (TextUtils.isEmpty(taskId)) {
            taskId = "peikan_" + accomStartRequest.anchorUid + "_" + System.currentTimeMillis();
            startTime = System.currentTimeMillis();
        }
        // Room, anchor, stream URL and volume settings come from the request, but the task id
        // comes from this object's state, not from the caller.
        TaskBeginRequest taskBeginRequest = new TaskBeginRequest();
        taskBeginRequest.roomid = accomStartRequest.roomId;
        taskBeginRequest.uid = accomStartRequest.anchorUid;
        taskBeginRequest.videoUrl = accomStartRequest.url;
        taskBeginRequest.taskId = taskId;
        taskBeginRequest.volumeRatio = accomStartRequest.volumeRatio;
        taskBeginRequest.adjustVolumeSwitch = accomStartRequest.adjustVolumeSwitch;
        // Three mix inputs in fixed slots: 0 is the background canvas, 1 the uncropped first
        // stream, 2 the cropped second stream.
        taskBeginRequest.mixParams = new MixInputParams[3];
        taskBeginRequest.mixParams[0] = getBackgroundParams(accomStartRequest);
        taskBeginRequest.mixParams[1] = getFirstStreamParams(accomStartRequest);
        taskBeginRequest.mixParams[2] = getSecondStreamParams(accomStartRequest);
        ChannelCallback channelCallback = new ChannelCallback() {
            @Override
            public void onRecv(byte[] rspbuf) {
                try {
                    TaskBeginReply taskBeginReply = TaskBeginReply.parseFrom(rspbuf);
                    // Only reply code 99 counts as success; any other code goes to onError with
                    // timeout false and the server's message.
                    if (taskBeginReply.code == 99) {
                        accomWatchCallBack.onSuccess("");
                    } else {
                        accomWatchCallBack.onError(false, taskBeginReply.code, taskBeginReply.errmsg);
                    }
                } catch (Exception e) {
                    mLogInterface.printException(TAG, e);
                    accomWatchCallBack.onError(false, -1, "start local parse error");
                }
            }

            @Override
            public void onError(boolean timeout, int errCode, String msg) {
                // Channel-level failures, timeouts included, are logged and forwarded with their
                // own timeout flag, code and message.
                mLogInterface.d(TAG, "start result code  and msg is %d %s ", errCode, msg);
                accomWatchCallBack.onError(timeout, errCode, msg);
            }
        };
        // The command string selects the server's TaskBegin method; the request goes out as nano
        // protobuf bytes and the reply comes back through channelCallback.
        mChannelInterface.sendWithTRpc("video_basictech_live-access_star_accom-access_star_accom-TaskBegin", MessageNano.toByteArray(taskBeginRequest), channelCallback);

    }

    //设置背景
    protected MixInputParams getBackgroundParams(AccomStartRequest accomStartRequest) {
        // The background layer is sized to the canvas, uses inputType 3 and the canvas color, sets
        // no location, and carries an empty crop.
        MixLayoutParams mixLayoutParams = new MixLayoutParams();
        mixLayoutParams.imageWidth = accomStartRequest.canvasWidth;
        mixLayoutParams.imageHeight = accomStartRequest.canvasHeight;
        mixLayoutParams.inputType = 3;
        mixLayoutParams.color = accomStartRequest.canvasColor;
        MixCropParams mixCropParams = new MixCropParams();
        MixInputParams mixInputParams = new MixInputParams();
        mixInputParams.layoutParams = mixLayoutParams;
        mixInputParams.cropParams = mixCropParams;
        return mixInputParams;
    }

    //第一路视频流布局,不裁剪
    protected MixInputParams getFirstStreamParams(AccomStartRequest accomStartRequest) {
        // Places the first stream at videoX/videoY with size videoWidth by videoHeight; an empty
        // MixCropParams is still attached, as it is for every input.
        MixLayoutParams mixLayoutParams = new MixLayoutParams();
        mixLayoutParams.imageWidth = accomStartRequest.videoWidth;
        mixLayoutParams.imageHeight = accomStartRequest.videoHeight;
        mixLayoutParams.locationX = accomStartRequest.videoX;
        mixLayoutParams.locationY = accomStartRequest.videoY;
        mixLayoutParams.inputType = 0;
        MixCropParams mixCropParams = new MixCropParams();
        MixInputParams mixInputParams = new MixInputParams();
        mixInputParams.layoutParams = mixLayoutParams;
        mixInputParams.cropParams = mixCropParams;
        return mixInputParams;
    }

    //第二路视频流布局,带裁剪
    protected MixInputParams getSecondStreamParams(AccomStartRequest accomStartRequest) {
        // Layout says where the second stream is drawn on the canvas; the crop below picks the
        // source rectangle, starting at cropX/cropY with size cropWidth by cropHeight.
        MixLayoutParams mixLayoutParams = new MixLayoutParams();
        mixLayoutParams.imageWidth = accomStartRequest.layoutWidth;
        mixLayoutParams.imageHeight = accomStartRequest.layoutHeight;
        mixLayoutParams.locationX = accomStartRequest.layoutX;
        mixLayoutParams.locationY = accomStartRequest.layoutY;
        mixLayoutParams.inputType = 0;
        MixCropParams mixCropParams = new MixCropParams();
        mixCropParams.cropHeight = accomStartRequest.cropHeight;
        mixCropParams.cropWidth = accomStartRequest.cropWidth;
        mixCropParams.startLocationX = accomStartRequest.cropX;
        mixCropParams.startLocationY = accomStartRequest.cropY;
        MixInputParams mixInputParams = new MixInputParams();
        mixInputParams.cropParams = mixCropParams;
        mixInputParams.layoutParams = mixLayoutParams;
        return mixInputParams;
    }

    @Override
    public void stopAccompanyWatch(AccomStopRequest accomStopRequest, AccomWatchCallBack accomWatchCallBack) {
        // A task id in the request takes priority over this object's own, so a caller can stop a
        // task id it got elsewhere, such as from queryServerInAccompanyMode.
        String localTaskId = taskId;
        if (!TextUtils.isEmpty(accomStopRequest.taskId)) {
            localTaskId = accomStopRequest.taskId;
        }
        // With no id from either source nothing is sent and the callback is not invoked.
        if (TextUtils.isEmpty(localTaskId)) {
            return;
        }
        TaskEndRequest taskEndRequest = new TaskEndRequest();
        taskEndRequest.roomid = accomStopRequest.roomId;
        taskEndRequest.uid = accomStopRequest.uid;
        taskEndRequest.taskId = localTaskId;
        ChannelCallback channelCallback = new ChannelCallback() {
            @Override
            public void onRecv(byte[] rspbuf) {
                try {
                    TaskEndReply taskEndReply = TaskEndReply.parseFrom(rspbuf);
                    if (taskEndReply.code == 99) {
                        accomWatchCallBack.onSuccess("");
                        // The stored taskId is cleared only on code 99, even when the stopped id
                        // came from the request, so the next start builds a fresh id.
                        taskId = "";
                    } else {
                        accomWatchCallBack.onError(false, taskEndReply.code, taskEndReply.errmsg);
                    }
                } catch (Exception e) {
                    mLogInterface.printException(TAG, e);
                    accomWatchCallBack.onError(false, -1, "stop local parse error");
                }
            }

            @Override
            public void onError(boolean timeout, int errCode, String msg) {
                mLogInterface.d(TAG, "stop result code  and msg is %d %s ", errCode, msg);
                accomWatchCallBack.onError(timeout, errCode, msg);
            }
        };
        mChannelInterface.sendWithTRpc("video_basictech_live-access_star_accom-access_star_accom-TaskEnd", MessageNano.toByteArray(taskEndRequest), channelCallback);

    }

    @Override
    public void keepStateWithServer(AccomStateRequest accomStateRequest, AccomWatchCallBack accomWatchCallBack) {
        // Sends command, playback position, play state and volume settings; taskId is this
        // object's own, so it is the id start last created, or empty or null after a stop or
        // before any start.
        VideoPlayControlRequest videoPlayControlRequest = new VideoPlayControlRequest();
        videoPlayControlRequest.roomid = accomStateRequest.roomId;
        videoPlayControlRequest.uid = accomStateRequest.uid;
        videoPlayControlRequest.cmd = accomStateRequest.cmd;
        videoPlayControlRequest.currentPoint = accomStateRequest.currentPosition;
        videoPlayControlRequest.taskId = taskId;
        videoPlayControlRequest.vodStatus = accomStateRequest.state;
        videoPlayControlRequest.volumeRatio = accomStateRequest.volumeRatio;
        videoPlayControlRequest.adjustVolumeSwitch = accomStateRequest.adjustVolumeSwitch;
        ChannelCallback channelCallback = new ChannelCallback() {
            @Override
            public void onRecv(byte[] rspbuf) {
                try {
                    VideoPlayControlReply videoPlayControlReply = VideoPlayControlReply.parseFrom(rspbuf);
                    // Unlike start and stop, a non-99 code and a parse failure both arrive through
                    // onSuccess with "-1", while success passes an empty string; callers tell them
                    // apart by the string.
                    if (videoPlayControlReply.code == 99) {
                        accomWatchCallBack.onSuccess("");
                    } else {
                        accomWatchCallBack.onSuccess("-1");
                    }
                } catch (Exception e) {
                    mLogInterface.printException(TAG, e);
                    accomWatchCallBack.onSuccess("-1");
                }
            }

            @Override
            public void onError(boolean timeout, int errCode, String msg) {
                mLogInterface.d(TAG, "keep result code  and msg is %d %s ", errCode, msg);
                // Only channel failures reach onError from this request.
                accomWatchCallBack.onError(timeout, errCode, msg);
            }
        };
        mChannelInterface.sendWithTRpc("video_basictech_live-access_star_accom-access_star_accom-VideoPlayControl", MessageNano.toByteArray(videoPlayControlRequest), channelCallback);
    }

    @Override
    public boolean isAccompanyWatchMode() {
        // Returns only the flag last set through setAccompanyMode; no server reply in this class
        // changes it.
        return inMode;
    }

    @Override
    public void setAccompanyMode(boolean inMode) {
        this.inMode = inMode;

    }

    @Override
    public void queryServerInAccompanyMode(AccomQueryRequest accomQueryRequest, AccomWatchCallBack accomWatchCallBack) {
        QueryAccompanyStatusRequest queryAccompanyStatusRequest = new QueryAccompanyStatusRequest();
        // Only the uid goes into the query.
        queryAccompanyStatusRequest.uid = accomQueryRequest.uid;
        ChannelCallback channelCallback = new ChannelCallback() {
            @Override
            public void onRecv(byte[] rspbuf) {
                try {
                    QueryAccompanyStatusReply queryAccompanyStatusReply = QueryAccompanyStatusReply.parseFrom(rspbuf);
                    // Status 2 yields the server's taskId; any other status yields an empty
                    // string, so an empty success means no active task was reported. The returned
                    // id is not copied into taskId.
                    if (queryAccompanyStatusReply.status == 2) {
                        accomWatchCallBack.onSuccess(queryAccompanyStatusReply.taskId);
                    } else {
                        accomWatchCallBack.onSuccess("");
                    }
                } catch (Exception e) {
                    mLogInterface.printException(TAG, e);
                    accomWatchCallBack.onError(false, -1, "queryServerInAccompanyMode local parse error");
                }
            }

            @Override
            public void onError(boolean timeout, int errCode, String msg) {
                mLogInterface.d(TAG, "queryServerInAccompanyMode result code  and msg is %d %s ", errCode, msg);
                accomWatchCallBack.onError(timeout, errCode, msg);
            }
        };
        mChannelInterface.sendWithTRpc("video_basictech_live-access_star_accom-access_star_accom-QueryAccompanyStatus", MessageNano.toByteArray(queryAccompanyStatusRequest), channelCallback);

    }

    @Override
    public void setAccompanyInfo(FilmInfo mFilmInfo) {
        this.mFilmInfo = mFilmInfo;
    }

    @Override
    public FilmInfo getAccompanyVideoInfo() {
        return mFilmInfo;
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public long getStartTime() {
        // Zero until the first start creates a task id; neither stop nor onDestroy resets it.
        return startTime;
    }

    @Override
    public void onDestroy() {
        // Clears only taskId; inMode, startTime and mFilmInfo keep their values.
        taskId = "";
    }
}
