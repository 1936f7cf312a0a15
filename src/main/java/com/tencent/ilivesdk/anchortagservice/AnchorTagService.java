/*
 * Asks the play-channel server whether the anchor still needs to make an initial tag selection,
 * and reports the answer to an AnchorTagListener as a boolean. setAdapter must precede
 * getInitStatus, because the channel and logger come from the stored adapter. Each call sends one
 * GetChannelList request. A parsed reply leads to onGetInitStatus, while a parse or transport
 * failure leads to onError.
 */
package com.tencent.ilivesdk.anchortagservice;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagListener;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagServiceAdapter;
import com.tencent.ilivesdk.anchortagserviceinterface.AnchorTagServiceInterface;
import com.tencent.trpcprotocol.ilive.ilivePlayChannelSvr.ilivePlayChannelSvr.GetChannelListReq;
import com.tencent.trpcprotocol.ilive.ilivePlayChannelSvr.ilivePlayChannelSvr.GetChannelListRsp;

public class AnchorTagService implements AnchorTagServiceInterface {

    private AnchorTagServiceAdapter mAnchorTagServiceAdapter;
    private static final String TAG = "AnchorTagService";

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void setAdapter(AnchorTagServiceAdapter adapter) {
        mAnchorTagServiceAdapter = adapter;
    }

    @Override
    public void getInitStatus(final AnchorTagListener listener) {
        GetChannelListReq req = GetChannelListReq.newBuilder().setNoCache(0).
                build();
        mAnchorTagServiceAdapter.getChannelInterface().sendWithTRpc("ilive-ilive_play_channel_svr-IlivePlayChannelSvr-GetChannelList",
                req.toByteArray(),
                new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] rspData) {
                        try {
                            GetChannelListRsp rsp = GetChannelListRsp.parseFrom(rspData);
                            // Only the value 1 means init is needed; 0 or any other value reports
                            // false.
                            if (rsp.getInitSelect() == 1) {
                                mAnchorTagServiceAdapter.getLogger().i(TAG, "need init");
                                listener.onGetInitStatus(true);
                            } else {
                                mAnchorTagServiceAdapter.getLogger().i(TAG, "not need init");
                                listener.onGetInitStatus(false);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            // Parse failures are reported with the fixed code -1, so the listener
                            // still gets a closing callback.
                            listener.onError(-1, "exception");
                        }
                    }

                    @Override
                    public void onError(boolean isTimeout, int errorCode, String errorInfo) {
                        mAnchorTagServiceAdapter.getLogger().i(TAG, "onError isTimeout = " + isTimeout
                                + " code = " + errorCode
                                + " msg = " + errorInfo);
                        // The server error code and text are passed through unchanged, and
                        // isTimeout is only logged.
                        listener.onError(errorCode, errorInfo);
                    }
                });
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }
}
