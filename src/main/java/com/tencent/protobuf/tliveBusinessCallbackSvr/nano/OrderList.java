/*
 * Defines a protobuf nano message whose only content is a repeated list of OrderItem entries under
 * field 1. writeTo emits one length-prefixed entry per non-null element, and computeSerializedSize
 * sums those same entries. mergeFrom appends each run of field-1 entries to the list already held,
 * so merging two encodings into one instance concatenates their lists.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class OrderList extends MessageNano {
    private static volatile OrderList[] _emptyArray;
    public OrderItem[] orderList;

    public static OrderList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderList[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderList() {
        clear();
    }

    public OrderList clear() {
        // Defaults to OrderItem's shared empty array rather than null.
        orderList = OrderItem.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.orderList != null && this.orderList.length > 0) {
            for (int i = 0; i < this.orderList.length; i++) {
                OrderItem element = this.orderList[i];
                // Null elements are skipped on write and in the size sum alike, so they are lost
                // after a round trip.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.orderList != null && this.orderList.length > 0) {
            for (int i = 0; i < this.orderList.length; i++) {
                OrderItem element = this.orderList[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public OrderList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Counts the run of consecutive tag-10 entries starting here. For example, 1 item
                // already held and a run of 2 give a new array of 3: slot 0 is copied and slots 1
                // and 2 are read.
                int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                int i = this.orderList == null ? 0 : this.orderList.length;
                int newArrayLength = i + arrayLength;
                OrderItem[] newArray = new OrderItem[newArrayLength];
                if (i != 0) {
                    java.lang.System.arraycopy(this.orderList, 0, newArray, 0, i);
                }
                while (i < newArrayLength - 1) {
                    newArray[i] = new OrderItem();
                    input.readMessage(newArray[i]);
                    // Consumes the tag-10 that opens the next element. The last one is read after
                    // the loop without it, leaving the following tag for the outer readTag.
                    input.readTag();
                    i++;
                }
                newArray[i] = new OrderItem();
                input.readMessage(newArray[i]);
                this.orderList = newArray;
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Starts from a new instance, so the list holds only the entries found in data.
     */
    public static OrderList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new OrderList(), data);
    }

    public static OrderList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OrderList().mergeFrom(input);
    }
}
