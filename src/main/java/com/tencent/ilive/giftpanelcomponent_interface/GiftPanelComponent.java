package com.tencent.ilive.giftpanelcomponent_interface;

import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.callback.RedDotListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 礼物面板组件接口，对外暴露
 */

public interface GiftPanelComponent extends UIOuter {

    /**
     * 初始化Adapter
     * @param adapter
     */
    void init(GiftPanelComponentAdapter adapter);

    /**
     * 打开礼物面板
     *
     * @param req 请求参数
     * @param pel PanelEventListener
     * @param rdl RedDotListener
     * @param isFullScreen 是否横屏
     */
    void openGiftPanel(OpenPanelReq req, PanelEventListener pel, RedDotListener rdl, boolean isFullScreen);

    /**
     * 设置PanelEventListener
     * @param pel PanelEventListener
     */
    void setPEL(PanelEventListener pel);

    /**
     * 关闭礼物面板
     */
    void closeGiftPanel();

    /**
     * 设置是否成年人
     * @param isAdult
     */
    void setUserIsAdult(boolean isAdult);

    /**
     * 设置用户认证结果
     * @param authResult
     */
    void setUserAuthResult(boolean authResult);
}
