/*
 * Holds one PropEffect record as a protobuf nano message with two int32 fields and two strings;
 * DanMu embeds it as field 11. writeTo and computeSerializedSize check the same fields in the same
 * order and skip zeros and empty strings. mergeFrom reads tags until the end of input, assigning
 * each known field and skipping the rest.
 */
package com.tencent.qqsports.proto.comment.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PropEffect extends MessageNano {

    private static volatile PropEffect[] _emptyArray;

    /**
     * Lazily creates one shared zero-length array under the library's init lock; the volatile
     * field and second null check let later calls skip the lock.
     */
    public static PropEffect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PropEffect[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * 道具id
     */
    public int propId;
    /**
     * 发送道具数目
     */
    public int propNum;
    /**
     * 道具icon完整url路径
     */
    public String propsIcon;
    /**
     * 特效
     */
    public String effectInfo;

    public PropEffect() {
        clear();
    }

    /**
     * Resets to defaults; cachedSize -1 makes the next size query recompute rather than reuse a
     * stale length.
     */
    public PropEffect clear() {
        propId = 0;
        propNum = 0;
        propsIcon = "";
        effectInfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Default values are omitted, so a PropEffect with propId 0, propNum 0 and empty strings
        // writes no bytes of its own, and reading that back yields the same defaults.
        if (this.propId != 0) {
            output.writeInt32(1, this.propId);
        }
        if (this.propNum != 0) {
            output.writeInt32(2, this.propNum);
        }
        if (!this.propsIcon.equals("")) {
            output.writeString(3, this.propsIcon);
        }
        if (!this.effectInfo.equals("")) {
            output.writeString(4, this.effectInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each present field adds its tag and value. For example, propNum 5 adds one tag byte and
        // one varint byte, 2 bytes; a 4-character ASCII propsIcon adds a tag byte, a length byte
        // and 4 bytes, 6 in total.
        if (this.propId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.propId);
        }
        if (this.propNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.propNum);
        }
        if (!this.propsIcon.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.propsIcon);
        }
        if (!this.effectInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.effectInfo);
        }
        return size;
    }

    @Override
    public PropEffect mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 34 is field 4 length-delimited (4*8+2); tag 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped; a false return, which comes at an end-group tag,
                    // stops reading this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A later occurrence of the same tag overwrites the earlier value.
                    this.propId = input.readInt32();
                    break;
                }
                case 16: {
                    this.propNum = input.readInt32();
                    break;
                }
                case 26: {
                    this.propsIcon = input.readString();
                    break;
                }
                case 34: {
                    this.effectInfo = input.readString();
                    break;
                }
            }
        }
    }

    public static PropEffect parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PropEffect(), data);
    }

    public static PropEffect parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        // Reads from the stream's current position until tag 0 or an end-group tag.
        return new PropEffect().mergeFrom(input);
    }
}
