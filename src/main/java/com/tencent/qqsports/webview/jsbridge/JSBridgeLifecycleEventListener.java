/*
 * Lifecycle hooks that JSBridge implements and forwards to each action; only onCreate takes no
 * Activity.
 */
package com.tencent.qqsports.webview.jsbridge;

import android.app.Activity;

public interface JSBridgeLifecycleEventListener {
    void onCreate();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
