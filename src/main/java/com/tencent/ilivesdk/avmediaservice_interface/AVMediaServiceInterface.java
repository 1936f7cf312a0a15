package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The user engine's media service: the anchor's camera preview and the beauty and filter state. */
public interface AVMediaServiceInterface extends ServiceBaseInterface {
    AVMediaPreviewInterface getPreviewInterface();

    MediaBeautyStatusInterface getMediaBeautyStatusInterface();
}
