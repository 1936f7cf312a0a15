/*
 * Holds one on-sale entry as a protobuf nano message: a nested ShopGoodsInfo and two unsigned
 * 32-bit numbers, sequence and type. clear sets the defaults. writeTo and computeSerializedSize
 * must skip exactly the same default-valued fields so that the reported size matches the bytes
 * written. mergeFrom reads tags until the input ends, and HippoMsg keeps these entries in its
 * repeated infos field.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GoodOnsale extends MessageNano {
    /**
     * A shared zero-length array is created once under the library's lazy-init lock; volatile lets
     * the double-checked read in emptyArray see a fully built array.
     */
    private static volatile GoodOnsale[] _emptyArray;
    public int sequence;
    public ShopGoodsInfo shopGood;
    public int type;

    public static GoodOnsale[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GoodOnsale[0];
                }
            }
        }
        return _emptyArray;
    }

    public GoodOnsale() {
        clear();
    }

    public GoodOnsale clear() {
        this.shopGood = null;
        this.sequence = 0;
        this.type = 0;
        // -1 marks the cached size as unknown, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null and 0 are the defaults and are left off the wire; a reader gets them back from
        // clear.
        if (this.shopGood != null) {
            output.writeMessage(1, this.shopGood);
        }
        if (this.sequence != 0) {
            output.writeUInt32(2, this.sequence);
        }
        if (this.type != 0) {
            output.writeUInt32(3, this.type);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.shopGood != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.shopGood);
        }
        if (this.sequence != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.sequence);
        }
        if (this.type != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, this.type);
        }
        return size;
    }

    public GoodOnsale mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits plus the wire type: 10 is field 1
            // length-delimited, and 16 and 24 are fields 2 and 3 as varints.
            if (tag == 10) {
                // A repeated occurrence of field 1 merges into the existing ShopGoodsInfo instead
                // of replacing it.
                if (this.shopGood == null) {
                    this.shopGood = new ShopGoodsInfo();
                }
                input.readMessage(this.shopGood);
            } else if (tag == 16) {
                this.sequence = input.readUInt32();
            } else if (tag == 24) {
                this.type = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GoodOnsale parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GoodOnsale(), data);
    }

    public static GoodOnsale parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GoodOnsale().mergeFrom(input);
    }
}
