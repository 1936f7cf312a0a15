/*
 * Holds a bind request made of an associated id string and a 64-bit client type, and reads and
 * writes it in protocol buffer wire format through the nano runtime, leaving the empty string and
 * zero out when writing and sizing.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BindReq extends MessageNano {
    /**
     * Zero-length array shared by all callers of emptyArray, built lazily under the library lock.
     */
    private static volatile BindReq[] _emptyArray;
    public String associatedId;
    public long clientType;

    public static BindReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BindReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public BindReq() {
        clear();
    }

    public BindReq clear() {
        this.associatedId = "";
        this.clientType = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // associatedId must be non-null, since equals is called on it here and in
        // computeSerializedSize.
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.clientType != 0) {
            // int64 is written as a varint of up to ten bytes; negative values always take ten.
            output.writeInt64(2, this.clientType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        if (this.clientType != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(2, this.clientType);
        }
        return size;
    }

    @Override
    public BindReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 is field 1 as length-delimited and 16 is field 2 as varint, matching the field
            // numbers used when writing.
            if (tag == 10) {
                this.associatedId = input.readString();
            } else if (tag == 16) {
                this.clientType = input.readInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static BindReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BindReq(), data);
    }

    /**
     * Reads until the stream's end or an end-group tag, so the stream should hold only this
     * message.
     */
    public static BindReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BindReq().mergeFrom(input);
    }
}
