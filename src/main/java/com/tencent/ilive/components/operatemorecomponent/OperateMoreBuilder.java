/*
 * Builds the operate-more component and wires it to host services through an anonymous adapter,
 * then returns it as the built object. The logger, reporter and items config are looked up through
 * the live accessor each time they are requested, so nothing is cached at build time. The live
 * level comes from the user engine's media service rather than the builder's accessors. It falls
 * back to a fixed gear when that lookup path yields nothing.
 */
package com.tencent.ilive.components.operatemorecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.operatemorecomponent.OperateMoreAdapter;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponent;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponentImpl;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceInterface;

import org.json.JSONObject;

public class OperateMoreBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        OperateMoreComponent operateMoreComponent = new OperateMoreComponentImpl();
        // Init is called with the adapter before the component is returned, so the caller receives
        // a component that is already wired.
        operateMoreComponent.init(new OperateMoreAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public JSONObject getItemsConfig() {
                // Reads the JSON block stored under the "operate_more" key on every call instead
                // of keeping a copy.
                return getLiveAccessor().getService(LiveConfigServiceInterface.class).getJson("operate_more");
            }

            @Override
            public int getCurLiveLevel() {
                TRTCMediaServiceInterface mediaServiceInterface = BizEngineMgr.getInstance().getUserEngine().getService(TRTCMediaServiceInterface.class);
                // The gear is read only when both the media service and its room control service
                // are non-null; if either is null, control falls through to the fixed default
                // below.
                if (mediaServiceInterface != null && mediaServiceInterface.getRoomCtrlService() != null) {
                    return mediaServiceInterface.getRoomCtrlService().getGear();
                }

                // default gear when room control is unavailable
                return 3;
            }
        });

        return operateMoreComponent;
    }
}
