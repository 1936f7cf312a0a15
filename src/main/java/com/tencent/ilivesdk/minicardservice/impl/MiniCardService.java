/*
 * Turns card, follow and follow-status requests into protobuf messages and sends each to one
 * remote service through the adapter's channel with sendWithTRpc. Each reply is converted back
 * into the callback's model. init must run before any request, since every call reads the adapter.
 * Failures reach the callback from a channel error, from a non-zero ret in the reply (card and
 * status queries only), or from an exception while parsing or handling the reply.
 */
package com.tencent.ilivesdk.minicardservice.impl;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.minicardservice.impl.nano.FollowReq;
import com.tencent.ilivesdk.minicardservice.impl.nano.FollowRsp;
import com.tencent.ilivesdk.minicardservice.impl.nano.MiniCardReq;
import com.tencent.ilivesdk.minicardservice.impl.nano.MiniCardRsp;
import com.tencent.ilivesdk.minicardservice.impl.nano.QueryFollowReq;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;

/** Cards and follows through "ilive-mini_card_svr-mini_card_svr" (GetMiniCard, FollowUser, QueryFollow). */
public class MiniCardService implements MiniCardServiceInterface {
    private static final String TAG = "MiniCardService";
    /**
     * The remote service name, visible within the package. Every method sends to it and picks the
     * call by method name.
     */
    static final String SERVICE = "ilive-mini_card_svr-mini_card_svr";

    private MiniCardServiceAdapter adapter;

    @Override
    public void init(MiniCardServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void queryMiniCardInfo(MiniCardReqModel reqModel, final OnQueryMiniCardInfoCallback callback) {
        MiniCardReq req = new MiniCardReq();
        // A missing uid object is sent as 0, which the request then leaves out of its bytes
        // entirely, as it does with a "" refer.
        req.fromUid = reqModel.fromUid == null ? 0 : reqModel.fromUid.uid;
        req.toUid = reqModel.toUid == null ? 0 : reqModel.toUid.uid;
        req.bitmap = reqModel.bitmap;
        req.refer = reqModel.refer == null ? "" : reqModel.refer;
        adapter.getChannel().sendWithTRpc(SERVICE, "GetMiniCard", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    MiniCardRsp rsp = MiniCardRsp.parseFrom(bytes);
                    // A non-zero ret is a server-side failure, reported with the server's msg text
                    // and no model.
                    if (rsp.ret != 0) {
                        callback.onFetchMiniCardFail(rsp.msg);
                        return;
                    }
                    MiniCardRspModel model = new MiniCardRspModel();
                    model.userNick = rsp.nick;
                    model.logoUrl = rsp.logoUrl;
                    model.userGender = rsp.gender;
                    model.residentCity = rsp.city;
                    model.isFollowed = rsp.isFollowed;
                    model.explicitUid = rsp.explicitUid;
                    model.totalFans = rsp.totalFans;
                    model.totalFollows = rsp.totalFollows;
                    model.hotValue = rsp.hotValue;
                    model.heroValue = rsp.heroValue;
                    model.isGuest = rsp.isGuest;
                    callback.onFetchMiniCardSuccess(model);
                } catch (Exception e) {
                    callback.onFetchMiniCardFail(e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                // Only the card request logs channel errors. isTimeout is not passed on, so
                // callers see only msg.
                adapter.getLogger().e(TAG, "mini card failed: " + code + " " + msg);
                callback.onFetchMiniCardFail(msg);
            }
        });
    }

    @Override
    public void followUser(FollowUserReqModel reqModel, final OnFollowUserCallback callback) {
        FollowReq req = new FollowReq();
        req.uid = reqModel.userUid == null ? 0 : reqModel.userUid.uid;
        req.isFollow = reqModel.isFollow;
        req.source = reqModel.source;
        req.clientType = reqModel.clientType;
        req.isPush = reqModel.isPush;
        adapter.getChannel().sendWithTRpc(SERVICE, "FollowUser", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    FollowUserRspModel model = new FollowUserRspModel();
                    // There is no ret check here: any reply that parses counts as success, and the
                    // caller reads ret from the model. A reply with ret 5 still reaches
                    // onFollowUserSuccess.
                    model.ret = FollowRsp.parseFrom(bytes).ret;
                    callback.onFollowUserSuccess(model);
                } catch (Exception e) {
                    callback.onFollowUserFail(e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                callback.onFollowUserFail(msg);
            }
        });
    }

    @Override
    public void queryFollowStatus(QueryFollowReqModel reqModel, final OnQueryFollowCallback callback) {
        QueryFollowReq req = new QueryFollowReq();
        // Each missing uid object is sent as 0.
        req.targetUid = reqModel.targetUin == null ? 0 : reqModel.targetUin.uid;
        req.myUid = reqModel.myUin == null ? 0 : reqModel.myUin.uid;
        adapter.getChannel().sendWithTRpc(SERVICE, "QueryFollow", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    // The status reply is decoded with the follow reply's message type, which also
                    // carries isFans.
                    FollowRsp rsp = FollowRsp.parseFrom(bytes);
                    if (rsp.ret != 0) {
                        callback.onQueryFollowFail(rsp.msg);
                        return;
                    }
                    QueryFollowRspModel model = new QueryFollowRspModel();
                    // Only the value 1 means fans; 0, 2 or any other value gives false.
                    model.isFans = rsp.isFans == 1;
                    callback.onQueryFollowSuccess(model);
                } catch (Exception e) {
                    callback.onQueryFollowFail(e.toString());
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                callback.onQueryFollowFail(msg);
            }
        });
    }

    /**
     * The lifecycle hooks do nothing; the service keeps no state beyond the adapter.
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
