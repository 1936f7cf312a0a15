/*
 * Wraps a single sub-room number as a protocol buffer message on field 1. It is written only when
 * non-zero and read back from varint tag 8.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetIsRoomMemberReq extends MessageNano {
    private static volatile GetIsRoomMemberReq[] _emptyArray;
    /**
     * An unsigned 64-bit wire value held in a signed long. Zero means unset and is not sent.
     */
    public long subRoomid;

    /**
     * Hands out one shared zero-length array, created lazily under the library lock.
     */
    public static GetIsRoomMemberReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetIsRoomMemberReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetIsRoomMemberReq() {
        clear();
    }

    public GetIsRoomMemberReq clear() {
        subRoomid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero id writes nothing, so an all-default request serializes to zero bytes of its own.
        if (this.subRoomid != 0L) {
            output.writeUInt64(1, this.subRoomid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must stay in step with writeTo. For example, an id of 1000 costs 1 tag byte plus 2
        // varint bytes.
        if (this.subRoomid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.subRoomid);
        }
        return size;
    }

    @Override
    public GetIsRoomMemberReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Loops until tag 0 ends the input. A repeated tag 8 overwrites, so the last id wins, and
        // other tags are skipped.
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
                    this.subRoomid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static GetIsRoomMemberReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIsRoomMemberReq(), data);
    }

    public static GetIsRoomMemberReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetIsRoomMemberReq().mergeFrom(input);
    }
}
