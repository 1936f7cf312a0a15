/*
 * Connects a chat component to a live room and feeds it messages from several sources. onCreate
 * fetches services from the room engine and builds the component from the chat_slot view stub,
 * with an adapter that hands those services back. onEnterRoom shows the entry or configured
 * notices, registers message listeners and subscribes to room events. Received messages, finished
 * gifts and likes become ChatMessageData for display, while send-chat events become outgoing
 * MessageData. onCreate must run before onEnterRoom, because the notice, event and layout paths
 * use mChatComponent without a null check.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ChatTopConstraintEvent;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.ECommerceBubbleVisibilityEvent;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.LikeEvent;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can change outgoing messages and react to send results by overriding
 * getMessageExtData, onReportSendMsgSuc and onSendMessageError, which do nothing by default.
 */
public class BaseChatModule extends RoomBizModule {
    /**
     * Null until onCreate builds it. The receive, gift, like and destroy paths check for null, but
     * notice display, relayout and screen switching do not.
     */
    protected ChatComponent mChatComponent;
    private static final String TAG = "ChatModule";
    /**
     * Set in onCreate and used for dp conversion and the illegal-message dialog. That dialog casts
     * it to FragmentActivity, so it must be one.
     */
    private Context context;
    protected LiveConfigServiceInterface mConfigInterface;
    protected DataReportInterface mDataReportInterface;
    protected LogInterface mLogInterface;
    protected MessageServiceInterface mMessageServiceInterface;
    private LoginServiceInterface mLoginServiceInterface;
    private UserInfoServiceInterface mUserInfoServiceInterface;
    /**
     * Written by onSwitchScreen and read lazily through the adapter's isLandscape, so the
     * component sees the current orientation each time it asks.
     */
    private boolean mLandscape;
    private RoomServiceInterface mRoomServiceInterface;
    /**
     * Written only by the bubble-visibility observer, which may run on a thread other than the
     * reader's, hence volatile. A hidden bubble resets the height to 0.
     */
    private volatile boolean mECommerceBubbleShow;
    private volatile int mECommerceBubbleHeight;
    /**
     * Last top-constraint event received. It stays null until the first one arrives, and
     * relayoutChatHeight then falls back to the default cap.
     */
    private ChatTopConstraintEvent mChatTopConstraintEvent;

    /**
     * Copies the three id fields of the clicked chat item into a UidInfo and posts a
     * ClickUserHeadEvent tagged with the CHAT source, so other modules learn which user's head was
     * tapped.
     */
    OnClickChatItemListener clickChatItemListener = new OnClickChatItemListener() {
        @Override
        public void onClickItem(UIChatUidInfo uidInfo) {
            UidInfo uid = new UidInfo();
            uid.uid = uidInfo.uid;
            uid.businessUid = uidInfo.businessUid;
            uid.initialClientType = uidInfo.initialClientType;
            ClickUserHeadEvent clickUserHeadEvent = new ClickUserHeadEvent(uid, MiniCardClickFrom.CHAT);
            getEvent().post(clickUserHeadEvent);
        }
    };

    /**
     * 初始化service的interface,方便调用
     */
    private void initServiceInterface() {
        // Looked up once here and cached. The adapter below fetches some other services from the
        // engine on every call instead.
        mDataReportInterface = getRoomEngine().getService(DataReportInterface.class);
        mLogInterface = getRoomEngine().getService(LogInterface.class);
        mMessageServiceInterface = getRoomEngine().getService(MessageServiceInterface.class);
        mConfigInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
        mLoginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        mUserInfoServiceInterface = getRoomEngine().getService(UserInfoServiceInterface.class);
        mRoomServiceInterface = getRoomEngine().getService(RoomServiceInterface.class);
    }

