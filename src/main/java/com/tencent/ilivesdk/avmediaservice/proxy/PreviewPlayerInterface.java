/*
 * Contract for a preview-only player: initialise it with a context and a container view, start the
 * preview, and reach its beauty controls.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;

public interface PreviewPlayerInterface extends PlayerBaseInterface{

    void init(Context context, ViewGroup viewContainer);
    void    startPreview();

    MediaBeautyInterface getBeautyInterface();
}
