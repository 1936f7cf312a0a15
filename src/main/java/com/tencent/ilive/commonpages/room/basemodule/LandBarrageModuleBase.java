/*
 * Shows a live room's chat and gift messages as barrage entries and manages a switch that turns
 * them on and off. onCreate builds the barrage component in two ViewStub slots that the subclass
 * chooses. It then fetches the login, message, gift, config and user-info services and registers
 * the chat, gift and GiftOverEvent listeners. Each incoming chat message, combo gift or finished
 * gift is copied into a BarrageChatData or BarrageGiftData and handed to the component. Gift
 * entries with no icon URL first go through a gift-info lookup that fills the icon and name. The
 * switch click and onSwitchScreen change isBarrageOn, which decides both what the component shows
 * and whether the listeners stay registered; both paths also report events to the data-report
 * service.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.barragecomponent_interface.BarrageChatData;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageGiftData;
import com.tencent.ilive.barragecomponent_interface.BarrageListener;
import com.tencent.ilive.barragecomponent_interface.UIBarrageChatUidInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.LockScreenEvent;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply only the two ViewStub ids. Everything else, including listener registration,
 * happens here once onCreate has run.
 */
public abstract class LandBarrageModuleBase extends RoomBizModule {
    private static final String TAG = "LandBarrageModule";

    protected BarrageComponent barrageComponent;
    /**
     * Starts true, so the first onCreate shows the switch as on and registers the listeners. Each
     * switch click inverts it, and a true onSwitchScreen sets it back to true.
     */
    private boolean isBarrageOn = true;
    private LoginServiceInterface loginServiceInterface;
    private MessageServiceInterface mMessageServiceInterface;
    private GiftServiceInterface mGiftServiceInterface;
    private LiveConfigServiceInterface configServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    /**
     * Format string for gift icon URLs. The first sendGiftMsg call fills it and later calls reuse
     * it, so later config changes are not read again.
     */
    private String mComboGiftLogoUrlPrefix;

    /**
     * Disables the barrage switch while the screen is locked: an event with isLock true disables
     * the button and false enables it again. It uses barrageComponent with no null check, so it is
     * only observed after onCreate has built the component.
     */
    private Observer lockObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(LockScreenEvent lockScreenEvent) {
            if (lockScreenEvent != null) {
                boolean enable = !lockScreenEvent.isLock;
                barrageComponent.setSwitchButtonEnable(enable);
            }
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // 初始化浮屏消息组件
        barrageComponent = getComponentFactory().getComponent(BarrageComponent.class)
                .setRootView(getRootView())
                .build();
        // The cast assumes onCreate receives an Activity. The component gets the window's decor
        // view together with the two stubs.
        View view = ((Activity) context).getWindow().getDecorView();
        // Both ids come from the subclass hooks below, and the stubs are passed to initView
        // uninflated.
        ViewStub switchSlot = (ViewStub) getRootView().findViewById(getSwitchSlotId());
        ViewStub listSlot = (ViewStub) getRootView().findViewById(getViewSlotId());
        barrageComponent.initView(view, switchSlot, listSlot);
        barrageComponent.setListener(new BarrageListener() {
            @Override
            public void onBarrageSwitchClick() {
                // The order is flip, apply, then report, so the reported value is the new state:
                // true means the click just turned the barrage on.
                isBarrageOn = !isBarrageOn;
                showBarrage();
                reportClickSwitch(isBarrageOn);
            }

            @Override
            public void onBarrageMsgClick(long uid) {

            }
        });

        // The login service comes from the user engine and the rest from the room engine. They
        // must be fetched before startListenChatMessage below, which only registers on services
        // that are non-null.
        loginServiceInterface = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mGiftServiceInterface = getRoomEngine().getService(GiftServiceInterface.class);
        configServiceInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);

        // Shows the switch in its initial on state before any message arrives.
        barrageComponent.showSwitch(isBarrageOn);
        getEvent().observe(LockScreenEvent.class, lockObserver);

