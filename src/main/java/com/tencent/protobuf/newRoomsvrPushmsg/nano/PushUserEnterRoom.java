/*
 * Wraps an operation code and the affected user's EnterUserInfo as a protocol buffer push message.
 * writeTo and computeSerializedSize treat op 0 and a null userInfo as absent. mergeFrom reads op
 * from tag 8 and the user from tag 18, building the nested message on demand.
 */
package com.tencent.protobuf.newRoomsvrPushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Push sent when a user enters (op 1) or leaves a room.
 */
public final class PushUserEnterRoom extends MessageNano {
    private static volatile PushUserEnterRoom[] _emptyArray;
    /**
     * Field 1, unsigned varint; 0 is the default, so an op of 0 is never sent and reads back the
     * same as a missing op.
     */
    public int op;
    public EnterUserInfo userInfo;

    public static PushUserEnterRoom[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushUserEnterRoom[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushUserEnterRoom() {
        clear();
    }

    public PushUserEnterRoom clear() {
        this.op = 0;
        this.userInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.op != 0) {
            output.writeUInt32(1, this.op);
        }
        // An EnterUserInfo with all defaults is still written, as a tag and a zero length, because
        // only null is skipped.
        if (this.userInfo != null) {
            output.writeMessage(2, this.userInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.op != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.op);
        }
        if (this.userInfo != null) {
            // Counts the tag, the length varint and the nested user's own serialized size, which
            // writeMessage later reuses as the length prefix.
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.userInfo);
        }
        return size;
    }

    @Override
    public PushUserEnterRoom mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 8:
                    this.op = input.readUInt32();
                    break;
                case 18:
                    // Repeats of field 2 merge into the existing user, so fields a later copy
                    // leaves unset keep their earlier values.
                    if (this.userInfo == null) {
                        this.userInfo = new EnterUserInfo();
                    }
                    input.readMessage(this.userInfo);
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed data or a parse that ends early.
     */
    public static PushUserEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushUserEnterRoom(), data);
    }

    public static PushUserEnterRoom parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushUserEnterRoom().mergeFrom(input);
    }
}
