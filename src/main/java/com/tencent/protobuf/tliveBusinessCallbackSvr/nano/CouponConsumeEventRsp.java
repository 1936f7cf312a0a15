/*
 * Holds an int error code and a string message as a protocol buffer nano message, and converts
 * them to bytes and back. writeTo and computeSerializedSize leave out the same default-valued
 * fields, so the computed size matches the bytes written. mergeFrom reads tags until the input
 * ends and overwrites each field it meets. The parseFrom helpers build a cleared instance and
 * merge into it.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CouponConsumeEventRsp extends MessageNano {
    private static volatile CouponConsumeEventRsp[] _emptyArray;
    public int errCode;
    public String errMsg;

    /**
     * Returns one shared zero-length array, built lazily under the library's common lock. The
     * volatile field and the second null check inside the lock stop two threads from each storing
     * a different array.
     */
    public static CouponConsumeEventRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CouponConsumeEventRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CouponConsumeEventRsp() {
        clear();
    }

    public CouponConsumeEventRsp clear() {
        this.errCode = 0;
        this.errMsg = "";
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // from the reset fields.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int errCode = this.errCode;
        // A zero code is not written, so a reader cannot tell zero from an absent field. Either
        // way it parses back as 0.
        if (errCode != 0) {
            output.writeInt32(1, errCode);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int errCode = this.errCode;
        if (errCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, errCode);
        }
        // The same emptiness test as in writeTo. If the two checks drifted apart, the size would
        // no longer match the written bytes.
        if (this.errMsg.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
    }

    public CouponConsumeEventRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags combine field number and wire type: 8 is field 1 as a varint and 18 is field 2
            // as length-delimited. parseUnknownField skips any other field and returns false only
            // on an end-group tag, which ends the read.
            if (tag == 8) {
                this.errCode = input.readInt32();
            } else if (tag == 18) {
                this.errMsg = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static CouponConsumeEventRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CouponConsumeEventRsp(), data);
    }

    public static CouponConsumeEventRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CouponConsumeEventRsp().mergeFrom(input);
    }
}
