/*
 * Defines a protobuf nano request with five fields: an optional common sub-message (field 1), the
 * strings identifer and programId (fields 2 and 3), a repeated list of OrderItem entries (field 4)
 * and an unsigned type code (field 5). writeTo and computeSerializedSize walk the fields in the
 * same order and skip the same defaults, so the computed size matches the bytes written. mergeFrom
 * reads tag by tag and merges: the strings and type are overwritten, common is merged into, and
 * orderList is appended to.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class OrderEventReq extends MessageNano {
    private static volatile OrderEventReq[] _emptyArray;
    /**
     * 公共参数
     */
    public Common common;
    public String identifer;
    /**
     * Entries keep their order on the wire. Null elements may sit in the array but are dropped
     * when it is written.
     */
    public OrderItem[] orderList;
    public String programId;
    public int type;

    public static OrderEventReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderEventReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderEventReq() {
        clear();
    }

    public OrderEventReq clear() {
        common = null;
        identifer = "";
        programId = "";
        // Takes OrderItem's shared empty array, so a fresh request allocates nothing for the list.
        orderList = OrderItem.emptyArray();
        type = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.common != null) {
            output.writeMessage(1, this.common);
        }
        // identifer and programId must be non-null here because equals is called on them; clear
        // sets both to the empty string, which is not written.
        if (!this.identifer.equals("")) {
            output.writeString(2, this.identifer);
        }
        if (!this.programId.equals("")) {
            output.writeString(3, this.programId);
        }
        if (this.orderList != null && this.orderList.length > 0) {
            for (int i = 0; i < this.orderList.length; i++) {
                OrderItem element = this.orderList[i];
                // Null entries are skipped on write, and computeSerializedSize skips them the same
                // way, so the size and the bytes stay consistent.
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (this.type != 0) {
            output.writeUInt32(5, this.type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.common != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.common);
        }
        if (!this.identifer.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.identifer);
        }
        if (!this.programId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.programId);
        }
        if (this.orderList != null && this.orderList.length > 0) {
            for (int i = 0; i < this.orderList.length; i++) {
                OrderItem element = this.orderList[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        if (this.type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(5, this.type);
        }
        return size;
    }

    @Override
    public OrderEventReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1, length-delimited. Reusing an existing common merges repeated
            // occurrences into one object.
            if (tag == 10) {
                if (this.common == null) {
                    this.common = new Common();
                }
                input.readMessage(this.common);
            } else if (tag == 18) {
                this.identifer = input.readString();
            } else if (tag == 26) {
                this.programId = input.readString();
            } else if (tag == 34) {
                // Tag 34 is field 4, length-delimited ((4 << 3) | 2). The run of consecutive
                // tag-34 entries is counted ahead so the array is copied only once. For example,
                // an empty list and a run of 4 give a new array of 4: three are read in the loop
                // and one after it.
                int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                int i = this.orderList == null ? 0 : this.orderList.length;
                int newArrayLength = i + arrayLength;
                OrderItem[] newArray = new OrderItem[newArrayLength];
                if (i != 0) {
                    java.lang.System.arraycopy(this.orderList, 0, newArray, 0, i);
                }
                while (i < newArrayLength - 1) {
                    newArray[i] = new OrderItem();
                    input.readMessage(newArray[i]);
                    // Skips the tag-34 that opens the next element of the run. The final element
                    // is read without this, so the outer loop sees the tag that follows the run.
                    input.readTag();
                    i++;
                }
                newArray[i] = new OrderItem();
                input.readMessage(newArray[i]);
                this.orderList = newArray;
            } else if (tag == 40) {
                // Tag 40 is field 5 as a varint, read into the int type.
                this.type = input.readUInt32();
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static OrderEventReq parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new OrderEventReq(), data);
    }

    public static OrderEventReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OrderEventReq().mergeFrom(input);
    }
}
