/*
 * Wraps one link mic push: a type and mic state as unsigned varints, an anchor id as a 64-bit
 * unsigned varint, and three nested messages, a LinkConfig, a LinkMicUserList and a LinkMicState.
 * Nested fields stay null until the stream holds them, and writeTo and computeSerializedSize leave
 * out null messages and zero numbers in the same order. mergeFrom creates a nested object the
 * first time its tag appears and merges later occurrences into that same object instead of
 * replacing it. Nothing here checks type against which nested fields are set.
 */
package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Link mic push: type 1 carries the state, config and layout (state), type 2 the linked users.
 */
public final class LinkMicEvent extends MessageNano {
    private static volatile LinkMicEvent[] _emptyArray;
    public int type;
    public int micState;
    /**
     * Null means absent; mergeFrom creates it on demand.
     */
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig linkConfig;
    public LinkMicUserList list;
    /**
     * A uint64 held in a signed long, so ids above Long.MAX_VALUE read back negative, though they
     * round-trip unchanged.
     */
    public long anchorUid;
    /** The layout of a state push (type 1). */
    public LinkMicState state;

    public static LinkMicEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicEvent() {
        clear();
    }

    public LinkMicEvent clear() {
        this.type = 0;
        this.micState = 0;
        // Nested messages reset to null, not to empty objects, so a cleared event writes none of
        // fields 3, 4 or 6.
        this.linkConfig = null;
        this.list = null;
        this.anchorUid = 0;
        this.state = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.micState != 0) {
            output.writeUInt32(2, this.micState);
        }
        if (this.linkConfig != null) {
            // writeMessage prefixes the nested bytes with their length, taken from the nested
            // object's size computation, so that object's writeTo and computeSerializedSize must
            // agree.
            output.writeMessage(3, this.linkConfig);
        }
        if (this.list != null) {
            output.writeMessage(4, this.list);
        }
        if (this.anchorUid != 0) {
            // Example: anchorUid 1 costs 2 bytes, tag 40 plus one varint byte; a value of 2^35
            // needs 6 varint bytes, 7 with the tag.
            output.writeUInt64(5, this.anchorUid);
        }
        if (this.state != null) {
            output.writeMessage(6, this.state);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Counts fields under the same null and zero checks as writeTo.
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.micState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.micState);
        }
        if (this.linkConfig != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.linkConfig);
        }
        if (this.list != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.list);
        }
        if (this.anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.anchorUid);
        }
        if (this.state != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.state);
        }
        return size;
    }

    @Override
    public LinkMicEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 50 is field 6 length-delimited (6 << 3 | 2); 26 and 34 are fields 3 and 4 in the
            // same way.
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are dropped after skipping; a false return marks an end-group
                    // tag and ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.type = input.readUInt32();
                    break;
                case 16:
                    this.micState = input.readUInt32();
                    break;
                case 26:
                    // Reusing an existing object makes a repeated field 3 merge into it, so later
                    // sub-fields overwrite earlier ones and the others survive.
                    if (this.linkConfig == null) {
                        this.linkConfig = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig();
                    }
                    // readMessage reads the length prefix and limits the nested parse to that many
                    // bytes, so the nested loop sees tag 0 at its end.
                    input.readMessage(this.linkConfig);
                    break;
                case 34:
                    if (this.list == null) {
                        this.list = new LinkMicUserList();
                    }
                    input.readMessage(this.list);
                    break;
                case 40:
                    // Overwrites any earlier anchorUid, so the last one in the stream wins.
                    this.anchorUid = input.readUInt64();
                    break;
                case 50:
                    if (this.state == null) {
                        this.state = new LinkMicState();
                    }
                    input.readMessage(this.state);
                    break;
            }
        }
    }

    public static LinkMicEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicEvent(), data);
    }

    public static LinkMicEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicEvent().mergeFrom(input);
    }
}
