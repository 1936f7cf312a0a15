/*
 * Host object notified as a buy-diamond dialog begins and finishes, passed to the six-argument
 * showBuyDiamondDialog.
 */
package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 购买钻石面板容器
 */

public interface IBuyDiamondPanelOuterContainer {
    void onBuyDiamondBegin();

    void onBuyDiamondDone(boolean entered, int payDiamondType);
}
