/*
 * Holds a server reply's code and message. code starts at -1, so isResultOk stays false until a
 * code of 0 is set.
 */
package com.tencent.qqsports.servicepojo;

import java.io.Serializable;

/**
 * A bare server answer: {"code":0,"msg":"..."}; code 0 is success.
 */
public class CommonRespPo implements Serializable {
    private static final long serialVersionUID = -5208766453013371862L;

    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isResultOk() {
        return code == 0;
    }
}
