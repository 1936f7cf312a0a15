package com.tencent.ilive.pages.room.bizmodule;

import com.tencent.ilive.commonpages.room.basemodule.BaseFloatHeartModule;

/** The anchor room's float hearts: the likes that viewers send float up over the anchor's video. */
public class AnchorFloatHeartModule extends BaseFloatHeartModule {
}
