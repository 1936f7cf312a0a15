/*
 * A nano protobuf message that holds uid and tinyid as uint64 fields 1 and 2 and businessUid as
 * string field 3; LoginReply carries it as field 1. The constructor runs clear, so every field
 * starts at its default. writeTo and computeSerializedSize skip the same default values, which
 * keeps the computed size equal to the bytes written.
 */
package com.tencent.ilivesdk.loginservice.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AccountBaseInfo extends MessageNano {
    public long uid;
    public long tinyid;
    public String businessUid;

    public AccountBaseInfo() {
        clear();
    }

    public AccountBaseInfo clear() {
        uid = 0;
        tinyid = 0;
        businessUid = "";
        // -1 marks the cached size as not computed yet.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero uid is left off the wire; a reader that finds no field 1 keeps the 0 set by
        // clear, so the value still round-trips.
        if (uid != 0) {
            output.writeUInt64(1, uid);
        }
        if (tinyid != 0) {
            output.writeUInt64(2, tinyid);
        }
        if (!businessUid.equals("")) {
            output.writeString(3, businessUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) {
            // For example, uid 5 costs 2 bytes: one tag byte and one varint byte.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (tinyid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, tinyid);
        }
        if (!businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, businessUid);
        }
        return size;
    }

    @Override
    public AccountBaseInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input.
                case 0:
                    return this;
                // 8 is field 1 with varint wire type 0 (1 << 3 | 0), 16 is field 2, and 26 is
                // field 3 with length-delimited wire type 2.
                case 8:
                    uid = input.readUInt64();
                    break;
                case 16:
                    tinyid = input.readUInt64();
                    break;
                case 26:
                    businessUid = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; a false return, which means an end-group tag,
                    // stops the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static AccountBaseInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AccountBaseInfo(), data);
    }
}
