/*
 * Protobuf nano message carrying an opaque byte buffer with a timestamp and a type code as fields
 * 1 to 3. Each field is written and counted only when it differs from its default, so an
 * all-default instance serializes to zero bytes. mergeFrom overwrites each field as its tag
 * appears, so the last occurrence wins, and clear resets the fields and cached size for reuse.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 透传数据buffer
 */
public final class BufferData extends MessageNano {

    private static volatile BufferData[] _emptyArray;

    public static BufferData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BufferData[0];
                }
            }
        }
        return _emptyArray;
    }

    // bytes透传数据
    public byte[] buffer;

    // 时间戳
    public long timeStamp;

    // 数据类型
    public int bufferType;

    public BufferData() {
        clear();
    }

    public BufferData clear() {
        // Shared empty constant; writeTo compares by content, so any zero-length buffer counts as
        // unset.
        buffer = WireFormatNano.EMPTY_BYTES;
        timeStamp = 0L;
        bufferType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (!Arrays.equals(this.buffer, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.buffer);
        }
        if (this.timeStamp != 0L) {
            // Written as an unsigned varint, so a negative value takes the full 10 bytes.
            output.writeUInt64(2, this.timeStamp);
        }
        if (this.bufferType != 0) {
            output.writeUInt32(3, this.bufferType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Same content test as writeTo, keeping the computed size in step with the bytes written.
        if (!Arrays.equals(this.buffer, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.buffer);
        }
        if (this.timeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.timeStamp);
        }
        if (this.bufferType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.bufferType);
        }
        return size;
    }

    @Override
    public BufferData mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 10, 16 and 24 are fields 1, 2 and 3 with wire types 2, 0 and 0; tag 0 means end
            // of input.
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.buffer = input.readBytes();
                    break;
                }
                case 16: {
                    this.timeStamp = input.readUInt64();
                    break;
                }
                case 24: {
                    this.bufferType = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; an end-group tag stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes.
     */
    public static BufferData parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BufferData(), data);
    }

    public static BufferData parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new BufferData().mergeFrom(input);
    }
}
