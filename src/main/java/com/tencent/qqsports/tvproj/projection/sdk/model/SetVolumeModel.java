/*
 * Reports a phone volume value to the TV fixed at construction. sendRequest cancels the previous
 * request by its stored id and posts the value in a ReportPhoneVolumeRequest. The callback merges
 * transport and server errors into one code for the UI.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ReportPhoneVolumeRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ReportPhoneVolumeResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

public class SetVolumeModel extends PostBaseModel implements IPostProtocolListener {

    private TVInfo mTvInfo;

    private String msg;

    private int lastTaskId;

    public SetVolumeModel(TVInfo tvInfo) {
        mTvInfo = tvInfo;
    }

    //==========For Response==========

    public String getMsg() {
        return msg;
    }


    //==========Request==========

    public void sendRequest(int iVolumeData) {
        if (lastTaskId != -1) {
            PostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
        ReportPhoneVolumeRequest req = new ReportPhoneVolumeRequest();
        // The volume is passed on unchecked; no range is enforced here.
        req.iVolumeData = iVolumeData;
        TVInfo tvInfo = new TVInfo();
        // Only the GUID and skey are copied; a null stored TV sends an empty TVInfo.
        if (mTvInfo != null) {
            tvInfo.tvGuid = mTvInfo.tvGuid;
            tvInfo.tvSkey = mTvInfo.tvSkey;
        }
        lastTaskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(lastTaskId, req, tvInfo, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        // msg is not cleared, so a transport error keeps the previous message. A null response
        // with no transport error becomes -841.
        int err = requestError;
        if (err == 0) {
            if (response != null) {
                ReportPhoneVolumeResponse resp = (ReportPhoneVolumeResponse) response;
                err = resp.errCode;
                msg = resp.msg;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
