/*
 * Protobuf nano reply carrying a user's profile in six fields. clear sets numbers to 0 and strings
 * to "", and writeTo and computeSerializedSize skip exactly those defaults, so an empty nick and
 * an absent nick look the same on the wire. The two size and write methods must test the same
 * conditions, or the cached size will not match the output. mergeFrom dispatches on tag = field
 * number << 3 | wire type and skips unknown fields.
 */
package com.tencent.ilivesdk.userinfoservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A user's profile. */
public final class UserInfoRsp extends MessageNano {
    public long uid;
    public String nick;
    public String face;
    public String businessUid;
    public int clientType;
    public long explicitUid;

    public UserInfoRsp() {
        clear();
    }

    public UserInfoRsp clear() {
        uid = 0;
        // Strings start as "" rather than null; writeTo calls equals on them, so they must not be
        // set to null before serializing.
        nick = "";
        face = "";
        businessUid = "";
        clientType = 0;
        explicitUid = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0) {
            output.writeUInt64(1, uid);
        }
        if (!nick.equals("")) {
            output.writeString(2, nick);
        }
        if (!face.equals("")) {
            output.writeString(3, face);
        }
        if (!businessUid.equals("")) {
            output.writeString(4, businessUid);
        }
        if (clientType != 0) {
            // Being int32, a negative clientType is written as a ten-byte varint.
            output.writeInt32(5, clientType);
        }
        if (explicitUid != 0) {
            output.writeUInt64(6, explicitUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each check mirrors writeTo, field for field.
        int size = super.computeSerializedSize();
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (!nick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, nick);
        }
        if (!face.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, face);
        }
        if (!businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, businessUid);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, clientType);
        }
        if (explicitUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, explicitUid);
        }
        return size;
    }

    @Override
    public UserInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // If a field appears twice in the input, the last value read wins.
                    uid = input.readUInt64();
                    break;
                // 18 is field 2 with the length-delimited wire type (2 << 3 | 2); 26 and 34 are
                // fields 3 and 4 in the same way.
                case 18:
                    nick = input.readString();
                    break;
                case 26:
                    face = input.readString();
                    break;
                case 34:
                    businessUid = input.readString();
                    break;
                // 40 is field 5 as a varint (5 << 3 | 0); 48 is field 6.
                case 40:
                    clientType = input.readInt32();
                    break;
                case 48:
                    explicitUid = input.readUInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UserInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfoRsp(), data);
    }
}
