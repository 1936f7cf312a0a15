package com.tencent.ilivesdk.anchorrankservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The anchor's places on the activity rank lists, asked for and pushed. */
public interface AnchorRankServiceInterface extends ServiceBaseInterface {
    void setAdapter(AnchorRankServiceAdapter adapter);

    void setAnchorRankListener(AnchorRankServiceListener listener);

    void getAnchorRankData();
}
