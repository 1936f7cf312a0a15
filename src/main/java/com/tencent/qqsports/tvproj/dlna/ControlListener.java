/*
 * Callbacks a cast controller raises: state changes, finished actions, and quitting.
 */
package com.tencent.qqsports.tvproj.dlna;

public interface ControlListener {
    void onStateChanged(int which);
    void onActionDone(int which, boolean success);
    void quitCasting();
}
