package com.tencent.ilive.pages.room;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tencent.ilive.base.bizmodule.BizModule;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.base.bizmodule.BootBizModules;
import com.tencent.ilive.base.event.ModuleEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.EnterRoomEvent;
import com.tencent.ilive.pages.room.events.ExitRoomtEvent;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The module set of a live room: the modules share one RoomBizContext, and hear the room's
 * enter, exit, first-frame and play-over events in the order they were added.
 */
public abstract class RoomBootBizModules extends BootBizModules {
    protected RoomBizContext roomBizContext = new RoomBizContext();
    /** The module that enters and leaves the room; set by the subclass with its normal modules. */
    protected RoomBizModule roomCtrlModule;
    /** The page's whole view (the three layers); set in onCreate. */
    protected View rootView;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BizModuleContext> T getBizModuleContext() {
        return (T) roomBizContext;
    }

    @Override
    public <T extends BizModuleContext> void setBizModuleContext(T bizModuleContext) {
        roomBizContext = (RoomBizContext) bizModuleContext;
    }

    /** A page that switches layouts hands its room context on to the new module set. */
    public void setRoomBizContext(RoomBizContext roomBizContext) {
        this.roomBizContext = roomBizContext;
    }

    @Override
    public void addBizModuleExtData(BizModule bizModule) {
    }

    @Override
    public void onCreate(Context context) {
        // Observed before the modules start: the room control module enters the room from its
        // onCreate.
        if (moduleEvent == null) {
            moduleEvent = new ModuleEvent(lifecycleOwner);
        }
        moduleEvent.observe(EnterRoomEvent.class, new Observer<EnterRoomEvent>() {
            @Override
            public void onChanged(EnterRoomEvent event) {
                for (RoomBizModule module : roomModules()) {
                    module.onEnterRoom(event.isOutEnter);
                }
            }
        });
        moduleEvent.observe(ExitRoomtEvent.class, new Observer<ExitRoomtEvent>() {
            @Override
            public void onChanged(ExitRoomtEvent event) {
                for (RoomBizModule module : roomModules()) {
                    module.onExitRoom(!event.isFinishPage);
                }
            }
        });
        moduleEvent.observe(FirstFrameEvent.class, new Observer<FirstFrameEvent>() {
            @Override
            public void onChanged(FirstFrameEvent event) {
                for (RoomBizModule module : roomModules()) {
                    module.onFirstFrame();
                }
            }
        });
        moduleEvent.observe(PlayOverEvent.class, new Observer<PlayOverEvent>() {
            @Override
            public void onChanged(PlayOverEvent event) {
                for (RoomBizModule module : roomModules()) {
                    module.onPlayOver();
                }
            }
        });
        super.onCreate(context);
        rootView = layout;
    }

    @Override
    public void onDestroy() {
        for (RoomBizModule module : roomModules()) {
            module.onActivityDestroy(lifecycleOwner);
        }
        super.onDestroy();
    }

    private List<RoomBizModule> roomModules() {
        List<RoomBizModule> modules = new ArrayList<>();
        for (BizModule module : bizModules) {
            if (module instanceof RoomBizModule) {
                modules.add((RoomBizModule) module);
            }
        }
        return modules;
    }

    /** The page's layers: the whole view, then the bottom (video), normal and top (gift) layouts. */
    public List<View> getUiLayoutList() {
        List<View> layouts = new ArrayList<>();
        layouts.add(layout);
        layouts.add(bottomLayout);
        layouts.add(normalLayout);
        layouts.add(topLayout);
        return layouts;
    }
}
