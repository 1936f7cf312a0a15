package com.tencent.ilivesdk.webcomponent.activity;

/**
 * The live SDK's plain web page: title bar, page and the standard JS modules.
 */
public class WebActivity extends BaseWebActivity {
}
