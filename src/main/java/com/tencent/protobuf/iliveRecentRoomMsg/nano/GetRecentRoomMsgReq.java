/*
 * Wraps a single uint64 room id in field 1 as a protobuf nano message. writeTo omits the field
 * when it is 0, so an all-default request serialises to zero bytes. mergeFrom reads until tag 0
 * and keeps the last id it sees.
 */
package com.tencent.protobuf.iliveRecentRoomMsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the recent chat messages of a room.
 */
public final class GetRecentRoomMsgReq extends MessageNano {
    private static volatile GetRecentRoomMsgReq[] _emptyArray;
    /**
     * Held in a signed long but encoded as uint64, so ids above Long.MAX_VALUE show as negative in
     * Java yet round-trip unchanged.
     */
    public long roomid;

    public static GetRecentRoomMsgReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRecentRoomMsgReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRecentRoomMsgReq() {
        clear();
    }

    public GetRecentRoomMsgReq clear() {
        this.roomid = 0;
        // Marks the cached size as unknown so getSerializedSize recomputes after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomid != 0) {
            output.writeUInt64(1, this.roomid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Adds one tag byte plus the varint length of the id. For example, id 300 costs 1 + 2 = 3
        // bytes.
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomid);
        }
        return size;
    }

    @Override
    public GetRecentRoomMsgReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Skips fields this message does not define; false comes back only on an
                    // end-group tag, which stops the read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
                case 8:
                    this.roomid = input.readUInt64();
                    break;
            }
        }
    }

    public static GetRecentRoomMsgReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRecentRoomMsgReq(), data);
    }

    public static GetRecentRoomMsgReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetRecentRoomMsgReq().mergeFrom(input);
    }
}
