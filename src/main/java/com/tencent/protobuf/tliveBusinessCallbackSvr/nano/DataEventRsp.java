/*
 * Encodes an int error code and a string message as a protocol buffer nano message. writeTo and
 * computeSerializedSize apply the same default-value tests so their results agree. mergeFrom reads
 * field 1 and field 2 until the input ends and skips anything else.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DataEventRsp extends MessageNano {
    private static volatile DataEventRsp[] _emptyArray;
    public int errCode;
    public String errMsg;

    /**
     * One zero-length array shared by all callers, built lazily with double-checked locking on the
     * library-wide lock.
     */
    public static DataEventRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DataEventRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public DataEventRsp() {
        clear();
    }

    public DataEventRsp clear() {
        this.errCode = 0;
        this.errMsg = "";
        // Invalidates the cached size, so the cleared values are measured again on the next size
        // query.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int errCode = this.errCode;
        // Zero is treated as unset and omitted. On parsing, a missing field leaves errCode at the
        // 0 set by clear.
        if (errCode != 0) {
            output.writeInt32(1, errCode);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int errCode = this.errCode;
        if (errCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, errCode);
        }
        // Same test as in writeTo. An empty errMsg contributes no bytes, so a default message
        // sizes to just the base-class amount.
        if (this.errMsg.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
    }

    public DataEventRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 and 18 are the wire tags for field 1 as a varint and field 2 as length-delimited.
            // Repeats overwrite earlier values.
            if (tag == 8) {
                this.errCode = input.readInt32();
            } else if (tag == 18) {
                this.errMsg = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static DataEventRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DataEventRsp(), data);
    }

    public static DataEventRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DataEventRsp().mergeFrom(input);
    }
}
