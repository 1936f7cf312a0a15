package com.tencent.ilive.pages.room.bizmodule;

import com.tencent.ilive.commonpages.room.basemodule.BaseMiniCardModule;

/** The anchor room's mini card: a tapped user's card, with follow, ban and admin state. */
public class MiniCardModule extends BaseMiniCardModule {
}
