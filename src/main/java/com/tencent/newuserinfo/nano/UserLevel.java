/*
 * Wraps a single unsigned level value as protobuf nano field 1: clear() zeroes it, writeTo() and
 * computeSerializedSize() omit a zero level, and mergeFrom() reads tag 8 until input ends.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
* <pre>
**用户等级数据结构
* </pre>
*/
public final class UserLevel extends MessageNano {

    /**
     * Shared zero-length array, built once under InternalNano's lock.
     */
    private static volatile UserLevel[] _emptyArray;

    /**
     * The outer null test skips locking after first creation; the inner test stops a second array
     * being made by a racing thread.
     */
    public static UserLevel[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserLevel[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * level uint32
     */
    public int level;

    public UserLevel() {
        clear();
    }

    public UserLevel clear() {
        level = 0;
        // -1 forces the next size request to recompute.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Level 0 is the default and is left off the wire, so an empty message decodes as level 0.
        if (this.level != 0) {
            output.writeUInt32(1, this.level);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.level);
        }
        return size;
    }

    @Override
    public UserLevel mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; an end-group tag ends parsing here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Tag 8 is 1<<3 with varint wire type 0; a repeated occurrence overwrites the
                    // earlier value.
                    this.level = input.readUInt32();
                    break;
                }
            }
        }
    }

    /**
     * Wraps the array and throws InvalidProtocolBufferNanoException on malformed data.
     */
    public static UserLevel parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserLevel(), data);
    }

    public static UserLevel parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserLevel().mergeFrom(input);
    }
}
