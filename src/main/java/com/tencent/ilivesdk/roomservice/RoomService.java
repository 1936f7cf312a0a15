/*
 * Keeps the entered room's request info and the LiveInfo built from the EnterRoom reply, both
 * served by the getters. Calls go over the adapter's channel, so init must run before
 * anchorEnterRoom or anchorExitRoom. anchorExitRoom reuses the room id saved by the last enter and
 * clears nothing; only onDestroy drops both fields.
 */
package com.tencent.ilivesdk.roomservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.roomservice.nano.EnterRoomReq;
import com.tencent.ilivesdk.roomservice.nano.RoomInfoRsp;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceAdapter;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;

/**
 * The anchor's side of the room ("ilive-room_svr-room_svr"): EnterRoom records the anchor in the
 * room and returns the show; ExitRoom by the anchor ends it.
 */
public class RoomService implements RoomServiceInterface {
    private static final String TAG = "RoomService";
    static final String SERVICE = "ilive-room_svr-room_svr";

    private RoomServiceAdapter adapter;
    private EnterRoomInfo enterRoomInfo;
    private LiveInfo liveInfo;

    @Override
    public void init(RoomServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void anchorEnterRoom(EnterRoomInfo info, final EnterExitRoomCallback callback) {
        // Saved before the request, so getEnterRoomInfo returns it even when entering fails.
        this.enterRoomInfo = info;
        EnterRoomReq req = new EnterRoomReq();
        req.roomId = info.roomId;
        // EnterRoomReq.writeTo calls equals on machine, so a null must become the empty string
        // here.
        req.machine = info.machine == null ? "" : info.machine;
        adapter.getChannel().sendWithTRpc(SERVICE, "EnterRoom", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    RoomInfoRsp rsp = RoomInfoRsp.parseFrom(bytes);
                    // A non-zero ret is a refusal by the server: its ret and msg go to onFail, and
                    // the previous liveInfo is kept.
                    if (rsp.ret != 0) {
                        callback.onFail(rsp.ret, rsp.msg);
                        return;
                    }
                    // liveInfo is set before onSuccess so that the callback can read it through
                    // getLiveInfo.
                    liveInfo = toLiveInfo(rsp);
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onFail(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeOut, int code, String msg) {
                adapter.getLogger().e(TAG, "enter room failed: " + code + " " + msg);
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * Copies the room and anchor fields: enterNotice becomes enterRoomSystemNotice and anchorFace
     * becomes headUrl, while living, viewers and likes are not carried over.
     */
    static LiveInfo toLiveInfo(RoomInfoRsp rsp) {
        LiveInfo info = new LiveInfo();
        info.roomInfo = new LiveRoomInfo();
        info.roomInfo.roomId = rsp.roomId;
        info.roomInfo.programId = rsp.programId;
        info.roomInfo.roomName = rsp.roomName;
        info.roomInfo.roomLogo = rsp.roomLogo;
        info.roomInfo.roomType = rsp.roomType;
        info.roomInfo.enterRoomSystemNotice = rsp.enterNotice;
        info.anchorInfo = new LiveAnchorInfo();
        info.anchorInfo.uid = rsp.anchorUid;
        info.anchorInfo.nickName = rsp.anchorNick;
        info.anchorInfo.headUrl = rsp.anchorFace;
        info.anchorInfo.businessUid = rsp.anchorBusinessUid;
        return info;
    }

    @Override
    public void anchorExitRoom(final EnterExitRoomCallback callback) {
        EnterRoomReq req = new EnterRoomReq();
        // Without a prior anchorEnterRoom the room id is 0, which is not serialized, so the
        // request body is empty.
        req.roomId = enterRoomInfo == null ? 0 : enterRoomInfo.roomId;
        adapter.getChannel().sendWithTRpc(SERVICE, "ExitRoom", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    RoomInfoRsp rsp = RoomInfoRsp.parseFrom(bytes);
                    if (rsp.ret != 0) {
                        callback.onFail(rsp.ret, rsp.msg);
                    } else {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    callback.onFail(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeOut, int code, String msg) {
                // Unlike entering, exit errors are not logged.
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        liveInfo = null;
        enterRoomInfo = null;
    }

    @Override
    public void clearEventOutput() {
    }
}
