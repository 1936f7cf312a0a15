/*
 * Host services that MusicManagerServiceInterface.init receives: the accompaniment player, a
 * logger, an HTTP client, login state, app environment info, a file downloader and toasts. The
 * HTTP, login, logger and app-info getters match what MusicCgiHelper's constructor takes.
 */
package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.music.MusicDubInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

public interface MusicManagerServiceAdapter {
    MusicDubInterface getMusicService();

    LogInterface getLogger();

    HttpInterface getHttp();

    LoginServiceInterface getLoginService();

    AppGeneralInfoService getAppGeneralInfoService();

    DownLoaderInterface getDownloader();

    ToastInterface getToast();
}
