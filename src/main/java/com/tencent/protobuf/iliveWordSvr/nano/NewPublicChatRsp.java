/*
 * Response to a public chat request: a result code, an error text and an opaque byte payload,
 * stored as fields 1 to 3 and encoded with the protobuf nano runtime. Empty values are left out on
 * write, with the size computation under the same tests. mergeFrom overwrites each field it meets.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class NewPublicChatRsp extends MessageNano {
    private static volatile NewPublicChatRsp[] _emptyArray;
    public String errMsg;
    public int respCode;
    public byte[] specialEffects;

    public static NewPublicChatRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NewPublicChatRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public NewPublicChatRsp() {
        clear();
    }

    public NewPublicChatRsp clear() {
        this.respCode = 0;
        this.errMsg = "";
        // WireFormatNano.EMPTY_BYTES is a shared zero-length array used as the default payload.
        this.specialEffects = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.respCode != 0) {
            // respCode is written as int32, so a negative code is sign-extended to ten bytes on
            // the wire.
            output.writeInt32(1, this.respCode);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        // Arrays.equals compares contents, so any zero-length array counts as empty and is not
        // written, not only the EMPTY_BYTES instance itself.
        if (!Arrays.equals(this.specialEffects, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.specialEffects);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.respCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.respCode);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        if (!Arrays.equals(this.specialEffects, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(3, this.specialEffects);
        }
        return size;
    }

    @Override
    public NewPublicChatRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is respCode (field 1, varint), 18 is errMsg (field 2) and 26 is
                // specialEffects (field 3), both length-delimited.
                if (tag == 8) {
                    this.respCode = input.readInt32();
                } else if (tag == 18) {
                    this.errMsg = input.readString();
                } else if (tag != 26) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // A later field-3 record replaces the earlier payload instead of appending to
                    // it.
                    this.specialEffects = input.readBytes();
                }
            } else {
                return this;
            }
        }
    }

    public static NewPublicChatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NewPublicChatRsp(), data);
    }

    public static NewPublicChatRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NewPublicChatRsp().mergeFrom(input);
    }
}
