/*
 * Subscribes to two room push channels on construction and turns their payloads into player and
 * adapter calls. Payloads from channel 0x4a are parsed into a RoomVideoStateBroadcast, filtered by
 * room id and turned into a VideoBroadcastEvent. That event is posted to the UI thread, where the
 * anonymous dispatcher maps its operation type to status, quality and callback changes. Payloads
 * from channel 0x3a are parsed as ManualCtrl, and only its beauty values reach the adapter. The
 * VideoStateAdapter supplies room identity and holds the status and quality the dispatcher reads
 * and updates; unInit releases both receivers.
 */
package com.tencent.ilivesdk.basemediaservice.push;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.ilivesdk.basemediaservice.interfaces.IPlayerStatusNotify;
import com.tencent.ilivesdk.basemediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.basemediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.basemediaservice.logic.VideoStatus;
import com.tencent.qt.framework.util.IOUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 处理服务器Push的管理类，用于分发消息到合适的handler处理
 *
 */

public class BaseMediaPushMgr {

    private static final String TAG = "BaseMediaPushMgr";

    private BaseMediaServiceAdapter mServiceAdapter;
    private VideoStateAdapter mVideoStateAdapter;
    private PushReceiver roomPushReceiver0x4a;
    private PushReceiver roomPushReceiver0x3a;
    /**
     * Built once in initVideoPush and called only from the UI-thread task that processPushMsg0x4a
     * posts.
     */
    private IVideoStatePush mVideoPushDispatcher;
    private IPlayerStatusNotify mPlayerCallback; // 状态消息通知回调
    private MediaDataReporter mMediaDataReporter; // 上报数据处理类

    public BaseMediaPushMgr(BaseMediaServiceAdapter mServiceAdapter, VideoStateAdapter videoStateAdapter,
                            IPlayerStatusNotify playerCallback, MediaDataReporter mediaDataReporter) {
        this.mServiceAdapter = mServiceAdapter;
        this.mVideoStateAdapter = videoStateAdapter;
        this.mPlayerCallback = playerCallback;
        this.mMediaDataReporter = mediaDataReporter;
        // The receivers are registered last, after every collaborator is assigned, because their
        // callbacks use those collaborators as soon as a push arrives.
        initVideoPush();
    }

