/*
 * Builds the music dub service and attaches an adapter that supplies the logger, the downloader
 * and a flag for whether a live broadcast has started. The flag comes from the host proxy's SDK
 * info, and the adapter answers false when that chain is incomplete.
 */
package com.tencent.livesdk.servicefactory.builder.music;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.trtcservice.TRTCMusicDubService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MusicDubServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceAccessor) {
        MusicServiceInterface musicDubService = new TRTCMusicDubService();
        musicDubService.setMusicDubAdapter(new MusicDubAdapter() {
            @Override
            public LogInterface getLogger() {
                return serviceAccessor.getService(LogInterface.class);
            }

            @Override
            public DownLoaderInterface getDownLoader() {
                return serviceAccessor.getService(DownLoaderInterface.class);
            }

            @Override
            public boolean isStartLive() {
                // The && chain short-circuits, so isStartLive is reached only when both the host
                // proxy and its SDK info interface are non-null. If either is missing, the result
                // is false. Each call can query the accessor up to three times.
                return serviceAccessor.getService(HostProxyInterface.class) != null &&
                        serviceAccessor.getService(HostProxyInterface.class).getSdkInfoInterface() != null &&
                        serviceAccessor.getService(HostProxyInterface.class).getSdkInfoInterface().isStartLive();
            }
        });

        return musicDubService;
    }
}
