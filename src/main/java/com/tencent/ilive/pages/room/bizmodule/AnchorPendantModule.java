/*
 * Hides the room pendants while accompany-watch mode is active and brings back the ones that were
 * visible before it. Each AccompanyWatchEvent of type 1 or 2, and each pendant show, re-checks the
 * mode. In that mode the three pendants' visibility is saved in flags and then all are hidden.
 * Outside it, only pendants whose flag is set are shown again.
 */
package com.tencent.ilive.pages.room.bizmodule;

import androidx.lifecycle.Observer;

import com.tencent.ilive.commonpages.room.basemodule.BasePendantModule;
import com.tencent.ilive.pages.room.events.AccompanyWatchEvent;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;

public class AnchorPendantModule extends BasePendantModule {
    /**
     * These flags start false, so a resume before any snapshot shows nothing. They stay set until
     * the next snapshot replaces them.
     */
    protected boolean mPendantShow =false;
    protected boolean mEcBubbleShow = false;
    protected boolean mEcEntryShow = false;

    @Override
    protected void onInitComponentEvent() {
        super.onInitComponentEvent();
        getEvent().observe(AccompanyWatchEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleAccompanyWatchEvent((AccompanyWatchEvent) o);
            }

            public void handleAccompanyWatchEvent(AccompanyWatchEvent event) {
                // All other event types are ignored.
                if (event.type == 1 || event.type == 2) {
                    handleAccompanyVideo();
                }
            }
        });
    }

    @Override
    protected void onPendantShow() {
        super.onPendantShow();
        // Re-checks after the base shows the pendants, so pendants shown during accompany-watch
        // mode are hidden again.
        handleAccompanyVideo();
    }


    protected void handleAccompanyVideo() {
        // The room engine must provide this service; a missing service makes the mode check throw.
        AccompanyWatchServiceInterface accompanyWatchServiceInterface = getRoomEngine().getService(AccompanyWatchServiceInterface.class);
        if (accompanyWatchServiceInterface.isAccompanyWatchMode()) {
            // The snapshot must come before hideComponent, or it would save the hidden state.
            getCurrentState();
            hideComponent();
        } else {
            resumeComponent();
        }
    }

    /**
     * Leaves a flag unchanged when its component is null.
     */
    protected void getCurrentState(){
        if (mPendantComponent !=null){
            mPendantShow = mPendantComponent.currentVisible();
        }
        if (mEcBubblePendantComponent !=null){
            mEcBubbleShow = mEcBubblePendantComponent.currentVisible();
        }
        if (mEcEntryPendantComponent !=null){
            mEcEntryShow = mEcEntryPendantComponent.currentVisible();
        }
    }


    protected void resumeComponent() {
        if (mPendantComponent != null && mPendantShow){
            mPendantComponent.showPandant();
        }
        if (mEcBubblePendantComponent !=null && mEcBubbleShow){
            mEcBubblePendantComponent.showPandant();
        }
        if (mEcEntryPendantComponent != null && mEcEntryShow){
            mEcEntryPendantComponent.showPandant();
        }
    }

}
