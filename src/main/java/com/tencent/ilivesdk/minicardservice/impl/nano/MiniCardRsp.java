/*
 * Decodes and encodes a user's card reply: a result code and message, then profile text, counts
 * and flags across thirteen fields. Each field is written only when it differs from its default,
 * and computeSerializedSize checks the same conditions in the same field order. Adding a field
 * means adding it to clear, writeTo, computeSerializedSize and mergeFrom together. Reading starts
 * from clear's defaults, so a field the server leaves out reads as "", 0 or false.
 */
package com.tencent.ilivesdk.minicardservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A user's card. */
public final class MiniCardRsp extends MessageNano {
    /**
     * Zero means success to MiniCardService; any other value sends msg to the failure callback.
     */
    public int ret;
    public String msg;
    public String nick;
    public String logoUrl;
    public int gender;
    public String city;
    /**
     * Carried as an int32 on the wire, not a bool, unlike isGuest.
     */
    public int isFollowed;
    /**
     * Like hotValue, a uint64 on the wire held in a signed long.
     */
    public long explicitUid;
    public int totalFans;
    public int totalFollows;
    public long hotValue;
    public int heroValue;
    public boolean isGuest;

    public MiniCardRsp() {
        clear();
    }

    /**
     * Strings reset to "" so every equals check in writeTo and computeSerializedSize has a
     * non-null receiver. cachedSize -1 drops any size MessageNano has cached.
     */
    public MiniCardRsp clear() {
        ret = 0;
        msg = "";
        nick = "";
        logoUrl = "";
        gender = 0;
        city = "";
        isFollowed = 0;
        explicitUid = 0;
        totalFans = 0;
        totalFollows = 0;
        hotValue = 0;
        heroValue = 0;
        isGuest = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!msg.equals("")) {
            output.writeString(2, msg);
        }
        if (!nick.equals("")) {
            output.writeString(3, nick);
        }
        if (!logoUrl.equals("")) {
            output.writeString(4, logoUrl);
        }
        if (gender != 0) {
            output.writeInt32(5, gender);
        }
        if (!city.equals("")) {
            output.writeString(6, city);
        }
        if (isFollowed != 0) {
            output.writeInt32(7, isFollowed);
        }
        if (explicitUid != 0) {
            output.writeUInt64(8, explicitUid);
        }
        if (totalFans != 0) {
            output.writeInt32(9, totalFans);
        }
        if (totalFollows != 0) {
            output.writeInt32(10, totalFollows);
        }
        if (hotValue != 0) {
            output.writeUInt64(11, hotValue);
        }
        if (heroValue != 0) {
            output.writeInt32(12, heroValue);
        }
        // Written only when true; false is the default and costs no bytes.
        if (isGuest) {
            output.writeBool(13, isGuest);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the superclass size, which matches the trailing super call in writeTo.
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        }
        if (!nick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, nick);
        }
        if (!logoUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, logoUrl);
        }
        if (gender != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, gender);
        }
        if (!city.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, city);
        }
        if (isFollowed != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, isFollowed);
        }
        if (explicitUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(8, explicitUid);
        }
        if (totalFans != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, totalFans);
        }
        if (totalFollows != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, totalFollows);
        }
        if (hotValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(11, hotValue);
        }
        if (heroValue != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, heroValue);
        }
        if (isGuest) {
            size += CodedOutputByteBufferNano.computeBoolSize(13, isGuest);
        }
        return size;
    }

    @Override
    public MiniCardRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Each case value is field<<3 plus the wire type, with type 0 for varints and type 2 for
        // strings. nick at field 3 is 3<<3|2 = 26, and isGuest at field 13 is 13<<3 = 104.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    msg = input.readString();
                    break;
                case 26:
                    nick = input.readString();
                    break;
                case 34:
                    logoUrl = input.readString();
                    break;
                case 40:
                    gender = input.readInt32();
                    break;
                case 50:
                    city = input.readString();
                    break;
                case 56:
                    isFollowed = input.readInt32();
                    break;
                case 64:
                    explicitUid = input.readUInt64();
                    break;
                case 72:
                    totalFans = input.readInt32();
                    break;
                case 80:
                    totalFollows = input.readInt32();
                    break;
                case 88:
                    hotValue = input.readUInt64();
                    break;
                case 96:
                    heroValue = input.readInt32();
                    break;
                case 104:
                    isGuest = input.readBool();
                    break;
                default:
                    // Skips unknown fields, so a reply with more fields than this class knows
                    // still parses; false ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed bytes, which MiniCardService catches
     * and reports as a failure.
     */
    public static MiniCardRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MiniCardRsp(), data);
    }
}
