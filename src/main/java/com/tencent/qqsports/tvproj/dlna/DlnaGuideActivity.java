/*
 * Shows a guide screen without a title bar and ignores the back key, so pressing back never closes
 * it.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class DlnaGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }
}
