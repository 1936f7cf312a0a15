/*
 * Callbacks from the gift panel's service layer: a gift send succeeding or failing with its event,
 * a balance query result, and the full gift list.
 */
package com.tencent.ilive.giftpanelcomponent_interface.callback;

import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp;

public interface UiServiceCallback {
    void onPresentGift(PanelSendGiftEvent event);

    void onPresentGiftFail(PanelSendGiftEvent event);

    void onQueryTBalance(BalanceInfo balanceInfo);

    void onQueryAllGifts(QueryAllGiftRsp rsp);
}
