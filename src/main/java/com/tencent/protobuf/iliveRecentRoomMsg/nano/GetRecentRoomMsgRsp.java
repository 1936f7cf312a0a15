/*
 * Holds a repeated list of BroadCastMsg entries in field 1 and converts it to and from protobuf
 * nano bytes. writeTo and computeSerializedSize both skip null array slots, so the size matches
 * the bytes written. mergeFrom appends entries in wire order after whatever msg already holds.
 * Calling it twice on one instance therefore concatenates both lists instead of replacing the
 * first.
 */
package com.tencent.protobuf.iliveRecentRoomMsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The recent chat messages of a room, oldest first.
 */
public final class GetRecentRoomMsgRsp extends MessageNano {
    private static volatile GetRecentRoomMsgRsp[] _emptyArray;
    /**
     * Non-null after clear(); an empty list is the shared array from BroadCastMsg.emptyArray().
     */
    public com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg[] msg;

    public static GetRecentRoomMsgRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRecentRoomMsgRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRecentRoomMsgRsp() {
        clear();
    }

    public GetRecentRoomMsgRsp clear() {
        this.msg = com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each element is written as its own length-delimited field-1 record, so n non-null
        // messages produce n tags.
        if (this.msg != null && this.msg.length > 0) {
            for (int i = 0; i < this.msg.length; i++) {
                com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg element = this.msg[i];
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
        if (this.msg != null && this.msg.length > 0) {
            for (int i = 0; i < this.msg.length; i++) {
                com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg element = this.msg[i];
                if (element != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // message's own serialized size.
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetRecentRoomMsgRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
                case 10: {
                    // Looks ahead to count the run of consecutive field-1 entries, then rewinds so
                    // the loop below can read them. With one existing message and a run of two,
                    // newArray has length 3.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.msg == null ? 0 : this.msg.length;
                    com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg[] newArray = new com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.msg, 0, newArray, 0, i);
                    }
                    // After each entry but the last, readTag consumes the tag that starts the next
                    // entry, which the look-ahead already counted as another field-1 record.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The final entry is read without consuming the next tag, leaving that tag for
                    // the outer loop's readTag.
                    newArray[i] = new com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg();
                    input.readMessage(newArray[i]);
                    this.msg = newArray;
                    break;
                }
            }
        }
    }

    public static GetRecentRoomMsgRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRecentRoomMsgRsp(), data);
    }

    public static GetRecentRoomMsgRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetRecentRoomMsgRsp().mergeFrom(input);
    }
}
