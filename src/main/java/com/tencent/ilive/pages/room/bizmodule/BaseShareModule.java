/*
 * Base for room modules that show a share dialog: the ShareComponent is built at room-entry
 * inflation on a root view the subclass supplies, and any open dialog is closed on play over,
 * screen switch and room exit.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;

import com.tencent.ilive.sharecomponent_interface.ShareComponent;

public abstract class BaseShareModule extends RoomBizModule {
    protected ShareComponent component;


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInitComponentEvent() {

    }

    @Override
    protected void onInflateComponent() {
        initComponent();
    }

    @Override
    public InflateComponentTime getInflateTime() {

        // Inflation is deferred to room entry, so component stays null until then.
        return InflateComponentTime.ENTERROOM_INFLATE;
    }


    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
    }

    @Override
    public void onPlayOver() {
        dismissShareDialog();
    }


    @Override
    public void onSwitchScreen(boolean isLandscape) {
        // Closes the dialog before the superclass handles the orientation change.
        dismissShareDialog();
        super.onSwitchScreen(isLandscape);

    }


    @Override
    public void onExitRoom() {
        dismissShareDialog();
        super.onExitRoom();
    }


    private void dismissShareDialog() {
        // component is null before inflation, so closing is skipped then.
        if (component != null) {
            component.closeDialog();
        }
    }

    private void initComponent() {
        component = getComponentFactory().getComponent(ShareComponent.class)
                .setRootView(getRootStubView())
                .build();
    }

    protected abstract View getRootStubView();

}
