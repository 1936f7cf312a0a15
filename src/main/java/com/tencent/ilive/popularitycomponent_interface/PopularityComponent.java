/*
 * Contract for a UI component that is handed popularity data through one fill call and displays
 * it.
 */
package com.tencent.ilive.popularitycomponent_interface;

import com.tencent.ilive.popularitycomponent_interface.model.PopularityInfo;
import com.tencent.ilive.uicomponent.UIOuter;

/** The room's popularity (charm) counter. */
public interface PopularityComponent extends UIOuter {
    void fillPopularity(PopularityInfo info);
}
