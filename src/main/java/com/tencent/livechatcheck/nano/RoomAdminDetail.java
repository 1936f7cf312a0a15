/*
 * Describes one room admin with two 64-bit ids, several raw byte fields and a boolean, serialized
 * as protobuf nano fields 1 through 7. It is the element type of the admin list message, which
 * writes each instance nested under its own field and reads it back by handing the input to this
 * class's mergeFrom. writeTo and computeSerializedSize test every field with the same default
 * check. Because of that, a freshly cleared instance has a serialized size of 0.
 */
package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class RoomAdminDetail extends MessageNano {

    /**
     * Shared empty array; the list message uses it as the default value of its admins field.
     */
    private static volatile RoomAdminDetail[] _emptyArray;
    public long adminUin;
    public long adminTinyid;
    public byte[] nickname;
    // 管理员头像数据
    public byte[] face;
    public byte[] sign;
    /**
     * Only true is written, and false is the default, so a reader cannot tell false from missing.
     */
    public boolean gender;
    public byte[] faceUrl;

    public static RoomAdminDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomAdminDetail[0];
                }
            }
        }

        return _emptyArray;
    }

    public RoomAdminDetail() {
        this.clear();
    }

    /**
     * Every byte field resets to the shared empty constant rather than null, so the Arrays.equals
     * checks in writeTo see them as empty and skip them.
     */
    public RoomAdminDetail clear() {
        this.adminUin = 0L;
        this.adminTinyid = 0L;
        this.nickname = WireFormatNano.EMPTY_BYTES;
        this.face = WireFormatNano.EMPTY_BYTES;
        this.sign = WireFormatNano.EMPTY_BYTES;
        this.gender = false;
        this.faceUrl = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.adminUin != 0L) {
            output.writeUInt64(1, this.adminUin);
        }

        if (this.adminTinyid != 0L) {
            output.writeUInt64(2, this.adminTinyid);
        }

        if (!Arrays.equals(this.nickname, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.nickname);
        }

        if (!Arrays.equals(this.face, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.face);
        }

        if (!Arrays.equals(this.sign, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, this.sign);
        }

        if (this.gender) {
            output.writeBool(6, this.gender);
        }

        if (!Arrays.equals(this.faceUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(7, this.faceUrl);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: an adminUin of 300 takes 1 tag byte plus a 2-byte varint and adds 3; gender
        // true adds 2, one tag byte and one value byte.
        if (this.adminUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.adminUin);
        }

        if (this.adminTinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.adminTinyid);
        }

        if (!Arrays.equals(this.nickname, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.nickname);
        }

        if (!Arrays.equals(this.face, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.face);
        }

        if (!Arrays.equals(this.sign, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.sign);
        }

        if (this.gender) {
            size += CodedOutputByteBufferNano.computeBoolSize(6, this.gender);
        }

        if (!Arrays.equals(this.faceUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(7, this.faceUrl);
        }

        return size;
    }

    /**
     * When nested in the list message, readMessage limits the input to this admin's length before
     * calling this, so tag 0 here marks the end of one entry, not of the whole list.
     */
    public RoomAdminDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        label71:
        while(true) {
            int tag = input.readTag();
            // Tags map as field<<3|wiretype: 8 and 16 are the two ids and 48 is gender, all
            // varints, while 26, 34, 42 and 58 are byte fields 3, 4, 5 and 7 with wire type 2.
            switch(tag) {
                case 0:
                    return this;
                case 8:
                    this.adminUin = input.readUInt64();
                    break;
                case 16:
                    this.adminTinyid = input.readUInt64();
                    break;
                case 26:
                    this.nickname = input.readBytes();
                    break;
                case 34:
                    this.face = input.readBytes();
                    break;
                case 42:
                    this.sign = input.readBytes();
                    break;
                case 48:
                    this.gender = input.readBool();
                    break;
                case 58:
                    this.faceUrl = input.readBytes();
                    break;
                default:
                    // Skipped unknown fields are discarded rather than stored, so writing the
                    // instance back out drops them.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    break label71;
            }
        }

        return this;
    }

    public static RoomAdminDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomAdminDetail(), data);
    }

    public static RoomAdminDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new RoomAdminDetail()).mergeFrom(input);
    }
}
