/*
 * Serializes and parses a result message holding a signed error code, an error message and a
 * boolean couldGet, as protobuf nano fields 1 to 3. Any field at its default (0, empty string or
 * false) is left off the wire by writeTo and excluded from computeSerializedSize alike. A
 * default-constructed instance therefore serializes to zero bytes. mergeFrom overwrites each field
 * it reads and stops at tag 0.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CouponCheckReceivePermissionRsp
        extends MessageNano
{
    private static volatile CouponCheckReceivePermissionRsp[] _emptyArray;
    public boolean couldGet;
    public int errCode;
    public String errMsg;

    public static CouponCheckReceivePermissionRsp[] emptyArray()
    {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null) {
                    _emptyArray = new CouponCheckReceivePermissionRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CouponCheckReceivePermissionRsp()
    {
        clear();
    }

    public CouponCheckReceivePermissionRsp clear()
    {
        // These defaults are also what a reader sees for any field absent from the input, because
        // parseFrom builds an instance through the constructor, which clears it before merging.
        errCode = 0;
        errMsg = "";
        couldGet = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        if (errCode != 0) {
            // Written as an int32 varint. A negative code is sign-extended and takes ten bytes,
            // while positive codes take one to five.
            output.writeInt32(1, errCode);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        // False is the default and is omitted, so only true costs bytes: tag 24 plus one value
        // byte.
        if (couldGet) {
            output.writeBool(3, couldGet);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        // Example: errCode 1 with an empty errMsg and couldGet true sums to 2 + 0 + 2 = 4 bytes.
        int i = super.computeSerializedSize();
        int j = i;
        if (errCode != 0) {
            j = i + CodedOutputByteBufferNano.computeInt32Size(1, errCode);
        }
        i = j;
        if (!errMsg.equals("")) {
            i = j + CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        j = i;
        if (couldGet) {
            j = i + CodedOutputByteBufferNano.computeBoolSize(3, couldGet);
        }
        return j;
    }

    @Override
    public CouponCheckReceivePermissionRsp mergeFrom(CodedInputByteBufferNano input)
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
                // Tag 8 is field 1 as a varint (1*8+0). Tag 24 below is field 3 as a varint, read
                // as a bool.
                case 8:
                    errCode = input.readInt32();
                    break;
                case 18:
                    errMsg = input.readString();
                    break;
                case 24:
                    couldGet = input.readBool();
            }
        }
    }

    public static CouponCheckReceivePermissionRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new CouponCheckReceivePermissionRsp(), data);
    }

    public static CouponCheckReceivePermissionRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new CouponCheckReceivePermissionRsp().mergeFrom(input);
    }
}
