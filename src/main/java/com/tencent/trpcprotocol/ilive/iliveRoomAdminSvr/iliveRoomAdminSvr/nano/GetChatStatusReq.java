package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetChatStatusReq extends MessageNano {
    /**
     * Zero-length array created lazily and shared by every emptyArray caller; volatile, so the
     * double-checked lock publishes a fully built array.
     */
    private static volatile GetChatStatusReq[] _emptyArray;
    public long masterUid;
    public long roomId;
    public long uid;

    public static GetChatStatusReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetChatStatusReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetChatStatusReq() {
        clear();
    }

    public GetChatStatusReq clear() {
        this.roomId = 0L;
        this.masterUid = 0L;
        this.uid = 0L;
        // Marks the cached size as stale, so getSerializedSize recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long roomIdValue = this.roomId;
        if (roomIdValue != 0) {
            output.writeUInt64(1, roomIdValue);
        }
        long masterUidValue = this.masterUid;
        if (masterUidValue != 0) {
            output.writeUInt64(2, masterUidValue);
        }
        long uidValue = this.uid;
        if (uidValue != 0) {
            // uid is written last as field 3; mergeFrom matches fields by tag, not by position, so
            // it accepts them in any order.
            output.writeUInt64(3, uidValue);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long roomIdValue = this.roomId;
        if (roomIdValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomIdValue);
        }
        long masterUidValue = this.masterUid;
        if (masterUidValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, masterUidValue);
        }
        long uidValue = this.uid;
        if (uidValue != 0) {
            // A uid of 1 costs 2 bytes (tag plus one varint byte); the largest unsigned values,
            // including any negative long, cost 11.
            return size + CodedOutputByteBufferNano.computeUInt64Size(3, uidValue);
        }
        return size;
    }

    public GetChatStatusReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type.
            if (tag == 8) {
                this.roomId = input.readUInt64();
            } else if (tag == 16) {
                this.masterUid = input.readUInt64();
            } else if (tag == 24) {
                this.uid = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetChatStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetChatStatusReq(), data);
    }

    /**
     * Reads from an already positioned stream into a fresh instance until the stream ends or an
     * end-group tag appears.
     */
    public static GetChatStatusReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetChatStatusReq().mergeFrom(input);
    }
}
