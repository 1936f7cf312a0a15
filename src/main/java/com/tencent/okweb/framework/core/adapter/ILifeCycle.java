/*
 * Declares the host activity's lifecycle callbacks as a web adapter receives them. onNewIntent and
 * onBackPressed return a boolean result, and the rest return nothing.
 */
package com.tencent.okweb.framework.core.adapter;

import android.app.Activity;
import android.content.Intent;

/**
 * The host page's lifecycle, as a web adapter hears it.
 */
public interface ILifeCycle {
    void onActivityCreate(Activity activity);

    void onActivityStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityStop();

    void onActivityPause();

    void onActivityResume();

    boolean onNewIntent(Intent intent);

    void onActivityFinish();

    void onActivityDestroy();

    void onDestroyWithoutWeb();

    boolean onBackPressed();
}
