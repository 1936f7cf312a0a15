/*
 * Carries a room id and room type as a protobuf message for the gift-list request, each as an
 * unsigned varint under field numbers 1 and 2, with zero values left off the wire. Because the
 * constructor clears both to zero, an unfilled request serializes to an empty byte array;
 * mergeFrom and parseFrom read the same two fields back.
 */
package com.tencent.ilivesdk.giftservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for the gift list of a room. */
public final class GiftListReq extends MessageNano {
    public long roomId;
    public int roomType;

    public GiftListReq() {
        clear();
    }

    public GiftListReq clear() {
        roomId = 0;
        roomType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            // Written as uint64, so a negative roomId goes out as a 10-byte varint and reads back
            // as the same long.
            output.writeUInt64(1, roomId);
        }
        if (roomType != 0) {
            // Sent as uint32; readUInt32 returns the raw 32 bits in an int, so values above
            // Integer.MAX_VALUE come back negative.
            output.writeUInt32(2, roomType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (roomType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, roomType);
        }
        return size;
    }

    @Override
    public GiftListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means end of input; tags 8 and 16 are fields 1 and 2 with wire type 0, the
                // varint type.
                case 0:
                    return this;
                case 8: {
                    roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    roomType = input.readUInt32();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GiftListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiftListReq(), data);
    }
}
