/*
 * Gson-mapped fields of a WAN report message: scene, TV and phone info, current and supported
 * clarity, status type, volume and video info.
 */
package com.lanvenex.projection.wan.websocket.body.response;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.projection.common.entity.Volume;

import java.util.ArrayList;

/**
 * Wan 上报的内容
 *
 * {
 * 	"type": "",
 * 	"scene": "",
 * 	"tv": {},
 * 	"phone": {},
 * 	"clarity": {},			# 设备当前的视频清晰度
 * 	"clarity_list": [],		# 设备支持的视频清晰度
 * 	"seq": 123,     		# int64 type
 *  "status_type": "",
 *  "volume": {},
 *  "video": {}
 * }
 */
public class ReportRes {

    public String type;
    public String scene;
    public TvInfo tv;
    public PhoneInfo phone;
    public ClarityInfo clarity;
    @SerializedName("clarity_list")
    public ArrayList<ClarityInfo> clarityList;
    /**
     * A long holds the int64 sequence number without overflow.
     */
    public long seq;
    @SerializedName("status_type")
    public String statusType;
    public Volume volume;
    public TsVideoInfo video;
}
