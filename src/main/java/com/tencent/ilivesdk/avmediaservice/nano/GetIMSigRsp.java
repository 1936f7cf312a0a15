/*
 * Nano protobuf reply made of an int32 error code (field 1) and a bytes signature (field 2).
 * writeTo and computeSerializedSize leave out a zero code and an empty signature alike, so the
 * size matches the bytes written. parseFrom builds a fresh message and fills it through mergeFrom.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The media SDK signature, or an error. */
public final class GetIMSigRsp extends MessageNano {
    public int err;
    public byte[] sig;

    public GetIMSigRsp() {
        clear();
    }

    public GetIMSigRsp clear() {
        err = 0;
        // Starts as the shared empty byte array, which writing and sizing treat as absent.
        sig = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (err != 0) {
            output.writeInt32(1, err);
        }
        // Arrays.equals compares content, so a signature of any zero-length array is left out.
        if (!java.util.Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, sig);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (err != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, err);
        }
        if (!java.util.Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, sig);
        }
        return size;
    }

    @Override
    public GetIMSigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited; 0 means the input
            // has ended.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    err = input.readInt32();
                    break;
                case 18:
                    sig = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped. When parseUnknownField returns false, the reply
                    // is returned with what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetIMSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIMSigRsp(), data);
    }
}
