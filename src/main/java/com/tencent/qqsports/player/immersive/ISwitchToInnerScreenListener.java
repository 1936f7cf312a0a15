/*
 * Callback interface with one method, onApplyInnerScreen, taking no arguments.
 */
package com.tencent.qqsports.player.immersive;

public interface ISwitchToInnerScreenListener {

    void onApplyInnerScreen();
}
