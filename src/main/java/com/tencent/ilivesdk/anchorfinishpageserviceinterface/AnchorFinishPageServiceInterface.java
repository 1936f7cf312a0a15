package com.tencent.ilivesdk.anchorfinishpageserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The figures of a show that has ended, for the anchor's finish page. */
public interface AnchorFinishPageServiceInterface extends ServiceBaseInterface {
    void setAdapter(AnchorFinishPageServiceAdapter adapter);

    void queryLiveData(FinishInfoReq req, FinishDataCallBack callback);
}
