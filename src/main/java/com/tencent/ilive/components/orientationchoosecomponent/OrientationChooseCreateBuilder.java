package com.tencent.ilive.components.orientationchoosecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.tmgp.orientationchoosecomponent.OrientationChooseComponentImpl;

/** Builds the screen-live orientation choice; ScreenCapPrepareOperateModule gives it its adapter. */
public class OrientationChooseCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new OrientationChooseComponentImpl();
    }
}
