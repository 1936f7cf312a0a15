/*
 * Nano protobuf response with four fields: result (int32, field 1), errMsg (string, field 2), and
 * balance and saveAmt (int64, fields 3 and 4). Only fields that differ from their defaults, 0 or
 * "", are written, so a field sent as its default reads back the same as one not sent. writeTo and
 * computeSerializedSize must test the same conditions in the same order, or the cached size will
 * not match the written bytes.
 */
package com.tencent.protobuf.getBalanceSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The user's balance, or a non-zero result with its message.
 */
public final class GetBalanceRsp extends MessageNano {
    /**
     * Shared zero-length array, built lazily with double-checked locking under the library lock.
     */
    private static volatile GetBalanceRsp[] _emptyArray;
    public int result;
    public String errMsg;
    public long balance;
    public long saveAmt;

    public static GetBalanceRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBalanceRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBalanceRsp() {
        clear();
    }

    public GetBalanceRsp clear() {
        this.result = 0;
        this.errMsg = "";
        this.balance = 0;
        this.saveAmt = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            // int32 is written as a varint, so a negative result is sign-extended to 10 bytes,
            // while small positive values take 1 byte.
            output.writeInt32(1, this.result);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        if (this.balance != 0) {
            output.writeInt64(3, this.balance);
        }
        if (this.saveAmt != 0) {
            output.writeInt64(4, this.saveAmt);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        if (this.balance != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.balance);
        }
        if (this.saveAmt != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.saveAmt);
        }
        return size;
    }

    @Override
    public GetBalanceRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Field 1 as a varint gives tag 8, field 2 as length-delimited gives 18, and fields 3
            // and 4 as varints give 24 and 32.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and dropped. A false result, as on an end-group
                    // tag, ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.result = input.readInt32();
                    break;
                case 18:
                    this.errMsg = input.readString();
                    break;
                case 24:
                    this.balance = input.readInt64();
                    break;
                case 32:
                    this.saveAmt = input.readInt64();
                    break;
            }
        }
    }

    public static GetBalanceRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBalanceRsp(), data);
    }

    public static GetBalanceRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBalanceRsp().mergeFrom(input);
    }
}
