/*
 * Declares a countdown component that takes its adapter in init and starts a countdown that
 * reports to a callback.
 */
package com.tencent.ilive.uicomponent.countdowncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface CountDownComponent extends UIOuter {
    void init(CountDownComponentAdapter adapter);
    void startCountDown(CountDownCallback callback);
}
