/*
 * Holds one chat event for a room and converts it to and from the protocol buffer wire format with
 * the protobuf nano runtime. Six fields map to field numbers 1 through 6: scalar values, a nested
 * message and a string. writeTo and computeSerializedSize both skip any field still at its
 * default, so the two must stay in step or the cached length would not match the bytes written.
 * mergeFrom reads tags until the input ends and overwrites or merges fields in place. The
 * parseFrom helpers run it on a freshly cleared instance.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MsgChatEvent extends MessageNano {
    /**
     * Shared zero-length array, created lazily. It is volatile so that the double-checked lock in
     * emptyArray lets other threads see the fully built array.
     */
    private static volatile MsgChatEvent[] _emptyArray;
    public int clientType;
    public int clientVersion;
    public BroadCastMsg msg;
    public String programId;
    /**
     * roomId and timestamp carry unsigned 64-bit wire values in a signed long, so values above
     * Long.MAX_VALUE show up as negative here.
     */
    public long roomId;
    public long timestamp;

    public static MsgChatEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MsgChatEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public MsgChatEvent() {
        clear();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1 so the next size query
     * recomputes it; returns this for chaining. programId starts as "" rather than null because
     * writeTo and computeSerializedSize call equals on it.
     */
    public MsgChatEvent clear() {
        this.roomId = 0;
        this.clientType = 0;
        this.clientVersion = 0;
        this.timestamp = 0;
        this.msg = null;
        this.programId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at zero, null or empty are not written at all, so a reader sees them as defaults;
        // the output follows field-number order.
        if (this.roomId != 0) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.clientType != 0) {
            output.writeUInt32(2, this.clientType);
        }
        if (this.clientVersion != 0) {
            output.writeUInt32(3, this.clientVersion);
        }
        if (this.timestamp != 0) {
            output.writeUInt64(4, this.timestamp);
        }
        if (this.msg != null) {
            output.writeMessage(5, this.msg);
        }
        if (!this.programId.equals("")) {
            output.writeString(6, this.programId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base-class size and adds the encoded length of exactly the fields
        // writeTo emits, under the same conditions.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType);
        }
        if (this.clientVersion != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.clientVersion);
        }
        if (this.timestamp != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.timestamp);
        }
        if (this.msg != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.msg);
        }
        if (!this.programId.equals("")) {
            return size + CodedOutputByteBufferNano.computeStringSize(6, this.programId);
        }
        return size;
    }

    @Override
    public MsgChatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag yields 0 at the end of input, which ends the loop. Each tag is the field
            // number shifted left three bits plus the wire type. 8, 16, 24 and 32 are fields 1 to
            // 4 as varints. 42 (5<<3|2) is field 5 and 50 is field 6, both length-delimited.
            int tag = input.readTag();
            if (tag != 0) {
                switch (tag) {
                    case 8:
                        this.roomId = input.readUInt64();
                        break;
                    case 16:
                        this.clientType = input.readUInt32();
                        break;
                    case 24:
                        this.clientVersion = input.readUInt32();
                        break;
                    case 32:
                        this.timestamp = input.readUInt64();
                        break;
                    case 42:
                        // An existing msg is reused, so a second field-5 record merges into the
                        // first instead of replacing it.
                        if (this.msg == null) {
                            this.msg = new BroadCastMsg();
                        }
                        input.readMessage(this.msg);
                        break;
                    case 50:
                        this.programId = input.readString();
                        break;
                    default:
                        // Unknown fields are skipped and parsing continues; parseUnknownField
                        // returns false on an end-group tag, which ends this message.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        return this;
                }
            } else {
                return this;
            }
        }
    }

    public static MsgChatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses into a fresh instance, so no earlier state carries over; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new MsgChatEvent(), data);
    }

    public static MsgChatEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgChatEvent().mergeFrom(input);
    }
}
