/*
 * Identifies a goods entry by shop goods id, with an unsigned 32-bit sequence and type, as a
 * protobuf nano message. It has GoodSeq's two fields plus field 3, and the same tags as GoodOnsale
 * except that field 1 is a plain string rather than a nested message. writeTo and
 * computeSerializedSize both leave out the defaults, "" and 0.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IdInfo extends MessageNano {
    private static volatile IdInfo[] _emptyArray;
    public int sequence;
    public String shopGoodsId;
    public int type;

    public static IdInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IdInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public IdInfo() {
        clear();
    }

    public IdInfo clear() {
        this.shopGoodsId = "";
        this.sequence = 0;
        this.type = 0;
        // Clearing the fields invalidates any cached size, so it is recomputed from the new
        // values.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.shopGoodsId.equals("")) {
            output.writeString(1, this.shopGoodsId);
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
        if (!this.shopGoodsId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.shopGoodsId);
        }
        if (this.sequence != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.sequence);
        }
        // Returning early here is the same as adding the last field's size, since no field
        // follows.
        if (this.type != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, this.type);
        }
        return size;
    }

    public IdInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Field 1 arrives as length-delimited text, which readString decodes as UTF-8.
            if (tag == 10) {
                this.shopGoodsId = input.readString();
            } else if (tag == 16) {
                this.sequence = input.readUInt32();
            } else if (tag == 24) {
                this.type = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static IdInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IdInfo(), data);
    }

    /**
     * Leaves the stream positioned after the last tag read, so the caller can keep using the same
     * input.
     */
    public static IdInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IdInfo().mergeFrom(input);
    }
}
