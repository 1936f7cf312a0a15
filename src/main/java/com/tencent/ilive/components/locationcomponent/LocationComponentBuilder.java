/*
 * Creates the location component and inits it with an adapter that supplies the log service.
 */
package com.tencent.ilive.components.locationcomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.locationcomponent.LocationComponentImpl;
import com.tencent.ilive.locationcomponent_interface.LocationComponent;
import com.tencent.ilive.locationcomponent_interface.LocationComponentAdapter;

/** Builds the location entry with a logger adapter. */
public class LocationComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        LocationComponent component = new LocationComponentImpl();
        component.init(new LocationComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                // Looked up from the live accessor whenever the component logs.
                return getLiveAccessor().getService(LogInterface.class);
            }
        });
        return component;
    }
}
