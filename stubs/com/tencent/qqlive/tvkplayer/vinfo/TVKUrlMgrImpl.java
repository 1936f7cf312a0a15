// Stand-in for the TVK player SDK's URL manager (maker's player engine and its video-info servers, not served):
// with no video-info server it answers every request as failed, on the main thread.
package com.tencent.qqlive.tvkplayer.vinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.ITVKUrlMgr;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

public class TVKUrlMgrImpl implements ITVKUrlMgr {
    private static int sNextPlayId = 1;
    private OnGetUrlListener mListener;

    @Override
    public void setOnGetUrlListener(OnGetUrlListener listener) {
        mListener = listener;
    }

    @Override
    public int getDlnaUrl(Context context, TVKUserInfo userInfo, final TVKPlayerVideoInfo videoInfo, String definition,
                          int reqType) {
        final int playId = sNextPlayId++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetUrlFailed(TVKUrlMgrImpl.this, playId, 0, -1, videoInfo != null ? videoInfo.getVid() : null);
                }
            }
        });
        return playId;
    }
}
