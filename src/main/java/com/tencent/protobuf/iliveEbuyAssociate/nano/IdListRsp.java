/*
 * Holds a response message with a status code and text, a repeated list of string identifiers, and
 * the end, next and total values, and converts it to and from the protocol buffer binary format.
 * writeTo and computeSerializedSize walk the fields in the same order with the same skip rules, so
 * a field added to one must be added to the other. mergeFrom overwrites scalar fields but appends
 * to shopGoodsIds, so merging into an existing instance adds identifiers instead of replacing
 * them.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IdListRsp extends MessageNano {
    private static volatile IdListRsp[] _emptyArray;
    public int code;
    public int end;
    public String msg;
    public long next;
    public String[] shopGoodsIds;
    public long total;

    public static IdListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IdListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public IdListRsp() {
        clear();
    }

    /**
     * Resets every field to its default, with the identifier list set to the runtime's zero-length
     * string array rather than null.
     */
    public IdListRsp clear() {
        this.code = 0;
        this.msg = "";
        this.shopGoodsIds = WireFormatNano.EMPTY_STRING_ARRAY;
        this.end = 0;
        this.next = 0;
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        // A null array and null elements are skipped. Each remaining element is written as its own
        // field-3 entry, so three non-null ids produce three tagged strings.
        if (this.shopGoodsIds != null && this.shopGoodsIds.length > 0) {
            for (int i = 0; i < this.shopGoodsIds.length; i++) {
                String element = this.shopGoodsIds[i];
                if (element != null) {
                    output.writeString(3, element);
                }
            }
        }
        if (this.end != 0) {
            output.writeInt32(4, this.end);
        }
        if (this.next != 0) {
            output.writeInt64(5, this.next);
        }
        if (this.total != 0) {
            output.writeInt64(6, this.total);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        // Each string counts as its length-prefixed payload plus one tag byte, since tag 26 is
        // below 128 and fits in a single varint byte. For ids "ab" and "xyz" that is 3 + 4 + 2 = 9
        // bytes.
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
            // one tag byte per non-null element
            size = size + dataSize + (dataCount * 1);
        }
        if (this.end != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.end);
        }
        if (this.next != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.next);
        }
        if (this.total != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(6, this.total);
        }
        return size;
    }

    public IdListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Only the six known tags reach the field branches, and any other tag is skipped.
                // A false return from parseUnknownField ends parsing and keeps the fields read so
                // far.
                if (!(tag == 8 || tag == 18 || tag == 26 || tag == 32 || tag == 40 || tag == 48)) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else if (tag != 8) {
                    int i;
                    if (tag == 18) {
                        this.msg = input.readString();
                    } else if (tag == 26) {
                        // Counts how many tag-26 entries follow in a row, then grows the array by
                        // that many with the existing entries first. With two ids held and three
                        // arriving, the new array has five slots and reading starts at index 2.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        if (this.shopGoodsIds == null) {
                            i = 0;
                        } else {
                            i = this.shopGoodsIds.length;
                        }
                        String[] newArray = new String[(arrayLength + i)];
                        if (i != 0) {
                            System.arraycopy(this.shopGoodsIds, 0, newArray, 0, i);
                        }
                        // After every element except the last, the next tag is read and discarded;
                        // it is known to be 26 from the count above. The tag after the last
                        // element is left for the outer loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readString();
                            input.readTag();
                            i++;
                        }
                        newArray[i] = input.readString();
                        this.shopGoodsIds = newArray;
                    } else if (tag == 32) {
                        this.end = input.readInt32();
                    } else if (tag == 40) {
                        this.next = input.readInt64();
                    } else {
                        this.total = input.readInt64();
                    }
                } else {
                    this.code = input.readInt32();
                }
            } else {
                return this;
            }
        }
    }

    public static IdListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (IdListRsp) MessageNano.mergeFrom(new IdListRsp(), data);
    }

    public static IdListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IdListRsp().mergeFrom(input);
    }
}
