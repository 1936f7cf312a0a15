/*
 * Pairs a shop goods id string with an unsigned 32-bit sequence number as a protobuf nano message.
 * An empty string and zero are treated as defaults: writeTo and computeSerializedSize both skip
 * them, so the size they report agrees with what is written. mergeFrom restores any field present
 * in the input.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GoodSeq extends MessageNano {
    private static volatile GoodSeq[] _emptyArray;
    public int sequence;
    public String shopGoodsId;

    public static GoodSeq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GoodSeq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GoodSeq() {
        clear();
    }

    public GoodSeq clear() {
        // The id starts as "" rather than null, which writeTo relies on when it calls equals on
        // it.
        this.shopGoodsId = "";
        this.sequence = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.shopGoodsId.equals("")) {
            output.writeString(1, this.shopGoodsId);
        }
        // A negative int is written as its unsigned 32-bit value and takes five varint bytes.
        if (this.sequence != 0) {
            output.writeUInt32(2, this.sequence);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.shopGoodsId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.shopGoodsId);
        }
        if (this.sequence != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.sequence);
        }
        return size;
    }

    public GoodSeq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1, length-delimited, and tag 16 is field 2 as a varint; a later
            // occurrence of either overwrites the earlier value.
            if (tag == 10) {
                this.shopGoodsId = input.readString();
            } else if (tag == 16) {
                this.sequence = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partial
     * message.
     */
    public static GoodSeq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GoodSeq(), data);
    }

    public static GoodSeq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GoodSeq().mergeFrom(input);
    }
}
