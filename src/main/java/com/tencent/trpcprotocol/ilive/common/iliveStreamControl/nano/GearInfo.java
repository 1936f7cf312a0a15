/*
 * Holds one level and bitrate pair as two unsigned varints, and reads and writes it in protobuf
 * nano format. AnchorGearChooseRsp stores these as its list entries and builds each one with the
 * constructor before calling readMessage. writeTo and computeSerializedSize skip the same zero
 * fields, so the cached size matches the output.
 */
package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A stream gear: its level and bitrate.
 */
public final class GearInfo extends MessageNano {
    private static volatile GearInfo[] _emptyArray;
    public int level;
    public int bitrate;

    /**
     * Lazy shared zero-length array, created once under the library lock;
     * AnchorGearChooseRsp.clear uses it as its empty list.
     */
    public static GearInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GearInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GearInfo() {
        clear();
    }

    public GearInfo clear() {
        this.level = 0;
        this.bitrate = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.level != 0) {
            // Example: level 3 costs 2 bytes, one for tag 8 and one for the value; level 200 costs
            // 3 bytes because it needs a second varint byte.
            output.writeUInt32(1, this.level);
        }
        if (this.bitrate != 0) {
            output.writeUInt32(2, this.bitrate);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Counts exactly the fields writeTo emits, under the same zero checks.
        int size = super.computeSerializedSize();
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.level);
        }
        if (this.bitrate != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.bitrate);
        }
        return size;
    }

    @Override
    public GearInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown tags, such as fields a newer sender adds, are skipped and dropped;
                    // false means an end-group tag was met.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // A uint32 above Integer.MAX_VALUE arrives as a negative int.
                    this.level = input.readUInt32();
                    break;
                case 16:
                    this.bitrate = input.readUInt32();
                    break;
            }
        }
    }

    public static GearInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GearInfo(), data);
    }

    public static GearInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GearInfo().mergeFrom(input);
    }
}
