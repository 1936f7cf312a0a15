/*
 * Sends chat-ban requests to the room admin server and turns its replies into callback results.
 * banChat and cancelBanChat share setChatStatus and differ only in the allow flag and reason,
 * while isBanedChat and queryBanedHistory each send their own request. Each request method first
 * checks its numbers through isParamsInvalid, then sends a serialized request over the adapter's
 * channel; a parsed reply ends in one success call or one failure reported through
 * fireOnFailCallback. The chat-ban reasons arrive separately, from SupervisionService, through
 * setAdminReasonList.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.GetBannedChatUserReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.GetBannedChatUserRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.GetChatStatusReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.GetChatStatusRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.RoomUserInfo;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetChatStatusReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.SetChatStatusRsp;

import java.util.ArrayList;
import java.util.List;

/** Chat bans through the room admin server: SetChatStatus, GetChatStatus and GetBannedChatUser. */
public class BanChatImpl extends SupervisionBase implements BanChatInterface {
    private static final String TAG = "BanChatImpl";
    /**
     * Prefix of every remote method name here; the method is appended, as in ADMIN_SVR +
     * "SetChatStatus".
     */
    private static final String ADMIN_SVR = "ilive-ilive_room_admin_svr-ilive_admin_svr-";
    /** The admin menu type whose reasons are chat-ban reasons. */
    static final int REASON_TYPE_BAN_CHAT = 1;

    /**
     * Null until an admin menu reply of type 1 with at least one reason arrives; each such reply
     * replaces it with a new copy.
     */
    private List<AdminReason> banReasonList;

    BanChatImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
    }

    /**
     * Bans by sending allow=false; reasonId travels as the request's menuId.
     */
    @Override
    public void banChat(long anchorUid, long roomId, long uid, int reasonId, SetBanChatCallback callback) {
        setChatStatus(anchorUid, roomId, uid, false, reasonId, callback);
    }

    /**
     * Lifts the ban with allow=true and reason 0.
     */
    @Override
    public void cancelBanChat(long anchorUid, long roomId, long uid, SetBanChatCallback callback) {
        setChatStatus(anchorUid, roomId, uid, true, 0, callback);
    }

    /**
     * method carries the allow flag so that log lines tell a ban from a lift.
     */
    private void setChatStatus(long anchorUid, long roomId, final long uid, boolean allow, int reasonId,
                               final SetBanChatCallback callback) {
        final String method = "setChatStatus-> allow=" + allow;
        // anchorUid, roomId and uid must all be positive; otherwise the callback hears code -1 and
        // no request is sent.
        if (isParamsInvalid(method, callback, new long[]{anchorUid, roomId, uid})) {
            return;
        }
        SetChatStatusReq req = new SetChatStatusReq();
        req.roomId = roomId;
        req.masterUid = anchorUid;
        req.uid = uid;
        // 1 allows chat, 0 bans it.
        req.allowChat = allow ? 1 : 0;
        req.menuId = reasonId;
        adapter.getChannel().sendWithTRpc(ADMIN_SVR + "SetChatStatus", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                // With a null callback the reply is dropped unparsed; onError still logs, because
                // fireOnFailCallback skips only the call on a null callback.
                if (callback == null) {
                    return;
                }
                try {
                    SetChatStatusRsp rsp = SetChatStatusRsp.parseFrom(bytes);
                    // A nonzero ret is the server's own failure code, passed on with its message
                    // and isTimeout false.
                    if (rsp.ret != 0) {
                        fireOnFailCallback(method + "-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }
                    // The uid reported is the one given to the call, not read from the reply.
                    callback.onSuccess(uid);
                } catch (InvalidProtocolBufferNanoException e) {
                    // Unreadable reply bytes fail with code -1 and the exception text as the
                    // message.
                    fireOnFailCallback(method + "-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                // Channel failures keep their timeout flag and code as the channel gave them.
                fireOnFailCallback(method + "-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    /**
     * Asks for the room's chat status and reports whether uid appears among the reply's uids.
     */
    @Override
    public void isBanedChat(long anchorUid, long roomId, final long uid, final QueryIsBanedChatCallback callback) {
        if (isParamsInvalid("isBanedChat", callback, new long[]{anchorUid, roomId, uid})) {
            return;
        }
        GetChatStatusReq req = new GetChatStatusReq();
        req.roomId = roomId;
        req.masterUid = anchorUid;
        req.uid = uid;
        adapter.getChannel().sendWithTRpc(ADMIN_SVR + "GetChatStatus", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                if (callback == null) {
                    return;
                }
                try {
                    GetChatStatusRsp rsp = GetChatStatusRsp.parseFrom(bytes);
                    if (rsp.ret != 0) {
                        fireOnFailCallback("isBanedChat-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }
                    boolean baned = false;
                    // Example: uids [5, 9] with uid 9 gives true; an empty list gives false.
                    for (long banedUid : rsp.uids) {
                        baned |= banedUid == uid;
                    }
                    callback.onSuccess(uid, baned);
                } catch (InvalidProtocolBufferNanoException e) {
                    fireOnFailCallback("isBanedChat-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("isBanedChat-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    /**
     * anchorUid, roomId and quantity must be positive; start is not checked but clamped, so -3
     * becomes page 0.
     */
    @Override
    public void queryBanedHistory(long anchorUid, long roomId, int start, int quantity,
                                  final QueryBanedHistoryCallback callback) {
        if (isParamsInvalid("queryBanedHistory", callback, new long[]{anchorUid, roomId, quantity})) {
            return;
        }
        GetBannedChatUserReq req = new GetBannedChatUserReq();
        req.roomId = roomId;
        req.masterUid = anchorUid;
        req.pageNum = Math.max(start, 0);
        // quantity is capped, so 500 asks for 200.
        req.qunatity = Math.min(quantity, 200);
        adapter.getChannel().sendWithTRpc(ADMIN_SVR + "GetBannedChatUser", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                if (callback == null) {
                    return;
                }
                try {
                    GetBannedChatUserRsp rsp = GetBannedChatUserRsp.parseFrom(bytes);
                    if (rsp.ret != 0) {
                        fireOnFailCallback("queryBanedHistory-> onRecv", false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }
                    List<PunishedUserInfo> users = new ArrayList<>();
                    // Each server user becomes a SpvSimpleUserInfo wrapped in a PunishedUserInfo;
                    // a true gender flag maps to WOMAN and false to MAN, and the entry's opTime
                    // goes into endTime.
                    for (RoomUserInfo info : rsp.userList) {
                        SpvSimpleUserInfo user = new SpvSimpleUserInfo();
                        user.uid = info.uid;
                        user.gender = info.gender ? SpvSimpleUserInfo.Gender.WOMAN : SpvSimpleUserInfo.Gender.MAN;
                        user.nick = info.nickName;
                        user.headUrl = info.faceUrl;
                        PunishedUserInfo punished = new PunishedUserInfo();
                        punished.userInfo = user;
                        punished.endTime = info.opTime;
                        users.add(punished);
                    }
                    // sum is passed as the total count, and isEnd is true only when the server
                    // sends exactly 1.
                    callback.onSuccess(users, rsp.sum, rsp.isEnd == 1);
                } catch (InvalidProtocolBufferNanoException e) {
                    fireOnFailCallback("queryBanedHistory-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("queryBanedHistory-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    /**
     * Returns the stored list itself, or null before the reasons have loaded.
     */
    @Override
    public List<AdminReason> getBanChatReasonList() {
        return banReasonList;
    }

    /**
     * Other types and null or empty lists are ignored, so an earlier list stays; a non-empty list
     * is copied.
     */
    @Override
    protected void setAdminReasonList(int type, List<AdminReason> reasons) {
        if (type == REASON_TYPE_BAN_CHAT && reasons != null && !reasons.isEmpty()) {
            banReasonList = new ArrayList<>(reasons);
        }
    }

    /**
     * Holds no listeners to reset; SupervisionService.clearEventOutput calls it with the other
     * parts.
     */
    public void clearEventOutput() {
    }
}
