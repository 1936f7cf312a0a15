/*
 * Reports whether the caller is a room member, plus its client type, as a protocol buffer message
 * on fields 1 and 2. writeTo and computeSerializedSize treat false and zero as unset, and
 * mergeFrom restores them as such.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetIsRoomMemberRsp extends MessageNano {
    private static volatile GetIsRoomMemberRsp[] _emptyArray;
    public boolean isRoomMember;  //是否是房间成员
    public int clientType;  //客户端类型

    public static GetIsRoomMemberRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetIsRoomMemberRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetIsRoomMemberRsp() {
        clear();
    }

    /**
     * Resets to not-a-member and client type 0, the same values a reader sees when the fields are
     * absent.
     */
    public GetIsRoomMemberRsp clear() {
        isRoomMember = false;
        clientType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Only true is written, as tag 8 followed by byte 1. A false value sends nothing, and the
        // reader falls back to false.
        if (this.isRoomMember) {
            output.writeBool(1, this.isRoomMember);
        }
        if (this.clientType != 0) {
            output.writeUInt32(2, this.clientType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.isRoomMember) {
            // A true flag costs 2 bytes: one for the tag and one for the value.
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.isRoomMember);
        }
        // A clientType of 3 also costs 2 bytes: tag 16 plus one varint byte.
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType);
        }
        return size;
    }

    @Override
    public GetIsRoomMemberRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // readBool treats any non-zero varint as true.
                    this.isRoomMember = input.readBool();
                    break;
                }
                // Tag 16 is field 2 with varint wire type.
                case 16: {
                    this.clientType = input.readUInt32();
                    break;
                }
            }
        }
    }

    /**
     * Parses a full byte array; malformed data raises InvalidProtocolBufferNanoException.
     */
    public static GetIsRoomMemberRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIsRoomMemberRsp(), data);
    }

    public static GetIsRoomMemberRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetIsRoomMemberRsp().mergeFrom(input);
    }
}
