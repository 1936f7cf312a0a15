package com.tencent.falco.base.wxsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The page WeChat returns to after sign-in, share or pay. A sign-in answer's code goes to the
 * WeChat service's code receiver (WxSdkImpl, "falco.login.wx.code"); then the page closes.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxSdkConfig.wxAppKey).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            sendBroadcast(new Intent("falco.login.wx.code").setPackage(getPackageName())
                    .putExtra("code", ((SendAuth.Resp) resp).code));
        }
    }
}
