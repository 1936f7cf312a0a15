/*
 * Keeps a long poll open to receive video, clarity and volume pushes from one TV. startPoll takes
 * a fresh task id and posts a Push2PhoneRequest through LongPostProtocolManager. Each callback for
 * that id stores the lists, raises maxSeq, re-posts under the same id and then notifies the UI.
 * The loop runs until stopPoll cancels the pending request, and every request carries the highest
 * sequence seen so far.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.tvproj.projection.sdk.http.IPostProtocolListener;
import com.tencent.qqsports.tvproj.projection.sdk.http.LongPostProtocolManager;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneRequest;
import com.tencent.qqsports.tvproj.projection.sdk.jce.Push2PhoneResponse;
import com.tencent.qqsports.tvproj.projection.sdk.jce.PushClarityData;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.jce.VolumeData;

import java.util.ArrayList;

/**
 * This Model is Different From Others Because It keeps
 * polling for data pushed from the TV, re-sending the request
 * after each response. In this Model, we use
 * LongPostProtocolManager to execute request.
 */

public class Push2PhoneModel extends PostBaseModel implements IPostProtocolListener {

    private TVInfo mTvInfo;

    private String msg;

    private ArrayList<Push2PhoneData> proinfolist;

    private ArrayList<PushClarityData> clarityData;

    private ArrayList<VolumeData> volumeData;

    /**
     * -1 means no poll has started. Every round of one poll reuses this id, and callbacks with any
     * other id are dropped.
     */
    private int lastTaskId = -1;

    /**
     * Highest seq taken from the first item of any pushed list. It only grows, and it carries over
     * between startPoll calls.
     */
    private long maxSeq = 0;

    public Push2PhoneModel(TVInfo tvInfo) {
        mTvInfo = tvInfo;
    }

    //==========For Response==========

    public String getMsg() {
        return msg;
    }

    public ArrayList<Push2PhoneData> getVideoInfoList() {
        return proinfolist;
    }

    public ArrayList<PushClarityData> getClarityData() {
        return clarityData;
    }

    public ArrayList<VolumeData> getVolumeData() {
        return volumeData;
    }

    //==========Long Connection Request==========

    public void startPoll() {
        // Taking a new id makes any late callback from the old poll fail the id check.
        if (lastTaskId != -1) {
            LongPostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
        lastTaskId = LongPostProtocolManager.createRequestId();
        sendRequest();
    }

    public void stopPoll() {

        // lastTaskId is left as is, so a later startPoll cancels it again before taking a new id.
        if (lastTaskId != -1) {
            LongPostProtocolManager.getInstance().cancelRequest(lastTaskId);
        }
    }

    private void sendRequest() {
        Push2PhoneRequest req = new Push2PhoneRequest();
        req.seq = maxSeq;
        TVInfo tvInfo = new TVInfo();
        if (mTvInfo != null) {
            tvInfo.tvGuid = mTvInfo.tvGuid;
            tvInfo.tvSkey = mTvInfo.tvSkey;
        }
        // Cancels whatever is still pending under this id before posting the next round with the
        // same id.
        LongPostProtocolManager.getInstance().cancelRequest(lastTaskId);
        LongPostProtocolManager.getInstance().sendRequest(lastTaskId, req, tvInfo, this);
    }

    @Override
    public void onPostProtocolRequestFinish(int taskId, int requestError, JceStruct request, JceStruct response) {
        if (taskId != lastTaskId) {
            return;
        }
        int err = requestError;
        msg = null;
        if (err == 0 && response != null) {
            Push2PhoneResponse resp = (Push2PhoneResponse) response;
            msg = resp.msg;
            err = resp.errCode;
            // The lists are replaced only on a zero server code, possibly with null; on failure
            // the previous lists stay. Only the first item of each list can raise maxSeq: for
            // example, maxSeq 5 with video seq 7 and clarity seq 6 gives 7.
            if (resp.errCode == 0) {
                proinfolist = resp.vecPush2PhoneData;
                if (proinfolist != null && proinfolist.size() > 0) {
                    Push2PhoneData data = proinfolist.get(0);
                    if (data != null) {
                        maxSeq = Math.max(maxSeq, data.seq);
                    }
                }
                clarityData = resp.vecPushClarityData;
                if (clarityData != null && clarityData.size() > 0) {
                    PushClarityData data = clarityData.get(0);
                    if (data != null) {
                        maxSeq = Math.max(maxSeq, data.seq);
                    }
                    Loger.d("Push2PhoneModel", "clarityData size:" + clarityData.size());
                }
                volumeData = resp.vecVolumeData;
                if (volumeData != null && volumeData.size() > 0) {
                    VolumeData data = volumeData.get(0);
                    if (data != null) {
                        maxSeq = Math.max(maxSeq, data.seq);
                    }
                    Loger.d("Push2PhoneModel", "VolumeData size:" + volumeData.size());
                }
            }

        }
        // The next poll is posted before the UI is told, so errors do not end the loop, and a UI
        // handler that calls stopPoll cancels this new request.
        sendRequest();
        sendMessage2UI(this, err);
        Loger.d("Push2PhoneModel", "errCode:" + err + "  msg:" + msg + " maxSeq:" + maxSeq);
    }
}
