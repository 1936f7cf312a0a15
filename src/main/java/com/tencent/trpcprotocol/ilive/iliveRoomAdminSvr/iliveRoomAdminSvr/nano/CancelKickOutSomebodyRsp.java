/*
 * Carries a signed result code and an error text in protobuf nano fields 1 and 2, paired with
 * CancelKickOutSomebodyReq. The constructor clears both to zero and empty. The two writers emit
 * only non-default values in the same order, and mergeFrom reads tags 8 and 18 until the input
 * ends.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CancelKickOutSomebodyRsp extends MessageNano {
    private static volatile CancelKickOutSomebodyRsp[] _emptyArray;
    /**
     * Zero is the default and is not sent, so a reply with ret 0 and no text serializes to zero
     * bytes.
     */
    public int ret;
    public String errMsg;

    public static CancelKickOutSomebodyRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CancelKickOutSomebodyRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CancelKickOutSomebodyRsp() {
        clear();
    }

    public CancelKickOutSomebodyRsp clear() {
        ret = 0;
        // Must stay non-null, because both writers call equals on it.
        errMsg = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0) {
            output.writeInt32(1, this.ret);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        if (!this.errMsg.equals("")) {
            // A string's size is the tag byte plus a length varint plus its UTF-8 bytes; for
            // example, "bad" gives 1 + 1 + 3 = 5.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        return size;
    }

    @Override
    public CancelKickOutSomebodyRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.ret = input.readInt32();
                    break;
                case 18:
                    this.errMsg = input.readString();
                    break;
                default:
                    // Unknown fields are skipped and discarded, so a sender that adds new fields
                    // does not stop this reader from parsing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    public static CancelKickOutSomebodyRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CancelKickOutSomebodyRsp(), data);
    }

    public static CancelKickOutSomebodyRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CancelKickOutSomebodyRsp().mergeFrom(input);
    }
}
