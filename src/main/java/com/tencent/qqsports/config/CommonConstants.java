/*
 * Holds one shared string constant for use by code elsewhere in the app.
 */
package com.tencent.qqsports.config;

/**
 * Misc constant definition
 */
public class CommonConstants {
    public static final String EXTRACT_VIDEO_INFO = "extract_video_info";
}
