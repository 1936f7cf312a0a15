/*
 * On creation, builds the camera button component in the camera_slot view and hooks up its
 * adapter. A switch request becomes a SwitchCameraEvent posted on the module's event bus. Reports
 * go through the live engine's data report service, and the program id comes from the page's
 * LivePrepareBizContext.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.camerabuttoncomponent_interface.CameraButtonComponent;
import com.tencent.ilive.camerabuttoncomponent_interface.CameraButtonComponentAdapter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;

/** The switch-camera button of the prepare page; a tap asks the preview to switch cameras. */
public class CameraButtonModule extends LivePrepareBaseModule {
    private CameraButtonComponent mCameraButtonComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mCameraButtonComponent = getComponentFactory().getComponent(CameraButtonComponent.class)
                .setRootView(getRootView().findViewById(R.id.camera_slot))
                .build();
        // When the factory yields no component, the module sets nothing up and the button is left
        // out.
        if (mCameraButtonComponent == null) {
            return;
        }
        mCameraButtonComponent.init(new CameraButtonComponentAdapter() {
            @Override
            public void needSwitchCamera() {
                getEvent().post(new SwitchCameraEvent());
            }

            @Override
            public DataReportInterface getDataReporter() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public String getProgramId() {
                // Read at each call, so it reflects the context's current program id. The cast
                // requires the page's logic context to be a LivePrepareBizContext.
                return ((LivePrepareBizContext) getBizLogicContext()).programId;
            }
        });
    }
}
