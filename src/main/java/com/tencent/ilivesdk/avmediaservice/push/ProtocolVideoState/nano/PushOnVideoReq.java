/*
 * Encodes and decodes a twelve-field protobuf request. It carries an operation type, source and
 * destination uins, room identifiers, a signature byte array and several optional integers. Fields
 * 1 to 7 are always written. Fields 8 to 12 (roomSvrIP, videoChanel, liveType, mainRoomID and
 * fatherRoomID) are emitted only when non-zero, and computeSerializedSize applies exactly the same
 * tests so the counted length matches writeTo. mergeFrom dispatches each tag through a switch and
 * overwrites the matching field. An omitted optional field decodes to 0, the value clear gives it,
 * so zero and absent cannot be told apart.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PushOnVideoReq extends MessageNano {
    private static volatile PushOnVideoReq[] _emptyArray;
    public long dstUin;
    public long fatherRoomID;
    public int liveType;
    public long mainRoomID;
    public int operType;
    public long roomID;
    public int roomSvrIP;
    public int roomType;
    public byte[] sig;
    public long srcUin;
    public int srcUserType;
    public int videoChanel;

    public static PushOnVideoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushOnVideoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushOnVideoReq() {
        clear();
    }

    public PushOnVideoReq clear() {
        this.operType = 0;
        this.srcUin = 0;
        this.srcUserType = 0;
        this.roomID = 0;
        this.roomType = 0;
        this.dstUin = 0;
        // The library's shared zero-length array stands in for no signature, so writeBytes and
        // computeBytesSize always have an array. It encodes as a tag byte plus a zero length.
        this.sig = WireFormatNano.EMPTY_BYTES;
        this.roomSvrIP = 0;
        this.videoChanel = 0;
        this.liveType = 0;
        this.mainRoomID = 0;
        this.fatherRoomID = 0;
        // With every field at its default, the request encodes to 14 bytes: seven always-written
        // fields at two bytes each, and none of the five optional ones.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.operType);
        output.writeUInt64(2, this.srcUin);
        output.writeUInt32(3, this.srcUserType);
        output.writeUInt64(4, this.roomID);
        output.writeUInt32(5, this.roomType);
        output.writeUInt64(6, this.dstUin);
        output.writeBytes(7, this.sig);
        // Skipping a zero loses nothing, because the reader falls back to the same 0 that clear
        // sets.
        if (this.roomSvrIP != 0) {
            output.writeUInt32(8, this.roomSvrIP);
        }
        if (this.videoChanel != 0) {
            output.writeUInt32(9, this.videoChanel);
        }
        if (this.liveType != 0) {
            output.writeUInt32(10, this.liveType);
        }
        // Both room ids are 64-bit and written as unsigned varints. For example, a value of 300
        // costs one tag byte plus two value bytes.
        if (this.mainRoomID != 0) {
            output.writeUInt64(11, this.mainRoomID);
        }
        if (this.fatherRoomID != 0) {
            output.writeUInt64(12, this.fatherRoomID);
        }
        super.writeTo(output);
    }

    /**
     * Each conditional below mirrors one in writeTo. Adding a field to one method without the
     * other makes the reported size wrong.
     */
    protected int computeSerializedSize() {
        int size = ((((((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.operType))
                + CodedOutputByteBufferNano.computeUInt64Size(2, this.srcUin))
                + CodedOutputByteBufferNano.computeUInt32Size(3, this.srcUserType))
                + CodedOutputByteBufferNano.computeUInt64Size(4, this.roomID))
                + CodedOutputByteBufferNano.computeUInt32Size(5, this.roomType))
                + CodedOutputByteBufferNano.computeUInt64Size(6, this.dstUin))
                + CodedOutputByteBufferNano.computeBytesSize(7, this.sig);
        if (this.roomSvrIP != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.roomSvrIP);
        }
        if (this.videoChanel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.videoChanel);
        }
        if (this.liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.liveType);
        }
        if (this.mainRoomID != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(11, this.mainRoomID);
        }
        if (this.fatherRoomID != 0) {
            // The last optional field returns directly instead of adding to size, which yields the
            // same total as falling through.
            return size + CodedOutputByteBufferNano.computeUInt64Size(12, this.fatherRoomID);
        }
        return size;
    }

    public PushOnVideoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.operType = input.readUInt32();
                    break;
                case 16:
                    this.srcUin = input.readUInt64();
                    break;
                case 24:
                    this.srcUserType = input.readUInt32();
                    break;
                case 32:
                    this.roomID = input.readUInt64();
                    break;
                case 40:
                    this.roomType = input.readUInt32();
                    break;
                case 48:
                    this.dstUin = input.readUInt64();
                    break;
                // 58 is field 7 with wire type 2 (7<<3|2), the length-delimited encoding used for
                // bytes. Every other known tag is the field number times 8, for varints.
                case 58:
                    this.sig = input.readBytes();
                    break;
                case 64:
                    this.roomSvrIP = input.readUInt32();
                    break;
                case 72:
                    this.videoChanel = input.readUInt32();
                    break;
                case 80:
                    this.liveType = input.readUInt32();
                    break;
                case 88:
                    this.mainRoomID = input.readUInt64();
                    break;
                case 96:
                    this.fatherRoomID = input.readUInt64();
                    break;
                default:
                    // Unknown tags are skipped, so messages with extra fields still decode. A
                    // false return ends the loop early with the fields gathered so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PushOnVideoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (PushOnVideoReq) MessageNano.mergeFrom(new PushOnVideoReq(), data);
    }

    public static PushOnVideoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushOnVideoReq().mergeFrom(input);
    }
}
