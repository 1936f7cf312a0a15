package com.tencent.ilive.uicomponent.inputcomponent_interface;

/** Called with the typed text when the input's send is tapped. */
public interface SendClickCallback {
    void send(String text);
}
