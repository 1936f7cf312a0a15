/*
 * Callbacks that a like button reports to its host; every method has a default, so an implementer
 * overrides only what it needs.
 */
package com.tencent.qqsports.components.video;

import android.view.View;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

public interface IVideoLikeListener {
    default void onVideoLikeSuccess(String info) {
    }

    default void onVideoLikeFailure(String info) {
    }

    default void onVideoLikeSingleTap(View thumbView, IVideoInfo item){}

    default void onVideoLikeLongPressed(View thumbView) {

    }

    default void onVideoLikeActionUp(View thumbView) {
    }

    /**
     * Returning false makes the like view ignore both taps and long presses.
     */
    default boolean isVideoLikeClickEnabled() {
        return true;
    }
}
