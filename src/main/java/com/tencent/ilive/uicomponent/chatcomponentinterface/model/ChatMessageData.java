/*
 * Holds one chat message: its type code, room ids, speaker, content elements, gift data, text
 * colours, extension info and type-specific strings for e-buy and vote messages. The constructor
 * creates speakerInfo, msgContent, msgElement and mGiftInfo, so these are non-null on a new
 * instance. The msgContent lists, mGiftChatItemData, mMsgExtInfo and all strings start as null.
 * The nested types are inner classes, so creating one outside this class needs an enclosing
 * instance, as in data.new TextElement(). MessageManager sorts messages by mMsgExtInfo.msgSpeed,
 * and a null mMsgExtInfo makes a message ordinary.
 */
package com.tencent.ilive.uicomponent.chatcomponentinterface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

import java.util.ArrayList;

/**
 * 聊天消息数据结构
 *
 */
public class ChatMessageData {

    /**
     * speakId is what NoLineClickSpan passes on when a speaker name is clicked.
     */
    public class SpeakerInfo {
        /**
         * 消息来源
         */
        public String fromDesc;
        /**
         * 发送者用户id
         */
        public UIChatUidInfo speakId;
        /**
         * speak role type : admin, broadcaster, normal audience
         */
        public int clientType;
        /**
         * 用户名称
         */
        public String speakerName;
        /**
         * 用户头像
         */
        public String logoUrl;

    }

    public class TextElement {
        /**
         * 消息文本
         */
        public byte[] text;
        public String strText;
    }

    public class ImageElement {
        public String imageUrl;
    }

    public class MsgElement {
        public int elementType;
        public long hideLogo;
        /**
         * 消息文本
         */
        public TextElement textMsg;
        public ImageElement imageMsg;

        /**
         * Both sub-objects are created whatever elementType holds, so textMsg and imageMsg are
         * never null on a new element.
         */
        public MsgElement() {
            textMsg = new TextElement();
            imageMsg = new ImageElement();
        }
    }

    public class MsgContent {
        /**
         * 消息文本
         */
        public ArrayList<MsgElement> msgElements;
        /**
         * Neither list is created here, so both stay null until assigned.
         */
        public ArrayList<ExtData> extDatas;
    }

    public class ExtData {
        public int id;
        public byte[] value;
    }

    public class GiftInfo {
        /**
         * 礼物id
         */
        public long giftId;
        /**
         * 礼物名称
         */
        public String giftName;
        /**
         * 赠送数量
         */
        public int sendCount;

        /**
         * icon Url
         */
        public String iconUrl;

        /**
         * giftType
         */
        public int giftType;

        public String effectWords;

        public boolean isEffect;

        public boolean canShowLuxuryAnimation;

        public String playName;

        public long playUin;
    }

    /**
     * messageType codes; PublicScreenItem.getType returns this field directly.
     */
    public static final int TEXT_CHAT_MESSAGE = 1;
    public static final int GIFT_CHAT_MESSAGE = 2;
    public static final int ENTER_ROOM_CHAT_MESSAGE = 3;
    public static final int SYSTEM_NOTICE_MESSAGE = 4;
    public static final int FOLLOW_ANCHOR_MESSAGE = 5;
    public static final int E_BUY_MESSAGE = 6;
    public static final int VOTE_MESSAGE = 7;
    public static final int VOTE_PASS_MESSAGE = 8;
    public static final int TYPE_LIKE = 9;
    public static final int TYPE_LIKE_MULTIPLE = 10;

    public static final int MSG_ELEMENT_TEXT_TYPE = 1;
    public static final int MSG_ELEMENT_IMAGE_TYPE = 2;

    public String messageId;
    public int messageType;
    public int mainRoomId;
    public int subRoomId;
    /**
     * 发言人信息（昵称，身份）
     */
    public SpeakerInfo speakerInfo;
    /**
     * 消息内容
     */
    public MsgContent msgContent;

    public MsgElement msgElement;
    /**
     * 消息内容原始字符串
     */
    public String rawStrContent;

    /**
     * 礼物消息内容
     */
    public GiftInfo mGiftInfo;
    /**
     * Unlike mGiftInfo, this is not created by the constructor and stays null until assigned.
     */
    public GiftChatItemData mGiftChatItemData;

    /**
     * 消息内容字体颜色
     */
    public int mTextContentColor;
    /**
     * 消息中名字字体颜色
     */
    public int mTextNameColor;

    /**
     * msg info ext
     */
    public MsgExtInfo mMsgExtInfo;
    //以下是E购包厢信息
    /**
     *房间id
     */
    public String mEBuyProgramId;
    /**
     * 需要展示在屏幕上的信息
     */
    public String mEBuyScreenMsg;
    /**
     * 包间类型
     */
    public int mEBuyType;

    //以下是投票信息
    public String mVoteMessage;

    public String mVotePassMessage;

    /**
     * The nested objects created here belong to this instance, so each message gets its own
     * objects.
     */
    public ChatMessageData() {
        speakerInfo = new SpeakerInfo();
        msgContent = new MsgContent();
        msgElement = new MsgElement();
        mGiftInfo = new GiftInfo();

    }
}
