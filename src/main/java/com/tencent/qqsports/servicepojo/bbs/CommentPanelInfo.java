/*
 * Carries what a comment input panel holds: a type, a text value, a hit string and an optional
 * attached media item. CommentPanelMedia holds an image's or video's server URL, local file path
 * and identifier. Its image metadata or video id are filled in afterwards through setImgParams or
 * setVideoParam. CommentPanelData pairs just a value with a media item.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import java.io.Serializable;


public class CommentPanelInfo implements Serializable {
    public static final long serialVersionUID = 1463755035671395608L;
    public String mType;
    public String mValue;
    public String mHit;

    public CommentPanelMedia mMedia;

    public CommentPanelInfo(final String type, final String value, final String hit, final CommentPanelMedia media) {
        mType = type;
        mValue = value;
        mHit = hit;
        mMedia = media;
    }

    /**
     * Lighter pairing of a text value and its media, without type or hit.
     */
    public static class CommentPanelData implements Serializable {
        public static final long serialVersionUID = 1463755033671395608L;
        public String value;
        public CommentPanelMedia media;

        public CommentPanelData(final String value, final CommentPanelMedia media) {
            this.value = value;
            this.media = media;
        }
    }

    /**
     * One attached media file; type holds MEDIA_IMAGE or MEDIA_VIDEO as set by the caller.
     */
    public static class CommentPanelMedia implements Serializable {
        /**
         * Static but not final, so these values can be reassigned at runtime, and isImage compares
         * against the current value.
         */
        public static String MEDIA_IMAGE = "image";
        public static String MEDIA_VIDEO = "video";
        private static final long serialVersionUID = 1463755034671395608L;
        public String serverUrl;
        public String localFilePath;
        public String type;
        public String identifier;

        public String contentType;
        public String width;
        public String height;
        public String size;

        public String vid;

        /**
         * Sets only the identifying fields; contentType, width, height, size and vid stay null
         * until the matching setter is called.
         */
        public CommentPanelMedia(String serverUrl, String localFilePath, String identifier, String type) {
            this.serverUrl = serverUrl;
            this.localFilePath = localFilePath;
            this.identifier = identifier;
            this.type = type;
        }

        /**
         * Stores image metadata exactly as given, all as strings.
         */
        public void setImgParams(String contentType, String width, String height, String size) {
            this.contentType = contentType;
            this.width = width;
            this.height = height;
            this.size = size;
        }

        public void setVideoParam(String vid) {
            this.vid = vid;
        }

        /**
         * True only when type equals MEDIA_IMAGE; a video or a null type gives false.
         */
        public boolean isImage() {
            return TextUtils.equals(MEDIA_IMAGE, type);
        }
    }
}
