/*
 * Response message holding a repeated list of UserInfo submessages in field 1. writeTo and
 * computeSerializedSize walk the same array and skip null entries, so the two must stay aligned.
 * mergeFrom appends each run of field-1 entries after whatever elements the array already holds.
 * It creates a fresh UserInfo per entry and fills it with readMessage.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserInfoRsp extends MessageNano {
    private static volatile GetUserInfoRsp[] _emptyArray;
    public UserInfo[] userInfo;

    public static GetUserInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserInfoRsp() {
        clear();
    }

    /**
     * The default is UserInfo's shared empty array rather than null, so readers can iterate
     * without a null check.
     */
    public GetUserInfoRsp clear() {
        this.userInfo = UserInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        UserInfo[] userInfoArr = this.userInfo;
        if (userInfoArr != null && userInfoArr.length > 0) {
            int i = 0;
            while (true) {
                UserInfo[] userInfoArr2 = this.userInfo;
                if (i >= userInfoArr2.length) {
                    break;
                }
                UserInfo element = userInfoArr2[i];
                // Null slots are skipped rather than written, so the wire count can be smaller
                // than the array length.
                if (element != null) {
                    output.writeMessage(1, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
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
                    // computeMessageSize includes the tag, the length prefix and the nested
                    // message's own size.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
                i++;
            }
        }
        return size;
    }

    public GetUserInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 length-delimited (1<<3|2).
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Number of consecutive field-1 entries starting here. For example, with two
                // existing elements and three incoming ones, the new array has 5 slots: indices 2
                // and 3 are filled in the loop and index 4 after it.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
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
                    // Consumes the tag of the next repeated entry. The last entry is read after
                    // the loop, so the tag following it is left for the outer loop.
                    input.readTag();
                    i++;
                }
                newArray[newArray.length - 1] = new UserInfo();
                input.readMessage(newArray[newArray.length - 1]);
                this.userInfo = newArray;
            }
        }
    }

    public static GetUserInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserInfoRsp(), data);
    }

    public static GetUserInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserInfoRsp().mergeFrom(input);
    }
}
