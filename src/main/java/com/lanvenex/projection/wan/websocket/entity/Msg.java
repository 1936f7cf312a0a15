/*
 * Gson-mapped body carried inside a WAN msg. It gathers fields used by different message types, so
 * any field absent from a given message stays null, or 0 for seq.
 */
package com.lanvenex.projection.wan.websocket.entity;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.projection.common.entity.Volume;

import java.util.ArrayList;

public class Msg {

    public String scene;
    public long seq;
    public String op;
    public PhoneInfo phone;
    public TvInfo tv;
    public ClarityInfo clarity;
    @SerializedName("clarity_list")
    public ArrayList<ClarityInfo> clarityList;
    public String type;
    public Volume volume;
    public TsVideoInfo video;
    /**
     * direct_msg is kept as a raw string, not parsed into an object.
     */
    @SerializedName("direct_msg")
    public String directMsg;
    @SerializedName("status_type")
    public String statusType;
}
