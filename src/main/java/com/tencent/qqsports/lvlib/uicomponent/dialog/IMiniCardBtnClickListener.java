/*
 * Receives mini-card button clicks and exposures, with the card, the button type and a user id.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog;

public interface IMiniCardBtnClickListener {
    void onMiniCardBtnClick(MiniCardInfo cardInfo, MiniCardBtnType mBtnType, String vUid);
    void onMiniCardBtnExp(MiniCardInfo cardInfo, MiniCardBtnType mBtnType, String vUid);
}
