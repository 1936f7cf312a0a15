/*
 * Moves live-room messages between the push channel, the server and the registered listeners.
 * onCreate registers one push receiver per command. Each receiver parses its payload into a
 * MessageData with a type code and hands it to every receive listener. The delete push feeds the
 * message filter service instead. sendMessage echoes a message locally, sends it to the server
 * over the channel, or both, and maps the server reply to the caller's callback, a system notice,
 * or the illegal-message listeners. init must run before onCreate, because every receiver and
 * request goes through the adapter.
 */
package com.tencent.ilivesdk.messageservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.messageservice.util.InBuffer;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.livechatcheck.nano.PushMsg_SystemNotice;
import com.tencent.protobuf.anchorFollowProtos.nano.UserBriefInfo;
import com.tencent.protobuf.anchorFollowProtos.nano.UserBroadcast;
import com.tencent.protobuf.iliveRecentRoomMsg.nano.GetRecentRoomMsgReq;
import com.tencent.protobuf.iliveRecentRoomMsg.nano.GetRecentRoomMsgRsp;
import com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg;
import com.tencent.protobuf.iliveWordSvr.nano.ExtData;
import com.tencent.protobuf.iliveWordSvr.nano.MsgContent;
import com.tencent.protobuf.iliveWordSvr.nano.MsgElement;
import com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatReq;
import com.tencent.protobuf.iliveWordSvr.nano.NewPublicChatRsp;
import com.tencent.protobuf.iliveWordSvr.nano.TextElement;
import com.tencent.protobuf.newRoomsvrPushmsg.nano.PushUserEnterRoom;
import com.tencent.protobuf.tliveBusinessCallbackSvr.nano.EBuyAction;
import com.tencent.protobuf.tliveBusinessCallbackSvr.nano.ScreenMessage;
import com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.nano.DeleteMsg;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageService implements ThreadCenter.HandlerKeyable, MessageServiceInterface {
    private static final String TAG = "MessageService";

    /**
     * Supplies the logger, channel, push receivers, filter service, host proxy and account and
     * anchor uins. It stays null until init is called, so every other method depends on init
     * having run first.
     */
    private MessageServiceAdapter mServiceAdapter;

    private Context context;
    /**
     * Each of these six receivers is assigned in onCreate and unInit in onDestroy, so onDestroy
     * expects onCreate to have run.
     */
    private PushReceiver normalMsgPushReceiver;
    private PushReceiver systemNoticePushReceiver;
    private PushReceiver enterRoomReceiver;
    private PushReceiver followPushReceiver;
    private PushReceiver eBuyMessageReceiver;
    private PushReceiver deleteMsgPushReceiver;
    /**
     * Every decoded push, local echo, system notice and fetched history message is delivered
     * synchronously to each listener in this set. It is a HashSet, so adding the same listener
     * twice has no effect and delivery order is not defined.
     */
    private Set<ReceiveMessageListener> mDefaultReceiveListenerSet = new HashSet<>();
    /**
     * Only handleIllegalNotify reads this set, when the server rejects a sent message with code
     * 10003.
     */
    private Set<IllegalMessageListener> illegalMessageListenerSet = new HashSet<>();

    /**
     * parseUserBroadcast compares the first int of the follow payload with this value and drops
     * the payload when they differ.
     */
    private final int CSBROADCAST_AppID_AnchorFollow = 3013;
    /**
     * Only an enter-room push whose op equals this value produces a message; any other op is
     * ignored.
     */
    private final static int USER_JOIN_ROOM = 1;
    private final static int NORMAL_CHAT_MESSAGE_CMD = 33;   //0x21命令字代表普通聊天消息
    private final static int SYSTEM_NOTICE_MESSAGE_CMD = 255;   //0xff命令字代表系统通知消息
    private final static int USER_ENTER_ROOM_CMD = 200;   //0xc8命令字代表用户进入房间
    /**
     * The follow receiver is registered on this command, which is 48 decimal and is logged as
     * 0x30.
     */
    private final static int SC_BROADCAST_GIFT_APPNEW = 48;
    private final static int SEND_GIFT_OVER_TYPE = 5;
    private final static int EBUY_MESSAGE_CDM = 138; //0X8A E购通知命令字;
    private final static int DELETE_MSG_CMD = 227;   //0xe3命令字代表后台下发禁言需要过滤的弹幕


    /**
     * Every receiver and request reaches the adapter through this getter, so it returns null until
     * init has run.
     */
    public MessageServiceAdapter getServiceAdapter() {
        return mServiceAdapter;
    }
    @Override
    public void init(MessageServiceAdapter serviceAdapter) {
        this.mServiceAdapter = serviceAdapter;
    }

    @Override
    public void onCreate(Context context) {
        // Each init call below builds a receiver through the adapter, so the adapter must already
        // be set. Calling onDestroy before this method would call unInit on null fields.
        this.context = context;
        initDeleteMsgPushListener();
        initChatMsgPushListener();
        initEnterRoomPushListener();
        initFollowAnchorListener();
        initSystemNoticeMsgListener();
        initEBuyMessagePush();
    }

    @Override
    public void onDestroy() {
        // The listeners are cleared before the receivers are detached, so a push that arrives in
        // between is parsed but reaches no one.
        mDefaultReceiveListenerSet.clear();

        normalMsgPushReceiver.unInit();
        systemNoticePushReceiver.unInit();
        enterRoomReceiver.unInit();
        followPushReceiver.unInit();
        eBuyMessageReceiver.unInit();
        deleteMsgPushReceiver.unInit();
    }

    @Override
    public void clearEventOutput() {
        // Only the receive listeners are dropped here. The receivers stay registered and the
        // illegal-message listeners are kept.
        mDefaultReceiveListenerSet.clear();
    }

    public void initDeleteMsgPushListener() {
        // The delete push carries two lists, message ids and uids, each with its own sequence
        // value. Both lists and their sequence values are handed to the filter service, and the
        // chat receiver later checks each message against them.
        deleteMsgPushReceiver = getServiceAdapter().createPushReceiver().init(DELETE_MSG_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                try {
                    DeleteMsg deleteMsgPushResq = DeleteMsg.parseFrom(data);
                    mServiceAdapter.getLogger().i(TAG, "Get 0xe3 delete message push");
                    mServiceAdapter.getLogger().i(TAG, "Ban message id list seq = " + deleteMsgPushResq.uniqueIdMsg + ", list = " + Arrays.toString(deleteMsgPushResq.msgIdList));
                    mServiceAdapter.getLogger().i(TAG, "Ban uid list seq = " + deleteMsgPushResq.uniqueIdUser + ", list = " + Arrays.toString(deleteMsgPushResq.uidList));
                    List<String> msgIdList = new ArrayList<>();
                    // The protobuf arrays are copied into lists because the filter service takes
                    // List arguments; the uid longs are boxed one by one.
                    Collections.addAll(msgIdList, deleteMsgPushResq.msgIdList);
                    List<Long> uidList = new ArrayList<>();
                    for (long uid : deleteMsgPushResq.uidList) {
                        uidList.add(uid);
                    }
                    mServiceAdapter.getMessageFilterService().setMsgIdFilterList(deleteMsgPushResq.uniqueIdMsg, msgIdList);
                    mServiceAdapter.getMessageFilterService().setUidFilterList(deleteMsgPushResq.uniqueIdUser, uidList);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    mServiceAdapter.getLogger().e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听0x21消息并解析转化
     */
    public void initChatMsgPushListener() {
        // Each 0x21 push is decoded, checked against the own account and the filter service, and
        // then given to every receive listener.
        normalMsgPushReceiver = getServiceAdapter().createPushReceiver().init(NORMAL_CHAT_MESSAGE_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get 0x21 chat message push");
                // The result is null only when the protobuf parse fails, which leads to the error
                // log in the else branch.
                MessageData chatMessage = convertChatPbDataToChatMessage(data);
                if (chatMessage != null) {
                    // A message spoken by the current account is dropped. A message the user sends
                    // reaches listeners through sendToLocalScreen instead.
                    if (chatMessage.mSpeakerInfo.mSpeakId == getServiceAdapter().getAccountUin()) {
                        return;
                    }
                    // The push's ext info is attached before filtering, so listeners always see
                    // the channel's speed information.
                    chatMessage.mMsgExtInfo = mMsgExtInfo;
                    getServiceAdapter().getLogger().i(TAG, "get 0x21 chat message push, speaker: " + chatMessage.mSpeakerInfo.mSpeakId + "\n messageId = " + chatMessage.mMessageId);
                    // This uses the id and uid lists installed by the 0xe3 delete push; a match on
                    // either drops the message before any listener sees it.
                    if (mServiceAdapter.getMessageFilterService().isMsgFiltered(chatMessage.mMessageId, chatMessage.mSpeakerInfo.mSpeakId)) {
                        mServiceAdapter.getLogger().i(TAG, "message: id = " + chatMessage.mMessageId + " speakerUid = " + chatMessage.mSpeakerInfo.mSpeakId + " has been filtered");
                        return;
                    }
                    for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
                        listener.onMessageReceive(chatMessage);
                    }
                } else {
                    getServiceAdapter().getLogger().e(TAG,"parse data failed!!!");
                }
            }
        });
    }

    public void initSystemNoticeMsgListener(){
        systemNoticePushReceiver = getServiceAdapter().createPushReceiver().init(SYSTEM_NOTICE_MESSAGE_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                // A different command or null data is ignored without a log.
                if (cmd==SYSTEM_NOTICE_MESSAGE_CMD && data!=null) {
                    getServiceAdapter().getLogger().i(TAG, "get 0xff system message push" );
                    try {
                        PushMsg_SystemNotice systemNoticeMsg = PushMsg_SystemNotice.parseFrom(data);
                        // The notice bytes are decoded as UTF-8. Empty text produces no message at
                        // all.
                        String tipMessage = new String(systemNoticeMsg.msg, StandardCharsets.UTF_8);
                        mServiceAdapter.getLogger().i(TAG,"initSystemNoticeMsgListener-> onRecv system notice msg: " + tipMessage);
                        if (!TextUtils.isEmpty(tipMessage)) {
                            MessageData messageData = new MessageData();
                            // Type 4 marks a system notice; handleSystemNotice uses the same type
                            // for locally generated notices.
                            messageData.mMessageType = 4;
                            messageData.mRawTipStr = tipMessage;
                            messageData.mMsgExtInfo = mMsgExtInfo;
                            for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
                                listener.onMessageReceive(messageData);
                            }
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        e.printStackTrace();
                        getServiceAdapter().getLogger().e(TAG,"initSystemNoticeMsgListener-> onRecv-> parse data failed!!! (0xff)");
                    }
                }

            }
        });
    }

    /**
     * 监听0xc8命令字消息（用户进入房间消息）
     */
    public void initEnterRoomPushListener() {
        // Each 0xc8 push is turned into a type 3 message with the entering user's profile, unless
        // that user is the anchor.
        enterRoomReceiver = getServiceAdapter().createPushReceiver().init(USER_ENTER_ROOM_CMD, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get 0xc8 enter room message push" );
                try {
                    PushUserEnterRoom enterRoom = PushUserEnterRoom.parseFrom(data);
                    // A push without user info cannot fill the speaker fields, so it is dropped.
                    if (enterRoom.userInfo==null){
                        return;
                    }
                    if (enterRoom.op == USER_JOIN_ROOM) {
                        if (enterRoom.userInfo.uin == getServiceAdapter().getAnchorUin()){
                            return;//主播不应该参与这个提示
                        }
                        //1代表有用户进入房间
                        MessageData messageData = new MessageData();
                        messageData.mMessageType = 3;
                        messageData.mSpeakerInfo.mSpeakId = enterRoom.userInfo.uin;
                        messageData.mSpeakerInfo.mSpeakerName = enterRoom.userInfo.nickName;
                        // The logo URL arrives as bytes and is decoded as UTF-8, while the
                        // nickname is copied as it is.
                        messageData.mSpeakerInfo.mLogo = new String(enterRoom.userInfo.logoFullUrl, StandardCharsets.UTF_8);
                        messageData.mSpeakerInfo.mClientType = enterRoom.userInfo.clientType;
                        messageData.mSpeakerInfo.mBusinessUid = enterRoom.userInfo.businessUid;
                        messageData.mMsgExtInfo = mMsgExtInfo;
                        for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
                            listener.onMessageReceive(messageData);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    // A parse failure here is only printed to the stack trace, not sent to the
                    // adapter logger.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 接收0x8a命令字的消息
     */
    public void initEBuyMessagePush(){
        // Each 0x8a push can carry several entries, and each one becomes its own type 6 message.
        eBuyMessageReceiver = getServiceAdapter().createPushReceiver().init(EBUY_MESSAGE_CDM, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get 0x8a e buy message push");
                try {
                    ScreenMessage screenMessage = ScreenMessage.parseFrom(data);
                    getServiceAdapter().getLogger().i(TAG, ("0x8a screenMessage.infos length" + screenMessage.infos.length));
                    for (EBuyAction buyAction : screenMessage.infos) {
                        // The return leaves the whole callback, not just this entry. For infos [A,
                        // "", C], A has already been delivered and C is never delivered.
                        if (TextUtils.isEmpty(buyAction.screenMsg)) {
                            //过滤无效的提示语消息
                            return;
                        }
                        MessageData messageData = new MessageData();
                        messageData.mMessageType = 6;
                        messageData.mEBuyProgramId = buyAction.programId;
                        messageData.mEBuyScreenMsg = buyAction.screenMsg;
                        messageData.mEBuyType = buyAction.type;
                        messageData.mMsgExtInfo = mMsgExtInfo;
                        getServiceAdapter().getLogger().i(TAG,"EBUY_MESSAGE_CDM mEBuyProgramId is " + messageData.mEBuyProgramId);
                        getServiceAdapter().getLogger().i(TAG,"EBUY_MESSAGE_CDM msg is " + messageData.mEBuyScreenMsg);
                        for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
                            listener.onMessageReceive(messageData);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *用户关注主播
     */
    public void initFollowAnchorListener() {
        // The follow receiver decodes a custom binary header and then turns every user in the
        // embedded UserBroadcast into a type 5 tip.
        followPushReceiver = getServiceAdapter().createPushReceiver().init(SC_BROADCAST_GIFT_APPNEW, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo mMsgExtInfo) {
                getServiceAdapter().getLogger().i(TAG, "get 0x30 anchor focus message push" );
                UserBroadcast broadcast = parseUserBroadcast(data);
                if (broadcast == null) {
                    return;
                }
                UserBriefInfo[] userBriefInfos = broadcast.userUinList;
                // A broadcast with a null or empty user list produces no message.
                if (userBriefInfos == null || userBriefInfos.length == 0) {
                    return;
                }
                notifyFollowAnchorMsg(userBriefInfos, mMsgExtInfo);
            }

            // The payload is read in order: an int app id, an int and a short that are skipped,
            // one marker byte, a short length, and then that many bytes of UserBroadcast protobuf.
            private UserBroadcast parseUserBroadcast(byte[] rebytes) {
                if (rebytes == null) {
                    return null;
                }
                LogInterface log = getServiceAdapter().getLogger();
                log.i(TAG, "0x30 parseUserBroadcast");
                try {
                    InBuffer in = new InBuffer(rebytes);
                    // A payload whose first int is not 3013 returns null, so the caller stops
                    // without notifying anyone.
                    int appID = (int) in.readInt();
                    if (appID != CSBROADCAST_AppID_AnchorFollow) {
                        return null;
                    }
                    // 跳过seq与cmd
                    in.readInt();
                    in.readShort();
                    // The marker byte must equal 4, otherwise the payload is rejected.
                    if (4 != in.readByte()) {
                        return null;
                    }
                    int len = in.readShort();
                    UserBroadcast broadcast = null;
                    // A length of zero or less skips the body, so null is returned. For example,
                    // len = 0 leaves broadcast null, and onRecv returns.
                    if (len > 0) {
                        byte[] data = new byte[len];
                        in.readBuffer(data);
                        broadcast = UserBroadcast.parseFrom(data);
                    }
                    return broadcast;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Each user in the array becomes a separate type 5 message whose tip is the nickname followed
     * by the fixed suffix, carrying the push's ext info.
     */
    private void notifyFollowAnchorMsg(UserBriefInfo[] userBriefInfos, MsgExtInfo mMsgExtInfo) {
        for (UserBriefInfo userBriefInfo : userBriefInfos) {
            MessageData messageData = new MessageData();
            messageData.mMessageType = 5;
            messageData.mRawTipStr = userBriefInfo.nickName + " 关注了主播";
            messageData.mMsgExtInfo = mMsgExtInfo;
            for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
                // The log sits inside the listener loop, so it is written once for each listener.
                mServiceAdapter.getLogger().i(TAG, "FOLLOW_ANCHOR_MESSAGE " + messageData.mRawTipStr);
                listener.onMessageReceive(messageData);
            }
        }
    }

    /**
     * 消息发送主流程
     * @param message 需要发送的目标消息
     * @param callback 消息发送回调，可选
     */
    @Override
    public void sendMessage(final MessageData message, final OnSendMessageCallback callback) {
        // This overload uses target 0, so the message is both echoed locally and sent to the
        // server.
        sendMessage(message, callback, 0);
    }

    /**
     * 消息发送主流程
     * @param message 需要发送的目标消息
     * @param callback 消息发送回调，可选
     * @param target 需要发送的目标：0 直播间和本地端，1 仅直播间，2 仅本地端
     */
    @Override
    public void sendMessage(final MessageData message, final OnSendMessageCallback callback, int target){
        // Target 0 echoes the message first, so the callback gets onSuccess(true) right away and
        // may later get the server outcome as well. Any target other than 0, 1 or 2 does nothing
        // and never calls the callback.
        switch (target){
            case 0:{
                sendToLocalScreen(message, callback);
                sendToServer(message, callback);
                break;
            }
            case 1:{
                sendToServer(message, callback);
                break;
            }
            case 2:{
                sendToLocalScreen(message, callback);
                break;
            }
        }
    }

    /**
     * The message is turned into a NewPublicChatReq and sent over the channel, and the reply is
     * mapped to the callback or to the notice listeners. A null message is ignored and the
     * callback is never called.
     */
    private void sendToServer(final MessageData message, final OnSendMessageCallback callback) {

        if (message != null) {
            getServiceAdapter().getLogger().i(TAG, "sendToServer");

            NewPublicChatReq newPublicChatReq = new NewPublicChatReq();
            newPublicChatReq.rootid = message.mMainRoomId;
            newPublicChatReq.roomid = message.mSubRoomId;
            MsgContent msgContent = new MsgContent();
            List<MsgElement> msgElements = new ArrayList<>();
            // Every element is sent as type 1 text built from mTextMsg.mText, whatever its own
            // element type, so each element needs a non-null mTextMsg.
            for (MessageData.MsgElement msgElement : message.msgContent.mMsgElements) {
                MsgElement elem = new MsgElement();
                elem.elemType = 1;//text
                TextElement textElement = new TextElement();
                textElement.text = msgElement.mTextMsg.mText;
                elem.textElem = textElement;
                msgElements.add(elem);
            }
            List<ExtData> extDataList = new ArrayList<>();
            // The caller's ext data is copied first and the host's chat data is appended after it,
            // so both are sent with no check for duplicate ids.
            for (MessageData.ExtData e : message.msgContent.mExtDatas) {
                ExtData ext = new ExtData();
                ext.id = e.mId;
                ext.value = e.mValue;
                extDataList.add(ext);
            }
            msgContent.msgElements = msgElements.toArray(new MsgElement[msgElements.size()]);

            //目前只处理聊天场景下的业务自定义字段
            SparseArray<String> sparseArray = mServiceAdapter.getHostProxyInterface().getBizCommitData(HostProxyInterface.BizCommitScene.CHAT);
            if (sparseArray != null) {
                for (int i = 0; i < sparseArray.size(); i++) {
                    int key = sparseArray.keyAt(i);
                    String val = sparseArray.get(key);
                    ExtData extData = new ExtData();
                    extData.id = key;
                    // The host value is encoded with the platform default charset, and a null
                    // value would throw here.
                    extData.value = val.getBytes();
                    extDataList.add(extData);
                }
            }
            msgContent.extData = extDataList.toArray(new ExtData[extDataList.size()]);


            newPublicChatReq.msgContent = msgContent;

            byte[] sendData = MessageNano.toByteArray(newPublicChatReq);
            // The serialized request goes out on the channel, and the reply bytes are parsed as
            // NewPublicChatRsp.
            getServiceAdapter().getChannel().send(0x7501, 0x2, sendData, new ChannelCallback() {
                @Override
                public void onRecv(byte[] data) {
                    getServiceAdapter().getLogger().i(TAG, "0x7501 0x2 onRecv");
                    String msgContent = "";
                    try {
                        msgContent = new String(message.msgContent.mMsgElements.get(0).mTextMsg.mText, "utf-16LE");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        NewPublicChatRsp newPublicChatRsp = NewPublicChatRsp.parseFrom(data);
                        // Code 0 calls onSuccess(false), where false marks a server result rather
                        // than the local echo. Codes 10002 and 10003 never call the callback. Any
                        // other code calls onFail with the server's code and message.
                        if (newPublicChatRsp.respCode == 0) {
                            //消息发送成功
                            if(callback!=null){
                                callback.onSuccess(false);
                            }
                        } else if (newPublicChatRsp.respCode == 10002) {
                            //10002 用户被禁言
                            handleSystemNotice("你已经被禁言");
                        } else if (newPublicChatRsp.respCode == 10003) {
                            //10003 消息非法
                            handleIllegalNotify(newPublicChatRsp.errMsg);
                        } else {
                            if(callback!=null){
                                callback.onFail(newPublicChatRsp.respCode, newPublicChatRsp.errMsg);
                            }
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        // An unparsable reply is only printed, so the callback gets neither
                        // success nor failure.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(boolean isTimeout, int errCode, String errMsg) {
                    if(callback!=null){
                        callback.onFail(errCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * The text becomes a type 4 notice without ext info and goes to the receive listeners, just as
     * a pushed 0xff notice would.
     */
    private void handleSystemNotice(String content) {
        MessageData messageData = new MessageData();
        messageData.mMessageType = 4;
        messageData.mRawTipStr = content;
        MsgExtInfo msgExtInfo = new MsgExtInfo();
        msgExtInfo.msgSpeed = MsgSpeed.NON_CONST;
        for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
            listener.onMessageReceive(messageData);
        }
    }

    /**
     * The server's errMsg is passed unchanged to every illegal-message listener.
     */
    private void handleIllegalNotify(String content) {
        for (IllegalMessageListener listener : illegalMessageListenerSet) {
            listener.onMessageIllegal(content);
        }
    }

    /**
     * Listeners receive the caller's own MessageData object, and this method overwrites its
     * mMsgExtInfo, so with target 0 the same object is then serialized for the server.
     */
    private void sendToLocalScreen(MessageData message, OnSendMessageCallback callback){
        //根据当前消息内容构造本地消息源（自己反馈给自己）,增加默认的消息频率为非固定频率
        com.tencent.falco.base.libapi.channel.helper.MsgExtInfo msgExtInfo = new com.tencent.falco.base.libapi.channel.helper.MsgExtInfo();
        msgExtInfo.msgSpeed = MsgSpeed.NON_CONST;
        message.mMsgExtInfo = msgExtInfo;
        for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
            listener.onMessageReceive(message);
        }
        if(callback!=null){
            // The true flag tells the caller this success came from the local echo, not from the
            // server.
            callback.onSuccess(true);
        }
    }


    /**
     * Returns null when the bytes are not a valid BroadCastMsg; the chat receiver treats that as a
     * parse failure.
     */
    private MessageData convertChatPbDataToChatMessage(byte[] data) {
        MessageData messageData = new MessageData();
        try {
            BroadCastMsg broadCastMsg = BroadCastMsg.parseFrom(data);
            return convertBroadCastMsgToMessageData(broadCastMsg);
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The speaker's client type is taken from the message level, while the other speaker fields
     * come from fromUser.
     */
    private MessageData convertBroadCastMsgToMessageData(BroadCastMsg broadCastMsg) {
        MessageData messageData = new MessageData();
        messageData.mMessageType = 1;
        MessageData.SpeakerInfo speakerInfo = messageData.new SpeakerInfo();
        speakerInfo.mSpeakId = broadCastMsg.fromUser.uid;
        speakerInfo.mSpeakerName = broadCastMsg.fromUser.nickName;
        speakerInfo.mLogo = broadCastMsg.fromUser.logo;
        speakerInfo.mQunNick = broadCastMsg.fromUser.qunNick;
        speakerInfo.mBusinessUid = broadCastMsg.fromUser.businessUid;
        speakerInfo.mClientType = broadCastMsg.clientType;
        messageData.mSpeakerInfo = speakerInfo;
        ArrayList<MessageData.MsgElement> mMsgElements = new ArrayList<>();
        ArrayList<MessageData.ExtData> extDataList = new ArrayList<>();
        // Every element gets both a text wrapper and an image wrapper, left empty when the
        // protobuf lacks one, so consumers can read mTextMsg and mImageMsg without null checks.
        for (com.tencent.protobuf.iliveWordSvr.nano.MsgElement msgElement : broadCastMsg.msgContent.msgElements) {
            MessageData.MsgElement element = messageData.new MsgElement();
            MessageData.TextElement textElement = messageData.new TextElement();
            MessageData.ImageElement imageElement = messageData.new ImageElement();
            if (msgElement.textElem != null) {
                textElement.mText = msgElement.textElem.text;
            }
            if(msgElement.imageElem != null){
                imageElement.mImageUrl = msgElement.imageElem.imageUrl;
            }
            element.mElementType = msgElement.elemType;
            element.mHideLogo = msgElement.hideLogo;
            element.mTextMsg = textElement;
            element.mImageMsg = imageElement;
            mMsgElements.add(element);
        }
        // All ext entries are copied unchanged. The entry with id 232 also sets mMessageId, and if
        // that id appears more than once, the last one wins.
        for (com.tencent.protobuf.iliveWordSvr.nano.ExtData ext : broadCastMsg.msgContent.extData) {
            MessageData.ExtData extData = messageData.new ExtData();
            extData.mId = ext.id;
            extData.mValue = ext.value;
            extDataList.add(extData);
            //设置当前消息的messageId
            if (extData.mId == 232) {
                // The id bytes are decoded with the platform default charset.
                messageData.mMessageId = new String(extData.mValue);
            }
        }

        MessageData.MsgContent msgContent = messageData.new MsgContent();
        msgContent.mMsgElements = mMsgElements;
        msgContent.mExtDatas = extDataList;
        messageData.msgContent = msgContent;
        return messageData;
    }

    @Override
    public void addReceiveMessageListener(ReceiveMessageListener listener) {
        // Registration relies on the listener's equals and hashCode, so delReceiveMessageListener
        // must be given an equal object.
        mDefaultReceiveListenerSet.add(listener);
    }

    @Override
    public void delReceiveMessageListener(ReceiveMessageListener listener) {
        mDefaultReceiveListenerSet.remove(listener);
    }

    @Override
    public void addIllegalMessageListener(IllegalMessageListener listener) {
        illegalMessageListenerSet.add(listener);
    }

    @Override
    public void delIllegalMessageListener(IllegalMessageListener listener) {
        illegalMessageListenerSet.remove(listener);
    }

    @Override
    public void fetchRecentMessage(long mRoomId) {
        // The reply's broadcast messages go through the same conversion as 0x21 chat pushes.
        GetRecentRoomMsgReq sendData = new GetRecentRoomMsgReq();
        sendData.roomid = mRoomId;

        byte[] sendBody = MessageNano.toByteArray(sendData);
        getServiceAdapter().getChannel().send(1150, 1, sendBody, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {

                try {
                    GetRecentRoomMsgRsp roomMsgRsp = GetRecentRoomMsgRsp.parseFrom(data);
                    // Each history message goes to every listener in order. Unlike the push path,
                    // it is not checked against the own uin or the filter service, and its
                    // mMsgExtInfo stays unset.
                    for (BroadCastMsg msg : roomMsgRsp.msg) {
                        MessageData messageData = convertBroadCastMsgToMessageData(msg);
                        for (ReceiveMessageListener listener : mDefaultReceiveListenerSet) {
                            listener.onMessageReceive(messageData);
                        }
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                // A failure is only logged, and listeners receive nothing.
                if (isTimeout) {
                    getServiceAdapter().getLogger().e(TAG, "fetchRecentMessage timeout ");
                } else {
                    getServiceAdapter().getLogger().e(TAG, "fetchRecentMessage code " + errCode + " msg " + errMsg);
                }
            }
        });
    }

}
