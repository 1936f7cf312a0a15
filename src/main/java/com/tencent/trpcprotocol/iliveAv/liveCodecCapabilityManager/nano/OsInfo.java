/*
 * Holds six unsigned 32-bit size and frame-rate limits and converts them to and from the protobuf
 * nano wire format. clear resets every field to 0 and marks the cached size stale. writeTo emits
 * the non-zero fields in field-number order, and computeSerializedSize repeats the same checks so
 * the reported size matches. mergeFrom stores each field from its tag until the input ends. The
 * code applies no relation between fields, such as between lumaWidth and maxWidth.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class OsInfo extends MessageNano {

    /**
     * Shared zero-length array created on first use under the library's lazy-init lock; volatile
     * publishes it to other threads.
     */
    private static volatile OsInfo[] _emptyArray;

    public static OsInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OsInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * All six are uint32 on the wire but held in Java ints. A wire value of 2^31 or more shows up
     * as a negative number here and is written back as the same 32 bits.
     */
    public int maxWidth;
    public int maxHeight;
    public int lumaWidth;
    public int lumaHeight;
    public int maxFrameRate;
    public int maxFrameRateFotMaxLuma;

    public OsInfo() {
        clear();
    }

    public OsInfo clear() {
        maxWidth = 0;
        maxHeight = 0;
        lumaWidth = 0;
        lumaHeight = 0;
        maxFrameRate = 0;
        maxFrameRateFotMaxLuma = 0;
        // -1 marks the cached serialized size as unknown, so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Each zero field is omitted, so a default OsInfo encodes to zero bytes. A maxWidth of
        // 1920 encodes as tag 8 plus the two varint bytes 0x80 0x0F.
        if (this.maxWidth != 0) {
            output.writeUInt32(1, this.maxWidth);
        }
        if (this.maxHeight != 0) {
            output.writeUInt32(2, this.maxHeight);
        }
        if (this.lumaWidth != 0) {
            output.writeUInt32(3, this.lumaWidth);
        }
        if (this.lumaHeight != 0) {
            output.writeUInt32(4, this.lumaHeight);
        }
        if (this.maxFrameRate != 0) {
            output.writeUInt32(5, this.maxFrameRate);
        }
        if (this.maxFrameRateFotMaxLuma != 0) {
            output.writeUInt32(6, this.maxFrameRateFotMaxLuma);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // This must keep the same six conditions as writeTo. A mismatch makes the length prefix
        // wrong when this message is written nested inside another.
        int size = super.computeSerializedSize();
        if (this.maxWidth != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.maxWidth);
        }
        if (this.maxHeight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.maxHeight);
        }
        if (this.lumaWidth != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.lumaWidth);
        }
        if (this.lumaHeight != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.lumaHeight);
        }
        if (this.maxFrameRate != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.maxFrameRate);
        }
        if (this.maxFrameRateFotMaxLuma != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.maxFrameRateFotMaxLuma);
        }
        return size;
    }

    @Override
    public OsInfo mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // The tags run from 8 to 48 in steps of 8 because each is the field number times 8
                // with varint wire type 0. A repeated field keeps its last value.
                case 8:
                    this.maxWidth = input.readUInt32();
                    break;
                case 16:
                    this.maxHeight = input.readUInt32();
                    break;
                case 24:
                    this.lumaWidth = input.readUInt32();
                    break;
                case 32:
                    this.lumaHeight = input.readUInt32();
                    break;
                case 40:
                    this.maxFrameRate = input.readUInt32();
                    break;
                case 48:
                    this.maxFrameRateFotMaxLuma = input.readUInt32();
                    break;
                default:
                    // Unrecognized fields are skipped without being stored. parseUnknownField
                    // returns false for an end-group tag, which ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static OsInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed input raises InvalidProtocolBufferNanoException rather than returning a partly
        // filled object.
        return MessageNano.mergeFrom(new OsInfo(), data);
    }

    public static OsInfo parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        // Reads from a stream that is already open until end of input or an end-group tag, so
        // trailing data of another message must not follow unframed.
        return new OsInfo().mergeFrom(input);
    }
}
