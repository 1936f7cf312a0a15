/*
 * A protobuf-nano message holding a video channel number (an unsigned 32-bit field 1) and a uin
 * (an unsigned 64-bit field 2), with conversion to and from wire format. Both fields are written
 * even when zero, so writeTo and computeSerializedSize have no conditions, and an all-zero
 * instance serializes to 4 bytes.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VideoStageInfo extends
        MessageNano {

    /**
     * Shared empty array, created on first use under double-checked locking.
     */
    private static volatile VideoStageInfo[] _emptyArray;
    public static VideoStageInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VideoStageInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public int videoChanel;//视频编号
    /**
     * Written as uint64 and read back into a signed long, so values above Long.MAX_VALUE appear
     * negative.
     */
    public long stageUin;//上台主播

    public VideoStageInfo() {
        clear();
    }

    /**
     * Resets both fields and marks the cached size stale with -1.
     */
    public VideoStageInfo clear() {
        videoChanel = 0;
        stageUin = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        output.writeUInt32(1, this.videoChanel);
        output.writeUInt64(2, this.stageUin);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo: both fields are counted with no conditions.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano
                .computeUInt32Size(1, this.videoChanel);
        size += CodedOutputByteBufferNano
                .computeUInt64Size(2, this.stageUin);
        return size;
    }

    @Override
    public VideoStageInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is field 1 as a varint and 16 is field 2 as a varint; 0 marks the end of the
            // input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.videoChanel = input.readUInt32();
                    break;
                }
                case 16: {
                    this.stageUin = input.readUInt64();
                    break;
                }

                default: {
                    // Skips unknown fields; a false result comes with an end-group tag and stops
                    // the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static VideoStageInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VideoStageInfo(), data);
    }

    /**
     * Fields missing from the input keep the defaults set in the constructor.
     */
    public static VideoStageInfo parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new VideoStageInfo().mergeFrom(input);
    }
}
