// Stand-in for the ad SDK's bonus-page player (com.tencent.ams.adcore.gesture.player), which no
// registry serves: plays the video with the platform's VideoView and reports start, completion
// and errors to PlayerEventObserver.
package com.tencent.ams.adcore.gesture.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.VideoView;

public class AdBonusPagePlayer implements BonusPagePlayer {

    private VideoView videoView;

    @Override
    public void init(Context context, ViewGroup container) {
        videoView = new VideoView(context);
        container.addView(videoView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            PlayerEventObserver.post(new PlayerEvent(1, mp.getDuration()));
            mp.start();
        });
        videoView.setOnCompletionListener(mp -> PlayerEventObserver.post(new PlayerEvent(4, 0)));
        videoView.setOnErrorListener((mp, what, extra) -> {
            PlayerEventObserver.post(new PlayerEvent(5, 0));
            return true;
        });
    }

    @Override
    public void loadVideo(VideoParams params) {
        if (videoView != null && params != null && params.url != null) {
            videoView.setVideoPath(params.url);
        }
    }

    @Override
    public void restart() {
        if (videoView != null) {
            videoView.seekTo(0);
            videoView.start();
        }
    }

    @Override
    public void setOutputMute(boolean mute) { }

    @Override
    public void onPageStart() { }

    @Override
    public void onPageResume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onPagePause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onPageStop() { }

    @Override
    public void onPageOut() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
