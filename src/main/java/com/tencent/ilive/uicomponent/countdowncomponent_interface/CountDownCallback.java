/*
 * Passed to startCountDown so the caller is told when the countdown finishes.
 */
package com.tencent.ilive.uicomponent.countdowncomponent_interface;

public interface CountDownCallback {
    void onFinish();
}
