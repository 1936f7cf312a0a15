/*
 * A protobuf nano message with one signed int32 field, number 1, encoded as a varint. Zero is not
 * written, so an empty message and ret 0 look the same. mergeFrom reads until the input ends,
 * skipping unknown fields, and both parseFrom methods merge into a fresh instance.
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
 * The result of a gear change.
 */
public final class AnchorGearChangeRsp extends MessageNano {
    /**
     * A shared zero-length array, created once under the library's lazy-init lock with a double
     * null check.
     */
    private static volatile AnchorGearChangeRsp[] _emptyArray;
    /**
     * int32 encoding sign-extends negatives: ret -1 takes one key byte plus ten varint bytes, 11
     * in total, while ret 1 takes 2.
     */
    public int ret;

    public static AnchorGearChangeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorGearChangeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorGearChangeRsp() {
        clear();
    }

    public AnchorGearChangeRsp clear() {
        this.ret = 0;
        // -1 marks the serialized size as not yet computed, so it is recomputed on the next
        // request.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0) {
            // Skipped when zero, so a reader that gets no field 1 treats ret as 0.
            output.writeInt32(1, this.ret);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must use the same condition and encoding as writeTo, or the computed size will disagree
        // with the written bytes.
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        return size;
    }

    @Override
    public AnchorGearChangeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag of 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped so that newer fields do not break parsing; an
                    // end-group tag returns early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 8 is field 1 with varint wire type; if the field repeats, the last value wins.
                case 8:
                    this.ret = input.readInt32();
                    break;
            }
        }
    }

    public static AnchorGearChangeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes throw InvalidProtocolBufferNanoException; empty input gives ret 0.
        return MessageNano.mergeFrom(new AnchorGearChangeRsp(), data);
    }

    public static AnchorGearChangeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until the input ends or an end-group tag appears, starting from a cleared
        // instance.
        return new AnchorGearChangeRsp().mergeFrom(input);
    }
}
