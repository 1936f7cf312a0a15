/*
 * Holds a list query (uid, type, start, size) as a protobuf nano message of four int64 fields.
 * Values reach the wire through writeTo, which skips zero fields, and come back through mergeFrom,
 * which overwrites each field as its tag appears. computeSerializedSize mirrors writeTo, and
 * clear() invalidates its cached result.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetListReq extends
        MessageNano {

    private static volatile com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq[] _emptyArray;

    /**
     * Lazily creates one shared empty array; the volatile read and the second check under the lock
     * keep concurrent first calls consistent.
     */
    public static GetListReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>int64 uid = 1;</code>
     */
    public long uid;
    /**
     * <code>int64 type = 2;</code>
     */
    public long type;
    /**
     * <code>int64 start = 3;</code>
     */
    public long start;
    /**
     * <code>int64 size = 4;</code>
     */
    public long size;

    public GetListReq() {
        clear();
    }

    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq clear() {
        uid = 0L;
        type = 0L;
        start = 0L;
        size = 0L;
        // -1 means no serialized size has been computed for the current field values.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Zero fields are omitted, so 0 cannot be told apart from unset once encoded; every field
        // here has the same rule.
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        if (this.type != 0L) {
            output.writeInt64(2, this.type);
        }
        if (this.start != 0L) {
            output.writeInt64(3, this.start);
        }
        if (this.size != 0L) {
            output.writeInt64(4, this.size);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The local variable size shadows the field of the same name, so the field has to be
        // reached as this.size below.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        if (this.type != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.type);
        }
        if (this.start != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.start);
        }
        if (this.size != 0L) {
            // Example: this.size = 20 adds 2 bytes (tag 32 in one byte, value 20 in one varint
            // byte); this.size = 200 adds 3, because 200 needs two varint bytes.
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.size);
        }
        return size;
    }

    @Override
    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        int lastTag;
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
                // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0 (varint); a later value
                // for the same field overwrites the earlier one.
                case 8: {
                    this.uid = input.readInt64();
                    break;
                }
                case 16: {
                    this.type = input.readInt64();
                    break;
                }
                case 24: {
                    this.start = input.readInt64();
                    break;
                }
                case 32: {
                    this.size = input.readInt64();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false result from parseUnknownField means an
                    // end-group tag and stops parsing here.
                    if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a new instance and merges the bytes into it; malformed data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq(), data);
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads until the stream reports end of input or an end-group tag.
        return new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListReq().mergeFrom(input);
    }
}
