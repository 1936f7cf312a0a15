/*
 * Runs the chat list of a live room: it inflates a portrait or landscape chat layout into a stub,
 * builds the chat component and feeds it chat data, and sends the viewer's own typed messages.
 * Several sources are turned into chat display data: messages from the message service, sports
 * broadcast events, finished-gift events and configured room tips. onCreate must run before
 * onEnterRoom, because the stored context is used for resources and dialogs. onEnterRoom fetches
 * services, builds the component, then registers listeners and observers. Keyboard and link-mic
 * events recompute the list height, and switching to landscape stops message-service delivery
 * until portrait returns.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.FollowEvent;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.live.common.LiveUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.LiveSdkConfig;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsAudLinkMicModeEvent;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;
import com.tencent.qqsports.lvlib.uicomponent.component.ICustomChatComponent;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatComponentAdapter;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatMessageData;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage;
import com.tencent.qqsports.lvlib.utils.LiveLinkMicInfo;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息交互处理
 */
public class CustomBaseChatModule extends RoomBizModule {
    private static final String TAG = "CustomBaseChatModule";
    // 屏幕高度超过此值时使用较高的聊天列表
    private static final int LIMIT_CHAT_DISPLAY_RATIO_HEIGHT = 1920;
    /**
     * Raw message types that transMessageToChatData accepts. A received message whose type is not
     * in this set converts to null and is never displayed.
     */
    private static final Set<Integer> SET_MESSAGE_TYPE_VALID = new HashSet<>();

    static {
        SET_MESSAGE_TYPE_VALID.add(1);
        SET_MESSAGE_TYPE_VALID.add(4);
        SET_MESSAGE_TYPE_VALID.add(2);
    }

    /**
     * Set in initServiceInterface and left protected so subclasses can use it. Null checks on it
     * guard listener registration and sending.
     */
    protected MessageServiceInterface mMessageServiceInterface;
    protected DataReportInterface mDataReportInterface;
    private View chatContainer;
    /**
     * Holds a pixel height computed by configChatWrapperHeight, not a resource id.
     * relayoutChatHeight passes it to the chat component when the keyboard is hidden.
     */
    private int mChatListWrapperHeightRes;
    private ICustomChatComponent mChatComponent;
    private LiveConfigServiceInterface mConfigInterface;
    private RoomServiceInterface mRoomServiceInterface;
    private LogInterface mLogInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    private LoginServiceInterface mLoginServiceInterface;
    /**
     * Admin uids stored as decimal strings. initAdminList fills it asynchronously and never clears
     * it. Until that query succeeds, the adapter's isAdmin answers false for everyone.
     */
    private Set<String> mAdminUidSet = new HashSet<>();
    /**
     * The context given to onCreate. It is used for resources and dimensions, and the
     * illegal-message dialog casts it to FragmentActivity.
     */
    private Context context;
    /**
     * Written by the keyboard observer and read by relayoutChatHeight to choose between the
     * keyboard height and the computed height.
     */
    private volatile boolean isKeyboardShown;
    //横屏时不处理弹幕
    private boolean mLandscape;
    private SupervisionServiceInterface mSupervisionService;

    /**
     * 连麦信息观察者
     */
    private Observer<SportsAudLinkMicModeEvent> mLinkMicObserver = new Observer<SportsAudLinkMicModeEvent>() {
        @Override
        public void onChanged(@Nullable SportsAudLinkMicModeEvent sportsAudLinkMicModeEvent) {
            handleEvent(sportsAudLinkMicModeEvent);
        }

        // Returns early until the chat component exists. The event's flag is only logged;
        // relayoutChatHeight reads the link-mic state itself from LiveLinkMicInfo.
        public void handleEvent(SportsAudLinkMicModeEvent event) {
            if (event == null || mChatComponent == null) {
                return;
            }
            getLog().i(TAG, "-->mLinkMicObserver#onChanged()-msg:" + event.isInLinkMicMode);
            relayoutChatHeight();
        }
    };
    private Observer<FollowEvent> mFollowObserver = new Observer<FollowEvent>() {
        @Override
        public void onChanged(@Nullable FollowEvent followEvent) {
            handleEvent(followEvent);
        }

        // Reacts only when the followed uid matches the anchor. The anchor id is parsed from the
        // anchor's head URL rather than read from a uid field, and is compared as a string against
        // followEvent.uid.
        public void handleEvent(FollowEvent followEvent) {
            if (followEvent == null || mRoomServiceInterface == null || mRoomServiceInterface.getLiveInfo() == null
                    || mRoomServiceInterface.getLiveInfo().anchorInfo == null) {
                return;
            }
            String anchorId = LiveUriUtils.getUid(mRoomServiceInterface.getLiveInfo().anchorInfo.headUrl);
            getLog().d("CustomBaseChatModule", "observed followEvent onChanged: anchorId: " + anchorId
                    + ", followUid: " + followEvent.uid);
            if (anchorId != null && anchorId.equals(String.valueOf(followEvent.uid))) {
                mChatComponent.refreshFollowMsg(followEvent.followed);
            }
        }
    };

