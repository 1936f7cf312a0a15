/*
 * Holds one twelve-field request and converts it to and from the protobuf nano wire format. A
 * caller fills the public fields, then writeTo emits them in field-number order, and
 * computeSerializedSize predicts the same byte count, so the two must change together. mergeFrom
 * reads tags until the input ends and overwrites only the fields it meets. The constructor runs
 * clear, so a fresh instance still serializes fields 1 to 10 with zero or empty values. The static
 * parseFrom methods combine construction and mergeFrom.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetVideoSwitchByVideoSvrReq extends MessageNano {
    /**
     * Shared zero-length array, created on the first call and then reused; the volatile field plus
     * the second null check under the library-wide lock make concurrent first callers end up with
     * one instance.
     */
    private static volatile SetVideoSwitchByVideoSvrReq[] _emptyArray;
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

    public static SetVideoSwitchByVideoSvrReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetVideoSwitchByVideoSvrReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetVideoSwitchByVideoSvrReq() {
        clear();
    }

    /**
     * Returns this for chaining. Setting cachedSize to -1 marks any stored size as stale, so the
     * next size query recomputes it instead of reusing a value from before the reset.
     */
    public SetVideoSwitchByVideoSvrReq clear() {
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
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields 1 to 10 are written even when zero or empty, so each costs at least two bytes;
        // for example uin 0 becomes tag byte 0x08 followed by a single zero byte.
        output.writeUInt64(1, this.uin);
        output.writeUInt64(2, this.rootRoomID);
        output.writeUInt64(3, this.fatherRoomID);
        output.writeUInt64(4, this.roomID);
        output.writeUInt32(5, this.clientType);
        // operType and liveType use signed int32 encoding: a negative value such as liveType -1 is
        // sign-extended to a ten-byte varint, making that field eleven bytes once its tag is
        // added.
        output.writeInt32(6, this.operType);
        output.writeInt32(7, this.liveType);
        output.writeUInt32(8, this.gender);
        output.writeUInt32(9, this.logoTimeStamp);
        output.writeBytes(10, this.nick);
        // Fields 11 and 12 are omitted at zero, so a reader cannot tell an explicit zero from
        // absence; both decode to the cleared default.
        if (this.gameID != 0) {
            output.writeUInt32(11, this.gameID);
        }
        if (this.videoChanel != 0) {
            output.writeUInt32(12, this.videoChanel);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must mirror writeTo field by field, including which fields are conditional, or a caller
        // that reserves this many bytes will not match what writeTo produces.
        int sum = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin) + CodedOutputByteBufferNano.computeUInt64Size(2, this.rootRoomID) + CodedOutputByteBufferNano.computeUInt64Size(3, this.fatherRoomID) + CodedOutputByteBufferNano.computeUInt64Size(4, this.roomID) + CodedOutputByteBufferNano.computeUInt32Size(5, this.clientType) + CodedOutputByteBufferNano.computeInt32Size(6, this.operType) + CodedOutputByteBufferNano.computeInt32Size(7, this.liveType) + CodedOutputByteBufferNano.computeUInt32Size(8, this.gender) + CodedOutputByteBufferNano.computeUInt32Size(9, this.logoTimeStamp) + CodedOutputByteBufferNano.computeBytesSize(10, this.nick);
        if (this.gameID != 0) {
            sum += CodedOutputByteBufferNano.computeUInt32Size(11, this.gameID);
        }
        if (this.videoChanel != 0) {
            return sum + CodedOutputByteBufferNano.computeUInt32Size(12, this.videoChanel);
        }
        return sum;
    }

    @Override
    public SetVideoSwitchByVideoSvrReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits, ORed with the wire type: 8 is
            // field 1 as a varint and 82 is field 10 as length-delimited; 0 means the input is
            // exhausted.
            int tag = input.readTag();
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
                    int value = input.readInt32();
                    // Only operType values 0 to 6 are stored. Any other number is read and
                    // dropped, leaving the field at its previous value, and it is not kept as an
                    // unknown field either.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.operType = value;
                            break;
                        default:
                    }
                    break;
                case 56:
                    int value2 = input.readInt32();
                    // liveType accepts only -4 through 0 and 4 through 6; a value such as 3 or 7
                    // is consumed and discarded, so a message carrying 3 decodes with liveType
                    // unchanged.
                    switch (value2) {
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 0:
                        case 4:
                        case 5:
                        case 6:
                            this.liveType = value2;
                            break;
                        default:
                    }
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
                default:
                    // Unrecognized fields are skipped according to their wire type; a false
                    // result, as for an end-group tag, stops parsing and returns the fields read
                    // so far.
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
    public static SetVideoSwitchByVideoSvrReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetVideoSwitchByVideoSvrReq(), data);
    }

    public static SetVideoSwitchByVideoSvrReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetVideoSwitchByVideoSvrReq().mergeFrom(input);
    }
}
