/*
 * Models a protobuf nano message of two unsigned 32-bit varint fields and encodes, sizes and
 * parses it under one zero-skipping rule: a zero field is neither written nor counted, and reads
 * back as the zero set by clear().
 */
package com.tencent.protobuf.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FreeLove extends MessageNano {
    private static volatile FreeLove[] _emptyArray;
    public int loveNum;
    public int loveType;

    public static FreeLove[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FreeLove[0];
                }
            }
        }
        return _emptyArray;
    }

    public static FreeLove parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FreeLove(), data);
    }

    public static FreeLove parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FreeLove().mergeFrom(input);
    }

    public FreeLove() {
        clear();
    }

    /**
     * The constructor calls this, so a new message starts with both fields at zero and no cached
     * size.
     */
    public FreeLove clear() {
        this.loveType = 0;
        this.loveNum = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.loveType != 0) {
            // writeUInt32 takes a Java int, so an unsigned value above Integer.MAX_VALUE is held
            // and read back as a negative int.
            output.writeUInt32(1, this.loveType);
        }
        if (this.loveNum != 0) {
            output.writeUInt32(2, this.loveNum);
        }
        super.writeTo(output);
    }

    /**
     * Tests the same fields as writeTo; the early return on field 2 only adds its size last.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.loveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.loveType);
        }
        if (this.loveNum != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.loveNum);
        }
        return size;
    }

    public FreeLove mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of the input, which is the normal end of a message.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.loveType = input.readUInt32();
            } else if (tag == 16) {
                this.loveNum = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
