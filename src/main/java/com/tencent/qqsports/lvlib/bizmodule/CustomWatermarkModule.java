/*
 * When the room is entered, finds the watermark slot in the room's root view and builds a
 * watermark UI component through the component factory with that slot as its root view. The built
 * component is kept in a field.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.view.View;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.uicomponent.component.IWatermarkComponent;

public final class CustomWatermarkModule extends RoomBizModule {
    private IWatermarkComponent watermarkComponent;

    public CustomWatermarkModule() {}

    @Override
    public void onEnterRoom(boolean isLandscape) {
        super.onEnterRoom(isLandscape);
        View watermarkSlot = getRootView().findViewById(R.id.watermark_slot);
        watermarkComponent = getComponentFactory().getComponent(IWatermarkComponent.class).
                setRootView(watermarkSlot).build();
    }
}
