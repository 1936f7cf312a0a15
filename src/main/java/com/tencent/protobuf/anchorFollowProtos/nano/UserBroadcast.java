/*
 * Nano protobuf message holding a repeated UserBriefInfo in field 1. Each element is written as
 * its own length-delimited entry, and null elements are skipped when writing and when sizing.
 * Merging appends parsed users to any already in userUinList rather than replacing them. clear()
 * resets the list to the shared empty array.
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
 * Broadcast of the users that just followed the anchor.
 */
public final class UserBroadcast extends MessageNano {
    private static volatile UserBroadcast[] _emptyArray;
    /**
     * Starts as the shared empty array. It may be set to null from outside, and writeTo and
     * computeSerializedSize allow for that.
     */
    public UserBriefInfo[] userUinList;

    public static UserBroadcast[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserBroadcast[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserBroadcast() {
        clear();
    }

    public UserBroadcast clear() {
        this.userUinList = UserBriefInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An empty or null list writes nothing, so on reading it comes back as the empty array.
        if (this.userUinList != null && this.userUinList.length > 0) {
            for (int i = 0; i < this.userUinList.length; i++) {
                UserBriefInfo element = this.userUinList[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.userUinList != null && this.userUinList.length > 0) {
            for (int i = 0; i < this.userUinList.length; i++) {
                UserBriefInfo element = this.userUinList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public UserBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 10 is field 1, length-delimited: (1 << 3) | 2.
                case 10: {
                    // Counts how many tag-10 entries follow in a row, starting with the one just
                    // read, so the array grows once per run and not once per element.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.userUinList == null ? 0 : this.userUinList.length;
                    UserBriefInfo[] newArray = new UserBriefInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.userUinList, 0, newArray, 0, i);
                    }
                    // Each pass reads one element, then consumes the next tag, which is known to
                    // be 10. The last element is read after the loop without consuming a tag, so
                    // the switch loop reads the following tag itself. Example: with 2 users
                    // already present and a run of 3, newArray has length 5, the first 2 are
                    // copied, i = 2 and 3 run in the loop, and i = 4 is read after it.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserBriefInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UserBriefInfo();
                    input.readMessage(newArray[i]);
                    this.userUinList = newArray;
                    break;
                }
            }
        }
    }

    public static UserBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserBroadcast(), data);
    }

    public static UserBroadcast parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserBroadcast().mergeFrom(input);
    }
}