    /* 发送聊天消息
     */
    private Observer<SendChatMessageEvent> mChatObserver = new Observer<SendChatMessageEvent>() {
        @Override
        public void onChanged(@Nullable final SendChatMessageEvent event) {
            handleEvent(event);
        }

        // Uses the cached self profile when present. Otherwise it queries the profile by the login
        // uid, caches the result with setSelfInfo, and then sends. If the query fails, onFail is
        // empty and the typed message is not sent.
        public void handleEvent(final SendChatMessageEvent event) {
            if (event == null) return;
            if (mUserInfoServiceInterface.getSelfInfo() != null) {
                sendMessage(event, mUserInfoServiceInterface.getSelfInfo());
                return;
            }
            mUserInfoServiceInterface.queryUserInfo(mLoginServiceInterface.getLoginInfo().uid,
                    new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            mUserInfoServiceInterface.setSelfInfo(userInfo);
                            sendMessage(event, userInfo);
                        }

                        @Override
                        public void onFail(boolean fromCache, int errCode, String errMsg) {
                        }
                    });
        }
    };
    private Observer<KeyboardEvent> mKeyboardObserver = new Observer<KeyboardEvent>() {
        @Override
        public void onChanged(@Nullable KeyboardEvent keyboardEvent) {
            handleEvent(keyboardEvent);
        }

        // The shown flag is stored before relayoutChatHeight runs, because that method reads
        // isKeyboardShown. Events that arrive after onDestroy clears chatContainer are ignored.
        public void handleEvent(KeyboardEvent keyboardEvent) {
            if (keyboardEvent == null || chatContainer == null) return;
            isKeyboardShown = keyboardEvent.shown;
            getLog().i("CustomBaseChatModule", "KeyboardEvent keyboardEvent.shown " + keyboardEvent.shown);
            relayoutChatHeight();
        }
    };
    //广播消息通知.
    private Observer<SportsBroadcastEvent> mSportsEventObserver = new Observer<SportsBroadcastEvent>() {
        @Override
        public void onChanged(@Nullable SportsBroadcastEvent sportsBroadcastEvent) {
            handleEvent(sportsBroadcastEvent);
        }

        // Only user-enter and follow-anchor broadcasts are shown in the chat list; every other
        // broadcast kind is dropped here.
        public void handleEvent(SportsBroadcastEvent event) {
            if (event == null || event.getMsg() == null) return;
            if (event.getMsg().isUserEnterType() || event.getMsg().isFollowAnchorType()) {
                Loger.i("CustomBaseChatModule", "receive broadcast msg : " + event.getMsg());
                if (mChatComponent != null) {
                    mChatComponent.displayChatMessage(transBroadcastMsgToChatData(event.getMsg()));
                }
            }
        }
    };
    /**
     * Registered and removed by startListenChatMessage and stopListenChatMessage. Message types
     * outside SET_MESSAGE_TYPE_VALID convert to null and are skipped.
     */
    private MessageServiceInterface.ReceiveMessageListener receiveMessageListener = new MessageServiceInterface.ReceiveMessageListener() {
        @Override
        public void onMessageReceive(MessageData messageData) {
            ChatMessageData data = transMessageToChatData(messageData);
            if (mChatComponent != null && data != null) {
                Loger.i(TAG, "onMessageReceive: " + LiveUtils.getMessageDataStr(data));
                mChatComponent.displayChatMessage(data);
            }
        }
    };

    /**
     * Shows the service's rejection text in a one-button dialog. This depends on the stored
     * context being a FragmentActivity, because its support fragment manager hosts the dialog.
     */
    private MessageServiceInterface.IllegalMessageListener illegalMessageListener = new MessageServiceInterface.IllegalMessageListener() {
        @Override
        public void onMessageIllegal(String message) {
            DialogUtil.createOneBtnDialog(context, "", message,
                    context.getString(R.string.dialog_btn_positive), true).show(((FragmentActivity) context)
                    .getSupportFragmentManager(), "CustomBaseChatModule");
        }
    };

    /**
     * Looks up each room service once and caches it in a field. onEnterRoom calls this before
     * initChatComponent, fetchAndPlaySystemNotice and the listener setup, all of which read these
     * fields.
     */
    private void initServiceInterface() {
        mDataReportInterface = getRoomEngine().getService(DataReportInterface.class);
        mLogInterface = getRoomEngine().getService(LogInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mConfigInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mLoginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);
        mRoomServiceInterface = getRoomEngine().getService(RoomServiceInterface.class);
        mSupervisionService = getRoomEngine().getService(SupervisionServiceInterface.class);
    }

    /**
     * Builds the chat component on the inflated container and gives it an adapter that reads room
     * state lazily on each call. The adapter therefore reflects live info that arrives later. Two
     * click callbacks are registered and an initial height is computed, but the height is only
     * applied when relayoutChatHeight runs.
     */
    private void initChatComponent(View view) {
        mChatComponent = getComponentFactory().getComponent(ICustomChatComponent.class)
                .setRootView(view)
                .build();
        mChatComponent.init(new CustomChatComponentAdapter() {
            @Override
            public long getRoomId() {
                // Returns 0 while live info is missing, so callers see a room id of 0 before the
                // room is loaded.
                if (mRoomServiceInterface == null || mRoomServiceInterface.getLiveInfo() == null) {
                    return 0;
                }
                return mRoomServiceInterface.getLiveInfo().roomInfo.roomId;
            }

            @Override
            public boolean isAdmin(String id) {
                if (id == null) {
                    return false;
                }
                return mAdminUidSet.contains(id);
            }

            @Override
            public void sendEvent(ModuleEventInterface event) {
                getEvent().post(event);
            }

            @Override
            public ChannelInterface getChannel() {
                return getRoomEngine().getService(ChannelInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return mDataReportInterface;
            }

            @Override
            public HttpInterface getHttp() {
                return getRoomEngine().getService(HttpInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return mLogInterface;
            }

            @Override
            public ActivityLifeService getActivityLifeService() {
                return getRoomEngine().getService(ActivityLifeService.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return getRoomEngine().getService(AppGeneralInfoService.class);
            }

            @Override
            public long getAnchorId() {
                // Falls back to 0 when there is no live info, which is the same fallback the room
                // id and room type use.
                if (mRoomServiceInterface == null || mRoomServiceInterface.getLiveInfo() == null) {
                    return 0;
                }
                return mRoomServiceInterface.getLiveInfo().anchorInfo.uid;
            }

            @Override
            public int getRoomType() {
                if (mRoomServiceInterface == null || mRoomServiceInterface.getLiveInfo() == null) {
                    return 0;
                }
                return mRoomServiceInterface.getLiveInfo().roomInfo.roomType;
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return getRoomEngine().getService(ImageLoaderInterface.class);
            }

            @Override
            public boolean isShowLandFlexibleChatItem() {
                // True only when the logged-in uid equals the anchor uid. With no login info the
                // uid becomes -1, so even when getAnchorId falls back to 0 the result is false.
                LoginInfo loginInfo = mLoginServiceInterface.getLoginInfo();
                long uid = loginInfo == null ? -1 : loginInfo.uid;
                return uid == getAnchorId();
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return mLoginServiceInterface;
            }

            @Override
            public boolean isLandscape() {
                return mLandscape;
            }

            @Override
            public MessageFilterServiceInterface getMessageFilter() {
                return getRoomEngine().getService(MessageFilterServiceInterface.class);
            }
        });

        // Both callbacks build a ClickUserHeadEvent from the tapped speaker, so the mini card
        // opens from either path.
        mChatComponent.setInfluenceViewClickCallback(this::onInfluenceViewClick);
        mChatComponent.setOnChatItemClickListener(this::onChatItemClickListener);

        configChatWrapperHeight();
    }

    /**
     * Picks one of three height rules. For the anchor app, the player height is half the screen
     * width times 1.44, with integer division first: a 1080 px width gives 540 * 1.44 = 777.6,
     * truncated to 777. That value, 150dp and the bottom margin are subtracted from the screen
     * height. While linked to the mic, the height is the link anchor's top margin y minus the
     * bottom margin and 12dp. Otherwise a screen taller than 1920 px uses the larger dimension;
     * exactly 1920 uses the small one.
     */
    private void configChatWrapperHeight() {
        int screenHeight = SystemUtil.getScreenHeightIntPx();
        getLog().i(TAG, "SystemUtil.height : " + screenHeight);
        if (LiveSdkConfig.Companion.isAnchorApp()) {  //主播APP
            int playerHeight = (int) ((UIUtil.getScreenWidth(context) / 2) * 1.44);
            mChatListWrapperHeightRes = screenHeight - UIUtil.dp2px(context, 150)
                    - playerHeight - context.getResources().getDimensionPixelSize(R.dimen.chat_list_margin_bottom);
        } else if (LiveLinkMicInfo.getInstance().isLinkedMic()) {
            Point linkAnchorMargin = LiveLinkMicInfo.getInstance().getLinkAnchorMargin();
            int chatListBottom = context.getResources().getDimensionPixelSize(R.dimen.chat_list_margin_bottom);
            mChatListWrapperHeightRes = linkAnchorMargin.y - chatListBottom - SystemUtil.dpToPx(12);
        } else {
            mChatListWrapperHeightRes = (screenHeight > LIMIT_CHAT_DISPLAY_RATIO_HEIGHT)
                    ? (context.getResources()
                    .getDimensionPixelSize(R.dimen.chat_list_wrapper_height))
                    : (context.getResources()
                    .getDimensionPixelSize(R.dimen.chat_list_wrapper_height_small));
        }
        getLog().i(TAG, "configChatWrapperHeight : " + mChatListWrapperHeightRes);
    }

    /**
     * Copies uid, businessUid and initialClientType into a UidInfo and posts a chat-sourced
     * ClickUserHeadEvent. It returns true even when the info is null, in which case nothing is
     * posted.
     */
    private Boolean onChatItemClickListener(UIChatUidInfo uiChatUidInfo) {
        Loger.d(TAG, "-->onChatItemClickListener()--uiChatUidInfo:" + uiChatUidInfo);
        if (uiChatUidInfo != null) {
            UidInfo uidInfo = new UidInfo();
            uidInfo.uid = uiChatUidInfo.uid;
            Loger.d(TAG, "-->onChatItemClickListener()--uid:" + uiChatUidInfo.uid);
            uidInfo.businessUid = uiChatUidInfo.businessUid;
            uidInfo.initialClientType = uiChatUidInfo.initialClientType;
            ClickUserHeadEvent event = new ClickUserHeadEvent(uidInfo, MiniCardClickFrom.CHAT);
            getEvent().post(event);
        }
        return true;
    }

    /**
     * Called from onEnterRoom and again whenever the screen returns to portrait. It does nothing
     * if the message service was not found.
     */
    private void startListenChatMessage() {
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.addReceiveMessageListener(receiveMessageListener);
            mMessageServiceInterface.addIllegalMessageListener(illegalMessageListener);
        }
    }

    /**
     * Called when switching to landscape, so chat messages and illegal-message dialogs stop
     * arriving there.
     */
    private void stopListenChatMessage() {
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.delReceiveMessageListener(receiveMessageListener);
            mMessageServiceInterface.delIllegalMessageListener(illegalMessageListener);
        }
    }

    /**
     * Builds display data for a broadcast. The speaker id combines the live uid, parsed with
     * optLong, and the broadcast uid, but the client type comes from the anchor's initial client
     * type via getClientType. Follow-anchor broadcasts get display type 5 and all others get 3.
     * These types never pass through SET_MESSAGE_TYPE_VALID because this path bypasses
     * transMessageToChatData.
     */
    private ChatMessageData transBroadcastMsgToChatData(SportsBroadcastMsg msg) {
        CustomChatMessageData data = new CustomChatMessageData();
        data.speakerInfo = data.new SpeakerInfo();
        data.speakerInfo.speakId = new UIChatUidInfo(CommonUtil.optLong(msg.getLiveUid()),
                msg.getUid(), getClientType());

        data.setUid(msg.getUid());
        data.speakerInfo.speakerName = msg.getName();
        data.speakerInfo.logoUrl = msg.getAvatar();
        data.setIdentityType(msg.getIdentityType());
        data.setFollowUid(msg.getFollowUid());
        data.setIdentityUrl(msg.getIdentityUrl());
        data.setVipType(msg.getVipType());
        data.setShowOff(msg.isShowOff());
        if (msg.isFollowAnchorType()) {
            data.messageType = 5;
        } else {
            data.messageType = 3;
        }
        return data;
    }

    /**
     * Wraps a finished gift as a raw type-2 message so that it passes SET_MESSAGE_TYPE_VALID and
     * reuses the gift branch of transMessageToChatData. The effect flag is forced on and the
     * luxury animation is forced off.
     */
    public MessageData transOverGiftEventToMessageData(GiftOverEvent giftOverEvent) {
        MessageData data = new MessageData();
        data.mMessageType = 2;
        data.mSpeakerInfo.mSpeakId = giftOverEvent.mSpeakerId;
        data.mSpeakerInfo.mSpeakerName = giftOverEvent.mSendNickName;
        data.mSpeakerInfo.mLogo = giftOverEvent.mHeadUrl;
        data.mSpeakerInfo.mBusinessUid = giftOverEvent.mBusinessUid;
        data.mSpeakerInfo.mClientType = giftOverEvent.mSenderClientType;
        //礼物相关
        data.mGiftInfo.mIconUrl = giftOverEvent.mGiftIconUrl;
        data.mGiftInfo.mIsEffect = true;
        data.mGiftInfo.mGiftType = giftOverEvent.mGiftType;
        data.mGiftInfo.mSendCount = giftOverEvent.mSendCount;
        data.mGiftInfo.mPlayUin = giftOverEvent.mPlayUin;
        data.mGiftInfo.mPlayName = giftOverEvent.mPlayName;
        data.mGiftInfo.mGiftName = giftOverEvent.mGiftName;
        data.mGiftInfo.mGiftId = giftOverEvent.mGiftId;
        data.mGiftInfo.mCanShowLuxuryAnimation = false;
        return data;
    }

    /**
     * Returns null for unsupported types. Otherwise it copies the speaker fields, and the VIP
     * type, identity and uid are all parsed from the speaker's logo URL. Type 1 copies text and
     * image elements, logs and skips any other element type, and copies every ext entry. Type 2
     * copies the gift fields. Type 4 keeps the raw tip string and replaces the speaker name with a
     * fixed system label. In each case the display type equals the raw type.
     */
    private ChatMessageData transMessageToChatData(MessageData messageData) {
        if (!SET_MESSAGE_TYPE_VALID.contains(messageData.mMessageType)) return null;
        CustomChatMessageData data = new CustomChatMessageData();
        data.speakerInfo = data.new SpeakerInfo();
        data.speakerInfo.speakId = new UIChatUidInfo(messageData.mSpeakerInfo.mSpeakId,
                messageData.mSpeakerInfo.mBusinessUid, messageData.mSpeakerInfo.mClientType);
        data.speakerInfo.speakerName = messageData.mSpeakerInfo.mSpeakerName;
        data.speakerInfo.logoUrl = messageData.mSpeakerInfo.mLogo;
        data.speakerInfo.clientType = messageData.mSpeakerInfo.mClientType;
        data.setVipType(LiveUriUtils.getVip(messageData.mSpeakerInfo.mLogo));
        data.setIdentityType(LiveUriUtils.getIdentify(messageData.mSpeakerInfo.mLogo));
        data.setUid(LiveUriUtils.getUid(messageData.mSpeakerInfo.mLogo));
        switch (messageData.mMessageType) {
            case 1:
                data.messageType = 1;
                data.msgContent = data.new MsgContent();
                data.msgContent.msgElements = new ArrayList<>();
                data.msgContent.extDatas = new ArrayList<>();
                // For example, elements of type 1, 3 and 2 produce a display list of two elements,
                // the text and the image, because the type-3 element is skipped by continue.
                for (MessageData.MsgElement msgElement : messageData.msgContent.mMsgElements) {
                    ChatMessageData.MsgElement element = data.new MsgElement();
                    if (msgElement.mElementType == 1) {
                        element.elementType = 1;
                        element.textMsg = data.new TextElement();
                        element.textMsg.text = msgElement.mTextMsg.mText;
                    } else if (msgElement.mElementType == 2) {
                        element.elementType = 2;
                        element.imageMsg = data.new ImageElement();
                        element.imageMsg.imageUrl = msgElement.mImageMsg.mImageUrl;
                    } else {
                        getLog().e(TAG, "data with unresolved type!! ");
                        continue;
                    }
                    data.msgContent.msgElements.add(element);
                }
                for (MessageData.ExtData extData : messageData.msgContent.mExtDatas) {
                    ChatMessageData.ExtData ext = data.new ExtData();
                    ext.id = extData.mId;
                    ext.value = extData.mValue;
                    data.msgContent.extDatas.add(ext);
                }
                break;
            case 2:
                data.messageType = 2;
                data.mGiftInfo = data.new GiftInfo();
                data.mGiftInfo.giftId = messageData.mGiftInfo.mGiftId;
                data.mGiftInfo.giftName = messageData.mGiftInfo.mGiftName;
                data.mGiftInfo.isEffect = messageData.mGiftInfo.mIsEffect;

                data.mGiftInfo.giftType = messageData.mGiftInfo.mGiftType;
                data.mGiftInfo.sendCount = messageData.mGiftInfo.mSendCount;
                data.mGiftInfo.playUin = messageData.mGiftInfo.mPlayUin;
                data.mGiftInfo.playName = messageData.mGiftInfo.mPlayName;
                data.mGiftInfo.iconUrl = messageData.mGiftInfo.mIconUrl;
                data.mGiftInfo.effectWords = messageData.mGiftInfo.mEffectWords;

                data.mGiftInfo.canShowLuxuryAnimation = messageData.mGiftInfo.mCanShowLuxuryAnimation;
                break;
            case 4:
                data.rawStrContent = messageData.mRawTipStr;
                data.messageType = 4;
                data.speakerInfo.speakerName = "系统消息";
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Returns the anchor's initial client type, or 0 while live info or anchor info is missing.
     * Broadcast speakers are tagged with this value.
     */
    private int getClientType() {
        if (mRoomServiceInterface != null && mRoomServiceInterface.getLiveInfo() != null) {
            if (mRoomServiceInterface.getLiveInfo().anchorInfo != null) {
                return mRoomServiceInterface.getLiveInfo().anchorInfo.initialClientType;
            }
        }
        return 0;
    }

    /**
     * The layout is chosen before inflate because a ViewStub replaces itself on inflate and can be
     * inflated only once. Services must be fetched before the component is built. The component
     * must exist before system notices are displayed, and listeners are registered last so that
     * incoming events find the component ready.
     */
    @Override
    public void onEnterRoom(boolean isFromH5) {
        super.onEnterRoom(isFromH5);
        ViewStub chatSlot = (ViewStub) getRootView().findViewById(R.id.chat_slot);
        if (UIUtil.isScreenPortrait(getRootView().getContext())) {
            chatSlot.setLayoutResource(R.layout.custom_portrait_chat_layout);
        } else {
            chatSlot.setLayoutResource(R.layout.custom_landscape_chat_layout);
        }
        chatContainer = chatSlot.inflate();
        initServiceInterface();
        initChatComponent(chatContainer);
        fetchAndPlaySystemNotice();
        startListenChatMessage();
        initEventListener();
        initAdminList();
        observeGiftEvent();
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.context = context;
    }

    /**
     * Reads the "room_tips" config and shows each non-empty string in its "content" array as a
     * system message. For example, ["a","","b"] shows two messages. A missing array or a
     * non-string entry throws JSONException, which stops the loop, and the exception is only
     * printed.
     */
    private void fetchAndPlaySystemNotice() {
        JSONObject tipsJson = mConfigInterface.getJson("room_tips");
        if (tipsJson != null) {
            try {
                JSONArray jsonArray = tipsJson.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    String content = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(content)) {
                        mLogInterface.d(TAG, "onSucceed: content(" + content + ")");
                        handleSystemNotice("系统公告", content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the base ChatMessageData with type 4 and the raw content, and displays it directly
     * without going through transMessageToChatData.
     */
    private void handleSystemNotice(String speakerName, String content) {
        ChatMessageData data = new ChatMessageData();
        data.messageType = 4;// 类型---系统消息
        data.speakerInfo.speakerName = speakerName;// 名字---系统公告
        data.rawStrContent = content;
        mChatComponent.displayChatMessage(data);
        Log.i("AudienceTime", "chatlist -- show");
    }

    /**
     * Registers the five observers kept in fields. The gift observer is registered separately in
     * observeGiftEvent.
     */
    private void initEventListener() {
        getEvent().observe(SendChatMessageEvent.class, mChatObserver);
        getEvent().observe(KeyboardEvent.class, mKeyboardObserver);
        getEvent().observe(SportsBroadcastEvent.class, mSportsEventObserver);
        getEvent().observe(FollowEvent.class, mFollowObserver);
        getEvent().observe(SportsAudLinkMicModeEvent.class, mLinkMicObserver);
    }

    /**
     * With the keyboard shown, a fixed dimension is used. Otherwise the height is recomputed
     * first, because link-mic state may have changed since the last computation, and then the new
     * height is applied.
     */
    private void relayoutChatHeight() {
        int chatHeight;
        if (isKeyboardShown) {
            chatHeight = context.getResources().getDimensionPixelSize(R.dimen.chat_list_wrapper_show_keyboard);
        } else {
            configChatWrapperHeight();
            chatHeight = mChatListWrapperHeightRes;
        }
        getLog().i(TAG, "relayoutChatHeight chatHeight " + chatHeight + " isKeyboardShown " + isKeyboardShown);
        mChatComponent.relayoutChatList(chatHeight);
    }

    /**
     * Both the main and sub room ids are the room id cast to int, which keeps only its low 32
     * bits. The speaker ids come from login info, while the nick and head URL come from the
     * profile. The text is sent as a single element of UTF-16LE bytes; for example, "hi" becomes
     * the 4 bytes 68 00 69 00.
     */
    private void sendMessage(SendChatMessageEvent event, UserInfo userInfo) {
        MessageData data = new MessageData();
        data.mMainRoomId = (int) roomBizContext.getRoomInfo().roomId;
        data.mSubRoomId = (int) roomBizContext.getRoomInfo().roomId;
        data.mMessageType = 1;
        data.mSpeakerInfo.mSpeakId = mLoginServiceInterface.getLoginInfo().uid;
        data.mSpeakerInfo.mBusinessUid = mLoginServiceInterface.getLoginInfo().businessUid;
        data.mSpeakerInfo.mSpeakerName = userInfo.nick;
        data.mSpeakerInfo.mLogo = userInfo.headUrl;

        MessageData.MsgElement textElement = data.new MsgElement();
        textElement.mElementType = 1;
        textElement.mTextMsg = data.new TextElement();
        textElement.mTextMsg.mText = event.inputMsg.getBytes(StandardCharsets.UTF_16LE);
        // 这个就是一个数组，每次发文本消息时也都是一个元素
        data.msgContent.mMsgElements.add(textElement);
        if (mMessageServiceInterface != null) {
            // The report hook runs only when the send succeeds and the sender is not in the
            // blacklist; failures are ignored.
            mMessageServiceInterface.sendMessage(data, new MessageServiceInterface.OnSendMessageCallback() {
                @Override
                public void onSuccess(boolean inBlackList) {
                    if (!inBlackList) {
                        onReportSendMsgSuc(event.inputMsg);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * Empty hook for subclasses, called after a successful send by a user who is not blacklisted,
     * with the typed text.
     */
    protected void onReportSendMsgSuc(final String content) {

    }


    /**
     * mLandscape feeds the adapter's isLandscape. Only message-service listeners are toggled here;
     * the event observers, including broadcast, keyboard and gift, stay registered in both
     * orientations.
     */
    @Override
    public void onSwitchScreen(boolean isLand) {
        super.onSwitchScreen(isLand);
        mLandscape = isLand;
        if (isLand) {
            stopListenChatMessage();
        } else {
            startListenChatMessage();
        }
    }

    /**
     * Clearing chatContainer makes the keyboard observer ignore later events. Nothing else is
     * released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chatContainer = null;
    }

    /**
     * Same posting as onChatItemClickListener, but the speaker id comes from the view message's
     * speaker info. Nothing is posted when the message, its speaker info or the id is missing.
     */
    private kotlin.Unit onInfluenceViewClick(CustomChatViewMessage chatViewMessage) {
        Loger.d(TAG, "-->onInfluenceViewClick()--id:" + (chatViewMessage == null ? null : chatViewMessage.getUid()));
        UIChatUidInfo speakId = chatViewMessage != null && chatViewMessage.speakerInfo != null ?
                chatViewMessage.speakerInfo.speakId : null;
        if (speakId != null) {
            UidInfo uidInfo = new UidInfo();
            uidInfo.uid = speakId.uid;
            uidInfo.businessUid = speakId.businessUid;
            uidInfo.initialClientType = speakId.initialClientType;
            ClickUserHeadEvent event = new ClickUserHeadEvent(uidInfo, MiniCardClickFrom.CHAT);
            getEvent().post(event);
        }
        return null;
    }

    /**
     * Queries every admin for the anchor uid and room id, and adds each admin's uid as a decimal
     * string, skipping entries without user info. Empty results and failures leave the set
     * unchanged, so isAdmin stays false for them.
     */
    private void initAdminList() {
        RoomBizContext roomBizContext = getRoomBizContext();
        final LiveAnchorInfo anchorInfo = roomBizContext.getAnchorInfo();
        final EnterRoomInfo enterRoomInfo = roomBizContext.getEnterRoomInfo();
        mSupervisionService.getRoomAdminInterface().queryAllAdminList(anchorInfo.uid, enterRoomInfo.roomId,
                new RoomAdminInterface.QueryAdminListCallback() {

                    @Override
                    public void onSuccess(RoomAdminList list) {
                        if (list == null || list.adminInfoList == null || list.adminInfoList.isEmpty())
                            return;
                        for (RoomAdminInfo adminInfo : list.adminInfoList) {
                            if (adminInfo.userInfo != null)
                                mAdminUidSet.add(adminInfo.userInfo.uid + "");
                        }
                    }

                    @Override
                    public void onFail(boolean b, int i, String s) {

                    }
                });
    }

    /**
     * The observer is anonymous and not kept in a field. Each finished gift goes through
     * transOverGiftEventToMessageData and then transMessageToChatData, so it is displayed the same
     * way as a received gift message.
     */
    private void observeGiftEvent() {
        getEvent().observe(GiftOverEvent.class, new Observer<GiftOverEvent>() {
            @Override
            public void onChanged(GiftOverEvent giftOverEvent) {
                handleEvent(giftOverEvent);
            }

            public void handleEvent(GiftOverEvent giftOverEvent) {
                if (giftOverEvent == null) {
                    return;
                }
                MessageData messageData = transOverGiftEventToMessageData(giftOverEvent);
                // The raw type is always 2 here, which is in SET_MESSAGE_TYPE_VALID, so the
                // conversion never returns null.
                ChatMessageData chatMessageData = transMessageToChatData(messageData);
                if (mChatComponent != null) {
                    mChatComponent.displayChatMessage(chatMessageData);
                }
            }
        });
    }
}
