/*
 * Protobuf nano message holding a cookie string and an integer user type. The constructor calls
 * clear(), which sets the defaults: an empty string and 0. writeTo and computeSerializedSize omit
 * any field left at its default. mergeFrom fills the fields from tag 10 (field 1,
 * length-delimited) and tag 16 (field 2, varint).
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfo extends MessageNano {
    private static volatile UserInfo[] _emptyArray;
    public String cookies;
    public int userType;

    public static UserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserInfo() {
        clear();
    }

    public UserInfo clear() {
        this.cookies = "";
        this.userType = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The comparison is by content, so any empty string is omitted; computeSerializedSize must
        // apply the same test.
        if (!this.cookies.equals("")) {
            output.writeString(1, this.cookies);
        }
        if (this.userType != 0) {
            output.writeInt32(2, this.userType);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.cookies.equals("")) {
            // String size counts UTF-8 bytes, not chars: "é" costs a 1-byte tag, a 1-byte length
            // and 2 data bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.cookies);
        }
        if (this.userType != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(2, this.userType);
        }
        return size;
    }

    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.cookies = input.readString();
                    break;
                case 16:
                    this.userType = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped; a false result ends parsing with the fields read
                    // so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserInfo().mergeFrom(input);
    }
}
