/*
 * Carries a request naming a room, three user ids and a menu number, encoded with the nano
 * protobuf runtime as five unsigned varint fields. The constructor calls clear, so every field
 * starts at zero. writeTo and computeSerializedSize skip zero fields using identical checks.
 * mergeFrom overwrites each field with the last value seen on the wire.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KickOutSomebodyReq extends MessageNano {
    private static volatile KickOutSomebodyReq[] _emptyArray;
    /**
     * The ids are held in signed longs but travel as uint64, so a wire value above Long.MAX_VALUE
     * arrives here as a negative number.
     */
    public long roomId;

    public long masterUid;

    public long adminUid;

    public long targetUid;

    public int menuId;

    /**
     * Returns one shared zero-length array, created once through a double check under
     * InternalNano.LAZY_INIT_LOCK.
     */
    public static KickOutSomebodyReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickOutSomebodyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickOutSomebodyReq() {
        clear();
    }

    public KickOutSomebodyReq clear() {
        roomId = 0L;
        masterUid = 0L;
        adminUid = 0L;
        targetUid = 0L;
        menuId = 0;
        // -1 tells getSerializedSize that no size is cached yet.
        cachedSize = -1;
        return this;
    }


    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0L) {
            // A uint64 varint uses 7 bits per byte, so a roomId of 300 takes two value bytes plus
            // one tag byte.
            output.writeUInt64(1, roomId);
        }
        if (masterUid != 0L) {
            output.writeUInt64(2, masterUid);
        }
        if (adminUid != 0L) {
            output.writeUInt64(3, adminUid);
        }
        if (targetUid != 0L) {
            output.writeUInt64(4, targetUid);
        }
        if (menuId != 0) {
            // menuId is written unsigned, so a negative int becomes a large 32-bit value taking
            // five bytes.
            output.writeUInt32(5, menuId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (masterUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, masterUid);
        }
        if (adminUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, adminUid);
        }
        if (targetUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, targetUid);
        }
        if (menuId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, menuId);
        }
        return size;
    }

    @Override
    public KickOutSomebodyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 with varint wire type (field << 3 | 0);
            // a field that appears twice keeps only its last value.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    roomId = input.readUInt64();
                    break;
                case 16:
                    masterUid = input.readUInt64();
                    break;
                case 24:
                    adminUid = input.readUInt64();
                    break;
                case 32:
                    targetUid = input.readUInt64();
                    break;
                case 40:
                    menuId = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped; returning on false stops at an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Malformed bytes surface as InvalidProtocolBufferNanoException; a zero-length array yields a
     * request with every field at zero.
     */
    public static KickOutSomebodyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickOutSomebodyReq(), data);
    }

    public static KickOutSomebodyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickOutSomebodyReq().mergeFrom(input);
    }
}
