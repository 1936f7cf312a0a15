/*
 * Holds two unsigned 64-bit ids and converts them to and from the protobuf wire format with the
 * nano runtime. clear sets the zero defaults that writeTo skips, and computeSerializedSize must
 * count exactly the fields that writeTo emits. mergeFrom reads tags in a loop until the input
 * ends, and each parseFrom starts from a fresh, cleared instance.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * <pre>
 * 主播ID
 * </pre>
 */
public final class AnchorInfo extends
        MessageNano {
    private static volatile AnchorInfo[] _emptyArray;
    /**
     * Lazily creates one shared zero-length array and checks twice, so the lock is taken only
     * while the array is still null.
     */
    public static AnchorInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorInfo[0];
                }
            }
        }
        return _emptyArray;
    }
    /**
     * <code>optional uint64 uid = 1;</code>
     */
    public long uid;
    /**
     * <code>optional uint64 roomId = 2;</code>
     */
    public long roomId;

    public AnchorInfo() {
        clear();
    }
    public AnchorInfo clear() {
        uid = 0L;
        roomId = 0L;
        // -1 marks the cached size as unknown, so the next size query recomputes it for the
        // cleared fields.
        cachedSize = -1;
        return this;
    }
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Zero is the default and is left off the wire; a reader that finds no field 1 keeps 0, so
        // the value still round-trips.
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        if (roomId != 0L) {
            output.writeUInt64(2, roomId);
        }
        super.writeTo(output);
    }
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // These checks must match writeTo exactly, or the counted size and the written bytes
        // disagree.
        if (uid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, uid);
        }
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(2, roomId);
        }
        return size;
    }
    @Override
    public AnchorInfo mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // A tag packs field number and wire type: 8 is field 1 as a varint (1<<3|0) and 16 is
            // field 2 as a varint; 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; a false result stops parsing and returns
                    // whatever was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    uid = input.readUInt64();
                    break;
                }
                case 16: {
                    roomId = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static AnchorInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorInfo(), data);
    }
    public static AnchorInfo parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new AnchorInfo().mergeFrom(input);
    }
}
