/*
 * Carries a nested Common message, five strings and a 64-bit time as a protocol buffer nano
 * message with field numbers 1 to 7. writeTo emits each non-default field in field-number order.
 * computeSerializedSize counts exactly the same fields, so a change to one method needs the same
 * change in the other. mergeFrom reads tags until the input ends. It merges repeated Common
 * entries into one object, while later string and time values replace earlier ones.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CouponSelectEventReq extends MessageNano {
    private static volatile CouponSelectEventReq[] _emptyArray;
    public Common common;
    public String couponId;
    public long eventTime;
    public String ext;
    public String identifer;
    public String shopId;
    public String stockId;

    /**
     * Lazily creates one shared zero-length array. It uses double-checked locking on the library's
     * common lock, and the volatile field makes the stored array visible to other threads.
     */
    public static CouponSelectEventReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CouponSelectEventReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CouponSelectEventReq() {
        clear();
    }

    public CouponSelectEventReq clear() {
        // common starts as null rather than an empty message, so an unset header is left out of
        // the output entirely instead of being written as a zero-length entry.
        this.common = null;
        this.identifer = "";
        this.eventTime = 0;
        this.stockId = "";
        this.couponId = "";
        this.ext = "";
        this.shopId = "";
        // Resetting to -1 forces the next size query to recompute rather than reuse a size from
        // before the clear.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        Common common = this.common;
        // Written length-prefixed under field 1. The prefix comes from the Common instance's own
        // serialized size.
        if (common != null) {
            output.writeMessage(1, common);
        }
        if (!this.identifer.equals("")) {
            output.writeString(2, this.identifer);
        }
        long eventTime = this.eventTime;
        // Written as a signed int64 varint. A negative time still round-trips, but it always takes
        // ten bytes plus the tag.
        if (eventTime != 0) {
            output.writeInt64(3, eventTime);
        }
        if (!this.stockId.equals("")) {
            output.writeString(4, this.stockId);
        }
        if (!this.couponId.equals("")) {
            output.writeString(5, this.couponId);
        }
        if (!this.ext.equals("")) {
            output.writeString(6, this.ext);
        }
        if (!this.shopId.equals("")) {
            output.writeString(7, this.shopId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        Common common = this.common;
        if (common != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, common);
        }
        if (!this.identifer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.identifer);
        }
        long eventTime = this.eventTime;
        if (eventTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, eventTime);
        }
        if (!this.stockId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.stockId);
        }
        if (!this.couponId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.couponId);
        }
        if (!this.ext.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.ext);
        }
        // Every check in this method mirrors one in writeTo. An enclosing message uses this size
        // for its length prefix, so a mismatch would corrupt the surrounding bytes.
        if (this.shopId.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(7, this.shopId);
    }

    public CouponSelectEventReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1, length-delimited. An existing common is reused, so several
            // field-1 entries merge into one object, as the protocol buffer merge rule requires.
            if (tag == 10) {
                if (this.common == null) {
                    this.common = new Common();
                }
                input.readMessage(this.common);
            } else if (tag == 18) {
                this.identifer = input.readString();
            } else if (tag == 24) {
                // Tag 24 is field 3 as a varint. Tags 34, 42, 50 and 58 are fields 4 to 7, each a
                // length-delimited string.
                this.eventTime = input.readInt64();
            } else if (tag == 34) {
                this.stockId = input.readString();
            } else if (tag == 42) {
                this.couponId = input.readString();
            } else if (tag == 50) {
                this.ext = input.readString();
            } else if (tag == 58) {
                this.shopId = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are truncated or malformed, rather
     * than returning a half-filled message.
     */
    public static CouponSelectEventReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CouponSelectEventReq(), data);
    }

    public static CouponSelectEventReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CouponSelectEventReq().mergeFrom(input);
    }
}
