package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBannedChatUserRsp extends MessageNano {
    private static volatile GetBannedChatUserRsp[] _emptyArray;
    /**
     * Non-null after clear(); writeTo and computeSerializedSize call equals on it directly, so
     * assigning null makes both throw NullPointerException.
     */
    public String errMsg;
    public int isEnd;
    public int ret;
    public int sum;
    /**
     * Reset to the shared empty RoomUserInfo array; the serialising loops also accept null.
     */
    public RoomUserInfo[] userList;

    public static GetBannedChatUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBannedChatUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBannedChatUserRsp() {
        clear();
    }

    public GetBannedChatUserRsp clear() {
        this.ret = 0;
        this.errMsg = "";
        this.userList = RoomUserInfo.emptyArray();
        this.sum = 0;
        this.isEnd = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int retValue = this.ret;
        if (retValue != 0) {
            // ret uses signed int32 encoding: a negative value is sign-extended and takes 10
            // varint bytes, while 0 is omitted.
            output.writeInt32(1, retValue);
        }
        // The empty string is the default and is not written, so an unset errMsg and an empty one
        // read back the same.
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        RoomUserInfo[] users = this.userList;
        if (users != null && users.length > 0) {
            int index = 0;
            while (true) {
                RoomUserInfo[] currentUsers = this.userList;
                if (index >= currentUsers.length) {
                    break;
                }
                // Null entries are skipped and do not appear in the serialised list.
                if (currentUsers[index] != null) {
                    output.writeMessage(3, currentUsers[index]);
                }
                index++;
            }
        }
        int sumValue = this.sum;
        if (sumValue != 0) {
            output.writeUInt32(4, sumValue);
        }
        int isEndValue = this.isEnd;
        if (isEndValue != 0) {
            output.writeUInt32(5, isEndValue);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int retValue = this.ret;
        if (retValue != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, retValue);
        }
        if (!this.errMsg.equals("")) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; for
            // example, "ok" gives 1 + 1 + 2 = 4 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        RoomUserInfo[] users = this.userList;
        if (users != null && users.length > 0) {
            int index = 0;
            while (true) {
                RoomUserInfo[] currentUsers = this.userList;
                if (index >= currentUsers.length) {
                    break;
                }
                RoomUserInfo roomUserInfo = currentUsers[index];
                if (roomUserInfo != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, roomUserInfo);
                }
                index++;
            }
        }
        int sumValue = this.sum;
        if (sumValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, sumValue);
        }
        int isEndValue = this.isEnd;
        if (isEndValue != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(5, isEndValue);
        }
        return size;
    }

    public GetBannedChatUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.ret = input.readInt32();
            } else if (tag == 18) {
                this.errMsg = input.readString();
            } else if (tag == 26) {
                // Looks ahead to count consecutive field-3 records, including the current one, so
                // the array is resized once per run rather than once per element.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                int i = 0;
                RoomUserInfo[] existing = this.userList;
                if (existing != null) {
                    i = existing.length;
                }
                // Example: userList is empty and four records arrive in a row. arrayLength is 4
                // and i starts at 0, so nothing is copied and slots 0 to 3 are filled.
                RoomUserInfo[] newArray = new RoomUserInfo[(arrayLength + i)];
                if (i != 0) {
                    System.arraycopy(this.userList, 0, newArray, 0, i);
                }
                // readTag after each element except the last consumes the repeated tag of the next
                // record; the tag after the last element is read by the outer loop.
                while (i < newArray.length - 1) {
                    newArray[i] = new RoomUserInfo();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new RoomUserInfo();
                input.readMessage(newArray[i]);
                // A later, non-adjacent run of field-3 records enters this branch again and
                // appends after these entries.
                this.userList = newArray;
            } else if (tag == 32) {
                this.sum = input.readUInt32();
            } else if (tag == 40) {
                // isEnd is read as a plain unsigned int, and any nonzero value is kept as sent.
                this.isEnd = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetBannedChatUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBannedChatUserRsp(), data);
    }

    public static GetBannedChatUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBannedChatUserRsp().mergeFrom(input);
    }
}
