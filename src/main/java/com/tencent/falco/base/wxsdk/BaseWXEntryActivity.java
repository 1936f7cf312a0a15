package com.tencent.falco.base.wxsdk;

public class BaseWXEntryActivity {
}
