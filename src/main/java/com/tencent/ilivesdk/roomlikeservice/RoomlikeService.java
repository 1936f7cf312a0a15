/*
 * Tracks a live room's like count in two ways: a one-off request/response query sent over the
 * adapter's channel, and a push receiver that parses like pushes and forwards each new total to
 * the registered listener. Pushes store the newest total in curLikes, and a self-reposting
 * UI-thread task compares it with the value seen on its previous run to raise a burst signal. init
 * must run before getRoomlikeInfo, since it is what sets the channel and adapter, and onDestroy
 * releases the push receiver and cancels the queued checks.
 */
package com.tencent.ilivesdk.roomlikeservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.roomlikeservice_interface.GetRoomlikeInfoCallback;
import com.tencent.ilivesdk.roomlikeservice_interface.Model.RoomlikeInfo;
import com.tencent.ilivesdk.roomlikeservice_interface.Model.RoomlikeInfoReq;
import com.tencent.ilivesdk.roomlikeservice_interface.RoomlikeServiceAdapter;
import com.tencent.ilivesdk.roomlikeservice_interface.RoomlikeServiceInterface;
import com.tencent.protobuf.tliveRoomLike.nano.GetRoomLikeNumReq;
import com.tencent.protobuf.tliveRoomLike.nano.GetRoomLikeNumRsp;
import com.tencent.protobuf.tliveRoomLike.nano.RoomLikePushData;

public class RoomlikeService implements ThreadCenter.HandlerKeyable, RoomlikeServiceInterface {
    private static final String TAG = "RoomlikeService";
    /**
     * BIG_CMD and SUB_CMD are sent together as the command pair for the like-count request in
     * getRoomlikeInfo.
     */
    private static final int BIG_CMD = 1341;
    private static final int SUB_CMD = 2;
    /**
     * LIKES_CMD is the push type the receiver in initLikeListener registers for.
     */
    private static final int LIKES_CMD = 132;
    private RoomlikeServiceInterface.ReceiveLikeListener receiveLikeListener;
    private RoomlikeServiceAdapter mServiceAdapter;
    private PushReceiver likePushReceiver;
    /**
     * lastLikes starts at 0, so the first push after init makes the next check compare its whole
     * total against 0; a first total of 5000 gives 5000 - 0 >= 150 and fires special().
     */
    private long lastLikes = 0;
    private long curLikes;

    private ChannelInterface channelInterface;

    public RoomlikeServiceAdapter getmServiceAdapter() {
        return mServiceAdapter;
    }

    public RoomlikeService() {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void init(RoomlikeServiceAdapter adapter) {
        mServiceAdapter = adapter;
        // Storing the channel here has to happen before any getRoomlikeInfo call, because that
        // method sends through channelInterface.
        channelInterface = adapter.getChannel();
        // This call reads mServiceAdapter, so it has to come after the assignment above.
        initLikeListener();

        // The first run is posted at once; from then on the runnable reposts itself keyed on this
        // object.
        ThreadCenter.postDefaultUITask(checkLikesRunnable);
    }

    @Override
    public void getRoomlikeInfo( final RoomlikeInfoReq req, final GetRoomlikeInfoCallback callback) {
        GetRoomLikeNumReq roomLikeNumreq = convertRoomlikeReq(req);
        byte[] reqByte = MessageNano.toByteArray(roomLikeNumreq);
        // The response is parsed as GetRoomLikeNumRsp and only its total is passed on; a parse
        // failure is printed, and the callback then gets neither onSuccess nor onFailure.
        channelInterface.send(BIG_CMD, SUB_CMD, reqByte, new ChannelCallback() {
            @Override
            public void onRecv(byte[] rspData) {
                try {
                    GetRoomLikeNumRsp rsp = GetRoomLikeNumRsp.parseFrom(rspData);
                    callback.onSuccess(convertToRoomlikeInfo(rsp));
                        mServiceAdapter.getLogger().i(TAG, "get rsp.total "+rsp.total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean timeout, int errCode, String errMsg) {
                callback.onFailure(timeout, errCode, errMsg);
            }
        });
    }

    /**
     * Only programId is copied into the wire request.
     */
    public GetRoomLikeNumReq convertRoomlikeReq(RoomlikeInfoReq req) {
        GetRoomLikeNumReq result = new GetRoomLikeNumReq();
        result.programId = req.programId;
        return result;
    }

    public RoomlikeInfo convertToRoomlikeInfo(GetRoomLikeNumRsp data){
        RoomlikeInfo info = new RoomlikeInfo();
        info.total = data.total;
        return info;
    }

    public void initLikeListener(){
        likePushReceiver = getmServiceAdapter().createPushReceiver().init(LIKES_CMD, new PushCallback() {
            @Override
            public void onRecv(int type, byte[] data, MsgExtInfo extInfo) {

                RoomlikeInfo info = new RoomlikeInfo();
                RoomLikePushData roomlikepushdata = null;
                try {
                    roomlikepushdata = RoomLikePushData.parseFrom(data);
                    mServiceAdapter.getLogger().i(TAG, "push roomlikepushdata.total "+roomlikepushdata.total);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
                // A payload that fails to parse leaves roomlikepushdata null, so that push neither
                // reaches the listener nor changes curLikes.
                if (roomlikepushdata != null){
                    info.total = roomlikepushdata.total;
                    if (null != receiveLikeListener) {
                        receiveLikeListener.onReceive(info);
                    }
                    // curLikes is updated even when no listener is set, so the periodic check
                    // still sees every parsed total.
                    curLikes = info.total;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (likePushReceiver != null) {
            likePushReceiver.unInit();
            likePushReceiver = null;
        }
        // Clearing by this key cancels the pending delayed check, which is what ends the repeating
        // loop.
        ThreadCenter.clear(this);
        receiveLikeListener = null;
    }

    @Override
    public void setReceiveLikeListener(final ReceiveLikeListener receiveLikeListener) {
        this.receiveLikeListener = receiveLikeListener;
    }

    @Override
    public void clearEventOutput() {
        receiveLikeListener = null;
    }

    // Every 2 seconds, signals special() when likes grew by at least 150 since the last check
    Runnable checkLikesRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, curLikes 1200 and lastLikes 1000 give 200 >= 150, so special() fires;
            // lastLikes then becomes 1200.
            if (curLikes- lastLikes >= 150 && receiveLikeListener != null){
                receiveLikeListener.special();
            }
            lastLikes = curLikes;
            ThreadCenter.postDelayedUITask(RoomlikeService.this, checkLikesRunnable,2000);
        }
    };
}
