/*
 * Declares the calls for a camera preview: init with a target view, a scale mode and a status
 * callback, then start, pause, resume and close, plus access to its beauty controls.
 */
package com.tencent.ilivesdk.avmediaservice_interface;

import android.content.Context;
import android.view.ViewGroup;

/** The anchor's camera preview before going live. */
public interface AVMediaPreviewInterface {
    void init(Context context, ViewGroup renderView, int scaleMode, MediaBaseInterface.IPlayerStatusNotify statusNotify);

    void startPreview();

    MediaBeautyInterface getBeautyInterface();

    void resumeVideo();

    void pauseVideo();

    void close();
}
