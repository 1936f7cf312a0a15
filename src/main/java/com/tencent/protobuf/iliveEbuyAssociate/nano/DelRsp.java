/*
 * Carries a two-field response, an int32 code (field 1) and a string msg (field 2), and moves it
 * between object and protobuf wire bytes with the nano runtime. The default values 0 and ""
 * produce no bytes. An all-default message therefore serializes to nothing and parses back to the
 * same defaults.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DelRsp extends MessageNano {
    /**
     * Lazily created once and shared; the volatile read outside the lock is the fast path of the
     * double-checked initialization.
     */
    private static volatile DelRsp[] _emptyArray;
    public int code;
    public String msg;

    public static DelRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DelRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public DelRsp() {
        clear();
    }

    public DelRsp clear() {
        this.code = 0;
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int code = this.code;
        if (code != 0) {
            output.writeInt32(1, code);
        }
        // msg must not be null here, since equals is called on it; clear sets it to "".
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int code = this.code;
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        // Mirrors writeTo's skip of an empty msg so the computed size equals the bytes written.
        if (this.msg.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.msg);
    }

    public DelRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 is field 1 as a varint and 18 is field 2 length-delimited; if a field appears
            // twice, the later value overwrites the earlier one.
            if (tag != 8) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.msg = input.readString();
                }
            } else {
                this.code = input.readInt32();
            }
        }
    }

    public static DelRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DelRsp(), data);
    }

    public static DelRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DelRsp().mergeFrom(input);
    }
}
