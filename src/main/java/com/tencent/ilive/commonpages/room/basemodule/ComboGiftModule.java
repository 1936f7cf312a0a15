/*
 * Hosts the room's combo-gift area: it inflates the gift slot from a view stub, builds the combo
 * component, and links that component to the gift service and the event bus. Gift messages from
 * the service become component data: combo messages are displayed, and end messages are passed on
 * as gift-over data. Local SendGiftEvent posts are displayed the same way. In the other direction,
 * the component's callbacks become ShowLuxuryAnimationEvent and GiftOverEvent posts on the bus.
 * onCreate must run before onEnterRoom, because it fetches giftService and sets
 * isComponentInflated, which decides whether the service listener is registered. The listener is
 * dropped in landscape, re-added in portrait and removed on destroy.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.SendGiftEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * 礼物连击组件模块
 * 包括连击动画、炫酷礼物动画展示
 */
public class ComboGiftModule extends RoomBizModule {
    private static final String TAG = "ComboGiftModule";
    /**
     * Fetched from the room engine in onCreate. The add and remove helpers check it for null, but
     * the query in onEnterRoom uses it directly.
     */
    private GiftServiceInterface giftService;

    protected ComboGiftComponent mComboGiftComponent;
    /**
     * Becomes true only after the stub has inflated and mComboGiftComponent is built. onEnterRoom
     * uses it so the service listener, which calls the component, is not registered without one.
     */
    private boolean isComponentInflated = false;
    //接收礼物消息回调
    protected GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        //礼物服务接口
        giftService = getRoomEngine().getService(GiftServiceInterface.class);

