package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

/** Host-side services of the shop component, and the hook told when the shop icon should show. */
public interface ECommerceAdapter {
    LoginServiceInterface getLoginService();

    DataReportInterface getDataReport();

    void onECommerceIconVisible(boolean visible);
}
