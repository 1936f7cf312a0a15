/*
 * Cast-start message: converts the video and phone details into LanVideoInfo and LanUserInfo and
 * tags the header with the cast_play command.
 */
package com.lanvenex.projection.lan.castmessage;

import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.lan.LanBaseMessage;

public class LanPlay extends LanBaseMessage {
    public LanVideoInfo videoInfo;
    public LanUserInfo userInfo;

    public LanPlay(TsVideoInfo videoInfo, PhoneInfo phoneInfo, String terSessionID) {
        super(videoInfo, phoneInfo, terSessionID);
        this.videoInfo = new LanVideoInfo(videoInfo);
        this.userInfo = new LanUserInfo(phoneInfo);
        // Assigned after super() so it replaces whatever command the base constructor put in the
        // inherited header.
        this.head.cmd = "cast_play";
    }
}
