/*
 * Describes one admin entry, an admin uid plus a rightsMask, as a protobuf nano message that uses
 * field numbers 3 and 5. TmemRoomAdminInfo embeds instances of it in its repeated admins field and
 * writes each one as a length-prefixed nested message. Both fields are unsigned 64-bit varints
 * written only when they are non-zero, and computeSerializedSize applies the same tests as
 * writeTo.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TmemRoomAdminDetail extends MessageNano
{
    private static volatile TmemRoomAdminDetail[] _emptyArray;
    public long adminUid;
    
    public long rightsMask;
    
    /**
     * TmemRoomAdminInfo.clear uses this shared zero-length array as its empty admins list, so
     * every cleared info object points to the same instance; the array is built once under the
     * library lock.
     */
    public static TmemRoomAdminDetail[] emptyArray() {
        if (TmemRoomAdminDetail._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (TmemRoomAdminDetail._emptyArray == null) {
                    TmemRoomAdminDetail._emptyArray = new TmemRoomAdminDetail[0];
                }
            }
        }
        return TmemRoomAdminDetail._emptyArray;
    }
    
    public TmemRoomAdminDetail() {
        this.clear();
    }
    
    public TmemRoomAdminDetail clear() {
        this.adminUid = 0L;
        this.rightsMask = 0L;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.adminUid != 0L) {
            // These field numbers must match the tags in mergeFrom: field 3 is tag 24 (3 << 3) and
            // field 5 is tag 40 (5 << 3).
            output.writeUInt64(3, this.adminUid);
        }
        if (this.rightsMask != 0L) {
            output.writeUInt64(5, this.rightsMask);
        }
        super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.adminUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.adminUid);
        }
        if (this.rightsMask != 0L) {
            // rightsMask is treated as unsigned, so a mask with the top bit set is a negative long
            // and takes the full ten-byte varint plus its tag.
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.rightsMask);
        }
        return size;
    }
    
    @Override
    public TmemRoomAdminDetail mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 24: {
                    this.adminUid = input.readUInt64();
                    continue;
                }
                case 40: {
                    // If field 5 appears more than once in the input, each value replaces the mask
                    // instead of being OR-ed into it.
                    this.rightsMask = input.readUInt64();
                    continue;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static TmemRoomAdminDetail parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TmemRoomAdminDetail(), data);
    }
    
    public static TmemRoomAdminDetail parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new TmemRoomAdminDetail().mergeFrom(input);
    }
}
