/*
 * Models a protobuf nano request with three unsigned 64-bit ids, a repeated FreeLove list as field
 * 4, and fields 50, 60 and 61 (two 32-bit ints and a 64-bit id). writeTo emits fields in ascending
 * field-number order, skipping zero scalars and null list entries, and computeSerializedSize
 * applies exactly those checks. mergeFrom dispatches on the raw tag, overwrites a scalar each time
 * its field appears again, and appends FreeLove entries to the list already held. Merging into a
 * reused request therefore grows the list unless clear() is called first.
 */
package com.tencent.protobuf.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GiveFreeLoveReq extends MessageNano {
    private static volatile GiveFreeLoveReq[] _emptyArray;
    public long anchorUin;
    public FreeLove[] freeLoves;
    public int msgqSend;
    public int quitRoom;
    public long roomId;
    public long subRoomId;
    public long userUin;

    public static GiveFreeLoveReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiveFreeLoveReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GiveFreeLoveReq() {
        clear();
    }

    public GiveFreeLoveReq clear() {
        this.anchorUin = 0;
        this.roomId = 0;
        this.subRoomId = 0;
        // Uses the shared empty array, so a fresh message never holds null here, though callers
        // may still assign null.
        this.freeLoves = FreeLove.emptyArray();
        this.msgqSend = 0;
        this.quitRoom = 0;
        this.userUin = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.anchorUin != 0) {
            output.writeUInt64(1, this.anchorUin);
        }
        if (this.roomId != 0) {
            output.writeUInt64(2, this.roomId);
        }
        if (this.subRoomId != 0) {
            output.writeUInt64(3, this.subRoomId);
        }
        if (this.freeLoves != null && this.freeLoves.length > 0) {
            for (int i = 0; i < this.freeLoves.length; i++) {
                FreeLove element = this.freeLoves[i];
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (this.msgqSend != 0) {
            // Field numbers 50, 60 and 61 give tags above 127, which take two varint bytes, so
            // each of these costs one byte more than fields 1 to 4.
            output.writeUInt32(50, this.msgqSend);
        }
        if (this.quitRoom != 0) {
            output.writeUInt32(60, this.quitRoom);
        }
        if (this.userUin != 0) {
            output.writeUInt64(61, this.userUin);
        }
        super.writeTo(output);
    }

    /**
     * Same field order and skip rules as writeTo; a change to one must be made to the other.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
        }
        if (this.subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.subRoomId);
        }
        if (this.freeLoves != null && this.freeLoves.length > 0) {
            int i = 0;
            while (true) {
                int current = i;
                if (current >= this.freeLoves.length) {
                    break;
                }
                FreeLove element = this.freeLoves[current];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
                i = current + 1;
            }
        }
        if (this.msgqSend != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(50, this.msgqSend);
        }
        if (this.quitRoom != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(60, this.quitRoom);
        }
        if (this.userUin != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(61, this.userUin);
        }
        return size;
    }

    public GiveFreeLoveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag is the field number times 8 plus the wire type: 8, 16 and 24 are fields 1 to 3
            // as varints, 34 is field 4 length-delimited, and 400, 480 and 488 are fields 50, 60
            // and 61 as varints.
            if (tag == 8) {
                this.anchorUin = input.readUInt64();
            } else if (tag == 16) {
                this.roomId = input.readUInt64();
            } else if (tag == 24) {
                this.subRoomId = input.readUInt64();
            } else if (tag == 34) {
                // For example, with an empty list and 2 consecutive field-4 entries, arrayLength
                // is 2. The loop reads index 0 and consumes the following tag 34, then index 1 is
                // read after the loop.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                // Existing entries are kept at the front and the new ones are placed after them.
                int index = this.freeLoves == null ? 0 : this.freeLoves.length;
                FreeLove[] newArray = new FreeLove[(arrayLength + index)];
                if (index != 0) {
                    System.arraycopy(this.freeLoves, 0, newArray, 0, index);
                }
                // Each element but the last is followed by the tag of the next one
                while (index < newArray.length - 1) {
                    newArray[index] = new FreeLove();
                    input.readMessage(newArray[index]);
                    // Discards the next tag, which the count above guarantees is another 34.
                    input.readTag();
                    index++;
                }
                newArray[index] = new FreeLove();
                input.readMessage(newArray[index]);
                this.freeLoves = newArray;
            } else if (tag == 400) {
                this.msgqSend = input.readUInt32();
            } else if (tag == 480) {
                this.quitRoom = input.readUInt32();
            } else if (tag == 488) {
                this.userUin = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Parses a complete byte array into a new request; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static GiveFreeLoveReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiveFreeLoveReq(), data);
    }

    public static GiveFreeLoveReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GiveFreeLoveReq().mergeFrom(input);
    }
}
