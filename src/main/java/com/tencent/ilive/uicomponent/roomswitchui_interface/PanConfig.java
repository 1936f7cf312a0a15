package com.tencent.ilive.uicomponent.roomswitchui_interface;

/** Settings of the audience list panel: the text of its action button. */
public class PanConfig {
    public String actionTxt;
}
