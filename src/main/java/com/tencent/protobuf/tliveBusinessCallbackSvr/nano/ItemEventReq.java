/*
 * Defines a protobuf nano message with three fields: an optional common sub-message (field 1), a
 * repeated list of ItemInfo entries (field 2) and an unsigned type code (field 3). clear sets the
 * defaults. writeTo and computeSerializedSize both encode only non-default fields, in field-number
 * order. mergeFrom decodes tag by tag and merges into whatever the instance already holds. The
 * parseFrom helpers always start from a new instance, so no earlier data carries over.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ItemEventReq extends MessageNano {
    /**
     * Shared zero-length array, created lazily. It is volatile so the double-checked lock in
     * emptyArray publishes it fully to other threads.
     */
    private static volatile ItemEventReq[] _emptyArray;
    /**
     * 公共参数
     */
    public Common common;
    public ItemInfo[] items;
    public int type;

    public static ItemEventReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemEventReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ItemEventReq() {
        clear();
    }

    public ItemEventReq clear() {
        common = null;
        // Repeated fields default to the shared empty array rather than null, so a fresh message
        // allocates nothing for the list.
        items = ItemInfo.emptyArray();
        type = 0;
        // -1 marks the serialized size as not yet computed, so it is worked out again on next use.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.common != null) {
            output.writeMessage(1, this.common);
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                ItemInfo element = this.items[i];
                // Null slots in items are skipped on write, so they are gone after a round trip.
                // computeSerializedSize skips them the same way, which keeps the two in step.
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (this.type != 0) {
            output.writeUInt32(3, this.type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.common != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.common);
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                ItemInfo element = this.items[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(3, this.type);
        }
        return size;
    }

    @Override
    public ItemEventReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2). An existing
            // common is reused, so a second occurrence merges into it instead of replacing it.
            if (tag == 10) {
                if (this.common == null) {
                    this.common = new Common();
                }
                input.readMessage(this.common);
            } else if (tag == 18) {
                // Counts how many consecutive tag-18 entries start here, so the array grows once
                // per run. For example, with 2 items already held and a run of 3, newArrayLength
                // is 5 and slots 2 to 4 are filled below.
                int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.items == null ? 0 : this.items.length;
                int newArrayLength = i + arrayLength;
                ItemInfo[] newArray = new ItemInfo[newArrayLength];
                if (i != 0) {
                    java.lang.System.arraycopy(this.items, 0, newArray, 0, i);
                }
                while (i < newArrayLength - 1) {
                    newArray[i] = new ItemInfo();
                    input.readMessage(newArray[i]);
                    // Consumes the tag-18 that opens the next element of the run. The last element
                    // is read after the loop without this call, which leaves the following tag for
                    // the outer readTag.
                    input.readTag();
                    i++;
                }
                newArray[i] = new ItemInfo();
                input.readMessage(newArray[i]);
                this.items = newArray;
            } else if (tag == 24) {
                // Tag 24 is field 3 as a varint; a later occurrence overwrites an earlier one.
                this.type = input.readUInt32();
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ItemEventReq parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemEventReq(), data);
    }

    public static ItemEventReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ItemEventReq().mergeFrom(input);
    }
}