    /**
     * 初始化聊天组件
     */
    private void initChatComponent(ViewStub viewStub) {
        // The component inflates into the given stub; a missing chat_slot in the root layout would
        // make the stub null here.
        mChatComponent = getComponentFactory().getComponent(ChatComponent.class).setRootView(viewStub).build();
        mChatComponent.init(new ChatComponentAdapter() {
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
                // Returns 0 when the room service or its live info is missing, so callers cannot
                // tell "no anchor" apart from uid 0.
                if (mRoomServiceInterface != null && mRoomServiceInterface.getLiveInfo() != null) {
                    return mRoomServiceInterface.getLiveInfo().anchorInfo.uid;

                }
                return 0;
            }

            @Override
            public int getRoomType() {
                if (mRoomServiceInterface != null && mRoomServiceInterface.getLiveInfo() != null) {
                    return  mRoomServiceInterface.getLiveInfo().roomInfo.roomType;

                }
                return 0;
            }

            @Override
            public ImageLoaderInterface getImageLoaderInterface() {
                return getRoomEngine().getService(ImageLoaderInterface.class);
            }

            @Override
            public boolean isShowLandFlexibleChatItem() {
                // True only when the logged-in uid equals the anchor uid, that is when the viewer
                // is the anchor. Needs a non-null login service and login info.
                return mLoginServiceInterface.getLoginInfo().uid == getAnchorId();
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

        // Registered here and removed in onDestroy.
        mChatComponent.setOnClickChatItemListener(clickChatItemListener);
    }

    /**
     * 接收消息回调，并显示
     */
    protected MessageServiceInterface.ReceiveMessageListener receiveMessageListener = new MessageServiceInterface.ReceiveMessageListener() {
        @Override
        public void onMessageReceive(MessageData messageData) {

            // Conversion happens even when the component is null; the result is then dropped.
            ChatMessageData chatMessageData = transMessageToChatData(messageData);

            if (mChatComponent != null) {
                mChatComponent.displayChatMessage(chatMessageData);
            }
        }
    };

    /**
     * 消息被拦截的回调
     */
    private MessageServiceInterface.IllegalMessageListener illegalMessageListener = new MessageServiceInterface.IllegalMessageListener() {
        @Override
        public void onMessageIllegal(String toastTips) {
            // Shows a one-button dialog with an empty title and the server tips as the message.
            // The FragmentActivity cast throws if context is any other kind of Context.
            DialogUtil.createOneBtnDialog(context, "", toastTips, context.getString(R.string.dialog_btn_positive), true)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
        }
    };

    /**
     * 开始监听消息数据
     */
    private void startListenChatMessage() {
        // Without a message service, neither received chat nor blocked-message tips ever reach the
        // screen.
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.addReceiveMessageListener(receiveMessageListener);
            mMessageServiceInterface.addIllegalMessageListener(illegalMessageListener);
        }
    }


    /**
     * 把礼物结束事件转化成messageServiceData的数据
     */
    public MessageData transOverGiftEventToMessageData(GiftOverEvent giftOverEvent) {
        // Type 2 routes the result into the gift branch of transMessageToChatData. Effect is
        // forced on and luxury animation off, and effect words stay at their default.
        MessageData messageData = new MessageData();
        messageData.mMessageType = 2;

        messageData.mSpeakerInfo.mSpeakId = giftOverEvent.mSpeakerId;
        messageData.mSpeakerInfo.mSpeakerName = giftOverEvent.mSendNickName;
        messageData.mSpeakerInfo.mLogo = giftOverEvent.mHeadUrl;
        messageData.mSpeakerInfo.mBusinessUid = giftOverEvent.mBusinessUid;
        messageData.mSpeakerInfo.mClientType = giftOverEvent.mSenderClientType;

        messageData.mGiftInfo.mIconUrl = giftOverEvent.mGiftIconUrl;
        messageData.mGiftInfo.mIsEffect = true;
        messageData.mGiftInfo.mGiftType = giftOverEvent.mGiftType;
        messageData.mGiftInfo.mSendCount = giftOverEvent.mSendCount;
        messageData.mGiftInfo.mPlayUin = giftOverEvent.mPlayUin;
        messageData.mGiftInfo.mPlayName = giftOverEvent.mPlayName;
        messageData.mGiftInfo.mGiftName = giftOverEvent.mGiftName;
        messageData.mGiftInfo.mGiftId = giftOverEvent.mGiftId;
        messageData.mGiftInfo.mCanShowLuxuryAnimation = false;

        messageData.mMsgExtInfo = giftOverEvent.mMsgExtInfo;
        return messageData;
    }

    /**
     * messageServiceData转 ChatListData
     */
    public ChatMessageData transMessageToChatData(MessageData messageData) {
        // Speaker data is copied for every message type, then the switch fills the type-specific
        // parts. Any type outside 1–5 returns with only speaker data and the default messageType.
        ChatMessageData chatMessageData = new ChatMessageData();

        chatMessageData.speakerInfo = chatMessageData.new SpeakerInfo();
        chatMessageData.speakerInfo.speakId = new UIChatUidInfo(messageData.mSpeakerInfo.mSpeakId, messageData.mSpeakerInfo.mBusinessUid, messageData.mSpeakerInfo.mClientType);
        chatMessageData.speakerInfo.speakerName = messageData.mSpeakerInfo.mSpeakerName;
        chatMessageData.speakerInfo.logoUrl = messageData.mSpeakerInfo.mLogo;
        chatMessageData.speakerInfo.clientType = messageData.mSpeakerInfo.mClientType;
        chatMessageData.mMsgExtInfo = messageData.mMsgExtInfo;
        switch (messageData.mMessageType) {
            case 1://普通弹幕消息
                chatMessageData.messageType = 1;

                //设置messageData给ChatListData
                chatMessageData.messageId = messageData.mMessageId;//messageId

                chatMessageData.msgContent = chatMessageData.new MsgContent();
                chatMessageData.msgContent.msgElements = new ArrayList<>();
                chatMessageData.msgContent.extDatas = new ArrayList<>();

                // Element type 1 is text, 2 is an image URL, and any other type is logged and
                // skipped, so the output list can be shorter than the input list.
                for (MessageData.MsgElement msgElement : messageData.msgContent.mMsgElements) {
                    ChatMessageData.MsgElement newElement = chatMessageData.new MsgElement();
                    if (msgElement.mElementType == 1) {
                        newElement.elementType = 1;

                        newElement.textMsg = chatMessageData.new TextElement();

                        newElement.textMsg.text = msgElement.mTextMsg.mText;
                        try {
                            // Text travels as UTF-16LE bytes. For example "hi" arrives as 68 00 69
                            // 00 and decodes back to "hi"; sendMessage encodes with the same
                            // charset. Java platforms must support UTF-16LE, so the empty-string
                            // fallback is not reached in practice.
                            newElement.textMsg.strText = new String(msgElement.mTextMsg.mText, "utf-16LE");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            newElement.textMsg.strText = "";
                        }

                    } else if (msgElement.mElementType == 2) {
                        newElement.elementType = 2;

                        newElement.imageMsg = chatMessageData.new ImageElement();
                        newElement.imageMsg.imageUrl = msgElement.mImageMsg.mImageUrl;

                    } else {
                        getLog().e(TAG, "data with unresolved type!! ");
                        continue;
                    }

                    chatMessageData.msgContent.msgElements.add(newElement);
                }

                // Extension entries are copied one to one by id and value, in their original
                // order.
                for (MessageData.ExtData msgExtData : messageData.msgContent.mExtDatas) {
                    ChatMessageData.ExtData newExtData = chatMessageData.new ExtData();
                    newExtData.id = msgExtData.mId;
                    newExtData.value = msgExtData.mValue;

                    chatMessageData.msgContent.extDatas.add(newExtData);
                }

                break;

            case 2://礼物通知
                chatMessageData.messageType = 2;

                // Gift fields are copied across one by one; the gift icon, effect words and luxury
                // flag come along with the id and counts.
                chatMessageData.mGiftInfo = chatMessageData.new GiftInfo();
                chatMessageData.mGiftInfo.giftId = messageData.mGiftInfo.mGiftId;

                chatMessageData.mGiftInfo.giftName = messageData.mGiftInfo.mGiftName;
                chatMessageData.mGiftInfo.isEffect = messageData.mGiftInfo.mIsEffect;
                chatMessageData.mGiftInfo.giftType = messageData.mGiftInfo.mGiftType;
                chatMessageData.mGiftInfo.sendCount = messageData.mGiftInfo.mSendCount;
                chatMessageData.mGiftInfo.playUin = messageData.mGiftInfo.mPlayUin;
                chatMessageData.mGiftInfo.playName = messageData.mGiftInfo.mPlayName;
                chatMessageData.mGiftInfo.iconUrl = messageData.mGiftInfo.mIconUrl;
                chatMessageData.mGiftInfo.effectWords = messageData.mGiftInfo.mEffectWords;
                chatMessageData.mGiftInfo.canShowLuxuryAnimation = messageData.mGiftInfo.mCanShowLuxuryAnimation;
                break;

            case 3://进入直播间
                // An entry message carries only the speaker data set above.
                chatMessageData.messageType = 3;
                break;

            case 4://系统提示
                chatMessageData.rawStrContent = messageData.mRawTipStr;
                chatMessageData.messageType = 4;
                // The speaker name is overwritten with a fixed label, so the sender name from the
                // message is not shown for type 4.
                chatMessageData.speakerInfo.speakerName = "系统消息";
                break;
            case 5://关注主播消息
                getLog().i(TAG, "FOLLOW_ANCHOR_MESSAGE " + messageData.mRawTipStr);

                // Follow notices reuse the raw tip string as their content, as system tips do, but
                // keep the sender's speaker info.
                chatMessageData.rawStrContent = messageData.mRawTipStr;
                chatMessageData.messageType = 5;
                break;

        }
        return chatMessageData;
    }

    @Override
    public void onEnterRoom(boolean isSuccess) {
        // Notices are queued before the listeners start, so they sit above any chat that arrives
        // right after entry.
        super.onEnterRoom(isSuccess);
        showSystemNotice();
        startListenChatMessage();
        initEventListener();
    }

    /**
     * A non-empty entry notice from the room info takes precedence and shows with an empty title.
     * Otherwise the configured notices show under the announcement title.
     */
    protected void showSystemNotice(){
        String enterRoomNotice = getRoomBizContext().getRoomInfo().enterRoomSystemNotice;
        if (!TextUtils.isEmpty(enterRoomNotice)) {
            handleSystemNotice("", enterRoomNotice);
        } else {
            fetchAndPlaySystemNotice();
        }
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.context = context;

        ViewStub viewStub = (ViewStub) getRootView().findViewById(R.id.chat_slot);
        // Services are cached before the component is built, so the adapter's field-backed getters
        // are already filled when init calls them.
        initServiceInterface();
        initChatComponent(viewStub);

    }

    private void fetchAndPlaySystemNotice() {
        //获取系统公告
        JSONObject notice = mConfigInterface.getJson("room_tips");
        if (null != notice) {
            try {
                JSONArray contentList = notice.getJSONArray("content");
                for (int i = 0; i < contentList.length(); i++) {
                    String content = contentList.getString(i);
                    if (!TextUtils.isEmpty(content)) {
                        mLogInterface.d(TAG, "onSucceed: content(" + content + ")");
                        //添加系统公告
                        handleSystemNotice("系统公告", content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleSystemNotice(String title, String content) {
        ChatMessageData chatMessageData = new ChatMessageData();
        // Built by hand as a type 4 message without going through transMessageToChatData. Its
        // speed is NON_CONST, unlike the messages the service delivers.
        chatMessageData.messageType = 4;
        chatMessageData.speakerInfo.speakerName = title;
        chatMessageData.rawStrContent = content;
        chatMessageData.mMsgExtInfo = new MsgExtInfo();
        chatMessageData.mMsgExtInfo.msgSpeed = MsgSpeed.NON_CONST;
        mChatComponent.displayChatMessage(chatMessageData);
        Log.i("AudienceTime", "chatlist -- show");
    }

    private void initEventListener() {
        // Null events are ignored. If the self profile is cached, the message is sent at once.
        // Otherwise the profile is queried by the login uid, cached, and the message sent. If the
        // query fails, the message is silently dropped.
        getEvent().observe(SendChatMessageEvent.class, new Observer<SendChatMessageEvent>() {
            @Override
            public void onChanged(SendChatMessageEvent sendMsgEvent) {
                handle(sendMsgEvent);
            }

            public void handle(final SendChatMessageEvent event) {
                if (event == null) {
                    return;
                }

                if (mUserInfoServiceInterface.getSelfInfo() != null) {
                    sendMessage(event, mUserInfoServiceInterface.getSelfInfo());
                } else {
                    mUserInfoServiceInterface.queryUserInfo(mLoginServiceInterface.getLoginInfo().uid, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            mUserInfoServiceInterface.setSelfInfo(userInfo);
                            sendMessage(event, userInfo);
                        }

                        @Override
                        public void onFail(boolean b, int i, String s) {
                        }
                    });
                }

            }
        });

        // Reuses the received-message path: event to MessageData to ChatMessageData, so gift rows
        // look the same wherever they come from.
        getEvent().observe(GiftOverEvent.class, new Observer<GiftOverEvent>() {
            @Override
            public void onChanged(GiftOverEvent giftOverEvent) {
                handle(giftOverEvent);
            }

            /**
             * 收到礼物通知结束 转换成messageData数据 显示礼物
             */
            public void handle(GiftOverEvent giftOverEvent) {
                MessageData messageData = transOverGiftEventToMessageData(giftOverEvent);

                ChatMessageData chatMessageData = transMessageToChatData(messageData);

                if (mChatComponent != null) {
                    mChatComponent.displayChatMessage(chatMessageData);

                }
            }
        });
        // A null event leaves the stored bubble state unchanged but still triggers a relayout.
        getEvent().observe(ECommerceBubbleVisibilityEvent.class, new Observer<ECommerceBubbleVisibilityEvent>() {
            @Override
            public void onChanged(ECommerceBubbleVisibilityEvent eCommerceBubbleVisibilityEvent) {
                handle(eCommerceBubbleVisibilityEvent);
            }

            public void handle(ECommerceBubbleVisibilityEvent eCommerceBubbleVisibilityEvent) {
                if (eCommerceBubbleVisibilityEvent != null) {
                    getLog().i(TAG, "eCommerceBubbleVisibilityEvent eCommerceBubbleVisibilityEvent.mBubbleShow " + eCommerceBubbleVisibilityEvent.mBubbleShow);
                    if (eCommerceBubbleVisibilityEvent.mBubbleShow) {
                        mECommerceBubbleShow = true;
                        mECommerceBubbleHeight = eCommerceBubbleVisibilityEvent.bubbleHeight;
                    } else {
                        mECommerceBubbleShow = false;
                        mECommerceBubbleHeight = 0;
                    }
                }
                relayoutChatHeight();
            }
        });

        // Only non-null events are stored; each one replaces the previous constraint and resizes
        // the list at once.
        getEvent().observe(ChatTopConstraintEvent.class, new Observer<ChatTopConstraintEvent>() {
            @Override
            public void onChanged(ChatTopConstraintEvent chatTopConstraintEvent) {
                handle(chatTopConstraintEvent);
            }

            public void handle(ChatTopConstraintEvent chatTopConstraintEvent) {
                if (chatTopConstraintEvent != null) {
                    mChatTopConstraintEvent = chatTopConstraintEvent;
                    relayoutChatHeight();
                }
            }
        });

        // A single like becomes type 9 and any other like type becomes 10. No speaker info is set;
        // only the event's text is shown.
        getEvent().observe(LikeEvent.class, new Observer<LikeEvent>() {
            @Override
            public void onChanged(LikeEvent likeEvent) {
                handle(likeEvent);
            }

            public void handle(LikeEvent likeEvent) {
                ChatMessageData chatMessageData = new ChatMessageData();
                chatMessageData.rawStrContent = likeEvent.showText;
                chatMessageData.messageType = likeEvent.likeType == LikeEvent.LikeType.SINGLE_LIKE ?
                        9 : 10;
                if (mChatComponent != null) {
                        mChatComponent.displayChatMessage(chatMessageData);
                    }
            }
        });
    }

    /**
     * The cap starts at 200dp. If a constraint has top > 0, dy is the chat's bottom on screen
     * minus top; with absolutePosition the root view's top is also subtracted. A positive dy
     * lowers the cap: at density 3 the cap is 600px, and with chat y 1500, height 500 and top
     * 1700, dy is 300, so the limit is 300. A dy of 0 or less keeps 600. This relies on the
     * component already being measured.
     */
    private void relayoutChatHeight() {
        int maxHeight = UIUtil.dp2px(context, 200f);
        if (mChatTopConstraintEvent != null && mChatTopConstraintEvent.top > 0) {
            int[] location = new int[2];
            mChatComponent.getLocationOnScreen(location);
            int dy = location[1] + mChatComponent.getMeasuredHeight() - mChatTopConstraintEvent.top;

            if (mChatTopConstraintEvent.absolutePosition) {
                int[] loc = new int[2];
                rootView.getLocationOnScreen(loc);
                dy = location[1] + mChatComponent.getMeasuredHeight() - loc[1] - mChatTopConstraintEvent.top;
            }
            int chatMaxHeight = dy > 0 ? dy : maxHeight;
            maxHeight = Math.min(chatMaxHeight, maxHeight);
        }
        mChatComponent.relayoutChatList(maxHeight);
    }

    private void sendMessage(SendChatMessageEvent event, UserInfo userInfo) {
        MessageData messageData = new MessageData();

        // The room id is narrowed to int, so ids above the int range wrap. The main and sub room
        // ids get the same value.
        messageData.mMainRoomId = (int) roomBizContext.getRoomInfo().roomId;
        messageData.mSubRoomId = (int) roomBizContext.getRoomInfo().roomId;
        messageData.mMessageType = 1;

        // Ids come from the login info, while name and avatar come from the user profile passed
        // in.
        messageData.mSpeakerInfo.mSpeakId = mLoginServiceInterface.getLoginInfo().uid;//使用id
        messageData.mSpeakerInfo.mBusinessUid = mLoginServiceInterface.getLoginInfo().businessUid;
        //设置发送者相关信息
        messageData.mSpeakerInfo.mSpeakerName = userInfo.nick;//使用nick
        messageData.mSpeakerInfo.mLogo = userInfo.headUrl;//使用headUrl

        // Subclass extension data is attached before the text element.
        messageData.msgContent.mExtDatas.addAll(getMessageExtData());

        //使用data.messageElements
        MessageData.MsgElement messageElement = messageData.new MsgElement();
        messageElement.mElementType = 1;
        messageElement.mTextMsg = messageData.new TextElement();
        try {
            // Encoded as UTF-16LE, the same charset transMessageToChatData decodes. If encoding
            // fails, the element is never added and nothing is sent.
            messageElement.mTextMsg.mText = event.inputMsg.getBytes("utf-16LE");
            messageData.msgContent.mMsgElements.add(messageElement);
            // Without a message service, the message is dropped and neither result hook is called.
            if (mMessageServiceInterface != null) {
                mMessageServiceInterface.sendMessage(messageData, new MessageServiceInterface.OnSendMessageCallback() {
                    @Override
                    public void onSuccess(boolean hasShutUp) {
                        // The success hook runs only when hasShutUp is false; otherwise the send
                        // just completes with no callback.
                        if (!hasShutUp) {
                            onReportSendMsgSuc(event.inputMsg);

                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Server failures are handed to the overridable error hook with their code
                        // and text.
                        onSendMessageError(code, msg);
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the sent text after a successful, non-muted send; empty by default.
     */
    protected void onReportSendMsgSuc(String content) {

    }

    /**
     * Called once per outgoing message; the default adds no extension data.
     */
    protected ArrayList<MessageData.ExtData> getMessageExtData() {
        return new ArrayList<>();
    }

    /**
     * Receives the failure code and message from the message service; empty by default.
     */
    protected void onSendMessageError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        mLandscape = isLandscape;
        // Landscape pauses list refreshing and portrait resumes it. Both calls assume onCreate has
        // already built the component.
        if (isLandscape) {
            mChatComponent.pauseRefreshList();
        } else {
            mChatComponent.resumeRefreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the click listener that initChatComponent registered.
        if (mChatComponent != null) {
            mChatComponent.removeOnClickChatItemListener(clickChatItemListener);
        }
    }
}
