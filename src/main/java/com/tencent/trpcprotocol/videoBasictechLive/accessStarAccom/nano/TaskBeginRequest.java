/*
 * Holds the ids, a video address, a task id, two int32 settings and a list of MixInputParams as
 * protobuf fields 1 to 7, and serializes them in the nano format. Scalar and string fields are
 * omitted at their defaults, and each non-null list element is written as its own field 7 entry.
 * Parsing appends each run of consecutive field 7 entries to the existing array, so merging twice
 * accumulates inputs instead of replacing them. Size computation must mirror writeTo, because
 * nested inputs are written with their cached sizes.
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
 * Starts mixing a video into the anchor's stream for watching together.
 */
public final class TaskBeginRequest extends MessageNano {
    /**
     * A shared zero-length array, built once under the library lock for emptyArray.
     */
    private static volatile TaskBeginRequest[] _emptyArray;
    public long roomid;
    public long uid;
    public String videoUrl;
    public String taskId;
    public int volumeRatio;
    public int adjustVolumeSwitch;
    /**
     * Starts as the shared empty array rather than null. writeTo and computeSerializedSize also
     * accept null and skip null elements.
     */
    public MixInputParams[] mixParams;

    public static TaskBeginRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TaskBeginRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public TaskBeginRequest() {
        clear();
    }

    public TaskBeginRequest clear() {
        this.roomid = 0;
        this.uid = 0;
        this.videoUrl = "";
        this.taskId = "";
        this.volumeRatio = 0;
        this.adjustVolumeSwitch = 0;
        // Points at the shared empty array. Code that wants to add inputs must assign a new array,
        // because this one has no room.
        this.mixParams = MixInputParams.emptyArray();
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
        if (!this.videoUrl.equals("")) {
            output.writeString(3, this.videoUrl);
        }
        if (!this.taskId.equals("")) {
            output.writeString(4, this.taskId);
        }
        if (this.volumeRatio != 0) {
            output.writeInt32(5, this.volumeRatio);
        }
        if (this.adjustVolumeSwitch != 0) {
            output.writeInt32(6, this.adjustVolumeSwitch);
        }
        // Each element is written as a separate tag-7 length-delimited entry. The list is not
        // packed, because messages cannot be packed.
        if (this.mixParams != null && this.mixParams.length > 0) {
            for (int i = 0; i < this.mixParams.length; i++) {
                MixInputParams element = this.mixParams[i];
                // Null slots are skipped, so after a round trip an array of three with one null
                // comes back with two elements.
                if (element != null) {
                    output.writeMessage(7, element);
                }
            }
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
        if (!this.videoUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.videoUrl);
        }
        if (!this.taskId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.taskId);
        }
        if (this.volumeRatio != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.volumeRatio);
        }
        if (this.adjustVolumeSwitch != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.adjustVolumeSwitch);
        }
        // Sums each element's tag, length varint and body with the same null skipping as writeTo.
        // While sizing, this also caches each child's size, which writeMessage then uses for the
        // prefix.
        if (this.mixParams != null && this.mixParams.length > 0) {
            for (int i = 0; i < this.mixParams.length; i++) {
                MixInputParams element = this.mixParams[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }
        }
        return size;
    }

    @Override
    public TaskBeginRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 8:
                    this.roomid = input.readUInt64();
                    break;
                case 16:
                    this.uid = input.readUInt64();
                    break;
                case 26:
                    this.videoUrl = input.readString();
                    break;
                case 34:
                    this.taskId = input.readString();
                    break;
                case 40:
                    this.volumeRatio = input.readInt32();
                    break;
                case 48:
                    this.adjustVolumeSwitch = input.readInt32();
                    break;
                // Tag 58 is field 7 with length-delimited wire type (7<<3|2).
                case 58: {
                    // Counts how many tag-58 entries follow one another from the current tag, then
                    // rewinds. The result is at least 1 because the current tag counts.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    // i starts at the number of elements already held, so new elements go after
                    // them. For example, with 2 held and 3 consecutive entries, newArray has
                    // length 5.
                    int i = this.mixParams == null ? 0 : this.mixParams.length;
                    MixInputParams[] newArray = new MixInputParams[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.mixParams, 0, newArray, 0, i);
                    }
                    // Reads every new element except the last. After each one, it consumes the
                    // next tag, which the count above showed to be 58. In the example, indices 2
                    // and 3 are read here.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MixInputParams();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element (index 4 in the example) is read without consuming a
                    // following tag, so the outer loop's readTag gets whatever comes next.
                    newArray[i] = new MixInputParams();
                    input.readMessage(newArray[i]);
                    this.mixParams = newArray;
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException from the library rather than
     * returning a partial message.
     */
    public static TaskBeginRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TaskBeginRequest(), data);
    }

    public static TaskBeginRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TaskBeginRequest().mergeFrom(input);
    }
}
