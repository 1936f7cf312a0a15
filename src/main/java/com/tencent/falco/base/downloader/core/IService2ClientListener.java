package com.tencent.falco.base.downloader.core;

import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;

/** Receives, on the main thread, each report that the download service sends back to this client. */
public interface IService2ClientListener {
    void onResponse(DownLoadInfo info);
}
