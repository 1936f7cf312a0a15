package com.tencent.ilive.filterbuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The prepare page's filter button. */
public interface FilterButtonComponent extends UIOuter {
    void init(FilterButtonComponentAdapter adapter);
}
