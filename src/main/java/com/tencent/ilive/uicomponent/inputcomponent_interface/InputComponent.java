package com.tencent.ilive.uicomponent.inputcomponent_interface;

import android.view.View;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.uicomponent.UIOuter;

/** The room's chat input: an entry icon or text bar that opens the input and sends what is typed. */
public interface InputComponent extends UIOuter {
    void init(InputComponentAdapter adapter);

    /** Inflates the entry in the given style; inputs with a mount view, a cover view and an operator view. */
    void initView(boolean isPortrait, InputLayoutStyle style, View inputMount, View inputCoverView, View operatorView);

    void hideInputView();

    void setInputEnable(boolean enable);

    void showInputCommentMode();

    void goneInputIcon();

    void setSendCallback(SendClickCallback callback);

    /** Called when the input is no longer used; clears what it keeps between rooms. */
    void unInit();

    /** What the input needs from the room: the login state, to ask guests to log in, and a toast. */
    interface InputComponentAdapter {
        LoginServiceInterface getLoginService();

        ToastInterface getToast();
    }
}
