/*
 * Holds a request message with one string and two 64-bit integers, start and num, and converts it
 * to and from the protocol buffer binary format. Serialization writes only fields that differ from
 * their defaults. computeSerializedSize follows writeTo field by field, so the size the runtime
 * caches matches the bytes written. Parsing reads tags until the input ends, filling fields 1 to 3
 * and skipping unknown ones.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IdListReq extends MessageNano {
    private static volatile IdListReq[] _emptyArray;
    public String associatedId;
    public long num;
    public long start;

    /**
     * Lazily creates one shared zero-length array with double-checked locking on the runtime's
     * common lock. Because the field is volatile, other threads see the finished array.
     */
    public static IdListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IdListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public IdListReq() {
        clear();
    }

    public IdListReq clear() {
        this.associatedId = "";
        this.start = 0;
        this.num = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A field holding its default (empty string or zero) is left off the wire, and a reader
        // then sees the default. associatedId must not be null here, because equals is called on
        // it.
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.start != 0) {
            output.writeInt64(2, this.start);
        }
        if (this.num != 0) {
            output.writeInt64(3, this.num);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        if (this.start != 0) {
            // For start = 20 this adds two bytes: one for tag 16 and one varint byte for the
            // value.
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.start);
        }
        if (this.num != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(3, this.num);
        }
        return size;
    }

    public IdListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags are the field number times eight plus the wire type. Tag 10 is field 1,
                // length-delimited, and tags 16 and 24 are fields 2 and 3 as varints. A repeated
                // occurrence overwrites the earlier value, so the last one read wins.
                if (tag != 10) {
                    if (tag != 16) {
                        if (tag != 24) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.num = input.readInt64();
                        }
                    } else {
                        this.start = input.readInt64();
                    }
                } else {
                    this.associatedId = input.readString();
                }
            } else {
                return this;
            }
        }
    }

    public static IdListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (IdListReq) MessageNano.mergeFrom(new IdListReq(), data);
    }

    public static IdListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IdListReq().mergeFrom(input);
    }
}
