/*
 * Wraps a repeated list of AppidConf entries as field 1 of a protobuf nano message. clear sets the
 * list to AppidConf's shared empty array rather than null. writeTo and computeSerializedSize still
 * tolerate a null array and skip null entries, so both count the same elements. mergeFrom appends
 * parsed entries after any already held, allocating one larger array per run of consecutive
 * field-1 tags.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Confs
        extends MessageNano
{
    private static volatile Confs[] _emptyArray;
    /**
     * clear sets this to a non-null empty array. Each merged run replaces it with a new, larger
     * array, so references held elsewhere keep the old contents.
     */
    public AppidConf[] appidConfs;

    public static Confs[] emptyArray()
    {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                if (_emptyArray == null) {
                    _emptyArray = new Confs[0];
                }
            }
        }
        return _emptyArray;
    }

    public Confs()
    {
        clear();
    }

    public Confs clear()
    {
        appidConfs = AppidConf.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
    {
        if ((appidConfs != null) && (appidConfs.length > 0)) {
            for (int i = 0; i < appidConfs.length; i++)
            {
                AppidConf conf = appidConfs[i];
                if (conf != null) {
                    output.writeMessage(1, conf);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if ((appidConfs != null) && (appidConfs.length > 0)) {
            for (int i = 0; i < appidConfs.length; i++)
            {
                AppidConf conf = appidConfs[i];
                if (conf != null) {
                    // Each entry costs its tag, a length varint and the entry's own serialized
                    // size. Null entries add nothing, which matches writeTo.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, conf);
                }
            }
        }
        return size;
    }

    @Override
    public Confs mergeFrom(CodedInputByteBufferNano input)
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
                case 10:
                    // Counts how many field-1 tags follow back to back, starting with the one just
                    // read, without consuming input.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int index;
                    if (appidConfs == null) {
                        index = 0;
                    } else {
                        index = appidConfs.length;
                    }
                    // Example: with 2 entries already held and 3 consecutive tags ahead, the new
                    // array has 5 slots. The first 2 are copied and indices 2 to 4 are parsed.
                    AppidConf[] confs = new AppidConf[count + index];
                    if (index != 0) {
                        System.arraycopy(appidConfs, 0, confs, 0, index);
                    }
                    // all but the last element are followed by another tag of the same field
                    while (index < confs.length - 1)
                    {
                        confs[index] = new AppidConf();
                        input.readMessage(confs[index]);
                        input.readTag();
                        index++;
                    }
                    // The last entry is read without consuming a following tag, so the outer
                    // loop's readTag sees whatever field comes next.
                    confs[index] = new AppidConf();
                    input.readMessage(confs[index]);
                    appidConfs = confs;
            }
        }
    }

    public static Confs parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new Confs(), data);
    }

    public static Confs parseFrom(CodedInputByteBufferNano input)
            throws IOException
    {
        return new Confs().mergeFrom(input);
    }
}
