/*
 * Describes a room user as a protocol buffer message that PushUserEnterRoom embeds as its field 2.
 * writeTo and computeSerializedSize skip a zero id, empty strings and a zero-length byte array
 * under the same conditions. mergeFrom maps tags 8, 18, 26, 32 and 42 back to fields 1 to 5.
 */
package com.tencent.protobuf.newRoomsvrPushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The user that entered or left a room.
 */
public final class EnterUserInfo extends MessageNano {
    private static volatile EnterUserInfo[] _emptyArray;
    /**
     * Unsigned 64-bit field 1 stored in a Java long, so ids above Long.MAX_VALUE appear negative
     * here.
     */
    public long uin;
    public String nickName;
    /**
     * Raw bytes of field 3, not a String, so no character decoding happens.
     */
    public byte[] logoFullUrl;
    public int clientType;
    public String businessUid;

    public static EnterUserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EnterUserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public EnterUserInfo() {
        clear();
    }

    public EnterUserInfo clear() {
        this.uin = 0;
        this.nickName = "";
        // Resets to the shared empty array, which the write and size checks treat as absent.
        this.logoFullUrl = WireFormatNano.EMPTY_BYTES;
        this.clientType = 0;
        this.businessUid = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uin != 0) {
            output.writeUInt64(1, this.uin);
        }
        if (!this.nickName.equals("")) {
            output.writeString(2, this.nickName);
        }
        // Arrays.equals compares contents, so any zero-length array counts as absent, not only the
        // shared constant.
        if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.logoFullUrl);
        }
        if (this.clientType != 0) {
            output.writeUInt32(4, this.clientType);
        }
        if (!this.businessUid.equals("")) {
            output.writeString(5, this.businessUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A uin of -1 counts one tag byte plus ten varint bytes, 11 in total; a uin of 150 counts
        // 3.
        if (this.uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (!this.nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        }
        if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.logoFullUrl);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.clientType);
        }
        if (!this.businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.businessUid);
        }
        return size;
    }

    @Override
    public EnterUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and dropped; an end-group tag ends parsing early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // A repeated field replaces the earlier value, so the last occurrence wins.
                    this.uin = input.readUInt64();
                    break;
                case 18:
                    this.nickName = input.readString();
                    break;
                case 26:
                    // Replaces the byte array outright; bytes are not appended across repeats.
                    this.logoFullUrl = input.readBytes();
                    break;
                case 32:
                    this.clientType = input.readUInt32();
                    break;
                case 42:
                    this.businessUid = input.readString();
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed data.
     */
    public static EnterUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EnterUserInfo(), data);
    }

    public static EnterUserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EnterUserInfo().mergeFrom(input);
    }
}
