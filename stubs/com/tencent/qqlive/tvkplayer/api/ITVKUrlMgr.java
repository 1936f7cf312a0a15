// Stand-in for the TVK player SDK's ITVKUrlMgr (maker's player engine, not served): resolves a play URL for casting.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

public interface ITVKUrlMgr {
    class ExtraVideoInfo {
    }

    interface OnGetUrlListener {
        void onGetUrl(ITVKUrlMgr urlMgr, int playId, String streamUrl, ExtraVideoInfo extraVideoInfo,
                      TVKNetVideoInfo netVideoInfo);

        void onGetUrlFailed(ITVKUrlMgr urlMgr, int playId, int model, int errCode, Object info);
    }

    void setOnGetUrlListener(OnGetUrlListener listener);

    int getDlnaUrl(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, int reqType);
}
