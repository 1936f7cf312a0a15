/*
 * Nano protobuf request with seven fields: subcmd, isAnchor and needAnchorInfo as uint32, roomid
 * as uint64, latitude and longitude as 32-bit floats, and programId as a string. Each field is
 * written only when it differs from its default. Floats are compared by their bit pattern, not
 * with !=. computeSerializedSize repeats the same checks as writeTo so the cached size matches the
 * bytes written. mergeFrom keeps the last value seen for each tag.
 */
package com.tencent.protobuf.iliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the harvest of a live show when it ends.
 */
public final class GetHarvestReq extends MessageNano {
    /**
     * Shared zero-length array, built lazily with double-checked locking under the library lock.
     */
    private static volatile GetHarvestReq[] _emptyArray;
    public int subcmd;
    /**
     * Holds a uint64 in a long, so room ids of 2^63 and above appear negative.
     */
    public long roomid;
    public int isAnchor;
    public int needAnchorInfo;
    /**
     * Floats go on the wire as fixed 4-byte values, not varints, so a non-zero coordinate always
     * adds its tag byte plus 4 bytes.
     */
    public float latitude;
    public float longitude;
    public String programId;

    public static GetHarvestReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetHarvestReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetHarvestReq() {
        clear();
    }

    /**
     * Resets every field to its wire default, so a field missing from the input reads as 0, 0F or
     * "".
     */
    public GetHarvestReq clear() {
        this.subcmd = 0;
        this.roomid = 0;
        this.isAnchor = 0;
        this.needAnchorInfo = 0;
        this.latitude = 0F;
        this.longitude = 0F;
        this.programId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.subcmd != 0) {
            output.writeUInt32(1, this.subcmd);
        }
        if (this.roomid != 0) {
            output.writeUInt64(2, this.roomid);
        }
        if (this.isAnchor != 0) {
            output.writeUInt32(3, this.isAnchor);
        }
        if (this.needAnchorInfo != 0) {
            output.writeUInt32(4, this.needAnchorInfo);
        }
        // Comparing bits instead of using != 0F means -0.0F and NaN, whose bits differ from those
        // of 0F, are still written, while +0.0F is left out.
        if (Float.floatToIntBits(this.latitude) != Float.floatToIntBits(0F)) {
            output.writeFloat(5, this.latitude);
        }
        if (Float.floatToIntBits(this.longitude) != Float.floatToIntBits(0F)) {
            output.writeFloat(6, this.longitude);
        }
        if (!this.programId.equals("")) {
            output.writeString(7, this.programId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.subcmd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.subcmd);
        }
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomid);
        }
        if (this.isAnchor != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.isAnchor);
        }
        if (this.needAnchorInfo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.needAnchorInfo);
        }
        if (Float.floatToIntBits(this.latitude) != Float.floatToIntBits(0F)) {
            // A float field costs 1 tag byte plus 4 bytes, so a set latitude adds 5 bytes.
            size += CodedOutputByteBufferNano.computeFloatSize(5, this.latitude);
        }
        if (Float.floatToIntBits(this.longitude) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.longitude);
        }
        if (!this.programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.programId);
        }
        return size;
    }

    @Override
    public GetHarvestReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Varint fields 1 to 4 give tags 8, 16, 24 and 32. Fields 5 and 6 are fixed32 (wire
            // type 5), so (5 << 3) | 5 = 45 and (6 << 3) | 5 = 53. Field 7 is length-delimited, so
            // (7 << 3) | 2 = 58.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and dropped. A false result, such as on an
                    // end-group tag, ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.subcmd = input.readUInt32();
                    break;
                case 16:
                    this.roomid = input.readUInt64();
                    break;
                case 24:
                    this.isAnchor = input.readUInt32();
                    break;
                case 32:
                    this.needAnchorInfo = input.readUInt32();
                    break;
                // readFloat reads 4 little-endian bytes. A float sent under a different wire type
                // falls to the default branch and is skipped.
                case 45:
                    this.latitude = input.readFloat();
                    break;
                case 53:
                    this.longitude = input.readFloat();
                    break;
                case 58:
                    this.programId = input.readString();
                    break;
            }
        }
    }

    public static GetHarvestReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetHarvestReq(), data);
    }

    public static GetHarvestReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetHarvestReq().mergeFrom(input);
    }
}
