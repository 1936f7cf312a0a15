/*
 * Creates the audience UI component and gives it a new room audience adapter before returning it.
 * The adapter is then in place before setUIBaseAdapter reads its logger.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.components.roomaudiencecomponent.RoomAudienceAdapterImpl;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;

public class CustomRoomAudienceCreateBuilder implements ComponentBuilder {
    @Override
    public Object build() {
        CustomRoomAudienceUIInterface audienceUI = new CustomRoomAudienceUIComponentImpl();
        RoomAudienceAdapter adapter = new RoomAudienceAdapterImpl();
        audienceUI.setAudienceAdapter(adapter);
        return audienceUI;
    }
}
