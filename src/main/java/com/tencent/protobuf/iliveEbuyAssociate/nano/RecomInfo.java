/*
 * Holds a message with a string identifier and an unsigned integer type, and converts it to and
 * from the protocol buffer binary format. Only non-default values are written, with
 * computeSerializedSize matching writeTo field for field, and parsing fills fields 1 and 2 while
 * skipping unknown tags.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecomInfo extends MessageNano {
    private static volatile RecomInfo[] _emptyArray;
    public String shopGoodsId;
    public int type;

    public static RecomInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RecomInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RecomInfo() {
        clear();
    }

    public RecomInfo clear() {
        this.shopGoodsId = "";
        this.type = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // shopGoodsId must not be null when writing, since equals is called on it. An empty string
        // is omitted and reads back as empty.
        if (!this.shopGoodsId.equals("")) {
            output.writeString(1, this.shopGoodsId);
        }
        if (this.type != 0) {
            output.writeUInt32(2, this.type);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.shopGoodsId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.shopGoodsId);
        }
        if (this.type != 0) {
            // For type 5 this adds two bytes: one for tag 16 and one for the value.
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.type);
        }
        return size;
    }

    public RecomInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 10 is field 1, length-delimited, and 16 is field 2 as a varint. A repeated
                // occurrence overwrites the earlier one, so the last value read wins.
                if (tag != 10) {
                    if (tag != 16) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.type = input.readUInt32();
                    }
                } else {
                    this.shopGoodsId = input.readString();
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed bytes, while the stream overload
     * below reports failures as IOException.
     */
    public static RecomInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (RecomInfo) MessageNano.mergeFrom(new RecomInfo(), data);
    }

    public static RecomInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RecomInfo().mergeFrom(input);
    }
}
