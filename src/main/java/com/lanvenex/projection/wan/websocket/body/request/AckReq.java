/*
 * Builds the JSON body of an ack that tells the server which sequenced messages the phone
 * received. build fills the public fields of this instance from the phone info held by PlayData
 * and the addresses reported by NetworkEngine. It then serializes the whole object with the shared
 * Gson from JSON, so each call overwrites whatever an earlier call left in the same instance.
 */
package com.lanvenex.projection.wan.websocket.body.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.wan.websocket.entity.Device;
import com.lanvenex.projection.wan.websocket.entity.NetInfo;
import com.lanvenex.projection.wan.websocket.entity.UserInfo;

import java.util.ArrayList;

/**
 * Wan ack请求内容
 *
 * {
 * 	"type": "",
 * 	"category": "cast",
 * 	"device": {
 * 		"id": 			# (字符串) guid: 用于标识phone 的设备ID
 * 		"type": "aphone", # (字符串) 设备类型,android手机以"aphone"标识
 * 		"state": "online", 	# (字符串) 设备状态,online标识在线
 *      "user": {                           # 用户信息
 *          "id": 			# (字符串): qq登录为uin, 微信/手机登录为vuserid
 *          "type": 		# (字符串): 登录类型
 *      },
 * 		"network": {
 * 			"wifi_mac": "",
 * 			"wire_mac": "",
 * 			"wireless_mac": ""
 * 		}
 *  },
 * 	"recv_seqs": [0, 1, 2, 3],	# array: 手机接收到的携带seq的消息,需要通过ack回复
 * }
 */
public class AckReq {

    public String type;
    public String category;
    public Device device;
    /**
     * Gson writes this list under the key recv_seqs. Assignment keeps a reference to the caller's
     * list, so later changes to that list show up in the next serialization.
     */
    @SerializedName("recv_seqs")
    public ArrayList<Long> recvSeq;

    /**
     * The given type becomes the top-level type, and category is always cast. recvSeq is passed
     * through as given, whether null, empty or filled.
     */
    public String build(String type, ArrayList<Long> recvSeq) {
        this.type = type;
        this.category = "cast";

        Device device = new Device();
        PhoneInfo phoneInfo = PlayData.getInstance().getPhoneInfo();
        device.user = new UserInfo();
        if (null != phoneInfo) {
            device.id = phoneInfo.guid;
            // The user block is filled only when the login type and its id agree. For type qq with
            // uin 12345, user id becomes 12345. For wx or ph the id is vuserid. Any other type, or
            // an empty id, leaves user id and type unset.
            if (phoneInfo.user != null && !TextUtils.isEmpty(phoneInfo.user.type)) {
                switch (phoneInfo.user.type) {
                    case "qq":
                        if (!TextUtils.isEmpty(phoneInfo.user.uin)) {
                            device.user.id = phoneInfo.user.uin;
                            device.user.type = phoneInfo.user.type;
                        }
                        break;
                    case "wx":
                    case "ph":
                        if (!TextUtils.isEmpty(phoneInfo.user.vuserid)) {
                            device.user.id = phoneInfo.user.vuserid;
                            device.user.type = phoneInfo.user.type;
                        }
                        break;
                }
            }
        } else {
            // Without phone info the device id is the empty string rather than null.
            device.id = "";
        }
        device.type = "aphone";
        device.state = "online";

        NetInfo netInfo = new NetInfo();
        netInfo.wireMac = NetworkEngine.getInstance().getEthMacAddress();
        netInfo.wirelessMac = NetworkEngine.getInstance().getWifiMacAddress();
        netInfo.wifiMac = NetworkEngine.getInstance().getIpAddress();
        device.network = netInfo;

        this.device = device;
        this.recvSeq = recvSeq;
        return JSON.gson().toJson(this);
    }
}
