/*
 * Result of a clock-in request: an integer code, a message, and an optional nested rank.
 * getUserRank unwraps the private UserRank holder and returns null when data is absent.
 */
package com.tencent.qqsports.servicepojo.clockin;

import java.io.Serializable;

/**
 * 用户打卡返回信息
 */

public class CockInPO implements Serializable {
    private int code; // 打卡结果 (0表示成功，-1网络异常，其它另开)
    private static final long serialVersionUID = -6282903009368333759L;
    private String msg;
    private UserRank data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserRank() {
        return data != null ? data.userRank : null;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Private, so the rank can only be read through getUserRank.
     */
    private static class UserRank implements Serializable {
        private static final long serialVersionUID = 1756527126144996863L;
        private String userRank;
    }
}
