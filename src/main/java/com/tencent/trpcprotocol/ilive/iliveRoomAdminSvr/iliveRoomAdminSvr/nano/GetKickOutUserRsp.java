/*
 * Carries a reply with result code ret, message errMsg, a list of RoomUserInfo messages and the
 * counters sum and isEnd, encoded to and from the protobuf nano wire format. Each list element is
 * written as a length-delimited submessage under field 3, so encoding and size calculation both
 * walk the list and skip null slots in the same way. Decoding runs through parseFrom into
 * mergeFrom, which appends repeated elements to any list already present instead of replacing it.
 * Zero numbers and an empty errMsg are left off the wire.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetKickOutUserRsp extends MessageNano {
    private static volatile GetKickOutUserRsp[] _emptyArray;
    public int ret;
    public String errMsg;
    /**
     * clear sets this to the array returned by RoomUserInfo.emptyArray; slots may be null, and
     * writeTo and computeSerializedSize both pass over them.
     */
    public RoomUserInfo[] userList;
    public int sum;
    public int isEnd;

    public static GetKickOutUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetKickOutUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetKickOutUserRsp() {
        clear();
    }

    /**
     * Resets every field to its default; cachedSize -1 makes the next size query recompute.
     */
    public GetKickOutUserRsp clear() {
        ret = 0;
        errMsg = "";
        userList = RoomUserInfo.emptyArray();
        sum = 0;
        isEnd = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        // Each non-null element is written with its own tag 26 and a length prefix taken from that
        // element's computed size.
        if (userList != null && userList.length > 0) {
            for (int i = 0; i < userList.length; i++) {
                RoomUserInfo element = userList[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (sum != 0) {
            output.writeUInt32(4, sum);
        }
        if (isEnd != 0) {
            output.writeUInt32(5, isEnd);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, ret);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, errMsg);
        }
        // Has to skip exactly the null elements writeTo skips, or the reported size would not
        // match the bytes written.
        if (userList != null && userList.length > 0) {
            for (int i = 0; i < userList.length; i++) {
                RoomUserInfo element = userList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                }
            }
        }
        if (sum != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(4, sum);
        }
        if (isEnd != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(5, isEnd);
        }
        return size;
    }

    @Override
    public GetKickOutUserRsp mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false result from parseUnknownField ends parsing; otherwise the unknown
                    // field is skipped and the loop reads the next tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    ret = input.readInt32();
                    break;
                }
                case 18: {
                    errMsg = input.readString();
                    break;
                }
                case 26: {
                    // Counts the run of consecutive tag-26 entries so the array grows once;
                    // existing elements are copied first, so merging twice concatenates the lists.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = userList == null ? 0 : userList.length;
                    RoomUserInfo[] newArray = new RoomUserInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(userList, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by readTag to consume the next tag
                    // 26; e.g. one existing user and a run of 2 give length 3, index 1 read in the
                    // loop and index 2 after it.
                    while (i < newArray.length - 1) {
                        // A fresh RoomUserInfo per slot, filled by readMessage within that
                        // element's length prefix.
                        newArray[i] = new RoomUserInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new RoomUserInfo();
                    input.readMessage(newArray[i]);
                    userList = newArray;
                    break;
                }
                case 32: {
                    sum = input.readUInt32();
                    break;
                }
                // Tag 40 is field 5 with wire type 0, (5 << 3) | 0.
                case 40: {
                    isEnd = input.readUInt32();
                    break;
                }
            }
        }
    }

    /**
     * Builds a new instance from a complete byte array; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static GetKickOutUserRsp parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetKickOutUserRsp(), data);
    }

    public static GetKickOutUserRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetKickOutUserRsp().mergeFrom(input);
    }
}
