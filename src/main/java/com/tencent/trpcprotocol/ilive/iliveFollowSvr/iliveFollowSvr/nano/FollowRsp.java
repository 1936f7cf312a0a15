/*
 * Holds a result code and a message text as a protobuf nano message. It follows the same cycle as
 * the other messages: clear() resets the fields, writeTo and computeSerializedSize skip default
 * values, and mergeFrom overwrites fields as their tags arrive.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class FollowRsp extends
        MessageNano {

    private static volatile com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp[] _emptyArray;

    /**
     * Shared zero-length array, created once under the library lock; the double null check lets
     * calls after the first skip the lock.
     */
    public static FollowRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>int64 ret = 1;</code>
     */
    public long ret;
    /**
     * <code>string msg = 2;</code>
     */
    public String msg;

    public FollowRsp() {
        clear();
    }

    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp clear() {
        ret = 0L;
        msg = "";
        // Resetting to -1 forces the size to be recomputed after the fields change.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // A zero ret and an empty msg are not written at all, so a response carrying only defaults
        // encodes to no field bytes.
        if (this.ret != 0L) {
            output.writeInt64(1, this.ret);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: ret = 1 costs 2 bytes (one tag byte, one value byte), while a negative ret
        // costs 11, because a negative int64 is always encoded as a 10-byte varint.
        if (this.ret != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        return size;
    }

    @Override
    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        int lastTag;
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
                // 8 = 1<<3 | 0 (varint ret) and 18 = 2<<3 | 2 (length-delimited msg). Repeated
                // occurrences overwrite the earlier value.
                case 8: {
                    this.ret = input.readInt64();
                    break;
                }
                case 18: {
                    this.msg = input.readString();
                    break;
                }
                default: {
                    // Skips fields it does not recognise; a false result means an end-group tag,
                    // which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Wraps the array in a fresh instance; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp(), data);
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowRsp().mergeFrom(input);
    }
}
