/*
 * Wraps a result code and an error text for a reply, encoded in protobuf nano format as field 1
 * (int32) and field 2 (string). Default values are omitted on write and restored by clear, so an
 * all-default reply serializes to zero bytes.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KickOutSomebodyRsp extends MessageNano {
    private static volatile KickOutSomebodyRsp[] _emptyArray;
    /**
     * ret is int32, so a negative code such as -1 is sign-extended on the wire and costs ten value
     * bytes plus the tag.
     */
    public int ret;

    public String errMsg;

    public static KickOutSomebodyRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickOutSomebodyRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickOutSomebodyRsp() {
        clear();
    }

    public KickOutSomebodyRsp clear() {
        ret = 0;
        errMsg = "";
        // Resetting cachedSize makes the next size query recompute instead of returning the old
        // length.
        cachedSize = -1;
        return this;
    }


    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        // Empty text is omitted, and a reader then keeps the "" that clear assigned.
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        return size;
    }

    @Override
    public KickOutSomebodyRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 is field 1 as varint and 18 is field 2 length-delimited; tag 0 marks the end of
            // input.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    errMsg = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static KickOutSomebodyRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickOutSomebodyRsp(), data);
    }

    /**
     * Reads fields straight from the stream and stops at tag 0 or an end-group tag; no length
     * prefix is read first.
     */
    public static KickOutSomebodyRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickOutSomebodyRsp().mergeFrom(input);
    }
}
