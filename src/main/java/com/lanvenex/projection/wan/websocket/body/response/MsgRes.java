package com.lanvenex.projection.wan.websocket.body.response;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.projection.wan.websocket.entity.Dest;
import com.lanvenex.projection.wan.websocket.entity.Msg;
import com.lanvenex.projection.wan.websocket.entity.Source;

/**
 * Wan msg消息内容
 * {
 * 	"category": "",
 * 	"msg": {},			# 消息体
 * 	"send_seq": "",		# 消息序列号
 * 	"source": {},		# 消息源
 * 	"dest": {},			# 消息目的
 * 	"recv_seq": 0,		# 消息序列号
 * 	"type": ""			# 消息类型
 * }
 */
public class MsgRes {

    public String category;
    public Msg msg;
    /**
     * send_seq is read as a string while recv_seq is numeric. Changing either type changes how
     * Gson parses the incoming message.
     */
    @SerializedName("send_seq")
    public String sendSeq;
    public Source source;
    public Dest dest;
    /**
     * recv_seq is a long, so sequence values beyond the int range still parse.
     */
    @SerializedName("recv_seq")
    public long recvSeq;
    public String type;


}
