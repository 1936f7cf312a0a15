/*
 * Clicks on the finish page's two close buttons and its history entry.
 */
package com.tencent.ilive.anchorfinishpagecomponentinterface;

public interface UiClickListener {
    void onClickTopClose();
    void onClickBottomClose();
    void onClickMoreHistory();
}
