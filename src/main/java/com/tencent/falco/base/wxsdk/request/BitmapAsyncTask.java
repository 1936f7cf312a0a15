package com.tencent.falco.base.wxsdk.request;

public class BitmapAsyncTask {
}
