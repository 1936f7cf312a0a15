/*
 * A protocol-buffer nano request of two fields, a uin (field 1, uint64) and a from type (field 2,
 * int32), built the same way as CharmRsp. Defaults are neither written nor counted, and mergeFrom
 * fills fields from tags until the input ends.
 */
package com.tencent.ilivesdk.charmservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for an anchor's charm (popularity) figures. */
public final class GetCharmReq extends MessageNano {
    public long uin;
    public int fromType;

    public GetCharmReq() {
        clear();
    }

    /**
     * Resets both fields to zero and marks the cached size as unknown.
     */
    public GetCharmReq clear() {
        uin = 0;
        fromType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A uin of zero is omitted, so a reader sees the field as absent.
        if (uin != 0) {
            output.writeUInt64(1, uin);
        }
        if (fromType != 0) {
            output.writeInt32(2, fromType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        }
        if (fromType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, fromType);
        }
        return size;
    }

    @Override
    public GetCharmReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as varint (1<<3|0); tag 16 is field 2 as varint (2<<3|0).
                case 8:
                    uin = input.readUInt64();
                    break;
                case 16:
                    fromType = input.readInt32();
                    break;
                default:
                    // Other fields are skipped; an end-group tag stops reading.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCharmReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetCharmReq(), data);
    }
}
