/*
 * Result of queryMiniCardInfo: the card model, or an error message.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

public interface UIOnQueryMiniCardInfoCallback {
    void onFetchMiniCardSuccess(MiniCardUIModel model);

    void onFetchMiniCardFail(String errMsg);
}
