/*
 * Declares the shop component's contract. It is set up through init with a host adapter and the
 * orientation, and then given its enable state, goods count, program id, jump URL and bubble stub.
 * Callers can recommend a goods item, cancel a recommendation, and register a listener for the
 * bubble.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

import android.view.ViewStub;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;

/** The room's shop entry: the goods icon with its count and the recommended-goods bubble. */
public interface ECommerceComponent extends UIOuter {
    void init(ECommerceAdapter adapter, boolean isLandscape);

    void setECommerceEnable(boolean enable);

    void recommendCommodity(CommodityBean commodityBean);

    void cancelRecommend();

    void setOnRecommendBubbleListener(RecommendBubbleListener listener);

    void setIsAudience();

    void setProgramId(String programId);

    void setJumpUrl(String jumpUrl);

    void setGoodNum(int goodsNum);

    void setGoodsBubbleView(ViewStub goodsBubble);
}
