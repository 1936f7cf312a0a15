/*
 * A protobuf-nano message with six unsigned 32-bit numbers describing one video stream, and its
 * conversion to and from wire format. Fields 1 to 4 are always written, even when zero, while
 * fields 5 and 6 are written only when non-zero. writeTo and computeSerializedSize check those
 * conditions in the same order, so the size they report matches the bytes written. mergeFrom fills
 * the fields from tags until the input ends.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VideoResInfo extends MessageNano {

    /**
     * Lazily created shared empty array; volatile so other threads see it only when fully built.
     */
    private static volatile VideoResInfo[] _emptyArray;
    /**
     * Double-checked locking on the shared protobuf-nano lock, so at most one array is ever
     * published.
     */
    public static VideoResInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VideoResInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public int videoID; //视频ID
    public int width; //视频宽
    public int height; //视频高
    public int bitrate; //视频码率

    /**
     * Field 6, omitted from the output while 0.
     */
    public int originalFlag;
    public int definition; //视频清晰度
    public VideoResInfo() {
        clear();
    }

    /**
     * Resets all six numbers to 0. The order of the assignments has no effect, and cachedSize -1
     * forces the size to be recomputed.
     */
    public VideoResInfo clear() {
        videoID = 0;
        width = 0;
        height = 0;
        bitrate = 0;
        definition = 0;
        originalFlag = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields 1 to 4 go out unconditionally, so an all-zero instance still takes 8 bytes: 4
        // fields at 1 tag byte plus 1 value byte each.
        output.writeUInt32(1, this.videoID);
        output.writeUInt32(2, this.width);
        output.writeUInt32(3, this.height);
        output.writeUInt32(4, this.bitrate);
        // definition and originalFlag are written only when non-zero, so a value of 0 reads back
        // the same as a missing field.
        if (this.definition != 0) {
            output.writeUInt32(5, this.definition);
        }
        if (this.originalFlag != 0) {
            output.writeUInt32(6, this.originalFlag);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // These four are counted unconditionally, matching writeTo; fields 5 and 6 below use the
        // same non-zero test.
        size += CodedOutputByteBufferNano
                .computeUInt32Size(1, this.videoID);
        size += CodedOutputByteBufferNano
                .computeUInt32Size(2, this.width);
        size += CodedOutputByteBufferNano
                .computeUInt32Size(3, this.height);
        size += CodedOutputByteBufferNano
                .computeUInt32Size(4, this.bitrate);
        if (this.definition != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(5, this.definition);
        }
        if (this.originalFlag != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(6, this.originalFlag);
        }
        return size;
    }

    @Override
    public VideoResInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // readUInt32 returns a Java int, so a wire value above 2147483647 shows up
                    // here as a negative number.
                    this.videoID = input.readUInt32();
                    break;
                }
                case 16: {
                    this.width = input.readUInt32();
                    break;
                }
                case 24: {
                    this.height = input.readUInt32();
                    break;
                }
                case 32: {
                    this.bitrate = input.readUInt32();
                    break;
                }
                // 40 = (5 << 3) | 0 and 48 = (6 << 3) | 0, varints for definition and
                // originalFlag.
                case 40: {
                    this.definition = input.readUInt32();
                    break;
                }
                case 48: {
                    this.originalFlag = input.readUInt32();
                    break;
                }

                default: {
                    // Unknown fields are skipped and dropped; an end-group tag makes
                    // parseUnknownField return false and ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes come out as InvalidProtocolBufferNanoException.
     */
    public static VideoResInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VideoResInfo(), data);
    }

    public static VideoResInfo parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new VideoResInfo().mergeFrom(input);
    }
}
