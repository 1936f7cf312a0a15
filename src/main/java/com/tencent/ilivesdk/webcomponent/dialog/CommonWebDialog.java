package com.tencent.ilivesdk.webcomponent.dialog;

import android.view.ViewGroup;

/**
 * The full-screen web dialog of WebCommonService; the caller's custom JS modules are added to the
 * standard ones.
 */
public class CommonWebDialog extends HalfSizeWebviewDialog {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
