/*
 * Holds one DanMu record as a protobuf nano message and converts it to and from the protobuf wire
 * format. writeTo and computeSerializedSize walk the same twelve fields in field-number order and
 * skip any field at its default (zero, empty string or null sub-message). The two must stay in
 * step, because the computed size is the length written before this message when it is nested, as
 * in MatchChats. mergeFrom reads tags until the end of input and sets the matching fields, and the
 * two parseFrom methods wrap it for byte arrays and coded streams.
 */
package com.tencent.qqsports.proto.comment.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DanMu extends MessageNano {

    private static volatile DanMu[] _emptyArray;

    /**
     * Lazily builds one shared zero-length array under the library's init lock; the volatile field
     * and the second null check let later calls return it without locking. MatchChats.clear uses
     * it as the default for its list.
     */
    public static DanMu[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DanMu[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * ID
     */
    public long commentId;
    /**
     * 第三方CMD_id
     */
    public long thirdCmtId;
    /**
     * 所属赛事ID
     */
    public String mid;
    /**
     * 弹幕类型
     */
    public int type;
    /**
     * 弹幕渲染页面
     */
    public int displayPage;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 弹幕发布时间
     */
    public long postTime;
    /**
     * 弹幕发布时的视频时间(秒)
     */
    public long postTimeVideoOffset;
    /**
     * 点赞数量
     */
    public int likeCount;
    /**
     * 弹幕字体样式
     */
    public WordStyle wordStyle;
    /**
     * 弹幕道具特效
     */
    public PropEffect propEffect;
    /**
     * 用户信息
     */
    public UserInfo userInfo;

    public DanMu() {
        clear();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1 so the next size request
     * recomputes it; returns this so calls can be chained, and the constructor relies on it for
     * initial values.
     */
    public DanMu clear() {
        commentId = 0L;
        thirdCmtId = 0L;
        mid = "";
        type = 0;
        displayPage = 0;
        content = "";
        postTime = 0L;
        postTimeVideoOffset = 0L;
        likeCount = 0;
        wordStyle = null;
        propEffect = null;
        userInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Only fields that differ from their default are written, so a freshly cleared DanMu
        // writes nothing beyond what the base class adds.
        if (this.commentId != 0L) {
            output.writeInt64(1, this.commentId);
        }
        if (this.thirdCmtId != 0L) {
            output.writeInt64(2, this.thirdCmtId);
        }
        if (!this.mid.equals("")) {
            output.writeString(3, this.mid);
        }
        if (this.type != 0) {
            output.writeInt32(4, this.type);
        }
        if (this.displayPage != 0) {
            output.writeInt32(5, this.displayPage);
        }
        if (!this.content.equals("")) {
            output.writeString(6, this.content);
        }
        if (this.postTime != 0L) {
            output.writeInt64(7, this.postTime);
        }
        if (this.postTimeVideoOffset != 0L) {
            output.writeInt64(8, this.postTimeVideoOffset);
        }
        if (this.likeCount != 0) {
            output.writeInt32(9, this.likeCount);
        }
        if (this.wordStyle != null) {
            output.writeMessage(10, this.wordStyle);
        }
        if (this.propEffect != null) {
            output.writeMessage(11, this.propEffect);
        }
        if (this.userInfo != null) {
            output.writeMessage(12, this.userInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must mirror writeTo check for check; each compute call counts the tag plus the encoded
        // value. For example, commentId 1 gives one tag byte and one varint byte, 2 bytes in
        // total.
        int size = super.computeSerializedSize();
        if (this.commentId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.commentId);
        }
        if (this.thirdCmtId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.thirdCmtId);
        }
        if (!this.mid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.mid);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
        }
        if (this.displayPage != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.displayPage);
        }
        if (!this.content.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.content);
        }
        if (this.postTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(7, this.postTime);
        }
        if (this.postTimeVideoOffset != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(8, this.postTimeVideoOffset);
        }
        if (this.likeCount != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.likeCount);
        }
        if (this.wordStyle != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.wordStyle);
        }
        if (this.propEffect != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, this.propEffect);
        }
        if (this.userInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, this.userInfo);
        }
        return size;
    }

    @Override
    public DanMu mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number times 8 plus the wire type: 8 is field 1 as a varint,
            // 26 is field 3 length-delimited (3*8+2), 98 is field 12 (12*8+2). A tag of 0 means
            // the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Tags not listed here are skipped, so data carrying other fields still
                    // parses; parseUnknownField returns false at an end-group tag, which ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A repeated scalar tag overwrites the earlier value, so the last occurrence
                    // wins.
                    this.commentId = input.readInt64();
                    break;
                }
                case 16: {
                    this.thirdCmtId = input.readInt64();
                    break;
                }
                case 26: {
                    this.mid = input.readString();
                    break;
                }
                case 32: {
                    this.type = input.readInt32();
                    break;
                }
                case 40: {
                    this.displayPage = input.readInt32();
                    break;
                }
                case 50: {
                    this.content = input.readString();
                    break;
                }
                case 56: {
                    this.postTime = input.readInt64();
                    break;
                }
                case 64: {
                    this.postTimeVideoOffset = input.readInt64();
                    break;
                }
                case 72: {
                    this.likeCount = input.readInt32();
                    break;
                }
                case 82: {
                    // An existing sub-message is merged into rather than replaced, so two
                    // occurrences of field 10 combine their fields in one WordStyle.
                    if (this.wordStyle == null) {
                        this.wordStyle = new WordStyle();
                    }
                    input.readMessage(this.wordStyle);
                    break;
                }
                case 90: {
                    if (this.propEffect == null) {
                        this.propEffect = new PropEffect();
                    }
                    input.readMessage(this.propEffect);
                    break;
                }
                case 98: {
                    if (this.userInfo == null) {
                        this.userInfo = new UserInfo();
                    }
                    input.readMessage(this.userInfo);
                    break;
                }
            }
        }
    }

    public static DanMu parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh DanMu and merges the whole array into it; malformed bytes surface as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new DanMu(), data);
    }

    public static DanMu parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new DanMu().mergeFrom(input);
    }
}
