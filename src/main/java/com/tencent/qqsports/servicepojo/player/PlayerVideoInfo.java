/*
 * Player-side video info whose single private flag field is read only through isVrVideo.
 */
package com.tencent.qqsports.servicepojo.player;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 播放器视频信息
 */

public class PlayerVideoInfo implements Serializable {
    private static final long serialVersionUID = -6949565802156011318L;

    private String fullView; // 是否是VR视频，有值，并且为1时，表示该视频为VR视频

    /**
     * TextUtils.equals is null-safe, so a null fullView, or any value other than exactly "1" (such
     * as " 1" or "true"), gives false.
     */
    public boolean isVrVideo() {
        return TextUtils.equals("1", fullView);
    }
}
