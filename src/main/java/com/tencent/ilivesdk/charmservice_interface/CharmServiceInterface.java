package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;

/** An anchor's charm (popularity), asked for and pushed as it changes. */
public interface CharmServiceInterface extends ServiceBaseInterface {
    void init(CharmServiceAdapter adapter);

    void getCharmInfo(CharmInfoReq req, GetCharmInfoCallback callback);

    void setCharmPushCallback(CharmPushCallback callback);
}
