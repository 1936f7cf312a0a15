package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownCallback;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;

/** Counts down over the room once the anchor has entered it, the moment the live goes out. */
public class CountDownModule extends RoomBizModule {
    private CountDownComponent mCountDownComponent;
    private boolean mCounted;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mCountDownComponent = getComponentFactory().getComponent(CountDownComponent.class)
                .setRootView(getRootView().findViewById(R.id.count_down_slot))
                .build();
    }

    @Override
    public void onEnterRoom(boolean isOutEnter) {
        super.onEnterRoom(isOutEnter);
        // Once a live: a room entered again (after a network switch) does not count down again.
        if (mCountDownComponent == null || mCounted) {
            return;
        }
        mCounted = true;
        mCountDownComponent.startCountDown(new CountDownCallback() {
            @Override
            public void onFinish() {
                getLog().i("CountDownModule", "count down finished");
            }
        });
    }
}
