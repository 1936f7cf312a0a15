/*
 * Adds nothing of its own; all behavior comes from BaseWXEntryActivity.
 */
package com.tencent.qqsports.anchor.wxapi;

import com.tencent.falco.base.wxsdk.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
