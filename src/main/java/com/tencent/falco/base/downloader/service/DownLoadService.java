/*
 * Hosts a DownLoadServiceCenter inside an Android bound service. onCreate initialises HalleyHelper
 * with its sAppId and then the center. Each request arriving on the binder is passed straight to
 * center.handle, and onDestroy uninitialises the center.
 */
package com.tencent.falco.base.downloader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.falco.base.downloader.core.DownLoadServiceCenter;
import com.tencent.falco.base.downloader.core.HalleyHelper;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;

/** The download service: takes commands from bound clients and runs them in its download center. */
public class DownLoadService extends Service {
    private final DownLoadServiceCenter center = new DownLoadServiceCenter();

    /**
     * A single binder for the whole service; onBind gives every bound client this same object.
     */
    private final IDownLoadReq.Stub binder = new IDownLoadReq.Stub() {
        @Override
        public void req2Service(DownLoadInfo info) {
            center.handle(info);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // HalleyHelper.init runs before center.init; keep that order when adding setup steps.
        HalleyHelper.init(this, HalleyHelper.sAppId);
        center.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The center is shut down before super.onDestroy, while the service is still alive.
        center.uninit();
        super.onDestroy();
    }
}
