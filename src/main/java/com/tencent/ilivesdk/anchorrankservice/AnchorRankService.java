/*
 * Collects an anchor's rank tags from two sources: a server push on command 198, registered in
 * onCreate, and an on-demand tRPC GetRankTag request. Both paths funnel into onGetServiceRankData,
 * which turns each RankTag into a RankData and hands the resulting ServiceAnchorData to the
 * registered listener. setAdapter must be called before onCreate and getAnchorRankData, since both
 * reach the push receiver, logger and channel through the adapter. Failures are only logged, so
 * the listener hears nothing when a request errors or a payload does not parse.
 */
package com.tencent.ilivesdk.anchorrankservice;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.ilivesdk.anchorrankservice_interface.AnchorRankServiceAdapter;
import com.tencent.ilivesdk.anchorrankservice_interface.AnchorRankServiceInterface;
import com.tencent.ilivesdk.anchorrankservice_interface.AnchorRankServiceListener;
import com.tencent.ilivesdk.anchorrankservice_interface.model.RankData;
import com.tencent.ilivesdk.anchorrankservice_interface.model.ServiceAnchorData;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.GetRankTagReq;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.GetRankTagRsp;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.RankTag;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.RankTagList;

import java.util.List;

public class AnchorRankService implements AnchorRankServiceInterface {
    private static final String TAG = "AnchorRankService";
    private AnchorRankServiceAdapter mAdapter;
    /**
     * May be null. Results produced while no listener is set are still built and then discarded.
     */
    private AnchorRankServiceListener mListener;

    @Override
    public void onCreate(Context context) {
        // 198 (0xc6): anchor rank push command
        mAdapter.createPushReceiver().init(198, new PushCallback() {
            @Override
            public void onRecv(int i, byte[] bytes, MsgExtInfo msgExtInfo) {
                try {
                    mAdapter.getLogger().i(TAG, "0xc6 onRecv");
                    // Push payloads are a bare RankTagList with no result code, unlike the request
                    // path, which checks the GetRankTagRsp code first.
                    RankTagList rankTagList = RankTagList.parseFrom(bytes);
                    onGetServiceRankData(rankTagList);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setAdapter(AnchorRankServiceAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void setAnchorRankListener(AnchorRankServiceListener listener) {
        this.mListener = listener;
    }

    @Override
    public void getAnchorRankData() {
        long anchorExId = mAdapter.getAnchorExId();
        mAdapter.getLogger().i(TAG, "anchorExId " + anchorExId);
        GetRankTagReq getRankTagReq = GetRankTagReq.newBuilder()
                .setActivityId(1)
                .setAnchorId(anchorExId)
                .build();

        mAdapter.getChannel().sendWithTRpc( "tlive-tlive_anchor_ranklist-tlive_anchor_ranklist-GetRankTag", getRankTagReq.toByteArray(),
                new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    mAdapter.getLogger().i(TAG, "sendWithTRpc onRecv");
                    GetRankTagRsp getRankTagRsp = GetRankTagRsp.parseFrom(bytes);
                    // Only code 0 forwards the list. Any other code is logged with the server
                    // message, and the listener is not called.
                    if (getRankTagRsp.getCode() == 0) {
                        onGetServiceRankData(getRankTagRsp.getRankTagList());
                    } else {
                        mAdapter.getLogger().e(TAG, "getRankTagRsp code " + getRankTagRsp.getCode() + " getRankTagRsp.getMsg() " + getRankTagRsp.getMsg());
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                // Timeouts and transport errors are logged only, with no retry and no listener
                // callback.
                mAdapter.getLogger().e(TAG, "isTimeout " + isTimeout + " code " + code + " msg " + msg);
            }
        });
    }

    /**
     * Builds one RankData per tag, in server order. rankId joins the activity and module ids:
     * actId 5 and moduleId 12 give "5_12", while rankActId and rankModuleId keep them as the
     * separate strings "5" and "12".
     */
    private void onGetServiceRankData(RankTagList rankTagList) {
        mAdapter.getLogger().i(TAG, "onGetServiceRankData");
        ServiceAnchorData serviceAnchorData = new ServiceAnchorData();
        List<RankTag> rankTagListList = rankTagList.getRankTagListList();
        for (RankTag rankTag : rankTagListList) {
            RankData rankData = new RankData();
            rankData.rankId = rankTag.getActId() + "_" + rankTag.getModuleId();
            rankData.rankStr = rankTag.getTag();
            rankData.rankUrl = rankTag.getRankUrl();
            rankData.hasColor = rankTag.getHasColor();
            rankData.rankActId = "" + rankTag.getActId();
            rankData.rankModuleId = "" + rankTag.getModuleId();
            mAdapter.getLogger().i(TAG, "rankData " + rankData.toString());
            serviceAnchorData.rankDataList.add(rankData);
        }
        if (mListener != null) {
            mListener.onGetServiceRankData(serviceAnchorData);
        }
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onDestroy() {

    }
}
