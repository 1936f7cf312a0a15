/*
 * Carries a notify record in protobuf nano form: a command, a type, a priority, a version and an
 * opaque byte payload. Zero numbers and an empty payload are left out of the output, so writeTo
 * and computeSerializedSize check the same conditions in the same field order. mergeFrom
 * overwrites each field it meets and stops at the end of the input. clear, run by the constructor,
 * restores the defaults and marks the cached size stale.
 */
package com.tencent.trpcprotocol.ilive.commonNotify.commonNotify.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A common notify push: the business command, its type, priority and version, and the payload (JSON for the sports broadcast).
 */
public final class ExtData extends MessageNano {
    private static volatile ExtData[] _emptyArray;
    public int cmd;
    public int type;
    /**
     * Kept as raw bytes, and interpreting them is up to the caller; the default is the library's
     * shared empty array.
     */
    public byte[] data;
    public int prio;
    public int version;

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
        this.cmd = 0;
        this.type = 0;
        // Set to the shared empty array rather than null, so the Arrays.equals checks treat a
        // cleared object as having no payload.
        this.data = WireFormatNano.EMPTY_BYTES;
        this.prio = 0;
        this.version = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.cmd != 0) {
            output.writeUInt32(1, this.cmd);
        }
        if (this.type != 0) {
            output.writeInt32(2, this.type);
        }
        // Compares contents, so any zero-length array, not just the shared one, counts as empty
        // and is left out.
        if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            // Written as a length-delimited field: a 5-byte payload costs 1 tag byte, 1 length
            // byte and 5 data bytes, 7 in all.
            output.writeBytes(3, this.data);
        }
        if (this.prio != 0) {
            // A negative prio or version is encoded as a ten-byte varint, so -1 costs 11 bytes
            // with its tag.
            output.writeInt32(4, this.prio);
        }
        if (this.version != 0) {
            output.writeInt32(5, this.version);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Uses the same conditions and field order as writeTo; the sum becomes the cached size
        // used as a length prefix when this message is nested.
        int size = super.computeSerializedSize();
        if (this.cmd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.cmd);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
        }
        if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.data);
        }
        if (this.prio != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.prio);
        }
        if (this.version != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.version);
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
                    // Unknown fields are skipped and not stored; false signals an end-group tag,
                    // which closes this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // cmd is read as uint32, so a value above Integer.MAX_VALUE shows up negative
                    // in Java.
                    this.cmd = input.readUInt32();
                    break;
                case 16:
                    this.type = input.readInt32();
                    break;
                case 26:
                    // Replaces any earlier payload rather than appending, so the last field-3
                    // occurrence wins; tag 26 is field 3 with the length-delimited wire type.
                    this.data = input.readBytes();
                    break;
                case 32:
                    this.prio = input.readInt32();
                    break;
                case 40:
                    this.version = input.readInt32();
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
