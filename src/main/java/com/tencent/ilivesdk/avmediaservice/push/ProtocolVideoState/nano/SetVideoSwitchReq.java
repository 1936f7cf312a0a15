/*
 * Holds a thirteen-field request, carrying the same field numbers 1 to 12 as the twelve-field
 * request plus videoID as field 13, and converts it to and from the protobuf nano wire format.
 * writeTo emits fields 1 to 10 unconditionally and fields 11 to 13 only when non-zero.
 * computeSerializedSize applies the same rules to predict the length, and mergeFrom reads tags
 * until the input ends, overwriting only the fields present. Here operType and liveType are
 * encoded as unsigned 32-bit values and accepted without any range filter.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetVideoSwitchReq extends MessageNano {
    /**
     * Shared zero-length array, built once under the library's lazy-init lock; the volatile field
     * and the repeated null check keep concurrent first callers from creating two instances.
     */
    private static volatile SetVideoSwitchReq[] _emptyArray;
    public int clientType;
    public long fatherRoomID;
    public int gameID;
    public int gender;
    public int liveType;
    public int logoTimeStamp;
    public byte[] nick;
    public int operType;
    public long roomID;
    public long rootRoomID;
    public long uin;
    public int videoChanel;
    public int videoID;

    public static SetVideoSwitchReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetVideoSwitchReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetVideoSwitchReq() {
        clear();
    }

    /**
     * Restores every default and returns this; cachedSize -1 makes the next size query recompute
     * instead of using a stale value.
     */
    public SetVideoSwitchReq clear() {
        this.uin = 0;
        this.rootRoomID = 0;
        this.fatherRoomID = 0;
        this.roomID = 0;
        this.clientType = 0;
        this.operType = 0;
        this.liveType = 0;
        this.gender = 0;
        this.logoTimeStamp = 0;
        this.nick = WireFormatNano.EMPTY_BYTES;
        this.gameID = 0;
        this.videoChanel = 0;
        this.videoID = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The four 64-bit ids are unsigned varints and always present: zero costs two bytes, and
        // 300 costs three, one tag byte plus two varint bytes.
        output.writeUInt64(1, this.uin);
        output.writeUInt64(2, this.rootRoomID);
        output.writeUInt64(3, this.fatherRoomID);
        output.writeUInt64(4, this.roomID);
        output.writeUInt32(5, this.clientType);
        // operType and liveType go out as uint32: a negative int such as -1 is written as its
        // unsigned 32-bit pattern in five varint bytes, and readUInt32 returns the same int, so
        // the value round-trips.
        output.writeUInt32(6, this.operType);
        output.writeUInt32(7, this.liveType);
        output.writeUInt32(8, this.gender);
        output.writeUInt32(9, this.logoTimeStamp);
        output.writeBytes(10, this.nick);
        if (this.gameID != 0) {
            output.writeUInt32(11, this.gameID);
        }
        if (this.videoChanel != 0) {
            output.writeUInt32(12, this.videoChanel);
        }
        // videoID, like gameID and videoChanel, is written only when non-zero, so an explicit zero
        // and an absent field decode the same.
        if (this.videoID != 0) {
            output.writeUInt32(13, this.videoID);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must track writeTo exactly, including the three conditional fields, or the predicted
        // length will differ from the bytes written.
        int sum = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin) + CodedOutputByteBufferNano.computeUInt64Size(2, this.rootRoomID) + CodedOutputByteBufferNano.computeUInt64Size(3, this.fatherRoomID) + CodedOutputByteBufferNano.computeUInt64Size(4, this.roomID) + CodedOutputByteBufferNano.computeUInt32Size(5, this.clientType) + CodedOutputByteBufferNano.computeUInt32Size(6, this.operType) + CodedOutputByteBufferNano.computeUInt32Size(7, this.liveType) + CodedOutputByteBufferNano.computeUInt32Size(8, this.gender) + CodedOutputByteBufferNano.computeUInt32Size(9, this.logoTimeStamp) + CodedOutputByteBufferNano.computeBytesSize(10, this.nick);
        if (this.gameID != 0) {
            sum += CodedOutputByteBufferNano.computeUInt32Size(11, this.gameID);
        }
        if (this.videoChanel != 0) {
            sum += CodedOutputByteBufferNano.computeUInt32Size(12, this.videoChanel);
        }
        if (this.videoID != 0) {
            return sum + CodedOutputByteBufferNano.computeUInt32Size(13, this.videoID);
        }
        return sum;
    }

    @Override
    public SetVideoSwitchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times eight plus the wire type: 104 is field 13 as a
            // varint and 82 is field 10 length-delimited; 0 signals the end of the input.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.rootRoomID = input.readUInt64();
                    break;
                case 24:
                    this.fatherRoomID = input.readUInt64();
                    break;
                case 32:
                    this.roomID = input.readUInt64();
                    break;
                case 40:
                    this.clientType = input.readUInt32();
                    break;
                case 48:
                    // No range check here, unlike the twelve-field request: any operType or
                    // liveType value read is stored as is.
                    this.operType = input.readUInt32();
                    break;
                case 56:
                    this.liveType = input.readUInt32();
                    break;
                case 64:
                    this.gender = input.readUInt32();
                    break;
                case 72:
                    this.logoTimeStamp = input.readUInt32();
                    break;
                case 82:
                    this.nick = input.readBytes();
                    break;
                case 88:
                    this.gameID = input.readUInt32();
                    break;
                case 96:
                    this.videoChanel = input.readUInt32();
                    break;
                case 104:
                    this.videoID = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped by wire type; a false result, as for an end-group
                    // tag, stops parsing and returns what has been read.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static SetVideoSwitchReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetVideoSwitchReq(), data);
    }

    public static SetVideoSwitchReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetVideoSwitchReq().mergeFrom(input);
    }
}
