/*
 * Holds a follow request as a protobuf nano message and converts it to and from the protobuf wire
 * format. clear() puts every field back to its default and marks the cached size unknown. writeTo
 * emits only non-default fields in field-number order. computeSerializedSize adds up those same
 * fields, so the size it reports matches the bytes written. mergeFrom reads tags until the input
 * ends, overwriting scalar fields and adding entries to the map; the parseFrom helpers run it on a
 * fresh instance.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class FollowReq extends
        MessageNano {

    private static volatile com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq[] _emptyArray;

    /**
     * Returns one shared zero-length array, created on the first call. The volatile field and the
     * second null check under the library lock keep concurrent first calls from creating two
     * arrays or seeing a half-built one.
     */
    public static FollowReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>string anchorId = 1;</code>
     */
    public String anchorId;
    /**
     * <code>int64 op = 2;</code>
     */
    public long op;
    /**
     * <code>int64 source = 3;</code>
     */
    public long source;
    /**
     * <code>int64 push = 4;</code>
     */
    public long push;
    /**
     * <code>map&lt;string, string&gt; data = 99;</code>
     */
    public java.util.Map<String, String> data;

    public FollowReq() {
        clear();
    }

    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq clear() {
        anchorId = "";
        op = 0L;
        source = 0L;
        push = 0L;
        data = null;
        // -1 marks the serialized size as not yet computed, so the next size query recomputes it
        // instead of reusing a size from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Fields at their default (empty string or zero) are left out of the output, and a reader
        // gets them back as defaults because its constructor runs clear(). anchorId must be
        // non-null here, since equals is called on it.
        if (!this.anchorId.equals("")) {
            output.writeString(1, this.anchorId);
        }
        if (this.op != 0L) {
            output.writeInt64(2, this.op);
        }
        if (this.source != 0L) {
            output.writeInt64(3, this.source);
        }
        if (this.push != 0L) {
            output.writeInt64(4, this.push);
        }
        if (this.data != null) {
            // Each map entry is written as its own field-99 record holding a key and a value; the
            // two 9 arguments select string for both the key and the value.
            InternalNano.serializeMapField(output, this.data, 99, 9, 9);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // This method must test the same fields under the same conditions as writeTo, or the
        // cached size will not match the bytes actually written.
        int size = super.computeSerializedSize();
        if (!this.anchorId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.anchorId);
        }
        if (this.op != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.op);
        }
        if (this.source != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.source);
        }
        if (this.push != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.push);
        }
        if (this.data != null) {
            size += InternalNano.computeMapFieldSize(this.data, 99, 9, 9);
        }
        return size;
    }

    @Override
    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        int lastTag;
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        // readTag returns 0 at the end of input, which ends the loop.
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
                // A tag is the field number shifted left three bits plus the wire type: 10 = 1<<3
                // | 2 (length-delimited string) and 16 = 2<<3 | 0 (varint). If a scalar field
                // appears twice, the later value wins.
                case 10: {
                    this.anchorId = input.readString();
                    break;
                }
                case 16: {
                    this.op = input.readInt64();
                    break;
                }
                case 24: {
                    this.source = input.readInt64();
                    break;
                }
                case 32: {
                    this.push = input.readInt64();
                    break;
                }
                // 794 = 99<<3 | 2. Each entry is a nested record whose key has tag 10 and value
                // has tag 18. The map is created through mapFactory when data is still null, and a
                // later entry with the same key replaces the earlier one.
                case 794: {
                    this.data = InternalNano.mergeMapEntry(input, this.data, mapFactory,
                                    9, 9, null, 10, 18);
                    break;
                }
                default: {
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, which stops parsing and returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed bytes surface as InvalidProtocolBufferNanoException rather than a plain
        // IOException.
        return MessageNano.mergeFrom(new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq(), data);
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.FollowReq().mergeFrom(input);
    }
}
