/*
 * Logs in by building a LoginRequest from credentials held in LoginImpl, sending it as a named
 * command over the adapter's channel, and turning the LoginReply into a LoginInfo. Success is
 * decided by the host's parse callback on the reply's business data. When that callback reports
 * code 0, or never runs, the parsed LoginInfo is stored in loginInfo and passed to handleCallback.
 * A non-zero host code, an exception, or a channel error reaches handleCallback with a code and a
 * message and null info.
 */
package com.tencent.ilivesdk.loginservice;

import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.login.HostParseLoginDataCallback;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.falco.utils.HexUtil;
import com.tencent.falco.utils.TimeUtil;
import com.tencent.ilivesdk.loginservice.proto.nano.AccountBaseInfo;
import com.tencent.ilivesdk.loginservice.proto.nano.ConfigKeyValue;
import com.tencent.ilivesdk.loginservice.proto.nano.KeyValueItem;
import com.tencent.ilivesdk.loginservice.proto.nano.LoginReply;
import com.tencent.ilivesdk.loginservice.proto.nano.LoginRequest;
import com.tencent.ilivesdk.loginservice.proto.nano.TicketInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用trpc方式进行登录
 */
public class LoginImpWns extends LoginImpl {
    public LoginImpWns(LoginServiceAdapter loginServiceAdapter) {
        super(loginServiceAdapter);
    }

    @Override
    public void doLogin(final LoginCallback loginCallback, final HostParseLoginDataCallback parseCallback) {
        LoginRequest request = new LoginRequest();
        request.accountId = accountId;
        // clientType and versionCode are stored as strings and must be numeric. Otherwise
        // Integer.parseInt throws NumberFormatException before anything is sent.
        request.clientType = Integer.parseInt(clientType);
        // A null authAppId becomes an empty string, and null bizExtData becomes an empty array.
        request.authAppid = authAppId == null ? "" : authAppId;
        request.authKey = authKey;
        request.device = deviceId;
        request.versionCode = Integer.parseInt(versionCode);
        request.extData = getExtData();
        request.businessExtData = bizExtData == null ? new byte[0] : bizExtData;
        byte[] buffer = MessageNano.toByteArray(request);
        // A non-empty customLoginCmd replaces the default command name.
        String loginCmd = TextUtils.isEmpty(customLoginCmd) ? "ilive.commproxy.trpc.ilive-login_svr-login_svr-Login" : customLoginCmd;
        // 60 seconds expressed as 60000 milliseconds for the send call.
        int ramTimeOut = (int) TimeUnit.SECONDS.toMillis(60);
        loginServiceAdapter.getLog().i("LoginImpl","login cmd = "+loginCmd);
        loginServiceAdapter.getChannel().sendWithNewWay(loginCmd, buffer, ramTimeOut, new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    LoginReply loginReply = LoginReply.parseFrom(bytes);
                    // retCode starts at 0, so a reply with no business data, no parse callback, or
                    // a null Pair from the callback counts as success. Only the host's result can
                    // turn it into a failure.
                    int retCode = 0;
                    String errMsg = null;
                    if (loginReply.businessExtData != null && parseCallback != null) {
                        Pair<Integer, String> ret = parseCallback.onParseHostLoginData(loginReply.businessExtData);
                        if (ret != null) {
                            retCode = ret.first;
                            errMsg = ret.second;
                        }
                    }

                    loginServiceAdapter.getLog().i("LoginImpl","login result, code = "+retCode + " msg = "+errMsg);

                    if (retCode == 0) {
                        LoginInfo loginInfo = parLoginInfo(loginReply);
                        loginServiceAdapter.getLog().v("LoginImpl","lastLoginTime="+lastLoginTime+"a2ExpireTime="+a2ExpireTime+", loginInfo="+loginInfo.toString());
                        LoginImpWns.this.loginInfo = loginInfo;
                        handleCallback(loginCallback, 0, null, loginInfo);
                    } else {
                        handleCallback(loginCallback, retCode, errMsg, null);
                    }
                } catch (Exception e) {
                    // Parse errors and failures while building LoginInfo, such as a missing
                    // accountBaseInfo or tickets block, are reported as code -1 with the
                    // exception's message.
                    handleCallback(loginCallback, -1, e.getLocalizedMessage(), null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isTimeOut, int code, String desc) {
                // A transport failure clears any stored login info before the channel's code is
                // reported. A non-zero host code leaves the stored info unchanged.
                loginInfo = null;
                handleCallback(loginCallback, code, desc, null);
            }
        });
    }

    /**
     * Sets openId and businessUid to accountId first, then replaces only openId with the server's
     * businessUid when that value is non-empty. As a side effect it updates the inherited
     * lastLoginTime, in seconds since the epoch, and a2ExpireTime from the ticket. The ticket's
     * authKey is converted from a hex string to bytes for a2.
     */
    private LoginInfo parLoginInfo(LoginReply loginRsp) {
        LoginInfo info = new LoginInfo();
        info.openId = accountId;
        info.access_token = authKey;
        info.businessUid = accountId;
        AccountBaseInfo accountBaseInfo = loginRsp.accountBaseInfo;
        String newOpenId = accountBaseInfo.businessUid;
        if (!TextUtils.isEmpty(newOpenId)) {
            info.openId = newOpenId;
        }
        info.uid = accountBaseInfo.uid;
        info.tinyid = accountBaseInfo.tinyid;
        info.loginType = mLoginType;
        TicketInfo ticketInfo = loginRsp.tickets;
        lastLoginTime = (TimeUtil.getCurrentMillis() / 1000);
        info.a2 = HexUtil.hexStr2Bytes(ticketInfo.authKey);
        a2ExpireTime = ticketInfo.authKeyExpireTime;
        info.configData = wrapConfigJson(loginRsp.config);
        info.bizExtData = loginRsp.businessExtData;
        return info;
    }

    /**
     * Produces {"items":[{"key":k,"value":v},...]} in reply order. The array is attached before it
     * is filled, so if the loop throws, for example on a null config, the items added so far are
     * kept and at least {"items":[]} is returned.
     */
    protected String wrapConfigJson(ConfigKeyValue config) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("items",jsonArray);
            for(int i=0;i<config.items.length;i++){
                KeyValueItem item = config.items[i];
                JSONObject itemObject = new JSONObject();
                itemObject.put("key",item.key);
                itemObject.put("value",item.value);
                jsonArray.put(itemObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
