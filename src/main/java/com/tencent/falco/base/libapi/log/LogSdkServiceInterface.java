/*
 * Log SDK service contract: user and device id setters, app start and stop hooks, init with a
 * context, flush, upload, and access to its log.
 */
package com.tencent.falco.base.libapi.log;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface LogSdkServiceInterface extends ServiceBaseInterface {
    void setUid(String uid);

    void upload(String msg);

    void setUUID(String uuid);

    void onAppStart();

    void init(Context context);

    void flush();

    LogInterface getLog();

    void onAppStop();
}
