/*
 * Encodes the start request as a protobuf message: thirteen single fields hold the room, title,
 * covers, device, place and gift switch, and field 12 repeats once per RoomTag as a nested
 * message. StartLiveService fills one from StartLiveInfo and sends its bytes. writeTo,
 * computeSerializedSize and mergeFrom must agree on field numbers, wire types and the rule that
 * fields at their defaults are left out.
 */
package com.tencent.ilivesdk.startliveservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Starts the live show in the applied room with the title, cover, place and tags set. */
public final class StartLiveReq extends MessageNano {
    /**
     * Written as uint64 from a Java long.
     */
    public long roomId;
    public String roomName;
    public String roomLogo;
    public String programId;
    public String source;
    public String machine;
    public String phoneModel;
    public String city;
    /**
     * lat and lng are sent as text, not as numbers, and an empty one is left out.
     */
    public String lat;
    public String lng;
    public boolean isOpenGift;
    /**
     * Not null after clear(); an empty array writes nothing, and StartLiveService replaces it with
     * one sized to its tag list.
     */
    public RoomTag[] tags;
    public String roomLogo34;
    public String roomLogo169;

    public StartLiveReq() {
        clear();
    }

    public StartLiveReq clear() {
        roomId = 0;
        roomName = "";
        roomLogo = "";
        programId = "";
        source = "";
        machine = "";
        phoneModel = "";
        city = "";
        lat = "";
        lng = "";
        isOpenGift = false;
        // An empty array rather than null, so that a request with no tags encodes to nothing for
        // field 12.
        tags = new RoomTag[0];
        roomLogo34 = "";
        roomLogo169 = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        if (!roomName.equals("")) {
            output.writeString(2, roomName);
        }
        if (!roomLogo.equals("")) {
            output.writeString(3, roomLogo);
        }
        if (!programId.equals("")) {
            output.writeString(4, programId);
        }
        if (!source.equals("")) {
            output.writeString(5, source);
        }
        if (!machine.equals("")) {
            output.writeString(6, machine);
        }
        if (!phoneModel.equals("")) {
            output.writeString(7, phoneModel);
        }
        if (!city.equals("")) {
            output.writeString(8, city);
        }
        if (!lat.equals("")) {
            output.writeString(9, lat);
        }
        if (!lng.equals("")) {
            output.writeString(10, lng);
        }
        if (isOpenGift) {
            output.writeBool(11, isOpenGift);
        }
        // Each non-null tag becomes its own length-prefixed field-12 entry, and null slots are
        // skipped, so an array {a, null, b} writes two entries in that order.
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    output.writeMessage(12, tags[i]);
                }
            }
        }
        if (!roomLogo34.equals("")) {
            output.writeString(13, roomLogo34);
        }
        if (!roomLogo169.equals("")) {
            output.writeString(14, roomLogo169);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Counts the same fields as writeTo, since toByteArray allocates exactly this many bytes.
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (!roomName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, roomName);
        }
        if (!roomLogo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, roomLogo);
        }
        if (!programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, programId);
        }
        if (!source.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, source);
        }
        if (!machine.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, machine);
        }
        if (!phoneModel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, phoneModel);
        }
        if (!city.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, city);
        }
        if (!lat.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, lat);
        }
        if (!lng.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, lng);
        }
        if (isOpenGift) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, isOpenGift);
        }
        // Skips the same null slots as writeTo; computeMessageSize counts the tag, the length
        // prefix and the nested tag's own size.
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(12, tags[i]);
                }
            }
        }
        if (!roomLogo34.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, roomLogo34);
        }
        if (!roomLogo169.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, roomLogo169);
        }
        return size;
    }

    @Override
    public StartLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of the input, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    roomId = input.readUInt64();
                    break;
                case 18:
                    roomName = input.readString();
                    break;
                case 26:
                    roomLogo = input.readString();
                    break;
                case 34:
                    programId = input.readString();
                    break;
                case 42:
                    source = input.readString();
                    break;
                case 50:
                    machine = input.readString();
                    break;
                case 58:
                    phoneModel = input.readString();
                    break;
                case 66:
                    city = input.readString();
                    break;
                case 74:
                    lat = input.readString();
                    break;
                case 82:
                    lng = input.readString();
                    break;
                case 88:
                    isOpenGift = input.readBool();
                    break;
                // Field 12 as length-delimited is 12×8+2 = 98. Each entry makes an array one
                // longer and copies the old entries, so wire order is kept: with two tags read, a
                // third gives a new array of three.
                case 98: {
                    // On a fresh message, tags is the empty array from clear(), so the first entry
                    // lands at index 0.
                    int i = tags == null ? 0 : tags.length;
                    RoomTag[] a = new RoomTag[i + 1];
                    if (i != 0) {
                        System.arraycopy(tags, 0, a, 0, i);
                    }
                    a[i] = new RoomTag();
                    // readMessage reads the length prefix and decodes the nested tag within that
                    // many bytes.
                    input.readMessage(a[i]);
                    tags = a;
                    break;
                }
                case 106:
                    roomLogo34 = input.readString();
                    break;
                case 114:
                    roomLogo169 = input.readString();
                    break;
                default:
                    // Unknown tags are skipped, and an end-group tag ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes into a fresh request, so a field absent from data keeps its default, and tags
     * collects only the entries present.
     */
    public static StartLiveReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StartLiveReq(), data);
    }
}
