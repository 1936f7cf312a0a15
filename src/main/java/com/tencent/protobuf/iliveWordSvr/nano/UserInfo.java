/*
 * Describes a user with a 64-bit uid and four strings (nickName, logo, qunNick, businessUid) as a
 * protobuf nano message on fields 1 to 5. writeTo and computeSerializedSize walk the fields in the
 * same order with the same non-default tests, which keeps the cached size equal to the output
 * length. mergeFrom reads tags until the input ends, overwriting each field it recognises and
 * skipping the rest, so merging several buffers into one UserInfo lets later values win.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The sender of a chat message.
 */
public final class UserInfo extends MessageNano {
    private static volatile UserInfo[] _emptyArray;
    /**
     * Written as an unsigned varint, so a negative long is encoded as a large unsigned value and
     * takes ten bytes.
     */
    public long uid;
    public String nickName;
    public String logo;
    public String qunNick;
    public String businessUid;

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
        // These zero and empty values are exactly the ones writeTo leaves out, so a freshly
        // cleared UserInfo serializes to zero bytes.
        this.uid = 0;
        this.nickName = "";
        this.logo = "";
        this.qunNick = "";
        this.businessUid = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.nickName.equals("")) {
            output.writeString(2, this.nickName);
        }
        if (!this.logo.equals("")) {
            output.writeString(3, this.logo);
        }
        if (!this.qunNick.equals("")) {
            output.writeString(4, this.qunNick);
        }
        if (!this.businessUid.equals("")) {
            output.writeString(5, this.businessUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            // A uid of 300 costs 1 tag byte plus 2 varint bytes, 3 in total; a uid of 0 costs
            // nothing because it is never written.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        }
        if (!this.logo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.logo);
        }
        if (!this.qunNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.qunNick);
        }
        if (!this.businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.businessUid);
        }
        return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // An end-group tag makes parseUnknownField return false, which stops parsing
                    // without an error and keeps the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tags are field << 3 | wire type: 8 is field 1 varint, and 18, 26, 34, 42 are
                // fields 2 to 5 length-delimited.
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 18:
                    this.nickName = input.readString();
                    break;
                case 26:
                    this.logo = input.readString();
                    break;
                case 34:
                    this.qunNick = input.readString();
                    break;
                case 42:
                    this.businessUid = input.readString();
                    break;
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
