/*
 * Holds four unsigned 32-bit limits and converts them to and from the protobuf nano wire format.
 * clear sets every field to 0, and writeTo omits zero fields. computeSerializedSize mirrors those
 * checks so sizes match the bytes. mergeFrom assigns each field from its tag until the input ends.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MediaInfo extends MessageNano {

    private static volatile MediaInfo[] _emptyArray;

    public static MediaInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MediaInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * These are uint32 on the wire but stored in a Java int. Wire values of 2^31 or more appear
     * negative here, and writeUInt32 sends such a value back as the same 32 bits.
     */
    public int maxLumaSamples;
    public int maxProfile;
    public int maxLevel;
    public int maxFrameRate;

    public MediaInfo() {
        clear();
    }

    public MediaInfo clear() {
        maxLumaSamples = 0;
        maxProfile = 0;
        maxLevel = 0;
        maxFrameRate = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A value of 300 is written as tag byte 8, then varint 0xAC 0x02, three bytes in total.
        // With uint32 encoding a negative int takes five varint bytes, where int32 would take ten.
        if (this.maxLumaSamples != 0) {
            output.writeUInt32(1, this.maxLumaSamples);
        }
        if (this.maxProfile != 0) {
            output.writeUInt32(2, this.maxProfile);
        }
        if (this.maxLevel != 0) {
            output.writeUInt32(3, this.maxLevel);
        }
        if (this.maxFrameRate != 0) {
            output.writeUInt32(4, this.maxFrameRate);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // These checks must match writeTo, so the length prefix written when GetCodecCapabilityReq
        // embeds this message stays correct.
        int size = super.computeSerializedSize();
        if (this.maxLumaSamples != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.maxLumaSamples);
        }
        if (this.maxProfile != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.maxProfile);
        }
        if (this.maxLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.maxLevel);
        }
        if (this.maxFrameRate != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.maxFrameRate);
        }
        return size;
    }

    @Override
    public MediaInfo mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is the field number times 8 plus wire type 0, giving 8, 16, 24 and 32
                // for fields 1 to 4. A field seen twice keeps its last value.
                case 8:
                    this.maxLumaSamples = input.readUInt32();
                    break;
                case 16:
                    this.maxProfile = input.readUInt32();
                    break;
                case 24:
                    this.maxLevel = input.readUInt32();
                    break;
                case 32:
                    this.maxFrameRate = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped and lost on re-serialization; an end-group tag
                    // stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static MediaInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException rather than yielding a partly
        // filled object.
        return MessageNano.mergeFrom(new MediaInfo(), data);
    }

    public static MediaInfo parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new MediaInfo().mergeFrom(input);
    }
}
