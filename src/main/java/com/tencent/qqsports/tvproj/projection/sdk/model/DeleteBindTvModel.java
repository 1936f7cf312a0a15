/*
 * Asks the server to delete a phone–TV binding. sendRequest posts through PostProtocolManager. Its
 * callback merges transport and server errors into one code, keeps the server message for getMsg
 * and reports to the UI.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.DelPhoneBindTvRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.DelPhoneBindTvResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

public class DeleteBindTvModel extends PostBaseModel implements IPostProtocolListener {

    private String msg;

    //==========Just For Response==========

    public String getMsg() {
        return msg;
    }

    //==========Request==========

    public void sendRequest(TVInfo tvInfo) {
        // The request has no fields set, so the TVInfo argument alone names the TV. The task id is
        // not kept, so this request cannot be cancelled later.
        DelPhoneBindTvRequest req = new DelPhoneBindTvRequest();
        final int taskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(taskId, req, tvInfo, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        int err = requestError;
        msg = null;
        // A transport error is passed on as is. Otherwise the server's errCode wins, and a missing
        // response becomes -841.
        if (err == 0) {
            if (response != null) {
                DelPhoneBindTvResponse resp = (DelPhoneBindTvResponse) response;
                err = resp.errCode;
                msg = resp.msg;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
