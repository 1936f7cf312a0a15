/*
 * Encodes and decodes the request for a link mic media signature: a room id (field 1) and a link
 * mic id (field 2). writeTo and computeSerializedSize leave out the same defaults (0 and the empty
 * string) so that the computed size matches the bytes written; mergeFrom reads tags until the
 * input ends and skips unknown fields.
 */
package com.tencent.ilivesdk.linkmicbizservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for the media signature of a link-mic session. */
public final class GetMidLinkMicSigReq extends MessageNano {
    public long roomId;
    public String linkMicId;

    public GetMidLinkMicSigReq() {
        clear();
    }

    public GetMidLinkMicSigReq clear() {
        roomId = 0;
        // The empty string is the default, never null, because writeTo and computeSerializedSize
        // call linkMicId.equals without a null check.
        linkMicId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        // An empty linkMicId is not sent, so the receiver sees it as unset.
        if (!linkMicId.equals("")) {
            output.writeString(2, linkMicId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (!linkMicId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, linkMicId);
        }
        return size;
    }

    @Override
    public GetMidLinkMicSigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0).
                case 8:
                    roomId = input.readUInt64();
                    break;
                // Tag 18 is field 2, length-delimited (2 << 3 | 2), the string form.
                case 18:
                    linkMicId = input.readString();
                    break;
                default:
                    // An unknown field is skipped rather than rejected, so fields added by newer
                    // senders do not break parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetMidLinkMicSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMidLinkMicSigReq(), data);
    }
}
