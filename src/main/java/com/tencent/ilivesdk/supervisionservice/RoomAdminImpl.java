/*
 * Queries and changes the administrators of an anchor's room, and tells listeners about
 * admin-status pushes. Each query or change sends a nano protobuf request over tRPC through the
 * adapter's channel. It then reports one of four outcomes on the given callback: the parsed reply,
 * a non-zero ret, a parse error or a channel error. The constructor registers a receiver for push
 * command 253, which decodes PushMsg_SetAdmin, drops repeated set-admin pushes using the last
 * value seen, and then calls the registered status listeners. onDestroy unregisters that receiver
 * and drops the listeners, while clearEventOutput only empties the listener list.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;
import com.tencent.livechatcheck.nano.PushMsg_SetAdmin;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminDetail;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.IsRoomAdminReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.IsRoomAdminRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.ListRoomAdminReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.ListRoomAdminRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetRoomAdminReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetRoomAdminRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RoomAdminImpl extends SupervisionBase implements RoomAdminInterface {

    private static final String TAG = "RoomAdminImpl";

    /**
     * Last admin flag taken from a push: -1 before any push, then 1 for set and 0 for cancel; only
     * a repeated 1 is treated as a duplicate.
     */
    private int mLastRecvSetAdminValue = -1;
    private PushReceiver roomPushReceiver0xfd;
    /**
     * Created on the first add and kept free of duplicates by addAdminStatusListener, so each
     * listener is called once, in registration order.
     */
    private List<OnAdminStatusChangedListener> adminListenerList;

    RoomAdminImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        initPushListener();
    }

    /**
     * Unlike clearEventOutput, this also sets the list to null and stops push delivery. A later
     * add creates a fresh list, but pushes no longer arrive because the receiver is only
     * registered in the constructor.
     */
    public void onDestroy() {
        // 取消推送监听
        if (roomPushReceiver0xfd != null) {
            roomPushReceiver0xfd.unInit();
            roomPushReceiver0xfd = null;
        }
        if (adminListenerList != null) {
            adminListenerList.clear();
            adminListenerList = null;
        }
    }

    @Override
    public void queryOnlineAdminList(long masterUid, long roomId, QueryAdminListCallback callback) {
        // Both public queries share fetchAdminList; the flag becomes req.state, 1 for online
        // admins only and 0 for all.
        fetchAdminList(masterUid, roomId, true, callback);
    }

    @Override
    public void queryAllAdminList(long masterUid, long roomId, QueryAdminListCallback callback) {
        fetchAdminList(masterUid, roomId, false, callback);
    }

    private void fetchAdminList(long masterUid, long roomId, boolean getOnlineOnly,
            final QueryAdminListCallback callback) {
        String tag = "fetchAdminList-> isOnline=" + getOnlineOnly;
        // Ids or a callback that the base class judges invalid end the call before any request is
        // sent.
        if (isParamsInvalid(tag, callback, new long[]{masterUid, roomId})) {
            return;
        }
        adapter.getLogger()
                .i(TAG, "fetchAdminList-> anchorUid=" + masterUid + ", roomId=" + roomId
                        + ", isOnline=" + getOnlineOnly);
        ListRoomAdminReq req = new ListRoomAdminReq();
        req.masterUid = masterUid;
        req.roomId = roomId;
        req.state = getOnlineOnly ? 1 : 0;
        adapter.getChannel()
                .sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-ListRoomAdmin", MessageNano.toByteArray(req),
                        new ChannelCallback() {
                            @Override
                            public void onRecv(byte[] buffer) {
                                if (callback == null) {
                                    return;
                                }
                                try {
                                    ListRoomAdminRsp rsp = ListRoomAdminRsp.parseFrom(buffer);
                                    // A non-zero ret fails with the server's code and message
                                    // before any list is built.
                                    if (rsp.ret != 0) {
                                        String tag = "fetchAdminList-> onRecv";
                                        fireOnFailCallback(tag, false, rsp.ret, rsp.errMsg,
                                                callback);
                                        return;
                                    }
                                    logI("fetchAdminList-> onRecv-> retcode=" + rsp.ret +
                                            ", errMsg=" + rsp.errMsg);
                                    RoomAdminList adminList = new RoomAdminList();
                                    // adminLimit is passed through as the maximum, alongside
                                    // whether the anchor is in the room.
                                    adminList.max = rsp.adminLimit;
                                    adminList.isAnchorInRoom = rsp.isMasterInRoom;
                                    // adminInfoList is null, not empty, when the reply has no
                                    // admins.
                                    adminList.adminInfoList = parseAdminList(rsp);
                                    callback.onSuccess(adminList);
                                } catch (InvalidProtocolBufferNanoException e) {
                                    e.printStackTrace();
                                    String tag = "fetchAdminList-> onRecv-> parse exception";
                                    fireOnFailCallback(tag, false, -1, e.toString(), callback);
                                }
                            }

                            @Override
                            public void onError(boolean timeout, int code, String errInfo) {
                                String tag = "fetchAdminList-> onError";
                                fireOnFailCallback(tag, timeout, code, errInfo, callback);
                            }
                        });
    }

    /**
     * Turns each non-null AdminDetail into a RoomAdminInfo holding its user info and in-room flag,
     * keeping the reply's order. Returns null rather than an empty list when admins is null or
     * empty, so callers must handle null.
     */
    private List<RoomAdminInfo> parseAdminList(ListRoomAdminRsp rsp) {
        List<RoomAdminInfo> adminList = null;
        if (rsp.admins != null && rsp.admins.length > 0) {
            logI(TAG, "fetchAdminList-> rsp.admins = " + rsp.admins.length);
            adminList = new ArrayList<>();
            for (AdminDetail detail : rsp.admins) {
                // Null entries are skipped, so the result can be shorter than rsp.admins.
                if (detail != null) {
                    SpvSimpleUserInfo userInfo = new SpvSimpleUserInfo();
                    userInfo.uid = detail.uid;
                    // The detail's boolean gender maps true to WOMAN and false to MAN.
                    userInfo.gender = detail.gender ? SpvSimpleUserInfo.Gender.WOMAN : SpvSimpleUserInfo.Gender.MAN;
                    userInfo.nick = detail.nickname;
                    userInfo.signature = detail.sign;
                    userInfo.headUrl = detail.faceUrl;
                    // Both the face URL and the face key are kept, as headUrl and headKey.
                    userInfo.headKey = detail.face;
                    RoomAdminInfo info = new RoomAdminInfo();
                    info.userInfo = userInfo;
                    info.isInRoom = detail.isAdminInRoom;
                    adminList.add(info);
                    logI("parseAdminList-> admininfo: " + info.toString());
                }
            }
        } else {
            logI("fetchAdminList-> rsp.admins is null ");
        }
        return adminList;
    }

    @Override
    public void isAdmin(long masterUid, long roomId, long adminId, final QueryIsAdminCallback callback) {
        String tag = "isAdmin";
        if (isParamsInvalid(tag, callback, new long[]{masterUid, roomId, adminId})) {
            return;
        }

        IsRoomAdminReq req = new IsRoomAdminReq();
        req.masterUid = masterUid;
        req.adminUid = adminId;
        req.roomId = roomId;
        adapter.getChannel()
                .sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-IsRoomAdmin", MessageNano.toByteArray(req),
                        new ChannelCallback() {
                            @Override
                            public void onRecv(byte[] buffer) {
                                if (callback == null) {
                                    return;
                                }

                                try {
                                    IsRoomAdminRsp rsp = IsRoomAdminRsp.parseFrom(buffer);
                                    logI("isAdmin-> onRecv-> retcode=" + rsp.ret + ", errMsg="
                                            + rsp.errMsg);
                                    if (rsp.ret != 0) {
                                        String tag = "isAdmin-> onRecv";
                                        fireOnFailCallback(tag, false, rsp.ret, rsp.errMsg,
                                                callback);
                                        return;
                                    }
                                    // Only the value 1 counts as admin; 0 or any other value gives
                                    // false.
                                    boolean isAdmin = rsp.isAdmin == 1;
                                    // The queried adminId is passed back so the caller can match
                                    // the answer to its request.
                                    callback.onSuccess(adminId, isAdmin);
                                } catch (InvalidProtocolBufferNanoException e) {
                                    e.printStackTrace();
                                    String tag = "isAdmin-> onRecv-> parse exception";
                                    fireOnFailCallback(tag, false, -1, e.toString(), callback);
                                }
                            }

                            @Override
                            public void onError(boolean timeout, int code, String errInfo) {
                                String tag = "isAdmin-> onError";
                                fireOnFailCallback(tag, timeout, code, errInfo, callback);
                            }
                        });
    }

    /**
     * setAdmin and cancelAdmin validate the same three ids and differ only in the flag they pass
     * to setAdminimpl.
     */
    @Override
    public void setAdmin(long masterUid, long roomId, long adminUid,
            final SetAdminCallback callback) {
        String tag = "setAdmin";
        if (isParamsInvalid(tag, callback, new long[]{masterUid, roomId, adminUid})) {
            return;
        }
        setAdminimpl(masterUid, roomId, adminUid, true, callback);
    }

    @Override
    public void cancelAdmin(long masterUid, long roomId, long adminUid,
            final SetAdminCallback callback) {
        String tag = "cancelAdmin";
        if (isParamsInvalid(tag, callback, new long[]{masterUid, roomId, adminUid})) {
            return;
        }
        setAdminimpl(masterUid, roomId, adminUid, false, callback);
    }

    /**
     * Expects ids already validated by its callers. It sends SetRoomAdmin with the flag and, on
     * ret 0, returns the target uid and the server's maxAllowAdmin to the callback.
     */
    private void setAdminimpl(long masterUid, long roomId, long adminUid, boolean setAdmin,
            final SetAdminCallback callback) {
        SetRoomAdminReq req = new SetRoomAdminReq();
        req.masterUid = masterUid;
        req.roomId = roomId;
        req.adminUid = adminUid;
        req.setAdmin = setAdmin;
        adapter.getChannel()
                .sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-SetRoomAdmin", MessageNano.toByteArray(req),
                        new ChannelCallback() {
                            @Override
                            public void onRecv(byte[] buffer) {
                                if (callback == null) {
                                    return;
                                }

                                try {
                                    SetRoomAdminRsp rsp = SetRoomAdminRsp.parseFrom(buffer);
                                    logI("setAdminimpl-> onRecv-> retcode=" + rsp.ret + ", errMsg="
                                            + rsp.errMsg);
                                    if (rsp.ret != 0) {
                                        String tag = "setAdminimpl-> onRecv";
                                        fireOnFailCallback(tag, false, rsp.ret, rsp.errMsg,
                                                callback);
                                        return;
                                    }
                                    callback.onSuccess(adminUid, rsp.maxAllowAdmin);
                                } catch (InvalidProtocolBufferNanoException e) {
                                    e.printStackTrace();
                                    String tag = "setAdminimpl-> onRecv-> parse exception";
                                    // A parse failure is reported with code -1 and the exception
                                    // text.
                                    fireOnFailCallback(tag, false, -1, e.toString(), callback);
                                }
                            }

                            @Override
                            public void onError(boolean timeout, int code, String errInfo) {
                                String tag = "setAdminimpl-> onError";
                                // Channel errors pass the timeout flag, code and message through
                                // unchanged.
                                fireOnFailCallback(tag, timeout, code, errInfo, callback);
                            }
                        });
    }

    @Override
    public void addAdminStatusListener(OnAdminStatusChangedListener statusListener) {
        if (statusListener == null) {
            return;
        }
        if (adminListenerList == null) {
            adminListenerList = new ArrayList<>();
        }

        //如果该监听已注册，则返回，防止多次注册
        if (adminListenerList.contains(statusListener)) {
            return;
        }
        // An ArrayList keeps listeners in the order they were added; the earlier duplicate check
        // compares by equals through contains.
        adminListenerList.add(statusListener);
    }

    @Override
    public void removeAdminStatusListener(OnAdminStatusChangedListener statusListener) {
        // A null or unknown listener, or a list not yet created, makes this a no-op.
        if (adminListenerList != null && adminListenerList.contains(statusListener)) {
            adminListenerList.remove(statusListener);
        }
    }

    private void initPushListener() {
        // 设置是否管理员 (Push)
        roomPushReceiver0xfd = adapter.createPushReceiver();
        roomPushReceiver0xfd.init(253, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] buffer, MsgExtInfo msgExtInfo) {
                switch (cmd) {
                    case 253: {
                        logI("recv set admin push (0xfd)");
                        try {
                            // pushRsp.msg is decoded as UTF-8 and passed to listeners; the sig
                            // bytes are decoded only for the log line.
                            PushMsg_SetAdmin pushRsp = PushMsg_SetAdmin.parseFrom(buffer);
                            boolean isAdmin = pushRsp.setAdmin;
                            String msg = new String(pushRsp.msg, StandardCharsets.UTF_8);
                            logI("recv set admin push (0xfd) -> isAdmin" + isAdmin + ", msg=" + msg
                                    + ", rightsMask=" + pushRsp.rightsMask + ", sig="
                                    + new String(pushRsp.sig, StandardCharsets.UTF_8));

                            // 重复收到设为管理员的推送时忽略
                            int temp = isAdmin ? 1 : 0;
                            // Only consecutive set-admin pushes are dropped, since the stored
                            // value must be positive. Example: pushes true, true, false, false
                            // meet stored values -1, 1, 1, 0. The second true is ignored, while
                            // both false pushes are delivered because a stored 0 never passes the
                            // check.
                            if (mLastRecvSetAdminValue > 0 && temp == mLastRecvSetAdminValue) {
                                logI("recv set admin push (0xfd) -> recv push again");
                                return;
                            }
                            // The value is stored before the listener check, so a push that
                            // arrives with no listeners still counts for the next duplicate check.
                            mLastRecvSetAdminValue = temp;

                            if (adminListenerList == null || adminListenerList.isEmpty()) {
                                return;
                            }

                            for (OnAdminStatusChangedListener listener : adminListenerList) {
                                // Null entries are skipped here, although addAdminStatusListener
                                // already rejects null.
                                if (listener != null) {
                                    listener.onChanged(isAdmin, msg);
                                }
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            // A malformed push is logged and dropped; listeners are not called and
                            // the stored value is unchanged.
                            logI("recv set admin push (0xfd) -> parse exception: " + e.toString());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Empties the list but keeps the push receiver registered, so listeners added later still get
     * pushes.
     */
    public void clearEventOutput() {
        if (adminListenerList != null) {
            adminListenerList.clear();
        }
    }
}
