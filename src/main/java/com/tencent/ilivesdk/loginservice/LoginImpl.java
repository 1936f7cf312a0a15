package com.tencent.ilivesdk.loginservice;

import com.tencent.falco.base.libapi.login.HostParseLoginDataCallback;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.utils.ThreadCenter;

import org.json.JSONObject;

/**
 * Keeps the account, key and device fields of one SDK login and the login info it produced;
 * subclasses send the login request (LoginImpWns over the channel).
 */
public abstract class LoginImpl {
    protected final LoginServiceAdapter loginServiceAdapter;
    protected String accountId;
    protected String clientType;
    protected String authAppId;
    protected String authKey;
    protected String deviceId;
    protected String versionCode;
    protected byte[] bizExtData;
    protected String customLoginCmd;
    protected LoginType mLoginType;
    protected LoginInfo loginInfo;
    protected long lastLoginTime;
    protected long a2ExpireTime;

    public LoginImpl(LoginServiceAdapter loginServiceAdapter) {
        this.loginServiceAdapter = loginServiceAdapter;
    }

    /** Takes the account fields from the host's request and the device fields from the adapter. */
    public void setRequest(LoginRequest request) {
        accountId = request.id;
        authKey = request.token;
        authAppId = request.appid;
        mLoginType = request.loginType;
        clientType = String.valueOf(loginServiceAdapter.getClientType());
        deviceId = loginServiceAdapter.getDeviceID();
        versionCode = String.valueOf(loginServiceAdapter.getVersionCode());
    }

    public void setBizExtData(byte[] bizExtData) {
        this.bizExtData = bizExtData;
    }

    public void setCustomLoginCmd(String customLoginCmd) {
        this.customLoginCmd = customLoginCmd;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void clearLoginInfo() {
        loginInfo = null;
    }

    public abstract void doLogin(LoginCallback loginCallback, HostParseLoginDataCallback parseCallback);

    /** Device and environment facts sent beside the account, as JSON. */
    protected byte[] getExtData() {
        JSONObject ext = new JSONObject();
        try {
            ext.put("device", deviceId == null ? "" : deviceId);
            ext.put("test_env", loginServiceAdapter.isTestEnv());
            ext.put("login_type", String.valueOf(mLoginType));
        } catch (Exception e) {
            loginServiceAdapter.getLog().e("LoginImpl", "ext data: " + e);
        }
        return ext.toString().getBytes();
    }

    /** Reports the result on the UI thread: code 0 with the login info, else the code and message. */
    protected void handleCallback(final LoginCallback callback, final int code, final String msg, final LoginInfo info) {
        if (callback == null) {
            return;
        }
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(info);
                } else {
                    callback.onFail(code, msg);
                }
            }
        });
    }
}
