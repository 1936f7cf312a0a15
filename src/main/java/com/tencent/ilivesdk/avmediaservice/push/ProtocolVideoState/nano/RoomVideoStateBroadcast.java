/*
 * Models a room video-state broadcast as an eleven-field protobuf message and handles its nano
 * encoding and decoding. The fields include a nested VideoLiveInfo, a byte-array close description
 * and a string scene id. Fields 1 to 5 are always written. Fields 6 to 11 are written only when
 * they differ from the defaults clear sets (null, 0, an empty byte array or the empty string), and
 * computeSerializedSize checks the same conditions. mergeFrom walks the tags, merges into an
 * existing nested message, and stores closeType only for the values 0 and 10.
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

public final class RoomVideoStateBroadcast extends MessageNano {
    private static volatile RoomVideoStateBroadcast[] _emptyArray;
    public int avTypeChange;
    public byte[] closeDescription;
    public int closeType;
    public int liveType;
    public int operType;
    /**
     * Null means absent. The nested message is encoded only when set, and mergeFrom creates it on
     * first use.
     */
    public VideoLiveInfo playingInfos;
    public long roomID;
    /**
     * Must not be null when writing or sizing, since equals is called on it; clear sets it to the
     * empty string.
     */
    public String sceneId;
    public long uin;
    public int userType;
    public int videoChanel;

    public static RoomVideoStateBroadcast[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomVideoStateBroadcast[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomVideoStateBroadcast() {
        clear();
    }

    public RoomVideoStateBroadcast clear() {
        this.uin = 0;
        this.roomID = 0;
        this.userType = 0;
        this.operType = 0;
        this.liveType = 0;
        this.playingInfos = null;
        this.videoChanel = 0;
        this.closeType = 0;
        this.closeDescription = WireFormatNano.EMPTY_BYTES;
        this.avTypeChange = 0;
        this.sceneId = "";
        // A cleared broadcast encodes to 10 bytes: five always-written varint fields at two bytes
        // each, with all optional ones omitted.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt64(1, this.uin);
        output.writeUInt64(2, this.roomID);
        // userType, operType and liveType use signed int32. A negative value is sign-extended and
        // takes ten value bytes instead of at most five.
        output.writeInt32(3, this.userType);
        output.writeInt32(4, this.operType);
        output.writeInt32(5, this.liveType);
        if (this.playingInfos != null) {
            output.writeMessage(6, this.playingInfos);
        }
        if (this.videoChanel != 0) {
            output.writeUInt32(7, this.videoChanel);
        }
        if (this.closeType != 0) {
            output.writeInt32(8, this.closeType);
        }
        // Compared by content rather than reference, so any zero-length array counts as empty and
        // is skipped, not just the shared constant.
        if (!Arrays.equals(this.closeDescription, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, this.closeDescription);
        }
        if (this.avTypeChange != 0) {
            output.writeUInt32(10, this.avTypeChange);
        }
        if (!this.sceneId.equals("")) {
            output.writeString(11, this.sceneId);
        }
        super.writeTo(output);
    }

    /**
     * Must keep the same conditions as writeTo, so the computed length matches the bytes written,
     * including the nested playingInfos with its length prefix.
     */
    protected int computeSerializedSize() {
        int size = ((((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin))
                + CodedOutputByteBufferNano.computeUInt64Size(2, this.roomID))
                + CodedOutputByteBufferNano.computeInt32Size(3, this.userType))
                + CodedOutputByteBufferNano.computeInt32Size(4, this.operType))
                + CodedOutputByteBufferNano.computeInt32Size(5, this.liveType);
        if (this.playingInfos != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.playingInfos);
        }
        if (this.videoChanel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.videoChanel);
        }
        if (this.closeType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.closeType);
        }
        if (!Arrays.equals(this.closeDescription, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(9, this.closeDescription);
        }
        if (this.avTypeChange != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.avTypeChange);
        }
        if (this.sceneId.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(11, this.sceneId);
    }

    public RoomVideoStateBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.roomID = input.readUInt64();
                    break;
                case 24:
                    this.userType = input.readInt32();
                    break;
                case 32:
                    this.operType = input.readInt32();
                    break;
                case 40:
                    this.liveType = input.readInt32();
                    break;
                case 50:
                    // Tag 50 is field 6, length-delimited. A repeated occurrence merges into the
                    // existing VideoLiveInfo instead of replacing it, so fields from both
                    // occurrences combine.
                    if (this.playingInfos == null) {
                        this.playingInfos = new VideoLiveInfo();
                    }
                    input.readMessage(this.playingInfos);
                    break;
                case 56:
                    this.videoChanel = input.readUInt32();
                    break;
                case 64: {
                    // Unknown close type values are ignored
                    int closeTypeValue = input.readInt32();
                    // For example, a wire value of 10 is stored, while 3 leaves closeType at
                    // whatever it held before: 0 after clear, or an earlier accepted value.
                    if (closeTypeValue == 0 || closeTypeValue == 10) {
                        this.closeType = closeTypeValue;
                    }
                    break;
                }
                case 74:
                    // Unlike playingInfos, a later bytes or string field (tags 74 and 90) replaces
                    // the earlier value outright.
                    this.closeDescription = input.readBytes();
                    break;
                case 80:
                    this.avTypeChange = input.readUInt32();
                    break;
                case 90:
                    this.sceneId = input.readString();
                    break;
                default:
                    // Unknown tags are skipped. A false return stops the parse with the fields
                    // read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RoomVideoStateBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (RoomVideoStateBroadcast) MessageNano.mergeFrom(new RoomVideoStateBroadcast(), data);
    }

    public static RoomVideoStateBroadcast parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomVideoStateBroadcast().mergeFrom(input);
    }
}
