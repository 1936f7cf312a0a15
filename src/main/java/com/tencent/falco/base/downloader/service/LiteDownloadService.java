/*
 * Runs the same download center as DownLoadService inside the caller's process, with no Android
 * service. The constructor sets up HalleyHelper and the center on the application context. It then
 * wraps center.handle in an IDownLoadReq binder and hands that binder to the given connection as
 * if a bind had finished.
 */
package com.tencent.falco.base.downloader.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import com.tencent.falco.base.downloader.core.DownLoadServiceCenter;
import com.tencent.falco.base.downloader.core.HalleyHelper;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;

/** The download center run in the caller's process, connected at once to the given connection. */
public class LiteDownloadService {
    private final DownLoadServiceCenter center = new DownLoadServiceCenter();

    public LiteDownloadService(Context context, ServiceConnection connection) {
        // The application context is used so that the center does not hold on to a short-lived
        // caller context such as an activity.
        HalleyHelper.init(context.getApplicationContext(), HalleyHelper.sAppId);
        center.init(context.getApplicationContext());
        IDownLoadReq.Stub binder = new IDownLoadReq.Stub() {
            @Override
            public void req2Service(DownLoadInfo info) {
                center.handle(info);
            }
        };
        // onServiceConnected is called synchronously, so the connection has the binder before the
        // constructor returns.
        connection.onServiceConnected(new ComponentName(context, LiteDownloadService.class), binder);
    }
}
