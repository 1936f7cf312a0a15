/*
 * Builds sample room push payloads and feeds them into the room push service as if the server had
 * sent them, for debugging. Each public sender fills one of the nested nano protobuf message
 * classes with fixed sample values. It serializes the message with MessageNano.toByteArray and
 * passes the bytes to doDebugPush with a command number, the debug uid and a message speed. The
 * gift path also wraps the bytes in a binary header built by sendGiftPushData. In every nested
 * class, writeTo and computeSerializedSize must test the same fields under the same conditions,
 * because toByteArray sizes its array from the latter before writing with the former.
 */
package com.tencent.ilive.commonpages.room.basemodule.debugtools;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * @Description: 推送消息调试工具
 */
public class PushDebugTool {
    /**
     * Sent as the sender's businessUid in the text message. Because UserInfo.businessUid is a
     * String, it goes on the wire as a UTF-8 protobuf string, not as a number.
     */
    public static final String DEBUB_PID = "1536415549425098";
    /**
     * Receives every injected payload. Only the constructor assigns it, and every send method
     * dereferences it.
     */
    private RoomPushServiceInterface roomPushService;
    /**
     * Passed as the uid argument of every doDebugPush call and used as the text message sender's
     * uid. The value is larger than Integer.MAX_VALUE, so it needs a long literal. It is written
     * as a 5-byte uint64 varint.
     */
    private static final long DEBUG_UID = 3548113092L;

    /**
     * No null check here: a null service only fails later, with a NullPointerException on the
     * first send.
     */
    public PushDebugTool(RoomPushServiceInterface pushService) {
        roomPushService = pushService;
    }

    /**
     * 测试礼物推送
     *
     * @param roomId  房间id
     * @param giftId  礼物id
     * @param nGiftType 礼物类型
     */
    public void sendDebugGift(long roomId, int giftId, int nGiftType) {
        // Fields set below mix fixed samples with the caller's room, gift id and gift type. Any
        // field not set keeps its clear() default and, except fields 1 to 5, is left off the wire.
        BroadcastPersonGift broadcastPersonGift = new BroadcastPersonGift();
        broadcastPersonGift.charm = 153008463L;
        broadcastPersonGift.comboCount = 1;
        // Current time in whole seconds, truncated to int, so two calls within the same second
        // share a comboSeq. For example, 12,345,678 ms gives 12,345.
        broadcastPersonGift.comboSeq = (int) (System.currentTimeMillis() / 1000);
        broadcastPersonGift.dwAnchorUin = 961562066;
        broadcastPersonGift.dwUserUin = 1023757115;
        broadcastPersonGift.giftId = giftId;
        broadcastPersonGift.giftNum = 1;
        // getBytes() without a charset uses the platform default charset, which is UTF-8 on
        // Android; the same holds for the URL and nickname below.
        broadcastPersonGift.userQtName = "demo_user".getBytes();
        broadcastPersonGift.giftType = nGiftType;
        broadcastPersonGift.logoFullUrl = "https://pic.example/avatar/".getBytes();
        broadcastPersonGift.playNickname = "工具人".getBytes();
        broadcastPersonGift.playUid = 961562066L;
        broadcastPersonGift.roomId = roomId;

        // 3011 becomes the first four bytes of the gift header. toByteArray computes the size
        // first, then writes into an array of exactly that length.
        sendGiftPushData(3011, MessageNano.toByteArray(broadcastPersonGift));
    }

    /**
     * Frames the payload as: 4-byte cmd, 4-byte version, 2-byte outer length, 1-byte flag, 2-byte
     * payload length, then the payload. ByteBuffer writes these big-endian by default.
     */
    private void sendGiftPushData(int cmd, byte[]data) {
        // The 10 covers cmd (4), version (4) and the outer length (2). The 3 covers the flag (1)
        // and the inner length (2). For a 40-byte payload: 40 + 3 + 10 = 53 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 3 + 10);
        buffer.putInt(cmd); // cmd
        buffer.putInt(0); // version
        // The outer length counts everything after itself: flag, inner length and payload, so 43
        // for a 40-byte payload. The short cast keeps only the low 16 bits, so data.length + 3
        // must fit in a short.
        buffer.putShort((short)(data.length + 3)); // len
        buffer.put((byte)0x4); // flag
        // The inner length is the payload alone (40 in the example above), also cut to 16 bits.
        buffer.putShort((short)data.length);
        buffer.put(data);
        // array() hands over the whole backing array. Its size equals the bytes written, so
        // nothing trails the payload. This path uses command 0x30 and NON_CONST speed.
        roomPushService.doDebugPush(0x30, buffer.array(), 0, DEBUG_UID, MsgSpeed.NON_CONST);
    }

