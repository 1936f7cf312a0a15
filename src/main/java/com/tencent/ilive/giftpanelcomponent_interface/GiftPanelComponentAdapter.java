/*
 * Lists what the host must supply to the gift panel's logic; the component receives it through
 * GiftPanelComponent.init. The query and action methods cover the gift list, balance, sending a
 * gift, the charge jump and the backpack detail and single-gift lookups. These hand their results
 * to the callback argument rather than returning them. The remaining getters expose host data and
 * services, such as user info, the resource provider, room id, logging, toasts, reporting, HTTP
 * and image loading.
 */
package com.tencent.ilive.giftpanelcomponent_interface;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.giftpanelcomponent_interface.callback.BackpackDetailQueryCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.BackpackSingleGiftQueryCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback;
import com.tencent.ilive.giftpanelcomponent_interface.model.BackpackDetailGiftReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.BackpackSingleGiftReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;

/**
 * 礼物面板 业务逻辑层，需要外部提供的服务。
 */

public interface GiftPanelComponentAdapter {

    /** 请求所有的礼物列表 */
    void queryAllGifts(OpenPanelReq roomInfo, UiServiceCallback callback);

    /** 查询T币余额 */
    void queryTBalance(UiServiceCallback callback);

    /** 发送礼物 */
    void sendGift(PanelSendGiftEvent event, SimpleUiServiceCallback callback);

    /** 跳转充值 */
    void onChargeJump(final ChargeCallback callback);

    /** 请求背包的礼物详情 */
    void queryBackpackDetailGifts(BackpackDetailGiftReq req, BackpackDetailQueryCallback callback);

    /** 请求背包的某个礼物 */
    void queryBackpackSingleGift(BackpackSingleGiftReq req, BackpackSingleGiftQueryCallback callback);

    /** 提供一些外部依赖 用于给用户信息成员赋值 */
    GiftUserInfo getGiftUserInfo();

    /**
     * 资源通过callback提供 外部用于绘制面板
     */
    GiftPanelResProvider getResProvider();

    AppGeneralInfoService getAppGeneralInfoService();

    /**
     * This is a separate source of the room id from the one carried in OpenPanelReq, and nothing
     * in this interface ties the two values together.
     */
    long getRoomId();

    String getGiftLogoUrl(String url, long owner_uin);

    /** 提供一些外部依赖
     *  Toast
     *  */
    ToastInterface getToast();

    /**
     * The getters from here down only expose host infrastructure objects for the panel to use,
     * with no callback involved.
     */
    LogInterface getLogger();

    DataReportInterface getDataReport();

    ChannelInterface getChannel();

    ActivityLifeService getActivityLifeService();

    HttpInterface getHttp();

    ImageLoaderInterface getImageLoaderInterface();


}
