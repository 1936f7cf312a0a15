/*
 * Represents a system notice as a numeric type and raw content bytes in protobuf nano form.
 * msgType is field 1 as a varint and msg is field 2 as bytes, and each is omitted when it is zero
 * or empty. writeTo, computeSerializedSize and mergeFrom all use that same numbering. The
 * parseFrom helpers start from a cleared instance.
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
 * 系统消息
 */
public final class PushMsg_SystemNotice extends MessageNano {
    private static volatile PushMsg_SystemNotice[] _emptyArray;
    // 系统消息类型
    public int msgType;
    // 系统消息内容
    public byte[] msg;

    /**
     * Returns one shared zero-length array, built on the first call under the library-wide
     * lazy-init lock; later calls return it without locking.
     */
    public static PushMsg_SystemNotice[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_SystemNotice[0];
                }
            }
        }

        return _emptyArray;
    }

    public PushMsg_SystemNotice() {
        this.clear();
    }

    public PushMsg_SystemNotice clear() {
        this.msgType = 0;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Fields go out in ascending field-number order with super.writeTo last, so a notice with type
     * 0 and an empty body writes nothing of its own.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.msgType != 0) {
            output.writeUInt32(1, this.msgType);
        }

        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.msg);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.msgType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.msgType);
        }

        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            // Example: a 300-byte body costs 1 tag byte, 2 length bytes and 300 content bytes, 303
            // in total, matching what writeTo emits.
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
        }

        return size;
    }

    public PushMsg_SystemNotice mergeFrom(CodedInputByteBufferNano input) throws IOException {
        label49:
        while(true) {
            int tag = input.readTag();
            // Reading stops at tag 0, the end of input, and a field seen more than once keeps its
            // last value.
            switch(tag) {
                case 0:
                    return this;
                case 8:
                    this.msgType = input.readUInt32();
                    break;
                case 18:
                    this.msg = input.readBytes();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    break label49;
            }
        }

        return this;
    }

    public static PushMsg_SystemNotice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_SystemNotice(), data);
    }

    public static PushMsg_SystemNotice parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new PushMsg_SystemNotice()).mergeFrom(input);
    }
}
