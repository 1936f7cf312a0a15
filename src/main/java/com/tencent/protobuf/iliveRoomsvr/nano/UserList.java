/*
 * Encodes a list of UserInfo entries plus a uint32 count in the protobuf nano format. writeTo and
 * computeSerializedSize emit each non-null entry as its own field-1 record, followed by the count.
 * mergeFrom collects parsed entries in an ArrayList that starts with the current array, then
 * stores the result back as an array, so merging twice concatenates.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a room's users: repeated UserInfo in field 1 and the room's whole user count in field 2
 * (uint32).
 */
public final class UserList extends MessageNano {
    /**
     * Must stay non-null, since writeTo, computeSerializedSize and mergeFrom iterate it directly;
     * clear() sets it to the shared empty array.
     */
    public UserInfo[] userInfo;
    public int totalNum;

    public UserList() {
        clear();
    }

    public UserList clear() {
        userInfo = UserInfo.emptyArray();
        totalNum = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        for (UserInfo element : userInfo) {
            if (element != null) {
                output.writeMessage(1, element);
            }
        }
        if (totalNum != 0) {
            output.writeUInt32(2, totalNum);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (UserInfo element : userInfo) {
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
        }
        return totalNum != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(2, totalNum) : size;
    }

    public UserList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Seeds the list with the existing entries so newly read ones are appended after them. For
        // example, two existing entries plus three on the wire yield five.
        List<UserInfo> read = new ArrayList<>();
        for (UserInfo element : userInfo) {
            read.add(element);
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Tag 10 is field 1 length-delimited and 16 is field 2 as a varint; each field-1
            // record becomes a separate UserInfo.
            if (tag == 10) {
                UserInfo element = new UserInfo();
                input.readMessage(element);
                read.add(element);
            } else if (tag == 16) {
                this.totalNum = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        // Runs even when nothing was read, replacing userInfo with a new array holding the same
        // entries.
        this.userInfo = read.toArray(new UserInfo[0]);
        return this;
    }

    public static UserList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserList(), data);
    }
}
