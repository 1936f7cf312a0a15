package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChatStatList extends MessageNano {
    private static volatile ChatStatList[] _emptyArray;
    public long anchorUid;
    public long room;
    /**
     * Non-null after clear(), which sets it to the shared empty ChatStat array; a caller may still
     * assign null, and both serialising paths accept that.
     */
    public ChatStat[] user;

    public static ChatStatList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChatStatList[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChatStatList() {
        clear();
    }

    public ChatStatList clear() {
        this.anchorUid = 0L;
        // Reuses one zero-length array instead of allocating one per message; because it has no
        // slots, sharing it between messages leaves nothing to alter.
        this.user = ChatStat.emptyArray();
        this.room = 0L;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long anchorUidValue = this.anchorUid;
        if (anchorUidValue != 0) {
            output.writeUInt64(1, anchorUidValue);
        }
        ChatStat[] users = this.user;
        // An empty or null list writes nothing for field 2, so the reader sees the same empty
        // array that clear() sets.
        if (users != null && users.length > 0) {
            int i = 0;
            while (true) {
                ChatStat[] currentUsers = this.user;
                if (i >= currentUsers.length) {
                    break;
                }
                // Null entries are skipped, so a list holding nulls is written with fewer elements
                // than its length and reads back shorter.
                if (currentUsers[i] != null) {
                    output.writeMessage(2, currentUsers[i]);
                }
                i++;
            }
        }
        long roomValue = this.room;
        if (roomValue != 0) {
            output.writeUInt64(3, roomValue);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long anchorUidValue = this.anchorUid;
        if (anchorUidValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUidValue);
        }
        ChatStat[] users = this.user;
        if (users != null && users.length > 0) {
            int i = 0;
            while (true) {
                ChatStat[] currentUsers = this.user;
                if (i >= currentUsers.length) {
                    break;
                }
                ChatStat chatStat = currentUsers[i];
                if (chatStat != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // ChatStat's own size, which matches what writeMessage emits.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, chatStat);
                }
                i++;
            }
        }
        long roomValue = this.room;
        if (roomValue != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(3, roomValue);
        }
        return size;
    }

    public ChatStatList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.anchorUid = input.readUInt64();
            } else if (tag == 18) {
                // Counts how many field-2 tags follow back to back, starting with the one just
                // read, without consuming input, so the array can be grown once.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = 0;
                ChatStat[] existing = this.user;
                if (existing != null) {
                    i = existing.length;
                }
                // Example: user already holds 2 entries and the input has 3 consecutive field-2
                // records. arrayLength is 3, so the new array has 5 slots; the first 2 are copied
                // and slots 2 to 4 are read.
                ChatStat[] newArray = new ChatStat[(arrayLength + i)];
                if (i != 0) {
                    System.arraycopy(this.user, 0, newArray, 0, i);
                }
                // Each element except the last is followed by readTag to consume the next field-2
                // tag; after the last one, the outer loop's readTag picks up whatever field
                // follows.
                while (i < newArray.length - 1) {
                    newArray[i] = new ChatStat();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new ChatStat();
                input.readMessage(newArray[i]);
                this.user = newArray;
            } else if (tag == 24) {
                this.room = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ChatStatList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChatStatList(), data);
    }

    public static ChatStatList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChatStatList().mergeFrom(input);
    }
}
