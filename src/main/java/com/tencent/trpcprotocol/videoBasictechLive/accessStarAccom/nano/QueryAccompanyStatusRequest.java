/*
 * Wraps a single user id as protobuf field 1 with uint64 encoding, and serializes it in the nano
 * format. A zero id is omitted, so the default request serializes to zero bytes. Parsing reads
 * tags until the input ends, keeps the last uid seen and skips anything else.
 */
package com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks whether a user is watching together.
 */
public final class QueryAccompanyStatusRequest extends MessageNano {
    /**
     * A shared zero-length array, created on first request under the library lock.
     */
    private static volatile QueryAccompanyStatusRequest[] _emptyArray;
    /**
     * The Java long carries the unsigned 64-bit value bit for bit. Ids above Long.MAX_VALUE
     * round-trip but read as negative numbers in Java.
     */
    public long uid;

    public static QueryAccompanyStatusRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryAccompanyStatusRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryAccompanyStatusRequest() {
        clear();
    }

    public QueryAccompanyStatusRequest clear() {
        this.uid = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is left out. A reader without field 1 keeps uid at 0.
        if (this.uid != 0) {
            // As uint64, the varint length grows with the value: 300 takes two bytes, and any
            // value with the top bit set takes ten.
            output.writeUInt64(1, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        return size;
    }

    @Override
    public QueryAccompanyStatusRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // An unexpected tag is skipped according to its wire type. An end-group tag
                    // stops the parse early and returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // Tag 8 is field 1 with varint wire type. A later occurrence replaces the
                    // earlier uid.
                    this.uid = input.readUInt64();
                    break;
            }
        }
    }

    public static QueryAccompanyStatusRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryAccompanyStatusRequest(), data);
    }

    public static QueryAccompanyStatusRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new QueryAccompanyStatusRequest().mergeFrom(input);
    }
}
