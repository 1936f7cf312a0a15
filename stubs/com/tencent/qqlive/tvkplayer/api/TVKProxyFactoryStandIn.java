// Stand-in for the TVK player SDK's proxy factory (maker's player engine, not served): hands out the stand-in player
// and view; preloading has no engine behind it, so a preload reports an error.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;

class TVKProxyFactoryStandIn implements ITVKProxyFactory {
    @Override
    public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
        return new TVKMediaPlayerStandIn(videoView);
    }

    @Override
    public ITVKVideoViewBase createVideoView(Context context) {
        return new TVKVideoViewStandIn(context);
    }

    @Override
    public ITVKVideoViewBase createVideoView_Scroll(Context context) {
        return new TVKVideoViewStandIn(context);
    }

    @Override
    public ITVKCacheMgr createCacheMgr() {
        return new ITVKCacheMgr() {
            private int mNextTaskId = 1;

            @Override
            public int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                                        String definition, CacheParam cacheParam, final ICacheListener listener) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(listener::onPrepareError);
                }
                return mNextTaskId++;
            }

            @Override
            public void stopPreloadById(int taskId) {
            }
        };
    }
}
