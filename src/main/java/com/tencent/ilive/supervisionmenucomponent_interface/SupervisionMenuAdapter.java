package com.tencent.ilive.supervisionmenucomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface SupervisionMenuAdapter {
    LogInterface getLogger();
    DataReportInterface getReporter();
    ImageLoaderInterface getImageLoader();
}
