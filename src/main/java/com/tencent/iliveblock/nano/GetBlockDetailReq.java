/*
 * Carries a type code plus a start and num pair as a protobuf nano message, each an unsigned
 * 32-bit varint. The constructor resets the fields through clear. writeTo and
 * computeSerializedSize emit fields 1 to 3 in the same order and skip zeros, and mergeFrom reads
 * them back by tag.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBlockDetailReq extends MessageNano {
    private static volatile GetBlockDetailReq[] _emptyArray;
    public int num;
    public int start;
    public int type;

    public static GetBlockDetailReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlockDetailReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlockDetailReq() {
        clear();
    }

    public GetBlockDetailReq clear() {
        this.type = 0;
        this.start = 0;
        this.num = 0;
        // Resetting cachedSize to -1 drops any size computed for the old field values.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int value = this.type;
        // Field numbers 1, 2 and 3 here must stay matched with tags 8, 16 and 24 in mergeFrom and
        // with computeSerializedSize; changing one without the others makes sizes wrong or puts
        // values in the wrong field.
        if (value != 0) {
            output.writeUInt32(1, value);
        }
        value = this.start;
        if (value != 0) {
            output.writeUInt32(2, value);
        }
        value = this.num;
        if (value != 0) {
            output.writeUInt32(3, value);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int value = this.type;
        if (value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, value);
        }
        value = this.start;
        if (value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, value);
        }
        value = this.num;
        if (value != 0) {
            // Returning here adds the last field's size directly, which gives the same total as
            // adding it and falling through.
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, value);
        }
        return size;
    }

    public GetBlockDetailReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.type = input.readUInt32();
            } else if (tag == 16) {
                this.start = input.readUInt32();
            } else if (tag == 24) {
                this.num = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetBlockDetailReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBlockDetailReq(), data);
    }

    public static GetBlockDetailReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlockDetailReq().mergeFrom(input);
    }
}
