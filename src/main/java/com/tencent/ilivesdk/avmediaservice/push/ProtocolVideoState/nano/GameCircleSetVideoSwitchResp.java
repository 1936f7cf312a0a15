/*
 * Holds a response with a result code, several identifier fields and an optional error byte
 * string, and converts it to and from the protobuf nano wire format. Fields 1 to 5 are always
 * written. Fields 6 to 8 are written only when non-zero, and field 9 only when it holds bytes.
 * computeSerializedSize tests the same conditions, so the counted size equals the bytes writeTo
 * emits, and mergeFrom overwrites each field it meets and skips unknown ones.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class GameCircleSetVideoSwitchResp extends MessageNano {
    /**
     * Shared zero-length array built once under the library's lazy-init lock; volatile lets the
     * double-checked null test see the finished array.
     */
    private static volatile GameCircleSetVideoSwitchResp[] _emptyArray;
    public byte[] errMsg;
    public int liveType;
    public int operType;
    public int result;
    public int sessionGroupid;
    public byte[] sessionid;
    public byte[] uuid;
    public int videoChanel;
    public int videoID;

    public static GameCircleSetVideoSwitchResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GameCircleSetVideoSwitchResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GameCircleSetVideoSwitchResp() {
        clear();
    }

    public GameCircleSetVideoSwitchResp clear() {
        this.result = 0;
        this.uuid = WireFormatNano.EMPTY_BYTES;
        this.sessionid = WireFormatNano.EMPTY_BYTES;
        this.operType = 0;
        this.liveType = 0;
        this.videoChanel = 0;
        this.videoID = 0;
        this.sessionGroupid = 0;
        this.errMsg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        output.writeBytes(2, this.uuid);
        output.writeBytes(3, this.sessionid);
        // Fields 4 and 5 use signed int32 encoding, unlike fields 1 and 6 to 8. A negative value
        // is sign-extended to ten bytes on the wire, while zero still takes two.
        output.writeInt32(4, this.operType);
        output.writeInt32(5, this.liveType);
        if (this.videoChanel != 0) {
            output.writeUInt32(6, this.videoChanel);
        }
        if (this.videoID != 0) {
            output.writeUInt32(7, this.videoID);
        }
        if (this.sessionGroupid != 0) {
            output.writeUInt32(8, this.sessionGroupid);
        }
        // Arrays.equals compares contents, so any zero-length errMsg is omitted, not only the
        // shared empty constant.
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, this.errMsg);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.uuid);
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.sessionid);
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.operType);
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.liveType);
        if (this.videoChanel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.videoChanel);
        }
        if (this.videoID != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.videoID);
        }
        if (this.sessionGroupid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.sessionGroupid);
        }
        // The reverse of the writeTo test: an empty errMsg adds nothing, otherwise tag, length and
        // content are counted. A 5-byte errMsg adds 1 + 1 + 5 = 7.
        if (Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(9, this.errMsg);
    }

    public GameCircleSetVideoSwitchResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint. The byte-string fields 2, 3 and 9 arrive as 18, 26
                // and 74, that is, field number times eight plus wire type 2.
                case 8:
                    this.result = input.readUInt32();
                    break;
                case 18:
                    this.uuid = input.readBytes();
                    break;
                case 26:
                    this.sessionid = input.readBytes();
                    break;
                case 32:
                    // Read as signed int32 to match the encoding writeTo uses, so a negative value
                    // written here parses back unchanged.
                    this.operType = input.readInt32();
                    break;
                case 40:
                    this.liveType = input.readInt32();
                    break;
                case 48:
                    this.videoChanel = input.readUInt32();
                    break;
                case 56:
                    this.videoID = input.readUInt32();
                    break;
                case 64:
                    this.sessionGroupid = input.readUInt32();
                    break;
                case 74:
                    this.errMsg = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped; a false return (an end-group tag) ends parsing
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
     * InvalidProtocolBufferNanoException for malformed input.
     */
    public static GameCircleSetVideoSwitchResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GameCircleSetVideoSwitchResp) MessageNano.mergeFrom(new GameCircleSetVideoSwitchResp(), data);
    }

    public static GameCircleSetVideoSwitchResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GameCircleSetVideoSwitchResp().mergeFrom(input);
    }
}
