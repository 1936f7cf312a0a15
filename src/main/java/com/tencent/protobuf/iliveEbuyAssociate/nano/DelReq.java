/*
 * Encodes and decodes a request with an associatedId string (field 1), a repeated list of
 * shopGoodsIds (field 2) and an int32 opt (field 3) through the protobuf nano runtime. writeTo
 * writes only non-default values in field order, and computeSerializedSize adds up exactly those
 * bytes, so the two must change together. mergeFrom overwrites associatedId and opt but appends
 * decoded ids to the array the message already holds. Parsing into a reused instance therefore
 * keeps earlier ids unless clear is called first.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DelReq extends MessageNano {
    private static volatile DelReq[] _emptyArray;
    public String associatedId;
    public int opt;
    /**
     * clear sets this to the shared empty array; writeTo and the size count tolerate a null array
     * or null elements, and these produce no bytes.
     */
    public String[] shopGoodsIds;

    public static DelReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DelReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public DelReq() {
        clear();
    }

    public DelReq clear() {
        this.associatedId = "";
        this.shopGoodsIds = WireFormatNano.EMPTY_STRING_ARRAY;
        this.opt = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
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
                    output.writeString(2, element);
                }
                i++;
            }
        }
        int opt = this.opt;
        if (opt != 0) {
            // 0 is the default and is not written; a negative opt encodes as a ten-byte
            // sign-extended varint.
            output.writeInt32(3, opt);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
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
            // One tag byte per non-null id, since tag 18 fits in a single varint byte. Two ids of
            // lengths 3 and 4 add (1 + 3) + (1 + 4) + 2 = 11 bytes.
            size = size + dataSize + (dataCount * 1);
        }
        int opt = this.opt;
        if (opt != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(3, opt);
        }
        return size;
    }

    public DelReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (tag != 18) {
                    // Tag 24 is field 3 as a varint, 18 is field 2 length-delimited, and 10 is
                    // field 1 length-delimited.
                    if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.opt = input.readInt32();
                    }
                } else {
                    // Counts the run of back-to-back field-2 entries so the array grows once. The
                    // loop below reads all but the last entry, with a readTag after each, leaving
                    // the tag after the run for the outer loop. With 0 ids held and a run of 1,
                    // newArray has length 1, the loop does nothing, and index 0 is read below.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    String[] ids = this.shopGoodsIds;
                    int length = ids == null ? 0 : ids.length;
                    String[] newArray = new String[(length + arrayLength)];
                    if (length != 0) {
                        System.arraycopy(ids, 0, newArray, 0, length);
                    }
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
                this.associatedId = input.readString();
            }
        }
    }

    public static DelReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DelReq(), data);
    }

    public static DelReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DelReq().mergeFrom(input);
    }
}
