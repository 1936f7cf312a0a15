// Stand-in for the gift-animation player's listener (maker's mp4 animation renderer, not served).
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.Config;

public interface IAnimListener {
    boolean onVideoConfigReady(Config config);

    void onVideoStart();

    void onVideoRender(int frameIndex);

    void onVideoComplete();

    void onVideoDestroy();

    void onFailed(int errType, String errMsg);
}
