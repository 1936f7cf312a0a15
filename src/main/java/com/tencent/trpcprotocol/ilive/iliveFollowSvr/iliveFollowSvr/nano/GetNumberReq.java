/*
 * Holds a single int64 uid as a protobuf nano message. writeTo omits it when it is zero,
 * computeSerializedSize counts it under the same condition, and mergeFrom overwrites it each time
 * tag 8 is read.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetNumberReq extends
        MessageNano {

    private static volatile com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq[] _emptyArray;

    /**
     * Lazily creates the shared empty array; the second null check under the lock stops two
     * threads from both creating it.
     */
    public static GetNumberReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>int64 uid = 1;</code>
     */
    public long uid;

    public GetNumberReq() {
        clear();
    }

    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq clear() {
        uid = 0L;
        // -1 invalidates any previously computed size.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // With uid 0 nothing is written for this field, so an all-default message encodes to no
        // field bytes.
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            // Example: uid = 1 adds 2 bytes, uid = 300 adds 3, and any negative uid adds 11,
            // because negative int64 values use a 10-byte varint.
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        return size;
    }

    @Override
    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        int lastTag;
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
                // 8 = 1<<3 | 0; if uid appears more than once, the last value wins.
                case 8: {
                    this.uid = input.readInt64();
                    break;
                }
                default: {
                    // Other fields are skipped; an end-group tag makes parseUnknownField return
                    // false and ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq(), data);
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetNumberReq().mergeFrom(input);
    }
}
