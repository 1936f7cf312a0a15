/*
 * Carries a single signed 64-bit count as field 1 of a protocol buffer message. writeTo and
 * computeSerializedSize skip a zero count, and mergeFrom reads it from tag 8.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Push with a room's like count.
 */
public final class RoomLikePushData extends MessageNano {
    private static volatile RoomLikePushData[] _emptyArray;
    /**
     * Signed int64 on the wire; 0 is the default and is never sent, so a count of zero reads back
     * the same as no count.
     */
    public long total;

    public static RoomLikePushData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomLikePushData[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomLikePushData() {
        clear();
    }

    public RoomLikePushData clear() {
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.total != 0) {
            output.writeInt64(1, this.total);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: total 150 counts one tag byte plus two varint bytes, 3 in total; a negative
        // total takes ten varint bytes, 11 in total.
        if (this.total != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.total);
        }
        return size;
    }

    @Override
    public RoomLikePushData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and dropped; an end-group tag returns early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.total = input.readInt64();
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed data.
     */
    public static RoomLikePushData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomLikePushData(), data);
    }

    /**
     * Stops at end of input or at an end-group tag, without checking which one ended it.
     */
    public static RoomLikePushData parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomLikePushData().mergeFrom(input);
    }
}
