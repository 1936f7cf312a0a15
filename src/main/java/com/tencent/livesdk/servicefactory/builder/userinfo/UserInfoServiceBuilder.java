/*
 * Creates a UserInfoService and initialises it with an adapter that fetches the channel and logger
 * from the accessor. Init runs before the service is returned, so the factory never holds an
 * uninitialised instance.
 */
package com.tencent.livesdk.servicefactory.builder.userinfo;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.userinfoservice.UserInfoService;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceAdapter;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the user-info service over the accessor's channel. */
public class UserInfoServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        UserInfoServiceInterface userInfoService = new UserInfoService();
        // The adapter keeps only the accessor, so each getChannel or getLogger call from the
        // service does its own lookup.
        userInfoService.init(new UserInfoServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                // Looked up per call rather than captured, so the channel does not have to be
                // registered before this builder runs.
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }
        });
        return userInfoService;
    }
}
