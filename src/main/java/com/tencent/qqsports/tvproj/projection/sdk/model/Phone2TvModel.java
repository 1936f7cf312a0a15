/*
 * Sends a projection command for a video to the TV fixed at construction. Each sendRequest cancels
 * the previous request by its stored id, then builds the request from the converted video info and
 * the play action. The callback merges transport and server errors into one code for the UI.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.PostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Phone2TvRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Phone2TvResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ProVideoInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

public class Phone2TvModel extends PostBaseModel implements IPostProtocolListener {

    private TVInfo mTvInfo;

    private String msg;

    /**
     * Id of the latest request, used to cancel it when a new one is sent.
     */
    private int lastTaskId;

    public Phone2TvModel(TVInfo tvInfo) {
        mTvInfo = tvInfo;
    }

    //==========For Response==========

    public String getMsg() {
        return msg;
    }

    //==========Request==========

    public void sendRequest(ProjectVideoInfo stProVideoInfo, int playAction) {
        if (lastTaskId != -1) {
            PostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }

        // Only the GUID and skey are copied into a fresh TVInfo. If the constructor got a null TV,
        // an empty TVInfo is sent.
        TVInfo tvInfo = new TVInfo();
        if (mTvInfo != null) {
            tvInfo.tvGuid = mTvInfo.tvGuid;
            tvInfo.tvSkey = mTvInfo.tvSkey;
        }
        Phone2TvRequest req = new Phone2TvRequest();
        req.stProVideoInfo = convertVideoInfo(stProVideoInfo);
        req.playAction = playAction;
        lastTaskId = PostProtocolManager.createRequestId();
        PostProtocolManager.getInstance().sendRequest(lastTaskId, req, tvInfo, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        // msg is not cleared here, so after a transport error getMsg still returns the previous
        // server message.
        int err = requestError;
        if (err == 0) {
            if (response != null) {
                Phone2TvResponse resp = (Phone2TvResponse) response;
                err = resp.errCode;
                msg = resp.msg;
            } else {
                err = -841;
            }
        }
        sendMessage2UI(this, err);
    }

    private ProVideoInfo convertVideoInfo(ProjectVideoInfo video) {
        // Copies each field one to one, with definition going to clarity. A null video yields a
        // null ProVideoInfo in the request.
        ProVideoInfo tarInfo = null;
        if (video != null) {
            tarInfo = new ProVideoInfo();
            tarInfo.vid = video.vid;
            tarInfo.cid = video.cid;
            tarInfo.lid = video.lid;
            tarInfo.pid = video.pid;
            tarInfo.clarity = video.definition;
            tarInfo.offset = video.offset;
        }
        return tarInfo;
    }
}
