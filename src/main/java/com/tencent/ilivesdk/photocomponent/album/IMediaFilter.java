package com.tencent.ilivesdk.photocomponent.album;

/** Which media an album screen shows: images, videos, and the mime types it leaves out. */
public interface IMediaFilter {
    /** True when a file of this mime type is left out. */
    boolean filter(String mimeType);

    boolean showImage();

    boolean showVideo();
}
