/*
 * Listens for two room push channels and turns them into player state changes. Pushes on 0x4a are
 * decoded as room video-state broadcasts, filtered to the current room and mapped to an operation
 * code. Each event is then dispatched on the UI thread into the VideoStateAdapter and the
 * IPlayerStatusNotify callback. Pushes on 0x3a are decoded as manual control messages, and only
 * their beauty values reach the adapter. Both receivers are registered in the constructor and
 * released by unInit, so unInit must only run on a constructed instance.
 */
package com.tencent.ilivesdk.avmediaservice.push;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.avmediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.avmediaservice.logic.VideoStatus;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class AVMediaPushMgr {
    private final String TAG = "AVMediaPushMgr";
    private AVMediaServiceAdapter mServiceAdapter;
    /**
     * Turns a decoded VideoBroadcastEvent into adapter and callback calls; it is only invoked from
     * the UI-thread task posted in processPushMsg0x4a.
     */
    private IVideoStatePush mVideoPushDispatcher;
    private PushReceiver roomPushReceiver0x4a;
    /**
     * May be null, in which case every dispatched event is dropped.
     */
    private MediaBaseInterface.IPlayerStatusNotify mPlayerCallback;
    private PushReceiver roomPushReceiver0x3a;
    /**
     * Source of the room id, anchor uin and current video quality used to filter and react to
     * events; also receives status, quality, play-over and beauty updates.
     */
    private VideoStateAdapter mVideoStateAdapter;
    private MediaDataReporter mMediaDataReporter;

    public AVMediaPushMgr(AVMediaServiceAdapter serviceAdapter,
                          VideoStateAdapter videoStateAdapter,
                          MediaBaseInterface.IPlayerStatusNotify playerCallback,
                          MediaDataReporter dataReporter){
        mServiceAdapter = serviceAdapter;
        mVideoStateAdapter = videoStateAdapter;
        mPlayerCallback = playerCallback;
        mMediaDataReporter = dataReporter;
        // Push receivers are created here, so any push that arrives from now on may reach the
        // adapter and callback stored above.
        initVideoPush();
    }

    private void initVideoPush() {
        mServiceAdapter.getLogger().i(TAG,"--initVideoPush--");
        mVideoPushDispatcher = new IVideoStatePush() {
            @Override
            public void dispatcher(VideoBroadcastEvent event) {
                // This early return covers all branches below, including the ones that call
                // mPlayerCallback without their own null check.
                if (mPlayerCallback == null) {
                    return;
                }
                mServiceAdapter.getLogger().i(TAG,"videoPushDispatcher,dispatcher,event.operType:" + event.operType);
                // -2 is produced by processPushMsg0x4a for an operation type of 0 or a broadcast
                // without playing info; the status is set to STOP before onPlayOver is called.
                if (event.operType==-2) {
                    mVideoStateAdapter.updateVideoStatus( VideoStatus.STOP);
                    if(mPlayerCallback!=null){
                        mServiceAdapter.getLogger().i(TAG,"RecordPlayer,dispatcher,onPlayOver:" + event.OperReasonNote);
                        mVideoStateAdapter.onPlayOver(event.OperReasonNote);
                    }

                }else if (event.operType == 6) {
                    if(mPlayerCallback!=null) {
                        mServiceAdapter.getLogger().w(TAG, "RecordPlayer,dispatcher.VideoSupervise:" + event.OperReasonNote);
                        mPlayerCallback.onPlaySupervise(event.OperReasonType, event.OperReasonNote);
                    }
                } else if(event.operType==7){
                    // The failure notice and RTR report fire only on the OK to CATON transition,
                    // so repeated type 7 events while already CATON only re-set the quality.
                    if (mVideoStateAdapter.getVideoQuality() == VideoQuality.OK) {
                        mPlayerCallback.onPlayFailed(0, "", "当前网络不稳定", "network weak", true);
                        mMediaDataReporter.reportRTR("ecent type:7", "当前网络不稳定");
                        mServiceAdapter.getLogger().w(TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent.VideoCATON.");
                    }
                    mVideoStateAdapter.updateVideoQuality(VideoQuality.CATON);
                }else if(event.operType==8){
                    mVideoStateAdapter.updateVideoQuality(VideoQuality.OK);
                    mPlayerCallback.onPlayFailed(0, "", "当前网络已恢复", "network recover",true);
                    mMediaDataReporter.reportRTR("ecent type:8", "当前网络已恢复");
                    mServiceAdapter.getLogger().w(TAG, "RecordPlayer,dispatcher.VideoBroadcastEvent.VideoOK.");
                } else if (event.operType ==  2) {
                    if (mVideoStateAdapter.getAnchorUin() != event.uin) {
                        mPlayerCallback.onPlayPause();
                    }
                } else if (event.operType == 3){
                    if (mVideoStateAdapter.getAnchorUin() != event.uin){
                        mPlayerCallback.onPlayRecover();
                    }
                }
            }
        };
        //房间广播数据监听

        roomPushReceiver0x4a = mServiceAdapter.createPushReceiver().init(0x4a, new PushCallback() {
            @Override
            public void onRecv(int i, byte[] bytes) {
                mServiceAdapter.getLogger().i(TAG,"mPushListener0x4a,onPush,data:" + bytes);
                if (bytes != null) {
                    processPushMsg0x4a(bytes);
                }
            }
        });

        roomPushReceiver0x3a = mServiceAdapter.createPushReceiver().init(0x3a, new PushCallback() {
            @Override
            public void onRecv(int i, byte[] bytes) {
                mServiceAdapter.getLogger().i(TAG,"mPushListener0x3a,onPush,data:" + bytes);
                if (bytes != null) {
                    processPushMsg0x3a(bytes);
                }
            }
        });
    }

    /**
     * video state push (videostatepush)
     */
    private void processPushMsg0x4a(byte[] data) {
        mServiceAdapter.getLogger().i(TAG,"processPushMsg:");
        // Only the block returned by readWLenData is parsed, unlike the 0x3a handler, which parses
        // the raw bytes directly.
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            byte[] pbres = IOUtils.readWLenData(stream, true);
            if (pbres == null || pbres.length == 0) {
                mServiceAdapter.getLogger().w(TAG,"pb length is invalid!");
                return;
            }

            ProtocolVideoState.RoomVideoStateBroadcast rvsb = new ProtocolVideoState.RoomVideoStateBroadcast();
            rvsb.mergeFrom(pbres);
            // Masking treats the 32-bit field as unsigned, e.g. a stored -1 becomes 4294967295, so
            // it can be compared with the long room id.
            long rid = rvsb.RoomID.get() & 0xFFFFFFFFL;
            // Broadcasts for any other room are silently discarded.
            if (rid != mVideoStateAdapter.getRoomId()) {
                return;
            }
            long myUin = rvsb.Uin.get() & 0xFFFFFFFFL;

            mServiceAdapter.getLogger().i(TAG,"processPushMsg,rid:" + rid + " mSubRoomId:" + mVideoStateAdapter.getRoomId() +
                    " mRoomType=" + mVideoStateAdapter.getRoomType() + " roomid=");
            final VideoBroadcastEvent videoEvent = new VideoBroadcastEvent();
            videoEvent.uin = myUin;
            mServiceAdapter.getLogger().i(TAG,"processPushMsg,uin:" + videoEvent.uin);
            videoEvent.operType = rvsb.OperType.get();
            videoEvent.liveType = rvsb.LiveType.get();
            videoEvent.avTypeChange = rvsb.av_type_change.get();
            mServiceAdapter.getLogger().i(TAG,"processPushMsg,rvsb.OperType.get():" + rvsb.OperType.get()+"-"+"rvsb.LiveType.get():" + rvsb.LiveType.get());

            // A missing CloseType counts as reason 0, which cannot trigger the supervision branch
            // below.
            videoEvent.OperReasonType = rvsb.CloseType.has() ?
                    rvsb.CloseType.get() : 0;
            videoEvent.OperReasonNote = rvsb.CloseDescription.get().toStringUtf8();

            // Remapping runs in order: 0 becomes -2 first, then reason 10 forces 6 even when
            // playing info is missing, and only otherwise does missing playing info force -2.
            if (videoEvent.operType == 0) {
                videoEvent.operType = -2;
            }//OperType 为 0 时视为广播结束
            if (videoEvent.OperReasonType == 10) {//违规监管
                videoEvent.operType = 6;
                mServiceAdapter.getLogger().w(TAG,"violate supervise");
            } else if (!rvsb.PlayingInfos.has()) {
                videoEvent.operType  = -2;
                mServiceAdapter.getLogger().w(TAG,"has none live playing info");
            } else if (!rvsb.VideoChanel.has() || rvsb.VideoChanel.get() != 0) {
                mServiceAdapter.getLogger().w(TAG,"video channel %d not supported!", rvsb.VideoChanel.get());
            }

            if (mVideoPushDispatcher != null) {
                // Dispatch happens on the UI thread, so adapter and callback updates never run on
                // the push thread; the dispatcher is null-checked again when the task runs.
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPushDispatcher != null) {
                            mVideoPushDispatcher.dispatcher(videoEvent);
                        }
                    }
                });
            }

        } catch (IOException e) {
            mServiceAdapter.getLogger().printStackTrace(e);
        }
    }

    //0x3a push
    private void processPushMsg0x3a(byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            // Callers already drop null payloads, so in practice this rejects only an empty array.
            if (data == null || data.length == 0) {
                mServiceAdapter.getLogger().w(TAG,"pb length is invalid!");
                return;
            }

            AudioVideoManualCtrl.ManualCtrl manualCtrl = new AudioVideoManualCtrl.ManualCtrl();
            // Each nested message is acted on only if its has() flag is set by this merge.
            manualCtrl.mergeFrom(data);
            if (manualCtrl.beauty.has()){
                AudioVideoManualCtrl.BeautyManualCtrl beautyManual = manualCtrl.beauty.get();
                mServiceAdapter.getLogger().i(TAG,"processPushMsg0x3a,onPush 0x3a beauty=%d, clear=%d", beautyManual.uint32_beauty.get(), beautyManual.uint32_clear.get());
                mVideoStateAdapter.onBeautyChange(beautyManual.uint32_beauty.get(), beautyManual.uint32_clear.get());
            }
            if (manualCtrl.bitrate.has()){
                // Bitrate and cut controls are only logged; neither changes player or adapter
                // state.
                mServiceAdapter.getLogger().i(TAG,"processPushMsg0x3a,onPush 0x3a bitrate=%d", manualCtrl.bitrate.uint32_bitrate.get());
            }
            if (manualCtrl.cut.has()){
                if (((AudioVideoManualCtrl.CutManualCtrl)(manualCtrl.cut.get())).uint32_cut_picture.get() == 1){
                    mServiceAdapter.getLogger().i(TAG,"processPushMsg0x3a,onPush 0x3a cut picture");
                }else if (((AudioVideoManualCtrl.CutManualCtrl)(manualCtrl.cut.get())).uint32_cut_picture.get() == 2){
                    mServiceAdapter.getLogger().i(TAG,"BasePlayer,onPush 0x3a cut picture 2, start performance monitor");
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both receivers are assigned in the constructor, so this is meant to be called once per
     * instance to stop further pushes.
     */
    public void unInit() {
        roomPushReceiver0x3a.unInit();
        roomPushReceiver0x4a.unInit();
    }

    /**
     * Implemented by the owner of this manager; the getters are read on every relevant event, so
     * they must reflect the current room and anchor.
     */
    public interface VideoStateAdapter {
        void onPlayOver(String note);
        void onBeautyChange(int beauty, int clear);
        VideoStatus getVideStatus();
        VideoQuality getVideoQuality();
        void updateVideoQuality(VideoQuality videoQuality);
        void updateVideoStatus(VideoStatus status);
        int getRoomType();
        long getRoomId();
        long getAnchorUin();
    }
}
