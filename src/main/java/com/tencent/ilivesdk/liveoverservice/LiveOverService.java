/*
 * Builds an end-of-live harvest request from a LiveOverReq, sends it over the adapter's channel,
 * and turns the protobuf reply into a LiveOverRsp for the caller's listener. init must run first,
 * because the channel and the logger are both read from the stored adapter. Results arrive only
 * through the channel callback. A zero retcode gives SUCCESS with converted data, a non-zero
 * retcode gives ERROR_REQUEST, an exception gives ERROR_PARSE, and a transport failure gives
 * ERROR_TIMEOUT or ERROR_UNKNOWN.
 */
package com.tencent.ilivesdk.liveoverservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceAdapter;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.model.DistributedDetailBean;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverReq;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverRsp;
import com.tencent.ilivesdk.liveoverservice_interface.model.RecmdLive;
import com.tencent.protobuf.iliveHarvestSvr.nano.DistributedDetail;
import com.tencent.protobuf.iliveHarvestSvr.nano.GetHarvestReq;
import com.tencent.protobuf.iliveHarvestSvr.nano.GetHarvestRsp;

import java.util.ArrayList;
import java.util.List;

public class LiveOverService implements LiveOverServiceInterface {

    /**
     * Set by init. Calling queryLiveOverData or log() before init throws NullPointerException.
     */
    private LiveOverServiceAdapter adapter;
    private static final String TAG = "LiveOverService";

    @Override
    public void init(LiveOverServiceAdapter liveOverServiceAdapter) {
        this.adapter = liveOverServiceAdapter;
    }
    @Override
    public void queryLiveOverData(LiveOverReq liveOverReq, final LiveOverRequestListener requestListener) {
        GetHarvestReq req = new GetHarvestReq();
        req.isAnchor = liveOverReq.isAnchor ? 1 : 0;
        req.roomid = liveOverReq.roomId;
        req.subcmd = 1;
        req.needAnchorInfo = 1;// request anchor head logo link
        // Coordinates are sent only when both strings are non-empty; if either is missing, neither
        // request field is set. A non-numeric string makes Float.valueOf throw
        // NumberFormatException out of this method before anything is sent.
        if (!isEmpty(liveOverReq.latitude) && !isEmpty(liveOverReq.longitude)) {
            req.latitude = Float.valueOf(liveOverReq.latitude);
            req.longitude = Float.valueOf(liveOverReq.longitude);
        }

        // An empty or null programId leaves the request field unset rather than copying it.
        if (!isEmpty(liveOverReq.programId)) {
            req.programId = liveOverReq.programId;
        }
        // The request is serialized and sent asynchronously, so the listener is called later from
        // this callback, never from queryLiveOverData itself.
        adapter.getChannel().send(16389, 5, MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    {
                        GetHarvestRsp rsp = GetHarvestRsp.parseFrom(bytes);
                        // Only a zero retcode counts as success. Any other value comes back in the
                        // message with null data, e.g. retcode 3 gives "Ret Error Code: 3".
                        if (rsp.retcode == 0) {
                            LiveOverRsp liveOverRsp = dataExchange(rsp);
                            log().i(TAG, "liveOverRsp: " + liveOverRsp.toString());
                            if (requestListener != null) {
                                requestListener.onRecv(RetCode.SUCCESS, "OK", liveOverRsp);
                            }
                        } else {
                            if (requestListener != null) {
                                requestListener.onRecv(RetCode.ERROR_REQUEST, "Ret Error Code: "+rsp.retcode, null);
                            }
                        }
                        log().i(TAG, "QUERY_LIVE_Harvest retCode: " + rsp.retcode + "rsp: " + rsp.toString());
                    }
                } catch (Exception e) {
                    // Parse failures, and any other exception thrown in the block above, are
                    // reported as ERROR_PARSE with the exception's message.
                    log().printException(TAG, e);
                    if (requestListener != null) {
                        requestListener.onRecv(RetCode.ERROR_PARSE, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(boolean isTimeOut, int code, String desc) {
                if (requestListener != null) {
                    // Timeout is the only transport case told apart. Every other error becomes
                    // ERROR_UNKNOWN, and the numeric code reaches only the log.
                    if (isTimeOut) {
                        requestListener.onRecv(RetCode.ERROR_TIMEOUT, desc, null);
                    } else {
                        requestListener.onRecv(RetCode.ERROR_UNKNOWN, desc, null);
                    }
                }
                log().e(TAG, "CMD_QUERY_LIVE_Harvest Error!! Code: %d , Msg: %s", code, desc);
            }
        });
    }

    /**
     * Copies the reply's anchor and statistics fields one to one into the interface model.
     * detailList is always created, so a reply without details yields an empty list rather than
     * null. Each DistributedDetail becomes a new bean carrying the same four fields.
     */
    private LiveOverRsp dataExchange(GetHarvestRsp rsp) {
        LiveOverRsp liveOverRsp = new LiveOverRsp();
        liveOverRsp.anchorNickname = rsp.nickName;
        liveOverRsp.anchorUin = rsp.uid;
        liveOverRsp.headLogoUrl = rsp.logoFullUrl;
        liveOverRsp.liveTimeSecond = rsp.totalTime;
        liveOverRsp.watchCount = rsp.totalPeople;
        liveOverRsp.mOrderAmount = rsp.orderAmount;
        liveOverRsp.mOrderCount = rsp.orderCount;
        liveOverRsp.totalPopularity = rsp.totalPopularity;
        liveOverRsp.detailList = new ArrayList<>();
        if (rsp.detail != null) {
            for (DistributedDetail detail : rsp.detail) {
                DistributedDetailBean bean = new DistributedDetailBean();
                bean.appid = detail.appid;
                bean.name = detail.name;
                bean.popularity = detail.popularity;
                bean.unit = detail.unit;
                liveOverRsp.detailList.add(bean);
            }
        }
        return liveOverRsp;
    }

    private LogInterface log() {
        return adapter.getLogUtil();
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns null, not an empty list, for a null or zero-length array. Otherwise it builds a list
     * with one fresh RecmdLive per entry, copying anchorType, jumpUrl, roomPic and userNum.
     */
    private List<RecmdLive> getRecmdLiveList(RecmdLive[] recmdLiveArr) {
        if (recmdLiveArr == null ||recmdLiveArr.length == 0) { return null; }
        List<RecmdLive> recmdLives = new ArrayList<>();
        for (RecmdLive recmdLive : recmdLiveArr) {
            RecmdLive recmdLive1 = new RecmdLive();
            recmdLive1.anchorType = recmdLive.anchorType;
            recmdLive1.jumpUrl = recmdLive.jumpUrl;
            recmdLive1.roomPic = recmdLive.roomPic;
            recmdLive1.userNum = recmdLive.userNum;
            recmdLives.add(recmdLive1);
        }
        return recmdLives;
    }

    /**
     * True only for null or zero length; a string of spaces counts as non-empty.
     */
    private boolean isEmpty(CharSequence s) {
        if (s == null || s.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
