/*
 * Carries a request of three uint64 values, roomId, masterUid and targetUid, under fields 1 to 3,
 * and encodes and decodes it in the protobuf nano wire format. writeTo emits only the non-zero
 * fields and computeSerializedSize counts exactly the same ones, so the two stay in step.
 * parseFrom builds a cleared instance and mergeFrom fills it from tags 8, 16 and 24, skipping
 * anything else.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class IsKickOutReq extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray, created once with double-checked locking.
     */
    private static volatile IsKickOutReq[] _emptyArray;
    public long roomId;
    public long masterUid;
    public long targetUid;

    public static IsKickOutReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsKickOutReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsKickOutReq() {
        clear();
    }

    /**
     * Zeroes the three ids so none is written, and sets cachedSize to -1 so a stale size is not
     * reused.
     */
    public IsKickOutReq clear() {
        roomId = 0L;
        masterUid = 0L;
        targetUid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (roomId != 0L) {
            output.writeUInt64(1, roomId);
        }
        // e.g. masterUid = 1000 encodes as tag byte 16 followed by a 2-byte varint, 3 bytes in
        // all.
        if (masterUid != 0L) {
            output.writeUInt64(2, masterUid);
        }
        if (targetUid != 0L) {
            output.writeUInt64(3, targetUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(1, roomId);
        }
        // computeUInt64Size counts the tag plus the varint; a negative long takes the full 10
        // varint bytes.
        if (masterUid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(2, masterUid);
        }
        if (targetUid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(3, targetUid);
        }
        return size;
    }

    @Override
    public IsKickOutReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // A repeated tag overwrites the earlier value, so the last occurrence wins.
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
                    roomId = input.readUInt64();
                    break;
                }
                // Tag 16 is field 2 with wire type 0, (2 << 3) | 0.
                case 16: {
                    masterUid = input.readUInt64();
                    break;
                }
                case 24: {
                    targetUid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static IsKickOutReq parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsKickOutReq(), data);
    }

    /**
     * Merges from the stream into a fresh instance and returns at end of input.
     */
    public static IsKickOutReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new IsKickOutReq().mergeFrom(input);
    }
}
