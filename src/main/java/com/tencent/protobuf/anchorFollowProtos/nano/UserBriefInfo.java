/*
 * Nano protobuf message with two fields: field 1 is uin, an unsigned 64-bit varint, and field 2 is
 * nickName, a string. A field is written only when it differs from its default, 0 or "". On
 * reading, an absent field therefore keeps the value that clear() set. parseFrom builds a new
 * instance and merges bytes into it.
 */
package com.tencent.protobuf.anchorFollowProtos.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A user that followed the anchor.
 */
public final class UserBriefInfo extends MessageNano {
    /**
     * A single shared zero-length array, created lazily under the library's lock, so callers can
     * use an empty repeated field without allocating.
     */
    private static volatile UserBriefInfo[] _emptyArray;
    public long uin;
    public String nickName;

    /**
     * Double-checked locking: the volatile field makes the array built inside the lock visible to
     * other threads.
     */
    public static UserBriefInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserBriefInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserBriefInfo() {
        clear();
    }

    public UserBriefInfo clear() {
        this.uin = 0;
        this.nickName = "";
        // A cachedSize of -1 marks the serialized size as not yet computed.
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
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (!this.nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        }
        return size;
    }

    @Override
    public UserBriefInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is (field number << 3) | wire type. Field 1 as a varint gives 8, and field 2
            // as length-delimited gives 18. Tag 0 marks the end of the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and not kept. A false result, such as on an
                    // end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 18:
                    this.nickName = input.readString();
                    break;
            }
        }
    }

    public static UserBriefInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserBriefInfo(), data);
    }

    public static UserBriefInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserBriefInfo().mergeFrom(input);
    }
}
