/*
 * Bridges the chat input component and the soft keyboard to the room's event bus. A subclass
 * creates the component, and each send becomes a SendChatMessageEvent post. Global layout
 * callbacks become KeyboardEvent posts, but only when the keyboard's shown state flips. onDestroy
 * releases the component and detaches the layout listener from decorView.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.SendClickCallback;

public abstract class BaseInputModule extends RoomBizModule implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "InputModule";
    protected View decorView;

    protected InputComponent component;
    /**
     * Last keyboard state that was posted, used to drop repeated layout callbacks that report no
     * change.
     */
    private boolean keyboardShown = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // The subclass must assign component here, because the next line sets its send callback.
        onCreateComponent();
        component.setSendCallback(new SendClickCallback() {
            @Override
            public void send(String text) {
                getEvent().post(new SendChatMessageEvent(text));
            }
        });
    }

    protected abstract void onCreateComponent();

    @Override
    public void onGlobalLayout() {
        // The keyboard checks need an Activity; with any other context, no event is posted.
        if (getRootView().getContext() instanceof Activity) {
            // 软键盘打开
            if (KeyboardUtil.isKeyboardShown((Activity) getRootView().getContext())) {
                if (keyboardShown) return;
                keyboardShown = true;
                // Example: with the flag false, a layout pass that sees the keyboard open posts
                // one event carrying its height; later passes post nothing while it stays open,
                // until it closes.
                KeyboardEvent event = new KeyboardEvent(true,
                        KeyboardUtil.keyboardHeight((Activity) getRootView()
                                .getContext()));
                getLog().i(TAG, "keyboard shown height = " + KeyboardUtil
                        .keyboardHeight((Activity) getRootView().getContext()));
                getEvent().post(event);
            } else { // 软键盘关闭
                if (!keyboardShown) return;
                keyboardShown = false;
                getLog().i(TAG, "keyboard hide");
                KeyboardEvent event = new KeyboardEvent(false, 0);
                getEvent().post(event);
            }
        }
    }

    @Override
    public void onEnterRoom(boolean loginState) {
        super.onEnterRoom(loginState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (component != null) {
            component.unInit();
        }
        keyboardShown = false;
        if (decorView != null) {
            // The listener is removed only if a subclass has set decorView.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
