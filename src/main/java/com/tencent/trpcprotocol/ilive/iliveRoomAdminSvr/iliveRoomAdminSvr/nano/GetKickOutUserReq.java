/*
 * Carries a request naming a room by roomId plus the paging values pageNum and qunatity, and
 * encodes it to and decodes it from the protobuf nano wire format. The fields use numbers 1, 3 and
 * 4, which fix the tags 8, 24 and 32 that mergeFrom matches and writeTo emits. writeTo and
 * computeSerializedSize skip the same zero fields, so the computed size matches the bytes written.
 * parseFrom starts from a cleared instance, so fields absent from the input stay zero.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetKickOutUserReq extends MessageNano {
    /**
     * Shared zero-length array, created once under InternalNano.LAZY_INIT_LOCK by emptyArray.
     */
    private static volatile GetKickOutUserReq[] _emptyArray;
    public long roomId;
    public int pageNum;
    public int qunatity;

    public static GetKickOutUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetKickOutUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetKickOutUserReq() {
        clear();
    }

    /**
     * All three fields go to zero, which writeTo then omits; cachedSize -1 forces the next size
     * query to recompute.
     */
    public GetKickOutUserReq clear() {
        roomId = 0L;
        pageNum = 0;
        qunatity = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // roomId is a uint64; a long above Long.MAX_VALUE is held negative in Java and encodes as
        // a 10-byte varint plus one tag byte.
        if (roomId != 0L) {
            output.writeUInt64(1, roomId);
        }
        if (pageNum != 0) {
            output.writeUInt32(3, pageNum);
        }
        if (qunatity != 0) {
            output.writeUInt32(4, qunatity);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, roomId);
        }
        if (pageNum != 0) {
            // e.g. pageNum = 300 gives 1 tag byte plus a 2-byte varint, 3 bytes in all.
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(3, pageNum);
        }
        if (qunatity != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(4, qunatity);
        }
        return size;
    }

    @Override
    public GetKickOutUserReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Any unrecognized field, including a field numbered 2, is skipped here rather
                    // than rejected.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    roomId = input.readUInt64();
                    break;
                }
                // Tag 24 is field 3 with wire type 0, (3 << 3) | 0; tag 32 below is field 4, (4 <<
                // 3) | 0.
                case 24: {
                    pageNum = input.readUInt32();
                    break;
                }
                case 32: {
                    qunatity = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GetKickOutUserReq parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetKickOutUserReq(), data);
    }

    /**
     * Reads from an existing stream until tag 0, so a caller can decode from a position inside a
     * larger buffer.
     */
    public static GetKickOutUserReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetKickOutUserReq().mergeFrom(input);
    }
}
