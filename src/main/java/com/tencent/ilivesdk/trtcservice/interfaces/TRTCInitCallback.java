package com.tencent.ilivesdk.trtcservice.interfaces;

/**
 * Told when the TRTC engine is ready for preview and push, or why it could not start: the media
 * service's own init callback, under the name the prepare page uses.
 */
public interface TRTCInitCallback extends com.tencent.ilivesdk.trtcservice.TRTCInitCallback {
}
