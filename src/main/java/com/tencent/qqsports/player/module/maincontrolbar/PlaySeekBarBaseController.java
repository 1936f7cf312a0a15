/*
 * Routes player UI events to seek bar updates. Progress ticks and seek-drag events both become one
 * call to the abstract onUpdateSeekProgress, which subclasses implement to draw the bar. On-demand
 * video reports a zero start, the playing position, the duration and the player's buffer percent.
 * Live-back reports its window start, its current position and its window length, with a full
 * buffer. Seek begin and seek end are hooks that only log here, and progress ticks are ignored
 * while the player is seeking, so they do not overwrite a drag position.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;

/**
 * Description: 视频播放器进度条base类, 负责进度更新和拖动进度的处理
 */
public abstract class PlaySeekBarBaseController extends PlayBaseUIController {
    /**
     * Buffer values passed to onUpdateSeekProgress are MAX_BUFFER_PERCENT (a full buffer) or
     * whatever getBufferPercent returns.
     */
    private static final String TAG = "PlaySeekBarBaseController";
    private static final int MAX_BUFFER_PERCENT = 100;

    public PlaySeekBarBaseController(Context context, IEventDispatcher iEventReceiver, ViewGroup parentView,
                                     PlayerVideoViewContainer container) {
        super(context, iEventReceiver, parentView, container);
    }

    @Override
    public void onUIEvent(Event event) {
        // The null check comes before super.onUIEvent, so a null event reaches neither this class
        // nor its parent.
        if (event == null) {
            return;
        }
        super.onUIEvent(event);
        int eventId = event.getId();
        switch (eventId) {
            case 200: // progress update
                updateVideoProgress();
                break;
            case 10120: // seek begin
                onProcessSeekBegin();
                break;
            case 10121: // seek end
                onProcessSeekEnd(event.getLongMessage());
                break;
            case 10122: // seek progress
                onSeekProgress(event.getLongMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when it pushed an update to onUpdateSeekProgress. It returns false while
     * seeking, and for live video without live-back, where there is no bar to move.
     */
    boolean updateVideoProgress() {
        if (isPlayerSeeking()) {
            return false;
        }

        if (!isLiveVideo()) { // vod
            long position = getVideoPlayingPos(), duration = getVideoDuration();
            int bufPercent = getBufferPercent();
            Loger.d(TAG, "<--updateVideoProgress(), position=" + position + ", duration=" + duration + ", bufPercent=" + bufPercent);
            onUpdateSeekProgress(0, position, duration, bufPercent, false);
            return true;
        } else if (isEnableLiveBack()) { // live back
            long playBackStartTime = getLiveBackSeekStartPos();
            long playBackCurTime = getLiveBackSeekCurPos();
            long playBackTotalPlayTime = getLiveBackTimeWin();
            Loger.d(TAG, "live play back to update seek bar, totalPlayBackTimeWin: " + playBackTotalPlayTime
                    + ", curPlayPos: " + playBackCurTime);
            // In live back, the buffer is always reported as full.
            onUpdateSeekProgress(playBackStartTime, playBackCurTime, playBackTotalPlayTime, MAX_BUFFER_PERCENT, false);
            return true;
        }
        return false;
    }

    /**
     * Drag path: the dragged position replaces the playing position and isSeeking is true, while
     * the duration or window length still comes from the player. Live video without live-back gets
     * no update.
     */
    private void onSeekProgress(long nSeekPos) {
        if (mPlayerContainerView != null) {
            if (!isLiveVideo()) { // vod
                Loger.d(TAG, "onSeekProgress, vod nSeekPos " + nSeekPos + ", this: " + this);
                onUpdateSeekProgress(0, nSeekPos, getVideoDuration(), mPlayerContainerView != null ? mPlayerContainerView.getBufferPercent() : 0, true);
            } else if (isEnableLiveBack()) { // live back
                long startTime = getLiveBackSeekStartPos();
                long totalPlayBackTimeWin = getLiveBackTimeWin();
                Loger.d(TAG, "onSeekProgress, live back nSeekPos " + nSeekPos + ", totalPlayBackTimeWin: " + totalPlayBackTimeWin);
                onUpdateSeekProgress(startTime, nSeekPos, totalPlayBackTimeWin, MAX_BUFFER_PERCENT, true);
            }
        }
    }

    /**
     * Contract for subclasses: startPos is 0 for on-demand video and the live-back window start
     * otherwise, and isSeeking separates drag updates from playback ticks.
     */
    protected abstract void onUpdateSeekProgress(long startPos, long curPos, long videoDuration, int bufPercent,
                                                 boolean isSeeking);

    /**
     * Hooks for subclasses; the base versions only log. onProcessSeekEnd receives the event's long
     * message as the seek position.
     */
    protected void onProcessSeekBegin() {
        Loger.d(TAG, "onProcessSeekBegin...., this: " + this);
    }

    protected void onProcessSeekEnd(long nSeekPos) {
        Loger.d(TAG, "onProcessSeekEnd...." + nSeekPos);
    }
}
