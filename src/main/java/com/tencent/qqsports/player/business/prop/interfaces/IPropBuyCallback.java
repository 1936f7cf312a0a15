package com.tencent.qqsports.player.business.prop.interfaces;

import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;

/**
 * 道具购买回调
 */
public interface IPropBuyCallback {
    //购买响应回调
    void onPropSendResponse(PropBuyResp data);
    //实际购买发起
    void onPropBuyBegin(PropItemInfo propInfo);
    //模拟购买响应
    void onPropBuyComplete(boolean isBuyFinished, PropMsgPO buyProp);
    //道具购买完成
    void onPropRealBuyComplete(boolean needLoadProps, PropBuyResp resp, PropItemInfo buyProp);
}
