/*
 * Encodes the card request, two user ids, a bitmap and a refer string, as a protobuf message and
 * reads it back. Zero numbers and an empty refer are left out of the bytes. A request with both
 * uids 0 therefore encodes only its bitmap and refer.
 */
package com.tencent.ilivesdk.minicardservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for the card of one user as another sees it. */
public final class MiniCardReq extends MessageNano {
    /**
     * Both uids go out as uint64 varints; uid 300, for example, takes two bytes after its one-byte
     * tag.
     */
    public long fromUid;
    public long toUid;
    public int bitmap;
    public String refer;

    public MiniCardReq() {
        clear();
    }

    /**
     * Sets refer to "" rather than null so writeTo can call equals on it. cachedSize -1 forces a
     * fresh size computation.
     */
    public MiniCardReq clear() {
        fromUid = 0;
        toUid = 0;
        bitmap = 0;
        refer = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (fromUid != 0) {
            output.writeUInt64(1, fromUid);
        }
        if (toUid != 0) {
            output.writeUInt64(2, toUid);
        }
        if (bitmap != 0) {
            output.writeInt32(3, bitmap);
        }
        // refer must not be null here; MiniCardService passes "" for a missing one.
        if (!refer.equals("")) {
            output.writeString(4, refer);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (fromUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, fromUid);
        }
        if (toUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, toUid);
        }
        if (bitmap != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, bitmap);
        }
        if (!refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, refer);
        }
        return size;
    }

    @Override
    public MiniCardReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 length-delimited
            // (4<<3|2).
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    fromUid = input.readUInt64();
                    break;
                case 16:
                    toUid = input.readUInt64();
                    break;
                case 24:
                    bitmap = input.readInt32();
                    break;
                case 34:
                    refer = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; false (an end-group tag) stops reading.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static MiniCardReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MiniCardReq(), data);
    }
}
