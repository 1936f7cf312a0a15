package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBannedChatUserReq extends MessageNano {
    private static volatile GetBannedChatUserReq[] _emptyArray;
    public long masterUid;
    public int pageNum;
    /**
     * Field 4 on the wire; mergeFrom reads it on tag 32.
     */
    public int qunatity;
    public long roomId;

    public static GetBannedChatUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBannedChatUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBannedChatUserReq() {
        clear();
    }

    public GetBannedChatUserReq clear() {
        this.roomId = 0L;
        this.masterUid = 0L;
        this.pageNum = 0;
        this.qunatity = 0;
        // -1 forces the next size query to recompute rather than reuse a value from before the
        // reset.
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
        int pageNumValue = this.pageNum;
        // On the wire, a zero page number cannot be told apart from an unset one: both are omitted
        // and read back as 0.
        if (pageNumValue != 0) {
            // writeUInt32 treats the int as unsigned, so a negative pageNum is written as a 5-byte
            // varint and read back by readUInt32 as the same negative int.
            output.writeUInt32(3, pageNumValue);
        }
        int quantityValue = this.qunatity;
        if (quantityValue != 0) {
            output.writeUInt32(4, quantityValue);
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
        int pageNumValue = this.pageNum;
        if (pageNumValue != 0) {
            // computeUInt32Size must agree with writeUInt32. For example, pageNum 5 takes 1 tag
            // byte plus 1 varint byte, 2 in all, while 200 takes 3.
            size += CodedOutputByteBufferNano.computeUInt32Size(3, pageNumValue);
        }
        int quantityValue = this.qunatity;
        if (quantityValue != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(4, quantityValue);
        }
        return size;
    }

    public GetBannedChatUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints (field << 3, wire type 0).
            if (tag == 8) {
                this.roomId = input.readUInt64();
            } else if (tag == 16) {
                this.masterUid = input.readUInt64();
            } else if (tag == 24) {
                this.pageNum = input.readUInt32();
            } else if (tag == 32) {
                this.qunatity = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Wraps the bytes and merges them into a fresh instance; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static GetBannedChatUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBannedChatUserReq(), data);
    }

    public static GetBannedChatUserReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBannedChatUserReq().mergeFrom(input);
    }
}
