/*
 * Encodes a chat message as two nested messages, UserInfo and MsgContent of this package, plus two
 * uint32 values, in the protobuf nano format. The nested fields start null after clear() and are
 * written only when set. mergeFrom creates them the first time their tag appears and merges later
 * occurrences of the same field into the existing object. GetRecentRoomMsgRsp nests instances of
 * this class in its repeated field.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A chat message pushed to a room: who sent it, its content and the sender's client.
 */
public final class BroadCastMsg extends MessageNano {
    private static volatile BroadCastMsg[] _emptyArray;
    /**
     * Null means absent. Without an import, this UserInfo resolves to the class in this package.
     */
    public UserInfo fromUser;
    public MsgContent msgContent;
    public int clientType;
    public int clientVersion;

    public static BroadCastMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BroadCastMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public BroadCastMsg() {
        clear();
    }

    public BroadCastMsg clear() {
        // Nested messages default to null rather than empty instances, which lets writeTo tell an
        // unset field from an empty one.
        this.fromUser = null;
        this.msgContent = null;
        this.clientType = 0;
        this.clientVersion = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An empty but non-null fromUser is still written, as a tag followed by a zero length.
        if (this.fromUser != null) {
            output.writeMessage(1, this.fromUser);
        }
        if (this.msgContent != null) {
            output.writeMessage(2, this.msgContent);
        }
        if (this.clientType != 0) {
            output.writeUInt32(3, this.clientType);
        }
        if (this.clientVersion != 0) {
            output.writeUInt32(4, this.clientVersion);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Nested sizes include the tag, the length prefix and the nested message's own serialized
        // size.
        if (this.fromUser != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.fromUser);
        }
        if (this.msgContent != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.msgContent);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.clientType);
        }
        if (this.clientVersion != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.clientVersion);
        }
        return size;
    }

    @Override
    public BroadCastMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and not kept; parsing stops early only on an
                    // end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Created only when absent, so a second field-1 record merges into the first
                    // instead of replacing it, as protobuf requires for embedded messages.
                    if (this.fromUser == null) {
                        this.fromUser = new UserInfo();
                    }
                    input.readMessage(this.fromUser);
                    break;
                case 18:
                    if (this.msgContent == null) {
                        this.msgContent = new MsgContent();
                    }
                    input.readMessage(this.msgContent);
                    break;
                // Tags 24 and 32 are fields 3 and 4 as varints; 10 and 18 above are fields 1 and 2
                // length-delimited.
                case 24:
                    this.clientType = input.readUInt32();
                    break;
                case 32:
                    this.clientVersion = input.readUInt32();
                    break;
            }
        }
    }

    public static BroadCastMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BroadCastMsg(), data);
    }

    public static BroadCastMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BroadCastMsg().mergeFrom(input);
    }
}
