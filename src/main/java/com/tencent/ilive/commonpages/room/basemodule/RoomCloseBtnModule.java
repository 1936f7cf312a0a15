/*
 * Mounts the room's close-button component into the close_btn_slot view; each click sends a click
 * report for the room page's close button and then posts a RoomCloseEvent on the module's event
 * bus.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.RoomCloseEvent;
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseComponent;
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseListener;

public class RoomCloseBtnModule extends RoomBizModule {
    private RoomCloseComponent mCloseComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // This needs the inflated root view, so it runs after super.onInflateComponent(); the
        // built component is kept so the listener can be attached to it.
        mCloseComponent = getComponentFactory().getComponent(RoomCloseComponent.class)
                .setRootView(getRootView().findViewById(R.id.close_btn_slot))
                .build();
        mCloseComponent.setCloseListener(new RoomCloseListener() {
            @Override
            public void onCloseClick() {
                getRoomEngine().getService(DataReportInterface.class).newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("close_button")
                        .setModuleDesc("关闭按钮")
                        .setActType("click")
                        .setActTypeDesc("直播间关闭按钮点击")
                        .send();
                // The report is sent before the event is posted, on every click.
                getEvent().post(new RoomCloseEvent((short) 3));
            }
        });
    }
}
