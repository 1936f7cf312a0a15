/*
 * Defines a protobuf nano reply holding a signed error code (field 1) and an error message string
 * (field 2). Both are left out of the encoding while they hold their defaults of 0 and the empty
 * string. mergeFrom overwrites each field it meets, and the parseFrom helpers decode into a new
 * instance.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ItemEventRsp extends MessageNano {
    private static volatile ItemEventRsp[] _emptyArray;
    public int errCode;
    public String errMsg;

    public static ItemEventRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemEventRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ItemEventRsp() {
        clear();
    }

    public ItemEventRsp clear() {
        // errMsg must be non-null whenever writeTo or computeSerializedSize runs, because both
        // call equals on it; clear meets this by setting the empty string.
        errCode = 0;
        errMsg = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.errCode != 0) {
            // Written as int32, so a negative code takes the full ten-byte varint form;
            // computeSerializedSize uses the matching computeInt32Size so the two agree.
            output.writeInt32(1, this.errCode);
        }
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
    public ItemEventRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint and tag 18 is field 2, length-delimited. These values
            // must stay in line with the field numbers used in writeTo.
            if (tag == 8) {
                this.errCode = input.readInt32();
            } else if (tag == 18) {
                this.errMsg = input.readString();
            } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ItemEventRsp parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemEventRsp(), data);
    }

    public static ItemEventRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ItemEventRsp().mergeFrom(input);
    }
}
