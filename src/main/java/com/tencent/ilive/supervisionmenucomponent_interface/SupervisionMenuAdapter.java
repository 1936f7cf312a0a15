/*
 * Host side of the supervision menu: base services plus a lookup of one user by uid. The lookup
 * answers through a callback with either the TargetUserInfo or a timeout flag, code and message.
 */
package com.tencent.ilive.supervisionmenucomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.TargetUserInfo;

public interface SupervisionMenuAdapter {
    LogInterface getLogger();
    DataReportInterface getReporter();
    ImageLoaderInterface getImageLoader();

    void QueryTargetUserInfo(long uid, OnQueryTargetUserInfoCallback callback);

    interface OnQueryTargetUserInfoCallback {
        void onSuccess(TargetUserInfo targetUserInfo);

        void onFail(boolean isTimeout, int errCode, String errMsg);
    }
}
