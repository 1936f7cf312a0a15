// Stand-in for the TVK player SDK's ITVKVideoViewBase (maker's player engine, not served): the render view.
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKVideoViewBase {
    interface IVideoViewCallBack {
        void onSurfaceCreated(Object holder);

        void onSurfaceDestroy(Object holder);

        void onSurfaceChanged(Object holder);
    }

    void addViewCallBack(IVideoViewCallBack callBack);

    void removeViewCallBack(IVideoViewCallBack callBack);

    boolean storeSurfaceTexture();

    void resumeSurfaceTexture();

    void releaseSurfaceTexture();
}
