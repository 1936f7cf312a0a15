/*
 * Holds the current gear level, seeded by the constructor and changed only in setGear's backend
 * callback. setGear sends the anchor, room, old and new levels to
 * ChangeVideoRateDataServer.changeAnchorGear.
 */
package com.tencent.ilivesdk.trtcservice.logic;

import com.tencent.ilivesdk.basemediaservice.logic.ChangeVideoRateDataServer;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCGearParam;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCMediaServiceAdapter;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCRoomCtrlServiceInterface;

/**
 * Keeps the anchor's stream gear and reports each change to the backend; the new level holds
 * only once the backend accepts it (result 0).
 */
public class TRTCMediaGearController {
    private int gearLevel;

    public TRTCMediaGearController(int gearLevel) {
        this.gearLevel = gearLevel;
    }

    public int getGearLevel() {
        return gearLevel;
    }

    public void setGear(final TRTCGearParam gearParam,
            final TRTCRoomCtrlServiceInterface.OnChangeAnchorGearListener listener,
            TRTCMediaServiceAdapter adapter) {
        ChangeVideoRateDataServer.changeAnchorGear(adapter, gearParam.anchorId, gearParam.roomId,
                gearParam.oldLevel, gearParam.newLevel, (result, msg) -> {
                    if (result == 0) {
                        // Stored before the listener runs, so the listener already reads the new
                        // level. For example, old 2, new 3, result 0 makes the level 3; any
                        // nonzero result leaves it unchanged, but the listener still hears the
                        // code.
                        gearLevel = gearParam.newLevel;
                    }
                    if (listener != null) {
                        listener.onComplete(result, msg);
                    }
                });
    }
}
