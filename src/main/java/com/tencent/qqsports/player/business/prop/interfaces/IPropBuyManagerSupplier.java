/*
 * Lets a caller get the PropBuyManager from whichever object implements this interface.
 */
package com.tencent.qqsports.player.business.prop.interfaces;

import com.tencent.qqsports.player.business.prop.utils.PropBuyManager;

/**
 * 提供购买管理器接口
 *
 */
public interface IPropBuyManagerSupplier {
    PropBuyManager obtainPropBuyManager();
}
