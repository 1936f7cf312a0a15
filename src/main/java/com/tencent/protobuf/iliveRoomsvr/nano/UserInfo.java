/*
 * Encodes one room member in the protobuf nano format. clear() sets the defaults. writeTo and
 * computeSerializedSize emit only the fields that differ from their defaults, in field order.
 * mergeFrom reads tags until the input ends and overwrites each field it meets. UserList reads and
 * writes instances of this class as its repeated field 1.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One member of a room: uin in field 1 (uint64), nickName 2, faceUrl 3 and businessUid 4 (strings).
 */
public final class UserInfo extends MessageNano {
    /**
     * Shared zero-length array; UserList.clear() uses it as the default for its user list.
     */
    private static volatile UserInfo[] _emptyArray;
    public long uin;
    public String nickName;
    public String faceUrl;
    public String businessUid;

    public static UserInfo[] emptyArray() {
        // Double-checked under the library lock so the array is created once. Because the field is
        // volatile, every thread sees it fully built.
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

    /**
     * Sets cachedSize to -1 so a size cached before the reset is not reused.
     */
    public UserInfo clear() {
        uin = 0;
        nickName = "";
        faceUrl = "";
        businessUid = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Fields at default are skipped, so an instance with only uin set writes just one tag and one
     * varint.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uin != 0) {
            output.writeUInt64(1, uin);
        }
        if (!nickName.equals("")) {
            output.writeString(2, nickName);
        }
        if (!faceUrl.equals("")) {
            output.writeString(3, faceUrl);
        }
        if (!businessUid.equals("")) {
            output.writeString(4, businessUid);
        }
        super.writeTo(output);
    }

    /**
     * Must add exactly what writeTo emits, because an enclosing message uses this size as the
     * length prefix when nesting this one.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        }
        if (!nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, nickName);
        }
        if (!faceUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, faceUrl);
        }
        if (!businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, businessUid);
        }
        return size;
    }

    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are (field << 3) | wire type: 8 for field 1 as a varint, and 18, 26 and 34 for
            // fields 2 to 4 length-delimited.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 18:
                    this.nickName = input.readString();
                    break;
                case 26:
                    this.faceUrl = input.readString();
                    break;
                case 34:
                    this.businessUid = input.readString();
                    break;
                // Unknown fields are skipped and not kept; an end-group tag makes
                // parseUnknownField return false and ends this message.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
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
