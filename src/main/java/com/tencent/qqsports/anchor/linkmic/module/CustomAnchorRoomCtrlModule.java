/*
 * Anchor room control module whose back handler always returns true, so the parent's back handling
 * never runs.
 */
package com.tencent.qqsports.anchor.linkmic.module;

import com.tencent.ilive.pages.room.bizmodule.AnchorRoomCtrlModule;

/**
 * Description: 基于AnchorRoomCtrlModule修改的
 */
public final class CustomAnchorRoomCtrlModule extends AnchorRoomCtrlModule {

    // 直接消费返回键，不交给父类处理
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
