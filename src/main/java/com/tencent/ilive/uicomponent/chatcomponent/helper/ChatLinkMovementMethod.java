package com.tencent.ilive.uicomponent.chatcomponent.helper;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The movement method chat lines use so that their clickable name spans receive taps; one
 * instance is shared by all chat text views.
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {
    private static ChatLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ChatLinkMovementMethod();
        }
        return sInstance;
    }
}
