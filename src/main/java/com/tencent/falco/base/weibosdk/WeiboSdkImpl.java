package com.tencent.falco.base.weibosdk;

public class WeiboSdkImpl {
}
