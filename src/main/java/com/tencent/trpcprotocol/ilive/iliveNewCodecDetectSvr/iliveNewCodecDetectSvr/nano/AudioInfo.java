/*
 * Carries four signed 32-bit audio values and converts them to and from the protobuf wire format
 * with the nano runtime. clear resets every field to 0, and both writeTo and computeSerializedSize
 * skip zero fields, so the two must stay in step. mergeFrom reads tags until the input ends,
 * assigns known fields and skips the rest. parseFrom builds a cleared instance and merges into it.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * <pre>
 * 音频信息
 * codecType：音频编码类型
 * sampleRate：采样率
 * bitrate：码率
 * channel：声道数
 * </pre>
 */
public final class AudioInfo extends
        MessageNano {
    private static volatile AudioInfo[] _emptyArray;
    /**
     * Returns one shared zero-length array, created lazily under the runtime's lock with a double
     * null check.
     */
    public static AudioInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AudioInfo[0];
                }
            }
        }
        return _emptyArray;
    }
    /**
     * <code>optional int32 codecType = 1;</code>
     */
    public int codecType;
    /**
     * <code>optional int32 sampleRate = 2;</code>
     */
    public int sampleRate;
    /**
     * <code>optional int32 bitrate = 3;</code>
     */
    public int bitrate;
    /**
     * <code>optional int32 channel = 4;</code>
     */
    public int channel;

    public AudioInfo() {
        clear();
    }
    public AudioInfo clear() {
        codecType = 0;
        sampleRate = 0;
        bitrate = 0;
        channel = 0;
        // -1 forces the serialized size to be recomputed after the reset.
        cachedSize = -1;
        return this;
    }
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Zero values are omitted, so an all-zero message writes no bytes for these fields.
        if (codecType != 0) {
            // int32 is written as a varint; a negative value takes ten bytes, because it is
            // sign-extended to 64 bits.
            output.writeInt32(1, codecType);
        }
        if (sampleRate != 0) {
            output.writeInt32(2, sampleRate);
        }
        if (bitrate != 0) {
            output.writeInt32(3, bitrate);
        }
        if (channel != 0) {
            output.writeInt32(4, channel);
        }
        super.writeTo(output);
    }
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each term is tag plus value size; for example a sampleRate of 44100 costs 1 tag byte
        // plus 3 varint bytes, 4 in all, since 44100 lies between 2^14 and 2^21.
        if (codecType != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, codecType);
        }
        if (sampleRate != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(2, sampleRate);
        }
        if (bitrate != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(3, bitrate);
        }
        if (channel != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(4, channel);
        }
        return size;
    }
    @Override
    public AudioInfo mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // Tags 8, 16, 24 and 32 are fields 1 to 4 with varint wire type (field<<3|0); 0 marks
            // the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped, and a false result ends the message early with the
                    // fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    codecType = input.readInt32();
                    break;
                }
                case 16: {
                    sampleRate = input.readInt32();
                    break;
                }
                case 24: {
                    bitrate = input.readInt32();
                    break;
                }
                case 32: {
                    channel = input.readInt32();
                    break;
                }
            }
        }
    }

    public static AudioInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Starts from a new cleared instance, so fields absent from data stay 0.
        return MessageNano.mergeFrom(new AudioInfo(), data);
    }
    public static AudioInfo parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new AudioInfo().mergeFrom(input);
    }
}
