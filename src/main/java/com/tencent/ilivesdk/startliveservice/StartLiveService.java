/*
 * Builds nano protobuf requests from the caller's models, sends each over the adapter's channel as
 * a TRPC call named by method, parses the reply as LiveRoomRsp and reports the outcome to the
 * caller's callback. init has to run first, since every call gets the channel through the stored
 * adapter. A successful apply stores its room in liveApplyRoomInfo, a later successful start for
 * the same room id updates that stored room's name and logo, and onDestroy drops it. A transport
 * error, a nonzero ret and a parse exception all end in onFail; a parse exception is reported with
 * code -1.
 */
package com.tencent.ilivesdk.startliveservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.startliveservice.nano.ApplyLiveReq;
import com.tencent.ilivesdk.startliveservice.nano.LiveRoomRsp;
import com.tencent.ilivesdk.startliveservice.nano.RoomTag;
import com.tencent.ilivesdk.startliveservice.nano.StartLiveReq;
import com.tencent.ilivesdk.startliveservice.nano.StopLiveReq;
import com.tencent.ilivesdk.startliveserviceinterface.ShutLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveCallback;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceAdapter;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.RoomTagElement;
import com.tencent.ilivesdk.startliveserviceinterface.model.StartLiveInfo;

import java.util.ArrayList;

/**
 * Going live over the channel ("ilive-start_live_svr-start_live_svr"): ApplyLive gets the anchor's
 * room (an anchor whose identity is not verified gets 1004), StartLive starts the program there
 * with what the prepare page set, ShutLive ends it.
 */
public class StartLiveService implements StartLiveServiceInterface {
    private static final String TAG = "StartLiveService";
    /**
     * One service name for all three calls; the method string passed beside it (ApplyLive,
     * StartLive, ShutLive) selects the call.
     */
    static final String SERVICE = "ilive-start_live_svr-start_live_svr";

    /**
     * Set by init; each call dereferences it, so a call before init throws NullPointerException.
     */
    private StartLiveServiceAdapter adapter;
    /**
     * Room from the last successful applyLive. It is patched by a matching StartLive reply, and it
     * is null before any apply and after onDestroy.
     */
    private LiveApplyRoomInfo liveApplyRoomInfo;

    @Override
    public void init(StartLiveServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void applyLive(LiveApplyInfo info, final StartLiveApplyCallback callback) {
        ApplyLiveReq req = new ApplyLiveReq();
        req.roomType = info.roomType;
        // A null machine becomes an empty string, which ApplyLiveReq then leaves off the wire;
        // info itself must be non-null.
        req.machine = info.machine == null ? "" : info.machine;
        adapter.getChannel().sendWithTRpc(SERVICE, "ApplyLive", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    // Malformed bytes make parseFrom throw, and the catch below reports that as
                    // code -1 with the exception text.
                    LiveRoomRsp rsp = LiveRoomRsp.parseFrom(bytes);
                    // A nonzero ret is passed on unchanged with its msg, and the previously stored
                    // room is kept.
                    if (rsp.ret != 0) {
                        fail(callback, rsp.ret, rsp.msg);
                        return;
                    }
                    LiveApplyRoomInfo room = new LiveApplyRoomInfo();
                    room.roomId = rsp.roomId;
                    room.programId = rsp.programId;
                    room.roomName = rsp.roomName;
                    room.defaultRoomName = rsp.defaultRoomName;
                    room.roomLogo = rsp.roomLogo;
                    room.roomLogo34 = rsp.roomLogo34;
                    room.roomLogo169 = rsp.roomLogo169;
                    room.continueLiveStatus = rsp.continueLiveStatus;
                    room.roomPrepareNotify = rsp.roomPrepareNotify;
                    // The reply carries no notice items, so the list starts empty rather than
                    // null.
                    room.beginRoomNoticeItems = new ArrayList<>();
                    // Stored before the callback, so getLiveApplyRoomInfo already returns the new
                    // room inside onSuccess.
                    liveApplyRoomInfo = room;
                    // Here the callback may be null; fail checks for that too.
                    if (callback != null) {
                        callback.onSuccess(room);
                    }
                } catch (Exception e) {
                    fail(callback, -1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeOut, int code, String msg) {
                // Timeouts and other transport errors take the same path; isTimeOut is not passed
                // on.
                fail(callback, code, msg);
            }
        });
    }

