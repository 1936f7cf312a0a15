/*
 * Fetches the end-of-live summary for a program and anchor over a tRPC channel and converts the
 * protobuf reply into the interface's FinishInfoRsp model. setAdapter must run before
 * queryLiveData, because the channel it stores is what queryLiveData sends on. The request is
 * built from the FinishInfoReq fields and sent asynchronously. handResult decodes the reply bytes
 * before they reach the caller's FinishDataCallBack, and transport errors go to onFailed instead.
 */
package com.tencent.ilivesdk.anchorfinishpageservice;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.AnchorFinishPageServiceAdapter;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.AnchorFinishPageServiceInterface;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishDataCallBack;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoReq;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoRsp;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.ListItem;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.GetEndPageReq;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.GetEndPageRsp;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.LiveInfo;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.MetricsItem;

import java.util.LinkedList;
import java.util.List;

public class AnchorFinishPageService implements AnchorFinishPageServiceInterface {
    /**
     * Set only by setAdapter and null until then, so a queryLiveData call made earlier would throw
     * a NullPointerException.
     */
    ChannelInterface channelInterface;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void setAdapter(AnchorFinishPageServiceAdapter adapter) {
        this.channelInterface = adapter.getChannelInterface();
    }

    @Override
    public void queryLiveData(FinishInfoReq req, final FinishDataCallBack callback) {
        GetEndPageReq getEndPageReq = GetEndPageReq.newBuilder()
                .setProgramID(req.programId)
                .setAnchorUID(req.anchorUid)
                .build();

        channelInterface.sendWithTRpc("ilive-ilive_live_history_svr-ilive_live_history_svr-GetEndPage",
                getEndPageReq.toByteArray(), new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        // handResult returns null when the bytes fail to parse, so onCallback can
                        // receive null instead of onFailed being called.
                        FinishInfoRsp rsp = handResult(bytes);
                        callback.onCallback(rsp);
                    }

                    @Override
                    public void onError(boolean isTimeout, int code, String msg) {
                        if(callback != null)
                            callback.onFailed(code,msg);

                    }
                });
    }

    /**
     * Decodes a GetEndPageRsp and copies the live duration and every metric into a new
     * FinishInfoRsp. If liveInfo or its metrics are absent, the protobuf getters return default
     * instances, which gives a liveTime of 0 and an empty list rather than null. Returns null only
     * when InvalidProtocolBufferException is caught.
     */
    private FinishInfoRsp handResult(byte[] bytes) {
        GetEndPageRsp rsp = null;
        try {
            rsp = GetEndPageRsp.parseFrom(bytes);

            if(rsp!=null){
                FinishInfoRsp finishInfoRsp = new FinishInfoRsp();
                LiveInfo liveInfo = rsp.getLiveInfo();
                finishInfoRsp.liveTime = liveInfo.getLiveTime().getTimeLong();

                finishInfoRsp.listItems = new LinkedList<>();
                List<MetricsItem> itemsList = liveInfo.getLiveMetrics().getItemsList();
                // Server order is kept: for example, two metrics become two ListItems in the same
                // order, each holding the metric name and its total count.
                for (MetricsItem item :
                        itemsList) {
                    ListItem listItem = new ListItem();
                    listItem.name = item.getName();
                    listItem.num = item.getTotalNum();
                    finishInfoRsp.listItems.add(listItem);
                }

                return finishInfoRsp;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }
}
