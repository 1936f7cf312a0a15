/*
 * Holds a response of an int code and a message string, written to and read from protocol buffer
 * wire format by the nano runtime; the defaults 0 and the empty string are left out on the wire.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangeRecomRsp extends MessageNano {
    /**
     * Shared zero-length array, created once under InternalNano's lock.
     */
    private static volatile ChangeRecomRsp[] _emptyArray;
    public int code;
    public String msg;

    public static ChangeRecomRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeRecomRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeRecomRsp() {
        clear();
    }

    public ChangeRecomRsp clear() {
        this.code = 0;
        this.msg = "";
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        // msg must be non-null; the empty string is not written.
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For code 1 this adds 2 bytes: one for tag 8 and one for the value.
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.msg.equals("")) {
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        return size;
    }

    @Override
    public ChangeRecomRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 is field 1 as varint and 18 is field 2 as length-delimited; a field seen twice
            // keeps the later value.
            if (tag == 8) {
                this.code = input.readInt32();
            } else if (tag == 18) {
                this.msg = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ChangeRecomRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeRecomRsp(), data);
    }

    /**
     * Reads until the input reports tag 0 or an end-group, so the input must be limited to this
     * message.
     */
    public static ChangeRecomRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeRecomRsp().mergeFrom(input);
    }
}
