package com.tencent.ilive.pages.liveprepare;

import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;

/** What the prepare page's modules collect before going live; StartLiveModule turns it into the start request. */
public class LivePrepareBizContext extends BizModuleContext {
    /** The "source" extra of the page's intent, "0" when absent. */
    public String source;
    public long roomId;
    public String programId;
    public String roomName;
    public String roomTag;
    public CoverInfo coverInfo;
    public String city;
    public String lat;
    public String lng;
    public boolean isOpenGift = true;
    public boolean protocolChecked;
    public LiveType liveType = LiveType.LIVE_CAMERA;
    /** Screen live only: null until the anchor picks one. */
    public OrientationType orientationType;
}
