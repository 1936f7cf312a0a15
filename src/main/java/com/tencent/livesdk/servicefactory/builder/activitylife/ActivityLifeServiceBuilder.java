package com.tencent.livesdk.servicefactory.builder.activitylife;

import com.tencent.falco.base.activitylife.ActivityLifeComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the service that follows the app's activities for the room's gift, chat and float windows. */
public class ActivityLifeServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new ActivityLifeComponent();
    }
}
