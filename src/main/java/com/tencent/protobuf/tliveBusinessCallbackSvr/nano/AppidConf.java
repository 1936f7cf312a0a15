/*
 * Holds one app's configuration record, a numeric id plus secret and name strings, as a protobuf
 * nano message that serializes and parses itself. The constructor calls clear, so every field
 * starts at its default. writeTo and computeSerializedSize both skip fields still at their
 * default, so the two must apply the same tests or the computed length will disagree with the
 * bytes written. mergeFrom overwrites each field it reads, and the parseFrom helpers run it on a
 * fresh instance.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AppidConf
        extends MessageNano
{
    /**
     * Created lazily by emptyArray. It is volatile so that a thread which skips the lock still
     * sees the fully built array.
     */
    private static volatile AppidConf[] _emptyArray;
    public String appName;
    public String appSecret;
    public int appid;

    public static AppidConf[] emptyArray()
    {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null) {
                    _emptyArray = new AppidConf[0];
                }
            }
        }
        return _emptyArray;
    }

    public AppidConf()
    {
        clear();
    }

    /**
     * Setting cachedSize to -1 marks any cached serialized size as stale, so the next size query
     * recomputes it. Returns this so calls can be chained.
     */
    public AppidConf clear()
    {
        appid = 0;
        appSecret = "";
        appName = "";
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
        if (!appSecret.equals("")) {
            output.writeString(2, appSecret);
        }
        if (!appName.equals("")) {
            output.writeString(3, appName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int i = super.computeSerializedSize();
        int j = i;
        if (appid != 0) {
            j = i + CodedOutputByteBufferNano.computeUInt32Size(1, appid);
        }
        i = j;
        if (!appSecret.equals("")) {
            i = j + CodedOutputByteBufferNano.computeStringSize(2, appSecret);
        }
        j = i;
        if (!appName.equals("")) {
            j = i + CodedOutputByteBufferNano.computeStringSize(3, appName);
        }
        return j;
    }

    @Override
    public AppidConf mergeFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        for (;;)
        {
            // A tag packs field number and wire type as field*8+type. Tag 8 is field 1 as a
            // varint, 18 is field 2 length-delimited, and 26 is field 3 length-delimited. Tag 0
            // means the input is exhausted.
            int tag = input.readTag();
            switch (tag)
            {
                // Unrecognized tags are skipped. If the library returns false instead, control
                // falls through to case 0 and the partly read message is returned.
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
                    appSecret = input.readString();
                    break;
                case 26:
                    appName = input.readString();
            }
        }
    }

    public static AppidConf parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new AppidConf(), data);
    }

    public static AppidConf parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new AppidConf().mergeFrom(input);
    }
}
