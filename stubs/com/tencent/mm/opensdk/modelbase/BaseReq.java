// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which this program cannot use: only the members the code calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
