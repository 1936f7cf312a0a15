/*
 * Defines a protobuf nano message for one ordered item: a string item id (field 1) and an unsigned
 * count (field 2). OrderEventReq and OrderList both embed it as repeated length-prefixed entries,
 * and each entry is decoded by mergeFrom into a fresh instance.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class OrderItem extends MessageNano {
    private static volatile OrderItem[] _emptyArray;
    public int count;
    public String itemId;

    public static OrderItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderItem() {
        clear();
    }

    public OrderItem clear() {
        itemId = "";
        // A count of 0 is the default and is not written, so an item with count 0 decodes the same
        // as one with no count.
        count = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.itemId.equals("")) {
            output.writeString(1, this.itemId);
        }
        if (this.count != 0) {
            // count is a Java int written as uint32, and readUInt32 in mergeFrom returns the same
            // int bits.
            output.writeUInt32(2, this.count);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.itemId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.itemId);
        }
        if (this.count != 0) {
            // Must mirror writeTo exactly, because this total becomes the length prefix when the
            // item is embedded in a list.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(2, this.count);
        }
        return size;
    }

    @Override
    public OrderItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.itemId = input.readString();
            } else if (tag == 16) {
                this.count = input.readUInt32();
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static OrderItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new OrderItem(), data);
    }

    public static OrderItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OrderItem().mergeFrom(input);
    }
}
