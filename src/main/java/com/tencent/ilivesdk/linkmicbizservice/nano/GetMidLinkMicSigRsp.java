/*
 * Encodes and decodes the answer carrying a link mic media signature as raw bytes (field 1) and
 * the tiny id (field 2). writeTo and computeSerializedSize apply the same emptiness and zero
 * checks, so the computed size matches the bytes written. mergeFrom reads tags until the input
 * ends and skips unknown fields.
 */
package com.tencent.ilivesdk.linkmicbizservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The link-mic media signature and the tiny id it is for. */
public final class GetMidLinkMicSigRsp extends MessageNano {
    public byte[] sig;
    public long imsdkTinyid;

    public GetMidLinkMicSigRsp() {
        clear();
    }

    public GetMidLinkMicSigRsp clear() {
        // Starts as the shared empty array, so sig is non-null after clear and the Arrays.equals
        // checks below have something to compare.
        sig = WireFormatNano.EMPTY_BYTES;
        imsdkTinyid = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Arrays.equals compares contents, so any zero-length sig is left out, not only the shared
        // EMPTY_BYTES instance; a reader then gets the empty default back.
        if (!java.util.Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, sig);
        }
        if (imsdkTinyid != 0) {
            output.writeUInt64(2, imsdkTinyid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must stay the same test as in writeTo, or the size given for the buffer would not match
        // the bytes written.
        if (!java.util.Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, sig);
        }
        if (imsdkTinyid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, imsdkTinyid);
        }
        return size;
    }

    @Override
    public GetMidLinkMicSigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2), the form used for bytes.
                case 10:
                    sig = input.readBytes();
                    break;
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                case 16:
                    imsdkTinyid = input.readUInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Malformed input throws InvalidProtocolBufferNanoException instead of returning a partly
     * filled answer.
     */
    public static GetMidLinkMicSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetMidLinkMicSigRsp(), data);
    }
}
