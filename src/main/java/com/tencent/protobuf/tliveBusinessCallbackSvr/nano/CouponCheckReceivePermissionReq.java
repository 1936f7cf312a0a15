/*
 * Serializes and parses a request made of an embedded Common header (field 1) and three strings,
 * identifer, stockId and ext (fields 2 to 4). The header is written only when non-null and each
 * string only when non-empty. writeTo and computeSerializedSize use the same order and the same
 * tests, so the computed size matches what is written. When parsing, a header found in the input
 * is merged into the existing Common instance if there is one, otherwise into a new one, while
 * strings are simply overwritten.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CouponCheckReceivePermissionReq
        extends MessageNano
{
    private static volatile CouponCheckReceivePermissionReq[] _emptyArray;
    /**
     * Null means absent. clear resets it to null rather than to an empty Common, so writeTo then
     * omits field 1 entirely.
     */
    public Common common;
    public String ext;
    public String identifer;
    public String stockId;

    public static CouponCheckReceivePermissionReq[] emptyArray()
    {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null) {
                    _emptyArray = new CouponCheckReceivePermissionReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CouponCheckReceivePermissionReq()
    {
        clear();
    }

    public CouponCheckReceivePermissionReq clear()
    {
        common = null;
        identifer = "";
        stockId = "";
        ext = "";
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
        if (!stockId.equals("")) {
            output.writeString(3, stockId);
        }
        if (!ext.equals("")) {
            output.writeString(4, ext);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int j = super.computeSerializedSize();
        int i = j;
        if (common != null) {
            // A nested message costs its tag, a varint length prefix and the header's own
            // serialized size, which computeMessageSize obtains from Common.
            i = j + CodedOutputByteBufferNano.computeMessageSize(1, common);
        }
        j = i;
        if (!identifer.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(2, identifer);
        }
        i = j;
        if (!stockId.equals("")) {
            i = j + CodedOutputByteBufferNano.computeStringSize(3, stockId);
        }
        j = i;
        if (!ext.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(4, ext);
        }
        return j;
    }

    @Override
    public CouponCheckReceivePermissionReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        for (;;)
        {
            int tag = input.readTag();
            switch (tag)
            {
                // Unknown tags are skipped. When the library returns false, control falls through
                // to case 0 and parsing ends with the fields read so far.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Because an existing Common is reused,
                // repeated occurrences of field 1 merge: later scalar values overwrite earlier
                // ones, and fields missing from the later copy keep their earlier values.
                case 10:
                    if (common == null) {
                        common = new Common();
                    }
                    input.readMessage(common);
                    break;
                case 18:
                    identifer = input.readString();
                    break;
                case 26:
                    stockId = input.readString();
                    break;
                case 34:
                    ext = input.readString();
            }
        }
    }

    public static CouponCheckReceivePermissionReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new CouponCheckReceivePermissionReq(), data);
    }

    public static CouponCheckReceivePermissionReq parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new CouponCheckReceivePermissionReq().mergeFrom(input);
    }
}
