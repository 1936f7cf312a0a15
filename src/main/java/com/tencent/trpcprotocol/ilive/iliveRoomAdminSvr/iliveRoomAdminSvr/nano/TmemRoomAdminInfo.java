/*
 * Holds a master uid, a masterTinyid and a repeated list of TmemRoomAdminDetail records, and
 * converts them to and from protobuf nano bytes. The two scalars are fields 1 and 2, written as
 * unsigned varints. Each admin is written as its own length-prefixed field 3 entry, so
 * computeSerializedSize asks each element for its message size. Parsing appends admins rather than
 * replacing them: when mergeFrom meets a run of field 3 records, it grows the array and reads the
 * whole run in one pass.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TmemRoomAdminInfo extends MessageNano
{
    private static volatile TmemRoomAdminInfo[] _emptyArray;
    public long masterUid;
    
    public long masterTinyid;
    
    public TmemRoomAdminDetail[] admins;
    
    public static TmemRoomAdminInfo[] emptyArray() {
        if (TmemRoomAdminInfo._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (TmemRoomAdminInfo._emptyArray == null) {
                    TmemRoomAdminInfo._emptyArray = new TmemRoomAdminInfo[0];
                }
            }
        }
        return TmemRoomAdminInfo._emptyArray;
    }
    
    public TmemRoomAdminInfo() {
        this.clear();
    }
    
    public TmemRoomAdminInfo clear() {
        this.masterUid = 0L;
        this.masterTinyid = 0L;
        // admins starts as the shared empty array from TmemRoomAdminDetail rather than null, so
        // callers can read its length right after construction.
        this.admins = TmemRoomAdminDetail.emptyArray();
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.masterUid != 0L) {
            output.writeUInt64(1, this.masterUid);
        }
        if (this.masterTinyid != 0L) {
            output.writeUInt64(2, this.masterTinyid);
        }
        // A null array and null elements are both skipped, so fewer entries than admins.length may
        // be written; the size loop below applies the same skip.
        if (this.admins != null && this.admins.length > 0) {
            for (int i = 0; i < this.admins.length; ++i) {
                final TmemRoomAdminDetail element = this.admins[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.masterUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.masterUid);
        }
        if (this.masterTinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterTinyid);
        }
        if (this.admins != null && this.admins.length > 0) {
            for (int i = 0; i < this.admins.length; ++i) {
                final TmemRoomAdminDetail element = this.admins[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }
    
    @Override
    public TmemRoomAdminInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.masterUid = input.readUInt64();
                    continue;
                }
                case 16: {
                    this.masterTinyid = input.readUInt64();
                    continue;
                }
                case 26: {
                    // Counts how many field 3 records follow back to back, starting with the one
                    // whose tag was just read, without moving past them; three adjacent admin
                    // records give 3.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    final int i = (this.admins == null) ? 0 : this.admins.length;
                    // Existing entries are kept and the new ones go after them: with 2 admins
                    // already present and 3 in the run, newArray has 5 slots and indexes 2 to 4
                    // are read.
                    final TmemRoomAdminDetail[] newArray = new TmemRoomAdminDetail[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.admins, 0, newArray, 0, i);
                    }
                    // Every element except the last is followed by another tag 26 that was already
                    // counted, so readTag consumes it; the last element is read on its own, which
                    // leaves the tag after the run for the outer loop.
                    for (int j = i; j < newArray.length - 1; ++j) {
                        input.readMessage(newArray[j] = new TmemRoomAdminDetail());
                        input.readTag();
                    }
                    input.readMessage(newArray[newArray.length - 1] = new TmemRoomAdminDetail());
                    this.admins = newArray;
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
    
    public static TmemRoomAdminInfo parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TmemRoomAdminInfo(), data);
    }
    
    public static TmemRoomAdminInfo parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new TmemRoomAdminInfo().mergeFrom(input);
    }
}
