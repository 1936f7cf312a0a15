/*
 * Stores the media, mix, model and play settings of a link mic session as four unsigned 32-bit
 * varints, and converts them to and from protobuf nano bytes. LinkMicEvent nests it as field 3.
 * Zero settings are not written, and computeSerializedSize counts under the same checks so the
 * cached size matches writeTo. mergeFrom overwrites each setting it meets and leaves the others as
 * they were.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * How a link mic session mixes and shows its streams.
 */
public final class LinkConfig extends MessageNano {
    /**
     * One zero-length array shared by every caller of emptyArray, published through the volatile
     * field.
     */
    private static volatile LinkConfig[] _emptyArray;
    public int mediaType;
    public int mixType;
    public int modelType;
    public int playType;

    /**
     * Double-checked: the lock is taken only while the array is still null, and the second check
     * stops two threads from building it twice.
     */
    public static LinkConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkConfig() {
        clear();
    }

    public LinkConfig clear() {
        this.mediaType = 0;
        this.mixType = 0;
        this.modelType = 0;
        this.playType = 0;
        // -1 tells the size cache to recompute before the next use.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero setting looks the same as an absent one on the wire, so it is skipped; mediaType
        // 1 costs 2 bytes with its tag.
        if (this.mediaType != 0) {
            output.writeUInt32(1, this.mediaType);
        }
        if (this.mixType != 0) {
            output.writeUInt32(2, this.mixType);
        }
        if (this.modelType != 0) {
            output.writeUInt32(3, this.modelType);
        }
        if (this.playType != 0) {
            output.writeUInt32(4, this.playType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Adds only what writeTo writes, in the same order.
        int size = super.computeSerializedSize();
        if (this.mediaType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.mediaType);
        }
        if (this.mixType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.mixType);
        }
        if (this.modelType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.modelType);
        }
        if (this.playType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.playType);
        }
        return size;
    }

    @Override
    public LinkConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type (field << 3).
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped, not kept; false marks an end-group tag and stops
                    // this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // A uint32 in a Java int, so values above Integer.MAX_VALUE appear negative.
                    this.mediaType = input.readUInt32();
                    break;
                case 16:
                    this.mixType = input.readUInt32();
                    break;
                case 24:
                    this.modelType = input.readUInt32();
                    break;
                case 32:
                    this.playType = input.readUInt32();
                    break;
            }
        }
    }

    /**
     * Parses the whole array; malformed input surfaces as InvalidProtocolBufferNanoException.
     */
    public static LinkConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkConfig(), data);
    }

    public static LinkConfig parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkConfig().mergeFrom(input);
    }
}
