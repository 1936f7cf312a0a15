/*
 * Landscape barrage module for the anchor layout: it places the barrage view and its switch in the
 * anchor's slots, and the switch button starts hidden. After that, each ComponentVisibleEvent
 * shows or hides the switch.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.room.basemodule.LandBarrageModuleBase;
import com.tencent.ilive.pages.room.events.ComponentVisibleEvent;

/**
 * 横屏 弹幕区  UI 模块
 */
public class AnchorLandBarrageModule extends LandBarrageModuleBase {
    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        getEvent().observe(ComponentVisibleEvent.class, new Observer<ComponentVisibleEvent>() {
            @Override
            public void onChanged(ComponentVisibleEvent event) {
                barrageComponent.showSwitchButton(event.visible);
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Hides the switch when the module is created, whatever state the base class leaves it in.
        barrageComponent.showSwitchButton(false);
    }

    @Override
    protected int getSwitchSlotId(){
        return R.id.land_barrage_switch_slot;
    }

    @Override
    protected int getViewSlotId(){
        return R.id.land_barrage_slot;
    }
}
