/*
 * Builds the audience-list UI component and connects its data source before returning it to the
 * caller as a plain Object.
 */
package com.tencent.ilive.components.roomaudiencecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.roomaudienceui.RoomAudienceUIComponentImpl;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;

/** Builds the room's audience list over the room audience service (RoomAudienceAdapterImpl). */
public class RoomAudienceCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        RoomAudienceUIInterface audienceUI = new RoomAudienceUIComponentImpl();
        // The adapter is built from the base builder's mAccessorConfig as it stands when build
        // runs.
        audienceUI.setAudienceAdapter(new RoomAudienceAdapterImpl(mAccessorConfig));
        return audienceUI;
    }
}
