/*
 * Handles kicking users out of a room, undoing a kick, paging through kick history, and passing
 * kick-out pushes on to registered listeners. The three requests are sent as tRPC calls named by a
 * service path over the adapter's channel. Each has an anonymous ChannelCallback that parses the
 * reply, treats a nonzero ret as failure and sends failures through fireOnFailCallback, using -1
 * for parse errors. The constructor registers a push receiver for subcommand 254, which hands each
 * decoded kick-out message to the listener list. The listener list and the cached kick-out reasons
 * are created lazily, emptied by clearEventOutput, and dropped together with the receiver by
 * onDestroy.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;
import com.tencent.livechatcheck.nano.PushMsg_KickOutSomebody;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.CancelKickOutSomebodyReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.CancelKickOutSomebodyRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.GetKickOutUserReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.GetKickOutUserRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.KickOutSomebodyReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.KickOutSomebodyRsp;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.RoomUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class KickOutRoomImpl extends SupervisionBase implements KickOutRoomInterface {
    private static final String TAG = "KickOutRoomImpl";

    /**
     * Null until the first listener is added, and null again after onDestroy.
     */
    private List<OnKickedOutOfRoomListener> kickOutListenerList;

    /**
     * Filled only by setAdminReasonList with type 2; null before that and after onDestroy.
     */
    private List<AdminReason>               kickOutReasonList;
    /**
     * Created and initialised in the constructor; onDestroy releases it and sets it to null.
     */
    private PushReceiver roomPushReceiver0xfe;

    KickOutRoomImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        // The receiver is registered at construction, so a push that arrives before any listener
        // is added is logged and then dropped.
        initPushListener();
    }

    /**
     * The receiver is released first so that no push is delivered while the lists are torn down.
     * After this call, getKickOutReasonList returns null, and listeners can still be added but no
     * push will reach them.
     */
    public void onDestroy(){
        if (null != roomPushReceiver0xfe) {
            roomPushReceiver0xfe.unInit();
            roomPushReceiver0xfe = null;
        }
        if (null != kickOutListenerList){
            kickOutListenerList.clear();
            kickOutListenerList = null;
        }
        if (null != kickOutReasonList){
            kickOutReasonList.clear();
            kickOutReasonList = null;
        }
    }

    /**
     *
     * @param masterUid 主持UID
     * @param roomId  房间ID
     * @param targetUid  踢人的UID
     * @param reasonId 踢人原因ID，从setAdminReasonList接口文档里面了解
     */
    @Override
    public void kickOutUser(final long masterUid, final long roomId, final long targetUid,
                            int reasonId, final KickOutUserCallback callback) {
        String method = "kickOutUser-> reasonId=" + reasonId;
        // Only the three ids are validated; reasonId is sent without any check.
        if (isParamsInvalid(method, callback, new long[]{masterUid, roomId, targetUid})) {
            return;
        }

        KickOutSomebodyReq req = new KickOutSomebodyReq();
        req.masterUid = masterUid;
        // The admin uid is read from the current login info at call time, so callers do not pass
        // it.
        req.adminUid = adapter.getAccount().getLoginInfo().uid;
        req.roomId = roomId;
        req.targetUid = targetUid;
        // The reason id is sent in the menuId field.
        req.menuId = reasonId;

        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-KickOutSomebody",  MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] resultData) {
                if (callback == null) {
                    return;
                }
                try {
                    KickOutSomebodyRsp rsp = KickOutSomebodyRsp.parseFrom(resultData);
                    if(rsp.ret != 0) {
                        fireOnFailCallback("kickOutUser-> onRecv", false,
                                rsp.ret, rsp.errMsg, callback);
                        return;
                    }
                    // Only the success path logs here; on failure the details go to
                    // fireOnFailCallback instead.
                    logI("kickOutUser-> onRecv-> retcode=" + rsp.ret + ", errMsg=" + rsp.errMsg) ;
                    // Success reports the target uid that was passed in, not a value from the
                    // reply.
                    callback.onSuccess(targetUid);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("kickOutUser-> onRecv-> parse exception", false,
                            -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("kickOutUser-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    @Override
    public void cancelKickOutUser(final long masterUid, final long roomId,
                                  final long targetUid,
                                  final KickOutUserCallback callback) {
        String method = "cancelKickOutUser";
        if (isParamsInvalid(method, callback, new long[]{masterUid, roomId, targetUid})) {
            return;
        }

        CancelKickOutSomebodyReq req = new CancelKickOutSomebodyReq();
        req.masterUid = masterUid;
        // As in kickOutUser, the admin is always the logged-in account.
        req.adminUid = adapter.getAccount().getLoginInfo().uid;
        req.roomId = roomId;
        req.targetUid = targetUid;

        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-CancelKickOutSomebody",  MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                if (callback == null) {
                    return;
                }
                try {
                    CancelKickOutSomebodyRsp rsp = CancelKickOutSomebodyRsp.parseFrom(bytes);
                    logI("cancelKickOutUser-> onRecv-> retcode=" + rsp.ret + ", errMsg=" + rsp.errMsg);
                    if (rsp.ret != 0) {
                        fireOnFailCallback("cancelKickOutUser-> onRecv",
                                false, rsp.ret, rsp.errMsg, callback);
                        return;
                    }
                    callback.onSuccess(targetUid);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("cancelKickOutUser-> onRecv-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("cancelKickOutUser-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    @Override
    public List<AdminReason> getKickOutReasonList() {
        // Returns the internal list itself, which may be null. Because it is the same list,
        // clearEventOutput also empties whatever a caller is holding.
        return kickOutReasonList;
    }

    @Override
    protected void setAdminReasonList(int type, List<AdminReason> typelist) {
        // 2: 踢出房间的原因列表
        if(type == 2){
            // Only type 2 is handled; other types are ignored. A null or empty list leaves the
            // existing reasons unchanged; otherwise the cached contents are replaced with the new
            // entries.
            if (null != typelist && !typelist.isEmpty()) {
                if(null == kickOutReasonList) {
                    kickOutReasonList = new ArrayList<>();
                }
                kickOutReasonList.clear();
                kickOutReasonList.addAll(typelist);
            }
        }
    }

    @Override
    public void queryKickOutHistory(long masterUid, long roomId, int start, int quantity,
                                    QueryKickOutHistoryCallback callback) {
        String method = "queryKickOutHistory";
        // masterUid and quantity are validated, but start is not, and masterUid is not included in
        // the request.
        if (isParamsInvalid(method, callback, new long[]{masterUid, roomId, quantity})) {
            return;
        }

        // start is sent as the page number. For example, start=-1 and quantity=300 are sent as
        // pageNum=0 and qunatity=200.
        start    = start < 0 ? 0 : start;
        quantity = quantity > 200 ? 200 : quantity;

        GetKickOutUserReq request = new GetKickOutUserReq();
        request.roomId    = roomId;
        request.pageNum   = start;
        request.qunatity  = quantity;
        byte[] requestBytes = MessageNano.toByteArray(request);

        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-GetKickOutUser",  requestBytes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                if (callback == null) {
                    return;
                }
                try {
                    GetKickOutUserRsp rsp = GetKickOutUserRsp.parseFrom(bytes);
                    logI("queryKickOutHistory-> onRecv-> retcode=" + rsp.ret+ ", errMsg=" + rsp.errMsg);
                    if (rsp.ret != 0) {
                        fireOnFailCallback("queryKickOutHistory-> onRecv", false,
                                rsp.ret, rsp.errMsg, callback);
                        return;
                    }
                    int sum = rsp.sum;
                    // isEnd is true only when the value is exactly 1, so any other value means
                    // more pages remain.
                    boolean isEnd = rsp.isEnd == 0x01;
                    // temp may be null when the page is empty, while sum still comes from the
                    // reply.
                    List<PunishedUserInfo> temp = parseKickOutList(rsp);

                    callback.onSuccess(temp, sum, isEnd);

                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("queryKickOutHistory-> onRecv-> parse exception", false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("queryKickOutHistory-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    private List<PunishedUserInfo> parseKickOutList(GetKickOutUserRsp rsp) {
        // An absent or empty user array gives null, not an empty list.
        if (rsp.userList == null || rsp.userList.length <= 0) {
            logI("parseKickOutList-> rsp.userList is null ");
            return null;
        }
        logI(TAG, "parseKickOutList-> rsp.userList = " + rsp.userList.length);
        List<PunishedUserInfo> temp = new ArrayList<>();
        for (RoomUserInfo userInfo : rsp.userList) {
            if (userInfo != null) {
                SpvSimpleUserInfo user = new SpvSimpleUserInfo();
                user.uid    = userInfo.uid;
                // A true gender flag maps to WOMAN and false maps to MAN.
                user.gender = userInfo.gender
                        ? SpvSimpleUserInfo.Gender.WOMAN : SpvSimpleUserInfo.Gender.MAN;
                user.nick   = userInfo.nickName;
                user.headUrl = userInfo.faceUrl;
                PunishedUserInfo pUser = new PunishedUserInfo();
                pUser.userInfo = user;
                // The operation time is stored in endTime.
                pUser.endTime = userInfo.opTime;// 踢人时间
                temp.add(pUser);
                logI("parseKickOutList-> userInfo=" + pUser.toString());
            }
        }

        return temp;
    }


    @Override
    public void addKickedOutOfRoomListener(OnKickedOutOfRoomListener listener) {
        if (listener == null) {
            return;
        }
        if (null == kickOutListenerList) {
            kickOutListenerList = new ArrayList<>();
        }
        // A listener that is already present, by equals, is not added again, so each one is
        // notified at most once per push.
        if (!kickOutListenerList.contains(listener)) {
            kickOutListenerList.add(listener);
        }
    }

    @Override
    public void removeKickedOutOfRoomListener(OnKickedOutOfRoomListener listener) {
        // Removing a listener that was never added, or any listener after onDestroy, does nothing.
        if (null != kickOutListenerList
                && kickOutListenerList.contains(listener)) {
            kickOutListenerList.remove(listener);
        }
    }

    /**
     * 初始化，监听踢出房间的通知
     */
    private void initPushListener() {
        // Creates the receiver through the adapter and registers it for 254 (0xfe). The callback
        // below checks subcmd again and drops any other value.
        roomPushReceiver0xfe = adapter.createPushReceiver();

        // 踢出房间回调
        roomPushReceiver0xfe.init(254, new PushCallback() {
            @Override
            public void onRecv(int subcmd, byte[] bytes, MsgExtInfo msgExtInfo) {
                if (subcmd != 254) {
                    return;
                }
                logI("recv set kick out of room push (0xfe)");
                try {
                    PushMsg_KickOutSomebody request = PushMsg_KickOutSomebody.parseFrom(bytes);
                    String msg = new String(request.msg, StandardCharsets.UTF_8);
                    logI("recv set kick out of room push (0xfe) -> msg=" + msg);
                    // The message is parsed and logged even when no listener is registered.
                    if (kickOutListenerList == null || kickOutListenerList.isEmpty()) {
                        return;
                    }
                    // Each non-null listener receives the same decoded message, in the order the
                    // listeners were added.
                    for (OnKickedOutOfRoomListener listener : kickOutListenerList) {
                        if (null != listener) {
                            listener.onKickedOut(msg);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    logI("recv set admin push (0xfd) -> parse exception: " + e.toString());
                }
            }
        });
    }

    /**
     * Empties both lists but keeps the list objects and the push receiver, unlike onDestroy.
     * Pushes keep arriving, and getKickOutReasonList then returns an empty list rather than null.
     */
    public void clearEventOutput() {
        if (kickOutListenerList != null) {
            kickOutListenerList.clear();
        }
        if (kickOutReasonList != null) {
            kickOutReasonList.clear();
        }
    }
}
