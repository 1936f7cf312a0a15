/*
 * Builds and parses a request holding a room id, two user ids and a boolean flag, numbered 1 to 4
 * on the wire. The constructor calls clear, which zeroes every field and resets cachedSize to -1
 * so the length is recomputed the next time it is needed. writeTo and computeSerializedSize each
 * skip fields that hold their default, and their conditions must match field by field, because a
 * nested copy of this message is prefixed with its size before writeTo runs. mergeFrom dispatches
 * on raw tag values, so changing a field number means changing all three methods.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetRoomAdminReq extends MessageNano
{
    private static volatile SetRoomAdminReq[] _emptyArray;
    public long roomId;
    
    public long masterUid;
    
    public long adminUid;
    
    public boolean setAdmin;
    
    public static SetRoomAdminReq[] emptyArray() {
        if (SetRoomAdminReq._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (SetRoomAdminReq._emptyArray == null) {
                    SetRoomAdminReq._emptyArray = new SetRoomAdminReq[0];
                }
            }
        }
        return SetRoomAdminReq._emptyArray;
    }
    
    public SetRoomAdminReq() {
        this.clear();
    }
    
    public SetRoomAdminReq clear() {
        this.roomId = 0L;
        this.masterUid = 0L;
        this.adminUid = 0L;
        this.setAdmin = false;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // The three ids are sent as unsigned 64-bit varints and each one is dropped when it is 0,
        // so a receiver cannot tell an explicit 0 from a missing field.
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.masterUid != 0L) {
            output.writeUInt64(2, this.masterUid);
        }
        if (this.adminUid != 0L) {
            output.writeUInt64(3, this.adminUid);
        }
        // setAdmin is written only when it is true; false is the default, and a reader gets false
        // when field 4 is missing.
        if (this.setAdmin) {
            output.writeBool(4, this.setAdmin);
        }
        super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.masterUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterUid);
        }
        if (this.adminUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.adminUid);
        }
        if (this.setAdmin) {
            // A true flag costs two bytes: one for tag 32 and one for the varint 1.
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.setAdmin);
        }
        return size;
    }
    
    @Override
    public SetRoomAdminReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.roomId = input.readUInt64();
                    continue;
                }
                // Each tag is the field number shifted left by three, with wire type 0 in the low
                // bits: 16 is field 2, 24 is field 3 and 32 is field 4.
                case 16: {
                    this.masterUid = input.readUInt64();
                    continue;
                }
                case 24: {
                    this.adminUid = input.readUInt64();
                    continue;
                }
                case 32: {
                    this.setAdmin = input.readBool();
                    continue;
                }
                default: {
                    // Unknown fields are skipped, so fields added by a newer sender do not break
                    // parsing; a false result means an end-group tag ended the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static SetRoomAdminReq parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomAdminReq(), data);
    }
    
    public static SetRoomAdminReq parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new SetRoomAdminReq().mergeFrom(input);
    }
}
