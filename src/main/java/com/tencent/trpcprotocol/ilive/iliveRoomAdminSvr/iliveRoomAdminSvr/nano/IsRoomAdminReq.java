/*
 * Carries a request of three uint64 values, roomId, masterUid and adminUid, on fields 1, 2 and 3,
 * and converts it to and from the protobuf nano wire format. Encoding writes each non-zero id as a
 * tag byte followed by a varint, and computeSerializedSize sums the same pieces so a caller can
 * size the buffer first. Decoding starts from a cleared instance in parseFrom and lets mergeFrom
 * overwrite ids as their tags arrive.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class IsRoomAdminReq extends MessageNano {
    /**
     * Shared zero-length array, volatile so emptyArray publishes it fully built.
     */
    private static volatile IsRoomAdminReq[] _emptyArray;
    public long roomId;
    public long masterUid;
    public long adminUid;

    public static IsRoomAdminReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsRoomAdminReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsRoomAdminReq() {
        clear();
    }

    /**
     * Zero ids are not written, so a cleared instance encodes to no bytes for its own fields.
     */
    public IsRoomAdminReq clear() {
        roomId = 0L;
        masterUid = 0L;
        adminUid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Order 1, 2, 3 keeps fields in ascending number; mergeFrom reads any order.
        if (roomId != 0L) {
            output.writeUInt64(1, roomId);
        }
        if (masterUid != 0L) {
            output.writeUInt64(2, masterUid);
        }
        if (adminUid != 0L) {
            output.writeUInt64(3, adminUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // e.g. roomId = 127 costs 2 bytes, while roomId = 128 needs a 2-byte varint and costs 3.
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, roomId);
        }
        if (masterUid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(2, masterUid);
        }
        if (adminUid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(3, adminUid);
        }
        return size;
    }

    @Override
    public IsRoomAdminReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips unknown fields; a false result from parseUnknownField ends decoding
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    masterUid = input.readUInt64();
                    break;
                }
                // Tag 24 is field 3 with wire type 0; a later tag 24 replaces the earlier
                // adminUid.
                case 24: {
                    adminUid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static IsRoomAdminReq parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsRoomAdminReq(), data);
    }

    /**
     * Reads until tag 0, so callers can decode from a position inside a larger stream.
     */
    public static IsRoomAdminReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new IsRoomAdminReq().mergeFrom(input);
    }
}
