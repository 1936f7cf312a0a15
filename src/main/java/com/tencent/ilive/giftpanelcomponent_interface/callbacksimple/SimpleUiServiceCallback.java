/*
 * Implements every UiServiceCallback method with an empty body, so a caller can subclass it and
 * override only the callbacks it needs while the others do nothing.
 */
package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.ilive.giftpanelcomponent_interface.model.QueryAllGiftRsp;

public class SimpleUiServiceCallback implements UiServiceCallback {
    public void onPresentGift(PanelSendGiftEvent event) {
    }

    public void onPresentGiftFail(PanelSendGiftEvent event) {
    }

    public void onQueryTBalance(BalanceInfo balanceInfo) {
    }

    public void onQueryAllGifts(QueryAllGiftRsp rsp) {
    }
}
