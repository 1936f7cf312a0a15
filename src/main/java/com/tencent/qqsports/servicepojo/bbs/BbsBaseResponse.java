/*
 * Base bean for bbs responses, holding a result code and a message.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

/**
 * Description: bbs相关接口回包数据抽象
 */
public class BbsBaseResponse extends BaseDataPojo {
    private static final long serialVersionUID = -6863618837497033185L;
    /**
     * 返回码
     */
    public int code;

    /**
     * 消息
     */
    public String msg;

    @Override
    public String toString() {
        // Prints code as a number and msg inside quotes; a null msg shows as null.
        return "BbsBaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
