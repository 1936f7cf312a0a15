/*
 * Shows how a room module ties a UI component to the event bus and room services. At create it
 * builds DemoComponent on the page root view and then wires three inputs: chat events change the
 * text, a room push receiver is set up and released, and text clicks become SendGiftEvent posts
 * after a delay. Activity pause also writes to the component text.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.pages.room.events.SendGiftEvent;
import com.tencent.ilive.uicomponent.DemoComponent;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

public class DemoModule extends RoomBizModule {

    private DemoComponent demoComponent;

    /**
     * Bound to the main looper so the delayed click work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        demoComponent = (DemoComponent) getComponentFactory().getComponent(DemoComponent.class)
                .setRootView(getRootView())
                .build();

        // These run after the component is built because the chat observer and the click listener
        // both use demoComponent.
        initEventListener();
        initPushListener();
        initClickListener();
    }

    private void initEventListener() {
        // Events订阅
        getEvent().observe(SendChatMessageEvent.class, new Observer<SendChatMessageEvent>() {
            @Override
            public void onChanged(SendChatMessageEvent sendChatMessageEvent) {
                if (sendChatMessageEvent != null) {
                    // The observer can get a null value, and the text changes only for a real
                    // event.
                    demoComponent.setText("收到Event");
                }
            }
        });
    }

    private PushReceiver mPushReceiver;
    private void initPushListener() {
        mPushReceiver = BizEngineMgr.getInstance().getRoomEngine()
                .getService(RoomPushServiceInterface.class)
                .createRoomPushReceiver().init(291, new PushCallback() {
                    @Override
                    public void onRecv(int cmd, byte[] data) {

                    }
                });

        mPushReceiver.unInit();
    }

    private void initClickListener() {
        demoComponent.addTextClickListener(new DemoComponent.DemoTextClickListener() {
            public void onClick() {
                // A click at time t posts the gift event at about t plus 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTextClick();
                    }
                }, 500);
            }
        });
    }

    /**
     * Protected so a subclass can replace what a text click sends. Here it posts an empty
     * SendGiftEvent.
     */
    protected void onTextClick() {
        getEvent().post(new SendGiftEvent());
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        super.onActivityPause(owner);
        // Shows in the UI that the pause callback fired, after the base class has handled it.
        demoComponent.setText("onActivityPause");
    }
}
