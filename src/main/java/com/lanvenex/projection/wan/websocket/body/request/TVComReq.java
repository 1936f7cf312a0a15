/*
 * Builds the JSON body of a common device request such as bind, describing this phone to the
 * server. build fills the fields of this instance from PlayData's phone info, NetworkEngine
 * addresses and the tags held by BindTagManager. It then serializes the object with the shared
 * Gson from JSON. It follows the same steps as the ack builder, but matches login types against
 * LoginType names and adds tags and a retry count.
 */
package com.lanvenex.projection.wan.websocket.body.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.LoginType;
import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.wan.manager.BindTagManager;
import com.lanvenex.projection.wan.websocket.entity.Device;
import com.lanvenex.projection.wan.websocket.entity.NetInfo;
import com.lanvenex.projection.wan.websocket.entity.UserInfo;

/**
 * Wan 设备公共数据
 *
 * {
 *     "type": "bind",				# (字符串): 请求类型
 * 	   "category": "cast",
 * 	   "retry_count": 8,			# （int）仅 type 为 bind 时填写
 * 	   "device": {
 * 		   "id": 			    	# (字符串) guid: 用于标识phone 的设备ID
 * 		   "type": "aphone",        # (字符串) 设备类型,android手机以"aphone"标识
 * 		   "state": "online", 	    # (字符串) 设备状态,online标识在线
 * 		   "network": {             # 网络信息
 * 			   "wifi_mac": "",
 * 			   "wire_mac": "",
 * 			   "wireless_mac": ""
 * 		   },
 * 		   "user": {                # 用户信息
 *             "id": 			    # (字符串): qq登录为uin, 微信/手机登录为vuserid
 *             "type": 			    # (字符串): 登录类型
 *         },
 * 	       "tags": [{               # 标签信息
 * 		       "type": "", 			# 标签类型
 * 		       "value": ""          # 标签值
 * 		   }]
 *     }
 * }
 */
public class TVComReq {

    public String type;
    public String category;
    public Device device;

    /**
     * Written as retry_count. When the type is not bind, this keeps its prior value, which is 0 on
     * a fresh instance.
     */
    @SerializedName("retry_count")
    public int retryCount;

    /**
     * type must be non-null, because equals is called on it below. retryCount is stored only when
     * type is exactly bind.
     */
    public String build(String type, int retryCount) {
        this.type = type;
        this.category = "cast";

        PhoneInfo phoneInfo = PlayData.getInstance().getPhoneInfo();
        device = new Device();
        device.user = new UserInfo();
        if (null != phoneInfo) {
            device.id = phoneInfo.guid;
            if (phoneInfo.user != null && !TextUtils.isEmpty(phoneInfo.user.type)) {
                // A QQ login supplies its uin as the user id, and a WX or PHONE login supplies its
                // vuserid. With no matching type, or an empty id, the user stays empty.
                if (TextUtils.equals(LoginType.QQ.getName(), phoneInfo.user.type)
                        && !TextUtils.isEmpty(phoneInfo.user.uin)){
                    device.user.id = phoneInfo.user.uin;
                    device.user.type = phoneInfo.user.type;
                }
                if ((TextUtils.equals(LoginType.WX.getName(), phoneInfo.user.type)
                        || TextUtils.equals(LoginType.PHONE.getName(), phoneInfo.user.type))
                        && !TextUtils.isEmpty(phoneInfo.user.vuserid)){
                    device.user.id = phoneInfo.user.vuserid;
                    device.user.type = phoneInfo.user.type;
                }

            }
        } else {
            device.id = "";
        }
        // For any other type the retry count is left untouched, so a reused instance keeps the
        // count from an earlier bind.
        if (type.equals("bind")) {
            this.retryCount = retryCount;
        }
        device.type = "aphone";
        device.state = "online";

        NetInfo netInfo = new NetInfo();
        netInfo.wireMac = NetworkEngine.getInstance().getEthMacAddress();
        netInfo.wirelessMac = NetworkEngine.getInstance().getWifiMacAddress();
        netInfo.wifiMac = NetworkEngine.getInstance().getIpAddress();
        device.network = netInfo;
        // The tag list is read from BindTagManager at build time and placed in the device as
        // returned.
        device.tags = BindTagManager.getInstance().getTags();
        return JSON.gson().toJson(this);
    }
}
