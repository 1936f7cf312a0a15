/*
 * Defines a protobuf nano message that pairs an item id (field 1) with a store id (field 2), both
 * strings. ItemEventReq carries it as the element type of its repeated items field, written as a
 * length-prefixed sub-message. Because of that, the size computed here also becomes that length
 * prefix.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ItemInfo extends MessageNano {
    private static volatile ItemInfo[] _emptyArray;
    public String itemId;
    public String storeId;

    public static ItemInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ItemInfo() {
        clear();
    }

    public ItemInfo clear() {
        // Both ids default to the empty string, which writeTo treats as absent, so an id set to
        // empty comes back as unset after a round trip.
        itemId = "";
        storeId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // itemId and storeId must be non-null here, because equals is called on each of them.
        if (!this.itemId.equals("")) {
            output.writeString(1, this.itemId);
        }
        if (!this.storeId.equals("")) {
            output.writeString(2, this.storeId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must count exactly the fields that writeTo writes, since a wrong total would corrupt the
        // length prefix of the enclosing message.
        int size = super.computeSerializedSize();
        if (!this.itemId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.itemId);
        }
        if (!this.storeId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.storeId);
        }
        return size;
    }

    @Override
    public ItemInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10 and 18 are fields 1 and 2, both length-delimited; a repeated tag overwrites
            // the earlier string.
            if (tag == 10) {
                this.itemId = input.readString();
            } else if (tag == 18) {
                this.storeId = input.readString();
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ItemInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemInfo(), data);
    }

    public static ItemInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ItemInfo().mergeFrom(input);
    }
}
