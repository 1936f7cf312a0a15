/*
 * Holds a numeric id, an opaque byte value and an appid as a protobuf nano message, written and
 * read in the standard protobuf wire format. computeSerializedSize and writeTo apply the same
 * non-default tests, so the size the base class caches matches the bytes that writeTo produces.
 * mergeFrom reads tags until the input ends and overwrites whichever fields appear. Zero ints and
 * an empty byte array are left off the wire, so after a round trip they look the same as fields
 * that were never sent.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A business field carried with a chat message: an id and its raw value.
 */
public final class ExtData extends MessageNano {
    /**
     * One zero-length array, built on the first call and then shared by all callers; volatile so
     * the double check in emptyArray sees a fully built array.
     */
    private static volatile ExtData[] _emptyArray;
    public int id;
    public byte[] value;
    public int appid;

    public static ExtData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExtData[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExtData() {
        clear();
    }

    public ExtData clear() {
        this.id = 0;
        this.value = WireFormatNano.EMPTY_BYTES;
        this.appid = 0;
        // -1 marks the serialized size as not yet computed, so the next size query recomputes it
        // from the reset fields instead of reusing an old value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeUInt32(1, this.id);
        }
        // Arrays.equals compares contents, so any zero-length array is skipped, not only the
        // shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.value);
        }
        if (this.appid != 0) {
            output.writeUInt32(3, this.appid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.id);
        }
        if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
            // A 3-byte value adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.value);
        }
        if (this.appid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.appid);
        }
        return size;
    }

    @Override
    public ExtData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // parseUnknownField skips a field this class does not define; it returns false
                    // on an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tags are field number << 3 | wire type: 8 is field 1 varint, 18 is field 2
                // length-delimited, 24 is field 3 varint.
                case 8:
                    this.id = input.readUInt32();
                    break;
                case 18:
                    this.value = input.readBytes();
                    break;
                case 24:
                    this.appid = input.readUInt32();
                    break;
            }
        }
    }

    public static ExtData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtData(), data);
    }

    public static ExtData parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExtData().mergeFrom(input);
    }
}
