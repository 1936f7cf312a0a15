/*
 * Encodes a report request as four uint64 ids, a uint32 client value and a string (fields 1 to 6)
 * in the protobuf nano format. clear() sets the defaults. writeTo and computeSerializedSize visit
 * the fields in ascending order and skip defaults. mergeFrom fills fields as their tags arrive and
 * skips unknown ones. Fields absent from the input keep the values the instance held before the
 * merge, so a reused instance should be cleared first.
 */
package com.tencent.protobuf.iliveReport.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reports a user in a room.
 */
public final class ReportReq extends MessageNano {
    private static volatile ReportReq[] _emptyArray;
    /**
     * The four id fields are Java longs written as uint64, so a negative value goes out as a
     * ten-byte varint and reads back as the same negative long.
     */
    public long reporterUin;
    public long reporteeUin;
    public long roomId;
    public long subRoomId;
    /**
     * A uint32 held in a signed int, so values with the top bit set read back as negative.
     */
    public int client;
    public String text;

    public static ReportReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReportReq() {
        clear();
    }

    public ReportReq clear() {
        this.reporterUin = 0;
        this.reporteeUin = 0;
        this.roomId = 0;
        this.subRoomId = 0;
        this.client = 0;
        this.text = "";
        // Resetting cachedSize makes the next getSerializedSize call recompute from the cleared
        // fields.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero ids are left out entirely, so the receiver sees them as absent rather than as an
        // explicit 0.
        if (this.reporterUin != 0) {
            output.writeUInt64(1, this.reporterUin);
        }
        if (this.reporteeUin != 0) {
            output.writeUInt64(2, this.reporteeUin);
        }
        if (this.roomId != 0) {
            output.writeUInt64(3, this.roomId);
        }
        if (this.subRoomId != 0) {
            output.writeUInt64(4, this.subRoomId);
        }
        if (this.client != 0) {
            output.writeUInt32(5, this.client);
        }
        // text must be non-null for this check; clear() sets it to an empty string.
        if (!this.text.equals("")) {
            output.writeString(6, this.text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each addition mirrors a write in writeTo. For example, roomId 1 adds 2 bytes: one tag
        // byte and one value byte.
        int size = super.computeSerializedSize();
        if (this.reporterUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.reporterUin);
        }
        if (this.reporteeUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.reporteeUin);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.roomId);
        }
        if (this.subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.subRoomId);
        }
        if (this.client != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.client);
        }
        if (!this.text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.text);
        }
        return size;
    }

    @Override
    public ReportReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and discarded; false comes back only on an
                    // end-group tag, which stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tags follow (field << 3) | wire type: 8, 16, 24, 32 and 40 are fields 1 to 5 as
                // varints, and 50 is field 6 length-delimited.
                case 8:
                    this.reporterUin = input.readUInt64();
                    break;
                case 16:
                    this.reporteeUin = input.readUInt64();
                    break;
                case 24:
                    this.roomId = input.readUInt64();
                    break;
                case 32:
                    this.subRoomId = input.readUInt64();
                    break;
                case 40:
                    this.client = input.readUInt32();
                    break;
                case 50:
                    this.text = input.readString();
                    break;
            }
        }
    }

    /**
     * Builds a fresh request so fields missing from the bytes stay at their defaults.
     */
    public static ReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportReq(), data);
    }

    public static ReportReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReportReq().mergeFrom(input);
    }
}
