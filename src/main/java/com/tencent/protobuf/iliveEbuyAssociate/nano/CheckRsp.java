/*
 * Represents a response with a result code (field 1), a message (field 2), a repeated list of
 * shopGoodsIds (field 3) and an int64 total (field 4), serialized with the protobuf nano runtime.
 * writeTo emits fields in number order and skips zero, empty and null values.
 * computeSerializedSize must skip exactly the same values so its count matches the bytes written.
 * mergeFrom overwrites the scalar fields and appends repeated ids to the current array.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckRsp extends MessageNano {
    private static volatile CheckRsp[] _emptyArray;
    public int code;
    public String msg;
    /**
     * clear resets this to the shared empty array; null elements are skipped both on write and in
     * the size.
     */
    public String[] shopGoodsIds;
    public long total;

    public static CheckRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckRsp() {
        clear();
    }

    public CheckRsp clear() {
        this.code = 0;
        this.msg = "";
        this.shopGoodsIds = WireFormatNano.EMPTY_STRING_ARRAY;
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int code = this.code;
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        String[] ids = this.shopGoodsIds;
        if (ids != null && ids.length > 0) {
            int i = 0;
            while (true) {
                String[] current = this.shopGoodsIds;
                if (i >= current.length) {
                    break;
                }
                String element = current[i];
                if (element != null) {
                    // Written unpacked: one field-3 tag per non-null id.
                    output.writeString(3, element);
                }
                i++;
            }
        }
        long total = this.total;
        if (total != 0) {
            // total is written as an int64 varint, so a negative value takes ten bytes.
            output.writeInt64(4, total);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int code = this.code;
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        String[] ids = this.shopGoodsIds;
        if (ids != null && ids.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            int i = 0;
            while (true) {
                String[] current = this.shopGoodsIds;
                if (i >= current.length) {
                    break;
                }
                String element = current[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
                i++;
            }
            // Each id adds one tag byte, because tag 26 fits in a one-byte varint. Ids "x", null,
            // "yz" give dataSize 2 + 3 = 5 and dataCount 2, so 7 bytes.
            size = size + dataSize + (dataCount * 1);
        }
        long total = this.total;
        if (total != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(4, total);
        }
        return size;
    }

    public CheckRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags decode as (field << 3) | wire type: 8 is field 1 varint, 18 field 2
            // length-delimited, 26 field 3 length-delimited, 32 field 4 varint.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (tag != 32) {
                            // Unknown tags are skipped; a false return stops parsing and returns
                            // the fields read so far.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.total = input.readInt64();
                        }
                    } else {
                        // Looks ahead to count the consecutive field-3 entries, so the merged
                        // array is allocated once with room for the existing ids plus the run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        String[] ids = this.shopGoodsIds;
                        int length = ids == null ? 0 : ids.length;
                        String[] newArray = new String[(length + arrayLength)];
                        if (length != 0) {
                            System.arraycopy(ids, 0, newArray, 0, length);
                        }
                        // All but the last entry are read here, each followed by readTag to step
                        // over the next entry's tag; the last is read after the loop so the tag
                        // after the run stays for the outer loop. With 1 id held and a run of 2,
                        // newArray has length 3, the loop fills index 1, and index 2 is read
                        // below.
                        while (true) {
                            int next = length + 1;
                            if (next >= newArray.length) {
                                break;
                            }
                            newArray[length] = input.readString();
                            input.readTag();
                            length = next;
                        }
                        newArray[length] = input.readString();
                        this.shopGoodsIds = newArray;
                    }
                } else {
                    this.msg = input.readString();
                }
            } else {
                this.code = input.readInt32();
            }
        }
    }

    public static CheckRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckRsp(), data);
    }

    public static CheckRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckRsp().mergeFrom(input);
    }
}
