/*
 * Result of performFollowUser: success, or failure with a message.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

public interface UIOnFollowUserCallback {
    void onFollowUserSuccess();

    void onFollowUserFail(String errMsg);
}
