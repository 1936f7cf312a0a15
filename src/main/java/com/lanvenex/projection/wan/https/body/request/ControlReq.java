/*
 * Body of a control request. It does not extend BaseReq, so version is absent and auth stays null
 * unless the caller sets it. Fields marked @SerializedName are written under snake_case keys, and
 * protoVersion defaults to "2.0.0".
 */
package com.lanvenex.projection.wan.https.body.request;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.projection.common.entity.Volume;

public class ControlReq {
    public String scene;
    public String type;
    public PhoneInfo phone;
    public TvInfo tv;
    /**
     * Gson writes this field as "proto_version"; the JSON keys are the contract with the server,
     * so renaming a Java field is harmless but changing an annotation is not.
     */
    @SerializedName("proto_version")
    public String protoVersion = "2.0.0";// 通讯协议版本
    public String op; // 操作
    public TsVideoInfo video;
    public Volume volume;
    public long seq;// 控制序列号
    @SerializedName("direct_msg")
    public String directMsg;// 透传消息
    /**
     * Both int fields default to 0 when unset.
     */
    public int offset; // 快进/快退偏移量
    @SerializedName("delta_volume")
    public int deltaVolume;// 额外的音量参数

    public ClarityInfo clarity;
    public JsonObject auth;// 鉴权json 结构
}
