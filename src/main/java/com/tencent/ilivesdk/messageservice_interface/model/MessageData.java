/*
 * Mutable holder for one room message. The speaker, content and gift parts are created with it,
 * while the ext info stays null until set.
 */
package com.tencent.ilivesdk.messageservice_interface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One room message: chat (type 1), tips (3 system notice, 4 user entered, 5 follow, 6 e-buy) and
 * gift notices, with its speaker and content.
 */
public class MessageData {
    public int mMessageType;
    public String mMessageId;
    public int mMainRoomId;
    public int mSubRoomId;
    // a new message is filled in field by field by its makers
    public SpeakerInfo mSpeakerInfo = new SpeakerInfo();
    public MsgContent msgContent = new MsgContent();
    public GiftInfo mGiftInfo = new GiftInfo();
    /**
     * Null until set, unlike the three parts above it.
     */
    public MsgExtInfo mMsgExtInfo;
    public String mRawTipStr;
    public int mEBuyType;
    public String mEBuyProgramId;
    public String mEBuyScreenMsg;

    /**
     * The nested classes are inner, not static, so each instance needs an enclosing MessageData,
     * created as message.new SpeakerInfo().
     */
    public class SpeakerInfo {
        public long mSpeakId;
        public String mSpeakerName;
        public String mLogo;
        public String mQunNick;
        public String mBusinessUid;
        public int mClientType;
    }

    public class MsgContent {
        /**
         * Both lists start empty, so readers can iterate them without null checks.
         */
        public List<MsgElement> mMsgElements = new ArrayList<>();
        public List<ExtData> mExtDatas = new ArrayList<>();
    }

    public class MsgElement {
        public int mElementType;
        public long mHideLogo;
        public TextElement mTextMsg;
        public ImageElement mImageMsg;
    }

    public class TextElement {
        /** UTF-16LE text. */
        public byte[] mText;
    }

    public class ImageElement {
        public String mImageUrl;
    }

    public class ExtData {
        public int mId;
        public byte[] mValue;
    }

    public class GiftInfo {
        public long mGiftId;
        public String mGiftName;
        public int mGiftType;
        public int mSendCount;
        public String mIconUrl;
        public long mPlayUin;
        public String mPlayName;
        public boolean mIsEffect;
        public boolean mCanShowLuxuryAnimation;
        public String mEffectWords;
    }
}
