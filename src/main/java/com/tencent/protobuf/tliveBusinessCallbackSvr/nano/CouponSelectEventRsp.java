/*
 * Represents a response made of an int error code and a string message as a protocol buffer nano
 * message. Serialization writes only non-default fields. The size calculation applies the same
 * tests, and parsing overwrites each field it reads until input ends.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CouponSelectEventRsp extends MessageNano {
    private static volatile CouponSelectEventRsp[] _emptyArray;
    public int errCode;
    public String errMsg;

    /**
     * Shared zero-length array, created once on first use. The second null check inside the
     * synchronized block keeps racing callers from replacing it.
     */
    public static CouponSelectEventRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CouponSelectEventRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CouponSelectEventRsp() {
        clear();
    }

    public CouponSelectEventRsp clear() {
        this.errCode = 0;
        this.errMsg = "";
        // -1 means "not yet computed". The cached size must be invalidated whenever field values
        // change.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int errCode = this.errCode;
        // Skipping 0 follows the default-value rule: an encoded message with only a zero code and
        // empty text has no bytes for its own fields.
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
        // Mirrors the emptiness test in writeTo, so an empty message adds nothing beyond the
        // base-class size.
        if (this.errMsg.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
    }

    public CouponSelectEventRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 encodes field 1 with varint wire type and 18 encodes field 2 as length-delimited.
            // A later copy of either field simply replaces the earlier value.
            if (tag == 8) {
                this.errCode = input.readInt32();
            } else if (tag == 18) {
                this.errMsg = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static CouponSelectEventRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CouponSelectEventRsp(), data);
    }

    /**
     * Reads from the stream's current position until a zero tag or end-group. The caller's stream
     * is left just past what was consumed.
     */
    public static CouponSelectEventRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CouponSelectEventRsp().mergeFrom(input);
    }
}
