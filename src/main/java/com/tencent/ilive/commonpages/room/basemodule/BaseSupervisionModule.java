package com.tencent.ilive.commonpages.room.basemodule;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

/**
 * The room's supervision layer: every anchor room adds it beside the supervision menu, history
 * and punish-notice modules, which do the work; it has no component of its own.
 */
public class BaseSupervisionModule extends RoomBizModule {
}
