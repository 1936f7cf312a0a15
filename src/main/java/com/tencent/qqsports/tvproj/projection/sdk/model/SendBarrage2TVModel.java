/*
 * Sends one barrage message to the TV fixed at construction and reports the result to the UI. Each
 * sendRequest cancels the previous request by its stored id and returns the new id. The callback
 * merges transport and server errors into one code and keeps the server message.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.BarrageMsgData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.SendBarrage2TVRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.SendBarrage2TVResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

public class SendBarrage2TVModel extends PostBaseModel implements IPostProtocolListener {

    private TVInfo mTvInfo;

    private String msg;

    /**
     * Id of the latest send, which is also returned to the caller.
     */
    private int lastTaskId;

    public SendBarrage2TVModel(TVInfo tvInfo) {
        mTvInfo = tvInfo;
    }

    //==========For Response==========

    public String getMsg() {
        return msg;
    }


    //==========Request==========

    public int sendRequest(BarrageMsgData msgData) {
        if (lastTaskId != -1) {
            PostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
        SendBarrage2TVRequest req = new SendBarrage2TVRequest();
        // The caller's BarrageMsgData is placed in the request as given.
        req.stBarrageMsgData = msgData;
        TVInfo tvInfo = new TVInfo();
        if (mTvInfo != null) {
            tvInfo.tvGuid = mTvInfo.tvGuid;
            tvInfo.tvSkey = mTvInfo.tvSkey;
        }
        lastTaskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(lastTaskId, req, tvInfo, this);

        return lastTaskId;
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        // msg is cleared first, so a transport error leaves getMsg null. A missing response with
        // no transport error becomes -841.
        int err = requestError;
        msg = null;
        if (err == 0) {
            if (response != null) {
                SendBarrage2TVResponse resp = (SendBarrage2TVResponse) response;
                err = resp.errCode;
                msg = resp.msg;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
