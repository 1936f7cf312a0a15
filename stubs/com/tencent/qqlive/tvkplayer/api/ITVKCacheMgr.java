// Stand-in for the TVK player SDK's ITVKCacheMgr (maker's player engine, not served): video preloading.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

/**
 * CacheParam only sets the preload window; ICacheListener reports prepare result and download
 * progress.
 */
public interface ITVKCacheMgr {
    class CacheParam {
        private long mStartTimeMS;
        private long mEndTimeMS;

        public void setStarTimeMS(long startTimeMS) {
            mStartTimeMS = startTimeMS;
        }

        public void setEndTimeMS(long endTimeMS) {
            mEndTimeMS = endTimeMS;
        }
    }

    interface ICacheListener {
        void onPrepareSuccess();

        void onPrepareError();

        void onPrepareDownloadProgressUpdate(int playableMS, int dlSpeed, long curSize, long totalSize);
    }

    int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                         CacheParam cacheParam, ICacheListener listener);

    void stopPreloadById(int taskId);
}
