/*
 * Carries three unsigned 64-bit protobuf fields (uid as field 1, endTime as field 2, addTime as
 * field 3) and converts them to and from the protobuf nano wire format. The constructor calls
 * clear(), so a new instance starts at zero. writeTo and computeSerializedSize both skip every
 * field equal to zero, and mergeFrom fills fields from a tagged byte stream until it ends. The two
 * parseFrom helpers build a fresh instance and pass it to mergeFrom, so a parsed message starts
 * from zeros rather than from earlier values.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChatStat extends MessageNano {
    /**
     * Zero-length array created on the first emptyArray call and reused after that; volatile, so a
     * thread that sees it non-null also sees the finished array.
     */
    private static volatile ChatStat[] _emptyArray;
    public long addTime;
    public long endTime;
    public long uid;

    public static ChatStat[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChatStat[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChatStat() {
        clear();
    }

    public ChatStat clear() {
        this.uid = 0L;
        this.endTime = 0L;
        this.addTime = 0L;
        // -1 marks the cached size as stale, so the next size query recomputes it through
        // computeSerializedSize instead of reusing an old count.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long uidValue = this.uid;
        // Zero is the default and is not written; a reader that finds no field 1 leaves uid at 0,
        // so a zero value round-trips unchanged.
        if (uidValue != 0) {
            output.writeUInt64(1, uidValue);
        }
        long endTimeValue = this.endTime;
        if (endTimeValue != 0) {
            output.writeUInt64(2, endTimeValue);
        }
        long addTimeValue = this.addTime;
        if (addTimeValue != 0) {
            output.writeUInt64(3, addTimeValue);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long uidValue = this.uid;
        if (uidValue != 0) {
            // Must skip exactly the fields writeTo skips, or the reported size disagrees with the
            // bytes written. Example: uid 300 costs 1 tag byte plus 2 varint bytes, 3 in all; a
            // negative long is treated as unsigned and takes 10 varint bytes.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uidValue);
        }
        long endTimeValue = this.endTime;
        if (endTimeValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, endTimeValue);
        }
        long addTimeValue = this.addTime;
        if (addTimeValue != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(3, addTimeValue);
        }
        return size;
    }

    public ChatStat mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag of 0 means the input is exhausted.
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits plus the wire type, so 8, 16 and
            // 24 are fields 1, 2 and 3 as varints (type 0).
            if (tag == 8) {
                this.uid = input.readUInt64();
            } else if (tag == 16) {
                this.endTime = input.readUInt64();
            } else if (tag == 24) {
                this.addTime = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ChatStat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChatStat(), data);
    }

    public static ChatStat parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChatStat().mergeFrom(input);
    }
}
