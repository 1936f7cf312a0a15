/*
 * Extends the room's anchor-info module with helpers that subclasses call. They forward pendant
 * lists as sports broadcast events on the module event bus and read the entered room's id.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import com.tencent.ilive.commonpages.room.basemodule.AnchorInfoBaseModule;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;

import java.util.List;

/**
 * Description: 针对当前业务需求，重写AnchorInfoBaseModule的部分功能
 */
public class CustomAnchorInfoBaseModule extends AnchorInfoBaseModule {

    private static final String TAG = "CustomAnchorInfoBaseModule";

    protected void postPendantEvent(List<LivePendantItemPO> pendants) {
        Loger.d(TAG, "-->postPendantEvent()-");
        // A null or empty list posts nothing, so observers never see an event without pendants.
        if (pendants == null || pendants.isEmpty()) {
            return;
        }
        SportsBroadcastMsg msg = new SportsBroadcastMsg();
        // Business command 8 marks this message as the pendant carrier for whichever observer
        // reads SportsBroadcastEvent.
        msg.setBusinessCmd(8);
        msg.setPendants(pendants);
        SportsBroadcastEvent event = new SportsBroadcastEvent(msg);
        getEvent().post(event);
    }

    protected long getRoomId() {
        return roomBizContext.getEnterRoomInfo().roomId;
    }

}
