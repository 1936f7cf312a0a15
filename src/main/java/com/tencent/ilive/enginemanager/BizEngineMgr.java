/*
 * A process-wide holder of the live, user and room engines. init stores all three and links the
 * room engine to the user engine, and each getter returns null until init runs.
 */
package com.tencent.ilive.enginemanager;

import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.roomengine.RoomEngine;

/** Holds the live, user and room engines that LiveSDK creates. */
public class BizEngineMgr {
    private static final BizEngineMgr INSTANCE = new BizEngineMgr();

    private LiveEngine liveEngine;
    private UserEngine userEngine;
    private RoomEngine roomEngine;

    public static BizEngineMgr getInstance() {
        return INSTANCE;
    }

    public void init(LiveEngine liveEngine, UserEngine userEngine, RoomEngine roomEngine) {
        this.liveEngine = liveEngine;
        this.userEngine = userEngine;
        this.roomEngine = roomEngine;
        // A null user engine is still stored and only skips the link; a later init replaces all
        // three engines.
        if (userEngine != null) {
            userEngine.setCurrentRoomEngine(roomEngine);
        }
    }

    public LiveEngine getLiveEngine() {
        return liveEngine;
    }

    public UserEngine getUserEngine() {
        return userEngine;
    }

    public RoomEngine getRoomEngine() {
        return roomEngine;
    }
}
