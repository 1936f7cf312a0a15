/*
 * Shared share-module constants: dialog option keys, six channel ids, image size limits, a temp
 * path fragment and a ShareMode annotation restricting strings to the channel ids.
 */
package com.tencent.ilive.sharecomponent.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * constants of share
 */

public interface ShareConstants {
    /**
     * Keys for share dialog options, read from whatever map or bundle the dialog is given.
     */
    String KEY_ANIM = "anim";
    String KEY_CANCELABLE = "dialog_canelable";
    String KEY_AUTO_DISMISS_INTERVAL = "auto_dismiss_interval";
    String KEY_TRANSPARENT = "transparent";

    /**
     * Channel ids; any new one must also be added to ShareMode below or annotated parameters will
     * reject it.
     */
    String QQ = "qq";
    String QQ_ZONE = "qq_zone";
    String WX = "wx";
    String WX_MOMENTS = "wx_moments";
    String SINA = "sina_weibo";
    String LOCAL_POSTER = "local_poster";

    int SHARE_THUMB_SIZE = 300;

    int SHARE_PHOTO_MIN_WIDTH = 320;
    int SHARE_PHOTO_MIN_HEIGHT = 320;

    /**
     * Starts and ends with a slash, so it is joined onto a base directory without adding
     * separators.
     */
    String SHARE_TEMP_FILE="/Tencent/now/share/temp/";
    /**
     * share supported mode
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            // With SOURCE retention, ShareMode is checked only while building and leaves nothing
            // in the compiled classes.
            QQ,
            QQ_ZONE,
            WX,
            WX_MOMENTS,
            SINA,
            LOCAL_POSTER
    })

    @interface ShareMode {
    }
}
