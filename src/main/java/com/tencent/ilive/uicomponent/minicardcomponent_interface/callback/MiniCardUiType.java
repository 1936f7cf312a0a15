package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

/** The parts of the user card that react to a click. */
public enum MiniCardUiType {
    AVATAR,
    FOLLOW,
    HOME_PAGE,
    MANAGE,
    PRIVATE_LETTER,
    REPORT
}
