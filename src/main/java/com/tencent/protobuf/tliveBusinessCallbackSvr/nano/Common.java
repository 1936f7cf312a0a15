/*
 * Carries a shared header of an app id, a signature string and a 64-bit timestamp as a protobuf
 * nano message, which the coupon requests in this package embed as their field 1. Serialization
 * writes only fields that differ from their defaults, in field-number order. computeSerializedSize
 * applies the same tests, so the length prefix an enclosing message writes matches the bytes.
 * mergeFrom overwrites each field it reads, so merging into an existing instance keeps any field
 * that is absent from the input.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Common
        extends MessageNano
{
    private static volatile Common[] _emptyArray;
    public int appid;
    public String signature;
    public long timestamp;

    public static Common[] emptyArray()
    {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null) {
                    _emptyArray = new Common[0];
                }
            }
        }
        return _emptyArray;
    }

    public Common()
    {
        clear();
    }

    public Common clear()
    {
        appid = 0;
        signature = "";
        timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        if (appid != 0) {
            output.writeUInt32(1, appid);
        }
        if (!signature.equals("")) {
            output.writeString(2, signature);
        }
        if (timestamp != 0L) {
            // The timestamp is written as a plain int64 varint, so a negative value costs ten
            // bytes. Zero is treated as unset and omitted.
            output.writeInt64(3, timestamp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        // i and j alternate as running totals, and each step adds a field's tag-plus-payload size
        // only when writeTo would emit it. Example: with only appid 5 set, this adds 2 bytes, one
        // for tag 8 and one for the value 5.
        int i = super.computeSerializedSize();
        int j = i;
        if (appid != 0) {
            j = i + CodedOutputByteBufferNano.computeUInt32Size(1, appid);
        }
        i = j;
        if (!signature.equals("")) {
            i = j + CodedOutputByteBufferNano.computeStringSize(2, signature);
        }
        j = i;
        if (timestamp != 0L) {
            j = i + CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
        }
        return j;
    }

    @Override
    public Common mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        for (;;)
        {
            int tag = input.readTag();
            switch (tag)
            {
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                case 0:
                    return this;
                case 8:
                    appid = input.readUInt32();
                    break;
                case 18:
                    signature = input.readString();
                    break;
                // Tag 24 is field 3 with varint wire type (3*8+0).
                case 24:
                    timestamp = input.readInt64();
            }
        }
    }

    public static Common parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new Common(), data);
    }

    public static Common parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new Common().mergeFrom(input);
    }
}
