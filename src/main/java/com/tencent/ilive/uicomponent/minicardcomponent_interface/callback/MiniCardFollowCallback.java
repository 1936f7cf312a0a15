package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

/** The result of a follow or unfollow done on the card. */
public interface MiniCardFollowCallback {
    void onSuccess(long uid, boolean isFollow);

    void onFail();
}
