/*
 * Wraps a single raw byte payload as a protobuf nano message, writing it as field 1 and reading it
 * back from tag 10. The constructor clears the field to the empty byte array. writeTo and
 * computeSerializedSize both skip that field when it is empty, so the written length matches the
 * size estimate. mergeFrom overwrites the payload each time the tag appears.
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

public final class PushMsg_KickOutSomebody extends MessageNano {
    /**
     * Lazily created zero-length array returned by emptyArray; the null check is repeated inside
     * the lock so concurrent first calls still create only one instance.
     */
    private static volatile PushMsg_KickOutSomebody[] _emptyArray;
    public byte[] msg;

    public static PushMsg_KickOutSomebody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_KickOutSomebody[0];
                }
            }
        }

        return _emptyArray;
    }

    public PushMsg_KickOutSomebody() {
        this.clear();
    }

    public PushMsg_KickOutSomebody clear() {
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.msg);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.msg);
        }

        return size;
    }

    public PushMsg_KickOutSomebody mergeFrom(CodedInputByteBufferNano input) throws IOException {
        label38:
        while(true) {
            int tag = input.readTag();
            // Tag 10 is field 1 with the length-delimited wire type (1<<3|2); if it appears twice,
            // the later payload replaces the earlier one. Unknown tags are skipped by
            // parseUnknownField, and when it returns false the loop stops and the message is
            // returned as read so far.
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    this.msg = input.readBytes();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    break label38;
            }
        }

        return this;
    }

    public static PushMsg_KickOutSomebody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_KickOutSomebody(), data);
    }

    public static PushMsg_KickOutSomebody parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new PushMsg_KickOutSomebody()).mergeFrom(input);
    }
}
