/*
 * Holds a request to end a task as a protobuf nano message: two unsigned 64-bit ids and a task id
 * string. writeTo skips zero ids and an empty taskId, and computeSerializedSize adds bytes only
 * for the fields writeTo writes. mergeFrom fills fields from wire tags until input ends, and the
 * two parseFrom factories start it from a freshly cleared message.
 */
package com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Ends a watching-together task.
 */
public final class TaskEndRequest extends MessageNano {
    private static volatile TaskEndRequest[] _emptyArray;
    /**
     * Sent as uint64, so an id above Long.MAX_VALUE round-trips as a negative long with the same
     * 64 bits.
     */
    public long roomid;
    public long uid;
    public String taskId;

    public static TaskEndRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TaskEndRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public TaskEndRequest() {
        clear();
    }

    public TaskEndRequest clear() {
        this.roomid = 0;
        this.uid = 0;
        this.taskId = "";
        // Forgets any cached size, because the field values it was computed from have just been
        // reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Varint size example: roomid 300 is written as 2 value bytes plus 1 tag byte, so 3 bytes.
        if (this.roomid != 0) {
            output.writeUInt64(1, this.roomid);
        }
        if (this.uid != 0) {
            output.writeUInt64(2, this.uid);
        }
        if (!this.taskId.equals("")) {
            output.writeString(3, this.taskId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomid);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (!this.taskId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.taskId);
        }
        return size;
    }

    @Override
    public TaskEndRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // readTag returns 0 at the end of input, which ends the loop; any other tag is read and
        // the loop continues.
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
                // Tags are field number shifted left 3 bits, ORed with the wire type: 8 and 16 are
                // fields 1 and 2 as varints, and 26 is field 3 as a length-delimited string.
                case 8:
                    this.roomid = input.readUInt64();
                    break;
                case 16:
                    this.uid = input.readUInt64();
                    break;
                case 26:
                    this.taskId = input.readString();
                    break;
            }
        }
    }

    /**
     * MessageNano.mergeFrom throws InvalidProtocolBufferNanoException when the bytes are not a
     * well-formed message.
     */
    public static TaskEndRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TaskEndRequest(), data);
    }

    public static TaskEndRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TaskEndRequest().mergeFrom(input);
    }
}
