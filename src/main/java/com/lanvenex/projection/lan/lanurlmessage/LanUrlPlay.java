/*
 * URL-cast message that sends the given UrlVideo unchanged as videoInfo, under the same cast_play
 * command as LanPlay.
 */
package com.lanvenex.projection.lan.lanurlmessage;

import com.lanvenex.projection.common.entity.urlmessage.UrlVideo;
import com.lanvenex.projection.lan.LanBaseMessage;

/**
 * 投屏信息发送报文实体<br>
 */
public class LanUrlPlay extends LanBaseMessage {
    public UrlVideo videoInfo;

    public LanUrlPlay(UrlVideo urlVideo) {
        super();
        this.videoInfo = urlVideo;
        this.head.cmd = "cast_play";
    }
}
