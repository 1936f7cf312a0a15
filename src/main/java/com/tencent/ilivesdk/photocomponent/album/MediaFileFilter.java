package com.tencent.ilivesdk.photocomponent.album;

/**
 * The media kinds an album screen can show, by the ordinal its caller passes: 0 images and videos,
 * 1 images only, 2 videos only. Images keep to the formats an image view can decode.
 */
public enum MediaFileFilter implements IMediaFilter {
    MEDIA_FILTER_SHOW_ALL(true, true),
    MEDIA_FILTER_SHOW_IMAGE(true, false),
    MEDIA_FILTER_SHOW_VIDEO(false, true);

    private final boolean image;
    private final boolean video;

    MediaFileFilter(boolean image, boolean video) {
        this.image = image;
        this.video = video;
    }

    /** The filter at that ordinal; an unknown one shows images only. */
    public static MediaFileFilter filterOfOrdinal(int ordinal) {
        MediaFileFilter[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : MEDIA_FILTER_SHOW_IMAGE;
    }

    @Override
    public boolean filter(String mimeType) {
        String[] type = MimeHelper.getMimeType(mimeType);
        if (type == null) {
            return true;
        }
        if (MimeHelper.MIME_TYPE_IMAGE.equals(type[0])) {
            return !image || !MimeHelper.isSupportedImage(type[1]);
        }
        if (MimeHelper.MIME_TYPE_VIDEO.equals(type[0])) {
            return !video;
        }
        return true;
    }

    @Override
    public boolean showImage() {
        return image;
    }

    @Override
    public boolean showVideo() {
        return video;
    }
}
