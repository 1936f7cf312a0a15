// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which this program cannot use: only the members the code calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
