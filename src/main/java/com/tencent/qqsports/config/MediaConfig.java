/*
 * Video editor limits: cut length from 2,000 to 600,000, and a no-cut upload size of 120×1024×1024
 * = 125,829,120, which fits in an int before widening to long.
 */
package com.tencent.qqsports.config;

public class MediaConfig {
    public static final long VIDEO_EDITOR_MAX_CUT_DURATION = 10 * 60 * 1000L;
    public static final long VIDEO_EDITOR_MIN_CUT_DURATION = 2 * 1000L;
    public static final long VIDEO_EDITOR_MAX_NOCUT_UPLOADSIZE = 120 * 1024 * 1024;

    public static final String VIDEO_EDITOR_SUPPORTED_MIME_TYPE = "video/mp4";
}
