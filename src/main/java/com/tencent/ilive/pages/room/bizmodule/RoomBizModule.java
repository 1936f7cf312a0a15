package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import com.tencent.ilive.base.bizmodule.BaseBizModule;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.pages.room.RoomBizContext;

/** A module of the live room: it shares the room's context and hears when the room is entered, left or over. */
public class RoomBizModule extends BaseBizModule {
    protected RoomBizContext roomBizContext;
    private boolean landscape;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The room modules set up their use cases, components and component events in these hooks.
        onCreateCases();
        onInflateComponent();
        onInitComponentEvent();
    }

    @Override
    public <T extends BizModuleContext> void setBizLogicContext(T bizContext) {
        super.setBizLogicContext(bizContext);
        roomBizContext = (RoomBizContext) bizContext;
    }

    public RoomBizContext getRoomBizContext() {
        return roomBizContext;
    }

    /** The room was entered; isOutEnter is the EnterRoomEvent's flag. */
    public void onEnterRoom(boolean isOutEnter) {
    }

    /** The room was left; isOutExit tells an exit from outside the page. */
    public void onExitRoom(boolean isOutExit) {
    }

    /** The live stopped playing. */
    public void onPlayOver() {
    }

    /** The first video frame showed. */
    public void onFirstFrame() {
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        landscape = isLandscape;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