    /**
     * 测试推送
     */
    public void sendMsgData() {
        // Builds a broadcast text message: a sender UserInfo plus one text element inside
        // MsgContent. clientType and clientVersion stay 0 and are omitted.
        BroadCastMsg broadCastMsg = new BroadCastMsg();
        broadCastMsg.fromUser = new UserInfo();
        broadCastMsg.fromUser.uid = DEBUG_UID;
        broadCastMsg.fromUser.nickName = "demo_user";
        broadCastMsg.fromUser.qunNick = "aaa";
        // qunNick and businessUid are set, so they are written; logo stays "" and is skipped by
        // UserInfo.writeTo.
        broadCastMsg.fromUser.businessUid = DEBUB_PID;

        broadCastMsg.msgContent = new MsgContent();
        // Exactly one slot. MsgContent writes each non-null entry as its own field-1 submessage,
        // so a null slot would be silently dropped.
        broadCastMsg.msgContent.msgElements = new MsgElement[1];
        MsgElement msgElement = new MsgElement();
        // textElem must be non-null before msgElement is stored, because the next lines write
        // through it.
        msgElement.textElem = new TextElement();
        broadCastMsg.msgContent.msgElements[0] = msgElement;
        // getBytes(String) declares UnsupportedEncodingException, hence the try. If it ever
        // failed, text would keep its empty default, so field 2 would still be written as an empty
        // submessage. UTF-16LE is a charset every Java runtime must support.
        try {
            msgElement.textElem.text = "textexttexttexttexttexttextttext".getBytes("utf-16LE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // elemType 1 is written as int32 field 1 of the element: 2 bytes, tag plus value.
        msgElement.elemType = 1;

        // Unlike the gift path, the serialized message goes out without a header, under command
        // 0x21 with CONST speed.
        roomPushService.doDebugPush(0x21, MessageNano.toByteArray(broadCastMsg), 0, DEBUG_UID, MsgSpeed.CONST);
    }

    /**
     * 入场推送
     */
    public void sendNobleEnter() {
        // Builds an extension push whose payload is JSON carried as raw bytes in field 3; cmd 4
        // takes 2 bytes on the wire.
        PushExtData extData = new PushExtData();
        extData.cmd = 4;
        // The JSON is assembled by hand, so any edit must keep the inner quotes escaped and the
        // object well formed. Nothing here parses or validates it.
        String nobleData = "{\"nobleLevel\":300,\"nick\":\"示例用户\",\"face\":\"http://avatar.example/avatar_200.jpg\","
                + "\"resourceId\":\"gaojijiaoche0911\",\"pid\":\"1549087329811854\",\"uid\":\"3548210290\"}";
        // Platform default charset again. type, prio and version stay 0 and are omitted from the
        // output.
        extData.data = nobleData.getBytes();
        // Sent under command 0xa2 with NON_CONST speed; the other doDebugPush arguments match the
        // other senders.
        roomPushService.doDebugPush(0xa2, MessageNano.toByteArray(extData), 0, DEBUG_UID, MsgSpeed.NON_CONST);
    }

    private interface IliveWordSvrMod {
    }

    /**
     * Message with field numbers 1 to 26 (12, 21 and 23 unused). Fields 1 to 5 are written even
     * when zero or empty; every later field is written only when it differs from its default.
     */
    private static class BroadcastPersonGift extends MessageNano {
        private static volatile BroadcastPersonGift[] _emptyArray;
        /**
         * Lazily creates one shared zero-length array. It uses double-checked locking on the
         * volatile field and the library-wide lock, so concurrent first calls still get one
         * instance. Every nested class repeats this pattern.
         */
        public static BroadcastPersonGift[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BroadcastPersonGift[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Field 1 as a uint32 varint. The caller's nGiftType lands here unchanged.
         */
        public int giftType;

        public byte[] anchorQtName;
        public long charm;
        public int clientType;

        public int clientVersion;

        public int comboCount;

        public int comboSeq;

        public long dwAnchorUin;

        public long dwUserUin;
        public int fromType;
        public int giftId;
        public int giftNum;

        public byte[] headKey;

        public byte[] logoFullUrl;

        public long logoTimestamp;

        public byte[] msgTransparent;

        public byte[] playNickname;
        public long playUid;

        public long roomId;

        public int shieldAction;
        public long subRoomId;

        public byte[] userBusinessUid;
        public byte[] userQtName;

        public BroadcastPersonGift() {
            clear();
        }
        /**
         * Resets every field to the value writeTo treats as absent (0 or EMPTY_BYTES); the
         * constructor calls it. cachedSize -1 marks the size as not yet computed, so the next
         * getSerializedSize recomputes it instead of reusing a stale length.
         */
        public BroadcastPersonGift clear() {
            giftType = 0;
            dwUserUin = 0L;
            userQtName = WireFormatNano.EMPTY_BYTES;
            dwAnchorUin = 0L;
            anchorQtName = WireFormatNano.EMPTY_BYTES;
            roomId = 0L;
            subRoomId = 0L;
            giftId = 0;
            giftNum = 0;
            comboSeq = 0;
            comboCount = 0;
            headKey = WireFormatNano.EMPTY_BYTES;
            logoTimestamp = 0L;
            charm = 0L;
            msgTransparent = WireFormatNano.EMPTY_BYTES;
            logoFullUrl = WireFormatNano.EMPTY_BYTES;
            fromType = 0;
            playUid = 0L;
            playNickname = WireFormatNano.EMPTY_BYTES;
            userBusinessUid = WireFormatNano.EMPTY_BYTES;
            clientType = 0;
            clientVersion = 0;
            shieldAction = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Fields are written in ascending field-number order. Fields 1 to 5 have no guard, so an
         * empty userQtName still costs a tag byte and a zero length byte.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeUInt32(1, this.giftType);
            output.writeUInt64(2, this.dwUserUin);
            output.writeBytes(3, this.userQtName);
            output.writeUInt64(4, this.dwAnchorUin);
            output.writeBytes(5, this.anchorQtName);
            // From field 6 on, a zero or empty value means "not set" and is skipped, so a receiver
            // cannot tell 0 from absent for these fields.
            if (this.roomId != 0L) {
                output.writeUInt64(6, this.roomId);
            }
            if (this.subRoomId != 0L) {
                output.writeUInt64(7, this.subRoomId);
            }
            if (this.giftId != 0) {
                output.writeUInt32(8, this.giftId);
            }
            if (this.giftNum != 0) {
                output.writeUInt32(9, this.giftNum);
            }
            if (this.comboSeq != 0) {
                output.writeUInt32(10, this.comboSeq);
            }
            if (this.comboCount != 0) {
                output.writeUInt32(11, this.comboCount);
            }
            // Arrays.equals compares contents, so any zero-length array counts as default, not
            // just the shared EMPTY_BYTES instance.
            if (!Arrays.equals(this.headKey, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(13, this.headKey);
            }
            if (this.logoTimestamp != 0L) {
                output.writeUInt64(14, this.logoTimestamp);
            }
            if (this.charm != 0L) {
                output.writeUInt64(15, this.charm);
            }
            if (!Arrays.equals(this.msgTransparent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(16, this.msgTransparent);
            }
            if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(17, this.logoFullUrl);
            }
            if (this.fromType != 0) {
                output.writeUInt32(18, this.fromType);
            }
            if (this.playUid != 0L) {
                output.writeUInt64(19, this.playUid);
            }
            if (!Arrays.equals(this.playNickname, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(20, this.playNickname);
            }
            if (!Arrays.equals(this.userBusinessUid, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(22, this.userBusinessUid);
            }
            if (this.clientType != 0) {
                output.writeUInt32(24, this.clientType);
            }
            if (this.clientVersion != 0) {
                output.writeUInt32(25, this.clientVersion);
            }
            if (this.shieldAction != 0) {
                output.writeUInt32(26, this.shieldAction);
            }
            super.writeTo(output);
        }

        /**
         * Must mirror writeTo's conditions field by field. toByteArray allocates exactly this many
         * bytes, so a field counted here but not written, or the reverse, leaves the array the
         * wrong size.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // An unguarded zero still costs 2 bytes: for field 1, tag 0x08 plus a one-byte varint
            // 0.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.giftType);
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.dwUserUin);
            // An empty byte array also costs 2 bytes: one tag byte plus a zero length.
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.userQtName);
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.dwAnchorUin);
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.anchorQtName);
            if (this.roomId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, this.roomId);
            }
            if (this.subRoomId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(7, this.subRoomId);
            }
            if (this.giftId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(8, this.giftId);
            }
            if (this.giftNum != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(9, this.giftNum);
            }
            if (this.comboSeq != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(10, this.comboSeq);
            }
            if (this.comboCount != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(11, this.comboCount);
            }
            if (!Arrays.equals(this.headKey, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(13, this.headKey);
            }
            if (this.logoTimestamp != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(14, this.logoTimestamp);
            }
            if (this.charm != 0L) {
                // With the sample charm 153,008,463 (between 2^21 and 2^28) the varint takes 4
                // bytes, plus a 1-byte tag for field 15, giving 5.
                size += CodedOutputByteBufferNano.computeUInt64Size(15, this.charm);
            }
            if (!Arrays.equals(this.msgTransparent, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(16, this.msgTransparent);
            }
            if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(17, this.logoFullUrl);
            }
            if (this.fromType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(18, this.fromType);
            }
            if (this.playUid != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(19, this.playUid);
            }
            if (!Arrays.equals(this.playNickname, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(20, this.playNickname);
            }
            if (!Arrays.equals(this.userBusinessUid, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(22, this.userBusinessUid);
            }
            if (this.clientType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(24, this.clientType);
            }
            if (this.clientVersion != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(25, this.clientVersion);
            }
            if (this.shieldAction != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(26, this.shieldAction);
            }
            return size;
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * One element of a message's content. The type is an int32, the text a nested submessage, and
     * hideLogo a uint64; each is omitted when it holds its default.
     */
    static class MsgElement extends MessageNano {
        private static volatile MsgElement[] _emptyArray;
        public static MsgElement[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgElement[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int elemType;

        public long hideLogo;

        public TextElement textElem;
        public MsgElement() {
            clear();
        }
        public MsgElement clear() {
            elemType = 0;
            textElem = null;
            hideLogo = 0L;
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.elemType != 0) {
                // writeInt32 sign-extends, so a negative elemType would take 10 bytes on the wire
                // instead of 1.
                output.writeInt32(1, this.elemType);
            }
            if (this.textElem != null) {
                // Submessage written as tag, length, body. The length prefix comes from the nested
                // message's cached size, which computeSerializedSize below fills in first.
                output.writeMessage(2, this.textElem);
            }
            if (this.hideLogo != 0L) {
                output.writeUInt64(4, this.hideLogo);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.elemType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.elemType);
            }
            if (this.textElem != null) {
                // Computing the nested size also caches it in textElem. writeMessage relies on
                // that cache, so sizing must run before writing, as toByteArray ensures.
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.textElem);
            }
            if (this.hideLogo != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(4, this.hideLogo);
            }
            return size;
        }

        public MsgElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * Holds the text as raw bytes in field 1, so the caller picks the encoding; sendMsgData uses
     * UTF-16LE.
     */
    static class TextElement extends MessageNano {
        private static volatile TextElement[] _emptyArray;
        public static TextElement[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TextElement[0];
                    }
                }
            }
            return _emptyArray;
        }
        public byte[] text;
        public TextElement() {
            clear();
        }
        public TextElement clear() {
            text = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty array writes nothing, and the enclosing element then writes a zero-length
            // submessage.
            if (!Arrays.equals(this.text, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(1, this.text);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!Arrays.equals(this.text, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.text);
            }
            return size;
        }

        public TextElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * Id/value/appid triple stored as repeated field 2 of MsgContent. The shown senders leave
     * MsgContent.extData null, so none is written.
     */
    static class ExtData extends MessageNano {
        private static volatile ExtData[] _emptyArray;
        public static ExtData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExtData[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int appid;
        public int id;
        public byte[] value;
        public ExtData() {
            clear();
        }
        public ExtData clear() {
            id = 0;
            value = WireFormatNano.EMPTY_BYTES;
            appid = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Each field is skipped when it holds its default, in field order 1 to 3.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.id != 0) {
                output.writeUInt32(1, this.id);
            }
            if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, this.value);
            }
            if (this.appid != 0) {
                output.writeUInt32(3, this.appid);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.id);
            }
            if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.value);
            }
            if (this.appid != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.appid);
            }
            return size;
        }

        public ExtData mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * Has no constructor or clear(), so both arrays start as null, which writeTo and
     * computeSerializedSize treat the same as empty.
     */
    static class MsgContent extends MessageNano {
        private static volatile MsgContent[] _emptyArray;


        public static MsgContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgContent[0];
                    }
                }
            }
            return _emptyArray;
        }
        public ExtData[] extData;
        public MsgElement[] msgElements;
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each non-null entry becomes its own field-1 record in array order; null entries are
            // skipped without leaving a gap.
            if (this.msgElements != null && this.msgElements.length > 0) {
                for (int i = 0; i < this.msgElements.length; i++) {
                    MsgElement element = this.msgElements[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // Field-2 records are written after all field-1 records, whatever their order in the
            // arrays.
            if (this.extData != null && this.extData.length > 0) {
                for (int i = 0; i < this.extData.length; i++) {
                    ExtData element = this.extData[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sums each element's full size, including tag and length prefix, under the same null
            // checks as writeTo.
            if (this.msgElements != null && this.msgElements.length > 0) {
                for (int i = 0; i < this.msgElements.length; i++) {
                    MsgElement element = this.msgElements[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.extData != null && this.extData.length > 0) {
                for (int i = 0; i < this.extData.length; i++) {
                    ExtData element = this.extData[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        public MsgContent mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * Sender description whose string fields count as absent when equal to "". clear() sets them
     * to "", so they must never be set to null, or the equals checks in writeTo throw.
     */
    static class UserInfo extends MessageNano {
        private static volatile UserInfo[] _emptyArray;
        public static UserInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserInfo[0];
                    }
                }
            }
            return _emptyArray;
        }
        public String businessUid;
        public String logo;
        public String nickName;
        public String qunNick;
        public long uid;
        public UserInfo() {
            clear();
        }
        public UserInfo clear() {
            uid = 0L;
            nickName = "";
            logo = "";
            qunNick = "";
            businessUid = "";
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // With DEBUG_UID (between 2^28 and 2^35) the varint takes 5 bytes plus a 1-byte tag.
            if (this.uid != 0L) {
                output.writeUInt64(1, this.uid);
            }
            if (!this.nickName.equals("")) {
                // writeString encodes as UTF-8 with a length prefix.
                output.writeString(2, this.nickName);
            }
            if (!this.logo.equals("")) {
                output.writeString(3, this.logo);
            }
            if (!this.qunNick.equals("")) {
                output.writeString(4, this.qunNick);
            }
            if (!this.businessUid.equals("")) {
                output.writeString(5, this.businessUid);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.uid != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
            }
            if (!this.nickName.equals("")) {
                // Size counts UTF-8 bytes: "demo_user" is 9 bytes, plus 1 tag and 1 length byte,
                // giving 11.
                size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
            }
            if (!this.logo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.logo);
            }
            if (!this.qunNick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.qunNick);
            }
            if (!this.businessUid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.businessUid);
            }
            return size;
        }

        public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * Top-level text broadcast: sender and content are optional submessages (null means omitted),
     * and the client fields are uint32 values omitted at 0.
     */
    static class BroadCastMsg extends MessageNano {
        private static volatile BroadCastMsg[] _emptyArray;
        public static BroadCastMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BroadCastMsg[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int clientType;
        public int clientVersion;
        public UserInfo fromUser;
        public MsgContent msgContent;
        public BroadCastMsg() {
            clear();
        }
        public BroadCastMsg clear() {
            fromUser = null;
            msgContent = null;
            clientType = 0;
            clientVersion = 0;
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each submessage is written with the length cached by computeSerializedSize, so the
            // UserInfo and MsgContent built in sendMsgData are sized before they are written.
            if (this.fromUser != null) {
                output.writeMessage(1, this.fromUser);
            }
            if (this.msgContent != null) {
                output.writeMessage(2, this.msgContent);
            }
            if (this.clientType != 0) {
                output.writeUInt32(3, this.clientType);
            }
            if (this.clientVersion != 0) {
                output.writeUInt32(4, this.clientVersion);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.fromUser != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.fromUser);
            }
            if (this.msgContent != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.msgContent);
            }
            if (this.clientType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.clientType);
            }
            if (this.clientVersion != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.clientVersion);
            }
            return size;
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }

    /**
     * Extension push: cmd is a uint32, type, prio and version are int32 values, and data is raw
     * bytes. Each is omitted at its default, so sendNobleEnter emits only fields 1 and 3.
     */
    static class PushExtData extends MessageNano {
        private static volatile PushExtData[] _emptyArray;
        public static PushExtData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushExtData[0];
                    }
                }
            }
            return _emptyArray;
        }
        public int cmd;
        public byte[] data;
        public int prio;
        public int type;
        public int version;
        public PushExtData() {
            clear();
        }
        public PushExtData clear() {
            cmd = 0;
            type = 0;
            data = WireFormatNano.EMPTY_BYTES;
            prio = 0;
            version = 0;
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // cmd 4 costs 2 bytes: tag 0x08 and the value.
            if (this.cmd != 0) {
                output.writeUInt32(1, this.cmd);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(3, this.data);
            }
            if (this.prio != 0) {
                output.writeInt32(4, this.prio);
            }
            if (this.version != 0) {
                output.writeInt32(5, this.version);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.cmd != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.cmd);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            // The JSON payload is counted as tag, length varint and bytes, under the same
            // emptiness test as writeTo.
            if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.data);
            }
            if (this.prio != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.prio);
            }
            if (this.version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.version);
            }
            return size;
        }

        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return null;
        }
    }
}
