/*
 * Next-video message: built the same way as LanPlay from video, phone and session data, but its
 * header command is next_play.
 */
package com.lanvenex.projection.lan.castmessage;

import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.lan.LanBaseMessage;

/**
 * 播放下一个视频内容发送报文实体<br>
 */

public class NextPlayVideo extends LanBaseMessage {

    public LanVideoInfo videoInfo;
    public LanUserInfo userInfo;

    public NextPlayVideo(TsVideoInfo videoInfo, PhoneInfo phoneInfo, String terSessionID) {
        super(videoInfo, phoneInfo, terSessionID);
        this.videoInfo = new LanVideoInfo(videoInfo);
        this.userInfo = new LanUserInfo(phoneInfo);
        // Set after super() so it replaces the command chosen by the base constructor.
        this.head.cmd = "next_play";
    }
}
