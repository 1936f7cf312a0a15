package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.ExitRoomtEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

/**
 * The base of the module that enters and leaves the room: it holds the room engine and service,
 * the room to enter (the "roomid" extra of the page's intent), and opens the finish page.
 */
public class BaseRoomCtrlModule extends RoomBizModule {
    protected RoomEngine roomEngine;
    protected RoomServiceInterface roomService;
    protected EnterRoomInfo enterRoomInfo;
    /** True once the room was left: back then closes the page. */
    protected boolean isRoomEngineExit;
    private ShowLiveOverEvent.Source overSource = ShowLiveOverEvent.Source.ANCHOR_CLOSE;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        roomEngine = getRoomEngine();
        roomService = roomEngine.getService(RoomServiceInterface.class);
        enterRoomInfo = getRoomBizContext().getEnterRoomInfo();
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            enterRoomInfo.roomId = ((Activity) context).getIntent().getLongExtra("roomid", 0);
        }
        getEvent().observe(PlayOverEvent.class, new Observer<PlayOverEvent>() {
            @Override
            public void onChanged(PlayOverEvent event) {
                overSource = event.source == PlayOverEvent.Source.ANCHOR_SUPERVISION
                        ? ShowLiveOverEvent.Source.ANCHOR_SUPERVISION : ShowLiveOverEvent.Source.ANCHOR_CLOSE;
            }
        });
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        landscapeMode = isLandscape;
    }

    /** Tells the room's modules that the room was left; the page stays for the finish page. */
    protected void onExitRoomEvent() {
        isRoomEngineExit = true;
        getEvent().post(new ExitRoomtEvent(false));
    }

    /** Opens the finish page with the notice. */
    protected void goLiveOver(String notify) {
        getEvent().post(new ShowLiveOverEvent(notify, overSource));
    }
}
