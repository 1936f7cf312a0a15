/*
 * Fetches a user's profile over the host's channel and keeps the current user's own profile in
 * memory. init stores the adapter whose channel queryUserInfo sends through, so init has to come
 * before any query. A query serializes a GetUserInfoReq and sends it as a tRPC call. The reply
 * bytes are parsed as a UserInfoRsp and copied into a new UserInfo for the callback. The self
 * profile is only what setSelfInfo stored, and onDestroy drops it.
 */
package com.tencent.ilivesdk.userinfoservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.userinfoservice.nano.GetUserInfoReq;
import com.tencent.ilivesdk.userinfoservice.nano.UserInfoRsp;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceAdapter;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

/** Users' profiles from "ilive-user_info_svr-user_info_svr-GetUserInfo". */
public class UserInfoService implements UserInfoServiceInterface {
    /**
     * Set by init; queryUserInfo dereferences it, so a query before init throws a
     * NullPointerException.
     */
    private UserInfoServiceAdapter adapter;
    /**
     * Never filled from a query result; it holds only what a caller passed to setSelfInfo.
     */
    private UserInfo selfInfo;

    @Override
    public void init(UserInfoServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void queryUserInfo(long uid, final OnQueryUserInfoCallback callback) {
        GetUserInfoReq req = new GetUserInfoReq();
        req.uid = uid;
        // A uid of 0 goes out as an empty body, because the request message skips zero-valued
        // fields.
        adapter.getChannel().sendWithTRpc("ilive-user_info_svr-user_info_svr", "GetUserInfo", MessageNano.toByteArray(req),
                new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        try {
                            // onSuccess is called inside the try, so an exception thrown by the
                            // callback itself also ends in onFail.
                            UserInfoRsp rsp = UserInfoRsp.parseFrom(bytes);
                            UserInfo info = new UserInfo();
                            info.uid = rsp.uid;
                            info.nick = rsp.nick;
                            // The reply's face field becomes headUrl; headKey is never set here
                            // and stays null.
                            info.headUrl = rsp.face;
                            info.businessUid = rsp.businessUid;
                            info.clientType = rsp.clientType;
                            info.explicitUid = rsp.explicitUid;
                            callback.onSuccess(info);
                        } catch (Exception e) {
                            // needRetry false and code -1 mark a reply that could not be parsed.
                            callback.onFail(false, -1, e.toString());
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int code, String msg) {
                        // The channel's timeout flag is passed on as the callback's needRetry.
                        callback.onFail(isTimeout, code, msg);
                    }
                });
    }

    @Override
    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    @Override
    public void setSelfInfo(UserInfo userInfo) {
        selfInfo = userInfo;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        // After destroy, getSelfInfo returns null until setSelfInfo is called again.
        selfInfo = null;
    }

    @Override
    public void clearEventOutput() {
    }
}
