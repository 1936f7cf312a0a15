/*
 * Holds a reply made of a signed result code, a text message and an unsigned flag, and converts it
 * to and from protobuf wire format with the nano runtime. clear sets the defaults. writeTo and
 * computeSerializedSize emit only fields that differ from those defaults. mergeFrom reads tagged
 * fields back until the input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IsRoomAdminRsp extends MessageNano {
    /**
     * One shared zero-length array, built lazily under the runtime's lock; volatile so the double
     * check in emptyArray sees a fully published array.
     */
    private static volatile IsRoomAdminRsp[] _emptyArray;
    public int ret;

    public String errMsg;

    public int isAdmin;

    public static IsRoomAdminRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsRoomAdminRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsRoomAdminRsp() {
        clear();
    }

    public IsRoomAdminRsp clear() {
        ret = 0;
        errMsg = "";
        isAdmin = 0;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // instead of reusing a value from before the reset.
        cachedSize = -1;
        return this;
    }


    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero and empty values are left out, and a reader starting from clear gets them back
        // unchanged; these three checks must match those in computeSerializedSize or the reported
        // size will differ from the bytes written.
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        if (isAdmin != 0) {
            // isAdmin is sent as uint32, so a negative int goes out as a large unsigned value
            // taking five bytes.
            output.writeUInt32(3, isAdmin);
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
        if (isAdmin != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, isAdmin);
        }
        return size;
    }

    @Override
    public IsRoomAdminRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number times 8 plus the wire type: 8 is field 1 as varint, 18 is
            // field 2 length-delimited, 24 is field 3 varint, and 0 means the input is exhausted.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    errMsg = input.readString();
                    break;
                case 24:
                    isAdmin = input.readUInt32();
                    break;
                default:
                    // Unrecognised fields are skipped and not kept; false means an end-group tag
                    // was met, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static IsRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsRoomAdminRsp(), data);
    }

    public static IsRoomAdminRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IsRoomAdminRsp().mergeFrom(input);
    }
}
