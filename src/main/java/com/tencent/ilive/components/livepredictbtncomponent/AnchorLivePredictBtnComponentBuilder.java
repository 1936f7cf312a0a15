/*
 * Creates the anchor live-predict button component and returns it as is, without an adapter or
 * init call.
 */
package com.tencent.ilive.components.livepredictbtncomponent;

import com.tencent.ilive.anchorlivepredictbtncomponent.AnchorLivePredictBtnComponentImpl;
import com.tencent.ilive.base.component.BaseComponentBuilder;

public class AnchorLivePredictBtnComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new AnchorLivePredictBtnComponentImpl();
    }
}
