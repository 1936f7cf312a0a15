/*
 * Sends two live-state commands over the adapter's channel: setLiveState changes a program's
 * status, and shutLive ends a live with optional media details. Both serialize a protobuf request,
 * send it asynchronously, and pass the reply to a matching protected handler. That handler parses
 * the response and calls the listener's onSuccess for ret 0 or onFailure otherwise. setAdapter
 * must be called first, since the channel and the logger are both read from mAdapter. The listener
 * may be null throughout, in which case results are only logged.
 */
package com.tencent.ilivesdk.livestateservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.livestateservice_interface.LiveStateServiceAdapter;
import com.tencent.ilivesdk.livestateservice_interface.LiveStateServiceInterface;
import com.tencent.ilivesdk.livestateservice_interface.model.ShutLiveInfo;
import com.tencent.protobuf.liveState.iliveRoomPlay.nano.LiveMediaInfo;
import com.tencent.protobuf.liveState.iliveRoomPlay.nano.PushMediaInfo;
import com.tencent.protobuf.liveState.iliveRoomPlay.nano.SetLiveStateReq;
import com.tencent.protobuf.liveState.iliveRoomPlay.nano.SetLiveStateRsp;
import com.tencent.protobuf.liveState.iliveRoomPlay.nano.ShutLiveReq;
import com.tencent.protobuf.liveState.iliveRoomPlay.nano.ShutLiveRsp;

public class LiveStateService implements LiveStateServiceInterface {
    private static final String TAG = "LiveStateService";
    /**
     * Holds the channel and the logger. It stays null until setAdapter is called, so any earlier
     * request throws NullPointerException.
     */
    LiveStateServiceAdapter mAdapter;

    @Override
    public void setAdapter(LiveStateServiceAdapter adapter) {
        this.mAdapter = adapter;
    }


    @Override
    public void setLiveState(final String programId, final int programStatus, final SetLiveStateListener stateListener) {
        final SetLiveStateReq req = new SetLiveStateReq();
        req.programStatus = programStatus;
        req.programId = programId;
        byte[] buffer = MessageNano.toByteArray(req);
        // Uses the same first send argument as shutLive; the two differ only in the second
        // argument, 7 here and 8 there.
        mAdapter.getChannel().send(1505, 7, buffer, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
               setLiveStateSend( bytes, stateListener);
            }

            @Override
            public void onError(boolean isTimeOut, int code, String desc) {
                // Transport errors, whether timed out or not, forward the channel's code and
                // description straight to onFailure.
                mAdapter.getLogger().e(TAG,"setLiveState|onError->msg="+desc+" ,code="+code);
                if(stateListener!=null){
                    stateListener.onFailure(code,desc);
                }
            }
        });
    }
    /**
     * Parses the raw reply as SetLiveStateRsp. ret 0 calls onSuccess, and any other ret is
     * forwarded with the server's msg, e.g. ret 2 gives onFailure(2, msg). Malformed bytes give
     * onFailure(-1) with a fixed parse-error text.
     */
    protected void setLiveStateSend(byte[] bytes, SetLiveStateListener stateListener) {
        try {
            SetLiveStateRsp rsp = SetLiveStateRsp.parseFrom(bytes);
            mAdapter.getLogger().d( TAG,"setLiveStateRsp=" + rsp);
            if (rsp.ret == 0) {
                if(stateListener!=null){
                    stateListener.onSuccess();
                }
            }else {
                if(stateListener!=null){
                    stateListener.onFailure(rsp.ret,rsp.msg);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            mAdapter.getLogger().e(TAG, "setLiveState->数据解析错误");
            if(stateListener!=null){
                stateListener.onFailure(-1,"数据解析错误");
            }
        }
    }

    @Override
    public void shutLive(final ShutLiveInfo shutInfo, final SetLiveStateListener stateListener) {
        final ShutLiveReq req = new ShutLiveReq();
        // shutInfo must be non-null; its programId and type are copied unchanged.
        req.programId = shutInfo.programId;
        req.type = shutInfo.type;
        // Each nested media block is copied field by field into a new proto object only when
        // present. A missing block leaves the request field null, so nano serialization omits it.
        if (shutInfo.liveMediaInfo != null) {
            req.liveMediaInfo = new LiveMediaInfo();
            req.liveMediaInfo.liveType = shutInfo.liveMediaInfo.liveType;
            req.liveMediaInfo.masterAnchor = shutInfo.liveMediaInfo.masterAnchor;
            req.liveMediaInfo.roomGameType = shutInfo.liveMediaInfo.roomGameType;
            req.liveMediaInfo.sdkType = shutInfo.liveMediaInfo.sdkType;
        }
        if (shutInfo.pushMediaInfo != null) {
            req.pushMediaInfo = new PushMediaInfo();
            req.pushMediaInfo.contentType = shutInfo.pushMediaInfo.contentType;
            req.pushMediaInfo.masterUid = shutInfo.pushMediaInfo.masterUid;
            req.pushMediaInfo.type = shutInfo.pushMediaInfo.type;
            req.pushMediaInfo.uid = shutInfo.pushMediaInfo.uid;
        }

        byte[] buffer = MessageNano.toByteArray(req);
        mAdapter.getChannel().send(1505, 8, buffer, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                shutLiveSend( bytes, stateListener);
            }

            @Override
            public void onError(boolean isTimeOut, int code, String desc) {
                mAdapter.getLogger().e(TAG,"ShutLive|onError->msg="+desc+" ,code="+code);
                if(stateListener!=null){
                    stateListener.onFailure(code,desc);
                }
            }
        });

    }

    /**
     * Mirrors setLiveStateSend for ShutLiveRsp: ret 0 calls onSuccess, any other ret calls
     * onFailure(ret, msg), and a parse failure calls onFailure(-1) with the fixed text.
     */
    protected void shutLiveSend(byte[] bytes, SetLiveStateListener stateListener) {
        try {
            ShutLiveRsp rsp = ShutLiveRsp.parseFrom(bytes);
            mAdapter.getLogger().d( TAG,"shutLiveRsp=" + rsp);
            if (rsp.ret == 0) {
                if(stateListener!=null){
                    stateListener.onSuccess();
                }
            }else {
                if(stateListener!=null){
                    stateListener.onFailure(rsp.ret,rsp.msg);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            mAdapter.getLogger().e(TAG,"ShutLive->数据解析错误");
            if(stateListener!=null){
                stateListener.onFailure(-1,"数据解析错误");
            }
        }
    }


    /**
     * The lifecycle hooks and clearEventOutput do nothing; the only instance state is the adapter.
     */
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }

}
