/*
 * Creates the music manager service and initialises it with an adapter that hands it seven
 * services: music playback, logger, HTTP, login, app general info, downloader and toast. Every
 * getter resolves its service through the accessor when called, so the order in which the builders
 * run does not matter here. What matters is that each service exists by the time the manager asks
 * for it.
 */
package com.tencent.livesdk.servicefactory.builder.musicmanager;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.music.MusicDubInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.musicmanagerservice.MusicManagerService;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MusicManagerBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceAccessor) {
        MusicManagerService musicDubManagerService = new MusicManagerService();
        musicDubManagerService.init(new MusicManagerServiceAdapter() {
            @Override
            public MusicDubInterface getMusicService() {
                // The service registered under MusicServiceInterface is returned where a
                // MusicDubInterface is expected. Java allows this only because
                // MusicServiceInterface extends MusicDubInterface, so the manager drives whatever
                // music service is registered under that interface.
                return serviceAccessor.getService(MusicServiceInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return serviceAccessor.getService(LogInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return serviceAccessor.getService(HttpInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return serviceAccessor.getService(LoginServiceInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return serviceAccessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public DownLoaderInterface getDownloader() {
                return serviceAccessor.getService(DownLoaderInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                // Like the other getters, this passes the accessor's result straight through
                // without a null check.
                return serviceAccessor.getService(ToastInterface.class);
            }
        });

        return musicDubManagerService;
    }
}
