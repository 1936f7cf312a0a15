/*
 * Wraps a single unsigned 32-bit count, totalNum (field 1), for protobuf nano serialization. A
 * zero count is left out both on write and in the size, and parsing reads field 1 while skipping
 * other fields.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ExtData extends MessageNano {
    private static volatile ExtData[] _emptyArray;
    /**
     * Held in a Java int but encoded as uint32, so values above Integer.MAX_VALUE show up as
     * negative in Java.
     */
    public int totalNum;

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

    public ExtData() {
        clear();
    }

    public ExtData clear() {
        this.totalNum = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int totalNum = this.totalNum;
        if (totalNum != 0) {
            // As uint32 the value takes at most five varint bytes even when the int is negative;
            // int32 would sign-extend it to ten.
            output.writeUInt32(1, totalNum);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int totalNum = this.totalNum;
        if (totalNum != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(1, totalNum);
        }
        return size;
    }

    public ExtData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means end of input and tag 8 is field 1 as a varint; other tags are skipped,
            // and a false return from parseUnknownField ends parsing.
            if (tag != 0) {
                if (tag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.totalNum = input.readUInt32();
                }
            } else {
                return this;
            }
        }
    }

    public static ExtData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtData(), data);
    }

    public static ExtData parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExtData().mergeFrom(input);
    }
}
