/*
 * Declares callbacks for a finished seek and for progress text.
 */
package com.tencent.qqsports.player.module.danmaku.settings.view;

public interface IDanmakuSeekProgressChangedListener {

    void onSeekFinished(int startMs, float timeMs);

    String getProgressChangeShowText(int startMs, float timeMs);

}
