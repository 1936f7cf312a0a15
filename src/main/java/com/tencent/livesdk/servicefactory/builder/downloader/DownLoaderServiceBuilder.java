package com.tencent.livesdk.servicefactory.builder.downloader;

import com.tencent.falco.base.downloader.core.DownLoaderImp;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** The SDK's file downloader (falco DownLoaderImp). */
public class DownLoaderServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        DownLoaderImp downLoader = new DownLoaderImp();
        downLoader.init(new DownLoaderInterface.DownLoaderComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });
        return downLoader;
    }
}
