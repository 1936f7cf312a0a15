/*
 * Turns one audience-page request into a GetUserListPaged call on the channel and converts the
 * reply into UserServer objects for the ICallback. Each reply or error from the channel ends in
 * one onSuccess or onFail. The rank query fails at once, member events are not delivered, and the
 * lifecycle hooks hold no state, so the class keeps only its channel and logger.
 */
package com.tencent.ilivesdk.roomaudienceservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.protobuf.iliveRoomsvr.nano.GetUserListPagedReq;
import com.tencent.protobuf.iliveRoomsvr.nano.GetUserListPagedRsp;
import com.tencent.protobuf.iliveRoomsvr.nano.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's audience, paged by the room server ("ilive-room_svr-room_svr-GetUserListPaged"): a
 * caller asks for one room (offset) and one page index (length), as the audience list views do.
 */
public class RoomAudienceService implements RoomAudienceServiceInterface {
    private static final String TAG = "RoomAudienceService";
    /**
     * The same service name RoomService uses; the method name is passed separately on each call.
     */
    static final String SERVICE = "ilive-room_svr-room_svr";

    private final ChannelInterface channel;
    private final LogInterface logger;

    public RoomAudienceService(ChannelInterface channel, LogInterface logger) {
        this.channel = channel;
        this.logger = logger;
    }

    @Override
    public void onEnterRoom() {
    }

    @Override
    public void queryUserList(long offset, int length, final ICallback callback) {
        GetUserListPagedReq req = new GetUserListPagedReq();
        req.subRoomid = offset;
        req.index = length;
        channel.sendWithTRpc(SERVICE, "GetUserListPaged", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                GetUserListPagedRsp rsp;
                try {
                    // A reply that does not parse is reported as onFail(-1, exception text) and is
                    // not logged, unlike a channel error.
                    rsp = GetUserListPagedRsp.parseFrom(bytes);
                } catch (Exception e) {
                    callback.onFail(-1, e.toString());
                    return;
                }
                List<UserServer> users = new ArrayList<>();
                int total = 0;
                // A reply without userList still succeeds with an empty list and total 0: an empty
                // reply gives onSuccess([], isFinish, 0).
                if (rsp.userList != null) {
                    total = rsp.userList.totalNum;
                    for (UserInfo info : rsp.userList.userInfo) {
                        users.add(toUserServer(info));
                    }
                }
                // finish comes from the reply even when userList was absent, and total is the
                // server's totalNum, independent of users.size().
                callback.onSuccess(users, rsp.isFinish, total);
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                // Channel failures are logged and passed on with the channel's own code and
                // message; timeouts are not told apart from other errors.
                logger.e(TAG, "user list failed: " + code + " " + msg);
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public void queryRankUserList(long offset, long length, ICallback callback) {
        // The room server keeps no contribution rank of the audience.
        callback.onFail(-1, "no contribution rank");
    }

    @Override
    public void registerUserChangeEvent(IUserEvent listener) {
        // Members coming and going are not pushed to the audience list; the list is paged on request.
    }

    /**
     * Copies the identity fields: faceUrl fills both faceUrl and logoFullUrl, while version,
     * tinyid, clientType, enterTime, businessData and initialClientType keep their Java defaults.
     */
    static UserServer toUserServer(UserInfo info) {
        UserServer user = new UserServer();
        user.uin = info.uin;
        user.nickName = info.nickName;
        user.faceUrl = info.faceUrl;
        user.logoFullUrl = info.faceUrl;
        user.businessUid = info.businessUid;
        return user;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
