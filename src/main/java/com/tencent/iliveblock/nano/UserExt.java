/*
 * Packs a user's id, nickname, sex value and two raw byte fields into a five-field protobuf nano
 * message. clear sets every field to its empty default, and writeTo and computeSerializedSize
 * treat those defaults as absent, so only set fields reach the wire. mergeFrom reads the fields
 * back, as varints for tags 8 and 24 and as length-delimited data for tags 18, 34 and 42.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class UserExt extends MessageNano {
    private static volatile UserExt[] _emptyArray;
    public byte[] logo;
    public String nick;
    public int sex;
    public byte[] signature;
    public long uid;

    public static UserExt[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserExt[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserExt() {
        clear();
    }

    public UserExt clear() {
        this.uid = 0;
        this.nick = "";
        this.sex = 0;
        // Both byte fields start as the shared zero-length array, which writeTo treats as absent.
        byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
        this.logo = emptyBytes;
        this.signature = emptyBytes;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long uidValue = this.uid;
        // uid is written as uint64, so a negative long goes out as a large unsigned value taking
        // ten bytes.
        if (uidValue != 0) {
            output.writeUInt64(1, uidValue);
        }
        // nick must not be null: equals is called on it, so a null nick makes writeTo and
        // computeSerializedSize throw NullPointerException.
        if (!this.nick.equals("")) {
            output.writeString(2, this.nick);
        }
        int sexValue = this.sex;
        if (sexValue != 0) {
            output.writeUInt32(3, sexValue);
        }
        // Arrays.equals compares contents, so any zero-length array, not only the shared one, is
        // left out of the output.
        if (!Arrays.equals(this.logo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.logo);
        }
        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, this.signature);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long uidValue = this.uid;
        if (uidValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uidValue);
        }
        if (!this.nick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nick);
        }
        int sexValue = this.sex;
        if (sexValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, sexValue);
        }
        if (!Arrays.equals(this.logo, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.logo);
        }
        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(5, this.signature);
        }
        return size;
    }

    public UserExt mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.uid = input.readUInt64();
            } else if (tag == 18) {
                // readString decodes the length-delimited bytes as UTF-8.
                this.nick = input.readString();
            } else if (tag == 24) {
                this.sex = input.readUInt32();
            } else if (tag == 34) {
                this.logo = input.readBytes();
            } else if (tag == 42) {
                this.signature = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static UserExt parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserExt(), data);
    }

    public static UserExt parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserExt().mergeFrom(input);
    }
}
