/*
 * Serializable ticket entry with name, status and expiry-time strings. It has no setters, so
 * values come in through deserialization; only name and expiry time have getters.
 */
package com.tencent.qqsports.servicepojo.pay;

import java.io.Serializable;

/**
 * Class desp: 获取点券
 *
 */
public class TicketDataPO implements Serializable {

    private static final long serialVersionUID = 7829502381300235633L;

    private String name;
    private String status;
    private String expireTime;

    public String getName() {
        return name;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
