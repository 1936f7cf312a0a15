// Stand-in for the TVK player SDK's render view (maker's renderer, not served): a plain black view that tells its
// callbacks the surface exists while it is attached to a window.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

class TVKVideoViewStandIn extends FrameLayout implements ITVKVideoViewBase {
    private final CopyOnWriteArrayList<IVideoViewCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    private boolean mSurfaceStored;

    TVKVideoViewStandIn(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void addViewCallBack(IVideoViewCallBack callBack) {
        if (callBack != null && !mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    @Override
    public void removeViewCallBack(IVideoViewCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    @Override
    public boolean storeSurfaceTexture() {
        mSurfaceStored = true;
        return true;
    }

    @Override
    public void resumeSurfaceTexture() {
        mSurfaceStored = false;
    }

    @Override
    public void releaseSurfaceTexture() {
        mSurfaceStored = false;
    }

    /**
     * With no real surface behind it, attaching to a window is enough to tell each callback that
     * the surface was created.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (IVideoViewCallBack callBack : mCallBacks) {
            callBack.onSurfaceCreated(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (IVideoViewCallBack callBack : mCallBacks) {
            callBack.onSurfaceChanged(this);
        }
    }

    /**
     * Once the surface texture is stored, detaching does not report destruction; resuming or
     * releasing clears that flag again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mSurfaceStored) {
            for (IVideoViewCallBack callBack : mCallBacks) {
                callBack.onSurfaceDestroy(this);
            }
        }
    }
}
