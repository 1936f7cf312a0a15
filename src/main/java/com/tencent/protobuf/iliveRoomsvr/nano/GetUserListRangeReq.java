/*
 * Request message with a sub-room id (field 1, uint64), a pos value (field 2, uint32) and a range
 * value (field 3, uint32). Each field is written, and counted in the size, only when non-zero.
 * mergeFrom assigns each field by its tag, and the last value read wins.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserListRangeReq extends MessageNano {
    private static volatile GetUserListRangeReq[] _emptyArray;
    public int pos;
    public int range;
    public long subRoomid;

    public static GetUserListRangeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserListRangeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserListRangeReq() {
        clear();
    }

    /**
     * Zeroes all three fields. Because zero is never written, a cleared request serializes to
     * nothing, and a cachedSize of -1 invalidates any cached size.
     */
    public GetUserListRangeReq clear() {
        subRoomid = 0;
        pos = 0;
        range = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long roomId = this.subRoomid;
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        int position = this.pos;
        if (position != 0) {
            output.writeUInt32(2, position);
        }
        int count = this.range;
        if (count != 0) {
            output.writeUInt32(3, count);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long roomId = this.subRoomid;
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        int position = this.pos;
        if (position != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, position);
        }
        int count = this.range;
        // Follows the same per-field rule as writeTo. For example, subRoomid 1, pos 0 and range 20
        // give 2 bytes for field 1, none for field 2 and 2 for field 3, 4 bytes in total.
        return count != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(3, count) : size;
    }

    public GetUserListRangeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type. Anything else is
            // skipped as unknown, and a false result from that skip ends parsing.
            if (tag == 8) {
                this.subRoomid = input.readUInt64();
            } else if (tag == 16) {
                this.pos = input.readUInt32();
            } else if (tag != 24) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.range = input.readUInt32();
            }
        }
    }

    /**
     * Both entry points start from a fresh, cleared instance, so the result holds only what the
     * input carries.
     */
    public static GetUserListRangeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserListRangeReq(), data);
    }

    public static GetUserListRangeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserListRangeReq().mergeFrom(input);
    }
}
