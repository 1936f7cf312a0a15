/*
 * Gets the anchor's charm by request and by push. Both arrive as CharmRsp and are copied into a
 * CharmInfo by toCharmInfo. init must supply the adapter before either path runs, because the
 * channel, the logger and the push receiver all come from it. The receiver is created once and
 * reads whichever callback is set when a push arrives. clearEventOutput drops that callback, and
 * onDestroy releases the receiver.
 */
package com.tencent.ilivesdk.charmservice.impl;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.charmservice.impl.nano.CharmRsp;
import com.tencent.ilivesdk.charmservice.impl.nano.GetCharmReq;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceAdapter;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;

/**
 * The anchor's charm: asked for with "ilive-charm_svr-charm_svr-GetCharm", and pushed to the room
 * (command 177) whenever likes or gifts change it.
 */
public class CharmService implements CharmServiceInterface {
    private static final String TAG = "CharmService";
    public static final int CHARM_PUSH_CMD = 177;

    private CharmServiceAdapter adapter;
    private PushReceiver pushReceiver;
    private CharmPushCallback pushCallback;

    @Override
    public void init(CharmServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getCharmInfo(CharmInfoReq req, final GetCharmInfoCallback callback) {
        // Only uin and fromType are taken from the caller's request.
        GetCharmReq request = new GetCharmReq();
        request.uin = req.uin;
        request.fromType = req.fromType;
        adapter.getChannel().sendWithTRpc("ilive-charm_svr-charm_svr", "GetCharm", MessageNano.toByteArray(request),
                new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        // The try also covers the success callback. An exception thrown inside
                        // onFetchCharmInfoSuccess reaches the same callback as a failure, carrying
                        // the exception's text.
                        try {
                            CharmRsp rsp = CharmRsp.parseFrom(bytes);
                            // A nonzero ret fails with the server's msg. For example, ret 1 calls
                            // onFetchCharmInfoFail(rsp.msg) and never builds a CharmInfo.
                            if (rsp.ret != 0) {
                                callback.onFetchCharmInfoFail(rsp.msg);
                                return;
                            }
                            callback.onFetchCharmInfoSuccess(toCharmInfo(rsp));
                        } catch (Exception e) {
                            callback.onFetchCharmInfoFail(e.toString());
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int code, String msg) {
                        // isTimeout and code reach only the log. The callback gets msg alone, so
                        // it cannot tell a timeout from any other error.
                        adapter.getLogger().e(TAG, "get charm failed: " + code + " " + msg);
                        callback.onFetchCharmInfoFail(msg);
                    }
                });
    }

    @Override
    public void setCharmPushCallback(CharmPushCallback callback) {
        // The callback is replaced on every call, even when the receiver already exists.
        pushCallback = callback;
        // Second and later calls stop here, so only one receiver is registered until onDestroy
        // nulls it.
        if (pushReceiver != null) {
            return;
        }
        pushReceiver = adapter.createPushReceiver().init(CHARM_PUSH_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                // Read once into a local, so clearEventOutput running between the null check and
                // the call cannot leave a null to call.
                CharmPushCallback c = pushCallback;
                if (c == null) {
                    return;
                }
                try {
                    // A push is parsed as the same CharmRsp as a request reply, but its ret is not
                    // checked.
                    c.onReceiveCharmInfoSuccess(toCharmInfo(CharmRsp.parseFrom(data)));
                } catch (Exception e) {
                    c.onReceiveCharmInfoFail(e.toString());
                }
            }
        });
    }

    /**
     * Copies charm, giftTotal, todayIncome, uin and label. The reply's ret and msg are not carried
     * over.
     */
    static CharmInfo toCharmInfo(CharmRsp rsp) {
        CharmInfo info = new CharmInfo();
        info.charm = rsp.charm;
        info.giftTotal = rsp.giftTotal;
        info.todayIncome = rsp.todayIncome;
        info.uin = rsp.uin;
        info.label = rsp.label;
        return info;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run before any callback was set, or run twice. Nulling the
        // field lets a later setCharmPushCallback register a fresh receiver.
        if (pushReceiver != null) {
            pushReceiver.unInit();
            pushReceiver = null;
        }
    }

    @Override
    public void clearEventOutput() {
        // Only the callback is dropped. The receiver stays registered and ignores pushes until a
        // new callback is set or onDestroy runs.
        pushCallback = null;
    }
}
