/*
 * Holds a request of two byte strings and six integer fields, and converts it to and from the
 * protobuf nano wire format. The byte strings and fields 3 and 4 are always written, while fields
 * 5 through 8 are written only when non-zero. computeSerializedSize applies the same tests, so its
 * count matches what writeTo emits. mergeFrom overwrites each field it meets, so a later value for
 * a field replaces an earlier one.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GameCircleSetVideoSwitchReq extends MessageNano {
    private static volatile GameCircleSetVideoSwitchReq[] _emptyArray;
    public int liveType;
    public long openAppid;
    public int operType;
    public int sessionGroupid;
    public byte[] sessionid;
    public long uin;
    public byte[] uuid;
    public int videoChanel;

    public static GameCircleSetVideoSwitchReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameCircleSetVideoSwitchReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameCircleSetVideoSwitchReq() {
        clear();
    }

    public GameCircleSetVideoSwitchReq clear() {
        this.uuid = WireFormatNano.EMPTY_BYTES;
        this.sessionid = WireFormatNano.EMPTY_BYTES;
        this.operType = 0;
        this.liveType = 0;
        this.openAppid = 0;
        this.videoChanel = 0;
        this.sessionGroupid = 0;
        this.uin = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBytes(1, this.uuid);
        output.writeBytes(2, this.sessionid);
        // Written even at zero: a zero unsigned varint still costs two bytes, one for the tag and
        // one for the value.
        output.writeUInt32(3, this.operType);
        output.writeUInt32(4, this.liveType);
        // Skipped at its default of zero. For example, an openAppid of 300 costs three bytes: a
        // one-byte tag plus a two-byte varint.
        if (this.openAppid != 0) {
            output.writeUInt64(5, this.openAppid);
        }
        // The value is held in a Java int but encoded as unsigned 32-bit, so a negative int
        // round-trips to the same bits and takes five varint bytes.
        if (this.videoChanel != 0) {
            output.writeUInt32(6, this.videoChanel);
        }
        if (this.sessionGroupid != 0) {
            output.writeUInt32(7, this.sessionGroupid);
        }
        if (this.uin != 0) {
            output.writeUInt64(8, this.uin);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.uuid);
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.sessionid);
        // Each term mirrors a write in writeTo under the same condition. A cleared message
        // therefore counts 8 bytes, two each for fields 1 to 4.
        size += CodedOutputByteBufferNano.computeUInt32Size(3, this.operType);
        size += CodedOutputByteBufferNano.computeUInt32Size(4, this.liveType);
        if (this.openAppid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.openAppid);
        }
        if (this.videoChanel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.videoChanel);
        }
        if (this.sessionGroupid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.sessionGroupid);
        }
        if (this.uin != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(8, this.uin);
        }
        return size;
    }

    public GameCircleSetVideoSwitchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag is field number times eight plus wire type: 10 and 18 are fields 1 and 2
                // length-delimited, and 24 through 64 are fields 3 through 8 as varints.
                case 10:
                    this.uuid = input.readBytes();
                    break;
                case 18:
                    this.sessionid = input.readBytes();
                    break;
                case 24:
                    this.operType = input.readUInt32();
                    break;
                case 32:
                    this.liveType = input.readUInt32();
                    break;
                case 40:
                    this.openAppid = input.readUInt64();
                    break;
                case 48:
                    this.videoChanel = input.readUInt32();
                    break;
                case 56:
                    this.sessionGroupid = input.readUInt32();
                    break;
                case 64:
                    this.uin = input.readUInt64();
                    break;
                default:
                    // Unknown fields are skipped; a false return (an end-group tag) stops parsing
                    // with the fields read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Builds a cleared instance and merges the bytes into it, throwing
     * InvalidProtocolBufferNanoException on malformed input.
     */
    public static GameCircleSetVideoSwitchReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GameCircleSetVideoSwitchReq) MessageNano.mergeFrom(new GameCircleSetVideoSwitchReq(), data);
    }

    public static GameCircleSetVideoSwitchReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameCircleSetVideoSwitchReq().mergeFrom(input);
    }
}
