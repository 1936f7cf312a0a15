/*
 * Builds the popup component with an adapter for logging, data reporting and the login service.
 * build() first resolves all three services from the room engine into builder fields. The adapter
 * then returns those stored instances, so the services are fixed when build() runs rather than
 * looked up on each call.
 */
package com.tencent.ilive.components.popupcomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.popupcomponent.PopupComponentImpl;
import com.tencent.ilive.popupcomponent_interface.PopupComponent;
import com.tencent.ilive.popupcomponent_interface.PopupComponentAdapter;

public class PopupComponentBuilder implements ComponentBuilder {
    private PopupComponent popupComponent;
    private LogInterface logInterface;
    private DataReportInterface dataReportInterface;
    private LoginServiceInterface loginServiceInterface;

    @Override
    public Object build() {
        // Must run before init so that the adapter's getters return resolved services instead of
        // null fields.
        initServiceInterface();
        popupComponent = new PopupComponentImpl();
        // The anonymous adapter reads the builder's fields, so a later build() on the same builder
        // also changes what earlier adapters return.
        popupComponent.init(new PopupComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return logInterface;
            }

            @Override
            public DataReportInterface getDataReporter() {
                return dataReportInterface;
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return loginServiceInterface;
            }
        });
        return popupComponent;
    }

    private void initServiceInterface() {
        logInterface = BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
        dataReportInterface = BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
        loginServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
    }
}