        // Runs after giftService is set. If the layout has no combo_gift_slot, the component stays
        // null and the inflated flag stays false.
        initComboGiftSlot();
    }

    @Override
    public void onEnterRoom(boolean isSuccess) {
        // When the slot was inflated, a listener is registered here on every room entry.
        // initServiceListner replaces any earlier one first, so repeated entries keep a single
        // registration.
        super.onEnterRoom(isSuccess);
        //接收礼物消息回调
        if (isComponentInflated){
            initServiceListner();
        }
        // The gift query runs only when room info is present. It passes 0 for both numeric
        // arguments, and its results are only logged, not stored.
        if (roomBizContext != null && roomBizContext.getRoomInfo() != null) {
            giftService.queryAllGiftsInfo(roomBizContext.getRoomInfo().roomId, 0, 0, new GiftServiceInterface.OnQueryAllGiftsInfoCallback() {
                @Override
                public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> bagGiftsInfos, List<TabInfo> tabInfos) {
                    // Logs the number of entries in the returned map, not the total number of
                    // gifts.
                    getLog().i(TAG, "queryAllGiftsInfo onGetAllGiftsInfo size is " + bagGiftsInfos.size());
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    getLog().e(TAG, "queryAllGiftsInfo onFail errCode " + errCode + " errMsg " + errMsg);
                }
            });
        }
    }
    /**
     * 连击礼物区域的ViewStub
     */
    protected View getStubRootView() {
        // Returns null when the root layout has no combo_gift_slot. initComboGiftSlot treats that
        // as having no slot.
        return this.getRootView().findViewById(R.id.combo_gift_slot);
    }
    private void initComboGiftSlot() {
        // The view found must be a ViewStub, or the cast throws ClassCastException.
        ViewStub giftViewStub = (ViewStub) this.getStubRootView();
        if (giftViewStub != null) {
            giftViewStub.setLayoutResource(R.layout.combo_gift_layout);
            // combo_gift_layout must have a FrameLayout root for this cast. An inflated ViewStub
            // leaves the hierarchy, so the slot can be inflated only once.
            FrameLayout rootLayout = (FrameLayout) giftViewStub.inflate();
            initComboGiftComponent(rootLayout);
            // Set last, so the flag is true only when the component is ready.
            isComponentInflated = true;
        }
    }

    /**
     * 礼物连击组件，连击、炫酷礼物动画展示
     * @param root
     */
    private void initComboGiftComponent(View root){
        // The component is built on the inflated FrameLayout, so its views live inside the
        // combo-gift slot.
        mComboGiftComponent = getComponentFactory().getComponent(ComboGiftComponent.class)
                .setRootView(root).build();

        // The event built from the top-level data is posted only when it has no children. With
        // children, one event per child is posted and the top-level event is dropped. For example,
        // data with three children posts three events, and data with none posts one. When
        // comboGiftData is null, neither branch posts.
        mComboGiftComponent.setNeedShowLuxuryAnimationListener(new NeedShowLuxuryAnimationListener() {
            @Override
            public void needShowLuxuryAnimationListener(ComboGiftData comboGiftData) {

                ShowLuxuryAnimationEvent showLuxuryAnimationEvent = transComboDataToAnimationEvent(comboGiftData);

                //没有子数据时直接发送单条炫酷礼物动画事件
                if (comboGiftData != null && comboGiftData.data.size() < 1 ){
                    getEvent().post(showLuxuryAnimationEvent);
                }
                // 当获取到多个需要展示炫酷礼物，采用多条消息发送
                if(comboGiftData != null && comboGiftData.data.size() > 0){
                    for (ComboGiftData giftData: comboGiftData.data){
                        ShowLuxuryAnimationEvent animationEvent = transComboDataToAnimationEvent(giftData);
                        getEvent().post(animationEvent);
                    }
                }
            }
        });

        mComboGiftComponent.setOnPresentOverGiftListener(new OnPresentOverGiftListener() {
                    @Override
                    public void onPresentOverGiftData(OnPresentGiftOverData overGiftData) {
                        // Copies the component's end-of-combo data into a bus event. mConsumerUin
                        // fills both mPlayUin and mSpeakerId.
                        GiftOverEvent giftOverEvent = new GiftOverEvent();
                        giftOverEvent.mComboSeq = overGiftData.mComboSeq;
                        giftOverEvent.mGiftId = overGiftData.mGiftId;
                        giftOverEvent.mGiftName = overGiftData.mGiftName;
                        giftOverEvent.mGiftType = overGiftData.mGiftType;
                        giftOverEvent.mSendCount = overGiftData.mSendCount;
                        giftOverEvent.mSendNickName = overGiftData.mSendNickName;
                        giftOverEvent.mPlayUin = overGiftData.mConsumerUin;
                        giftOverEvent.mSpeakerId = overGiftData.mConsumerUin;
                        giftOverEvent.mGiftIconUrl = overGiftData.mGiftIconUrl;
                        giftOverEvent.mHeadUrl = overGiftData.mHeadUrl;
                        giftOverEvent.mPlayName = overGiftData.mPlayName;
                        giftOverEvent.mSendGiftFrom = overGiftData.mSendGiftFrom;
                        giftOverEvent.mBusinessUid = overGiftData.mBusinessUid;
                        giftOverEvent.mSenderClientType = overGiftData.mSenderClientType;
                        giftOverEvent.mMsgExtInfo = overGiftData.mMsgExtInfo;
                        getEvent().post(giftOverEvent);
                    }
                });

        //监听本地送礼事件
        getEvent().observe(SendGiftEvent.class, new Observer<SendGiftEvent>() {
            @Override
            public void onChanged(SendGiftEvent sendGiftEvent) {
                handleSendGiftEvent(sendGiftEvent);
            }

            // Turns a locally posted send event into component data and displays it at once. The
            // sender's head URL goes into mConsumerLogoUrl, and the touch point goes into
            // comboPoint.
            private void handleSendGiftEvent(SendGiftEvent sendGiftEvent) {
                ComboGiftData comboGiftData = new ComboGiftData();
                comboGiftData.mSenderUin = sendGiftEvent.mSenderUin;
                comboGiftData.mSenderName = sendGiftEvent.mSenderName;
                comboGiftData.mConsumerLogoUrl = sendGiftEvent.mSenderHeadUrl;
                comboGiftData.playName = sendGiftEvent.mPlayName;
                comboGiftData.playUin = sendGiftEvent.mPlayUin;
                comboGiftData.giftId = sendGiftEvent.mGiftId;
                comboGiftData.giftName = sendGiftEvent.mGiftName;
                comboGiftData.giftIcon = sendGiftEvent.mSmallIcon;
                comboGiftData.giftType = sendGiftEvent.mGiftType;
                comboGiftData.comboCount = sendGiftEvent.mComboCount;
                comboGiftData.comboPoint = sendGiftEvent.mComboPointF;
                comboGiftData.comboSeq = sendGiftEvent.mComboSeq;
                mComboGiftComponent.displayComboGift(comboGiftData);
            }
        });
    }

    /**
     * Any existing listener is removed before a new one is made, so a second call does not leave
     * two listeners on the service.
     */
    private void initServiceListner() {
        if (receiveGiftMessageListener != null) {
            removeReceiveGiftMessageListener();
        }
        receiveGiftMessageListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onGiftMessageReceive(GiftMessage giftMessage) {
                getLog().d(TAG, "giftMessage.messageType is " + giftMessage.mMessageType + " giftMessage.giftType is " + giftMessage.mGiftType);
                // 消息类型4、礼物类型101为连击礼物，消息类型5为礼物结束
                if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 101) {
                    // Only subclasses that return true from isAnchorModule write the full message
                    // dump to the online log.
                    if (isAnchorModule()) {
                        LiveLogger.onlineLogImmediately().i("直播页面收到连击礼物", TAG, giftMessage.dump());
                    }
                    // The converted data goes straight to the component. Sequence and count come
                    // from mComboSeq and mComboCount.
                    ComboGiftData comboGiftData = transGiftMessageToComboData(giftMessage);
                    mComboGiftComponent.displayComboGift(comboGiftData);

                } else if (giftMessage.mMessageType == 5) {
                    OnPresentGiftOverData giftOverData = transGiftMessageToGiftOverData(giftMessage);
                    mComboGiftComponent.handleOverGift(giftOverData);
                }
            }
        };
        // Registration goes through the null-checked helper, so the listener is not registered
        // when giftService is missing.
        addReceiveGiftMessageListener();
    }

    /**
     * Registers whatever receiveGiftMessageListener currently refers to. onSwitchScreen relies on
     * this to re-add the same instance.
     */
    protected void addReceiveGiftMessageListener() {
        if (giftService != null) {
            giftService.addReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    /**
     * Removes the current receiveGiftMessageListener from the service, when there is a service.
     */
    protected void removeReceiveGiftMessageListener() {
        if (giftService != null) {
            giftService.delReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    // 横屏时移除礼物消息监听，竖屏时重新添加
    @Override
    public void onSwitchScreen(boolean landscape) {
        // The listener is added or removed before the base class handles the switch. Returning to
        // portrait re-registers the instance made in initServiceListner.
        if (landscape) {
            removeReceiveGiftMessageListener();
        } else {
            addReceiveGiftMessageListener();
        }
        super.onSwitchScreen(landscape);
    }

    @Override
    public void onDestroy() {
        // Removal is attempted only if a listener was ever created, which happens only when the
        // slot inflated.
        if (receiveGiftMessageListener != null) {
            removeReceiveGiftMessageListener();
        }
        super.onDestroy();
    }

    // 是否为主播端模块
    protected boolean isAnchorModule(){
        // Returns false here. Subclasses return true to have combo messages written to the online
        // log.
        return false;
    }

    /**
     * 将连击礼物数据转换为炫酷礼物动画事件
     */

    private ShowLuxuryAnimationEvent transComboDataToAnimationEvent(ComboGiftData comboGiftData){
        // Null input yields null. The luxury listener then posts nothing, because both of its
        // branches check for null.
        if (comboGiftData == null){
            return null;
        }
        // Sender fields map to uin and uName, while the consumer's head key and logo URL map to
        // headKey and headUrl.
        ShowLuxuryAnimationEvent showLuxuryAnimationEvent = new ShowLuxuryAnimationEvent();
        showLuxuryAnimationEvent.comboEffectWording = comboGiftData.effectWord;
        showLuxuryAnimationEvent.effectId = comboGiftData.effectId;
        showLuxuryAnimationEvent.effectNum = comboGiftData.effectNum;
        showLuxuryAnimationEvent.effectType = comboGiftData.effectType;
        showLuxuryAnimationEvent.giftIcon = comboGiftData.giftIcon;
        showLuxuryAnimationEvent.giftid = comboGiftData.giftId;
        showLuxuryAnimationEvent.giftName = comboGiftData.giftName;
        showLuxuryAnimationEvent.giftnum = comboGiftData.giftnum;
        showLuxuryAnimationEvent.giftTimestamp = comboGiftData.giftTimestamp;
        showLuxuryAnimationEvent.giftType = comboGiftData.giftType;
        showLuxuryAnimationEvent.headKey = comboGiftData.mConsumerHeadKey;
        showLuxuryAnimationEvent.headTimestamp = comboGiftData.headTimestamp;
        showLuxuryAnimationEvent.headUrl = comboGiftData.mConsumerLogoUrl;
        showLuxuryAnimationEvent.playName = comboGiftData.playName;
        showLuxuryAnimationEvent.playUin = comboGiftData.playUin;
        showLuxuryAnimationEvent.roomid = comboGiftData.roomid;
        showLuxuryAnimationEvent.subroomid = comboGiftData.subroomid;
        showLuxuryAnimationEvent.uin = comboGiftData.mSenderUin;
        showLuxuryAnimationEvent.uName = comboGiftData.mSenderName;
        showLuxuryAnimationEvent.mBusinessUid = comboGiftData.mBusinessUid;
        showLuxuryAnimationEvent.mMsgExtInfo = comboGiftData.mMsgExtInfo;
        return showLuxuryAnimationEvent;
    }

    private OnPresentGiftOverData transGiftMessageToGiftOverData(GiftMessage giftMessage) {
        // Builds the gift-over data that handleOverGift receives for end-of-gift messages.
        OnPresentGiftOverData overGiftData = new OnPresentGiftOverData();
        overGiftData.mConsumerUin = giftMessage.mConsumerId;
        // mSendCount takes mComboCount from the message.
        overGiftData.mSendCount = giftMessage.mComboCount;
        overGiftData.mGiftType = giftMessage.mGiftType;
        overGiftData.mGiftName = giftMessage.mGiftName;
        overGiftData.mGiftId  = giftMessage.mGiftId;
        // The message's gift count is stored as mEffectNum, while mSendCount carries the combo
        // count.
        overGiftData.mEffectNum = giftMessage.mGiftNum;
        overGiftData.mComboSeq = giftMessage.mComboSeq;
        // 发送者昵称
        overGiftData.mSendNickName = giftMessage.mConsumerNickName;
        // Both the head URL and the nicknames come from the consumer fields of the message.
        overGiftData.mHeadUrl = giftMessage.mConsumerLogoUrl;
        overGiftData.mGiftIconUrl = giftMessage.mGiftIconUrl;
        overGiftData.mSendGiftFrom = giftMessage.mFromType;
        // 播放者昵称
        overGiftData.mPlayName = giftMessage.mConsumerNickName;
        overGiftData.mBusinessUid = giftMessage.mBusinessUid;
        overGiftData.mSenderClientType = giftMessage.mUserClientType;
        overGiftData.mMsgExtInfo = giftMessage.mMsgExtInfo;
        return overGiftData;
    }

    private ComboGiftData transGiftMessageToComboData(GiftMessage giftMessage) {
        // Builds the data for displayComboGift from a combo message. The consumer becomes the
        // sender, and play fields come from mPlayUid and mPlayNickname.
        ComboGiftData comboGiftData = new ComboGiftData();
        comboGiftData.mSenderUin = giftMessage.mConsumerId;
        comboGiftData.mSenderName = giftMessage.mConsumerNickName;
        comboGiftData.giftType = giftMessage.mGiftType;
        // Decodes the raw head-key bytes as UTF-8. The message must carry a non-null array, or the
        // String constructor throws.
        comboGiftData.mConsumerHeadKey = new String(giftMessage.mConsumerHeadKey, StandardCharsets.UTF_8);
        comboGiftData.mConsumerLogoUrl = giftMessage.mConsumerLogoUrl;
        comboGiftData.headTimestamp = giftMessage.mLogoTimestamp;
        comboGiftData.playUin = giftMessage.mPlayUid;
        comboGiftData.playName = giftMessage.mPlayNickname;
        comboGiftData.roomid = giftMessage.mRoomId;
        comboGiftData.subroomid = giftMessage.mSubRoomId;
        comboGiftData.giftnum = giftMessage.mGiftNum;
        comboGiftData.giftId = giftMessage.mGiftId;
        comboGiftData.recvTime = giftMessage.mRecvTime;
        comboGiftData.sendGiftFrom = giftMessage.mFromType;
        comboGiftData.comboSeq = giftMessage.mComboSeq;
        comboGiftData.comboCount = giftMessage.mComboCount;
        comboGiftData.mBusinessUid = giftMessage.mBusinessUid;
        comboGiftData.mSenderClientType = giftMessage.mUserClientType;
        comboGiftData.mMsgExtInfo = giftMessage.mMsgExtInfo;
        // Logs sender, sequence and count, which makes it possible to trace how incoming combo
        // steps are ordered.
        getLog().d(TAG, "transGiftMessageToComboData comboGiftData.consumerUin is " + comboGiftData.mSenderUin + " comboGiftData.comboSeq = " + comboGiftData.comboSeq + " comboGiftData.comboCount = " + comboGiftData.comboCount);
        return comboGiftData;
    }
}
