// Stand-in for the gift-animation player view (maker's mp4 animation renderer, not served). It draws nothing: for a
// file that exists it reports config ready, start, complete and destroy on the main thread, as a played-through
// animation would; a missing file reports a failure.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;

public class AnimView extends FrameLayout {
    private IAnimListener mListener;
    private Runnable mPending;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        mListener = listener;
    }

    public void setFps(int fps) {
    }

    public void startPlay(final File file) {
        removeCallbacks(mPending);
        mPending = new Runnable() {
            @Override
            public void run() {
                IAnimListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (file == null || !file.isFile()) {
                    listener.onFailed(-1, "file not found: " + file);
                    return;
                }
                if (!listener.onVideoConfigReady(new Config())) {
                    return;
                }
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onVideoDestroy();
            }
        };
        post(mPending);
    }

    public void stopPlay() {
        removeCallbacks(mPending);
    }
}
