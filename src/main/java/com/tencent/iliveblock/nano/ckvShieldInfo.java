/*
 * Holds two unsigned 64-bit values, flag and timestamp, as a protobuf nano message. Fields 1 and 2
 * are written as varints only when nonzero. computeSerializedSize sums the same fields to give the
 * exact encoded length, and mergeFrom reads tags 8 and 16 back into them.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ckvShieldInfo extends MessageNano {
    private static volatile ckvShieldInfo[] _emptyArray;
    /**
     * Both fields are Java longs carrying uint64 values, so wire values at or above 2^63 read back
     * as negative.
     */
    public long flag;
    public long timestamp;

    public static ckvShieldInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ckvShieldInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ckvShieldInfo() {
        clear();
    }

    public ckvShieldInfo clear() {
        this.flag = 0;
        this.timestamp = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long flagValue = this.flag;
        if (flagValue != 0) {
            // Example: flag 1 and timestamp 0 encode as two bytes, tag 8 and then 1; the zero
            // timestamp is not written.
            output.writeUInt64(1, flagValue);
        }
        long timestampValue = this.timestamp;
        if (timestampValue != 0) {
            output.writeUInt64(2, timestampValue);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long flagValue = this.flag;
        if (flagValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, flagValue);
        }
        long timestampValue = this.timestamp;
        if (timestampValue != 0) {
            // This sum must match what writeTo emits, because the library sizes its output buffer
            // from it before writing.
            return size + CodedOutputByteBufferNano.computeUInt64Size(2, timestampValue);
        }
        return size;
    }

    public ckvShieldInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at end of input, which ends the merge and leaves any field missing
            // from the input unchanged.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.flag = input.readUInt64();
            } else if (tag == 16) {
                this.timestamp = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ckvShieldInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ckvShieldInfo(), data);
    }

    public static ckvShieldInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ckvShieldInfo().mergeFrom(input);
    }
}
