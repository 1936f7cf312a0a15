/*
 * QQ SDK service contract: login, an install check, and sharing to QQ or Qzone from an activity,
 * each share with its own data type and listener.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface QQSdkInterface extends ServiceBaseInterface {
    void login(QQLoginCallback callback);

    boolean isQQInstalled();

    void shareToQQ(Activity activity, QQBaseShareData data, QQShareListener listener);

    void shareToQzone(Activity activity, QZoneBaseShareData data, QZoneShareListener listener);
}