    /**
     * Logs each apply failure, then notifies the callback if one was given.
     */
    private void fail(StartLiveApplyCallback callback, int code, String msg) {
        adapter.getLogger().e(TAG, "applyLive failed: " + code + " " + msg);
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    @Override
    public void startLive(StartLiveInfo info, final StartLiveCallback callback) {
        StartLiveReq req = new StartLiveReq();
        req.roomId = info.roomId;
        // The request strings must be non-null because StartLiveReq.writeTo calls equals on each
        // of them, so nonNull maps null to empty, which is also left off the wire.
        req.programId = nonNull(info.programId);
        req.roomName = nonNull(info.roomName);
        // The three cover images are sent only when logoEdited is set; otherwise all three are
        // empty and none of them goes on the wire.
        req.roomLogo = info.logoEdited ? nonNull(info.roomLogo) : "";
        req.roomLogo34 = info.logoEdited ? nonNull(info.roomLogo_3_4) : "";
        req.roomLogo169 = info.logoEdited ? nonNull(info.roomLogo_16_9) : "";
        req.source = nonNull(info.source);
        req.machine = nonNull(info.machine);
        req.phoneModel = nonNull(info.phoneModel);
        req.city = nonNull(info.city);
        req.lat = nonNull(info.lat);
        req.lng = nonNull(info.lng);
        req.isOpenGift = info.isOpenGift;
        // With a null list, req.tags stays the empty array from clear(). Otherwise each element
        // becomes one RoomTag at the same index, so a list of two gives RoomTag[2].
        if (info.tags != null) {
            req.tags = new RoomTag[info.tags.size()];
            for (int i = 0; i < info.tags.size(); i++) {
                RoomTagElement e = info.tags.get(i);
                RoomTag tag = new RoomTag();
                tag.type = e.type;
                tag.text = nonNull(e.text);
                tag.url = nonNull(e.url);
                req.tags[i] = tag;
            }
        }
        adapter.getChannel().sendWithTRpc(SERVICE, "StartLive", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    LiveRoomRsp rsp = LiveRoomRsp.parseFrom(bytes);
                    if (rsp.ret != 0) {
                        // The callback is called here without a null check, so startLive needs a
                        // non-null callback.
                        callback.onFail(rsp.ret, rsp.msg);
                        return;
                    }
                    // Only the applied room is patched: a reply for another room id, or a start
                    // with no earlier apply, leaves it as it is. The name is always copied, even
                    // when empty, but the logo only when the reply has one.
                    if (liveApplyRoomInfo != null && liveApplyRoomInfo.roomId == rsp.roomId) {
                        liveApplyRoomInfo.roomName = rsp.roomName;
                        if (!TextUtils.isEmpty(rsp.roomLogo)) {
                            liveApplyRoomInfo.roomLogo = rsp.roomLogo;
                        }
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onFail(-1, e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeOut, int code, String msg) {
                // Only transport failures are logged; server refusals and parse errors go straight
                // to the callback.
                adapter.getLogger().e(TAG, "startLive failed: " + code + " " + msg);
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public void shutLive(String programId, final ShutLiveCallback callback) {
        StopLiveReq req = new StopLiveReq();
        // A null programId is sent as empty and so left out of the request. shutLive does not
        // clear the stored room.
        req.programId = nonNull(programId);
        adapter.getChannel().sendWithTRpc(SERVICE, "ShutLive", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    LiveRoomRsp rsp = LiveRoomRsp.parseFrom(bytes);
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
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public LiveApplyRoomInfo getLiveApplyRoomInfo() {
        // Returns the stored object itself, so changes made by the caller are seen here as well.
        return liveApplyRoomInfo;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        // Later reads return null until the next successful apply.
        liveApplyRoomInfo = null;
    }

    @Override
    public void clearEventOutput() {
    }
}
