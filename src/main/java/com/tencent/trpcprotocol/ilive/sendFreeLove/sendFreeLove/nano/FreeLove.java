/*
 * Stores a count and a type as two unsigned 32-bit protobuf fields and converts them to and from
 * the nano wire format. writeTo and computeSerializedSize check the same fields with the same zero
 * tests, so the size the library caches matches the bytes written. mergeFrom reads tags until the
 * input ends and overwrites each field it finds. The two parseFrom helpers start from a freshly
 * cleared instance and merge into it.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A number of free hearts of one type.
 */
public final class FreeLove extends MessageNano {
    /**
     * One zero-length array shared by every caller of emptyArray. It is volatile so that a thread
     * passing the first unlocked null check sees a fully built array.
     */
    private static volatile FreeLove[] _emptyArray;
    public int loveType;
    public int loveNum;

    public static FreeLove[] emptyArray() {
        // Double-checked locking: the lock is taken only while the array is still null, and the
        // second check stops two threads from both creating it.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FreeLove[0];
                }
            }
        }
        return _emptyArray;
    }

    public FreeLove() {
        clear();
    }

    public FreeLove clear() {
        this.loveType = 0;
        this.loveNum = 0;
        // -1 marks the cached size as unknown, so the next size request recomputes it instead of
        // reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is left off the wire. A reader that finds no field 1 keeps its
        // own zero, so zero and absent cannot be told apart.
        if (this.loveType != 0) {
            output.writeUInt32(1, this.loveType);
        }
        if (this.loveNum != 0) {
            output.writeUInt32(2, this.loveNum);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.loveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.loveType);
        }
        if (this.loveNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.loveNum);
        }
        return size;
    }

    @Override
    public FreeLove mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is field 1 with varint wire type (1<<3|0) and 16 is field 2 (2<<3|0). readTag
            // returns 0 when the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown tags are skipped. parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.loveType = input.readUInt32();
                    break;
                case 16:
                    this.loveNum = input.readUInt32();
                    break;
            }
        }
    }

    public static FreeLove parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FreeLove(), data);
    }

    public static FreeLove parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FreeLove().mergeFrom(input);
    }
}
