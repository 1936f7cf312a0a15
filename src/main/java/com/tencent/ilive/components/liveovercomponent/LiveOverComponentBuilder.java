/*
 * Creates the live-over component and inits it with an adapter whose only member hands it the data
 * report service.
 */
package com.tencent.ilive.components.liveovercomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.liveovercomponent.LiveOverComponentImpl;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponent;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponentAdapter;

/** Builds the live-over view; its reports go through the data report service. */
public class LiveOverComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        LiveOverComponent component = new LiveOverComponentImpl();
        component.init(new LiveOverComponentAdapter() {
            @Override
            public DataReportInterface getDataReportInterface() {
                // Fetched through the live accessor on each call rather than held from build time.
                return getLiveAccessor().getService(DataReportInterface.class);
            }
        });
        return component;
    }
}
