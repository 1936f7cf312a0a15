/*
 * Carries a personal push message made of a 64-bit user id, a raw payload and a numeric type,
 * encoded and decoded with protobuf nano. writeTo emits fields 1, 2 and 3 in order and omits any
 * that hold zero or an empty array. computeSerializedSize adds the size of exactly the same
 * fields, so the two methods must change together. mergeFrom overwrites each field it meets and
 * leaves absent fields at their current values, so merging into an existing instance keeps old
 * data for fields the input lacks.
 */
package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 个人消息
 */
public final class PushMsg_PersonalMessage extends MessageNano {
    private static volatile PushMsg_PersonalMessage[] _emptyArray;
    /**
     * Sent as an unsigned 64-bit varint, so ids at or above 2^63 show up as negative longs in
     * Java.
     */
    public long uid;
    public byte[] msg;
    /**
     * Held in a signed int but written as uint32, so values above 2^31-1 read as negative in Java.
     */
    public int msgType;

    public static PushMsg_PersonalMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_PersonalMessage[0];
                }
            }
        }

        return _emptyArray;
    }

    public PushMsg_PersonalMessage() {
        this.clear();
    }

    public PushMsg_PersonalMessage clear() {
        this.uid = 0L;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.msgType = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero id is treated as unset and is not written; a reader then sees the default 0, so
        // zero and missing cannot be told apart.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }

        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.msg);
        }

        if (this.msgType != 0) {
            output.writeUInt32(3, this.msgType);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }

        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
        }

        if (this.msgType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.msgType);
        }

        return size;
    }

    public PushMsg_PersonalMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        label57:
        while(true) {
            int tag = input.readTag();
            // Tags follow field<<3|wiretype: 8 is uid (1<<3|0), 18 is msg (2<<3|2) and 24 is
            // msgType (3<<3|0).
            switch(tag) {
                case 0:
                    return this;
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 18:
                    this.msg = input.readBytes();
                    break;
                case 24:
                    this.msgType = input.readUInt32();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    break label57;
            }
        }

        return this;
    }

    public static PushMsg_PersonalMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_PersonalMessage(), data);
    }

    public static PushMsg_PersonalMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new PushMsg_PersonalMessage()).mergeFrom(input);
    }
}
