/*
 * Holds four unsigned 32-bit values as a protobuf nano message and converts them to and from the
 * wire format. writeTo and computeSerializedSize walk the fields in the same order with the same
 * skip-when-zero rule, so the size one computes matches the bytes the other writes. mergeFrom
 * reads the fields back by tag number. The parseFrom helpers build a fresh instance, which the
 * constructor resets through clear, and then merge input into it.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckBlockUserRsp extends MessageNano {
    /**
     * Shared zero-length array, built once on first use; it is volatile so the double-checked lock
     * in emptyArray publishes it fully to other threads.
     */
    private static volatile CheckBlockUserRsp[] _emptyArray;
    public int hidden;
    public int ignored;
    public int isSkip;
    public int result;

    public static CheckBlockUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckBlockUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckBlockUserRsp() {
        clear();
    }

    public CheckBlockUserRsp clear() {
        this.result = 0;
        this.ignored = 0;
        this.hidden = 0;
        this.isSkip = 0;
        // -1 marks the cached size as not yet computed, so the next size request recomputes it
        // instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int value = this.result;
        // Zero is the default and is left out, so a message whose four fields are all zero
        // serializes to no bytes.
        if (value != 0) {
            output.writeUInt32(1, value);
        }
        value = this.ignored;
        if (value != 0) {
            output.writeUInt32(2, value);
        }
        value = this.hidden;
        if (value != 0) {
            output.writeUInt32(3, value);
        }
        value = this.isSkip;
        if (value != 0) {
            output.writeUInt32(4, value);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int value = this.result;
        if (value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, value);
        }
        value = this.ignored;
        if (value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, value);
        }
        value = this.hidden;
        if (value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, value);
        }
        value = this.isSkip;
        if (value != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(4, value);
        }
        return size;
    }

    public CheckBlockUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Each tag is the field number shifted left three bits, plus wire type 0 for varints:
            // 8, 16, 24 and 32 are fields 1 to 4. A field seen twice keeps its last value, and
            // fields absent from the input keep whatever they held before the merge.
            if (tag == 8) {
                this.result = input.readUInt32();
            } else if (tag == 16) {
                this.ignored = input.readUInt32();
            } else if (tag == 24) {
                this.hidden = input.readUInt32();
            } else if (tag == 32) {
                this.isSkip = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static CheckBlockUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckBlockUserRsp(), data);
    }

    public static CheckBlockUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckBlockUserRsp().mergeFrom(input);
    }
}
