package com.tencent.ilive.commoditycomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The prepare page's goods entry. */
public interface CommodityComponent extends UIOuter {
}
