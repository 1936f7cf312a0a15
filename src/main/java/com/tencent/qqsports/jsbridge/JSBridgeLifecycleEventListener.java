/*
 * Activity lifecycle callbacks that JSBridge implements and forwards to each of its actions.
 */
package com.tencent.qqsports.jsbridge;

import android.app.Activity;

/**
 * JSBridge生命周期接口定义类
 */
public interface JSBridgeLifecycleEventListener {

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
