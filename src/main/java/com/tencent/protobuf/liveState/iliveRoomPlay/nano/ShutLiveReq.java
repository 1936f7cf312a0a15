/*
 * Requests the end of a live program, carrying a programId (field 1), a type (field 2) and two
 * optional nested messages, LiveMediaInfo (field 3) and PushMediaInfo (field 4), in the protobuf
 * nano format. A nested message counts as present only when non-null: writeTo and
 * computeSerializedSize then include it as a length-prefixed sub-message, and mergeFrom creates it
 * when its tag first appears. Scalars are left out when empty or zero, and parsing stops when the
 * input runs out.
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
 * Ends a live program, with its media details.
 */
public final class ShutLiveReq extends MessageNano {
    private static volatile ShutLiveReq[] _emptyArray;
    public String programId;
    public int type;
    public LiveMediaInfo liveMediaInfo;
    public PushMediaInfo pushMediaInfo;

    public static ShutLiveReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ShutLiveReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ShutLiveReq() {
        clear();
    }

    public ShutLiveReq clear() {
        this.programId = "";
        this.type = 0;
        // null marks a nested message as absent, unlike the scalars whose absence is an empty or
        // zero value; a non-null but all-default LiveMediaInfo is still written, as a tag and a
        // zero length.
        this.liveMediaInfo = null;
        this.pushMediaInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.programId.equals("")) {
            output.writeString(1, this.programId);
        }
        if (this.type != 0) {
            output.writeUInt32(2, this.type);
        }
        if (this.liveMediaInfo != null) {
            output.writeMessage(3, this.liveMediaInfo);
        }
        if (this.pushMediaInfo != null) {
            output.writeMessage(4, this.pushMediaInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.programId);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.type);
        }
        if (this.liveMediaInfo != null) {
            // computeMessageSize takes the nested message's own size and adds the tag and a length
            // varint: a LiveMediaInfo with only liveType 1 is 2 bytes, so the field costs 1 + 1 +
            // 2 = 4.
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.liveMediaInfo);
        }
        if (this.pushMediaInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.pushMediaInfo);
        }
        return size;
    }

    @Override
    public ShutLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 10:
                    this.programId = input.readString();
                    break;
                case 16:
                    this.type = input.readUInt32();
                    break;
                case 26:
                    // An existing instance is reused, so a second field-3 occurrence merges into
                    // the first instead of replacing it; only a null one is replaced with a fresh
                    // object.
                    if (this.liveMediaInfo == null) {
                        this.liveMediaInfo = new LiveMediaInfo();
                    }
                    // readMessage limits reading to the field's declared length, so the nested
                    // mergeFrom stops at the end of that field, not at the end of the whole input.
                    input.readMessage(this.liveMediaInfo);
                    break;
                case 34:
                    if (this.pushMediaInfo == null) {
                        this.pushMediaInfo = new PushMediaInfo();
                    }
                    input.readMessage(this.pushMediaInfo);
                    break;
            }
        }
    }

    public static ShutLiveReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ShutLiveReq(), data);
    }

    public static ShutLiveReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ShutLiveReq().mergeFrom(input);
    }
}
