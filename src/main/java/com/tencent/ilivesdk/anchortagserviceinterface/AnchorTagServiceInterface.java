package com.tencent.ilivesdk.anchortagserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Whether the anchor still has to pick the channels (tags) of the shows. */
public interface AnchorTagServiceInterface extends ServiceBaseInterface {
    void setAdapter(AnchorTagServiceAdapter adapter);

    void getInitStatus(AnchorTagListener listener);
}