        // Registers the listeners right away, since isBarrageOn starts true.
        startListenChatMessage();
    }

    /**
     * Id of the ViewStub for the on/off switch; getViewSlotId gives the ViewStub for the barrage
     * list.
     */
    protected abstract int getSwitchSlotId();
    protected abstract int getViewSlotId();

    /**
     * Applies isBarrageOn to the whole module: switch state, listener registration and list
     * visibility. Turning the barrage off unregisters the listeners, so messages that arrive while
     * it is off are never shown later.
     */
    private void showBarrage(){
        barrageComponent.showSwitch(isBarrageOn);
        if (isBarrageOn) {
            startListenChatMessage();
        }else {
            stopListenChatMessage();
        }
        barrageComponent.showBarrage(isBarrageOn);
    }

    private void startListenChatMessage() {
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.addReceiveMessageListener(receiveMessageListener);
        }
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.addReceiveGiftMessageListener(giftListen);
        }
        // Finished-gift events come through the page event bus rather than a service, so they are
        // observed here next to the two service listeners.
        getEvent().observe(GiftOverEvent.class, giftOverObserver);
    }

    /**
     * Removes the same three listener instances that startListenChatMessage adds, checking the
     * services for null in the same way.
     */
    private void stopListenChatMessage() {
        if (mMessageServiceInterface != null) {
           mMessageServiceInterface.delReceiveMessageListener(receiveMessageListener);
        }
        if (mGiftServiceInterface != null) {
            mGiftServiceInterface.delReceiveGiftMessageListener(giftListen);
        }

        getEvent().removeObserver(GiftOverEvent.class, giftOverObserver);
    }

    /**
     * Copies a GiftOverEvent into gift barrage data and keeps the event's own gift type, whereas
     * the combo and luxury paths set a fixed type. It is protected, so subclasses can change the
     * mapping.
     */
    protected void transOverGiftEventToBarrageData(GiftOverEvent giftOverEvent) {
        BarrageGiftData barrageGiftData = new BarrageGiftData();
        barrageGiftData.giftType = giftOverEvent.mGiftType;
        barrageGiftData.senderUid = giftOverEvent.mSpeakerId;
        barrageGiftData.senderHeadLogo = giftOverEvent.mHeadUrl;
        barrageGiftData.senderBusinessUid = giftOverEvent.mBusinessUid;
        barrageGiftData.senderClientType = giftOverEvent.mSenderClientType;
        barrageGiftData.senderNick = giftOverEvent.mSendNickName;
        barrageGiftData.giftId = giftOverEvent.mGiftId;
        barrageGiftData.giftName = giftOverEvent.mGiftName;
        barrageGiftData.giftIcon = giftOverEvent.mGiftIconUrl;
        barrageGiftData.giftNum = giftOverEvent.mSendCount;
        // With no icon URL, the gift is looked up by id before it is added; otherwise it is added
        // at once.
        if (TextUtils.isEmpty(barrageGiftData.giftIcon)){
            getGiftInfo(barrageGiftData);
        }else{
            barrageComponent.addBarrageGiftEvent(barrageGiftData);
        }
    }

    @Override
    public void onEnterRoom(boolean isEnterRoomSuccess) {
        super.onEnterRoom(isEnterRoomSuccess);
        // Reports the switch exposure once per room entry.
        reportSwitchView();
    }

    @Override
    public void onSwitchScreen(boolean isPortrait) {
        super.onSwitchScreen(isPortrait);
        // The true branch turns the barrage back on whatever the user chose before, registers the
        // listeners again and reports another exposure.
        if (isPortrait){
            isBarrageOn = true;
            showBarrage();
            reportSwitchView();
        }else {
            // The false branch only stops listening and hides the list; isBarrageOn and the switch
            // are left as they were. The null check covers calls that arrive before onCreate has
            // built the component.
            stopListenChatMessage();
            if (barrageComponent != null){
                barrageComponent.showBarrage(false);
            }
        }
    }

    GiftServiceInterface.ReceiveGiftMessageListener giftListen = new GiftServiceInterface.ReceiveGiftMessageListener() {
        @Override
        public void onGiftMessageReceive(GiftMessage giftMessage) {
            getLog().d(TAG, "giftMessage.messageType is " + giftMessage.mMessageType + " giftMessage.giftType is " + giftMessage.mGiftType);
            // Only messages with mMessageType 4 and mGiftType 101 or 104 become combo gift
            // entries. Every other combination is logged above and then dropped.
            if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 101){
                transGiftMessageToComboData(giftMessage);
            }else if (giftMessage.mMessageType == 4 && giftMessage.mGiftType == 104){
                transGiftMessageToComboData(giftMessage);
            }
        }
    };

    Observer<ShowLuxuryAnimationEvent> showLuxuryAnimationEvent = new Observer<ShowLuxuryAnimationEvent>() {
        @Override
        public void onChanged(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
            if (showLuxuryAnimationEvent != null) {
                transAnimationEventToLuxuryData(showLuxuryAnimationEvent);
            }
        }
    };

    /**
     * Every received chat message is converted whatever its type; filtering by type happens inside
     * transMessageToChatData.
     */
    private MessageServiceInterface.ReceiveMessageListener receiveMessageListener = new MessageServiceInterface.ReceiveMessageListener() {
        @Override
        public void onMessageReceive(MessageData message) {
            transMessageToChatData(message);
        }
    };

    Observer<GiftOverEvent> giftOverObserver = new Observer<GiftOverEvent>() {
        @Override
        public void onChanged(GiftOverEvent giftOverEvent) {
            transOverGiftEventToBarrageData(giftOverEvent);
        }
    };

    /**
     * Builds a BarrageChatData from a MessageData and adds it to the component. Speaker info and
     * isSelf are always filled, but content is built only for mMessageType 1. Other types reach
     * the component with no msgContent and the default messageType.
     */
    public void transMessageToChatData(MessageData message) {
        BarrageChatData mbarrageChatData= new BarrageChatData();
        mbarrageChatData.speakerInfo = mbarrageChatData.new SpeakerInfo();
        mbarrageChatData.speakerInfo.speakId = new UIBarrageChatUidInfo(message.mSpeakerInfo.mSpeakId, message.mSpeakerInfo.mBusinessUid, message.mSpeakerInfo.mClientType);
        mbarrageChatData.speakerInfo.speakerName = message.mSpeakerInfo.mSpeakerName;
        mbarrageChatData.speakerInfo.logoUrl = message.mSpeakerInfo.mLogo;
        mbarrageChatData.speakerInfo.clientType = message.mSpeakerInfo.mClientType;

        // isSelf is true when the speaker id equals the logged-in uid. For example, a message from
        // 1001 seen by the viewer logged in as 1001 is marked as the viewer's own.
        if (loginServiceInterface.getLoginInfo().uid == message.mSpeakerInfo.mSpeakId) {
            mbarrageChatData.isSelf = true;
        } else {
            mbarrageChatData.isSelf = false;
        }

        if (message.mMessageType == 1) {
            mbarrageChatData.messageType = 1;
            mbarrageChatData.msgContent = mbarrageChatData.new MsgContent();
            mbarrageChatData.msgContent.msgElements = new ArrayList<BarrageChatData.MsgElement>();
            mbarrageChatData.msgContent.extDatas = new ArrayList<BarrageChatData.ExtData>();
            // Element types 1 (text) and 2 (image) are copied. Any other type is logged and
            // skipped by continue, so it never reaches msgElements. A message made only of unknown
            // elements gives an empty list.
            for (MessageData.MsgElement element : message.msgContent.mMsgElements) {
                BarrageChatData.MsgElement msgElement = mbarrageChatData.new MsgElement();
                if (element.mElementType == 1) {
                    //text聊天信息
                    msgElement.elementType = 1;
                    msgElement.textMsg = mbarrageChatData.new TextElement();
                    msgElement.textMsg.text = element.mTextMsg.mText;
                } else if (element.mElementType == 2) {
                    //image聊天信息
                    msgElement.elementType = 2;
                    msgElement.imageMsg = mbarrageChatData.new ImageElement();
                    msgElement.imageMsg.imageUrl = element.mImageMsg.mImageUrl;
                } else {
                    getLog().e(TAG, "data with unresolved type!! ");
                    continue;
                }
                mbarrageChatData.msgContent.msgElements.add(msgElement);
            }
            // Extension data entries are copied in their order with no filtering.
            for (MessageData.ExtData extData : message.msgContent.mExtDatas) {
                BarrageChatData.ExtData exdata = mbarrageChatData.new ExtData();
                exdata.id = extData.mId;
                exdata.value = extData.mValue;
                mbarrageChatData.msgContent.extDatas.add(exdata);
            }
        }
        // The null check covers messages that arrive before the component exists.
        if (barrageComponent != null){
            barrageComponent.addBarrageEvent(mbarrageChatData);
        }
    }

    /**
     * Maps a combo gift message to barrage data of type GIFT_TYPE_COMBO. It uses the combo count
     * as the number shown and carries over the message's extension info.
     */
    private void transGiftMessageToComboData(GiftMessage message) {
        BarrageGiftData barrageGiftData = new BarrageGiftData();
        barrageGiftData.giftType = BarrageGiftData.GIFT_TYPE_COMBO;
        barrageGiftData.senderUid = message.mConsumerId;
        barrageGiftData.senderHeadLogo = message.mConsumerLogoUrl;
        barrageGiftData.senderBusinessUid = message.mBusinessUid;
        barrageGiftData.senderNick = message.mConsumerNickName;
        barrageGiftData.senderClientType = message.mUserClientType;
        barrageGiftData.giftId = message.mGiftId;
        barrageGiftData.giftName = message.mGiftName;
        barrageGiftData.giftIcon = message.mGiftIconUrl;
        barrageGiftData.giftNum = message.mComboCount;
        barrageGiftData.mMsgExtInfo = message.mMsgExtInfo;
        if (TextUtils.isEmpty(barrageGiftData.giftIcon)){
            getGiftInfo(barrageGiftData);
        }else{
            barrageComponent.addBarrageGiftEvent(barrageGiftData);
        }
    }

    /**
     * Maps a luxury animation event to barrage data of type GIFT_TYPE_LUXURY, including its effect
     * wording. The event supplies no client type, so that field keeps its default.
     */
    private void transAnimationEventToLuxuryData(ShowLuxuryAnimationEvent showLuxuryAnimationEvent) {
        BarrageGiftData barrageGiftData = new BarrageGiftData();
        barrageGiftData.giftType = BarrageGiftData.GIFT_TYPE_LUXURY;
        barrageGiftData.senderUid = showLuxuryAnimationEvent.uin;
        barrageGiftData.senderNick = showLuxuryAnimationEvent.uName;
        barrageGiftData.senderHeadLogo = showLuxuryAnimationEvent.headUrl;
        barrageGiftData.senderBusinessUid = showLuxuryAnimationEvent.mBusinessUid;
        barrageGiftData.giftId = showLuxuryAnimationEvent.giftid;
        barrageGiftData.giftEffectName = showLuxuryAnimationEvent.comboEffectWording;
        barrageGiftData.giftName = showLuxuryAnimationEvent.giftName;
        barrageGiftData.giftNum = showLuxuryAnimationEvent.giftnum;
        barrageGiftData.giftIcon = showLuxuryAnimationEvent.giftIcon;
        if (TextUtils.isEmpty(barrageGiftData.giftIcon)){
            getGiftInfo(barrageGiftData);
        }else{
            barrageComponent.addBarrageGiftEvent(barrageGiftData);
        }
    }

    /**
     * Fills a gift's icon and name before display. If the service already holds the gift info,
     * this happens at once. Otherwise an async query runs and the entry is added from its
     * callback, so it can appear after entries that arrived later.
     */
    private void getGiftInfo(BarrageGiftData barrageGiftData){
        // giftId is narrowed to int for both the cached lookup and the query.
        GiftInfo info = mGiftServiceInterface.getGiftInfo((int) barrageGiftData.giftId);
        if (info == null){
            mGiftServiceInterface.queryGiftInfo((int) barrageGiftData.giftId, new GiftServiceInterface.OnQueryGiftInfoCallback() {
                @Override
                public void onGetGiftInfo(GiftInfo giftInfo) {
                    sendGiftMsg(barrageGiftData,giftInfo);
                }
                @Override
                public void onFail(int code, String desc) {
                    // If the query fails, the entry is still shown, only without an icon URL.
                    barrageComponent.addBarrageGiftEvent(barrageGiftData);
                }
            });
        }else {
            sendGiftMsg(barrageGiftData,info);
        }

    }

    /**
     * Builds the icon URL from the gift info, replaces the message's gift name with the one from
     * the gift info, and adds the entry to the component.
     */
    private void sendGiftMsg(BarrageGiftData barrageGiftData,GiftInfo giftInfo) {
        // The prefix is resolved only once. The first call reads gift_logo_pic from the
        // common_urls config JSON. If that value is missing or empty, or a JSONException is
        // thrown, it falls back to the built-in format below.
        if (TextUtils.isEmpty(mComboGiftLogoUrlPrefix)) {
            String urlPrefix = null;
            try {
                JSONObject urlWrapper = configServiceInterface.getJson("common_urls");
                if (urlWrapper != null) {
                    String value = (String) urlWrapper.get("gift_logo_pic");
                    if (!StringUtil.isEmpty(value)) {
                        urlPrefix = value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 占位url
            mComboGiftLogoUrlPrefix = TextUtils.isEmpty(urlPrefix) ?
                    "https://static.example/resource/%s?timastamp=%d"
                    : urlPrefix;
        }
        // The prefix is a format string that takes the small icon, then the timestamp. For
        // example, a prefix ending in "/%s?t=%d" with icon "abc" and timestamp 42 gives a URL
        // ending in "/abc?t=42". A configured prefix must accept the same two arguments.
        barrageGiftData.giftIcon = String.format(mComboGiftLogoUrlPrefix, giftInfo.mSmallIcon, giftInfo.mTimestamp);
        barrageGiftData.giftName = giftInfo.mGiftName;
        barrageComponent.addBarrageGiftEvent(barrageGiftData);
    }

    /**
     * 横屏观看
     */
    private void reportSwitchView() {
        // Exposure event for the barrage switch on the full-screen page. It is sent on room entry
        // and each time onSwitchScreen gets true.
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("comment")
                .setModuleDesc("横屏观看")
                .setActType("view")
                .setActTypeDesc("横屏全屏模式下弹幕开关曝光")
                .send();
    }

    /**
     * 横屏观看下，弹幕开关点击
     */
    private void reportClickSwitch(boolean isClickSwitch) {
        // Click event for the switch, where zt_str1 is 1 if the click turned the barrage on and 2
        // if it turned it off.
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("comment")
                .setModuleDesc("横屏观看")
                .setActType("click")
                .setActTypeDesc("横屏全屏模式下弹幕开关点击")
                .addKeyValue("zt_str1", isClickSwitch ? 1 : 2)
                .send();
    }
}
