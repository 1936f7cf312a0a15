/*
 * Decodes the start-live server's reply to all three calls: ret and msg tell whether the call
 * worked, and the other fields describe the room. Its fifteen fields are numbered 1 to 15 on the
 * wire, with ids and likes as uint64, counts and statuses as int32, living as bool and the text as
 * strings. writeTo, computeSerializedSize and mergeFrom follow the same field numbers, and a field
 * at its default (0, false or empty) is never written, so a missing field decodes back to that
 * default.
 */
package com.tencent.ilivesdk.startliveservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The room as the start-live server sees it. */
public final class LiveRoomRsp extends MessageNano {
    /**
     * 0 means success; StartLiveService treats any other value as a refusal and hands it to the
     * caller together with msg.
     */
    public int ret;
    public String msg;
    /**
     * Read as uint64 into a Java long, so a value above Long.MAX_VALUE would come back negative.
     */
    public long roomId;
    public String programId;
    public String roomName;
    public String roomLogo;
    public long anchorUid;
    public boolean living;
    public int viewers;
    public long likes;
    public int continueLiveStatus;
    public String roomPrepareNotify;
    public String defaultRoomName;
    public String roomLogo34;
    /**
     * applyLive copies this, roomLogo34 and roomLogo into LiveApplyRoomInfo.
     */
    public String roomLogo169;

    public LiveRoomRsp() {
        clear();
    }

    /**
     * The constructor calls this, so no string field ever starts null, and the equals checks in
     * writeTo rely on that.
     */
    public LiveRoomRsp clear() {
        ret = 0;
        msg = "";
        roomId = 0;
        programId = "";
        roomName = "";
        roomLogo = "";
        anchorUid = 0;
        living = false;
        viewers = 0;
        likes = 0;
        continueLiveStatus = 0;
        roomPrepareNotify = "";
        defaultRoomName = "";
        roomLogo34 = "";
        roomLogo169 = "";
        // -1 marks the cached size as unknown, so the next size query recomputes it after the
        // fields are reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each field is written only when it differs from its default, so a receiver reads a
        // missing field as that default.
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!msg.equals("")) {
            output.writeString(2, msg);
        }
        if (roomId != 0) {
            output.writeUInt64(3, roomId);
        }
        if (!programId.equals("")) {
            output.writeString(4, programId);
        }
        if (!roomName.equals("")) {
            output.writeString(5, roomName);
        }
        if (!roomLogo.equals("")) {
            output.writeString(6, roomLogo);
        }
        if (anchorUid != 0) {
            output.writeUInt64(7, anchorUid);
        }
        // A false flag is never written, so living set to false and an absent field decode the
        // same.
        if (living) {
            output.writeBool(8, living);
        }
        if (viewers != 0) {
            output.writeInt32(9, viewers);
        }
        if (likes != 0) {
            output.writeUInt64(10, likes);
        }
        if (continueLiveStatus != 0) {
            output.writeInt32(11, continueLiveStatus);
        }
        if (!roomPrepareNotify.equals("")) {
            output.writeString(12, roomPrepareNotify);
        }
        if (!defaultRoomName.equals("")) {
            output.writeString(13, defaultRoomName);
        }
        if (!roomLogo34.equals("")) {
            output.writeString(14, roomLogo34);
        }
        if (!roomLogo169.equals("")) {
            output.writeString(15, roomLogo169);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // toByteArray sizes its buffer from this count, so it must include exactly the fields that
        // writeTo writes.
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        }
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, roomId);
        }
        if (!programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, programId);
        }
        if (!roomName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, roomName);
        }
        if (!roomLogo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, roomLogo);
        }
        if (anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, anchorUid);
        }
        if (living) {
            size += CodedOutputByteBufferNano.computeBoolSize(8, living);
        }
        if (viewers != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, viewers);
        }
        if (likes != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(10, likes);
        }
        if (continueLiveStatus != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, continueLiveStatus);
        }
        if (!roomPrepareNotify.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, roomPrepareNotify);
        }
        if (!defaultRoomName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, defaultRoomName);
        }
        if (!roomLogo34.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, roomLogo34);
        }
        if (!roomLogo169.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(15, roomLogo169);
        }
        return size;
    }

    @Override
    public LiveRoomRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of the input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag is field times 8 plus wire type: ret is field 1 as a varint (8), and msg is
                // field 2 as length-delimited (2×8+2 = 18).
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    msg = input.readString();
                    break;
                // roomId is field 3 as a varint: 3×8+0 = 24.
                case 24:
                    roomId = input.readUInt64();
                    break;
                case 34:
                    programId = input.readString();
                    break;
                case 42:
                    roomName = input.readString();
                    break;
                case 50:
                    roomLogo = input.readString();
                    break;
                // Fields 7 to 11 are varints, so their tags are 56, 64, 72, 80 and 88.
                case 56:
                    anchorUid = input.readUInt64();
                    break;
                case 64:
                    living = input.readBool();
                    break;
                case 72:
                    viewers = input.readInt32();
                    break;
                case 80:
                    likes = input.readUInt64();
                    break;
                case 88:
                    continueLiveStatus = input.readInt32();
                    break;
                case 98:
                    roomPrepareNotify = input.readString();
                    break;
                case 106:
                    defaultRoomName = input.readString();
                    break;
                case 114:
                    roomLogo34 = input.readString();
                    break;
                // The last field, 15, is length-delimited: 15×8+2 = 122.
                case 122:
                    roomLogo169 = input.readString();
                    break;
                // An unknown field, or a known field arriving with another wire type, gets a tag
                // that matches no case and is skipped here; a false return means an end-group tag
                // and stops decoding.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes into a fresh message, so fields absent from data keep their defaults; malformed data
     * throws InvalidProtocolBufferNanoException.
     */
    public static LiveRoomRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LiveRoomRsp(), data);
    }
}
