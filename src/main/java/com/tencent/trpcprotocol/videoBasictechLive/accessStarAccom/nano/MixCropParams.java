/*
 * Holds four doubles as fixed 64-bit protobuf fields 1 to 4 and serializes them in the nano
 * format. MixInputParams embeds one of these as its field 2. A zero value is omitted on write and
 * reads back as zero. mergeFrom overwrites a field each time its tag appears.
 */
package com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The part of an input that is kept.
 */
public final class MixCropParams extends MessageNano {
    /**
     * A shared zero-length array handed out by emptyArray. It is built once under the library lock
     * and is volatile for the unlocked first check.
     */
    private static volatile MixCropParams[] _emptyArray;
    public double cropWidth;
    public double cropHeight;
    public double startLocationX;
    public double startLocationY;

    public static MixCropParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MixCropParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public MixCropParams() {
        clear();
    }

    public MixCropParams clear() {
        this.cropWidth = 0;
        this.cropHeight = 0;
        this.startLocationX = 0;
        this.startLocationY = 0;
        // Resets the cached size so that a parent embedding this message recomputes the length
        // prefix after the fields change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The != 0 test also treats -0.0 as the default and drops it, while NaN compares unequal
        // to 0 and is written.
        if (this.cropWidth != 0) {
            // Each double costs one tag byte plus eight data bytes, so a message with all four
            // fields set is 4 × 9 = 36 bytes.
            output.writeDouble(1, this.cropWidth);
        }
        if (this.cropHeight != 0) {
            output.writeDouble(2, this.cropHeight);
        }
        if (this.startLocationX != 0) {
            output.writeDouble(3, this.startLocationX);
        }
        if (this.startLocationY != 0) {
            output.writeDouble(4, this.startLocationY);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must apply the same conditions as writeTo. When this message is nested, the parent
        // writes the cached result of this method as the length prefix, so any mismatch corrupts
        // the stream.
        int size = super.computeSerializedSize();
        if (this.cropWidth != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(1, this.cropWidth);
        }
        if (this.cropHeight != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, this.cropHeight);
        }
        if (this.startLocationX != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, this.startLocationX);
        }
        if (this.startLocationY != 0) {
            size += CodedOutputByteBufferNano.computeDoubleSize(4, this.startLocationY);
        }
        return size;
    }

    @Override
    public MixCropParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tags 9, 17, 25 and 33 are fields 1 to 4 with wire type 1 (64-bit); for example
                // 3<<3|1 = 25. If the same field number arrives with another wire type, it falls
                // to default and is skipped.
                case 9:
                    this.cropWidth = input.readDouble();
                    break;
                case 17:
                    this.cropHeight = input.readDouble();
                    break;
                case 25:
                    this.startLocationX = input.readDouble();
                    break;
                case 33:
                    this.startLocationY = input.readDouble();
                    break;
            }
        }
    }

    public static MixCropParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MixCropParams(), data);
    }

    public static MixCropParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MixCropParams().mergeFrom(input);
    }
}
