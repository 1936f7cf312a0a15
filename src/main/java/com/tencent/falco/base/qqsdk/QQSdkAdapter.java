package com.tencent.falco.base.qqsdk;

public class QQSdkAdapter {
}
