/*
 * Result of queryFollowStatus: the follow state, or an error message.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

public interface UIOnQueryFollowCallback {
    void onQueryFollowSuccess(boolean isFollowed);

    void onQueryFollowFail(String errMsg);
}
