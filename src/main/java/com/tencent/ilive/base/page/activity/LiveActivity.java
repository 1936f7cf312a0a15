package com.tencent.ilive.base.page.activity;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the live SDK's activities. */
public class LiveActivity extends AppCompatActivity {
    /** The live pages fill the screen: the status bar is hidden while the page shows. */
    protected void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
