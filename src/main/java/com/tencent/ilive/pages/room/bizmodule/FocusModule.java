/*
 * Controls tap-to-focus on the room's focus view. Focus stays off until the first frame arrives,
 * and FocusEnableEvent switches it on or off and remembers the choice in focusOn. Once the room is
 * entered, each focus request from the component is posted as a FocusEvent carrying its rectangle.
 * focusOn starts true, so the first frame enables focus unless an earlier FocusEnableEvent turned
 * it off.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.graphics.Rect;

import androidx.lifecycle.Observer;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.FocusEnableEvent;
import com.tencent.ilive.pages.room.events.FocusEvent;

public class FocusModule extends RoomBizModule {

    private FocusComponent mComponent;
    protected boolean focusOn = true;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mComponent = getComponentFactory().getComponent(FocusComponent.class)
                .setRootView(getRootView().findViewById(R.id.focus_view)).build();

        // 禁止对焦
        mComponent.setEnableFocus(false);

        // 首帧出现以后才能对焦
        getEvent().observe(FirstFrameEvent.class, new Observer<FirstFrameEvent>() {
            @Override
            public void onChanged(FirstFrameEvent event) {
                handleFirstFrameEvent(event);
            }

            void handleFirstFrameEvent(FirstFrameEvent oldEvent) {
                // Only ever turns focus on; a first frame arriving after focus was disabled leaves
                // it off.
                if (mComponent != null && focusOn){
                    mComponent.setEnableFocus(focusOn);
                }
            }
        });

        getEvent().observe(FocusEnableEvent.class, new Observer<FocusEnableEvent>() {
            @Override
            public void onChanged(FocusEnableEvent event) {
                handleFocusEnableEvent(event);
            }

            void handleFocusEnableEvent(FocusEnableEvent oldEvent) {
                if (mComponent != null) {
                    // Stored so that a later first frame respects this choice.
                    focusOn = oldEvent.enable;
                    mComponent.setEnableFocus(oldEvent.enable);
                }
            }
        });
    }

    @Override
    public void onEnterRoom(boolean result) {
        super.onEnterRoom(result);
        // No request listener is set until the room is entered.
        mComponent.setOnRequestFocusListener(new FocusComponent.OnRequestFocusListener() {
            @Override
            public void onRequestFocus(Rect rect) {
                getEvent().post(new FocusEvent(rect));
            }
        });
    }
}
