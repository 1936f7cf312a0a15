/*
 * Defines a protobuf nano reply with an int error code (field 1) and a string error message (field
 * 2). Both are omitted from the encoding while they hold 0 or the empty string. mergeFrom
 * overwrites fields as they arrive, and the parseFrom helpers decode into a new instance.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class OrderEventRsp extends MessageNano {
    private static volatile OrderEventRsp[] _emptyArray;
    public int errCode;
    public String errMsg;

    public static OrderEventRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderEventRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderEventRsp() {
        clear();
    }

    public OrderEventRsp clear() {
        // Resets to the defaults that writeTo omits and sets cachedSize to -1 so the size is
        // recomputed; an all-default reply encodes to zero bytes.
        errCode = 0;
        errMsg = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // int32 encoding means a negative errCode costs ten bytes, and computeInt32Size below
        // counts it the same way.
        if (this.errCode != 0) {
            output.writeInt32(1, this.errCode);
        }
        // errMsg must not be null at this point, since equals is called on it.
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.errCode != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.errCode);
        }
        if (!this.errMsg.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        return size;
    }

    @Override
    public OrderEventRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint, and tag 18 below is field 2, length-delimited; a field
            // seen twice keeps the last value.
            if (tag == 8) {
                this.errCode = input.readInt32();
            } else if (tag == 18) {
                this.errMsg = input.readString();
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static OrderEventRsp parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new OrderEventRsp(), data);
    }

    public static OrderEventRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OrderEventRsp().mergeFrom(input);
    }
}
