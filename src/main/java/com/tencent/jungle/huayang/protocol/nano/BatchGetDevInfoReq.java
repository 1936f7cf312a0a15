/*
 * Defines a protobuf nano request message with an int field 1 (type, default 1) and a repeated
 * bytes field 2 (devCode). writeTo and computeSerializedSize skip the same default and null
 * values, so the computed size matches the bytes written. mergeFrom reads tags until end of input
 * and appends repeated entries to any existing ones, and the parseFrom helpers wrap it for fresh
 * instances.
 */
package com.tencent.jungle.huayang.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetDevInfoReq extends MessageNano {
    private static volatile BatchGetDevInfoReq[] _emptyArray;

    /**
     * Double-checked lazy creation under the library's shared lock; the volatile field makes the
     * finished array visible to other threads, and every caller gets the same zero-length
     * instance.
     */
    public static BatchGetDevInfoReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetDevInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public int type;
    public byte[][] devCode;

    public BatchGetDevInfoReq() {
        clear();
    }

    public BatchGetDevInfoReq clear() {
        // 1 is both the default and the value writeTo skips, so an unwritten type reads back as 1
        // after clear.
        type = 1;
        devCode = WireFormatNano.EMPTY_BYTES_ARRAY;
        // -1 marks the serialized size as not yet computed, so MessageNano recomputes it on the
        // next request.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.type != 1) {
            output.writeInt32(1, this.type);
        }
        if (this.devCode != null && this.devCode.length > 0) {
            for (int i = 0; i < this.devCode.length; i++) {
                byte[] element = this.devCode[i];
                // Null entries are skipped here and in computeSerializedSize, so they vanish on a
                // round trip.
                if (element != null) {
                    output.writeBytes(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 1) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, this.type);
        }
        if (this.devCode != null && this.devCode.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.devCode.length; i++) {
                byte[] element = this.devCode[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano
                            .computeBytesSizeNoTag(element);
                }
            }
            size += dataSize;
            // Field 2 with wire type 2 has tag (2 << 3) | 2 = 18, which fits in one varint byte,
            // so each non-null element adds exactly one tag byte; dataSize already covers each
            // length prefix and its bytes.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public BatchGetDevInfoReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint. Only values 1 through 6 are stored; any other
                // value is dropped and type keeps its previous value.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.type = value;
                            break;
                    }
                    break;
                }
                // getRepeatedFieldArrayLength counts the run of consecutive tag-18 entries and
                // rewinds the input, so the array can be sized once. Example: 2 existing entries
                // and a run of 3 give a length-5 array filled at indexes 2 to 4. A tag is read
                // between elements, and the last one skips it because the outer loop reads the
                // next tag.
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
                            18);
                    int i = this.devCode == null ? 0 : this.devCode.length;
                    byte[][] newArray = new byte[i + arrayLength][];
                    if (i != 0) {
                        System.arraycopy(this.devCode, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readBytes();
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readBytes();
                    this.devCode = newArray;
                    break;
                }
                // Unknown fields are skipped; parsing stops when parseUnknownField returns false,
                // which is how an end-group tag ends the message.
                default: {
                    if (!WireFormatNano.parseUnknownField(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Wraps the bytes in a fresh message; I/O failures surface as
     * InvalidProtocolBufferNanoException.
     */
    public static BatchGetDevInfoReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetDevInfoReq(), data);
    }

    public static BatchGetDevInfoReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new BatchGetDevInfoReq().mergeFrom(input);
    }
}