    private void initVideoPush() {
        mServiceAdapter.getLogger().i(TAG, "--initVideoPush--");

        // Runs on the UI thread. Every branch needs mPlayerCallback, so a null callback drops the
        // event entirely, including its status and quality updates.
        mVideoPushDispatcher = new IVideoStatePush() {
            @Override
            public void dispatcher(VideoBroadcastEvent event) {
                //回调状态给外部界面
                if (mPlayerCallback == null) {
                    return;
                }
                mServiceAdapter.getLogger().i(TAG, "videoPushDispatcher,dispatcher,event.operType:" + event.operType);

                // -2 marks the end of the broadcast; processPushMsg0x4a also maps an operType of
                // 0, and a push without playing info, to -2. The status becomes STOP before
                // onPlayOver is called.
                if (event.operType == -2) {
                    mVideoStateAdapter.updateVideoStatus(VideoStatus.STOP);
                    if (mPlayerCallback != null) {
                        LiveLogger.onlineLogImmediately().i("收到结束直播Push", TAG, "RecordPlayer,dispatcher,onPlayOver:" + event.OperReasonNote);
                        mVideoStateAdapter.onPlayOver(event.OperReasonNote);
                    }
                } else if (event.operType == 6) {
                    if (mPlayerCallback != null) {
                        LiveLogger.onlineLogImmediately().w("收到禁止开播Push", TAG, "RecordPlayer,dispatcher.VideoSupervise:" + event.OperReasonNote);
                        mPlayerCallback.onPlaySupervise(event.OperReasonType, event.OperReasonNote);
                    }
                } else if (event.operType == 7) {

                    // The weak-network notice is raised only on the change from OK to CATON. With
                    // two 7 pushes in a row, the first calls onPlayFailed and reportRTR, and the
                    // second only sets CATON again.
                    if (mVideoStateAdapter.getVideoQuality() == VideoQuality.OK) {
                        mPlayerCallback.onPlayFailed(0, "", "当前网络不稳定", "network weak", true);
                        mMediaDataReporter.reportRTR("ecent type:" + event.operType, "当前网络不稳定");
                        LiveLogger.onlineLogImmediately().w("收到网络不稳定Push", TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent.VideoCATON.");
                    }
                    mVideoStateAdapter.updateVideoQuality(VideoQuality.CATON);

                } else if (event.operType == 8) {
                    // Unlike 7, an 8 notifies and reports every time, even when the quality was
                    // already OK.
                    mVideoStateAdapter.updateVideoQuality(VideoQuality.OK);

                    mPlayerCallback.onPlayFailed(0, "", "当前网络已恢复", "network recover", true);
                    mMediaDataReporter.reportRTR("ecent type:" + event.operType, "当前网络已恢复");
                    LiveLogger.onlineLogImmediately().w("收到网络恢复Push", TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent.VideoOK.");
                } else if (event.operType == 2) {//连麦时主播关闭了视频
                    // Pause and recover are ignored when the push's uin equals the current anchor
                    // uin, so only another participant's video change is passed on.
                    if (mVideoStateAdapter.getAnchorUin() != event.uin) {
                        mPlayerCallback.onPlayPause();
                        LiveLogger.onlineLogImmediately().i("收到对方主播暂停Push", TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent link mic pause");
                    }
                } else if (event.operType == 3) {//连麦时主播打开了视频
                    if (mVideoStateAdapter.getAnchorUin() != event.uin) {
                        mPlayerCallback.onPlayRecover();
                        LiveLogger.onlineLogImmediately().i("收到对方主播恢复Push", TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent link mic recover");
                    }
                }
            }
        };

        // 74 is 0x4a and 58 is 0x3a; each receiver id selects which push command reaches its
        // callback. Null payloads are dropped before any parsing.
        roomPushReceiver0x4a = mServiceAdapter
                .createPushReceiver()
                .init(74, new PushCallback() {
                    @Override
                    public void onRecv(int i, byte[] bytes, MsgExtInfo msgExtInfo) {
                        mServiceAdapter.getLogger().i(TAG, "mPushListener0x4a,onPush,data:" + bytes);
                        if (bytes != null) {
                            processPushMsg0x4a(bytes);
                        }
                    }
                });

        roomPushReceiver0x3a = mServiceAdapter
                .createPushReceiver()
                .init(58, new PushCallback() {
                    @Override
                    public void onRecv(int i, byte[] bytes, MsgExtInfo msgExtInfo) {
                        mServiceAdapter.getLogger().i(TAG, "mPushListener0x3a,onPush,data:" + bytes);
                        if (bytes != null) {
                            processPushMsg0x3a(bytes);
                        }
                    }
                });
    }

    /**
     * 处理服务器push,0x4a(Room视频状态通知等)
     */
    private void processPushMsg0x4a(final byte[] dataBuf) {
        mServiceAdapter.getLogger().i(TAG, "processPushMsg:");
        ByteArrayInputStream dataStream = new ByteArrayInputStream(dataBuf);
        try {
            // readWLenData extracts the protobuf body from the raw push. A null or empty body is
            // logged and dropped, so mergeFrom never sees empty data.
            final byte[] pbData = IOUtils.readWLenData(dataStream, true);
            if (null == pbData || pbData.length == 0) {
                mServiceAdapter.getLogger().w(TAG, "pb length is invalid!");
                return;
            } else {
                ProtocolVideoState.RoomVideoStateBroadcast rvsb = new ProtocolVideoState.RoomVideoStateBroadcast();
                rvsb.mergeFrom(pbData);

                // Pushes for any other room are dropped silently, before they are logged in detail
                // or dispatched.
                final long rid = rvsb.RoomID.get();
                long currentRoomId = mVideoStateAdapter.getRoomId();
                if (rid != currentRoomId) {
                    return;
                }

                mServiceAdapter.getLogger().i(TAG,
                        "processPushMsg,rid:" + rid +
                                " mSubRoomId:" + mVideoStateAdapter.getRoomId() +
                                " mRoomType=" + mVideoStateAdapter.getRoomType() +
                                " roomid=");

                final VideoBroadcastEvent event = new VideoBroadcastEvent();
                event.uin = rvsb.Uin.get();
                mServiceAdapter.getLogger().i(TAG, "processPushMsg,uin:" + event.uin);
                event.operType = rvsb.OperType.get();
                event.liveType = rvsb.LiveType.get();
                event.avTypeChange = rvsb.av_type_change.get();
                mServiceAdapter.getLogger().i(TAG, "processPushMsg,rvsb.OperType.get():" + rvsb.OperType.get() + "-" + "rvsb.LiveType.get():" + rvsb.LiveType.get());
                event.OperReasonType = rvsb.CloseType.has() ? rvsb.CloseType.get() : 0;
                event.OperReasonNote = rvsb.CloseDescription.get().toStringUtf8();

                // An operType of 0 becomes -2 before the overrides below are checked.
                if (event.operType == 0) {
                    event.operType = -2;
                }

                // 违规监管
                if (event.OperReasonType == 10) {
                    // The checks are ordered: reason type 10 wins over missing playing info, which
                    // wins over the channel check. For example, CloseType 10 with no PlayingInfos
                    // yields 6, not -2. A channel other than 0, or no channel at all, is only
                    // logged and leaves operType unchanged.
                    event.operType = 6;
                    mServiceAdapter.getLogger().w(TAG, "violate supervise");
                } else if (!rvsb.PlayingInfos.has()) {
                    // 没有直播流，异常 退出
                    event.operType = -2;
                    mServiceAdapter.getLogger().w(TAG, "has none live playing info");
                } else if (!rvsb.VideoChanel.has() || rvsb.VideoChanel.get() != 0) {
                    // 视频通道配置错误，暂时只支持通道0
                    mServiceAdapter.getLogger().w(TAG, "video channel %d not supported!", rvsb.VideoChanel.get());
                }

                // The event is built on the receiving thread and handed over to the UI thread. The
                // null check is repeated inside the task because the task runs later.
                if (mVideoPushDispatcher != null) {
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoPushDispatcher != null) {
                                mVideoPushDispatcher.dispatcher(event);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            // IOExceptions from reading or parsing are logged, and nothing is dispatched.
            mServiceAdapter.getLogger().printStackTrace(e);
        }
    }

    /**
     * 处理服务器push, 用于接受0x3a的push
     */
    private void processPushMsg0x3a(byte[] dataBuf) {
        ByteArrayInputStream dataStream = new ByteArrayInputStream(dataBuf);
        try {
            // Unlike 0x4a, the whole payload is parsed as ManualCtrl, with no readWLenData step
            // and no room id check.
            if (null == dataBuf || dataBuf.length == 0) {
                mServiceAdapter.getLogger().w(TAG, "pb length is invalid!");
                return;
            } else {
                // 接受美颜/码率/裁剪的消息
                AudioVideoManualCtrl.ManualCtrl manualCtrl = new AudioVideoManualCtrl.ManualCtrl();
                manualCtrl.mergeFrom(dataBuf);

                // Each sub-message is optional. Only beauty is forwarded, passing its beauty and
                // clear values to onBeautyChange in that order.
                if (manualCtrl.beauty.has()) {
                    mServiceAdapter.getLogger()
                            .i(TAG, "processPushMsg0x3a,onPush 0x3a beauty=%d, clear=%d", manualCtrl.beauty.get().uint32_beauty.get(), manualCtrl.beauty.get().uint32_clear.get());
                    mVideoStateAdapter.onBeautyChange(manualCtrl.beauty.get().uint32_beauty.get(),
                            manualCtrl.beauty.get().uint32_clear.get());
                }
                // Bitrate and cut are only logged, and cut values other than 1 and 2 produce no
                // log at all.
                if (manualCtrl.bitrate.has()) {
                    mServiceAdapter.getLogger().i(TAG, "processPushMsg0x3a,onPush 0x3a bitrate=%d", manualCtrl.bitrate.get().uint32_bitrate.get());
                }
                if (manualCtrl.cut.has()) {
                    if (manualCtrl.cut.get().uint32_cut_picture.get() == 1) {
                        mServiceAdapter.getLogger().i(TAG, "processPushMsg0x3a,onPush 0x3a cut picture");
                    } else if (manualCtrl.cut.get().uint32_cut_picture.get() == 2) {
                        mServiceAdapter.getLogger().i(TAG, "BasePlayer,onPush 0x3a cut picture 2, start performance monitor");
                    }
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // Parse failures print to the standard error stream rather than through the service
            // logger, and the push is dropped.
            e.printStackTrace();
        }
    }

    public void unInit() {
        // Both receivers are created in the constructor, so this works on any constructed
        // instance. A UI task already posted by processPushMsg0x4a can still run after this
        // returns.
        roomPushReceiver0x3a.unInit();
        roomPushReceiver0x4a.unInit();
    }

    /**
     * Supplies the room id, room type and anchor uin used to filter and route pushes, and holds
     * the video status and quality that the dispatcher reads and updates.
     */
    public interface VideoStateAdapter {
        long getRoomId();

        int getRoomType();

        long getAnchorUin();

        VideoStatus getVideStatus();

        void updateVideoStatus(VideoStatus status);

        VideoQuality getVideoQuality();

        void updateVideoQuality(VideoQuality quality);

        void onPlayOver(String noteInfo);

        void onBeautyChange(int beauty, int clear);
    }
}
