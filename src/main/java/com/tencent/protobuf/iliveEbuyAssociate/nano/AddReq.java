/*
 * Holds a request carrying an associated id, a list of shop goods ids and an int option, and
 * converts it to and from the protocol buffer wire format through the nano runtime. writeTo and
 * computeSerializedSize skip the same default values and null list entries, so the bytes written
 * match the size computed. mergeFrom reads tagged fields until input ends, appending repeated ids
 * to those already held.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AddReq extends MessageNano {
    /**
     * Shared zero-length array, created once by the double-checked lazy init in emptyArray.
     */
    private static volatile AddReq[] _emptyArray;
    public String associatedId;
    public int opt;
    public String[] shopGoodsIds;

    public static AddReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AddReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AddReq() {
        clear();
    }

    public AddReq clear() {
        this.associatedId = "";
        this.shopGoodsIds = WireFormatNano.EMPTY_STRING_ARRAY;
        this.opt = 0;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Empty strings are the default and are not written; associatedId must be non-null for
        // this check.
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.shopGoodsIds != null && this.shopGoodsIds.length > 0) {
            for (int i = 0; i < this.shopGoodsIds.length; i++) {
                String element = this.shopGoodsIds[i];
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        if (this.opt != 0) {
            output.writeInt32(3, this.opt);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        if (this.shopGoodsIds != null && this.shopGoodsIds.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.shopGoodsIds.length; i++) {
                String element = this.shopGoodsIds[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Each id adds its length-prefixed bytes plus one tag byte, as tag 18 fits in one
            // varint byte: ids "a" and "bc" give (2 + 3) + 2 = 7.
            size = size + dataSize + (dataCount * 1);
        }
        if (this.opt != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(3, this.opt);
        }
        return size;
    }

    @Override
    public AddReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number times eight plus the wire type: 10 is field 1 as
            // length-delimited, 18 is field 2, and 24 is field 3 as varint.
            if (tag == 10) {
                this.associatedId = input.readString();
            } else if (tag == 18) {
                // Counts the consecutive field-2 entries ahead so the array grows once; they are
                // appended after ids already held, so 1 held plus 3 read gives length 4.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.shopGoodsIds == null ? 0 : this.shopGoodsIds.length;
                String[] newArray = new String[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.shopGoodsIds, 0, newArray, 0, i);
                }
                int i2 = i;
                while (true) {
                    int i3 = i2;
                    if (i3 < newArray.length - 1) {
                        newArray[i3] = input.readString();
                        // Consumes the repeated tag before the next entry; the last entry skips
                        // this so the outer loop reads the following tag.
                        input.readTag();
                        i2 = i3 + 1;
                    } else {
                        newArray[i3] = input.readString();
                        this.shopGoodsIds = newArray;
                        break;
                    }
                }
            } else if (tag == 24) {
                this.opt = input.readInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static AddReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AddReq(), data);
    }

    public static AddReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AddReq().mergeFrom(input);
    }
}
