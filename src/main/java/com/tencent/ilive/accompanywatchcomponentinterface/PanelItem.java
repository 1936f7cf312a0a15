package com.tencent.ilive.accompanywatchcomponentinterface;

/** The watch-together panel's buttons. */
public enum PanelItem {
    ITEM_NONE, ITEM_VIDEO_LIBRARY, ITEM_SCREEN_SWITCH, ITEM_VOLUME, ITEM_CLOSE
}
