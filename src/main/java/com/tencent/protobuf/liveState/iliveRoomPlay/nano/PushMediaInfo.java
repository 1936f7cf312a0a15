/*
 * Holds four push details, two 32-bit values (contentType, type) and two 64-bit values (masterUid,
 * uid), as a protobuf nano message that ShutLiveReq embeds as field 4. Writing, sizing and parsing
 * handle the fields in number order 1 to 4, and a zero field is neither written nor counted.
 * Parsing only overwrites the fields it meets, so merging into a used instance keeps values the
 * input leaves out; call clear first to start from defaults.
 */
package com.tencent.protobuf.liveState.iliveRoomPlay.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * How a live program was pushed.
 */
public final class PushMediaInfo extends MessageNano {
    private static volatile PushMediaInfo[] _emptyArray;
    public int contentType;
    /**
     * Both long fields use UInt64 encoding while contentType and type use UInt32; each field's
     * writeTo, computeSerializedSize and mergeFrom calls must use the same type or the lengths
     * disagree.
     */
    public long masterUid;
    public int type;
    public long uid;

    public static PushMediaInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMediaInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushMediaInfo() {
        clear();
    }

    public PushMediaInfo clear() {
        this.contentType = 0;
        this.masterUid = 0;
        this.type = 0;
        this.uid = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.contentType != 0) {
            output.writeUInt32(1, this.contentType);
        }
        if (this.masterUid != 0) {
            output.writeUInt64(2, this.masterUid);
        }
        if (this.type != 0) {
            output.writeUInt32(3, this.type);
        }
        if (this.uid != 0) {
            output.writeUInt64(4, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.contentType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.contentType);
        }
        if (this.masterUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterUid);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.type);
        }
        if (this.uid != 0) {
            // A uid of 1 adds 2 bytes (tag 32 and one value byte); a negative long counts as a
            // large unsigned value and needs 10 varint bytes plus the tag.
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.uid);
        }
        return size;
    }

    @Override
    public PushMediaInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // false here means an end-group tag was read, which ends this message and
                    // returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 8, 16, 24 and 32 are fields 1 to 4 with varint wire type (field << 3 | 0).
                case 8:
                    this.contentType = input.readUInt32();
                    break;
                case 16:
                    this.masterUid = input.readUInt64();
                    break;
                case 24:
                    this.type = input.readUInt32();
                    break;
                case 32:
                    this.uid = input.readUInt64();
                    break;
            }
        }
    }

    public static PushMediaInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMediaInfo(), data);
    }

    public static PushMediaInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushMediaInfo().mergeFrom(input);
    }
}
