package com.tencent.ilive.commonpages.room.basemodule;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent;

/** Base of the room's anchor-info module: the component that shows the anchor's head, name and data. */
public class AnchorInfoBaseModule extends RoomBizModule {
    /** Built by the subclass in onInflateComponent. */
    protected AnchorInfoComponent anchorInfoComponent;
}
