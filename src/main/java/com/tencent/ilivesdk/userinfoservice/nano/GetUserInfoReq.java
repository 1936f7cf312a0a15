/*
 * Protobuf nano request with a single uint64 field, uid, as field 1. writeTo and
 * computeSerializedSize both skip the field when uid is 0, and they must stay in step so the size
 * MessageNano caches matches the bytes written. mergeFrom reads tags until tag 0, the end of
 * input, and skips any field it does not know.
 */
package com.tencent.ilivesdk.userinfoservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for one user's profile. */
public final class GetUserInfoReq extends MessageNano {
    public long uid;

    public GetUserInfoReq() {
        clear();
    }

    public GetUserInfoReq clear() {
        uid = 0;
        // -1 marks the cached serialized size as stale, so it is recomputed on the next use.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0) {
            output.writeUInt64(1, uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        return size;
    }

    @Override
    public GetUserInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
                case 8:
                    uid = input.readUInt64();
                    break;
                default:
                    // Unknown fields are skipped; a false return ends parsing and keeps what was
                    // read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetUserInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserInfoReq(), data);
    }
}
