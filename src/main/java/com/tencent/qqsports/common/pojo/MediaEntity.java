/*
 * Holds one media item's fields. newInstance or updateField fill the six basic fields, and setters
 * fill duration, dimensions and rotation. getVideoAspect derives the shown aspect from width,
 * height and rotation, and copy rebuilds an entity with all ten fields. It implements Serializable
 * so it can be written with Java serialization.
 */
package com.tencent.qqsports.common.pojo;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A picture or video picked from the device or made by the app: its path (a file path or a
 * content uri), thumbnail, mime type, size and, for videos, duration, size and rotation.
 */
public class MediaEntity implements Serializable {
    /**
     * Fixed so that serialized entities keep reading back while the fields stay compatible.
     */
    private static final long serialVersionUID = 2163208751734427385L;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private String itemId;
    private int mediaType;
    private String path;
    private String thumbnailsPath;
    private String mimeType;
    private long size;
    private long durationL;
    private int width;
    private int height;
    private int videoRotation;

    public MediaEntity() {
    }

    public static MediaEntity newInstance(String itemId, int mediaType, String path, String thumbnailsPath,
                                          String mimeType, long size) {
        MediaEntity entity = new MediaEntity();
        entity.updateField(itemId, mediaType, path, thumbnailsPath, mimeType, size);
        return entity;
    }

    /**
     * Only the six basic fields change; duration, width, height and rotation keep their current
     * values.
     */
    public void updateField(String itemId, int mediaType, String path, String thumbnailsPath,
                            String mimeType, long size) {
        this.itemId = itemId;
        this.mediaType = mediaType;
        this.path = path;
        this.thumbnailsPath = thumbnailsPath;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isVideo() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The content uri when the path is one, else null.
     */
    public Uri getUri() {
        // Only content-scheme paths give a uri; a plain file path, an empty path or null gives
        // null.
        return !TextUtils.isEmpty(path) && path.startsWith("content://") ? Uri.parse(path) : null;
    }

    public String getThumbnailsPath() {
        return thumbnailsPath;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        this.thumbnailsPath = thumbnailsPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSize() {
        return (int) size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDurationL() {
        return durationL;
    }

    public void setDurationL(long durationL) {
        this.durationL = durationL;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    /**
     * Width over height as shown, turned by the rotation; 0 when the size is unknown.
     */
    public float getVideoAspect() {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // Only exactly 90 or 270 swap the sides; other values, such as -90 or 180, are treated as
        // unturned.
        boolean turned = videoRotation == 90 || videoRotation == 270;
        // Example: 1920x1080 with rotation 90 gives 1080/1920 = 0.5625; with rotation 0 it gives
        // about 1.78.
        return turned ? (float) height / width : (float) width / height;
    }

    public boolean isSelected() {
        return false;
    }

    public void setSelected(boolean selected) {
    }

    public MediaEntity copy() {
        // newInstance sets the six basic fields, the four video fields are copied after it, and
        // the string fields are shared with the original.
        MediaEntity entity = newInstance(itemId, mediaType, path, thumbnailsPath, mimeType, size);
        entity.durationL = durationL;
        entity.width = width;
        entity.height = height;
        entity.videoRotation = videoRotation;
        return entity;
    }
}
