/*
 * Holds the fields read from a response's "result" object; code is the only value that can be read
 * back.
 */
package com.sylatec.test;

@Deprecated
public class ResponseDataHeader {
    /**
     * Every field defaults to 0 or an empty string until parseDataHeader sets it.
     */
    private int ret = 0;
    private int code = 0;
    private String msg = "";
    private int costTime = 0;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }
}
