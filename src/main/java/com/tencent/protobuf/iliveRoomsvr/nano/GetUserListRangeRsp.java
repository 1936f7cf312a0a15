/*
 * Response message carrying a userNum value (field 1, uint32) and a repeated list of UserInfo
 * submessages (field 2). writeTo and computeSerializedSize apply the same rules, so their byte
 * totals match: userNum only when non-zero, list entries only when non-null. mergeFrom reads
 * fields by tag until the input ends. It appends each run of field-2 entries after the existing
 * list and overwrites userNum with the last value read.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserListRangeRsp extends MessageNano {
    private static volatile GetUserListRangeRsp[] _emptyArray;
    public UserInfo[] userInfo;
    public int userNum;

    public static GetUserListRangeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserListRangeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserListRangeRsp() {
        clear();
    }

    /**
     * A userNum of 0 and the shared empty UserInfo array are the defaults, and neither produces
     * any output.
     */
    public GetUserListRangeRsp clear() {
        userNum = 0;
        userInfo = UserInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int num = this.userNum;
        if (num != 0) {
            output.writeUInt32(1, num);
        }
        UserInfo[] userInfoArr = this.userInfo;
        if (userInfoArr != null && userInfoArr.length > 0) {
            int i = 0;
            while (true) {
                UserInfo[] userInfoArr2 = this.userInfo;
                if (i >= userInfoArr2.length) {
                    break;
                }
                UserInfo element = userInfoArr2[i];
                // Null slots are skipped here and in computeSerializedSize, so the encoded list
                // can be shorter than the array.
                if (element != null) {
                    output.writeMessage(2, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int num = this.userNum;
        if (num != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, num);
        }
        UserInfo[] userInfoArr = this.userInfo;
        if (userInfoArr != null && userInfoArr.length > 0) {
            int i = 0;
            while (true) {
                UserInfo[] userInfoArr2 = this.userInfo;
                if (i >= userInfoArr2.length) {
                    break;
                }
                UserInfo element = userInfoArr2[i];
                if (element != null) {
                    // Each element costs its one-byte tag, its length varint and its body.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
                i++;
            }
        }
        return size;
    }

    public GetUserListRangeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint. Tag 18 is field 2 length-delimited (2<<3|2).
            if (tag == 8) {
                this.userNum = input.readUInt32();
            } else if (tag != 18) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts the consecutive field-2 entries, beginning with the one just tagged. For
                // example, an empty list and four incoming entries give a 4-slot array: slots 0 to
                // 2 are filled in the loop and slot 3 after it.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                UserInfo[] userInfoArr = this.userInfo;
                int i = 0;
                int length = userInfoArr == null ? 0 : userInfoArr.length;
                UserInfo[] newArray = new UserInfo[(length + arrayLength)];
                if (length != 0) {
                    System.arraycopy(this.userInfo, 0, newArray, 0, length);
                }
                while (true) {
                    int index = length + i;
                    if (index >= newArray.length - 1) {
                        break;
                    }
                    newArray[index] = new UserInfo();
                    input.readMessage(newArray[index]);
                    // Reads past the next entry's tag. The final entry is read outside the loop,
                    // so the tag after it is left for the outer loop to dispatch.
                    input.readTag();
                    i++;
                }
                newArray[newArray.length - 1] = new UserInfo();
                input.readMessage(newArray[newArray.length - 1]);
                this.userInfo = newArray;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes.
     */
    public static GetUserListRangeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserListRangeRsp(), data);
    }

    public static GetUserListRangeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserListRangeRsp().mergeFrom(input);
    }
}
