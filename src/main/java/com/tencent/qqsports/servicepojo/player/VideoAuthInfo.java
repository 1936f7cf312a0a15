/*
 * Carries a video authorization result: a numeric code, a message, a URL, a player message and two
 * button texts. isAuthOk is true only when the code is 0. Because code is an int that defaults to
 * 0, an instance whose code was never set also counts as authorized.
 */
package com.tencent.qqsports.servicepojo.player;

import java.io.Serializable;

/**
 * video的授权信息
 */

public class VideoAuthInfo implements Serializable {

    private static final long serialVersionUID = 7315793046390105439L;

    private String playerMsg;

    private String url;

    private int code;

    private String lbtn;

    private String rbtn;

    private String msg;

    public String getPlayerMsg() {
        return playerMsg;
    }

    public String getLbtn() {
        return lbtn;
    }

    public String getRbtn() {
        return rbtn;
    }

    public boolean isAuthOk() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public static VideoAuthInfo newInstance(int code, String msg, String url) {
        // Sets only code, msg and url; playerMsg, lbtn and rbtn stay null. For example,
        // newInstance(0, msg, url) gives isAuthOk true.
        VideoAuthInfo videoAuthInfo = new VideoAuthInfo();
        videoAuthInfo.code = code;
        videoAuthInfo.msg = msg;
        videoAuthInfo.url = url;
        return videoAuthInfo;
    }

    @Override
    public String toString() {
        return "VideoAuthInfo{" +
                "code=" + code +
                ", url='" + url + '\'' +
                ", playerMsg='" + playerMsg + '\'' +
                ", msg='" + msg + '\'' +
                ", lbtn='" + lbtn + '\'' +
                ", rbtn='" + rbtn + '\'' +
                '}';
    }
}
