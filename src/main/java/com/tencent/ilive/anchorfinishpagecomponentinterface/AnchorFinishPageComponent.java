/*
 * Declares the anchor's finish page: it shows FinishData's user and live-over parts, hides
 * details, and reports clicks.
 */
package com.tencent.ilive.anchorfinishpagecomponentinterface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface AnchorFinishPageComponent extends UIOuter {
    void showUserInfo(FinishData data);
    void showLiveOverInfo(FinishData data);
    void setUiClickListener(UiClickListener listener);
    void hideMoreDetail();
    void hideAllData();
}
