/*
 * Request message with a sub-room id (field 1, unsigned 64-bit) and a page index (field 2,
 * unsigned 32-bit). Zero values are left off the wire and out of the size count. mergeFrom
 * overwrites each field with the last value seen for its tag and skips unrecognized fields.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserListPagedReq extends MessageNano {
    private static volatile GetUserListPagedReq[] _emptyArray;
    public int index;
    public long subRoomid;

    public static GetUserListPagedReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserListPagedReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserListPagedReq() {
        clear();
    }

    /**
     * Zeroes both fields so an unmodified request encodes as empty. A cachedSize of -1 forces the
     * next size query to recompute.
     */
    public GetUserListPagedReq clear() {
        subRoomid = 0;
        index = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long roomId = this.subRoomid;
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        int pageIndex = this.index;
        if (pageIndex != 0) {
            output.writeUInt32(2, pageIndex);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long roomId = this.subRoomid;
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        int pageIndex = this.index;
        // The page index adds its tag-plus-varint size only when non-zero. For example, index 5
        // adds 2 bytes: one for tag 16 and one for the value.
        return pageIndex != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(2, pageIndex) : size;
    }

    public GetUserListPagedReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 and tag 16 is field 2, both varints. A repeated tag replaces the
            // earlier value.
            if (tag == 8) {
                this.subRoomid = input.readUInt64();
            } else if (tag != 16) {
                // A false result means an end-group tag was reached, which ends the message.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.index = input.readUInt32();
            }
        }
    }

    /**
     * Starts from a freshly cleared instance, so the result holds only what the bytes carry.
     */
    public static GetUserListPagedReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserListPagedReq(), data);
    }

    public static GetUserListPagedReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserListPagedReq().mergeFrom(input);
    }
}
