package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

/** Told when the card is shown and when a part of it is clicked. */
public interface MiniCardCallback {
    void onCreate(UiUpdater updater);

    void onClick(MiniCardUiType type, MiniCardClickData data, UiUpdater updater);
}
