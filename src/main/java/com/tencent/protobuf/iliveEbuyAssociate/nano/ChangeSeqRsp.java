/*
 * Holds a two-field response, an int32 code (field 1) and a string msg (field 2), and converts it
 * to and from protobuf wire bytes with the nano runtime. writeTo and computeSerializedSize skip
 * the same default values, so a change to one must be made in the other. mergeFrom reads tags
 * until input ends and overwrites whichever fields it meets.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangeSeqRsp extends MessageNano {
    /**
     * Shared zero-length array, built once under the runtime's lazy-init lock; volatile lets the
     * unlocked first check see a fully published array.
     */
    private static volatile ChangeSeqRsp[] _emptyArray;
    public int code;
    public String msg;

    public static ChangeSeqRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeSeqRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeSeqRsp() {
        clear();
    }

    public ChangeSeqRsp clear() {
        this.code = 0;
        this.msg = "";
        // -1 marks the cached size as unknown, so the next size query recomputes it after a reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int code = this.code;
        if (code != 0) {
            // A negative code is written as a sign-extended varint and takes ten bytes.
            output.writeInt32(1, code);
        }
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
        if (this.msg.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.msg);
    }

    public ChangeSeqRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited, from (field <<
            // 3) | wire type; other tags are skipped, and a false return from parseUnknownField
            // ends parsing.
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

    public static ChangeSeqRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeSeqRsp(), data);
    }

    public static ChangeSeqRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeSeqRsp().mergeFrom(input);
    }
}
