/*
 * Gson-mapped result status: costTime also reads the JSON key cost_time, and RET_SUCCESS holds
 * zero.
 */
package com.lanvenex.aiagent.base.http.dto;

import com.google.gson.annotations.SerializedName;

public class ResultDTO {
    public static final int RET_SUCCESS = 0;
    @SerializedName(value = "costTime", alternate = "cost_time")
    public int costTime;

    public int ret;
    public String msg;
}
