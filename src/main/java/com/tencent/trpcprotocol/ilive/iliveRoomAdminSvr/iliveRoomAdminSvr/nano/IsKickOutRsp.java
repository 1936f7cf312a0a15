/*
 * Carries a reply made of result code ret, message errMsg and the uint32 flag isKickout, and
 * converts it to and from the protobuf nano wire format. Fields use numbers 1 to 3, giving tags 8,
 * 18 and 24 on the wire. writeTo omits zero numbers and an empty errMsg, and computeSerializedSize
 * mirrors those same conditions so size and output agree. parseFrom decodes into a cleared
 * instance through mergeFrom.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class IsKickOutRsp extends MessageNano {
    /**
     * Lazily created zero-length array shared by every emptyArray caller.
     */
    private static volatile IsKickOutRsp[] _emptyArray;
    public int ret;
    public String errMsg;
    public int isKickout;

    public static IsKickOutRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsKickOutRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsKickOutRsp() {
        clear();
    }

    /**
     * errMsg is reset to an empty string, not null, so the equals checks in writeTo and
     * computeSerializedSize have a value to test.
     */
    public IsKickOutRsp clear() {
        ret = 0;
        errMsg = "";
        isKickout = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // ret is signed int32; ret = -1 takes 1 tag byte plus 10 varint bytes because negatives
        // are sign-extended to 64 bits.
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        // An empty errMsg is skipped; otherwise it goes out as tag 18 (field 2, length-delimited)
        // with a length prefix.
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        if (isKickout != 0) {
            output.writeUInt32(3, isKickout);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, ret);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, errMsg);
        }
        // e.g. isKickout = 1 adds 2 bytes, one tag byte and one varint byte.
        if (isKickout != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(3, isKickout);
        }
        return size;
    }

    @Override
    public IsKickOutRsp mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // Stops when parseUnknownField returns false; otherwise the unknown field
                        // is skipped and the loop continues.
                        return this;
                    }
                    break;
                }
                case 8: {
                    ret = input.readInt32();
                    break;
                }
                case 18: {
                    errMsg = input.readString();
                    break;
                }
                // Tag 24 is field 3, varint, (3 << 3) | 0.
                case 24: {
                    isKickout = input.readUInt32();
                    break;
                }
            }
        }
    }

    /**
     * Invalid bytes raise InvalidProtocolBufferNanoException.
     */
    public static IsKickOutRsp parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsKickOutRsp(), data);
    }

    public static IsKickOutRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new IsKickOutRsp().mergeFrom(input);
    }
}
