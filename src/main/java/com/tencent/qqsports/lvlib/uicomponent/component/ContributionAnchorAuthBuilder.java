/*
 * Builds a new contribution authority component for the anchor side on each call, attaching an
 * audience adapter made from the inherited mAccessorConfig.
 */
package com.tencent.qqsports.lvlib.uicomponent.component;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.components.roomaudiencecomponent.RoomAudienceAdapterImpl;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.qqsports.lvlib.uicomponent.contribution.ContributionAuthComponentImpl;

/**
 * 通过builder创建贡献榜主播权限管理组建，主播使用
 *
 */

public final class ContributionAnchorAuthBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        ContributionAuthComponentImpl authComponent = new ContributionAuthComponentImpl(true);// isAnchor
        RoomAudienceAdapterImpl roomAudienceAdapter = new RoomAudienceAdapterImpl(mAccessorConfig);
        // The adapter is attached before returning, so the caller receives a component that is
        // already wired.
        authComponent.setAudienceAdapter((RoomAudienceAdapter) roomAudienceAdapter);
        return authComponent;
    }
}
