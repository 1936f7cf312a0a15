/*
 * Describes an icon as a protobuf nano message: two strings, image and jumpUrl, a signed 64-bit
 * total, and an optional nested ShopGoodsInfo. Empty strings, zero and null are defaults that
 * writeTo and computeSerializedSize both leave out, keeping the computed size equal to the bytes
 * written. mergeFrom fills fields by tag and merges a repeated field 4 into the existing nested
 * message.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Icon extends MessageNano {
    private static volatile Icon[] _emptyArray;
    public String image;
    public ShopGoodsInfo info;
    public String jumpUrl;
    public long total;

    public static Icon[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Icon[0];
                }
            }
        }
        return _emptyArray;
    }

    public Icon() {
        clear();
    }

    public Icon clear() {
        this.image = "";
        this.jumpUrl = "";
        this.total = 0;
        // Null means no nested goods info; it is the only field whose default is null, so writeTo
        // checks it by reference.
        this.info = null;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.image.equals("")) {
            output.writeString(1, this.image);
        }
        if (!this.jumpUrl.equals("")) {
            output.writeString(2, this.jumpUrl);
        }
        if (this.total != 0) {
            output.writeInt64(3, this.total);
        }
        if (this.info != null) {
            output.writeMessage(4, this.info);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.image.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.image);
        }
        if (!this.jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.jumpUrl);
        }
        if (this.total != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.total);
        }
        if (this.info != null) {
            // The message size covers the tag, the length prefix and the nested message's own
            // serialized size.
            return size + CodedOutputByteBufferNano.computeMessageSize(4, this.info);
        }
        return size;
    }

    public Icon mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10 and 18 are fields 1 and 2, length-delimited; 24 is field 3 as a varint; 34
            // is field 4, length-delimited.
            if (tag == 10) {
                this.image = input.readString();
            } else if (tag == 18) {
                this.jumpUrl = input.readString();
            } else if (tag == 24) {
                this.total = input.readInt64();
            } else if (tag == 34) {
                // Created lazily, so an absent field 4 leaves info null after parsing.
                if (this.info == null) {
                    this.info = new ShopGoodsInfo();
                }
                input.readMessage(this.info);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Icon parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Icon(), data);
    }

    public static Icon parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Icon().mergeFrom(input);
    }
}
