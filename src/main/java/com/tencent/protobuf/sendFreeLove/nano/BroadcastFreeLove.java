/*
 * Models one protobuf nano message with two unsigned 64-bit ids and a repeated list of FreeLove
 * sub-messages, and converts it to and from wire bytes. clear() sets the defaults. writeTo and
 * computeSerializedSize walk the fields in the same order with the same skip rules. mergeFrom
 * reads tags until the input ends, overwriting scalars and appending list entries. A zero id is
 * never written, so it reads back as the zero left by clear().
 */
package com.tencent.protobuf.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BroadcastFreeLove extends MessageNano {
    /**
     * Zero-length array shared by all callers, built lazily under the library lock; volatile plus
     * the second null check lets only one instance be published.
     */
    private static volatile BroadcastFreeLove[] _emptyArray;
    public FreeLove[] freeLoves;
    public long roomId;
    public long subRoomId;

    public static BroadcastFreeLove[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BroadcastFreeLove[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Parses a whole byte array into a fresh instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static BroadcastFreeLove parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BroadcastFreeLove(), data);
    }

    public static BroadcastFreeLove parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BroadcastFreeLove().mergeFrom(input);
    }

    public BroadcastFreeLove() {
        clear();
    }

    public BroadcastFreeLove clear() {
        this.roomId = 0;
        this.subRoomId = 0;
        this.freeLoves = FreeLove.emptyArray();
        // -1 marks the cached size as stale so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.subRoomId != 0) {
            output.writeUInt64(2, this.subRoomId);
        }
        // freeLoves is public and may be set to null, so null and empty both mean nothing is
        // written; null entries are skipped, just as computeSerializedSize skips them.
        if (this.freeLoves != null && this.freeLoves.length > 0) {
            for (int i = 0; i < this.freeLoves.length; i++) {
                FreeLove element = this.freeLoves[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.subRoomId);
        }
        // Must count exactly the entries writeTo writes, or the reported size will not match the
        // bytes produced.
        if (this.freeLoves != null && this.freeLoves.length > 0) {
            int i = 0;
            while (true) {
                int current = i;
                if (current >= this.freeLoves.length) {
                    break;
                }
                FreeLove element = this.freeLoves[current];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
                i = current + 1;
            }
        }
        return size;
    }

    public BroadcastFreeLove mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, 16
            // is field 2 as a varint, 26 is field 3 length-delimited.
            if (tag == 8) {
                this.roomId = input.readUInt64();
            } else if (tag == 16) {
                this.subRoomId = input.readUInt64();
            } else if (tag == 26) {
                // Counts the run of consecutive tag-26 entries, starting with the one just read,
                // then rewinds the input. For example, with 2 existing entries and a run of 3, the
                // array grows to 5: indices 2 and 3 are read in the loop and index 4 after it.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                int index = this.freeLoves == null ? 0 : this.freeLoves.length;
                FreeLove[] newArray = new FreeLove[(arrayLength + index)];
                if (index != 0) {
                    System.arraycopy(this.freeLoves, 0, newArray, 0, index);
                }
                // Each element but the last is followed by the tag of the next one
                while (index < newArray.length - 1) {
                    newArray[index] = new FreeLove();
                    input.readMessage(newArray[index]);
                    input.readTag();
                    index++;
                }
                newArray[index] = new FreeLove();
                input.readMessage(newArray[index]);
                this.freeLoves = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
