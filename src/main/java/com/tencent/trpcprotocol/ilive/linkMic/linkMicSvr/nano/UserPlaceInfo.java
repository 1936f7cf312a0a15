/*
 * Represents one linked user as a protobuf nano message. The fields are uid and roomid (uint64,
 * fields 1 and 2), userType (uint32, field 3) and linkMicStartTs (uint64, field 4). clear() zeroes
 * all four fields and drops the cached size. writeTo sends only non-zero fields, and
 * computeSerializedSize must count those same bytes. mergeFrom sets a field whenever its tag is
 * read and skips unknown ones. Containing messages call readMessage on a new instance for each
 * entry.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A user linked to the anchor.
 */
public final class UserPlaceInfo extends MessageNano {
    /**
     * Shared empty array, also used as the starting value of repeated UserPlaceInfo fields.
     */
    private static volatile UserPlaceInfo[] _emptyArray;
    /**
     * uid and roomid are uint64 held in signed longs, so values past Long.MAX_VALUE appear
     * negative.
     */
    public long uid;
    public long roomid;
    /**
     * uint32 stored as an int; 0 is the default and is never written.
     */
    public int userType;
    /**
     * Stored as uint64; a value of 0 is treated as unset and left off the wire.
     */
    public long linkMicStartTs;

    public static UserPlaceInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserPlaceInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserPlaceInfo() {
        clear();
    }

    public UserPlaceInfo clear() {
        this.uid = 0;
        this.roomid = 0;
        this.userType = 0;
        this.linkMicStartTs = 0;
        // Marks the cached size as unknown so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are emitted in number order, and each is written only when non-zero. An all-zero
        // entry encodes to 0 bytes yet still appears as an element in a containing list.
        if (this.uid != 0) {
            output.writeUInt64(1, this.uid);
        }
        if (this.roomid != 0) {
            output.writeUInt64(2, this.roomid);
        }
        if (this.userType != 0) {
            output.writeUInt32(3, this.userType);
        }
        // linkMicStartTs 1000 costs 3 bytes: tag 32 plus a 2-byte varint.
        if (this.linkMicStartTs != 0) {
            output.writeUInt64(4, this.linkMicStartTs);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must apply the same non-zero checks as writeTo, because a containing message uses this
        // size as the length prefix.
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomid);
        }
        if (this.userType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.userType);
        }
        if (this.linkMicStartTs != 0) {
            // A negative long takes the maximum 10-byte varint plus its tag.
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.linkMicStartTs);
        }
        return size;
    }

    @Override
    public UserPlaceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0: input done, so parsing stops.
                case 0:
                    return this;
                default:
                    // Skips a field this class does not define; a false result ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tags 8, 16, 24 and 32 are fields 1 to 4 with varint wire type.
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 16:
                    this.roomid = input.readUInt64();
                    break;
                case 24:
                    this.userType = input.readUInt32();
                    break;
                case 32:
                    this.linkMicStartTs = input.readUInt64();
                    break;
            }
        }
    }

    public static UserPlaceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserPlaceInfo(), data);
    }

    public static UserPlaceInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserPlaceInfo().mergeFrom(input);
    }
}
