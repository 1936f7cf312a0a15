/*
 * Holds four unsigned 64-bit ids (room, master, admin and target) as a protobuf nano message, each
 * varint-encoded in fields 1 to 4. clear zeroes them, and writeTo and computeSerializedSize skip
 * any id that is zero. mergeFrom reads them back from tags 8, 16, 24 and 32. An id of zero is
 * therefore indistinguishable from one never set.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CancelKickOutSomebodyReq extends MessageNano {
    private static volatile CancelKickOutSomebodyReq[] _emptyArray;
    /**
     * Ids are unsigned on the wire; values above Long.MAX_VALUE appear negative in Java but
     * round-trip unchanged.
     */
    public long roomId;
    public long masterUid;
    public long adminUid;
    public long targetUid;

    public static CancelKickOutSomebodyReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CancelKickOutSomebodyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CancelKickOutSomebodyReq() {
        clear();
    }

    public CancelKickOutSomebodyReq clear() {
        roomId = 0L;
        masterUid = 0L;
        adminUid = 0L;
        targetUid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields go out in ascending number order, the same order in which computeSerializedSize
        // sums them.
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.masterUid != 0L) {
            output.writeUInt64(2, this.masterUid);
        }
        if (this.adminUid != 0L) {
            output.writeUInt64(3, this.adminUid);
        }
        if (this.targetUid != 0L) {
            output.writeUInt64(4, this.targetUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each set id costs one tag byte plus 1 to 10 varint bytes; for example, roomId 300 takes
        // 1 + 2 = 3 bytes.
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.masterUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterUid);
        }
        if (this.adminUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.adminUid);
        }
        if (this.targetUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.targetUid);
        }
        return size;
    }

    @Override
    public CancelKickOutSomebodyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times 8 plus wire type 0, hence 8, 16, 24 and 32 for
            // fields 1 to 4.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.roomId = input.readUInt64();
                    break;
                case 16:
                    this.masterUid = input.readUInt64();
                    break;
                case 24:
                    this.adminUid = input.readUInt64();
                    break;
                case 32:
                    this.targetUid = input.readUInt64();
                    break;
                default:
                    // Other fields are skipped and discarded; parsing ends at the end of input or
                    // when skipping reports a stop.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    public static CancelKickOutSomebodyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CancelKickOutSomebodyReq(), data);
    }

    public static CancelKickOutSomebodyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CancelKickOutSomebodyReq().mergeFrom(input);
    }
}
