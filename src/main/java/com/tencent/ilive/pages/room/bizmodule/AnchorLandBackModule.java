/*
 * Adds the anchor's landscape back button: the component is built into the slot from
 * getBackViewSlotId, and a back click posts TurnToPortraitEvent. Its switch button starts hidden,
 * and after that each ComponentVisibleEvent sets whether it shows.
 */
package com.tencent.ilive.pages.room.bizmodule;

import androidx.lifecycle.Observer;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.landbackcomponent_interface.LandBackComponent;
import com.tencent.ilive.landbackcomponent_interface.OnBackClickListener;
import com.tencent.ilive.pages.room.events.ComponentVisibleEvent;
import com.tencent.ilive.pages.room.events.TurnToPortraitEvent;

public class AnchorLandBackModule extends RoomBizModule {

    protected LandBackComponent landBackComponent;

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        landBackComponent = getComponentFactory()
                .getComponent(LandBackComponent.class)
                .setRootView(getRootView().findViewById(getBackViewSlotId()))
                .build();
        landBackComponent.setListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                getEvent().post(new TurnToPortraitEvent());
            }
        });
        // Hidden when inflated, and stays hidden until the first ComponentVisibleEvent arrives.
        landBackComponent.setSwitchButtonShow(false);
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        getEvent().observe(ComponentVisibleEvent.class, new Observer<ComponentVisibleEvent>() {
            @Override
            public void onChanged(ComponentVisibleEvent event) {
                landBackComponent.setSwitchButtonShow(event.visible);
            }
        });
    }

    /**
     * Subclasses can override this to place the back component in a different layout slot.
     */
    protected int getBackViewSlotId() {
        return R.id.anchor_land_back_slot;
    }
}
