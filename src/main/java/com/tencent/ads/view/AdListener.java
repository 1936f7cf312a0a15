package com.tencent.ads.view;

/** What the host hears about a player ad's request. */
public interface AdListener {

    /** The ad can't be shown; the player goes on with the video. */
    void onFailed(ErrorCode errorCode);
}
