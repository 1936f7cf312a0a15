package com.tencent.ilive.components.supervisionhistorycomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.supervisionhistorycomponent.SupervisionHistoryComponentImpl;

/** Builds the kick-out and ban history; SupervisionHistoryModule gives it its adapter. */
public class SupervisionHistoryBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new SupervisionHistoryComponentImpl();
    }
}
