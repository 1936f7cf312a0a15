/*
 * Holds a three-field protobuf message (an unsigned 64-bit uin, an unsigned 32-bit result and an
 * opaque byte array signTicket) and converts it to and from the nano wire format. parseFrom builds
 * a fresh instance, which the constructor clears, and fills it through mergeFrom. writeTo and
 * computeSerializedSize must emit and count the same fields in step, because the library sizes its
 * output from the computed length.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PcGameLiveSdkOpenVideoAuthRsp extends MessageNano {
    private static volatile PcGameLiveSdkOpenVideoAuthRsp[] _emptyArray;
    public int result;
    public byte[] signTicket;
    public long uin;

    public static PcGameLiveSdkOpenVideoAuthRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PcGameLiveSdkOpenVideoAuthRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PcGameLiveSdkOpenVideoAuthRsp() {
        clear();
    }

    public PcGameLiveSdkOpenVideoAuthRsp clear() {
        this.uin = 0;
        this.result = 0;
        this.signTicket = WireFormatNano.EMPTY_BYTES;
        // Setting cachedSize to -1 marks the cached length as stale, so the next size query
        // recomputes it. A cleared response then measures 6 bytes: each field takes a one-byte tag
        // plus a one-byte zero value or empty length.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // All three fields are written even at their defaults, so a cleared message is never empty
        // on the wire.
        output.writeUInt64(1, this.uin);
        output.writeUInt32(2, this.result);
        output.writeBytes(3, this.signTicket);
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        return ((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin))
                + CodedOutputByteBufferNano.computeUInt32Size(2, this.result))
                + CodedOutputByteBufferNano.computeBytesSize(3, this.signTicket);
    }

    public PcGameLiveSdkOpenVideoAuthRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits plus the wire type. So 8 is field
            // 1 varint, 16 is field 2 varint, and 26 is field 3 length-delimited (3<<3|2).
            if (tag == 8) {
                this.uin = input.readUInt64();
            } else if (tag == 16) {
                this.result = input.readUInt32();
            } else if (tag != 26) {
                // Any other tag is skipped. A false return, as for an end-group tag, stops the
                // parse and keeps what was read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.signTicket = input.readBytes();
            }
        }
    }

    public static PcGameLiveSdkOpenVideoAuthRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (PcGameLiveSdkOpenVideoAuthRsp) MessageNano.mergeFrom(new PcGameLiveSdkOpenVideoAuthRsp(), data);
    }

    public static PcGameLiveSdkOpenVideoAuthRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PcGameLiveSdkOpenVideoAuthRsp().mergeFrom(input);
    }
}
