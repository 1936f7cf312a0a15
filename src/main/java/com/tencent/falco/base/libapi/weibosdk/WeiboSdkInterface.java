/*
 * Weibo SDK service contract: checks whether Weibo is installed and shares from an activity.
 */
package com.tencent.falco.base.libapi.weibosdk;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface WeiboSdkInterface extends ServiceBaseInterface {
    boolean isWeiboInstalled();

    void share(Activity activity, WeiboShareData data, WeiboShareListener listener);
}
