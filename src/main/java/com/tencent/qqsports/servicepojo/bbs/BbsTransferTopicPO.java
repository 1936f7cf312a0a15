/*
 * Wraps a topic-transfer response made of a status code, a message and a nested data object that
 * carries a circle module; getModule reaches through the nesting.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;

public class BbsTransferTopicPO extends BaseDataPojo {
    private static final long serialVersionUID = 5718395253197418790L;

    private int code;
    private String msg;
    private BbsTransferTopicCirclePO data;
    /**
     * Mirrors the response's nested "data" object, whose only content is the module.
     */
    private static class BbsTransferTopicCirclePO implements Serializable {
        private static final long serialVersionUID = 5718395253197418791L;
        private BbsCirclePO module;
        public BbsCirclePO getModule() {
            return module;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A code of 0 is treated as success; any other value is failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public BbsCirclePO getModule() {
        // Null when the response has no data object.
        return data != null? data.getModule() : null;
    }
}
