/*
 * Binds the phone to a TV by a QR code string and keeps the TVInfo the server returns. sendRequest
 * posts the code through PostProtocolManager. The callback clears the previous result, fills msg
 * and tvInfo from the response and reports the merged error code to the UI.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TvBindRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TvBindResponse;

public class TvBindModel extends PostBaseModel implements IPostProtocolListener {

    private String msg;

    private TVInfo tvInfo;

    //==========For Response==========

    public String getMsg() {
        return msg;
    }

    public TVInfo getTvInfo() {
        return tvInfo;
    }

    //==========Request==========

    public void sendRequest(String qrcode) {
        TvBindRequest req = new TvBindRequest();
        // Fixed version value. A null TVInfo is passed, so no TV is named in the request.
        req.version = 1000;
        req.strQrcode = qrcode;
        final int taskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(taskId, req, null, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        int err = requestError;
        // Cleared first, so a failed bind leaves getTvInfo null rather than an earlier TV.
        tvInfo = null;
        msg = null;
        if (err == 0) {
            if (response != null) {
                TvBindResponse resp = (TvBindResponse) response;
                err = resp.errCode;
                msg = resp.msg;
                tvInfo = resp.stTVInfo;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
