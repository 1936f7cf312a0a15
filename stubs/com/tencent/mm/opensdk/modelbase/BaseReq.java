// Stand-in for the WeChat open SDK's BaseReq (share/sign-in service of another maker, not served).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
