/*
 * Gson-mapped heartbeat settings: fail_num fills failNum, and period maps by name.
 */
package com.lanvenex.projection.wan.websocket.entity;

import com.google.gson.annotations.SerializedName;

public class Heartbeat {

    @SerializedName("fail_num")
    public int failNum;

    public int period;
}
