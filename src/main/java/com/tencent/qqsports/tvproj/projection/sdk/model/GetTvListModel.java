/*
 * Fetches the TV list from the server. sendRequest posts through PostProtocolManager. The callback
 * keeps the server message and replaces the stored list only when the server code is zero, then
 * notifies the UI.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.GetTvListRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.GetTvListResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

public class GetTvListModel extends PostBaseModel implements IPostProtocolListener {

    private String msg;

    /**
     * Written only on success, so after a failed call it still holds the previous list, or null if
     * none ever arrived.
     */
    private ArrayList<TVInfo> tvinfolist;

    //==========For Response==========

    public String getMsg() {
        return msg;
    }

    public ArrayList<TVInfo> getTVInfoList() {
        return tvinfolist;
    }

    //==========Request==========

    public void sendRequest() {
        GetTvListRequest req = new GetTvListRequest();
        req.version = 11;
        TVInfo tvInfo = new TVInfo();
        final int taskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(taskId, req, tvInfo, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        int err = requestError;
        msg = null;
        if (err == 0 && response != null) {
            GetTvListResponse resp = (GetTvListResponse) response;
            err = resp.errCode;
            msg = resp.msg;
            // A non-zero server code becomes -841, though its message is kept. A null response
            // with no transport error reports 0 and leaves the list as it was.
            if (resp.errCode == 0) {
                tvinfolist = resp.vecTVInfo;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }
}
