/*
 * Sets the barrage lock state on the TV fixed at construction. sendRequest cancels the previous
 * request by its stored id, wraps the lock value in BarrageLockData and posts it. The callback
 * merges transport and server errors into one code for the UI.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.BarrageLockData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.SetBarrageLockRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.SetBarrageLockResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

public class SetBarrageLockModel extends PostBaseModel implements IPostProtocolListener {

    private TVInfo mTvInfo;

    private String msg;

    private int lastTaskId;

    public SetBarrageLockModel(TVInfo tvInfo) {
        mTvInfo = tvInfo;
    }

    //==========For Response==========

    public String getMsg() {
        return msg;
    }


    //==========Request==========

    public void sendRequest(int ilock) {
        if (lastTaskId != -1) {
            PostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
        SetBarrageLockRequest req = new SetBarrageLockRequest();
        BarrageLockData lockData = new BarrageLockData();
        // seq is always sent as 0, and the lock value is passed on unchecked.
        lockData.seq = 0;
        lockData.iLock = ilock;
        req.stBarrageLockData = lockData;
        // Only the GUID and skey are copied from the stored TV. With no TV stored, an empty TVInfo
        // is sent.
        TVInfo tvInfo = new TVInfo();
        if (mTvInfo != null) {
            tvInfo.tvGuid = mTvInfo.tvGuid;
            tvInfo.tvSkey = mTvInfo.tvSkey;
        }
        lastTaskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(lastTaskId, req, tvInfo, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        // msg is not cleared, so after a transport error getMsg returns the previous server
        // message. A null response with no transport error becomes -841.
        int err = requestError;
        if (err == 0) {
            if (response != null) {
                SetBarrageLockResponse resp = (SetBarrageLockResponse) response;
                err = resp.errCode;
                msg = resp.msg;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
