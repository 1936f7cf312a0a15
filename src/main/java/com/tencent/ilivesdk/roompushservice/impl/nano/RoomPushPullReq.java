/*
 * Nano protobuf request for PullMsg, carrying a single uint64 room id as field 1; RoomPushMgr
 * builds one for each pull.
 */
package com.tencent.ilivesdk.roompushservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Pulls the room messages queued for the caller in one room. */
public final class RoomPushPullReq extends MessageNano {
    public long roomId;

    public RoomPushPullReq() {
        clear();
    }

    public RoomPushPullReq clear() {
        roomId = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero room id serializes to no bytes at all; RoomPushMgr never sends one, because pull
        // returns while roomId is 0.
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: roomId 300 costs one tag byte plus a two-byte varint, 3 bytes in all.
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        return size;
    }

    @Override
    public RoomPushPullReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with the varint wire type.
                case 8:
                    roomId = input.readUInt64();
                    break;
                // Other fields are skipped, and an end-group tag stops parsing.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed input.
     */
    public static RoomPushPullReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomPushPullReq(), data);
    }
}
