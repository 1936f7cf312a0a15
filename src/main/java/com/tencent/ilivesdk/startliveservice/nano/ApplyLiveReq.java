/*
 * Encodes the apply request as a protobuf message with two fields: room type as int32 field 1 and
 * machine as string field 2. A field at its default, 0 or empty, is left off the wire, and
 * computeSerializedSize skips exactly the fields writeTo skips, so the computed size matches the
 * bytes written.
 */
package com.tencent.ilivesdk.startliveservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for the anchor's room before going live. */
public final class ApplyLiveReq extends MessageNano {
    public int roomType;
    public String machine;

    public ApplyLiveReq() {
        clear();
    }

    /**
     * Resets both fields to their defaults and sets the cached size to -1, meaning unknown, so the
     * next size query recomputes it.
     */
    public ApplyLiveReq clear() {
        roomType = 0;
        machine = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomType != 0) {
            output.writeInt32(1, roomType);
        }
        if (!machine.equals("")) {
            output.writeString(2, machine);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, roomType);
        }
        if (!machine.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, machine);
        }
        return size;
    }

    @Override
    public ApplyLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is field number times 8 plus wire type: field 1 as a varint gives 8, and
                // field 2 as length-delimited gives 2×8+2 = 18.
                case 8:
                    roomType = input.readInt32();
                    break;
                case 18:
                    machine = input.readString();
                    break;
                default:
                    // Unknown tags are skipped; parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Fills a fresh message, so a field missing from the data keeps its default.
     */
    public static ApplyLiveReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ApplyLiveReq(), data);
    }
}
