/*
 * Builds the room's activity pendant when the root view has a pendant slot, forwards its show
 * callback to an overridable hook, and hides all pendants on request. The pendant is built during
 * inflation, and its listener is attached in the later event-init step. The listener is therefore
 * only attached when inflation found the slot. The two e-commerce pendant fields are not assigned
 * in this class, so subclasses must fill them before hideComponent can reach them.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.view.View;

import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantListener;

/**
 * The room's pendants: the activity pendant in its slot, and the e-commerce bubble and entry
 * pendants where the page registers them. Subclasses hear when the pendant shows.
 */
public class BasePendantModule extends RoomBizModule {
    /**
     * Stays null when the root view has no pendant slot, which is why every use checks it first.
     */
    protected PendantComponent mPendantComponent;
    protected PendantComponent mEcBubblePendantComponent;
    protected PendantComponent mEcEntryPendantComponent;

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // Layouts without this id return null here, and then no pendant is built.
        View slot = getRootView().findViewById(R.id.pendant_slot);
        if (slot != null) {
            mPendantComponent = getComponentFactory().getComponent(PendantComponent.class)
                    .setRootView(slot)
                    .build();
        }
    }

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        if (mPendantComponent != null) {
            // The height the pendant reports is dropped, so subclasses only learn that it showed.
            mPendantComponent.setPendantListener(new PendantListener() {
                @Override
                public void onPendantShow(int height) {
                    BasePendantModule.this.onPendantShow();
                }

                // Hiding needs no handling, so this callback does nothing.
                @Override
                public void onPendantHide() {
                }
            });
        }
    }

    /** A pendant was shown. */
    protected void onPendantShow() {
    }

    /** Hides every pendant of the room. */
    protected void hideComponent() {
        // Each pendant is checked on its own, since any of them may be unset.
        if (mPendantComponent != null) {
            mPendantComponent.hidePandent();
        }
        if (mEcBubblePendantComponent != null) {
            mEcBubblePendantComponent.hidePandent();
        }
        if (mEcEntryPendantComponent != null) {
            mEcEntryPendantComponent.hidePandent();
        }
    }
}
