/*
 * Wires the prepare page's orientation button into its slot: the component is built from the
 * component factory and given an adapter. The adapter reads the current orientation from the
 * context's configuration and flips the activity's requested orientation. It also supplies the
 * live engine's data reporter and the biz context's program id.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.orientationbuttoncomponent_interface.OrientationButtonComponent;
import com.tencent.ilive.orientationbuttoncomponent_interface.OrientationButtonComponentAdapter;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;

/** The orientation button of the prepare page: turns the page between portrait and landscape. */
public class OrientationButtonModule extends LivePrepareBaseModule {
    private Context mContext;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Kept for the adapter, whose callbacks run long after onCreate returns; both the
        // orientation read and the switch go through this context.
        mContext = context;
        OrientationButtonComponent component = getComponentFactory()
                .getComponent(OrientationButtonComponent.class)
                .setRootView(getRootView().findViewById(R.id.orientation_slot))
                .build();
        // When no component is built, no adapter is created and the page has no working
        // orientation button.
        if (component == null) {
            return;
        }
        component.init(new OrientationButtonComponentAdapter() {
            @Override
            public boolean isLandscape() {
                return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }

            @Override
            public void switchOrientation() {
                // The switch flips relative to the current configuration: landscape requests
                // portrait, and anything else, portrait or undefined, requests landscape. A
                // context that is not an Activity makes the tap do nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).setRequestedOrientation(isLandscape()
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public DataReportInterface getDataReporter() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public String getProgramId() {
                // Read from the biz context on each call rather than captured when the adapter is
                // created, so it returns the program id the context holds at that moment.
                return ((LivePrepareBizContext) getBizLogicContext()).programId;
            }
        });
    }
}
