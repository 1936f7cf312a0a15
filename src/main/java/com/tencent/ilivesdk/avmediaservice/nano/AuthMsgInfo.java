/*
 * Nano protobuf message of three fields: bytes key 1, uint64 id 2 and int32 type 3. writeTo and
 * computeSerializedSize leave out the same default values, an empty key and zero numbers, so the
 * computed size matches what is written. mergeFrom reads tags until the input ends and skips
 * fields it does not know.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The login ticket sent with relayed media commands. */
public final class AuthMsgInfo extends MessageNano {
    public byte[] authKey;
    public long authTinyid;
    public int authType;

    public AuthMsgInfo() {
        clear();
    }

    public AuthMsgInfo clear() {
        // Starts as the library's shared empty byte array, which writeTo treats as absent.
        authKey = WireFormatNano.EMPTY_BYTES;
        authTinyid = 0;
        authType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Arrays.equals compares content, so a key of any zero-length array is left out, not only
        // the shared one.
        if (!java.util.Arrays.equals(authKey, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, authKey);
        }
        if (authTinyid != 0) {
            output.writeUInt64(2, authTinyid);
        }
        if (authType != 0) {
            output.writeInt32(3, authType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!java.util.Arrays.equals(authKey, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, authKey);
        }
        if (authTinyid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, authTinyid);
        }
        if (authType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, authType);
        }
        return size;
    }

    @Override
    public AuthMsgInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 10, 16 and 24 are fields 1, 2 and 3, with wire type 2 (length-delimited) for
            // the first and 0 (varint) for the others.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    authKey = input.readBytes();
                    break;
                case 16:
                    authTinyid = input.readUInt64();
                    break;
                case 24:
                    authType = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped. When parseUnknownField returns false, as it does
                    // for an end-group tag, the message is returned as read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static AuthMsgInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuthMsgInfo(), data);
    }
}
