/*
 * Holds two strings and an unsigned type value as a protocol buffer nano message with fields 1 to
 * 3. writeTo emits only non-default fields in field order, and computeSerializedSize adds the
 * sizes for exactly those fields. mergeFrom overwrites each field as it is read until the input
 * ends.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EBuyAction extends MessageNano {
    private static volatile EBuyAction[] _emptyArray;
    public String programId;
    public String screenMsg;
    public int type;

    /**
     * Lazily built shared zero-length array. The volatile field and the re-check under the lock
     * give every thread the same instance.
     */
    public static EBuyAction[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EBuyAction[0];
                }
            }
        }
        return _emptyArray;
    }

    public EBuyAction() {
        clear();
    }

    public EBuyAction clear() {
        this.programId = "";
        this.screenMsg = "";
        this.type = 0;
        // -1 tells the size machinery the cached value is stale and must be recomputed.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.programId.equals("")) {
            output.writeString(1, this.programId);
        }
        if (!this.screenMsg.equals("")) {
            output.writeString(2, this.screenMsg);
        }
        int type = this.type;
        // type is written with uint32 encoding. A negative int goes out as its unsigned 32-bit
        // pattern, taking five bytes, and reads back as the same int.
        if (type != 0) {
            output.writeUInt32(3, type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.programId);
        }
        if (!this.screenMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.screenMsg);
        }
        int type = this.type;
        // Uses the uint32 size rule to match writeUInt32 in writeTo. A signed int32 size would
        // count ten bytes for negative values and disagree with the written output.
        if (type != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, type);
        }
        return size;
    }

    public EBuyAction mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10 and 18 are fields 1 and 2 as length-delimited strings. Tag 24 is field 3 as
            // a varint, read with the matching unsigned decoder.
            if (tag == 10) {
                this.programId = input.readString();
            } else if (tag == 18) {
                this.screenMsg = input.readString();
            } else if (tag == 24) {
                this.type = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Builds a cleared instance and merges the whole byte array into it. Bad input raises
     * InvalidProtocolBufferNanoException.
     */
    public static EBuyAction parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EBuyAction(), data);
    }

    public static EBuyAction parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EBuyAction().mergeFrom(input);
    }
}
