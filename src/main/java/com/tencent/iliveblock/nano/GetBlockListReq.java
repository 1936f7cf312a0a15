/*
 * Encodes a start and num pair as a two-field protobuf nano message, both unsigned 32-bit varints.
 * Serialization writes field 1 then field 2 and omits zeros. computeSerializedSize mirrors that to
 * give the exact byte count, and mergeFrom decodes tags 8 and 16 back into the same fields.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBlockListReq extends MessageNano {
    private static volatile GetBlockListReq[] _emptyArray;
    /**
     * Stored as a Java int but sent as uint32, so wire values above 2147483647 read back as
     * negative numbers.
     */
    public int num;
    public int start;

    /**
     * Returns one shared zero-length array, created under the library's lazy-init lock the first
     * time it is asked for.
     */
    public static GetBlockListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlockListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlockListReq() {
        clear();
    }

    public GetBlockListReq clear() {
        this.start = 0;
        this.num = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int value = this.start;
        // Example: start 0 and num 5 write only field 2, two bytes in total (tag 16, then 5).
        if (value != 0) {
            output.writeUInt32(1, value);
        }
        value = this.num;
        if (value != 0) {
            output.writeUInt32(2, value);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int value = this.start;
        if (value != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, value);
        }
        value = this.num;
        if (value != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, value);
        }
        return size;
    }

    public GetBlockListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // mergeFrom does not clear first, so merging into a reused instance keeps the earlier
        // start or num when the input lacks them.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.start = input.readUInt32();
            } else if (tag == 16) {
                this.num = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static GetBlockListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBlockListReq(), data);
    }

    public static GetBlockListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlockListReq().mergeFrom(input);
    }
}
