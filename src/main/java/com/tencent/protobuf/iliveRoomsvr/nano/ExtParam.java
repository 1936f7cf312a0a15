/*
 * Carries a version, a client type, an expiry time and an opaque business byte payload as a
 * protocol buffer message. writeTo, computeSerializedSize and mergeFrom handle fields 1 to 4 in
 * matching order. Defaults, meaning zero or an empty array, are not sent, so a message with all
 * defaults serializes to zero bytes of its own.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class ExtParam extends MessageNano {
    private static volatile ExtParam[] _emptyArray;
    public int uint32Version;         // 版本
    public int uint32ClientType;      // 客户端类型
    public long uint64ExpireTime;    // 失效时间
    /**
     * Field 4. clear resets it to the shared empty array, and it is written only when its contents
     * differ from empty.
     */
    public byte[] bytesBussinessData;

    public static ExtParam[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExtParam[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExtParam() {
        clear();
    }

    public ExtParam clear() {
        uint32Version = 0;
        uint32ClientType = 0;
        uint64ExpireTime = 0L;
        // Uses the library's shared empty array, so writeTo and computeSerializedSize compare
        // against a real array after a reset.
        bytesBussinessData = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uint32Version != 0) {
            output.writeUInt32(1, this.uint32Version);
        }
        if (this.uint32ClientType != 0) {
            output.writeUInt32(2, this.uint32ClientType);
        }
        // uint64ExpireTime is a signed long, so values above 9223372036854775807 appear negative
        // in Java but keep their bits on the wire.
        if (this.uint64ExpireTime != 0L) {
            output.writeUInt64(3, this.uint64ExpireTime);
        }
        // Arrays.equals compares contents, so any zero-length array is skipped, not just the
        // shared instance.
        if (!Arrays.equals(this.bytesBussinessData,
                WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.bytesBussinessData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uint32Version != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.uint32Version);
        }
        if (this.uint32ClientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.uint32ClientType);
        }
        if (this.uint64ExpireTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uint64ExpireTime);
        }
        if (!Arrays.equals(this.bytesBussinessData,
                WireFormatNano.EMPTY_BYTES)) {
            // A 5-byte payload costs 1 tag byte, 1 length byte and 5 data bytes, 7 in total.
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.bytesBussinessData);
        }
        return size;
    }

    @Override
    public ExtParam mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.uint32Version = input.readUInt32();
                    break;
                }
                case 16: {
                    this.uint32ClientType = input.readUInt32();
                    break;
                }
                case 24: {
                    this.uint64ExpireTime = input.readUInt64();
                    break;
                }
                // Tag 34 is field 4 with wire type 2. readBytes replaces the array rather than
                // appending to it.
                case 34: {
                    this.bytesBussinessData = input.readBytes();
                    break;
                }

            }
        }
    }

    /**
     * Parses a whole byte array into a new instance; bad input raises
     * InvalidProtocolBufferNanoException.
     */
    public static ExtParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtParam(), data);
    }

    public static ExtParam parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExtParam().mergeFrom(input);
    }
}
