/*
 * Example module that shows how a room module builds a UI component, observes the event bus,
 * creates a push receiver and posts events. onCreate builds DemoComponent on the root view first,
 * because the listeners set up after it use that component. A chat-message event or an activity
 * pause updates the component's text, and onTextClick posts an empty SendGiftEvent. The push
 * receiver is initialised with a no-op callback and then immediately uninitialised.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.pages.room.events.SendGiftEvent;
import com.tencent.ilive.uicomponent.DemoComponent;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

/**
 * 调用UI组件，用于业务模块的实现，使用项目配置的事件总线
 */

public class DemoModule extends RoomBizModule {
    /**
     * Created on the main looper in the constructor, so tasks posted to it run on the UI thread.
     */
    private Handler handler;
    private PushReceiver mPushReceiver;
    private DemoComponent demoComponent;
    public DemoModule() {
        handler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // 创建UI组件，查看{@link com.tencent.ilive.uicomponent.DemoComponent}
        demoComponent = (DemoComponent) getComponentFactory().getComponent(DemoComponent.class)
                .setRootView(getRootView()).build();
        // 初始化事件监听
        initEventListener();
        // 初始化Push推送监听
        initPushListener();
        // 初始化UI组件相关事件处理
        initClickListener();
    }
    // 初始化事件监听
    private void initEventListener() {
        // 监听发消息事件，如果需要根据页面特性做一些个性化的处理，可以直接监听事件然后做处理，这里只是举例
        getEvent().observe(SendChatMessageEvent.class, new Observer<SendChatMessageEvent>() {
            @Override
            public void onChanged(SendChatMessageEvent sendChatMessageEvent) {
                handleChatMessageEvent(sendChatMessageEvent);
            }

            // Null events are ignored, and any non-null chat event sets the same fixed text.
            private void handleChatMessageEvent(SendChatMessageEvent sendChatMessageEvent) {
                if (sendChatMessageEvent != null) {
                    demoComponent.setText("收到Event");
                }
            }
        });
    }
// 初始化Push推送监听
    private void initPushListener() {
        // 创建Push推送Receiver
        mPushReceiver = getRoomEngine().getService(RoomPushServiceInterface.class).createRoomPushReceiver()
                .init(291, new PushCallback() {
                    @Override
                    public void onRecv(int protoId, byte[] buffer, MsgExtInfo msgExtInfo) {
                    }
                });

        // 取消推送接收
        mPushReceiver.unInit();
    }


    /**
     * The anonymous listener overrides no methods, so the interface must leave none abstract, and
     * nothing here calls onTextClick.
     */
    private void initClickListener() {
        demoComponent.addTextClickListener(new DemoComponent.DemoTextClickListener() {
        });
    }

    /**
     * Protected rather than private, so TextClickRunnable in the same package can call it. The
     * event it posts has no fields set.
     */
    protected void onTextClick() {
        getEvent().post(new SendGiftEvent());
    }

    @Override
    public void onActivityPause(LifecycleOwner component) {
        super.onActivityPause(component);
        // Runs after the base pause handling, so the text reflects the pause each time the
        // activity pauses.
        demoComponent.setText("onActivityPause");
    }
}
