/*
 * Holds the play, media, mix and model settings of a link mic layout as unsigned varints, and
 * reads and writes them in protobuf nano form. LinkMicEvent creates it and merges field 6 into it.
 * It offers no static parse helpers, so callers build an instance and call mergeFrom on it.
 */
package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The link mic layout a state push (type 1) carries: play, media (0 video, 1 audio), mix and model type. */
public final class LinkMicState extends MessageNano {
    /**
     * The first three settings are 64-bit unsigned on the wire and held in signed longs; modelType
     * is 32-bit.
     */
    public long playType;
    public long mediaType;
    public long mixType;
    public int modelType;

    public LinkMicState() {
        clear();
    }

    public LinkMicState clear() {
        playType = 0;
        mediaType = 0;
        mixType = 0;
        modelType = 0;
        // Marks the cached size stale after a reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (playType != 0) {
            // Zero fields are left out; field 1 with value 2 costs 2 bytes, tag 8 and the value.
            output.writeUInt64(1, playType);
        }
        if (mediaType != 0) {
            output.writeUInt64(2, mediaType);
        }
        if (mixType != 0) {
            output.writeUInt64(3, mixType);
        }
        if (modelType != 0) {
            output.writeUInt32(4, modelType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Uses the same checks and order as writeTo, so the length LinkMicEvent writes before
        // these bytes matches them.
        int size = super.computeSerializedSize();
        if (playType != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, playType);
        }
        if (mediaType != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, mediaType);
        }
        if (mixType != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, mixType);
        }
        if (modelType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, modelType);
        }
        return size;
    }

    @Override
    public LinkMicState mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // The default branch comes last here, but a switch matches by value, so it behaves as
            // in the other messages; 8, 16, 24 and 32 are fields 1 to 4 as varints.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    playType = input.readUInt64();
                    break;
                case 16:
                    mediaType = input.readUInt64();
                    break;
                case 24:
                    mixType = input.readUInt64();
                    break;
                case 32:
                    modelType = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped and dropped; false means an end-group tag closed
                    // the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
