/*
 * Nano protobuf body for both EnterRoom and ExitRoom: a uint64 room id as field 1 and a machine
 * string as field 2, each written only when not at its default.
 */
package com.tencent.ilivesdk.roomservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Enters a room (or, for ExitRoom, leaves it). */
public final class EnterRoomReq extends MessageNano {
    public long roomId;
    /**
     * Must not be null, because writeTo and computeSerializedSize call equals on it.
     */
    public String machine;

    public EnterRoomReq() {
        clear();
    }

    public EnterRoomReq clear() {
        roomId = 0;
        // The empty string rather than null, so the serializer can compare it.
        machine = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        if (!machine.equals("")) {
            output.writeString(2, machine);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (!machine.equals("")) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes, and it must
            // follow the same conditions as writeTo.
            size += CodedOutputByteBufferNano.computeStringSize(2, machine);
        }
        return size;
    }

    @Override
    public EnterRoomReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint, and tag 18 is field 2 length-delimited.
                case 8:
                    roomId = input.readUInt64();
                    break;
                case 18:
                    machine = input.readString();
                    break;
                // Unknown fields are skipped, and an end-group tag stops parsing.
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
    public static EnterRoomReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EnterRoomReq(), data);
    }
}
