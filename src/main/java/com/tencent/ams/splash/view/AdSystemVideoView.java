/*
 * VideoView whose measured size can be pinned to fixed pixel dimensions: once setVideoSize has
 * been called, onMeasure ignores the parent's specs and uses those values, and until then it
 * measures as a normal VideoView.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.widget.VideoView;

public class AdSystemVideoView extends VideoView {
    private boolean isSet;
    private int mVideoWidth;
    private int mVideoHeight;

    public AdSystemVideoView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        isSet = true;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSet) {
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
