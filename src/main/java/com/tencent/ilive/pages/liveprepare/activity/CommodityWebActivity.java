/*
 * Web page for commodity management that adds a commodity JavaScript module to the web client
 * after the base modules are registered.
 */
package com.tencent.ilive.pages.liveprepare.activity;

import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.js.ComodityJavascriptInterface;

/**
 * 商品管理页面
 */
public class CommodityWebActivity extends WebActivity {

    @Override
    public void registerJSModuleExtra() {
        super.registerJSModuleExtra();
        webClient.getJsModuleProvider().registerJsModule(new ComodityJavascriptInterface(webClient));
    }
}
