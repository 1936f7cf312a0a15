/*
 * Shows combo gift animations in a live room and relays their results to the room's event bus.
 * onCreate fetches the gift service, and onEnterRoom, which must come after it, inflates the combo
 * layout into its stub, builds the combo component and registers for incoming gift messages. Gifts
 * reach the component from two sides: local SendGiftEvent posts and service gift messages, which
 * are split by message type into combo displays or gift-over handling. The component calls back
 * with luxury-animation data, re-posted as ShowLuxuryAnimationEvent, and with gift-over data,
 * re-posted as GiftOverEvent. The gift message listener is removed in landscape and added again in
 * portrait.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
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

public class ComboGiftModule extends RoomBizModule {

    private static final String TAG = "ComboGiftModule";


    /**
     * Built in initComboGiftComponent only when the stub view is found, so it stays null if the
     * slot is missing.
     */
    private ComboGiftComponent mComboGiftComponent;

    /**
     * Looked up once in onCreate and used by the query and by listener add/remove, so onCreate
     * must have run before onEnterRoom.
     */
    private GiftServiceInterface giftService;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        giftService = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        // Component setup and message listening happen only when the slot exists; the gift query
        // below runs either way.
        ViewStub viewStub = (ViewStub) getStubRootView();
        if (null != viewStub) {
            // The layout resource has to be set before inflate, because inflate replaces the stub
            // with the inflated view and returns that view as the component root.
            viewStub.setLayoutResource(R.layout.combo_gift_layout);
            View rootView = viewStub.inflate();
            initComboGiftComponent((FrameLayout) rootView);
            initServiceListner();
        }

        // The result is only logged here: the map size on success, or the error code and message
        // on failure. Nothing is stored.
        giftService.queryAllGiftsInfo(roomBizContext.getRoomInfo().roomId, 0,
                new GiftServiceInterface.OnQueryAllGiftsInfoCallback() {
                    @Override
                    public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> giftInfos, List<TabInfo> tabInfos) {
                        getLog().i("ComboGiftModule", "queryAllGiftsInfo onGetAllGiftsInfo size is " + giftInfos.size());
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        getLog().e("ComboGiftModule", "queryAllGiftsInfo onFail errCode " + errCode + " errMsg " + errMsg);
                    }
                });
    }

    /**
     * Protected so a subclass can supply a different slot; the result is cast to ViewStub, so any
     * override must return a ViewStub or null.
     */
    protected View getStubRootView() {
        return getRootView().findViewById(R.id.combo_gift_slot);
    }

    private void initComboGiftComponent(View rootView) {
        mComboGiftComponent = (ComboGiftComponent) getComponentFactory().getComponent(ComboGiftComponent.class)
                .setRootView(rootView).build();
        mComboGiftComponent.setNeedShowLuxuryAnimationListener(new NeedShowLuxuryAnimationListener() {
            @Override
            public void needShowLuxuryAnimationListener(ComboGiftData comboGiftData) {
                // If the data has no children, one event is posted for the data itself. Otherwise
                // one event is posted per child and the parent is not posted. For example, a
                // parent holding three children yields three events. A null argument posts
                // nothing.
                final ShowLuxuryAnimationEvent showLuxuryAnimationEvent = transComboDataToAnimationEvent(comboGiftData);
                if (comboGiftData != null && comboGiftData.data.size() < 1) {
                    getEvent().post(showLuxuryAnimationEvent);
                } else if (comboGiftData != null && comboGiftData.data.size() > 0) {
                    for (ComboGiftData data : comboGiftData.data) {
                        final ShowLuxuryAnimationEvent showLuxuryAnimationEvent1 = transComboDataToAnimationEvent(data);
                        getEvent().post(showLuxuryAnimationEvent1);

                    }
                }
            }
        });
        mComboGiftComponent.setOnPresentOverGiftListener(new OnPresentOverGiftListener() {
            @Override
            public void onPresentOverGiftData(OnPresentGiftOverData overGiftData) {
                // Copies the component's gift-over data field by field into a bus event so other
                // modules can react when a combo ends.
                GiftOverEvent giftOverEvent = new GiftOverEvent();
                giftOverEvent.mComboSeq = overGiftData.mComboSeq;
                giftOverEvent.mGiftId = overGiftData.mGiftId;
                giftOverEvent.mGiftName = overGiftData.mGiftName;
                giftOverEvent.mGiftType = overGiftData.mGiftType;
                giftOverEvent.mSendCount = overGiftData.mSendCount;
                giftOverEvent.mSendNickName = overGiftData.mSendNickName;
                // The consumer uin fills both the play uin and the speaker id.
                giftOverEvent.mPlayUin = overGiftData.mConsumerUin;
                giftOverEvent.mSpeakerId = overGiftData.mConsumerUin;
                giftOverEvent.mGiftIconUrl = overGiftData.mGiftIconUrl;
                giftOverEvent.mHeadUrl = overGiftData.mHeadUrl;
                giftOverEvent.mPlayName = overGiftData.mPlayName;
                giftOverEvent.mSendGiftFrom = overGiftData.mSendGiftFrom;
                giftOverEvent.mBusinessUid = overGiftData.mBusinessUid;
                giftOverEvent.mSenderClientType = overGiftData.mSenderClientType;
                getEvent().post(giftOverEvent);
            }
        });

        // Local sends skip the gift service and go straight to the component. Only the sender,
        // player, gift and combo fields are filled, so room ids, head key and timestamps stay at
        // their defaults.
        getEvent().observe(SendGiftEvent.class, new Observer<SendGiftEvent>() {
            @Override
            public void onChanged(SendGiftEvent sendGiftEvent) {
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
     * Null until initServiceListner runs. The add and remove helpers pass this same instance, so
     * the service can match it when removing.
     */
    protected GiftServiceInterface.ReceiveGiftMessageListener receiveGiftMessageListener;

    private void initServiceListner() {
        receiveGiftMessageListener = new GiftServiceInterface.ReceiveGiftMessageListener() {
            @Override
            public void onGiftMessageReceive(GiftMessage giftMessage) {

                getLog().d(TAG, "giftMessage.messageType is "
                        + giftMessage.mMessageType + " giftMessage.giftType is " + giftMessage.mGiftType);
                // Only this message-type and gift-type pair starts a combo display, and message
                // type 5 ends a combo. Every other message is only logged.
                if (giftMessage.mMessageType == 4
                        && giftMessage.mGiftType == 101) {
                    ComboGiftData comboGiftData = transGiftMessageToComboData(giftMessage);
                    mComboGiftComponent.displayComboGift(comboGiftData);
                } else if (giftMessage.mMessageType == 5) {
                    OnPresentGiftOverData overGiftData = transGiftMessageToGiftOverData(giftMessage);
                    mComboGiftComponent.handleOverGift(overGiftData);
                }
            }
        };
        addReceiveGiftMessageListener();
    }

    /**
     * Does nothing when the gift service lookup returned null. Also called from onSwitchScreen,
     * which may run before the listener field is set.
     */
    protected void addReceiveGiftMessageListener() {
        if (giftService != null) {
            giftService.addReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    protected void removeReceiveGiftMessageListener() {
        if (giftService != null) {
            giftService.delReceiveGiftMessageListener(receiveGiftMessageListener);
        }
    }

    @Override
    public void onSwitchScreen(boolean land) {
        // The listener is detached while in landscape and re-attached on return to portrait,
        // before the base class handles the switch.
        if (land) {
            removeReceiveGiftMessageListener();
        } else {
            addReceiveGiftMessageListener();
        }
        super.onSwitchScreen(land);
    }

    /**
     * Returns null for null input. Otherwise it maps consumer head and logo fields to the event's
     * head fields, and sender fields to uin and uName.
     */
    private ShowLuxuryAnimationEvent transComboDataToAnimationEvent(ComboGiftData data) {
        if (data == null) {
            return null;
        }
        ShowLuxuryAnimationEvent event = new ShowLuxuryAnimationEvent();
        event.comboEffectWording = data.effectWord;
        event.effectId = data.effectId;
        event.effectNum = data.effectNum;
        event.effectType = data.effectType;
        event.giftIcon = data.giftIcon;
        event.giftid = data.giftId;
        event.giftName = data.giftName;
        event.giftnum = data.giftnum;
        event.giftTimestamp = data.giftTimestamp;
        event.giftType = data.giftType;
        event.headKey = data.mConsumerHeadKey;
        event.headTimestamp = data.headTimestamp;
        event.headUrl = data.mConsumerLogoUrl;
        event.playName = data.playName;
        event.playUin = data.playUin;
        event.roomid = data.roomid;
        event.subroomid = data.subroomid;
        event.uin = data.mSenderUin;
        event.uName = data.mSenderName;
        event.mBusinessUid = data.mBusinessUid;
        return event;
    }

    /**
     * Maps a gift message to the over data handed to handleOverGift. The combo count becomes the
     * send count and the gift number becomes the effect number.
     */
    private OnPresentGiftOverData transGiftMessageToGiftOverData(GiftMessage giftMessage) {
        OnPresentGiftOverData onPresentGiftOverData = new OnPresentGiftOverData();
        onPresentGiftOverData.mConsumerUin = giftMessage.mConsumerId;
        onPresentGiftOverData.mSendCount = giftMessage.mComboCount;
        onPresentGiftOverData.mGiftType = giftMessage.mGiftType;
        onPresentGiftOverData.mGiftName = giftMessage.mGiftName;
        onPresentGiftOverData.mGiftId = giftMessage.mGiftId;
        onPresentGiftOverData.mEffectNum = giftMessage.mGiftNum;
        onPresentGiftOverData.mComboSeq = giftMessage.mComboSeq;
        onPresentGiftOverData.mSendNickName = giftMessage.mConsumerNickName;
        onPresentGiftOverData.mHeadUrl = giftMessage.mConsumerLogoUrl;
        onPresentGiftOverData.mGiftIconUrl = giftMessage.mGiftIconUrl;
        onPresentGiftOverData.mSendGiftFrom = giftMessage.mFromType;
        // The play name takes the consumer nickname, the same value as the send nickname.
        onPresentGiftOverData.mPlayName = giftMessage.mConsumerNickName;
        onPresentGiftOverData.mBusinessUid = giftMessage.mBusinessUid;
        onPresentGiftOverData.mSenderClientType = giftMessage.mUserClientType;
        return onPresentGiftOverData;
    }

    private ComboGiftData transGiftMessageToComboData(GiftMessage message) {
        ComboGiftData comboGiftData = new ComboGiftData();
        comboGiftData.mSenderUin = message.mConsumerId;
        comboGiftData.mSenderName = message.mConsumerNickName;
        comboGiftData.giftType = message.mGiftType;
        // The head key arrives as bytes and is decoded as UTF-8 text for the component.
        comboGiftData.mConsumerHeadKey = new String(message.mConsumerHeadKey, StandardCharsets.UTF_8);
        comboGiftData.mConsumerLogoUrl = message.mConsumerLogoUrl;
        comboGiftData.headTimestamp = message.mLogoTimestamp;
        comboGiftData.playUin = message.mPlayUid;
        comboGiftData.playName = message.mPlayNickname;
        comboGiftData.roomid = message.mRoomId;
        comboGiftData.subroomid = message.mSubRoomId;
        comboGiftData.giftnum = message.mGiftNum;
        comboGiftData.giftId = message.mGiftId;
        comboGiftData.recvTime = message.mRecvTime;
        comboGiftData.sendGiftFrom = message.mFromType;
        comboGiftData.comboSeq = message.mComboSeq;
        comboGiftData.comboCount = message.mComboCount;
        comboGiftData.mBusinessUid = message.mBusinessUid;
        comboGiftData.mSenderClientType = message.mUserClientType;
        getLog().d(TAG, "transGiftMessageToComboData comboGiftData.consumerUin is " + comboGiftData.mSenderUin
                + " comboGiftData.comboSeq = " + comboGiftData.comboSeq
                + " comboGiftData.comboCount = " + comboGiftData.comboCount);
        return comboGiftData;
    }
}
