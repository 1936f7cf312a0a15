/*
 * One no-argument callback method, with no data passed to implementers.
 */
package com.tencent.qqsports.player.callback;

/*
    点击播放按钮，跳转页面的回调
*/
public interface PlayBtnJumpListener {
    void onPlayBtnClickedToJump();
}
