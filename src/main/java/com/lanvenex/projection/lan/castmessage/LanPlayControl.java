/*
 * Play-control message carrying a control keyword and an empty LanVideoInfo whose fields keep
 * their defaults.
 */
package com.lanvenex.projection.lan.castmessage;

import com.lanvenex.projection.lan.LanBaseMessage;

/**
 * 播放控制命令报文<br>
 */
public class LanPlayControl extends LanBaseMessage {
    public String control = "idle"; // 控制命令
    public LanVideoInfo videoInfo;

    public LanPlayControl(String control){
        super();
        this.head.cmd = "play_control";
        // Replaces the idle default with the caller's keyword.
        this.control = control;
        this.videoInfo = new LanVideoInfo();
    }

}
