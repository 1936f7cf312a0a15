/*
 * Fetches the list of video rate gears for an anchor in a room. It builds a protobuf request,
 * sends it as a tRPC call over the adapter's channel, and converts each gear in the reply into a
 * RateInfo for the receiver. setAdapter must run before getAnchorVideoRate, which reads the
 * channel from the adapter on each call.
 */
package com.tencent.ilivesdk.anchorchangevideorateservice;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.anchorchangerateservice.AnchorChangeRateAdapter;
import com.tencent.ilivesdk.anchorchangerateservice.AnchorChangeRateInterface;
import com.tencent.ilivesdk.anchorchangerateservice.RateInfo;
import com.tencent.ilivesdk.anchorchangerateservice.RateRequestInfo;
import com.tencent.ilivesdk.anchorchangerateservice.VideoRateReceiver;
import com.tencent.trpcprotocol.anchor.iliveStreamControl.IliveStreamControl;

import java.util.ArrayList;
import java.util.List;

public class AnchorChangeVideoRateService implements AnchorChangeRateInterface {
    /**
     * Set by setAdapter and read on every getAnchorVideoRate call to obtain the channel.
     */
    protected AnchorChangeRateAdapter mAdapter;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setAdapter(AnchorChangeRateAdapter anchorChangeRateAdapter) {
        this.mAdapter = anchorChangeRateAdapter;
    }

    @Override
    public void getAnchorVideoRate(RateRequestInfo rateRequestInfo, VideoRateReceiver videoRateReceiver) {
        IliveStreamControl.GetAnchorGearListReq request = buildRequest(rateRequestInfo);
        byte[] data = request.toByteArray();
        mAdapter.getChannelInterface().sendWithTRpc("ilive-ilive_stream_control-ilive_stream_control-GetAnchorGearList", data, new ChannelCallback() {
            @Override
            public void onRecv(byte[] rsp) {
                try {
                    // Gears are copied in reply order with bitrate, level and name; an empty gear
                    // list gives onReceive an empty list.
                    IliveStreamControl.GetAnchorGearListRsp list = IliveStreamControl.GetAnchorGearListRsp.parseFrom(rsp);
                    List<RateInfo> rateInfoList = new ArrayList<>();
                    for (IliveStreamControl.GearInfo gearInfo : list.getGearListList()) {
                        RateInfo rateInfo = new RateInfo();
                        rateInfo.bitrate = gearInfo.getBitrate();
                        rateInfo.level = gearInfo.getLevel();
                        rateInfo.name = gearInfo.getName();
                        rateInfoList.add(rateInfo);
                    }
                    videoRateReceiver.onReceive(rateInfoList);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    videoRateReceiver.onFailed(-1, "response error");
                }
            }

            @Override
            public void onError(boolean b, int i, String s) {
                // A channel failure passes its code and message through; the boolean flag is
                // dropped.
                videoRateReceiver.onFailed(i, s);
            }
        });
    }

    private IliveStreamControl.GetAnchorGearListReq buildRequest(RateRequestInfo rateRequestInfo) {
        // Only the anchor id and room id go into the request.
        return IliveStreamControl.GetAnchorGearListReq.newBuilder().setAnchorId(rateRequestInfo.anchorId).setRoomId(rateRequestInfo.roomId).build();
    }
}
