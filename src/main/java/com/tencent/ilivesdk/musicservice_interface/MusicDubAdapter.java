package com.tencent.ilivesdk.musicservice_interface;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface MusicDubAdapter {
    LogInterface getLogger();

    DownLoaderInterface getDownLoader();

    /** Whether this user is the one going live (the anchor). */
    boolean isStartLive();
}
