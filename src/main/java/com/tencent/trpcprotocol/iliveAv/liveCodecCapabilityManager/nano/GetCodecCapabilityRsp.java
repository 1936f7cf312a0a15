/*
 * Carries a single int32 field, isSupport265, and converts it to and from the protobuf nano wire
 * format. A zero is skipped on write, and the same rule drives the size calculation so the two
 * stay consistent.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetCodecCapabilityRsp extends MessageNano {

    private static volatile GetCodecCapabilityRsp[] _emptyArray;

    public static GetCodecCapabilityRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCodecCapabilityRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public int isSupport265;

    public GetCodecCapabilityRsp() {
        clear();
    }

    public GetCodecCapabilityRsp clear() {
        isSupport265 = 0;
        // Resetting cachedSize to -1 forces the next size query to recompute after the field
        // changes.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // This is written as int32, so a negative value costs ten varint bytes after the tag. The
        // value 1 serializes to the two bytes 8, 1.
        if (this.isSupport265 != 0) {
            output.writeInt32(1, this.isSupport265);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.isSupport265 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.isSupport265);
        }
        return size;
    }

    @Override
    public GetCodecCapabilityRsp mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Any int32 is stored as read, with no range check. If field 1 appears twice,
                    // the last value wins.
                    this.isSupport265 = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped and discarded, so re-serializing drops them.
                    // False means an end-group tag was reached.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCodecCapabilityRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetCodecCapabilityRsp(), data);
    }

    /**
     * Parses from an already open stream; reading stops at end of input or at an end-group tag.
     */
    public static GetCodecCapabilityRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GetCodecCapabilityRsp().mergeFrom(input);
    }
}
