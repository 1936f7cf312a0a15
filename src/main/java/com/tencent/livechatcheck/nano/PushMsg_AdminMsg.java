/*
 * Holds one admin push message as a numeric type plus raw payload bytes and converts it to and
 * from the protobuf nano wire format. The constructor calls clear to set defaults. writeTo and
 * computeSerializedSize walk the same two fields in the same order and skip default values, so the
 * size estimate matches what is written. mergeFrom reads tags until the input ends, and the static
 * parseFrom methods build a fresh instance and merge into it.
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
 * 管理员消息
 */
public final class PushMsg_AdminMsg extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; it is volatile so the double-checked lazy
     * init below publishes a fully built array to other threads.
     */
    private static volatile PushMsg_AdminMsg[] _emptyArray;
    public int msgType;
    public byte[] msg;

    public static PushMsg_AdminMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_AdminMsg[0];
                }
            }
        }

        return _emptyArray;
    }

    public PushMsg_AdminMsg() {
        this.clear();
    }

    public PushMsg_AdminMsg clear() {
        this.msgType = 0;
        this.msg = WireFormatNano.EMPTY_BYTES;
        // Setting cachedSize to -1 marks the cached size as unknown, so the next size query
        // recomputes it instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.msgType != 0) {
            output.writeUInt32(1, this.msgType);
        }

        // Arrays.equals compares contents, so any zero-length payload counts as empty and is left
        // off the wire, not just the shared constant.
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
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
        }

        return size;
    }

    public PushMsg_AdminMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        label49:
        while(true) {
            int tag = input.readTag();
            // Each tag is the field number shifted left three bits plus the wire type: 8 is field
            // 1 as a varint (1<<3|0), 18 is field 2 as length-delimited bytes (2<<3|2), and 0
            // means the input is exhausted.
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

    public static PushMsg_AdminMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_AdminMsg(), data);
    }

    public static PushMsg_AdminMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new PushMsg_AdminMsg()).mergeFrom(input);
    }
}
