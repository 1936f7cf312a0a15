/*
 * Nano protobuf reply from the room server's EnterRoom and ExitRoom, read by RoomService: ret and
 * msg report the outcome, and the other fields describe the room and its anchor. Fields 1 to 12
 * and 16 to 18 are used. writeTo and computeSerializedSize skip every field at its default, and
 * mergeFrom dispatches on the wire tag.
 */
package com.tencent.ilivesdk.roomservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A room as the room server sees it, with its anchor. */
public final class RoomInfoRsp extends MessageNano {
    /**
     * RoomService treats a non-zero ret as failure and passes msg to onFail.
     */
    public int ret;
    public String msg;
    public long roomId;
    public String programId;
    public String roomName;
    public String roomLogo;
    public long anchorUid;
    /**
     * living, viewers and likes are parsed but not copied by RoomService.toLiveInfo.
     */
    public boolean living;
    public int viewers;
    public long likes;
    public int roomType;
    public String enterNotice;
    public String anchorNick;
    public String anchorFace;
    public String anchorBusinessUid;

    public RoomInfoRsp() {
        clear();
    }

    /**
     * Strings default to the empty string, never null, because writeTo and computeSerializedSize
     * call equals on each of them.
     */
    public RoomInfoRsp clear() {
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
        roomType = 0;
        enterNotice = "";
        anchorNick = "";
        anchorFace = "";
        anchorBusinessUid = "";
        // cachedSize -1 forces the serialized size to be recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending field number, each only when it differs from its
        // default, so a reply with every field at its default encodes to zero bytes.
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
        // A bool is written only when true, as one tag byte and one value byte.
        if (living) {
            output.writeBool(8, living);
        }
        if (viewers != 0) {
            // viewers is int32, so a negative value is written as a ten-byte varint.
            output.writeInt32(9, viewers);
        }
        if (likes != 0) {
            output.writeUInt64(10, likes);
        }
        if (roomType != 0) {
            output.writeInt32(11, roomType);
        }
        if (!enterNotice.equals("")) {
            output.writeString(12, enterNotice);
        }
        // Field numbers jump from 12 to 16, and from 16 on the tag itself takes two varint bytes.
        if (!anchorNick.equals("")) {
            output.writeString(16, anchorNick);
        }
        if (!anchorFace.equals("")) {
            output.writeString(17, anchorFace);
        }
        if (!anchorBusinessUid.equals("")) {
            output.writeString(18, anchorBusinessUid);
        }
        super.writeTo(output);
    }

    /**
     * Must mirror writeTo condition for condition, or the computed size will not match the bytes
     * written.
     */
    @Override
    protected int computeSerializedSize() {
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
        if (roomType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, roomType);
        }
        if (!enterNotice.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, enterNotice);
        }
        if (!anchorNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, anchorNick);
        }
        if (!anchorFace.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, anchorFace);
        }
        if (!anchorBusinessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, anchorBusinessUid);
        }
        return size;
    }

    @Override
    public RoomInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Tags are the field number times 8 plus the wire type: 8, 24, 56, 64, 72, 80 and 88 are
        // varints for fields 1, 3, 7, 8, 9, 10 and 11, while 18, 34, 42, 50 and 98 are strings for
        // fields 2, 4, 5, 6 and 12.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // 0 marks the end of the input.
                case 0:
                    return this;
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    msg = input.readString();
                    break;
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
                case 56:
                    anchorUid = input.readUInt64();
                    break;
                // readBool takes any non-zero varint as true.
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
                    roomType = input.readInt32();
                    break;
                case 98:
                    enterNotice = input.readString();
                    break;
                // 130, 138 and 146 are fields 16, 17 and 18 as strings (16*8+2 and so on), read
                // from their two-byte tags.
                case 130:
                    anchorNick = input.readString();
                    break;
                case 138:
                    anchorFace = input.readString();
                    break;
                case 146:
                    anchorBusinessUid = input.readString();
                    break;
                // A known field seen twice keeps its last value; unknown fields are skipped, and
                // an end-group tag stops parsing.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed input, which RoomService turns into
     * onFail(-1, exception text).
     */
    public static RoomInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomInfoRsp(), data);
    }
}
