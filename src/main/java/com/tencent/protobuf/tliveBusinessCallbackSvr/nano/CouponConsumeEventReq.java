/*
 * Serializes and parses an event record as protobuf nano fields 1 to 5, 7 to 9 and 16. It holds an
 * embedded Common header, a 64-bit event time and order amount, several string ids and an ext
 * string. Field 6 and fields 10 to 15 are not handled here, so their tags take the unknown-field
 * path when parsing. writeTo emits fields in ascending field number, skipping a null header, zero
 * longs and empty strings. computeSerializedSize sums sizes under the same tests, so enclosing
 * length prefixes stay correct, and mergeFrom reuses an existing header while overwriting the
 * other fields.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CouponConsumeEventReq
        extends MessageNano
{
    private static volatile CouponConsumeEventReq[] _emptyArray;
    public Common common;
    public String couponId;
    /**
     * eventTime and orderMoney are signed 64-bit values written as int64 varints. Zero counts as
     * unset and is never written.
     */
    public long eventTime;
    public String ext;
    public String identifer;
    public String orderId;
    public long orderMoney;
    public String shopId;
    public String stockId;

    public static CouponConsumeEventReq[] emptyArray()
    {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null) {
                    _emptyArray = new CouponConsumeEventReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CouponConsumeEventReq()
    {
        clear();
    }

    public CouponConsumeEventReq clear()
    {
        common = null;
        identifer = "";
        eventTime = 0L;
        stockId = "";
        couponId = "";
        orderId = "";
        orderMoney = 0L;
        ext = "";
        shopId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        if (common != null) {
            output.writeMessage(1, common);
        }
        if (!identifer.equals("")) {
            output.writeString(2, identifer);
        }
        if (eventTime != 0L) {
            output.writeInt64(3, eventTime);
        }
        if (!stockId.equals("")) {
            output.writeString(4, stockId);
        }
        if (!couponId.equals("")) {
            output.writeString(5, couponId);
        }
        if (!orderId.equals("")) {
            output.writeString(7, orderId);
        }
        if (orderMoney != 0L) {
            output.writeInt64(8, orderMoney);
        }
        if (!ext.equals("")) {
            output.writeString(9, ext);
        }
        if (!shopId.equals("")) {
            // Field 16 needs a two-byte tag, because field numbers above 15 no longer fit in a
            // single tag byte.
            output.writeString(16, shopId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        // i and j take turns as the running total, and the value left after shopId is returned.
        // Example: with only orderId "A1" set, the total is 1 tag byte + 1 length byte + 2 content
        // bytes = 4.
        int j = super.computeSerializedSize();
        int i = j;
        if (common != null) {
            i = j + CodedOutputByteBufferNano.computeMessageSize(1, common);
        }
        j = i;
        if (!identifer.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(2, identifer);
        }
        i = j;
        if (eventTime != 0L) {
            i = j + CodedOutputByteBufferNano.computeInt64Size(3, eventTime);
        }
        j = i;
        if (!stockId.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(4, stockId);
        }
        i = j;
        if (!couponId.equals("")) {
            i = j + CodedOutputByteBufferNano.computeStringSize(5, couponId);
        }
        j = i;
        if (!orderId.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(7, orderId);
        }
        i = j;
        if (orderMoney != 0L) {
            i = j + CodedOutputByteBufferNano.computeInt64Size(8, orderMoney);
        }
        j = i;
        if (!ext.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(9, ext);
        }
        i = j;
        if (!shopId.equals("")) {
            i = j + CodedOutputByteBufferNano.computeStringSize(16, shopId);
        }
        return i;
    }

    @Override
    public CouponConsumeEventReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        for (;;)
        {
            int tag = input.readTag();
            switch (tag)
            {
                // A tag for an unhandled field number, such as 6, is skipped. If the library
                // returns false instead, control falls through to case 0 and parsing ends.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                case 0:
                    return this;
                // Tag 10 merges into any existing header, so a second field-1 occurrence updates
                // only the header fields it carries.
                case 10:
                    if (common == null) {
                        common = new Common();
                    }
                    input.readMessage(common);
                    break;
                case 18:
                    identifer = input.readString();
                    break;
                case 24:
                    eventTime = input.readInt64();
                    break;
                case 34:
                    stockId = input.readString();
                    break;
                case 42:
                    couponId = input.readString();
                    break;
                case 58:
                    orderId = input.readString();
                    break;
                // Tag 64 is field 8 with varint wire type (8*8+0).
                case 64:
                    orderMoney = input.readInt64();
                    break;
                case 74:
                    ext = input.readString();
                    break;
                // Tag 130 is field 16 length-delimited (16*8+2 = 130), which is read as a two-byte
                // varint tag.
                case 130:
                    shopId = input.readString();
            }
        }
    }

    /**
     * Parses a whole byte array. The library reports malformed input as
     * InvalidProtocolBufferNanoException.
     */
    public static CouponConsumeEventReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new CouponConsumeEventReq(), data);
    }

    public static CouponConsumeEventReq parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new CouponConsumeEventReq().mergeFrom(input);
    }
}
