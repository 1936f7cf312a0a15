package com.tencent.utils;

/**
 * The media helpers (app version name, wired headset) that com.tencent.ilive.opensdk.utils.MediaUtil
 * holds, under the name the media libraries use.
 */
public class MediaUtil extends com.tencent.ilive.opensdk.utils.MediaUtil {
}
