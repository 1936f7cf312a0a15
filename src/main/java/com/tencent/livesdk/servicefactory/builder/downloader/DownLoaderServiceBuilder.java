/*
 * Creates the falco download component and initialises it with an adapter that supplies only a
 * logger.
 */
package com.tencent.livesdk.servicefactory.builder.downloader;

import com.tencent.falco.base.downloader.DownLoaderComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** The SDK's file downloader: the client of the download service, which runs falco's DownLoaderImp. */
public class DownLoaderServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        DownLoaderComponent downLoader = new DownLoaderComponent();
        // init runs before the component is handed out, so callers never get it without its
        // adapter. The adapter resolves the log service on each getLog call, not once here, so a
        // logger registered later is still picked up.
        downLoader.init(new DownLoaderInterface.DownLoaderComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });
        return downLoader;
    }
}
