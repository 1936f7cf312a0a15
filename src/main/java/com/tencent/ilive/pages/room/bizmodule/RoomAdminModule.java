/*
 * Builds the room admin list component when the module is created and shows it each time a
 * ShowRoomAdminListEvent arrives, in landscape style whenever the screen is not portrait. A switch
 * of screen orientation hides the list if one is shown.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;

/** Shows the room's admin list when the more menu or the supervision menu asks for it. */
public class RoomAdminModule extends RoomBizModule {
    private RoomAdminListComponent mAdminListComponent;

    @Override
    public void onCreate(final Context context) {
        super.onCreate(context);
        mAdminListComponent = getComponentFactory()
                .getComponent(RoomAdminListComponent.class).build();
        getEvent().observe(ShowRoomAdminListEvent.class, new Observer<ShowRoomAdminListEvent>() {
            @Override
            public void onChanged(ShowRoomAdminListEvent event) {
                if (mAdminListComponent != null) {
                    // The onCreate context is cast to FragmentActivity, and the orientation is
                    // read at the moment of showing, not cached.
                    mAdminListComponent.showAdminList((FragmentActivity) context, !UIUtil.isScreenPortrait(context));
                }
            }
        });
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        if (mAdminListComponent != null) {
            mAdminListComponent.hideAdminList();
        }
    }
}
