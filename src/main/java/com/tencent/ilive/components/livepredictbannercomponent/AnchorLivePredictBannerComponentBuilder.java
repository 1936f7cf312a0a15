/*
 * Creates the anchor live-predict banner component and returns it directly, with no adapter and no
 * init call.
 */
package com.tencent.ilive.components.livepredictbannercomponent;

import com.tencent.ilive.anchorlivepredictbannercomponent.AnchorLivePredictBannerComponentImpl;
import com.tencent.ilive.base.component.BaseComponentBuilder;

public class AnchorLivePredictBannerComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new AnchorLivePredictBannerComponentImpl();
    }
}
