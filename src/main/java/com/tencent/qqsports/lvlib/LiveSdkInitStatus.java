/*
 * Lifecycle states of the live SDK's initialization: not started, running, done.
 */
package com.tencent.qqsports.lvlib;

public enum LiveSdkInitStatus {

    NOT_INIT,
    INIT_ING,
    INIT_SUCCESS

}
