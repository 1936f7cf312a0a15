package com.tencent.falco.base.wxsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat returns to after sign-in, share or pay. The WeChat SDK that would read its
 * result is outside code and not in this program, so the page only closes.
 */
public class BaseWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
