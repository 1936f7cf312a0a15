/*
 * Asks the TV fixed at construction to switch clarity. sendRequest cancels the previous request by
 * its stored id and posts the caller's ClarityData as given. The callback merges transport and
 * server errors into one code and keeps the server message for getMsg.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ClarityData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.SetTVClarityRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.SetTVClarityResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

public class SetTVClarityModel extends PostBaseModel implements IPostProtocolListener {

    private TVInfo mTvInfo;

    private String msg;

    /**
     * Id of the latest request, cancelled when the next one is sent; the callback does not compare
     * against it.
     */
    private int lastTaskId;

    public SetTVClarityModel(TVInfo tvInfo) {
        mTvInfo = tvInfo;
    }

    //==========For Response==========

    public String getMsg() {
        return msg;
    }


    //==========Request==========

    public void sendRequest(ClarityData stClarityData) {
        if (lastTaskId != -1) {
            PostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
        SetTVClarityRequest req = new SetTVClarityRequest();
        req.stClarityData = stClarityData;
        // A fresh TVInfo with only the GUID and skey, so other fields of the stored TV are not
        // sent.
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
        int err = requestError;
        // Cleared first, so a transport error leaves getMsg null.
        msg = null;
        if (err == 0) {
            if (response != null) {
                SetTVClarityResponse resp = (SetTVClarityResponse) response;
                err = resp.errCode;
                msg = resp.msg;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
