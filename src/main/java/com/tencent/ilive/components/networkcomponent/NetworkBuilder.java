/*
 * Builds the network component with an adapter that supplies the logger, the toast service and the
 * current send loss rate. Every getter looks up its service at the moment it is called. As a
 * result, the loss rate comes from the TRTC room control service's statistics at the time of each
 * request.
 */
package com.tencent.ilive.components.networkcomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.networkcomponent.NetworkComponentImpl;
import com.tencent.ilive.networkcomponent_interface.NetworkComponent;
import com.tencent.ilive.networkcomponent_interface.NetworkComponentAdapter;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;

public class NetworkBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        final NetworkComponent networkComponent = new NetworkComponentImpl();
        networkComponent.init(new NetworkComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public long getSendLossRate() {
                TRTCMediaServiceInterface trtcMediaService = getRoomAccessor().getService(TRTCMediaServiceInterface.class);
                // Returns 0 when the TRTC media service or its room control service is not
                // available. Otherwise it returns lossRateSend from the latest quality statistics.
                if (trtcMediaService != null && trtcMediaService.getRoomCtrlService() != null) {
                    return trtcMediaService.getRoomCtrlService().getQualityStatistics().lossRateSend;
                } else {
                    return 0;
                }
            }
        });
        return networkComponent;
    }
}
