package com.tencent.ilive.components.filterbutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.filterbuttoncomponent.FilterButtonComponentImpl;

/** Builds the filter button; FilterButtonModule gives it its adapter. */
public class FilterButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new FilterButtonComponentImpl();
    }
}
