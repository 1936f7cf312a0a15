/*
 * Nano protobuf message with four fields: appid (uint32, field 1), name (string, field 2),
 * popularity (uint64, field 3) and unit (string, field 4). Only values that differ from 0 or ""
 * are written. The unsigned fields are held in signed Java types, so their bit patterns pass
 * through unchanged. parseFrom creates a new instance, and mergeFrom overwrites a field each time
 * its tag appears.
 */
package com.tencent.protobuf.iliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The popularity that one platform gave to a live show.
 */
public final class DistributedDetail extends MessageNano {
    private static volatile DistributedDetail[] _emptyArray;
    /**
     * Holds a uint32 in a Java int. A wire value above 2147483647 reads back as negative, and
     * writeUInt32 writes those same bits back out.
     */
    public int appid;
    public String name;
    /**
     * Holds a uint64 in a long. Wire values of 2^63 and above appear negative here.
     */
    public long popularity;
    public String unit;

    /**
     * Shared zero-length array, created once with double-checked locking on the volatile field.
     */
    public static DistributedDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DistributedDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public DistributedDetail() {
        clear();
    }

    public DistributedDetail clear() {
        this.appid = 0;
        this.name = "";
        this.popularity = 0;
        this.unit = "";
        // -1 marks the serialized size as not computed, so the next size request computes it
        // again.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.appid != 0) {
            output.writeUInt32(1, this.appid);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (this.popularity != 0) {
            output.writeUInt64(3, this.popularity);
        }
        if (!this.unit.equals("")) {
            output.writeString(4, this.unit);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.appid);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.popularity != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.popularity);
        }
        if (!this.unit.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.unit);
        }
        return size;
    }

    @Override
    public DistributedDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags: 8 = field 1 varint, 18 = field 2 length-delimited, 24 = field 3 varint, 34 =
            // field 4 length-delimited, and 0 = end of input.
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and not kept. A false result, such as on an
                    // end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.appid = input.readUInt32();
                    break;
                case 18:
                    this.name = input.readString();
                    break;
                case 24:
                    this.popularity = input.readUInt64();
                    break;
                case 34:
                    this.unit = input.readString();
                    break;
            }
        }
    }

    public static DistributedDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DistributedDetail(), data);
    }

    public static DistributedDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DistributedDetail().mergeFrom(input);
    }
}
