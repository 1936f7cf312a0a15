/*
 * Fixes a start-up order for subclasses, data then layout then views, and lets them block the back
 * key.
 */
package com.tencent.qqsports.anchor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before setContentView, and initView runs after it, so views exist when it
        // runs.
        initData();
        setContentView(getLayoutRes());
        initView();
    }

    @Override
    public void onBackPressed() {
        // A subclass returning false swallows the back press entirely.
        if (enableBackPressed()) {
            super.onBackPressed();
        }
    }

    protected boolean enableBackPressed() {
        return true;
    }

    protected abstract int getLayoutRes();
    protected void initData() {}
    protected void initView() {}

}
