/*
 * Builds the custom live-over component and initializes it with an adapter. The adapter looks up
 * the data-report service from the live accessor each time it is asked, not once at build time.
 * The component is returned as a plain Object.
 */
package com.tencent.qqsports.lvlib.uicomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponentAdapter;

public class CustomLiveOverComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        final CustomLiveOverComponentImpl customLiveOverComponent = new CustomLiveOverComponentImpl();
        customLiveOverComponent.init(new LiveOverComponentAdapter() {
            @Override
            public DataReportInterface getDataReportInterface() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }
        });
        return customLiveOverComponent;
    }
}
