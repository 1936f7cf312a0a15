/*
 * Holds a play-control request as a protobuf nano message with eight fields: two uint64 ids, int32
 * and int64 numbers, and a task id string. writeTo emits fields 1 to 8 in order and skips any at
 * zero or "". computeSerializedSize mirrors those checks field by field, so a new field needs
 * matching changes in clear, writeTo, computeSerializedSize and mergeFrom. mergeFrom fills fields
 * by tag until the input ends, and parseFrom wraps it around a new cleared instance.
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
 * Keeps the server's copy of the video in step with the anchor's player.
 */
public final class VideoPlayControlRequest extends MessageNano {
    private static volatile VideoPlayControlRequest[] _emptyArray;
    /**
     * roomid and uid go on the wire as uint64, and currentPoint as a signed int64.
     */
    public long roomid;
    public long uid;
    public int cmd;
    public long currentPoint;
    public String taskId;
    public int vodStatus;
    public int volumeRatio;
    public int adjustVolumeSwitch;

    public static VideoPlayControlRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VideoPlayControlRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public VideoPlayControlRequest() {
        clear();
    }

    /**
     * Puts every field back to its default, zero or "", which are the same values that writeTo
     * omits; it returns this so calls can chain.
     */
    public VideoPlayControlRequest clear() {
        this.roomid = 0;
        this.uid = 0;
        this.cmd = 0;
        this.currentPoint = 0;
        this.taskId = "";
        this.vodStatus = 0;
        this.volumeRatio = 0;
        this.adjustVolumeSwitch = 0;
        // A cached size of -1 means not yet computed, which forces the next size request to
        // recount after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomid != 0) {
            output.writeUInt64(1, this.roomid);
        }
        if (this.uid != 0) {
            output.writeUInt64(2, this.uid);
        }
        if (this.cmd != 0) {
            output.writeInt32(3, this.cmd);
        }
        // currentPoint is a signed int64, so a negative value takes the full ten varint bytes plus
        // the tag byte.
        if (this.currentPoint != 0) {
            output.writeInt64(4, this.currentPoint);
        }
        // taskId must not be null, because equals is called on it here and in the size
        // computation.
        if (!this.taskId.equals("")) {
            output.writeString(5, this.taskId);
        }
        if (this.vodStatus != 0) {
            output.writeInt32(6, this.vodStatus);
        }
        if (this.volumeRatio != 0) {
            output.writeInt32(7, this.volumeRatio);
        }
        if (this.adjustVolumeSwitch != 0) {
            output.writeInt32(8, this.adjustVolumeSwitch);
        }
        // Writes whatever the base MessageNano adds after the declared fields.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class's size and then adds, in the same order, one term for each
        // field writeTo would write.
        int size = super.computeSerializedSize();
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomid);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.cmd != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.cmd);
        }
        // Example: currentPoint 1000 takes 2 varint bytes plus 1 tag byte, so it adds 3.
        if (this.currentPoint != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.currentPoint);
        }
        if (!this.taskId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.taskId);
        }
        if (this.vodStatus != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.vodStatus);
        }
        if (this.volumeRatio != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.volumeRatio);
        }
        if (this.adjustVolumeSwitch != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.adjustVolumeSwitch);
        }
        return size;
    }

    @Override
    public VideoPlayControlRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Loops until readTag yields 0 at end of input; fields may arrive in any order, and a
        // repeated field keeps its last value.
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
                // Each tag is field number << 3 | wire type: 8, 16, 24 and 32 are fields 1 to 4 as
                // varints.
                case 8:
                    this.roomid = input.readUInt64();
                    break;
                case 16:
                    this.uid = input.readUInt64();
                    break;
                case 24:
                    this.cmd = input.readInt32();
                    break;
                case 32:
                    this.currentPoint = input.readInt64();
                    break;
                // 42 is field 5, length-delimited (5<<3 | 2), and 48, 56 and 64 are varint fields
                // 6 to 8.
                case 42:
                    this.taskId = input.readString();
                    break;
                case 48:
                    this.vodStatus = input.readInt32();
                    break;
                case 56:
                    this.volumeRatio = input.readInt32();
                    break;
                case 64:
                    this.adjustVolumeSwitch = input.readInt32();
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException if the bytes are malformed; unknown fields are
     * skipped.
     */
    public static VideoPlayControlRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VideoPlayControlRequest(), data);
    }

    public static VideoPlayControlRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new VideoPlayControlRequest().mergeFrom(input);
    }
}
