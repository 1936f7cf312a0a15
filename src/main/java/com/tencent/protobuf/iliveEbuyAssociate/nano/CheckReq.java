/*
 * Encodes and decodes a request carrying an associatedId string (field 1) and a repeated list of
 * shopGoodsIds strings (field 2) with the protobuf nano runtime. writeTo writes each non-null id
 * under its own tag, and computeSerializedSize predicts exactly those bytes. mergeFrom appends
 * decoded ids to any array already present rather than replacing it. clear restores the empty
 * defaults, which neither write path emits.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckReq extends MessageNano {
    private static volatile CheckReq[] _emptyArray;
    public String associatedId;
    /**
     * clear sets this to the shared empty array; writeTo and the size count also treat null as
     * empty and leave out null elements.
     */
    public String[] shopGoodsIds;

    public static CheckReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckReq() {
        clear();
    }

    public CheckReq clear() {
        this.associatedId = "";
        this.shopGoodsIds = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        String[] ids = this.shopGoodsIds;
        // Each element becomes a separate field-2 entry (not packed), so three ids yield three
        // tag-plus-string records in array order.
        if (ids != null && ids.length > 0) {
            int i = 0;
            while (true) {
                String[] current = this.shopGoodsIds;
                if (i >= current.length) {
                    break;
                }
                String element = current[i];
                if (element != null) {
                    output.writeString(2, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        String[] ids = this.shopGoodsIds;
        if (ids == null || ids.length <= 0) {
            return size;
        }
        int dataCount = 0;
        int dataSize = 0;
        int i = 0;
        while (true) {
            String[] current = this.shopGoodsIds;
            if (i >= current.length) {
                // Each counted element adds one tag byte, because tag 18 is below 128 and its
                // varint fits in one byte. For ids "a" and "bc", dataSize is 2 + 3 = 5 and two
                // tags add 2, giving 7 bytes on top of field 1.
                return size + dataSize + (dataCount * 1);
            }
            String element = current[i];
            if (element != null) {
                dataCount++;
                dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
            }
            i++;
        }
    }

    public CheckReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (tag == 18) {
                    // Counts the field-2 entries that follow back to back, so the array grows once
                    // for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    String[] ids = this.shopGoodsIds;
                    int length = ids == null ? 0 : ids.length;
                    String[] newArray = new String[(length + arrayLength)];
                    if (length != 0) {
                        System.arraycopy(ids, 0, newArray, 0, length);
                    }
                    // All but the last entry are read here, each followed by readTag to step over
                    // the next entry's tag; the last is read after the loop so the tag after the
                    // run is left for the outer readTag. With 2 ids held and a run of 3, newArray
                    // has length 5, the loop fills indexes 2 and 3, and index 4 is read below.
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
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.associatedId = input.readString();
            }
        }
    }

    public static CheckReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckReq(), data);
    }

    public static CheckReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckReq().mergeFrom(input);
    }
}
