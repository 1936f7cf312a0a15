package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;

/** What a card click asks for: the follow state wanted, and whose card it is. */
public class MiniCardClickData {
    public boolean isFollow;
    public MiniCardUidInfo clickedUid;
}
