/*
 * Holds a bind response of a code, a message, a jump URL string and a 64-bit count, converting it
 * to and from protocol buffer wire format with the nano runtime. Each field is written and sized
 * only when it differs from its default, and writeTo and computeSerializedSize test the same
 * conditions, so the size matches the written bytes.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BindRsp extends MessageNano {
    private static volatile BindRsp[] _emptyArray;
    public int code;
    public String jumpUrl;
    public String msg;
    public long num;

    public static BindRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BindRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public BindRsp() {
        clear();
    }

    public BindRsp clear() {
        this.code = 0;
        this.msg = "";
        this.jumpUrl = "";
        this.num = 0L;
        // -1 marks the serialized size as stale, so it is recomputed on next use.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        // msg and jumpUrl must be non-null; empty strings are the default and are skipped.
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        if (!this.jumpUrl.equals("")) {
            output.writeString(3, this.jumpUrl);
        }
        if (this.num != 0) {
            output.writeInt64(4, this.num);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (!this.jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.jumpUrl);
        }
        // For num 300 this adds one tag byte and two varint bytes, 3 in all.
        if (this.num != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(4, this.num);
        }
        return size;
    }

    @Override
    public BindRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8, 18, 26 and 32 are fields 1 to 4: code and num as varints, msg and jumpUrl as
            // length-delimited strings.
            if (tag == 8) {
                this.code = input.readInt32();
            } else if (tag == 18) {
                this.msg = input.readString();
            } else if (tag == 26) {
                this.jumpUrl = input.readString();
            } else if (tag == 32) {
                this.num = input.readInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance; malformed bytes throw
     * InvalidProtocolBufferNanoException.
     */
    public static BindRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BindRsp(), data);
    }

    public static BindRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BindRsp().mergeFrom(input);
    }
}
